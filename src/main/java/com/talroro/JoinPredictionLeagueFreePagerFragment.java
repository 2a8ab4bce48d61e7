/*
 * Hosts a tabbed pager with one JoinPredictionLeagueFreeFragment page per tournament of the free
 * prediction league. On first display updateView starts DoGetTournaments, which asks the server
 * for league info (passing defaultTournamentId), stores the tournament list, picks the tab whose
 * id matches the id returned by the server, and calls setView to build the adapter and tabs. The
 * tournaments list is shared by setView and the adapter's getItem. onStop cancels a running fetch
 * and onResume restarts it if that left no list; the action bar header is set on resume and on
 * menu preparation, and its subtitle is hidden on stop.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class JoinPredictionLeagueFreePagerFragment extends Fragment {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MySubPagerAdapter adapter;
    private AsyncTask<Void, Void, Void> mDoGetTournaments;
    /**
     * Null until a fetch succeeds with a list; updateView and onResume use null to decide whether
     * to fetch.
     */
    private ArrayList<TournamentModel> tournaments = null;
    /**
     * Tab to open, set from the server's tournament id; stays 0 when nothing matches.
     */
    private int selectedTab;
    /**
     * Sent with the fetch request; empty unless given to newInstance.
     */
    private String defaultTournamentId = "";

    public JoinPredictionLeagueFreePagerFragment() {

    }

    public static JoinPredictionLeagueFreePagerFragment newInstance() {
        JoinPredictionLeagueFreePagerFragment fragment = new JoinPredictionLeagueFreePagerFragment();
        return fragment;
    }

    public static JoinPredictionLeagueFreePagerFragment newInstance(String defaultTournamnetId) {
        JoinPredictionLeagueFreePagerFragment fragment = new JoinPredictionLeagueFreePagerFragment();
        fragment.defaultTournamentId = defaultTournamnetId;
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tournament_pager, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        updateView();
    }

    public void updateView() {
        // Reuses a list already loaded, so recreating the view does not fetch again.
        if (tournaments == null) {
            mDoGetTournaments = new DoGetTournaments().execute();
        } else {
            setView();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        setCustomView();
    }

    public void setCustomView() {
        // Any failure while reaching the action bar is ignored, leaving the header unchanged.
        try {
            if (getActivity() != null) {
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
                    TextView tvTitle = (TextView) customView.findViewById(R.id.tv_header_title);
                    if (tvTitle != null) {
                        tvTitle.setText(getActivity().getResources().getString(R.string.join_prediction_free_page_title));
                    }
                    TextView tvSubTitle = (TextView) customView.findViewById(R.id.tv_header_sub_title);
                    if (tvSubTitle != null) {
                        tvSubTitle.setVisibility(View.VISIBLE);
                        tvSubTitle.setText(getActivity().getResources().getString(R.string.join_private_league_page_sub_title));
                    }
                    ImageView iv_header_menu = (ImageView) customView.findViewById(R.id.iv_header_menu);
                    if (iv_header_menu != null) {
                        iv_header_menu.setVisibility(View.GONE);
                    }
                    ImageView iv_back = (ImageView) customView.findViewById(R.id.iv_header_back);
                    if (iv_back != null) {
                        iv_back.setVisibility(View.VISIBLE);
                    }
                    customView.findViewById(R.id.spin_menu).setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setCustomView();
        // Retries only when onStop cancelled the fetch before any list arrived; a fetch that
        // finished with an error is not cancelled, so it is not retried here.
        if (tournaments == null && mDoGetTournaments != null && mDoGetTournaments.isCancelled()) {
            updateView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDoGetTournaments != null && mDoGetTournaments.getStatus() == AsyncTask.Status.RUNNING) {
            // Cancelling triggers onCancelled, which hides the progress dialog.
            mDoGetTournaments.cancel(true);
        }
        try {
            if (getActivity() != null) {
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
                    // The subtitle shown by setCustomView belongs to the shared header, so it is
                    // hidden when this screen stops.
                    TextView tvSubTitle = (TextView) customView.findViewById(R.id.tv_header_sub_title);
                    if (tvSubTitle != null) {
                        tvSubTitle.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ignored) {
            Logger.dump(ignored);
        }
    }

    public void setView() {
        if (getView() != null) {
            tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.sub_tabs);
            pager = (ViewPager) getView().findViewById(R.id.sub_pager);
            // Reached when the server succeeded without a list: three fixed titles are used, and
            // getItem then builds each page with a null tournament.
            if (tournaments == null) {
                ArrayList<String> ar_title = new ArrayList<String>();
                ar_title.add("First");
                ar_title.add("Second");
                ar_title.add("Third");
                adapter = new MySubPagerAdapter(getChildFragmentManager(), ar_title);
            } else {
                ArrayList<String> ar_title = new ArrayList<String>();
                for (int i = 0; i < tournaments.size(); i++) {
                    ar_title.add(tournaments.get(i).getTournamentName());
                }
                adapter = new MySubPagerAdapter(getChildFragmentManager(), ar_title);
            }
            pager.setAdapter(adapter);
            // selectedTab was set by the fetch, so the pager opens on the matching tournament.
            pager.setCurrentItem(selectedTab);
            if (tabs != null) {
                tabs.setIndicatorColor(UIUtils.getColor(getActivity(), R.color.background_gray));
                tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
                tabs.setViewPager(pager);
            }
        }
    }

    public class MySubPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab titles; getCount treats null as zero pages.
         */
        private ArrayList<String> TITLES = null;

        public MySubPagerAdapter(FragmentManager fm, ArrayList<String> ar_title) {
            super(fm);
            this.TITLES = ar_title;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the title list gets the fixed title "Default".
            return position < TITLES.size() ? TITLES.get(position) : "Default";
        }

        @Override
        public int getCount() {
            return this.TITLES != null ? this.TITLES.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the tournament at its position; a position without one gets a page
            // built with a null tournament at index 0.
            return tournaments != null && position < tournaments.size() ? JoinPredictionLeagueFreeFragment.newInstance(tournaments.get(position), position) : JoinPredictionLeagueFreeFragment.newInstance(null, 0);
        }
    }


    public class DoGetTournaments extends AsyncTask<Void, Void, Void> {
        TournamentModel.TournamentInfoResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Passing the task lets onCancelled and onPostExecute hide this same dialog.
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; without an activity resultModel stays null, which shows as
            // a connection failure.
            if (getActivity() == null) return null;
            UserModel user = UserModel.getUserModel(getActivity());
            if (user != null) {
                String userId = user.getUserID() + "";
                TournamentModel model = new TournamentModel();
                resultModel = model.getPredictionLeagueInfo(getActivity(), userId, defaultTournamentId);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            UIUtils.hideProgressDialogBox(this);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() == null) return;
            if (resultModel != null) {
                // An error code of 0 means success; otherwise the server's message is shown and
                // the view is left as it was.
                if (resultModel.getResponseBody().getErrorCode() == 0) {
                    if (resultModel.getResponseBody().getTournamentInfo().getLstTournament() != null) {
                        int tourId = resultModel.getResponseBody().getTournamentInfo().getTournamentId();
                        tournaments = resultModel.getResponseBody().getTournamentInfo().getLstTournament();
                        // With a server id of 7 and tournaments with ids 3, 7 and 9, selectedTab
                        // becomes 1; a non-positive id leaves the previous tab.
                        if (tourId > 0) {
                            for (int i = 0; i < tournaments.size(); i++) {
                                TournamentModel model = tournaments.get(i);
                                if (model != null) {
                                    if (model.getTournamentId() == (tourId)) {
                                        selectedTab = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Called even when the list was null, in which case setView builds the
                    // placeholder tabs.
                    setView();
                } else {
                    Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}

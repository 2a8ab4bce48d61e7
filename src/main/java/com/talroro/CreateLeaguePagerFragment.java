/*
 * Hosts a tabbed pager of league-creation pages, one page per tournament, for either the
 * salary-cap or the draft mode chosen at construction. On first display a background task loads
 * the create-league info into a shared model. When that succeeds, setView builds the tab titles,
 * picks the current tab by matching the model's tournament-info id, and attaches a fresh child
 * adapter. Selecting another tab, or calling changeSeriesOrTeamEvent, starts a second task that
 * fetches info for the current tab's tournament into the same model and then rebuilds the pager.
 * Both tasks show a progress dialog while they run and share createLeagueModel, curPage, series
 * and team with the fragment.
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
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.talroro.app.RoundTournamentInfoModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

/**
 * CreateLeaguePagerFragment, shows one tab per tournament for creating a league.
 */

public class CreateLeaguePagerFragment extends Fragment {

    /**
     * Shared model, filled by DoGetCreateLeagueInfo and updated by DoGetJoinPublicTournamentInfo.
     * While it is null, onActivityCreated and onResume start the load instead of building the
     * pager.
     */
    private TournamentModel.CreateLeagueInfoModel createLeagueModel = null;
    /**
     * Set only through newInstance. It chooses the header sub-title and is passed to every request
     * and every child page.
     */
    private boolean isSalaryCap = false;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MySubPagerAdapter adapter;
    /**
     * Index of the tab whose tournament info is loaded. setView sets it from the matching
     * tournament id and tab selection sets it directly; DoGetJoinPublicTournamentInfo reads it to
     * pick the tournament.
     */
    private int curPage = 0;
    /**
     * Handles kept so running tasks can be cancelled. mDoGetTournaments loads the overall
     * create-league info and mDoGetTournamentsInfo loads per-tournament info.
     */
    private AsyncTask<Void, Void, Void> mDoGetTournaments, mDoGetTournamentsInfo;
    /**
     * Series and team filters are sent only with round-based tournament requests; a null value is
     * replaced by an empty string before sending.
     */
    protected String series = "";
    protected String team = "";

    /**
     * The mode is assigned directly on the new instance; no arguments bundle is used.
     */
    public static CreateLeaguePagerFragment newInstance(boolean isSalaryCap) {
        CreateLeaguePagerFragment tournamentFragment = new CreateLeaguePagerFragment();
        tournamentFragment.isSalaryCap = isSalaryCap;
        return tournamentFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tournament_pager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // If the model is already loaded, for example when the view is rebuilt on the same
        // instance, setView rebuilds the pager without a new request.
        if (createLeagueModel == null) {
            mDoGetTournaments = new DoGetCreateLeagueInfo().execute();
        } else {
            setView();
        }

    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The header text is refreshed each time the menu is prepared; setHasOptionsMenu(true) in
        // onActivityCreated enables that callback.
        setCustomView();
    }

    /**
     * Sets the action bar header title and the sub title for the fantasy type.
     */
    public void setCustomView() {
        if (getActivity() != null) {
            // Any failure while reaching the action bar's custom view, such as an activity without
            // an action bar, is caught and logged instead of crashing.
            try {
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
                    TextView title = (TextView) customView.findViewById(R.id.tv_header_title);
                    if (title != null)
                        title.setText(getActivity().getResources().getString(R.string.create_league_title));
                    TextView tvSubTitle = (TextView) customView.findViewById(R.id.tv_header_sub_title);
                    if (tvSubTitle != null) {
                        tvSubTitle.setVisibility(View.VISIBLE);
                        if (isSalaryCap) {
                            tvSubTitle.setText(getActivity().getResources().getString(R.string.sal_cap_fantasy_sub_title));
                        } else {
                            tvSubTitle.setText(getActivity().getResources().getString(R.string.draft_fantasy_sub_title));
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.dump(ex);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (getActivity() != null) {

                // Hides the sub-title again so that later screens sharing the action bar do not
                // show the fantasy type.
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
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


    /**
     * Cancels the create league info task if it is still running.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only a task that is still running is cancelled. Clearing the field lets onResume start a
        // fresh load if the model is still null.
        if (mDoGetTournaments != null
                && mDoGetTournaments.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetTournaments
                    .cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetTournaments);
            mDoGetTournaments = null;
        }
    }

    /**
     * Refreshes the header title when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCustomView();
        // Checking the handle prevents a second load when onActivityCreated has already started
        // one before onResume runs.
        if (createLeagueModel == null && mDoGetTournaments == null) {
            mDoGetTournaments = new DoGetCreateLeagueInfo().execute();
        }
    }


    /**
     * Restarts the request for the current tab's tournament. Any running request is cancelled
     * first; a cancelled AsyncTask does not call onPostExecute, so only the newest result is
     * applied.
     */
    public void changeSeriesOrTeamEvent() {
        if (mDoGetTournamentsInfo != null
                && mDoGetTournamentsInfo.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetTournamentsInfo.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetTournamentsInfo);
        }
        mDoGetTournamentsInfo = new DoGetJoinPublicTournamentInfo().execute();
    }

    /**
     * Child pager adapter with one create league page per tournament.
     */
    public class MySubPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab titles in tournament order, so position i corresponds to tournament i in the model's
         * list.
         */
        private ArrayList<String> TITLES;

        public MySubPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of the list fall back to a fixed label.
            return position < TITLES.size() ? TITLES.get(position) : "Default";
        }

        @Override
        public int getCount() {
            return TITLES != null ? TITLES.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {

            // Each page receives this fragment, the shared model, its own index and the mode.
            return createLeagueModel != null ? CreateLeagueFragment.newInstance(CreateLeaguePagerFragment.this, createLeagueModel, position, isSalaryCap) : null;

        }
    }

    /**
     * Loads info for the tournament at curPage. Round-based tournaments (isRL) use a request that
     * also carries series and team; the others use the plain tournament-info request.
     */
    public class DoGetJoinPublicTournamentInfo extends android.os.AsyncTask<Void, Void, Void> {

        TournamentModel.TournamentInfoResponseModel resultModel;
        RoundTournamentInfoModel.RoundTournamentInfoResponse roundModel;
        /**
         * tourId and isRL are captured in the background so that onPostExecute takes the same
         * branch the request took.
         */
        int tourId;
        boolean isRL = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(),
                    getResources().getString(R.string.plz_wait_while),
                    this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (getActivity() != null) {
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    String userId = "" + model.getUserID();

                    // When curPage is out of range, no request is made and both results stay null,
                    // which onPostExecute reports as a connection failure.
                    if (createLeagueModel != null && curPage < createLeagueModel.getLstTournament().size()) {
                        TournamentModel curTour = createLeagueModel.getLstTournament().get(curPage);
                        if (curTour != null) {
                            tourId = curTour.getTournamentId();
                            isRL = curTour.getIsRL();
                            if (isRL) {
                                if (series == null) {
                                    series = "";
                                }
                                if (team == null) {
                                    team = "";
                                }
                                roundModel = new TournamentModel().getCreateLeagueRoundTnInfo(getActivity(), userId, "" + tourId, series, team, isSalaryCap);

                            } else {
                                resultModel = new TournamentModel().getCreateLeagueTnInfo(getActivity(), userId, "" + tourId, isSalaryCap);
                            }
                        }
                    }
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                if (isRL) {
                    if (roundModel != null) {
                        // An error code of 0 means success; any other code shows the server's
                        // message instead.
                        if (roundModel.getD().getErrorCode() == 0) {
                            if (createLeagueModel != null) {
                                if (createLeagueModel.getTnInfo() != null) {
                                    // Writes the requested id into the existing info so that
                                    // setView reselects this tab. The round info itself is stored
                                    // separately below.
                                    createLeagueModel.getTnInfo().setTournamentId(tourId);
                                }
                                createLeagueModel.setRoundTnInfo(roundModel.getD().getRoundTournamentInfoModel());
                            }
                            // setView creates a new adapter, so the child pages are rebuilt from
                            // the updated model.
                            setView();
                        } else {
                            Toast.makeText(getActivity(), roundModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (resultModel != null) {
                        if (resultModel.getResponseBody().getErrorCode() == 0) {
                            if (createLeagueModel != null) {
                                // Replacing the info changes the id that setView matches against,
                                // so the rebuilt pager opens on the tab whose tournament was just
                                // loaded.
                                createLeagueModel.setTnInfo(resultModel.getResponseBody().getTournamentInfo());
                            }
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

    }


    /**
     * Rebuilds the tabs and pager from the shared model. It does nothing until the model, its
     * tournament list and the view all exist.
     */
    public void setView() {
        if (createLeagueModel != null && createLeagueModel.getLstTournament() != null && getView() != null) {

            tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.sub_tabs);
            pager = (ViewPager) getView().findViewById(R.id.sub_pager);
            ArrayList<TournamentModel> tournaments = createLeagueModel.getLstTournament();
            ArrayList<String> titles = new ArrayList<String>();
            // Titles are filled only when tournament info exists. Without it the adapter has zero
            // pages and curPage keeps its previous value.
            if (createLeagueModel.getTnInfo() != null) {
                for (int i = 0; i < tournaments.size(); i++) {
                    titles.add(tournaments.get(i).getTournamentName());

                    // Example: tournaments with ids 5, 9 and 12 and an info id of 9 give curPage
                    // 1.
                    if (createLeagueModel.getTnInfo().getTournamentId() == tournaments.get(i).getTournamentId()) {
                        curPage = i;
                    }
                }
            }
            // A new adapter is created on every rebuild so the pages reflect the current model.
            adapter = new MySubPagerAdapter(getChildFragmentManager(), titles);
            pager.setAdapter(adapter);
            pager.setCurrentItem(curPage);
            if (tabs != null) {
                tabs.setIndicatorColor(UIUtils.getColor(getActivity(), R.color.background_gray));
                tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
                tabs.setViewPager(pager);
            }
            // The listener is attached after setCurrentItem above, so restoring curPage during a
            // rebuild does not trigger a new request.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {

                    // Only a real change of tab starts a request. curPage is updated first so the
                    // new task reads the newly selected tournament, and any running request is
                    // cancelled so that only the latest tab's result is applied.
                    if (curPage != arg0) {
                        curPage = arg0;
                        if (mDoGetTournamentsInfo != null
                                && mDoGetTournamentsInfo.getStatus() == AsyncTask.Status.RUNNING) {
                            mDoGetTournamentsInfo.cancel(true);
                            UIUtils.hideProgressDialogBox(mDoGetTournamentsInfo);
                            mDoGetTournamentsInfo = null;
                        }
                        mDoGetTournamentsInfo = new DoGetJoinPublicTournamentInfo().execute();
                    }


                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

        }

    }


    /**
     * Loads the tournament list and the default tournament info for the chosen mode. On success it
     * replaces the shared model and builds the pager.
     */
    public class DoGetCreateLeagueInfo extends android.os.AsyncTask<Void, Void, Void> {

        TournamentModel.CreateLeagueInfoResponse resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(),
                    getResources().getString(R.string.plz_wait_while),
                    this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (getActivity() != null) {
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    String userId = "" + model.getUserID();
                    resultModel = new TournamentModel()
                            .getCreateLeagueInfo(getActivity(), userId, isSalaryCap);

                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                if (resultModel != null) {
                    // An error code of 0 means success and the whole model is replaced; any other
                    // code shows the server's message and leaves the model null.
                    if (resultModel.getD().getErrorCode() == 0) {
                        createLeagueModel = resultModel.getD().getCreateLeagueInfoModel();
                        setView();
                    } else {
                        Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }

    }


}

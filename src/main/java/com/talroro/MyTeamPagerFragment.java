/*
 * Shows a team as a two-tab pager (Stats, Schedule) fed by two background requests that share the
 * response field. DoGetMyTeam loads the full team; on success it builds the pager and fills the
 * header round spinner, and setEmptyViewIfNeeded swaps in a message panel for the special error
 * code. Choosing a round, switching tabs or tapping refresh starts DoGetMyTeamByRound, which
 * fetches one round's data for the current tab, merges it into response and calls setView again.
 * Tab fragments are built from response, so setView must follow every change to it for the tabs to
 * show new data. setCustomView shows the header controls, and onStop hides them again.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.talroro.app.ApiConstants;
import com.talroro.app.MyTeamModel;
import com.talroro.app.RoundListModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class MyTeamPagerFragment extends Fragment {

    /**
     * Built once by setAdapter and reattached to each pager that setView finds, so the same
     * adapter survives view recreation.
     */
    public  MySubPagerAdapter adapter;
    /**
     * Full team result, written on DoGetMyTeam's background thread and read by the UI code, the
     * adapter and DoGetMyTeamByRound; null until a load returns a result. It lives as long as the
     * fragment instance, not the view.
     */
    public MyTeamModel.MyTeamModelResponse response;
    /**
     * curPage is the shown tab index (0 Stats, 1 Schedule); selectedRoundPosition indexes the
     * response's round list as chosen in the header spinner.
     */
    public int curPage = 0,selectedRoundPosition;
    private String tournamentId = null, leagueId = null, leagueTypeId = null, teamId = null;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private boolean isTeamTrade;
    /**
     * Task handles are kept so onStop and refresh can cancel a running request and dismiss its
     * progress dialog.
     */
    private AsyncTask<Void, Void, Void> mDoGetMyTeam;
    private AsyncTask<Void, Void, Void> mDoGetMyTeamByRound;
    private int leagueModelId;

    /**
     * These values are set as plain fields and also kept in the arguments Bundle, so an instance
     * the system recreates by itself reads them back in onCreate.
     */
    public static MyTeamPagerFragment newInstance(String tournamentId, String leagueId, String teamId, String leagueTypeId, int leagueModelId, boolean isTeamTrade) {
        MyTeamPagerFragment myTeamPagerFragment = new MyTeamPagerFragment();
        myTeamPagerFragment.teamId = teamId;
        myTeamPagerFragment.leagueId = leagueId;
        myTeamPagerFragment.leagueTypeId = leagueTypeId;
        myTeamPagerFragment.tournamentId = tournamentId;
        myTeamPagerFragment.isTeamTrade = isTeamTrade;
        myTeamPagerFragment.leagueModelId = leagueModelId;
        Bundle args = new Bundle();
        args.putString("tournamentId", tournamentId);
        args.putString("leagueId", leagueId);
        args.putString("teamId", teamId);
        args.putString("leagueTypeId", leagueTypeId);
        args.putInt("leagueModelId", leagueModelId);
        args.putBoolean("isTeamTrade", isTeamTrade);
        myTeamPagerFragment.setArguments(args);
        return myTeamPagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those newInstance writes; a missing key yields null for the strings and
        // 0 or false for the int and boolean.
        Bundle args = getArguments();
        if (args != null) {
            tournamentId = args.getString("tournamentId");
            leagueId = args.getString("leagueId");
            teamId = args.getString("teamId");
            leagueTypeId = args.getString("leagueTypeId");
            leagueModelId = args.getInt("leagueModelId");
            isTeamTrade = args.getBoolean("isTeamTrade");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tournament_pager, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // A view recreated while the instance lives reuses the loaded response instead of fetching
        // again.
        if (response == null) {
            mDoGetMyTeam = new DoGetMyTeam().execute();
        } else {
            setView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling stops onPostExecute from touching a stopped fragment. After cancel, AsyncTask
        // calls onCancelled instead of onPostExecute, so the dialog that onPostExecute normally
        // hides is dismissed here.
        if (mDoGetMyTeam != null) {
            if (mDoGetMyTeam.getStatus() == AsyncTask.Status.RUNNING) {
                mDoGetMyTeam.cancel(true);
                UIUtils.hideProgressDialogBox(mDoGetMyTeam);
            }
        }

        if (mDoGetMyTeamByRound != null) {
            if (mDoGetMyTeamByRound.getStatus() == AsyncTask.Status.RUNNING) {
                mDoGetMyTeamByRound.cancel(true);
                UIUtils.hideProgressDialogBox(mDoGetMyTeamByRound);
            }
        }
        // Hides the header controls that setCustomView showed, so the shared action bar is left
        // without them; any failure, such as a missing action bar, is ignored.
        try {
            if (getActivity() != null) {
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
                    customView.findViewById(R.id.spin_menu).setVisibility(View.GONE);
                    customView.findViewById(R.id.tv_header_sub_title).setVisibility(View.GONE);
                    customView.findViewById(R.id.iv_refresh).setVisibility(View.GONE);
                    customView.findViewById(R.id.iv_i_note).setVisibility(View.GONE);
                }
            }
        } catch (Exception x) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the full load cancelled in onStop is restarted here; a cancelled by-round request
        // is not repeated.
        if (mDoGetMyTeam != null && mDoGetMyTeam.isCancelled()) {
            mDoGetMyTeam = new DoGetMyTeam().execute();
        }
        setCustomView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The header is re-applied on every menu preparation as well as in onResume.
        setCustomView();
    }

    /**
     * Title text depends on trade mode; the spinner, note and refresh icons are made visible and
     * get click handlers. Exceptions are swallowed, so a missing action bar leaves the header
     * unchanged.
     */
    public void setCustomView() {
        try {
            if (getActivity() != null) {
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
                    TextView tvTitle = (TextView) customView.findViewById(R.id.tv_header_title);
                    if (tvTitle != null) {
                        if (isTeamTrade)
                            tvTitle.setText(getActivity().getResources().getString(R.string.team_trade_pager_title));
                        else
                            tvTitle.setText(getActivity().getResources().getString(R.string.my_team_pager_title));
                    }
                    customView.findViewById(R.id.spin_menu).setVisibility(View.VISIBLE);
                    ImageView iv_i_note = (ImageView) customView.findViewById(R.id.iv_i_note);
                    if (iv_i_note != null) {
                        iv_i_note.setVisibility(View.VISIBLE);
                        iv_i_note.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The note link is read at tap time, so the tap does nothing until
                                // a response carrying a URL has arrived.
                                if (response != null
                                        && response.getD() != null &&
                                        response.getD().getResult() != null
                                        && response.getD().getResult().getINoteURL() != null) {
                                    UIUtils.setPlayerProfilePage(getActivity(), response.getD().getResult().getINoteURL());
                                }
                            }
                        });
                    }

                    ImageView iv_refresh = (ImageView) customView.findViewById(R.id.iv_refresh);
                    if (iv_refresh != null) {
                        iv_refresh.setVisibility(View.VISIBLE);
                        iv_refresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getView() != null) {
                                    // Refresh repeats whichever request fits the current state:
                                    // the full team load if no successful one has arrived yet,
                                    // otherwise only the data for the selected round and tab.
                                    if (response == null || response.getD() == null || response.getD().getErrorCode() != 0) {
                                        // Any running copy is cancelled first so only one full
                                        // load and one progress dialog are active at a time.
                                        if (mDoGetMyTeam != null) {
                                            if (mDoGetMyTeam.getStatus() == AsyncTask.Status.RUNNING) {
                                                mDoGetMyTeam.cancel(true);
                                                UIUtils.hideProgressDialogBox(mDoGetMyTeam);
                                            }
                                        }
                                        mDoGetMyTeam = new DoGetMyTeam().execute();
                                    } else {
                                        if (mDoGetMyTeamByRound != null) {
                                            if (mDoGetMyTeamByRound.getStatus() == AsyncTask.Status.RUNNING) {
                                                mDoGetMyTeamByRound.cancel(true);
                                                UIUtils.hideProgressDialogBox(mDoGetMyTeamByRound);
                                            }
                                        }
                                        mDoGetMyTeamByRound = new DoGetMyTeamByRound().execute();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception x) {

        }
    }

    public void setAdapter() {
        if (adapter == null) {
            // The two titles fix the tab count at two: index 0 Stats, index 1 Schedule.
            ArrayList<String> titles = new ArrayList<String>();
            titles.add("Stats");
            titles.add("Schedule");
            adapter = new MySubPagerAdapter(getChildFragmentManager(), titles);
        }
        if (pager != null) {
            pager.setAdapter(adapter);
        }
        // Since getItemPosition returns POSITION_NONE, this discards existing tab fragments and
        // recreates them from the current response.
        adapter.notifyDataSetChanged();

    }

    /**
     * Runs after every successful load. It looks up the tabs and pager again because the view may
     * have been recreated since the last call.
     */
    public void setView() {
        if (getView() != null) {
            tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.sub_tabs);
            pager = (ViewPager) getView().findViewById(R.id.sub_pager);
            setAdapter();
            if (tabs != null) {
                tabs.setIndicatorColor(UIUtils.getColor(getActivity(), R.color.background_gray));
                tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
                tabs.setViewPager(pager);
            }
            // Restores the last tab. The layout must contain sub_pager and sub_tabs, as both are
            // used from here on without null checks.
            pager.setCurrentItem(curPage);
            adapter.notifyDataSetChanged();
            pager.destroyDrawingCache();
            // The tab strip forwards page changes from the pager it wraps, so the listener goes on
            // the strip.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The guard ignores selection of the tab already recorded, such as the event
                    // setCurrentItem(curPage) can fire. Because each by-round success calls
                    // setView again, this keeps a request from triggering another.
                    if (curPage != position) {
                        curPage = position;
                        try {
                            View customView = getActivity().getActionBar().getCustomView();
                            // The round spinner applies only to the Stats tab, so it is hidden on
                            // Schedule.
                            if (curPage == 0) {
                                customView.findViewById(R.id.spin_menu).setVisibility(View.VISIBLE);
                            } else {
                                customView.findViewById(R.id.spin_menu).setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            Logger.dump(ex);
                        }
                        // Each real tab switch fetches the selected round's data for the new tab.
                        mDoGetMyTeamByRound = new DoGetMyTeamByRound().execute();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Must run only after a successful DoGetMyTeam, since it dereferences response's result
     * without checks.
     */
    public void setSpinner() {
        ArrayList<RoundListModel> listRounds = response.getD().getResult().getLstRound();
        if (listRounds != null) {
            UIUtils.setRoundListToHeaderSpinner(getActivity(), getActivity().getActionBar().getCustomView(), listRounds);

            if (getActivity() != null) {
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
                    try {
                        TextView tv_header_title = ((TextView) customView.findViewById(R.id.tv_header_title));
                        if (tv_header_title != null) {
                            // Replaces the plain title from setCustomView with one that includes
                            // the team name.
                            tv_header_title.setText(getActivity().getResources().getString(R.string.my_team_pager_title) + " : " + response.getD().getResult().getTeam().getTeamName());
                        }
                    } catch (Exception ex) {
                        Logger.dump(ex);
                    }

                    Spinner spin = (Spinner) customView.findViewById(R.id.spin_menu);
                    if(response != null) {
                        ArrayList<RoundListModel> roundLists = response.getD().getResult().getLstRound();
                        // Finds the position of the response's current round by matching keys,
                        // e.g. keys R1, R2, R3 with current R2 gives 1. If none matches,
                        // selectedRoundPosition keeps its old value, which is 0 on the first load.
                        for (int i = 0; i < roundLists.size(); i++) {
                            RoundListModel indexRound = roundLists.get(i);
                            if (indexRound != null) {  if (indexRound.getRoundKey().equals(response.getD().getResult().getCurrentRound())) {
                                    selectedRoundPosition = i;
                                    break;
                                }
                            }
                        }
                    }
                    // The position is set before the listener is attached; an initial selection
                    // the spinner reports later matches selectedRoundPosition and is ignored.
                    spin.setSelection(selectedRoundPosition);
                    spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The chosen key is written back into response so currentRound, the
                            // spinner and the fallback key in DoGetMyTeamByRound agree.
                            if (i != selectedRoundPosition) {
                                if (response != null && response.getD() != null && response.getD().getResult() != null && response.getD().getResult().getLstRound() != null && i < response.getD().getResult().getLstRound().size()) {
                                    RoundListModel round = response.getD().getResult().getLstRound().get(i);
                                    if (round != null) {
                                        response.getD().getResult().setCurrentRound(round.getRoundKey());
                                    }
                                }
                                selectedRoundPosition = i;
                                mDoGetMyTeamByRound = new DoGetMyTeamByRound().execute();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                }
            }
        }

    }


    /**
     * ERROR_CODE_HANDLE_MESSAGE means the server sent a message to show instead of content, so the
     * empty panel gets its title, text and action and the main content is hidden. Any other code
     * restores the content, and a null response leaves both as they are.
     */
    public void setEmptyViewIfNeeded() {
        if (getView() != null && getActivity() != null) {
            LinearLayout ll_empty_view = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
            if (ll_empty_view != null) {
                if (response != null && response.getD() != null) {
                    if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
                        ll_empty_view.setVisibility(View.VISIBLE);
                        LinearLayout ll_main_content = (LinearLayout) getView().findViewById(R.id.ll_main_content);
                        if (ll_main_content != null) {
                            ll_main_content.setVisibility(View.GONE);
                        }
                        UIUtils.setInnerEmptyView(getActivity(), ll_empty_view, response.getD().getMessageTitle(), response.getD().getMessage(), response.getD().getActionId(), response.getD().getActionText());
                    } else {
                        ll_empty_view.setVisibility(View.GONE);
                        LinearLayout ll_main_content = (LinearLayout) getView().findViewById(R.id.ll_main_content);
                        if (ll_main_content != null) {
                            ll_main_content.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Tab fragments receive the shared response only when they are created, so fresh data reaches
     * them only through recreation on notifyDataSetChanged.
     */
    public class MySubPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<String> TITLES;
        private MyTeamFragment teamFragment1, teamFragment2;

        public MySubPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the title list get a fallback title instead of an index error.
            return (position < TITLES.size()) ? TITLES.get(position) : "Default";
        }

        @Override
        public int getCount() {
            return (TITLES != null) ? TITLES.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // In trade mode the second tab passes type 2 instead of 1 to MyTeamFragment; the first
            // tab passes 0 in both modes.
            if (isTeamTrade && position == 1)
                return MyTeamFragment.newInstance(position + 1, response, leagueTypeId, tournamentId, leagueId, teamId, isTeamTrade);
            else
                return MyTeamFragment.newInstance(position, response, leagueTypeId, tournamentId, leagueId, teamId, isTeamTrade);

        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all tab fragments rather than
            // keep existing ones.
            return POSITION_NONE;
        }
    }


    public class DoGetMyTeamByRound extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null when there is no activity, user or loaded response, or when the call returns
         * null; onPostExecute then shows a connection failure.
         */
        private MyTeamModel.MyTeamModelResponseByRound res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task itself is passed along, and the same task is handed to
            // hideProgressDialogBox when it finishes or is cancelled.
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (getActivity() != null) {
                UserModel userModel = UserModel.getUserModel(getActivity());
                if (userModel != null) {
                    String userId = userModel.getUserID() + "";

                    if(response != null && response.getD() != null && response.getD().getResult() != null) {
                        // The key defaults to the response's currentRound and is replaced by the
                        // key at selectedRoundPosition when that index is in range, e.g. position
                        // 2 in a three-round list uses the third round's key.
                        String roundKey = response.getD().getResult().getCurrentRound();

                        if(response.getD().getResult().getLstRound() != null) {
                            ArrayList<RoundListModel> roundList = response.getD().getResult().getLstRound();
                            if(selectedRoundPosition > -1 && selectedRoundPosition < roundList.size()) {
                                RoundListModel indexListModel = roundList.get(selectedRoundPosition);
                                if(indexListModel != null){
                                    roundKey = indexListModel.getRoundKey();
                                }
                            }
                        }
                        // The page value sent is "0" for the Stats tab and "2" for any other tab,
                        // in both trade and normal mode.
                        if (curPage == 0) {
                            res = new MyTeamModel().getMyTeamByRound(getActivity(), userId, tournamentId, leagueId, teamId, leagueTypeId, curPage + "", roundKey, isTeamTrade, false, false);
                        } else {
                            res = new MyTeamModel().getMyTeamByRound(getActivity(), userId, tournamentId, leagueId, teamId, leagueTypeId, "2", roundKey, isTeamTrade, false, false);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                if (res != null) {
                    // On success the round data is merged into the existing full response instead
                    // of replacing it, and setView rebuilds the tabs; the round spinner is not
                    // rebuilt.
                    if (res.getD().getErrorCode() == 0) {
                        if (response != null) {
                            response.getD().getResult().setRoundInfo(res.getD().getResult());
                            setView();
                        }
                    } else {
                        Toast.makeText(getActivity(), res.getD().getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }

    }


    /**
     * Replaces response as a whole. The write happens on the background thread, and the UI reads
     * the new value in onPostExecute.
     */
    public class DoGetMyTeam extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (getActivity() != null) {
                UserModel userModel = UserModel.getUserModel(getActivity());
                if (userModel != null) {
                    String userId = userModel.getUserID() + "";
                    response = new MyTeamModel().getMyTeam(getActivity(), userId, tournamentId, leagueId, teamId, leagueTypeId, isTeamTrade, false);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                if (response != null) {
                    // Code 0 builds the pager and spinner. The handle-message code gets no toast
                    // because setEmptyViewIfNeeded shows its message, and any other code toasts
                    // the server's message.
                    if (response.getD().getErrorCode() == 0) {
                        setView();
                        setSpinner();
                    } else if (response.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
                        Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
                    }
                    // Runs for every non-null response, so a later successful load hides a
                    // previously shown message panel.
                    setEmptyViewIfNeeded();
                } else {
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }

    }
}

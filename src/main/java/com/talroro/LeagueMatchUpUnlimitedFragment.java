/*
 * Shows a league match-up standings page: the user's own team in a header, and every other team as
 * a row with alternating colours. There are two modes, chosen by the factory used. A page built
 * from an already loaded response renders at once in onActivityCreated. A page built from ids (the
 * fetch mode) runs DoGetLeagueMatchUp, and its onPostExecute calls setView and
 * setEmptyViewIfNeeded. The mainResponse field is shared by the background task and every
 * rendering method. In fetch mode the shared action bar header gets a title, a spinner and a
 * refresh button; onStop cancels any running task and hides those controls, and onResume shows
 * them again.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.LeagueMatchUpModel;
import com.talroro.app.TeamModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LeagueMatchUpUnlimitedFragment extends Fragment {

    /**
     * Holds the data every rendering method reads. It is set by the first factory or overwritten
     * by the background task. While it is null, setView and setEmptyViewIfNeeded change nothing.
     */
    private LeagueMatchUpModel.LeagueMatchUpResponseBodyResponse mainResponse = null;
    /**
     * True only through the id-based factory. It selects fetch mode in onActivityCreated, onStop
     * and onResume. In setView it also makes the result's own myTeam and lstOth lists be read
     * instead of the curStanding block.
     */
    private boolean updateOptionsMenu = false;
    private String leagueId;
    private String tournamentId;
    private String teamId;
    private String leagueTypeId;
    private int leagueModelId;
    /**
     * Handle to the latest task, so that refresh and onStop can cancel it. It is replaced on every
     * refresh.
     */
    public AsyncTask<Void, Void, Void> mDoGetMatchUp;
    /**
     * Passed to the request and, when true, keeps the header spinner hidden whatever the league
     * type.
     */
    private boolean isUl = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; values
     * come from the static factories.
     */
    public LeagueMatchUpUnlimitedFragment() {
    }

    /**
     * Page mode: updateOptionsMenu stays false, so onActivityCreated renders this response
     * directly without any request.
     */
    public static LeagueMatchUpUnlimitedFragment newInstance(LeagueMatchUpModel.LeagueMatchUpResponseBodyResponse mainResponse) {
        LeagueMatchUpUnlimitedFragment fragment = new LeagueMatchUpUnlimitedFragment();
        fragment.mainResponse = mainResponse;
        return fragment;
    }

    /**
     * Fetch mode: stores the ids for the request and sets updateOptionsMenu, so the data is loaded
     * by DoGetLeagueMatchUp once the activity exists.
     */
    public static LeagueMatchUpUnlimitedFragment newInstance(String leagueId, String tournamentId, String teamId, String leagueTypeId, boolean isUL, int leagueModelId) {
        LeagueMatchUpUnlimitedFragment fragment = new LeagueMatchUpUnlimitedFragment();
        fragment.updateOptionsMenu = true;
        fragment.isUl = isUL;
        fragment.leagueId = leagueId;
        fragment.tournamentId = tournamentId;
        fragment.teamId = teamId;
        fragment.leagueTypeId = leagueTypeId;
        fragment.leagueModelId = leagueModelId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.match_up_unlimited_view, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (updateOptionsMenu) {
            // Retaining the instance keeps these fields, including mainResponse and the task
            // handle, across configuration changes.
            setRetainInstance(true);
            setHasOptionsMenu(true);
            // The view already exists here, so the task's onPostExecute can fill it once the
            // response arrives.
            mDoGetMatchUp = new DoGetLeagueMatchUp().execute();
        } else {
            setView();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Android calls this only when setHasOptionsMenu(true) was called, which happens in fetch
        // mode, so the header is refreshed whenever the menu is prepared.
        setCustomView();
    }

    /**
     * Writes the match-up title into the action bar's custom header, sets the spinner visibility,
     * and wires the refresh button to start a new fetch. Any exception, for example from a missing
     * action bar, is swallowed, so header setup never stops the page.
     */
    public void setCustomView() {
        try {
            if (getActivity() != null) {
                View view = getActivity().getActionBar().getCustomView();
                if (view != null) {
                    TextView tvLeagueName = (TextView) view.findViewById(R.id.tv_header_title);
                    if (tvLeagueName != null) {
                        tvLeagueName.setText(getActivity().getResources().getString(R.string.match_up_pager_title));
                    }
                    // Example: isUl false and leagueTypeId "2" shows the spinner; leagueTypeId
                    // "1", a null leagueTypeId, or isUl true hides it. The null check comes before
                    // equals.
                    if (!isUl && leagueTypeId!=null && leagueTypeId.equals("2")) {
                        view.findViewById(R.id.spin_menu).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.spin_menu).setVisibility(View.GONE);
                    }
                    ImageView ivRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
                    if (ivRefresh != null) {
                        ivRefresh.setVisibility(View.VISIBLE);
                        ivRefresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A running task is cancelled first, so two tasks never write
                                // mainResponse at once. Its dialog is closed here because a
                                // cancelled AsyncTask skips onPostExecute, which would otherwise
                                // hide it.
                                if (mDoGetMatchUp != null && mDoGetMatchUp.getStatus() == AsyncTask.Status.RUNNING) {
                                    mDoGetMatchUp.cancel(true);
                                    UIUtils.hideProgressDialogBox(mDoGetMatchUp);
                                }
                                // A fresh task is created because an AsyncTask instance can
                                // execute only once.
                                mDoGetMatchUp = new DoGetLeagueMatchUp().execute();
                            }
                        });
                    }
                }
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels the fetch, and the dialog is closed for the same reason as in
        // the refresh handler.
        if (mDoGetMatchUp != null && mDoGetMatchUp.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetMatchUp.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetMatchUp);
        }
        // Only fetch mode turned these header controls on, so only then are they hidden, leaving a
        // clean header for whatever is shown next.
        if (updateOptionsMenu) {
            try {
                if (getActivity() != null) {
                    View view = getActivity().getActionBar().getCustomView();
                    if (view != null) {
                        view.findViewById(R.id.spin_menu).setVisibility(View.GONE);
                        view.findViewById(R.id.iv_refresh).setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Loads the match-up for the stored ids off the main thread into mainResponse, then on the
     * main thread closes the dialog and renders the result or a message.
     */
    public class DoGetLeagueMatchUp extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task itself is passed with the dialog, and the same task object is later handed
            // to hideProgressDialogBox to close it.
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // When detached or no user is stored, nothing is fetched and mainResponse keeps its
            // previous value, which onPostExecute then renders again.
            if (getActivity() != null) {
                UserModel user = UserModel.getUserModel(getActivity());
                if (user != null) {
                    String userId = "" + user.getUserID();
                    mainResponse = new LeagueMatchUpModel().getLeagueMatchUp(getActivity(), userId, leagueId, tournamentId, teamId, leagueTypeId, isUl);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void responseBody) {
            super.onPostExecute(responseBody);
            UIUtils.hideProgressDialogBox(this);
            // Example outcomes: errorCode 0 renders the lists; the handle-message code shows no
            // toast and leads to the empty view; any other code shows its message as a toast. In
            // every non-null case, setEmptyViewIfNeeded then switches between the empty view and
            // the main content.
            if (mainResponse != null) {
                if (mainResponse.getD().getErrorCode() == 0) {
                    setView();
                } else if (mainResponse.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE) { // Here -10 for empty view
                    Toast.makeText(getActivity(), mainResponse.getD().getMessage(), Toast.LENGTH_LONG).show();
                }
                setEmptyViewIfNeeded();
            } else {
                // No response at all only shows a toast; the views keep whatever they showed
                // before.
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fills the header with the own team and the list with the other teams. It needs an attached
     * view and a response with both D and a result; otherwise it returns without touching
     * anything.
     */
    public void setView() {
        if (getView() != null) {
            if (mainResponse != null && mainResponse.getD() != null && mainResponse.getD().getResult() != null) {
                getView().findViewById(R.id.ll_ul_content).setVisibility(View.VISIBLE);
                TeamModel myTeamModel = null;
                ArrayList<TeamModel> lstOther = null;

                // Fetch responses carry the teams directly on the result. Page-mode responses nest
                // them under curStanding, and if that is null both stay null: the header is
                // skipped and the list is just cleared.
                if (updateOptionsMenu) {
                    myTeamModel = mainResponse.getD().getResult().getMyTeam();
                    lstOther = mainResponse.getD().getResult().getLstOth();
                } else if (mainResponse.getD().getResult().getCurStanding() != null) {
                    myTeamModel = mainResponse.getD().getResult().getCurStanding().getMyTeam();
                    lstOther = mainResponse.getD().getResult().getCurStanding().getLstOth();
                }

                if (myTeamModel != null) {
                    LinearLayout llHeader = (LinearLayout) getView().findViewById(R.id.ll_ul_content_header);
                    if (llHeader != null) {
                        llHeader.setVisibility(View.VISIBLE);
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        ImageView ivUser = (ImageView) llHeader.findViewById(R.id.iv_user);
                        if (ivUser != null) {
                            imageLoader.displayImage(myTeamModel.getUserImage(), ivUser, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
                        }
                        TextView tvUserName = (TextView) llHeader.findViewById(R.id.tv_header_user_name);
                        if (tvUserName != null) {
                            tvUserName.setText("" + myTeamModel.getUserName());
                        }
                        TextView tvTeamName = (TextView) llHeader.findViewById(R.id.tv_header_team_name);
                        if (tvTeamName != null) {
                            tvTeamName.setText("" + myTeamModel.getTeamName());
                        }
                        ImageView iv_p_type = (ImageView) llHeader.findViewById(R.id.iv_header_p_type);
                        if (iv_p_type != null) {
                            // Compares current and previous rank. Example: rank 3 with previous 5
                            // gives green, rank 7 with previous 5 gives red, and equal ranks give
                            // yellow.
                            if (myTeamModel.getRank() == myTeamModel.getPRank()) {
                                iv_p_type.setImageResource(R.drawable.form_yello);
                            } else if (myTeamModel.getRank() > myTeamModel.getPRank()) {
                                iv_p_type.setImageResource(R.drawable.form_red);
                            } else if (myTeamModel.getRank() < myTeamModel.getPRank()) {
                                iv_p_type.setImageResource(R.drawable.form_green);
                            }
                        }
                        TextView tvRank = (TextView) llHeader.findViewById(R.id.tv_header_rank);
                        if (tvRank != null) {
                            tvRank.setText("" + myTeamModel.getRank());
                        }
                        TextView tvTotalPoint = (TextView) llHeader.findViewById(R.id.tv_header_team_actual_score);
                        if (tvTotalPoint != null) {
                            tvTotalPoint.setText("" + myTeamModel.getTotalScore());
                        }
                    }
                }

                LinearLayout llUlContent = (LinearLayout) getView().findViewById(R.id.ll_ul_list_content);
                // Called even when lstOther is null, so the old rows are always cleared.
                addULTeams(lstOther, LayoutInflater.from(getActivity()), llUlContent);
            }
        }
    }

    /**
     * Rebuilds the list from scratch by clearing the container, then inflating and filling one row
     * per non-null team. Colours alternate by list index, so teams at indexes 0, 1 and 2 get even,
     * odd and even colours. A null entry is skipped but still uses its index.
     */
    public void addULTeams(ArrayList<TeamModel> as, LayoutInflater inflater, LinearLayout ll_content) {
        if (ll_content != null) {
            ll_content.removeAllViews();
            if (as != null) {
                for (int i = 0; i < as.size(); i++) {
                    TeamModel team = as.get(i);
                    if (team != null) {
                        View rowView = inflater.inflate(R.layout.matchup_ul_row_view, null);
                        setValuesToULView(rowView, team);
                        if (i % 2 == 0) {
                            MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(), rowView, false, 0);
                        } else {
                            MyTeamFragment.setOddColorOfPlayerRowView(getActivity(), rowView, false, 0);
                        }
                        ll_content.addView(rowView);
                    }
                }
            }
        }
    }

    /**
     * Binds one team to a row: score, rank, team and user names, an optional profile link on the
     * name, and the rank-movement icon. Views missing from the row layout are skipped.
     */
    public void setValuesToULView(View rowView, TeamModel team) {
        TextView tv_rank;
        TextView tv_people, tv_team;
        ImageView iv_p_type;
        TextView actual;
        tv_rank = (TextView) rowView.findViewById(R.id.tv_rank);
        iv_p_type = (ImageView) rowView.findViewById(R.id.iv_p_type);
        tv_people = (TextView) rowView.findViewById(R.id.tv_player_name);
        tv_team = (TextView) rowView.findViewById(R.id.tv_team_name);
        actual = (TextView) rowView.findViewById(R.id.tv_actual);
        if (actual != null) {
            // A total of 0 shows as "-". Example: 0 gives "-", and 42 gives "42".
            if (team.getTotalScore() == 0) {
                actual.setText("-");
            } else {
                actual.setText("" + team.getTotalScore());
            }
        }

        if (tv_rank != null) {
            tv_rank.setText("" + team.getRank());
        }
        if (tv_team != null) {
            tv_team.setText(team.getTeamName());
        }
        if (tv_people != null) {
            tv_people.setText(team.getUserName());
            // The link is added only for a non-empty profile value. The value travels in the
            // view's tag and is read back on click, and any failure there is only logged.
            if(team.getUserProfile()!=null && !team.getUserProfile().equals("")) {
                tv_people.setTag(team.getUserProfile());
                tv_people.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(view!=null) {
                            try {
                                String userProfile = view.getTag().toString();
                                if(userProfile!=null){
                                    UIUtils.setPlayerProfilePage(getActivity(), userProfile);
                                }
                            } catch (Exception ignored) {
                                Logger.dump(ignored);
                            }
                        }
                    }
                });
            }
        }

        if (iv_p_type != null) {
            // The icon is cleared first, so it stays transparent unless one of the comparisons
            // below picks a form image.
            iv_p_type.setImageResource(android.R.color.transparent);
            if (team.getRank() == team.getPRank()) {
                iv_p_type.setImageResource(R.drawable.form_yello);
            } else if (team.getRank() > team.getPRank()) {
                iv_p_type.setImageResource(R.drawable.form_red);
            } else if (team.getRank() < team.getPRank()) {
                iv_p_type.setImageResource(R.drawable.form_green);
            }
        }
    }

    /**
     * Shows the empty view and hides the main content when the response carries the handle-message
     * error code, and does the reverse for any other code. With no response, or no D, both views
     * keep their current visibility.
     */
    public void setEmptyViewIfNeeded() {
        if (getView() != null && getActivity() != null) {
            LinearLayout ll_empty_view = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
            if (ll_empty_view != null) {
                if (mainResponse != null && mainResponse.getD() != null) {
                    if (this.mainResponse.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
                        ll_empty_view.setVisibility(View.VISIBLE);
                        LinearLayout ll_main_content = (LinearLayout) getView().findViewById(R.id.ll_main_content);
                        if (ll_main_content != null) {
                            ll_main_content.setVisibility(View.GONE);
                        }

                        // Title, message, action id and action text all come from the response, so
                        // the server decides what the empty view says and offers.
                        UIUtils.setInnerEmptyView(getActivity(), ll_empty_view, mainResponse.getD().getMessageTitle(), mainResponse.getD().getMessage(), mainResponse.getD().getActionId(), mainResponse.getD().getActionText());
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

    @Override
    public void onResume() {
        super.onResume();
        // In the fetch mode, reapply the shared action bar header on every return to the front,
        // because onStop hides its controls; a page built from a response leaves it to its pager.
        if (updateOptionsMenu) {
            setCustomView();
        }
    }
}

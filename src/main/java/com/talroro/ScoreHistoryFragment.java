/*
 * Shows a league's score history as player rows ending in a total row, filtered by team and round
 * spinners. On first attach DoGetScoreHistory fetches the full history off the main thread and
 * stores it in response. It then calls setView(true), which copies the team and round lists and
 * the current selection into fields, fills both spinners and inflates one row per player through
 * setTeamScore. The filter button starts DoGetScoreHistorySortByDate, which reads the spinner
 * positions, fetches one team's scores for one round, puts them into the cached response and
 * redraws. The reply's error code decides between drawing rows, showing a toast and showing the
 * server-supplied empty view.
 */
package com.talroro;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.PlayerModel;
import com.talroro.app.RestJsonClient;
import com.talroro.app.RoundListModel;
import com.talroro.app.TeamModel;
import com.talroro.app.TeamScoreInfoModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Arguments are held in plain fields set by newInstance; nothing in this class writes them to or
 * reads them from a Bundle.
 */
public class ScoreHistoryFragment extends Fragment {

    /**
     * Sent with both requests as the tournamentid parameter.
     */
    private String tournamentId;
    /**
     * Sent with both requests as the leagueid parameter.
     */
    private String leagueId;
    /**
     * Compared against "3" in setView, where that value hides the round spinner.
     */
    private String leagueTypeId;
    private int leagueModelId;

    /**
     * Kept so onStop can cancel a running fetch and onStart can start a fresh one after a cancel.
     */
    private AsyncTask<Void, Void, Void> mDoGetScoreHistory;
    /**
     * Kept only so onStop can cancel a running filter request; onStart does not restart it.
     */
    private AsyncTask<Void, Void, Void> mDoGetScoreHistoryByDate;
    /**
     * Cached full-history reply. When it is non-null, onActivityCreated redraws from it instead of
     * fetching again, and the filter task writes new score info into it.
     */
    private ScoreHistoryResponseModel response;
    /**
     * Round list copied from the last setView(true); the round spinner's selected position is used
     * as an index into this list.
     */
    private ArrayList<RoundListModel> rounds;
    /**
     * Team list copied from the last setView(true); the team spinner's selected position is used
     * as an index into this list.
     */
    private ArrayList<TeamModel> teams;
    /**
     * Id of the current team, set from the server reply or by the last filter; 0 is treated as no
     * current team by updateSpinner and by the filter click.
     */
    private int curTeamId;
    /**
     * Round key of the current selection; null or empty means no round is preselected in the
     * spinner.
     */
    private String curRound;

    /**
     * The parameter order is leagueId first and tournament id second, which differs from the order
     * of the fields.
     */
    public static ScoreHistoryFragment newInstance(String leagueId,
                                                   String tournammentId, String leagueTypeId, int leagueModelId) {
        ScoreHistoryFragment f = new ScoreHistoryFragment();

        f.tournamentId = tournammentId;
        f.leagueId = leagueId;
        f.leagueTypeId = leagueTypeId;
        f.leagueModelId = leagueModelId;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.score_history_view, container, false);
    }


    /**
     * Runs once the view exists. A response still held from an earlier view is redrawn with
     * setView(false), which keeps the spinner fields already held and skips the network call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Required for onPrepareOptionsMenu to be called, and that callback is where the header
        // title is set.
        setHasOptionsMenu(true);

        if (getView() != null) {
            if (response == null) {
                mDoGetScoreHistory = new DoGetScoreHistory().execute();
            } else {
                setView(false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the progress dialog
        // shown in onPreExecute has to be hidden here.
        if (mDoGetScoreHistory != null && mDoGetScoreHistory.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetScoreHistory.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetScoreHistory);
        }
        if (mDoGetScoreHistoryByDate != null && mDoGetScoreHistoryByDate.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetScoreHistoryByDate.cancel(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only a fetch that onStop cancelled is restarted. The old instance stays cancelled, so a
        // new task is built and its handle replaces the old one.
        if (mDoGetScoreHistory != null && mDoGetScoreHistory.isCancelled()) {
            mDoGetScoreHistory = new DoGetScoreHistory().execute();
        }
    }

    /**
     * Sets the action bar's custom header title each time the menu is prepared.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            if (getActivity() != null) {
                // getActionBar may return null. The resulting exception, like any other in this
                // block, is swallowed, so the title is simply left unchanged.
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
                    TextView title = (TextView) customView.findViewById(R.id.tv_header_title);
                    if (title != null) {
                        title.setText(getActivity().getResources().getString(R.string.score_history_title));
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Rebuilds both spinners from rounds and teams and preselects the entry that matches curRound
     * or curTeamId. When nothing matches, position 0 stays selected. Example: rounds keyed A, B
     * and C with curRound "B" give curPos 1.
     */
    public void updateSpinner() {
        if (getActivity() != null && getView() != null) {
            if (rounds != null) {
                Spinner dateSpinner = (Spinner) getView().findViewById(R.id.spin_date);
                if (dateSpinner != null) {
                    ArrayList<String> stringArray = new ArrayList<String>();
                    int curPos = 0;

                    boolean curRoundEnabled = false;
                    // A null or empty curRound turns matching off, so the first round is shown.
                    if (curRound != null && !curRound.equals("")) {
                        curRoundEnabled = true;
                    }

                    for (int j = 0; j < rounds.size(); j++) {
                        RoundListModel round = rounds.get(j);
                        // A null round adds no label, but j still advances, so positions match
                        // list indexes only while the list has no null entries.
                        if (round != null) {
                            stringArray.add(round.getRoundName());

                            // The match uses the round key, while the spinner label is the round
                            // name.
                            if (curRoundEnabled && round.getRoundKey().equals(curRound)) {
                                curPos = j;
                            }
                        }
                    }
                    SpinnerAdapter adapter = new SpinnerAdapter(getActivity(),
                            stringArray, 2);
                    dateSpinner.setAdapter(adapter);
                    dateSpinner.setSelection(curPos);
                }
            }
        }

        if (getActivity() != null && getView() != null) {
            if (teams != null) {
                Spinner teamSpinner = (Spinner) getView().findViewById(R.id.spin_team);
                if (teamSpinner != null) {
                    ArrayList<String> stringArray = new ArrayList<String>();
                    int curPos = 0;

                    boolean curTeamEnabled = false;
                    // A team id of 0 means there is no current team, so the first team is
                    // selected.
                    if (curTeamId != 0) {
                        curTeamEnabled = true;
                    }

                    for (int j = 0; j < teams.size(); j++) {
                        TeamModel team = teams.get(j);
                        if (team != null) {
                            stringArray.add(team.getTeamName());

                            // Example: teams with ids 5, 9 and 12 and a curTeamId of 12 give
                            // curPos 2.
                            if (curTeamEnabled && team.getTeamId() == curTeamId) {
                                curPos = j;
                            }
                        }
                    }
                    SpinnerAdapter adapter = new SpinnerAdapter(getActivity(),
                            stringArray, 2);
                    teamSpinner.setAdapter(adapter);
                    teamSpinner.setSelection(curPos);
                }
            }
        }
    }

    /**
     * Draws only when response holds a body with error code 0. With updateSpinner true, the lists
     * and current selection are first copied from the reply into fields and the spinners are
     * rebuilt; with false the fields already held are reused. Each call sets the filter listener
     * again and clears and refills ll_content.
     */
    public void setView(boolean updateSpinner) {
        if (getActivity() != null && getView() != null) {
            if (response != null && response.getD() != null && response.getD().getErrorCode() == 0) {

                // For league type "3" the round spinner is hidden, but the filter task still reads
                // its selected position.
                if (leagueTypeId != null && leagueTypeId.equals("3")) {
                    getView().findViewById(R.id.spin_date).setVisibility(View.GONE);
                }

                Button btnFilter = (Button) getView().findViewById(R.id.btn_filter);
                if (btnFilter != null) {
                    // Compares the spinner selection with the current team and round and starts a
                    // filter request unless both match.
                    btnFilter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getView() != null) {
                                Spinner teamSpinner = (Spinner) getView().findViewById(R.id.spin_team);

                                boolean isSameTeam = false;
                                boolean isSameRound = false;

                                // When curTeamId is 0, isSameTeam stays false, so the click sends
                                // a request.
                                if (curTeamId != 0 && teams != null) {
                                    int curSelection = teamSpinner.getSelectedItemPosition();
                                    // The bounds check covers INVALID_POSITION (-1), which an
                                    // empty spinner returns.
                                    if (curSelection >= 0 && curSelection < teams.size()) {

                                        TeamModel model = teams.get(curSelection);
                                        if (model != null) {
                                            if (curTeamId == model.getTeamId()) {
                                                //same team
                                                isSameTeam = true;
                                            }
                                        }
                                    }
                                }

                                Spinner dateSpinner = (Spinner) getView().findViewById(R.id.spin_date);
                                if (curRound != null && curRound.equals("") && rounds != null) {
                                    int curSelection = dateSpinner.getSelectedItemPosition();

                                    if (curSelection >= 0 && curSelection < rounds.size()) {
                                        RoundListModel model = rounds.get(curSelection);

                                        if (model != null) {
                                            if (curRound.equals(model.getRoundName())) {
                                                //same round name
                                                isSameRound = true;
                                            }
                                        }
                                    }
                                }

                                // Example: the same team with isSameRound false still sends a
                                // request; the request is skipped only when both flags are true.
                                if (!isSameRound || !isSameTeam) {
                                    // The handle is stored so that onStop can cancel this request.
                                    mDoGetScoreHistoryByDate = new DoGetScoreHistorySortByDate().execute();
                                }
                            }
                        }
                    });
                }

                final LinearLayout ll_content = (LinearLayout) getView().findViewById(R.id.ll_content);
                if (ll_content != null) {

                    // Result carries the team and round lists and TeamScoreInfo. Without
                    // TeamScoreInfo the block is skipped, so the rows from the previous draw stay
                    // on screen.
                    ScoreHistoryModel scoreHistory = response.getD().getScoreHistoryModel();
                    if (scoreHistory != null && scoreHistory.getTeamScoreInfo() != null) {

                        // These fields are assigned before updateSpinner runs, because it reads
                        // them.
                        if (updateSpinner) {
                            rounds = scoreHistory.getLstRound();
                            teams = scoreHistory.getLstTeam();
                            curTeamId = scoreHistory.getCurrentTeamId();
                            curRound = scoreHistory.getCurrentRound();

                            //update spinner
                            updateSpinner();
                        }

                        // Clears the previous draw so that filtering again does not append to the
                        // old rows.
                        ll_content.removeAllViews();

                        boolean hasTotal = false;
                        ArrayList<PlayerModel> playerScores = scoreHistory.getTeamScoreInfo().getLstTeamScore();
                        if (scoreHistory.getTeamScoreInfo() != null) {
                            hasTotal = true;

                            if (playerScores == null) {
                                playerScores = new ArrayList<PlayerModel>();
                            }

                            // The total row is a PlayerModel built here that holds only the team's
                            // total and projected scores.
                            PlayerModel totalModel = new PlayerModel();
                            totalModel.setTotalScore(scoreHistory.getTeamScoreInfo().getTotalScore());
                            totalModel.setTotalProjScore(scoreHistory.getTeamScoreInfo().getTotalProjScore());

                            // Copying into a new list lets the total be appended without changing
                            // the list the model holds; otherwise each redraw from the cached
                            // response would add one more total row.
                            playerScores = new ArrayList<PlayerModel>(playerScores);
                            playerScores.add(totalModel);
                        }

                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        // Example: three players give four rows, indexes 0 to 2 for the players
                        // and 3 for the total.
                        for (int i = 0; i < playerScores.size(); i++) {
                            final View rowView = inflater.inflate(R.layout.score_history_row_view, null);

                            PlayerModel player = playerScores.get(i);
                            // A null entry still adds an unfilled row, because addView runs
                            // outside this check.
                            if (player != null) {
                                if (hasTotal && i == playerScores.size() - 1) {
                                    //total View
                                    setTeamScore(player, rowView, true, i);
                                } else {
                                    //player View
                                    setTeamScore(player, rowView, false, i);
                                }
                            }

                            ll_content.addView(rowView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills one freshly inflated row, either from a player or, when isTotalView is true, from the
     * total model. It then colours the row by the parity of pos using MyTeamFragment's
     * row-colouring helpers.
     */
    public void setTeamScore(PlayerModel player, View rowView, boolean isTotalView, int pos) {
        if (player != null) {
            if (rowView != null) {
                // The total row hides the type icon and the status area; player rows show both.
                if (isTotalView) {
                    rowView.findViewById(R.id.iv_type).setVisibility(View.GONE);
                    rowView.findViewById(R.id.ll_status).setVisibility(View.GONE);
                } else {
                    rowView.findViewById(R.id.iv_type).setVisibility(View.VISIBLE);
                    rowView.findViewById(R.id.ll_status).setVisibility(View.VISIBLE);
                }

                TextView playerName = ((TextView) rowView.findViewById(R.id.tv_player_name));
                if (playerName != null) {
                    if (isTotalView) {
                        playerName.setText("Total");
                        playerName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        playerName.setTextColor(UIUtils.getColor(getActivity(), R.color.black));
                    } else {
                        playerName.setText(player.getPlayerName());
                        playerName.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                        playerName.setTextColor(UIUtils.getColor(getActivity(), R.color.app_common_color));

                        // The name is clickable only when a profile value exists. That value is
                        // stored as the view's tag and read back in the listener.
                        if (player.getPlayerProfile() != null && !player.getPlayerProfile().equals("")) {
                            playerName.setTag(player.getPlayerProfile());
                            playerName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v != null) {
                                        try {
                                            // A missing tag makes toString throw; the catch below
                                            // logs this and the click does nothing.
                                            String tag = v.getTag().toString();
                                            if (tag != null) {
                                                UIUtils.setPlayerProfilePage(getActivity(), tag);
                                            }

                                        } catch (Exception ignored) {
                                            Logger.dump(ignored);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                TextView rank = (TextView) rowView.findViewById(R.id.tv_rank);
                if (rank != null) {
                    if (isTotalView) {
                        rank.setText("");
                    } else {
                        rank.setText("" + player.getRank());
                    }
                }

                TextView opp = (TextView) rowView.findViewById(R.id.tv_oppo);
                if (opp != null) {
                    // Builds the real team name followed by its opponents. Example: real team X
                    // with opponents [Y, Z] gives "X - Y,Z". An empty first opponent is skipped
                    // together with its " - " separator, so [empty, Z] gives "X,Z".
                    String name = "";
                    if (player.getRealTeamName() != null && !player.getRealTeamName().equals("")) {
                        name = player.getRealTeamName();
                    }

                    if (player.getOppTeamName() != null && player.getOppTeamName().size() > 0) {
                        for (int k = 0; k < player.getOppTeamName().size(); k++) {
                            String tempName = player.getOppTeamName().get(k);
                            if (tempName != null && !tempName.equals("")) {
                                if (k == 0) {
                                    name += " - " + tempName;
                                } else {
                                    name += "," + tempName;
                                }
                            }
                        }
                    }

                    opp.setText(name);
                }

                TextView actual = (TextView) rowView.findViewById(R.id.tv_actual);
                if (actual != null) {

                    // A score of zero is shown as "-"; any other value is printed as it is.
                    if (player.getTotalScore() == 0) {
                        actual.setText("-");
                    } else {
                        actual.setText("" + player.getTotalScore());
                    }
                }
                TextView proj = (TextView) rowView.findViewById(R.id.tv_proj);
                if (proj != null) {

                    // The projected score follows the same rule: zero shows "-", and any other
                    // value is printed.
                    if (player.getTotalProjScore() == 0) {
                        proj.setText("-");
                    } else {
                        proj.setText("" + player.getTotalProjScore());
                    }
                }

                ImageView iv_type = (ImageView) rowView.findViewById(R.id.iv_type);
                if (iv_type != null) {
                    // The image loader fills the view asynchronously, using the shared display
                    // options and listener from UIUtils.
                    ImageLoader lazyLoader = ImageLoader.getInstance();
                    lazyLoader.displayImage(player.getPlayerTypeImage(), iv_type, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
                }

                ImageView iv_user_icon = (ImageView) rowView.findViewById(R.id.iv_user_icon);
                if (iv_user_icon != null) {

                    // When there is no status image URL the icon is hidden rather than being
                    // loaded.
                    if (player.getPlayerStatusImage() == null || player.getPlayerStatusImage().equals("")) {
                        iv_user_icon.setVisibility(View.GONE);
                    } else {
                        ImageLoader lazyLoader = ImageLoader.getInstance();
                        lazyLoader.displayImage(player.getPlayerStatusImage(), iv_user_icon, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
                    }
                }

                // Even positions get the even colouring and odd positions the odd colouring; the
                // total row continues the same alternation. The false and 0 arguments are passed
                // through to MyTeamFragment unchanged.
                if (pos % 2 == 0) {
                    MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(), rowView, false, 0);
                } else {
                    MyTeamFragment.setOddColorOfPlayerRowView(getActivity(), rowView, false, 0);
                }
            }
        }
    }

    /**
     * Switches between the server message view and the main content based on the reply's error
     * code; with no response or no body, both views are left as they are.
     */
    public void setEmptyViewIfNeeded() {
        if (getView() != null) {
            if (getActivity() != null) {
                LinearLayout llEmptyView = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
                if (llEmptyView != null) {
                    if (response != null && response.getD() != null) {
                        // For this code the content is hidden and the empty view shows the title,
                        // message and action sent by the server.
                        if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
                            llEmptyView.setVisibility(View.VISIBLE);

                            LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
                            if (llMainContent != null) {
                                llMainContent.setVisibility(View.GONE);
                            }

                            UIUtils.setInnerEmptyView(getActivity(), llEmptyView, response.getD().getMessageTitle(), response.getD().getMessage(), response.getD().getActionId(), response.getD().getActionText());
                        } else {
                            // Every other code, success included, hides the empty view and shows
                            // the main content.
                            llEmptyView.setVisibility(View.GONE);

                            LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
                            if (llMainContent != null) {
                                llMainContent.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gson target for the history Result. Gson fills fields by name, so renaming any field stops
     * the matching JSON key from being parsed.
     */
    public class ScoreHistoryModel {
        ArrayList<TeamModel> lstTeam;
        ArrayList<RoundListModel> lstRound;
        int CurrentTeamId;

        public ArrayList<TeamModel> getLstTeam() {
            return lstTeam;
        }

        public ArrayList<RoundListModel> getLstRound() {
            return lstRound;
        }

        public int getCurrentTeamId() {
            return CurrentTeamId;
        }

        String CurrentRound;
        TeamScoreInfoModel TeamScoreInfo;

        public String getCurrentRound() {
            return CurrentRound;
        }

        /**
         * Called by the filter task so that updateSpinner preselects the round that was just
         * requested.
         */
        public void setCurrentRound(String currentRound) {
            CurrentRound = currentRound;
        }

        /**
         * Called by the filter task so that updateSpinner preselects the team that was just
         * requested.
         */
        public void setCurrentTeamId(int currentTeamId) {
            CurrentTeamId = currentTeamId;
        }

        public TeamScoreInfoModel getTeamScoreInfo() {
            return TeamScoreInfo;
        }

        /**
         * Used by the filter task to replace only the displayed scores while keeping the team and
         * round lists.
         */
        public void setTeamScoreInfo(TeamScoreInfoModel teamScoreInfo) {
            TeamScoreInfo = teamScoreInfo;
        }
    }

    /**
     * Body of a full-history reply. An ErrorCode of 0 is the success value the callers check, and
     * the message fields feed the empty view or a toast.
     */
    public class ScoreHistoryBodyContent {
        private ScoreHistoryModel Result;

        private int ErrorCode;
        private String Message;
        private String MessageTitle;
        private int ActionId;
        private String ActionText;

        public ScoreHistoryModel getScoreHistoryModel() {
            return Result;
        }


        public int getErrorCode() {
            return ErrorCode;
        }

        public String getMessage() {
            return Message;
        }

        public String getMessageTitle() {
            return MessageTitle;
        }

        public int getActionId() {
            return ActionId;
        }

        public String getActionText() {
            return ActionText;
        }
    }

    /**
     * Top level of the reply; Gson reads the body from the key d.
     */
    public class ScoreHistoryResponseModel {
        private ScoreHistoryBodyContent d;

        public ScoreHistoryBodyContent getD() {
            return d;
        }


        public ScoreHistoryResponseModel() {
        }

        public ScoreHistoryResponseModel(ScoreHistoryBodyContent d) {
            this.d = d;
        }


        /**
         * Used as a factory: a throwaway instance makes the call and the parsed object is
         * returned. Any exception from the request or from parsing is logged and gives null, which
         * the caller reports as a connection failure. It is called only from doInBackground, off
         * the main thread.
         */
        public ScoreHistoryResponseModel doGetScoreHistory(Context mContext, String leagueId, String tournamentId, String userId) {
            ScoreHistoryResponseModel response = null;
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "leaguescorehistory");
                params.put("tournamentid", tournamentId);
                params.put("userid", userId);
                params.put("leagueid", leagueId);


                String json = RestJsonClient.getServerData(mContext, params);
                response = new Gson().fromJson(json, ScoreHistoryResponseModel.class);

            } catch (Exception e) {
                Logger.dump(e);
            }

            return response;
        }

    }


    /**
     * Body of a filter reply; its Result is only the team score info, with no team list, round
     * list or current selection.
     */
    public class ScoreHistorySortByDateBodyContent {
        private TeamScoreInfoModel Result;

        private int ErrorCode;
        private String Message;
        private int ActionId;
        private String ActionText;

        public TeamScoreInfoModel getResult() {
            return Result;
        }


        public int getErrorCode() {
            return ErrorCode;
        }

        public String getMessage() {
            return Message;
        }

        public int getActionId() {
            return ActionId;
        }

        public String getActionText() {
            return ActionText;
        }
    }

    public class ScoreHistorySortByDateBodyResponseModel {
        private ScoreHistorySortByDateBodyContent d;

        public ScoreHistorySortByDateBodyContent getD() {
            return d;
        }


        public ScoreHistorySortByDateBodyResponseModel() {
        }

        public ScoreHistorySortByDateBodyResponseModel(ScoreHistorySortByDateBodyContent d) {
            this.d = d;
        }


        /**
         * teamId is sent as text and is 0 when the spinner gave no valid team; roundKey is null
         * when no round was read.
         */
        public ScoreHistorySortByDateBodyResponseModel doGetScoreHistorySortByDate(Context mContext, String leagueId, String tournamentId, String userId, int teamId, String roundKey) {
            ScoreHistorySortByDateBodyResponseModel response = null;
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "leagueteamscorebydate");
                params.put("tournamentid", tournamentId);
                params.put("userid", userId);
                params.put("leagueid", leagueId);
                params.put("teamid", "" + teamId);
                params.put("roundkey", roundKey);


                String json = RestJsonClient.getServerData(mContext, params);
                response = new Gson().fromJson(json, ScoreHistorySortByDateBodyResponseModel.class);

            } catch (Exception e) {
                Logger.dump(e);
            }

            return response;
        }

    }

    /**
     * Fetches the full history. It writes the fragment's response field on the background thread
     * and reads it in onPostExecute on the main thread.
     */
    public class DoGetScoreHistory extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If the fragment has been detached, getActivity is null, nothing is fetched and
            // response keeps its earlier value.
            if (getActivity() != null) {
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    String userId = "" + model.getUserID();
                    response = new ScoreHistoryResponseModel().doGetScoreHistory(getActivity(), leagueId, tournamentId, userId);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs only for a task that was not cancelled, so the dialog is hidden
            // here on the normal path and in onStop on the cancel path.
            UIUtils.hideProgressDialogBox(this);
            if (response != null) {
                // Success draws the rows and rebuilds the spinners. The message code is left to
                // setEmptyViewIfNeeded, and every other code shows the server message as a toast.
                if (response.getD().getErrorCode() == 0) {
                    setView(true);
                } else if (response.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
                    Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
                }
                setEmptyViewIfNeeded();

            } else {
                // A null response means no request was made or the request failed.
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches one team's scores for one round and puts them into the cached full-history response.
     */
    public class DoGetScoreHistorySortByDate extends AsyncTask<Void, Void, Void> {

        ScoreHistorySortByDateBodyResponseModel res;
        int selectedTeamId;
        String selectedRoundId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);

            // The spinner positions are read here on the main thread, because doInBackground must
            // not touch views.
            if (getView() != null) {
                Spinner teamSpinner = (Spinner) getView().findViewById(R.id.spin_team);

                if (teams != null) {
                    int curSelection = teamSpinner.getSelectedItemPosition();
                    if (curSelection >= 0 && curSelection < teams.size()) {
                        TeamModel model = teams.get(curSelection);
                        if (model != null) {
                            // selectedTeamId stays 0 when no valid team position is selected.
                            selectedTeamId = model.getTeamId();
                        }
                    }
                }

                Spinner dateSpinner = (Spinner) getView().findViewById(R.id.spin_date);
                if (rounds != null) {

                    int curSelection = dateSpinner.getSelectedItemPosition();
                    if (curSelection >= 0 && curSelection < rounds.size()) {
                        RoundListModel model = rounds.get(curSelection);
                        if (model != null) {
                            // Stays null when no valid round position is selected, for example
                            // when the round list is empty.
                            selectedRoundId = model.getRoundKey();
                        }
                    }
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (getActivity() != null) {
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    String userId = "" + model.getUserID();
                    res = new ScoreHistorySortByDateBodyResponseModel().doGetScoreHistorySortByDate(getActivity(), leagueId, tournamentId, userId, selectedTeamId, selectedRoundId);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            UIUtils.hideProgressDialogBox(this);

            if (res != null) {
                // On success the cached team and round lists are kept, and only the score info and
                // the current selection are replaced.
                if (res.getD().getErrorCode() == 0) {

                    if (response == null) {
                        response = new ScoreHistoryResponseModel();
                    }

                    // Storing the requested team and round key as current makes setView(true)
                    // reselect them in the rebuilt spinners.
                    response.getD().getScoreHistoryModel().setCurrentTeamId(selectedTeamId);
                    response.getD().getScoreHistoryModel().setCurrentRound(selectedRoundId);

                    response.getD().getScoreHistoryModel().setTeamScoreInfo(res.getD().getResult());
                    setView(true);
                } else {
                    // Any other error code shows only a toast, and the previous rows stay on
                    // screen.
                    Toast.makeText(getActivity(), res.getD().getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}

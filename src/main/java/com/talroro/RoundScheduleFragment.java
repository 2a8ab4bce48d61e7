/*
 * Shows the schedule of one league's rounds: a header spinner lists the rounds, and the body lists
 * the selected round's dates, fan matches and matches as views built in code. On the first resume,
 * DoGetRoundScheduleList fetches the round list with the current round's info into the shared
 * response field, and its onPostExecute calls setView and setEmptyViewIfNeeded. setView fills the
 * spinner, selects the entry whose round key matches the round info, and attaches a listener.
 * Choosing a different round starts DoGetRoundInfo, which writes the fetched round into the cached
 * response and redraws only the body through updateBodyContent. onStop cancels whichever task is
 * still running.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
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

import com.talroro.app.ApiConstants;
import com.talroro.app.CustomFontTextView;
import com.talroro.app.FanMatchModel;
import com.talroro.app.MatchModel;
import com.talroro.app.RoundInfoModel;
import com.talroro.app.RoundListModel;
import com.talroro.app.RoundScheduleModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class RoundScheduleFragment extends Fragment {
    int columnPerRow = 4;
    int size = 20;
    int rowPerColumn = 6;
    int heightPerCell = 50;
    /**
     * Raised to 15 in onActivityCreated when UIUtils reports a tablet.
     */
    int textSize = 9;
    /**
     * Each running task is kept in a field so onStop can cancel it and dismiss its progress
     * dialog; execute() returns the task itself, which is what gets stored.
     */
    public AsyncTask<Void, Void, Void> mDoGetRoundScheduleList;
    public AsyncTask<Void, Void, Void> mDoGetRoundInfo;
    /**
     * Cached main response, assigned on the background thread of DoGetRoundScheduleList; it stays
     * null until that fetch succeeds, or for good if no user model exists. DoGetRoundInfo replaces
     * its round info after each successful round fetch, and every redraw after that point reads
     * from it.
     */
    RoundScheduleModel.RoundScheduleMainResponse response = null;
    public String leagueId = null, tournamentId = null;
    public int leagueModelId;
    /**
     * Index into the round list of the round currently shown. setView derives it from the cached
     * round info, the spinner listener overwrites it before starting a fetch, and DoGetRoundInfo
     * reads it with a range check. If no round key matches, it keeps its previous value, which
     * starts at 0.
     */
    public int selectedRoundPosition;

    /**
     * Sets the identifiers directly on the fields; both fetch tasks pass leagueId and tournamentId
     * unchanged to the server calls.
     */
    public static RoundScheduleFragment newInstance(String leagueId, String tournamentId, int leagueModelId) {
        RoundScheduleFragment f = new RoundScheduleFragment();
        f.leagueId = leagueId;
        f.tournamentId = tournamentId;
        f.leagueModelId = leagueModelId;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.round_schedule_view, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The retained instance keeps the cached response when the activity is recreated, so
        // onResume takes its cached branch instead of refetching. The options-menu flag makes
        // onPrepareOptionsMenu run, which reapplies the header title and spinner.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        if(getActivity()!=null && UIUtils.isTablet(getActivity())){
            textSize = 15;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume fetches. Later resumes only rebuild the spinner, body and empty view
        // from the cached response.
        if (response == null) {
            mDoGetRoundScheduleList = new DoGetRoundScheduleList().execute();
        } else {
            setView();
            setEmptyViewIfNeeded();
        }

        // Runs in both branches, so the spinner that onStop hid becomes visible again on every
        // resume.
        setCustomView();

    }

    @Override
    public void onStop() {
        super.onStop();

        // The spinner is hidden when the fragment stops; setCustomView makes it visible again on
        // the next resume or menu preparation.
        if(getActivity()!=null) {
            View customView = getActivity().getActionBar().getCustomView();

            if (customView != null) {
                final Spinner menu = (Spinner) customView.findViewById(R.id.spin_menu);
                menu.setVisibility(View.GONE);
            }
        }

        // AsyncTask does not call onPostExecute for a cancelled task, so that method never hides
        // the progress dialog; it must be hidden here. cancel(true) also interrupts the background
        // thread.
        if(mDoGetRoundInfo != null && mDoGetRoundInfo.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetRoundInfo.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetRoundInfo);
        }

        if(mDoGetRoundScheduleList != null && mDoGetRoundScheduleList.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetRoundScheduleList.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetRoundScheduleList);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        setCustomView();
    }

    /**
     * Sets the header title and shows the round spinner in the action bar's custom view. Any
     * exception, including one thrown when the action bar is missing, is caught and ignored, so
     * callers never fail here.
     */
    public void setCustomView(){
        try {
            if (getActivity() != null) {
                View customView = getActivity().getActionBar().getCustomView();

                if (customView != null) {
                    TextView title = (TextView) customView.findViewById(R.id.tv_header_title);
                    if (title != null) {
                        title.setText(getActivity().getResources().getString(R.string.round_schedule_page_title));
                    }

                    final Spinner menu = (Spinner) customView.findViewById(R.id.spin_menu);
                    menu.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Does nothing until the response and its result exist. When the result has no round list, the
     * spinner is left untouched but the body is still drawn from the round info.
     */
    public void setView() {
        if (response != null) {
            if(response.getD() != null && response.getD().getResult() != null) {
                ArrayList<RoundListModel> listRounds = response.getD().getResult().getLstRound();
                if (listRounds != null) {

                    UIUtils.setRoundListToHeaderSpinner(getActivity(), getActivity().getActionBar().getCustomView(), listRounds);

                    if(getActivity() != null) {
                        View customView = getActivity().getActionBar().getCustomView();

                        if (customView != null) {
                            final Spinner menu = (Spinner) customView.findViewById(R.id.spin_menu);

                            if(response.getD().getResult() != null){
                                ArrayList<RoundListModel> roundLists = response.getD().getResult().getLstRound();

                                RoundInfoModel infoModel = response.getD().getResult().getRoundInfo();

                                // Finds the index whose round key equals that of the current round
                                // info. For example, with round keys A, B and C and info for B,
                                // the position becomes 1. The loop stops at the first match.
                                for(int i = 0; i < roundLists.size(); i++){
                                    RoundListModel indexRound = roundLists.get(i);
                                    if(indexRound != null && infoModel != null && indexRound.getRoundKey().equals(infoModel.getRoundKey())){
                                        selectedRoundPosition = i;
                                        break;
                                    }
                                }
                            }

                            // Spinner can report the current selection to a new listener after
                            // layout. Because that position equals selectedRoundPosition, the
                            // check in the listener ignores it and no fetch starts.
                            menu.setSelection(selectedRoundPosition);

                            menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Only a real change of round triggers a fetch. The index is
                                    // stored before the task starts because DoGetRoundInfo reads
                                    // the field rather than a parameter.
                                    if(position != selectedRoundPosition) {
                                        selectedRoundPosition = position;

                                        mDoGetRoundInfo = new DoGetRoundInfo().
                                                execute();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                    }
                }

                // After a successful DoGetRoundInfo, this round info is the most recently fetched
                // round, so a resume redraws the same round the spinner shows.
                updateBodyContent(response.getD().getResult().getRoundInfo());
            }
        }
    }

    /**
     * Clears the content container and rebuilds it with up to two sections. The first is a "Team
     * vs Team" header with one row per fan match: team 1 on the left, a 40×30 dp vs image, and
     * team 2 on the right. The second is a "Matches" header with rows of date, team 1 vs team 2,
     * and location. A null or empty list leaves out that section and its header. It returns
     * without drawing if the info is null or the view is gone.
     */
    public void updateBodyContent(RoundInfoModel infoModel){
        if(infoModel != null && getView() != null){
            TextView end_date = (TextView)getView().findViewById(R.id.tv_end_date);
            if(end_date != null){
                end_date.setText(infoModel.getEndDate());
            }

            TextView start_date = (TextView)getView().findViewById(R.id.tv_start_date);
            if(start_date != null){
                start_date.setText(infoModel.getStartDate());
            }

            LinearLayout content = (LinearLayout)getView().findViewById(R.id.ll_content);
            if(content != null){
                // Every resume and every round change calls this method, so the old rows must be
                // removed or they would pile up.
                content.removeAllViews();

                // Converts dp to pixels for the device density so the spacing looks the same on
                // every screen.
                int padding15dp = UIUtils.dpToPx(getActivity(), 15),
                padding10dp = UIUtils.dpToPx(getActivity(), 10),
                        padding5dp = UIUtils.dpToPx(getActivity(), 5);
                content.setPadding(0, padding15dp, 0, padding15dp);

                ArrayList<FanMatchModel> fanMatchModels = infoModel.getLstFanMatch();
                if(fanMatchModels != null && fanMatchModels.size() > 0){
                    CustomFontTextView textMatches = new CustomFontTextView(getActivity());
                    textMatches.setText("Team vs Team");
                    textMatches.setPadding(padding10dp, padding10dp, 0, padding5dp);
                    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textMatches.setLayoutParams(textLayoutParams);
                    textMatches.setGravity(Gravity.LEFT);
                    textMatches.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textMatches.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
                    textMatches.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
                    content.addView(textMatches);

                    for(int i = 0; i < fanMatchModels.size(); i++){
                        FanMatchModel data = fanMatchModels.get(i);
                        if(data != null){
                            LinearLayout ll_horizontal = new LinearLayout(getActivity());
                            ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
                            ll_horizontal.setPadding(padding10dp, padding10dp, padding10dp, padding10dp);
                            LinearLayout.LayoutParams ll_h = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ll_horizontal.setLayoutParams(ll_h);

                            // Rows alternate white and light backgrounds, starting with white at
                            // index 0. A skipped null entry still counts for parity, so the rows
                            // on either side of it get the same colour.
                            if(i%2 == 0){
                                ll_horizontal.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.white));
                            }else{
                                ll_horizontal.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
                            }

                            // Zero width with weight 1 makes the two team columns share equally
                            // the row width left after the fixed-width image. The same params
                            // object is reused for both columns.
                            LinearLayout.LayoutParams ll_h_equal = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ll_h_equal.weight = 1;

                            // Zero height with weight 1 makes the name and the score split their
                            // column's height equally.
                            LinearLayout.LayoutParams ll_v = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                            ll_v.weight = 1;

                            LinearLayout ll_vertical_first = new LinearLayout(getActivity());
                            ll_vertical_first.setOrientation(LinearLayout.VERTICAL);
                            ll_vertical_first.setLayoutParams(ll_h_equal);

                            CustomFontTextView team1Name = new CustomFontTextView(getActivity());
                            team1Name.setText(data.getTeam1Name());
                            team1Name.setLayoutParams(ll_v);
                            team1Name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            team1Name.setGravity(Gravity.LEFT);
                            team1Name.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
                            team1Name.setSingleLine();

                            CustomFontTextView team1Score = new CustomFontTextView(getActivity());
                            // String concatenation turns the score into text before it is set.
                            team1Score.setText(data.getTeam1Score() + "");
                            team1Score.setLayoutParams(ll_v);
                            team1Score.setGravity(Gravity.LEFT);
                            team1Score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            team1Score.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
                            team1Score.setSingleLine();

                            ll_vertical_first.addView(team1Name);
                            ll_vertical_first.addView(team1Score);

                            ImageView imageView = new ImageView(getActivity());
                            int whParams = UIUtils.dpToPx(getActivity(), 30);
                            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(UIUtils.dpToPx(getActivity(), 40), whParams);
                            imageView.setLayoutParams(imageParams);
                            imageView.setBackgroundResource(R.drawable.vs);

                            LinearLayout ll_vertical_last = new LinearLayout(getActivity());
                            ll_vertical_last.setOrientation(LinearLayout.VERTICAL);
                            ll_vertical_last.setLayoutParams(ll_h_equal);

                            CustomFontTextView team2Name = new CustomFontTextView(getActivity());
                            team2Name.setText(data.getTeam2Name());
                            team2Name.setLayoutParams(ll_v);
                            team2Name.setGravity(Gravity.RIGHT);
                            team2Name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            team2Name.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
                            team2Name.setSingleLine();

                            CustomFontTextView team2Score = new CustomFontTextView(getActivity());
                            team2Score.setText(data.getTeam2Score() + "");
                            team2Score.setLayoutParams(ll_v);
                            team2Score.setGravity(Gravity.RIGHT);
                            team2Score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            team2Score.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
                            team2Score.setSingleLine();

                            ll_vertical_last.addView(team2Name);
                            ll_vertical_last.addView(team2Score);

                            ll_horizontal.addView(ll_vertical_first);
                            ll_horizontal.addView(imageView);
                            ll_horizontal.addView(ll_vertical_last);

                            content.addView(ll_horizontal);
                        }
                    }
                }

                ArrayList<MatchModel> matchModels = infoModel.getLstMatch();
                if(matchModels != null && matchModels.size() > 0){
                    CustomFontTextView textMatches = new CustomFontTextView(getActivity());
                    textMatches.setText("Matches");
                    textMatches.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textMatches.setPadding(padding10dp, padding10dp, 0, padding5dp);
                    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The top margin separates this section from the fan-match section above it.
                    textLayoutParams.topMargin = padding15dp;
                    textMatches.setLayoutParams(textLayoutParams);
                    textMatches.setGravity(Gravity.LEFT);
                    textMatches.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
                    textMatches.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
                    content.addView(textMatches);

                    for(int i = 0; i < matchModels.size(); i++){
                        MatchModel data = matchModels.get(i);
                        if(data != null){
                            LinearLayout ll_horizontal = new LinearLayout(getActivity());
                            ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
                            ll_horizontal.setPadding(padding10dp, padding10dp, padding10dp, padding10dp);
                            
                            if(i%2 == 0){
                                ll_horizontal.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.white));
                            }else{
                                ll_horizontal.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
                            }

                            // The date, the team block and the place each get weight 1, so each
                            // takes a third of the row width after padding.
                            LinearLayout.LayoutParams ll_h_equal = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ll_h_equal.weight = 1;

                            CustomFontTextView date = new CustomFontTextView(getActivity());
                            date.setText(data.getMatchDate());
                            date.setLayoutParams(ll_h_equal);
                            date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            date.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
                            date.setGravity(Gravity.LEFT);
                            date.setSingleLine();

                            // The two team names and the separator share the middle third and keep
                            // their natural widths inside it; the separator uses a different
                            // colour.
                            LinearLayout ll_center_horizontal = new LinearLayout(getActivity());
                            ll_center_horizontal.setOrientation(LinearLayout.HORIZONTAL);
                            ll_center_horizontal.setLayoutParams(ll_h_equal);

                            CustomFontTextView first = new CustomFontTextView(getActivity());
                            first.setText(data.getTeam1Name());
                            first.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            first.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));

                            CustomFontTextView second = new CustomFontTextView(getActivity());
                            second.setText(" vs ");
                            second.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            second.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));

                            CustomFontTextView third = new CustomFontTextView(getActivity());
                            third.setText(data.getTeam2Name());
                            third.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            third.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));

                            ll_center_horizontal.addView(first);
                            ll_center_horizontal.addView(second);
                            ll_center_horizontal.addView(third);

                            CustomFontTextView place = new CustomFontTextView(getActivity());
                            place.setText(data.getMatchLocation());
                            place.setLayoutParams(ll_h_equal);
                            place.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            place.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
                            place.setSingleLine();

                            ll_horizontal.addView(date);
                            ll_horizontal.addView(ll_center_horizontal);
                            ll_horizontal.addView(place);

                            content.addView(ll_horizontal);
                        }
                    }
                }

            }
        }
    }

    /**
     * When the response's error code equals ApiConstants.ERROR_CODE_HANDLE_MESSAGE, hides the main
     * content and fills the empty view with the server's title, message and action. Any other code
     * restores the main content. If the response or its D part is null, the visibility set in the
     * layout stays as it is.
     */
    public void setEmptyViewIfNeeded() {
        if (getView() != null && getActivity() != null) {
            LinearLayout llEmptyView = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
            if (llEmptyView != null && response != null && response.getD() != null) {
                if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
                    llEmptyView.setVisibility(View.VISIBLE);
                    LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
                    if (llMainContent != null) {
                        llMainContent.setVisibility(View.GONE);
                    }

                    UIUtils.setInnerEmptyView(getActivity(), llEmptyView, response.getD().getMessageTitle(),
                            response.getD().getMessage(), response.getD().getActionId(), response.getD().getActionText());
                } else {
                    llEmptyView.setVisibility(View.GONE);
                    LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
                    if (llMainContent != null) {
                        llMainContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shows a progress dialog on the UI thread, fetches the schedule in the background, and then
     * draws or reports the result. The response field is written from the worker thread and read
     * in onPostExecute.
     */
    public class DoGetRoundScheduleList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), DoGetRoundScheduleList.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The fragment may detach while the task is queued, so the activity is checked before
            // it is used as a context.
            if (getActivity() != null) {
                String userId = null;
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    userId = model.getUserID() + "";
                    // With no stored user model the fetch is skipped, response stays null, and
                    // onPostExecute shows the connection-failure toast.
                    response = new RoundScheduleModel().getRoundScheduleList(getActivity(), leagueId, tournamentId, userId);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            UIUtils.hideProgressDialogBox(DoGetRoundScheduleList.this);

            if (response != null) {
                // Error code 0 draws the view. The handle-message code shows no toast, because
                // setEmptyViewIfNeeded below presents the message. Any other code shows the server
                // message as a toast.
                if (response.getD().getErrorCode() == 0) {
                    setView();
                } else {
                    if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {

                    } else {
                        Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                // Runs for every non-null response, so the empty view or the main content is
                // switched to match this response's error code.
                setEmptyViewIfNeeded();
            } else {
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Fetches the info for the round at selectedRoundPosition and, on success, folds it into the
     * cached response. On failure it calls setView, which returns the spinner to the round already
     * shown.
     */
    public class DoGetRoundInfo extends AsyncTask<Void, Void, Void> {
        private RoundScheduleModel.RoundScheduleInfoBodyResponse res;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), DoGetRoundInfo.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (getActivity() != null) {
                String userId = null;
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    userId = model.getUserID() + "";

                    // Reads the shared response, which must already be non-null. The listener that
                    // starts this task is attached only by setView, and setView returns at once
                    // when response is null.
                    if(response.getD().getResult() != null){
                        ArrayList<RoundListModel> roundLists = response.getD().getResult().getLstRound();
                        if(roundLists != null) {
                            // Guards the index before get(). For a list of 3 rounds, only
                            // positions 0 to 2 go through. res stays null when the index is out of
                            // range, the entry is null or there is no user model, and each of
                            // these ends in the connection-failure toast.
                            if(selectedRoundPosition > -1 && selectedRoundPosition < roundLists.size()) {
                                RoundListModel indexListModel = roundLists.get(selectedRoundPosition);
                                if (indexListModel != null) {
                                    res = new RoundScheduleModel().getRoundInfo(getActivity(), leagueId, tournamentId, userId, roundLists.get(selectedRoundPosition).getRoundKey());
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            UIUtils.hideProgressDialogBox(DoGetRoundInfo.this);

            if (res != null) {
                if (res.getD().getErrorCode() == 0) {
                    // Storing the new round in the cached response lets a later setView or resume
                    // match the spinner to this round by key.
                    response.getD().getResult().setRoundInfo(res.getD().getResult());
                    updateBodyContent(res.getD().getResult());
                } else {
                    Toast.makeText(getActivity(), res.getD().getMessage(), Toast.LENGTH_LONG).show();
                    // setView recomputes the position from the cached round info. For example, if
                    // round 2 is picked while round 1 is shown and the fetch fails, the spinner
                    // goes back to index 1.
                    setView();
                }
            } else {
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                setView();
            }
        }
    }
}

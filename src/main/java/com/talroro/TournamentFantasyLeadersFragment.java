/*
 * Shows a fantasy leaderboard for one tournament and league in a dialog fragment. It starts from a
 * LeadershipBoardListModel passed to newInstance and refreshes it from the server through two
 * AsyncTasks. setView, run from onActivityCreated, builds the header note, the round spinner and
 * the leaderboard list from that model. When tournamentTypeId is 1 and leagueTypeId is "2", a
 * refresh or a spinner change loads only the selected round's entries through
 * DoGetLeaderBoardByRound; any other combination reloads the whole model through
 * DoGetLeadershipBoardInfo. Both tasks write back into the shared leadershipBoardListModel on the
 * main thread and then rebuild the list adapter.
 */
package com.talroro;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.LeadershipBoardListModel;
import com.talroro.app.RoundScheduleModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class TournamentFantasyLeadersFragment extends DialogFragment {
    /**
     * Current board data. DoGetLeadershipBoardInfo replaces it whole, while
     * DoGetLeaderBoardByRound only swaps its entry list, so the round list stays intact.
     */
    LeadershipBoardListModel leadershipBoardListModel;
    /**
     * leagueTypeId is compared as a string against "1" and "2" with equals, and that check runs
     * only after tournamentTypeId == 1 short-circuits, so it must be non-null whenever the
     * tournament type is 1.
     */
    String leagueId,leagueTypeId,tournamentId;
    /**
     * selectedRoundPosition indexes getLstH2HRound; it stays at its default of 0 until
     * updateSpinnerView finds the model's current round.
     */
    int tournamentTypeId,leagueTypeSelected,selectedRoundPosition;
    /**
     * Round number as text for the by-round request; null means no valid round is selected, and
     * every caller then skips the request.
     */
    String selectedRoundNo;
    /**
     * References are kept so that a running load can be cancelled and its progress dialog
     * dismissed before a new one starts.
     */
    AsyncTask<Void, Void, Void> mDoGetLeadershipBoardInfo;
    AsyncTask<Void, Void, Void> mDoGetLeaderBoardByRound;

    SpinnerAdapter roundAdapter;

    /**
     * Fields are set directly on the new instance rather than through an arguments Bundle, so
     * every value here is already in place when onActivityCreated calls setView.
     */
    public static TournamentFantasyLeadersFragment newInstance(LeadershipBoardListModel leadershipBoardListModel,String tournamentId,int tournamentTypeId,String leagueId,String leagueTypeId) {
        TournamentFantasyLeadersFragment fragment = new TournamentFantasyLeadersFragment();
        fragment.leadershipBoardListModel=leadershipBoardListModel;
        fragment.tournamentId=tournamentId;
        fragment.tournamentTypeId=tournamentTypeId;
        fragment.leagueId=leagueId;
        fragment.leagueTypeId=leagueTypeId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tournament_fantasy_leaders_view, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setView();
    }
    /**
     * Shows the refresh icon in the activity's custom action bar view and wires it to the same
     * reload rule as tv_leadership_refresh; onStop hides the icon again. Any exception, including
     * one from a null ActionBar, is swallowed.
     */
    public void updateOptionsMenu(){
        try {
            if(getActivity()!=null) {
                android.app.ActionBar mActionBar = getActivity().getActionBar();
                View mCustomView = mActionBar.getCustomView();
                if(mCustomView!=null) {
                    ImageView iv_refresh = (ImageView) mCustomView.findViewById(R.id.iv_refresh);
                    if (iv_refresh != null) {
                        iv_refresh.setVisibility(View.VISIBLE);
                        iv_refresh.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(getActivity()!=null) {
                                    // Round-based league case: the stored spinner position is
                                    // turned back into a round number before reloading, e.g.
                                    // position 1 over rounds numbered 4, 5, 6 gives
                                    // selectedRoundNo "5".
                                    if (tournamentTypeId == 1 && leagueTypeId.equals("2")) {
                                        selectedRoundNo=null;
                                        // The null and bounds checks leave selectedRoundNo null
                                        // for a missing round list, an out-of-range position or a
                                        // null entry, and that suppresses the request below.
                                        if(leadershipBoardListModel!=null && leadershipBoardListModel.getLstH2HRound()!=null && selectedRoundPosition<leadershipBoardListModel.getLstH2HRound().size()) {
                                            RoundScheduleModel indexRound=leadershipBoardListModel.getLstH2HRound().get(selectedRoundPosition);
                                            if(indexRound!=null){
                                                selectedRoundNo=indexRound.getRoundNo()+"";
                                            }
                                        }
                                        if(selectedRoundNo!=null) {
                                            // Cancels any load still running and closes its
                                            // dialog, so only one by-round request and one dialog
                                            // are active at a time.
                                            if (mDoGetLeaderBoardByRound != null && mDoGetLeaderBoardByRound.getStatus() == AsyncTask.Status.RUNNING) {
                                                mDoGetLeaderBoardByRound.cancel(true);
                                            }
                                            UIUtils.hideProgressDialogBox(mDoGetLeaderBoardByRound);
                                            mDoGetLeaderBoardByRound = new DoGetLeaderBoardByRound().execute();
                                        }
                                    }else{
                                        // Every other tournament and league type refetches the
                                        // whole board, including its rounds.
                                        if (mDoGetLeadershipBoardInfo != null && mDoGetLeadershipBoardInfo.getStatus() == AsyncTask.Status.RUNNING) {
                                            mDoGetLeadershipBoardInfo.cancel(true);
                                        }
                                        UIUtils.hideProgressDialogBox(mDoGetLeadershipBoardInfo);
                                        mDoGetLeadershipBoardInfo = new DoGetLeadershipBoardInfo().execute();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the by-round task is cancelled here. Its dialog is closed explicitly because a
        // cancelled AsyncTask gets onCancelled instead of onPostExecute, where the dialog would
        // otherwise be hidden.
        if (mDoGetLeaderBoardByRound != null && mDoGetLeaderBoardByRound.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetLeaderBoardByRound.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetLeaderBoardByRound);
        }
        // Hides the action bar refresh icon that updateOptionsMenu made visible; exceptions are
        // logged rather than thrown.
        try {
            if(getActivity()!=null) {
                android.app.ActionBar mActionBar = getActivity().getActionBar();
                View mCustomView = mActionBar.getCustomView();
                if(mCustomView!=null) {
                    ImageView iv_refresh = (ImageView) mCustomView.findViewById(R.id.iv_refresh);
                    if (iv_refresh != null) {
                        iv_refresh.setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){
            Logger.dump(e);
        }
    }

    /**
     * Does nothing until both the activity and the view exist. A null model hides the whole
     * ll_main container; otherwise the header, refresh link, spinner and list are all built from
     * the model.
     */
    public void setView(){
        if(getActivity()!=null && getView()!=null){
            if(leadershipBoardListModel==null){
                getView().findViewById(R.id.ll_main).setVisibility(View.GONE);
            }else{
                getView().findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
                TextView tvNote=(TextView)getView().findViewById(R.id.tv_header_note);
                if(tvNote!=null){
                    // The header starts hidden and is shown only for tournament type 1 with league
                    // type "2" (per-round ranking) or "1" (cumulative ranking).
                    getView().findViewById(R.id.ll_header).setVisibility(View.GONE);
                    if(tournamentTypeId==1){
                        if(leagueTypeId.equals("2")){
                            getView().findViewById(R.id.ll_header).setVisibility(View.VISIBLE);
                            tvNote.setText("1. highest points per Round");
                        }else if(leagueTypeId.equals("1")){
                            getView().findViewById(R.id.ll_header).setVisibility(View.VISIBLE);
                            tvNote.setText("* Accumulate Highest Points at the end of the tournament");
                        }
                    }
                }
                TextView tv_leadership_refresh=(TextView)getView().findViewById(R.id.tv_leadership_refresh);
                if(tv_leadership_refresh!=null){
                    // Same reload rule as the action bar refresh icon: by round for type 1 with
                    // league "2", a full reload otherwise.
                    tv_leadership_refresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tournamentTypeId == 1 && leagueTypeId.equals("2")) {
                                selectedRoundNo=null;
                                if(leadershipBoardListModel!=null && leadershipBoardListModel.getLstH2HRound()!=null && selectedRoundPosition<leadershipBoardListModel.getLstH2HRound().size()) {
                                    RoundScheduleModel indexRound=leadershipBoardListModel.getLstH2HRound().get(selectedRoundPosition);
                                    if(indexRound!=null){
                                        selectedRoundNo=indexRound.getRoundNo()+"";
                                    }
                                }
                                if(selectedRoundNo!=null) {
                                    if (mDoGetLeaderBoardByRound != null && mDoGetLeaderBoardByRound.getStatus() == AsyncTask.Status.RUNNING) {
                                        mDoGetLeaderBoardByRound.cancel(true);
                                    }
                                    UIUtils.hideProgressDialogBox(mDoGetLeaderBoardByRound);
                                    mDoGetLeaderBoardByRound = new DoGetLeaderBoardByRound().execute();
                                }
                            } else {
                                if (mDoGetLeadershipBoardInfo != null && mDoGetLeadershipBoardInfo.getStatus() == AsyncTask.Status.RUNNING) {
                                    mDoGetLeadershipBoardInfo.cancel(true);
                                }
                                UIUtils.hideProgressDialogBox(mDoGetLeadershipBoardInfo);
                                mDoGetLeadershipBoardInfo = new DoGetLeadershipBoardInfo().execute();
                            }
                        }
                    });
                }
                // The spinner is filled before the list; both read leadershipBoardListModel, which
                // is non-null on this branch.
                updateSpinnerView();
                updateListView();
            }
        }
    }
    /**
     * Rebuilds the round spinner from getLstH2HRound and preselects the round whose number equals
     * the model's getRoundNo. It records that index and number in the fields the refresh handlers
     * use.
     */
    public void updateSpinnerView(){
        if(getView()!=null) {
            // Tournament types 2 and 3 hide the i_rank column header and its divider line.
            if (tournamentTypeId == 3 || tournamentTypeId == 2) {
                View line_I_Rank=getView().findViewById(R.id.line_header_i_rank);
                if(line_I_Rank!=null) {
                    line_I_Rank.setVisibility(View.GONE);
                }
                TextView tv_header_i_rank=(TextView)getView().findViewById(R.id.tv_header_i_rank);
                if(tv_header_i_rank!=null) {
                    tv_header_i_rank.setVisibility(View.GONE);
                }
            }

            Spinner spin_rounds = (Spinner) getView().findViewById(R.id.spin_rounds);
            if (spin_rounds != null) {
                getView().findViewById(R.id.ll_header_spin).setVisibility(View.VISIBLE);
                // The background is tinted black on a new drawable built from the current one's
                // ConstantState, which is then set back on the spinner.
                Drawable image = spin_rounds.getBackground().getConstantState().newDrawable();
                image.setColorFilter(UIUtils.getColor(getActivity(), R.color.black), PorterDuff.Mode.SRC_ATOP);
                UIUtils.setBackgroundDrawable(spin_rounds, image);

                ArrayList<String> roundsArray = new ArrayList<String>();
                int selectedIndex=0;
                ArrayList<RoundScheduleModel> rounds = leadershipBoardListModel.getLstH2HRound();
                // Example: rounds numbered 1, 2, 3 with a model roundNo of 2 give three names and
                // selectedIndex 1. Null entries are left out of the name list.
                if (rounds != null && rounds.size() > 0) {
                    spin_rounds.setVisibility(View.VISIBLE);
                    for (int i = 0; i < rounds.size(); i++) {
                        RoundScheduleModel indexRound = rounds.get(i);
                        if (indexRound != null) {
                            if(indexRound.getRoundNo()==leadershipBoardListModel.getRoundNo()){
                                selectedIndex=i;
                                selectedRoundPosition=i;
                                selectedRoundNo=indexRound.getRoundNo()+"";
                            }
                            roundsArray.add(indexRound.getRoundName());
                        }
                    }
                } else {
                    // With no rounds the spinner header is hidden, but an empty adapter and the
                    // listener are still attached below.
                    getView().findViewById(R.id.ll_header_spin).setVisibility(View.GONE);
                }

                roundAdapter = new SpinnerAdapter(getActivity(), roundsArray, 1);
                spin_rounds.setAdapter(roundAdapter);
                // The selection is set before the listener is attached. The first callback reports
                // this preselected position, and when it matches selectedRoundPosition the guard
                // below sends no request.
                spin_rounds.setSelection(selectedIndex);

                spin_rounds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Only a real change of round triggers a fetch. The new position is stored
                        // first so the refresh buttons later reload the same round.
                        if(position!=selectedRoundPosition) {
                            selectedRoundPosition = position;
                            selectedRoundNo=null;
                            if(leadershipBoardListModel!=null && leadershipBoardListModel.getLstH2HRound()!=null && selectedRoundPosition<leadershipBoardListModel.getLstH2HRound().size()) {
                                RoundScheduleModel indexRound=leadershipBoardListModel.getLstH2HRound().get(selectedRoundPosition);
                                if(indexRound!=null){
                                    selectedRoundNo=indexRound.getRoundNo()+"";
                                }
                            }
                            if(selectedRoundNo!=null) {
                                if (mDoGetLeaderBoardByRound != null && mDoGetLeaderBoardByRound.getStatus() == AsyncTask.Status.RUNNING) {
                                    mDoGetLeaderBoardByRound.cancel(true);
                                }
                                UIUtils.hideProgressDialogBox(mDoGetLeaderBoardByRound);
                                mDoGetLeaderBoardByRound = new DoGetLeaderBoardByRound().execute();
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

            }
        }
    }
    /**
     * Creates a fresh adapter over getLstLB each time instead of updating the old one. It needs a
     * non-null leadershipBoardListModel and must run on the main thread after the model changes.
     */
    public void updateListView(){
        if(getView()!=null) {
            ListView lv_leaderships = (ListView) getView().findViewById(R.id.lv_leaderships);
            if (lv_leaderships != null) {
                TournamentFantasyLeadersFragmentAdapter fantasyAdapter = new TournamentFantasyLeadersFragmentAdapter(getActivity(), this, leadershipBoardListModel.getLstLB(), tournamentTypeId);
                lv_leaderships.setAdapter(fantasyAdapter);
            }
        }
    }
    /**
     * Reloads the full board for the tournament and league and replaces leadershipBoardListModel
     * with the result. Afterwards only the list is rebuilt, not the spinner.
     */
    public class DoGetLeadershipBoardInfo extends AsyncTask<Void, Void, Void> {
        LeadershipBoardListModel.LeadershipBoardResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task itself is passed along with the dialog, matching the task argument later
            // given to hideProgressDialogBox.
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), DoGetLeadershipBoardInfo.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Without a stored user nothing is requested and resultModel stays null, which
            // onPostExecute reports as a connection failure.
            UserModel model = UserModel.getUserModel(getActivity());
            if (model != null) {
                String userId = "" + model.getUserID();
                resultModel = new LeadershipBoardListModel().getLeadershipBoardInfo(getActivity(), userId,tournamentId,leagueId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            // Stops before touching the UI if the fragment was detached while the request ran.
            if (getActivity() == null) {
                return;
            }
            if (resultModel != null) {

                // An error code of 0 means success; any other code shows the server's message and
                // keeps the current data.
                if (resultModel.getD().getErrorCode() == 0) {
                    leadershipBoardListModel=resultModel.getD().getResult();
                    updateListView();
                } else {
                    Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();

            }

        }
    }
    /**
     * Loads the entries for selectedRoundNo only and puts them into the existing model's entry
     * list. The model's round list is kept, so the spinner stays valid.
     */
    public class DoGetLeaderBoardByRound extends AsyncTask<Void, Void, Void> {
        LeadershipBoardListModel.LeadershipBoardListResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), DoGetLeaderBoardByRound.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            UserModel model = UserModel.getUserModel(getActivity());
            if (model != null) {
                String userId = "" + model.getUserID();
                // selectedRoundNo is read when this runs in the background, so it holds the value
                // the caller set just before execute.
                if(selectedRoundNo!=null) {
                    resultModel = new LeadershipBoardListModel().getDraftLeadershipByType(getActivity(), userId, tournamentId, selectedRoundNo, leagueId, leagueTypeId);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (resultModel != null) {

                if (resultModel.getD().getErrorCode() == 0) {
                    // Creates an empty model if none exists, so the new entries have somewhere to
                    // go.
                    if(leadershipBoardListModel==null){
                        leadershipBoardListModel =new LeadershipBoardListModel();
                    }
                    leadershipBoardListModel.setLstLB(resultModel.getD().getResult());
                    updateListView();
                } else {
                    Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();

            }

        }
    }
}

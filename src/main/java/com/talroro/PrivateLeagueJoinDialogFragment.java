/*
 * Shows a dialog where the user types a team name to join a private league, then sends the join
 * request off the UI thread. newInstance fills the fields and the arguments Bundle, and onCreate
 * restores them when the system rebuilt the fragment. onActivityCreated wires the join button once
 * the view exists. A click with a non-empty name starts DoJoinPrivateLeague, whose handle onStop
 * keeps so it can cancel the task. On a zero error code the task updates the stored balance, flags
 * fantasy leagues for refresh, closes the dialog and asks the host HomeActivity to show the joined
 * league.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talroro.app.LeagueModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;
import com.google.gson.Gson;

public class PrivateLeagueJoinDialogFragment extends DialogFragment{
    private String tournamentId;
    private LeagueModel leagueInfoModel = null;
    /**
     * Handle to the join task, kept so onStop can cancel it and close its progress dialog.
     */
    private AsyncTask<Void, Void, Void> mDoJoinPrivateLeague;
    /**
     * Chooses the league mode passed to the join call and to HomeActivity.replaceFragment after a
     * successful join.
     */
    private boolean isSalaryCap=false;
    /**
     * The arguments are set on the fields and also kept in the arguments Bundle (the league as
     * JSON), so an instance the system rebuilds reads them back in onCreate.
     */
    public static PrivateLeagueJoinDialogFragment newInstance(String tournamentId,LeagueModel leagueInfoModel, boolean isSalaryCap) {
        PrivateLeagueJoinDialogFragment frag = new PrivateLeagueJoinDialogFragment();
        frag.leagueInfoModel = leagueInfoModel;
        frag.tournamentId = tournamentId;
        frag.isSalaryCap = isSalaryCap;
        Bundle args = new Bundle();
        args.putString("tournamentId", tournamentId);
        args.putString("leagueInfoModel", new Gson().toJson(leagueInfoModel));
        args.putBoolean("isSalaryCap", isSalaryCap);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null league means the system used the no-argument constructor rather than newInstance;
        // values set by newInstance are kept as they are. The league comes back as a new object
        // parsed from the JSON string.
        if (leagueInfoModel == null && getArguments() != null) {
            tournamentId = getArguments().getString("tournamentId");
            leagueInfoModel = new Gson().fromJson(getArguments().getString("leagueInfoModel"), LeagueModel.class);
            isSalaryCap = getArguments().getBoolean("isSalaryCap");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.private_league_join_dialog_view, container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the progress dialog
        // it opened would stay up unless hidden here.
        if (mDoJoinPrivateLeague != null && mDoJoinPrivateLeague.getStatus() == AsyncTask.Status.RUNNING) {
            mDoJoinPrivateLeague.cancel(true);
            UIUtils.hideProgressDialogBox(mDoJoinPrivateLeague);
        }

    }

    public void setView(){
        if(getView() != null) {
            Button btnJoin = (Button)getView().findViewById(R.id.btn_join_league);
            if(btnJoin != null){
                btnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getView() != null){
                            EditText yourTeam = (EditText)getView().findViewById(R.id.et_your_team);
                            if(yourTeam != null){
                                String teamName = yourTeam.getText().toString();
                                // Only emptiness is checked, so a name made of spaces passes. The
                                // task reads the name again itself in onPreExecute.
                                if(teamName != null && teamName.length()>0){
                                    mDoJoinPrivateLeague = new DoJoinPrivateLeague().execute();
                                }else{
                                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.team_name_error), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs the join request. teamName is read on the UI thread in onPreExecute because views must
     * not be touched from doInBackground.
     */
    public class DoJoinPrivateLeague extends AsyncTask<Void, Void, Void> {
        TournamentModel.CreateLeagueResponse resultModel;
        String teamName;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
            if(getView()!= null) {
                teamName = ((EditText)getView().findViewById(R.id.et_your_team)).getText().toString();
            }
        }
        @Override
        protected Void doInBackground(Void... params) {
            if(getActivity() != null){
                UserModel model = UserModel.getUserModel(getActivity());
                if(model != null){
                    String userId =""+model.getUserID();
                    // resultModel stays null if the activity or the stored user is missing, and
                    // onPostExecute then reports a connection failure.
                    resultModel = new TournamentModel().getJoinPrivateLeague(getActivity(), userId, tournamentId, leagueInfoModel.getTokenID(), teamName, null, isSalaryCap);
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if(getActivity() != null){
                if (resultModel != null) {
                    // Error code 0 is the success case. Any other code shows the server's message
                    // and leaves the dialog open so the user can try again.
                    if (resultModel.getD().getErrorCode() == 0) {
                        UserModel.updateUserModelUserBalance(getActivity(), resultModel.getD().getResult().getUserAcBalInfo());
                        UIUtils.setRefreshFantasyLeagues(getActivity(), true);
                        Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                        dismiss();
                        // The cast expects the host activity to be HomeActivity. getActivity is
                        // read after dismiss, and the null check covers a fragment that is already
                        // detached.
                        HomeActivity activity = (HomeActivity) getActivity();
                        if(activity != null) {
                            HomeActivity.doUpdateUserGUI(activity);
                            // 2 = salary cap league, 1 = point based league
                            if(isSalaryCap){
                                activity.replaceFragment(resultModel.getD().getResult(),2,resultModel.getD().getResult().isUL());
                            }else{
                                activity.replaceFragment(resultModel.getD().getResult(),1,resultModel.getD().getResult().isUL());
                            }
                        }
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

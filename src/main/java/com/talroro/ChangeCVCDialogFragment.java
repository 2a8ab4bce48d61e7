/*
 * Lets the user pick a new captain and vice-captain for a team's round and sends the choice to the
 * server. newInstance hands over the team response and the ids through the fields only.
 * onActivityCreated then calls setView, which builds the list of selectable players, fills two
 * spinners from it with the current holders preselected, and wires Cancel and Confirm. Confirm
 * checks the two picks and starts DoChangeCaptain, which maps spinner positions back to players
 * through showingPlayerList and calls MyTeamModel.updateTeamCVC. On error code 0 the result goes
 * to AddPlayerDialogFragment.updateParentView and the dialog closes.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.MyTeamModel;
import com.talroro.app.PlayerModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class ChangeCVCDialogFragment extends DialogFragment {

    /**
     * Team data the spinners are built from. It is set only by newInstance and not stored in
     * arguments, and setView draws nothing while it is null.
     */
    private MyTeamModel.MyTeamModelResponse response;
    private String tournamentId , leagueId , leagueTypeId , roundKey , teamId , pagePosition;
    /**
     * Players in the order both spinners show them: spinner position i stands for
     * showingPlayerList.get(i), and DoChangeCaptain relies on that to turn selections into player
     * ids.
     */
    private ArrayList<PlayerModel> showingPlayerList;
    /**
     * Placeholder labels that Confirm compares the spinner selections against; the two strings
     * after them are shown as toasts.
     */
    private String capString = "Select Captain";
    private String viceCapString = "Select Vice-Captain";
    private String selectAnyone = "Please Select Captain or Vice Captain";
    private String bothCanNotSame = "Both can not be the same";
    /**
     * Handle to the latest captain request, kept so onStop can cancel it.
     */
    private AsyncTask<Void, Void, Void> mDoChangeCaptain;


    public static ChangeCVCDialogFragment newInstance( MyTeamModel.MyTeamModelResponse res,
                                                       String tournamentId, String leagueId,
                                                       String leagueTypeId,
                                                       String roundKey, String teamId,
                                                       String pagePosition )
    {
        ChangeCVCDialogFragment f = new ChangeCVCDialogFragment();
        // The values are set straight on the fields, and no arguments Bundle is created.
        f.response = res;
        f.tournamentId = tournamentId;
        f.leagueId = leagueId;
        f.leagueTypeId = leagueTypeId;
        f.roundKey = roundKey;
        f.teamId = teamId;
        f.pagePosition = pagePosition;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.change_cvc_view, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setView();
    }


    @Override
    public void onStop()
    {
        super.onStop();
        // Only a task still running is cancelled. Cancelling skips onPostExecute, so the progress
        // box is hidden here instead.
        if (mDoChangeCaptain != null && mDoChangeCaptain.getStatus() == AsyncTask.Status.RUNNING ) {
            mDoChangeCaptain.cancel(true);
            UIUtils.hideProgressDialogBox(mDoChangeCaptain);
        }
    }



    public void setView()
    {
        if ( getView() != null && response != null && response.getD() != null
                && response.getD().getResult() != null
                && response.getD().getResult().getRoundInfo() != null
                && response.getD().getResult().getRoundInfo().getLstTeamPlayer() != null )
        {
            ArrayList<String> stringArray = new ArrayList<String>();
            ArrayList<PlayerModel> playerList = response.getD().getResult().getRoundInfo().getLstTeamPlayer();
            // These stay -1 when no listed player holds that role, and the matching spinner then
            // keeps its default selection.
            int cIndexId = -1;
            int vcIndexId = -1;
            // Counts only the players that are added, so the recorded indexes are positions in
            // showingPlayerList and the spinners, not in playerList.
            int newCounter = 0;
            if( playerList != null  )
            {
                // Only the current captain, vice-captain and unlocked players can be chosen
                showingPlayerList = new ArrayList<PlayerModel>();
                // Example: for [A with isLocked 1, captain B, unlocked C, vice-captain D],
                // showingPlayerList becomes [B, C, D], cIndexId is 0 and vcIndexId is 2.
                for(int i = 0 ; i < playerList.size() ; i ++)
                {
                    PlayerModel player = playerList.get(i);
                    if( player != null  )
                    {
                        boolean addPlayer = false;
                        // The checks run in order, so a player flagged as both captain and
                        // vice-captain is added once and recorded only as captain.
                        if( player.isIsCaptain() )
                        {
                            addPlayer = true;
                            cIndexId = newCounter;
                        }else if( player.isIsViceCaptain() )
                        {
                            addPlayer = true;
                            vcIndexId = newCounter;
                        }else if( player.getIsLocked() != 1 )
                        {
                            addPlayer = true;
                        }
                        if( addPlayer )
                        {
                            showingPlayerList.add(player);
                            newCounter ++;
                            stringArray.add( player.getPlayerName() );
                        }
                    }
                }
            }

            Spinner spin_captain = (Spinner)getView().findViewById(R.id.spin_captain);
            if( spin_captain != null )
            {
                // Each spinner gets its own adapter over the same name list, so both stay
                // index-aligned with showingPlayerList.
                SpinnerAdapter spinAdapter = new SpinnerAdapter( getActivity() , stringArray ,
                        0 );
                spin_captain.setAdapter( spinAdapter );
                if( cIndexId >= 0 )
                    spin_captain.setSelection( cIndexId );

            }

            Spinner spin_vice_captain = (Spinner)getView().findViewById(R.id.spin_vice_captain);
            if( spin_vice_captain != null )
            {
                SpinnerAdapter spinAdapter = new SpinnerAdapter( getActivity() , stringArray ,
                        0 );
                spin_vice_captain.setAdapter( spinAdapter );
                if( vcIndexId >= 0 )
                    spin_vice_captain.setSelection( vcIndexId );
            }

            TextView tvCancel = (TextView )getView().findViewById(R.id.tv_cancel);
            if( tvCancel != null )
            {
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            TextView tvConfirm = (TextView )getView().findViewById(R.id.tv_confirm);
            if( tvConfirm != null )
            {
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if( getView() != null )
                        {
                            String cap = null;
                            String viceCap = null;
                            boolean update = false;
                            Spinner spin_captain = (Spinner)getView().findViewById(R.id.spin_captain);
                            if( spin_captain != null )
                            {
                                // The label at the selected position is read back from the
                                // adapter, so the later checks compare display names, not player
                                // ids.
                                cap = (String)spin_captain.getAdapter().getItem(spin_captain.getSelectedItemPosition());
                            }

                            Spinner spin_vice_captain = (Spinner)getView().findViewById(R.id.spin_vice_captain);
                            if( spin_vice_captain != null )
                            {
                                viceCap = (String)spin_vice_captain.getAdapter().getItem(spin_vice_captain.getSelectedItemPosition());
                            }

                            if( cap != null && viceCap != null )
                            {
                                // The rules are checked in order. Both placeholders give
                                // selectAnyone and equal names give bothCanNotSame; otherwise an
                                // update runs if at least one pick is not its placeholder.
                                // Example: picks B and B stop at the second rule, and B with the
                                // vice-captain placeholder reaches the third rule and updates.
                                if( cap.equals(capString) && viceCap.equals(viceCapString) )
                                {
                                    Toast.makeText(getActivity() , selectAnyone , Toast.LENGTH_LONG).show();
                                }else if( cap.equals(viceCap) )
                                {
                                    Toast.makeText(getActivity() , bothCanNotSame , Toast.LENGTH_LONG).show();
                                }else if( !cap.equals(capString) )
                                {
                                    update = true;
                                }else if( !viceCap.equals(viceCapString) )
                                {
                                    update = true;
                                }
                                if( update )
                                {
                                    // The task reads the spinner positions itself rather than
                                    // using the names gathered here.
                                    mDoChangeCaptain = new DoChangeCaptain().execute();
                                }
                            }
                        }
                    }
                });
            }


        }
    }




    public class DoChangeCaptain extends AsyncTask<Void, Void, Void> {

        MyTeamModel.MyTeamModelResponseByRound resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Both spinners are looked up again so that their selected positions can be mapped to
            // players in showingPlayerList.
            if( getActivity() != null && getView() != null  ) {
                Spinner spin_captain = (Spinner) getView().findViewById(R.id.spin_captain);
                Spinner spin_vice_captain = (Spinner) getView().findViewById(R.id.spin_vice_captain);
                int cSelection = spin_captain.getSelectedItemPosition();
                int vcSelection = spin_vice_captain.getSelectedItemPosition();
                String captainId = "";
                String viceCaptainId = "";
                // A position at or beyond the list size leaves that id as the empty string, and it
                // is sent that way.
                if( showingPlayerList != null && cSelection < showingPlayerList.size() ) {
                    captainId = "" + showingPlayerList.get(cSelection).getPlayerId();
                }
                if ( showingPlayerList != null && vcSelection < showingPlayerList.size() )
                {
                    viceCaptainId = "" + showingPlayerList.get(vcSelection).getPlayerId();
                }

                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    String userId =  "" + model.getUserID();
                    // Both ids are always sent, even if the user changed only one spinner, because
                    // each spinner starts on the current holder when one exists.
                    resultModel = new MyTeamModel().updateTeamCVC(
                            getActivity(), userId, tournamentId, leagueId, teamId, leagueTypeId , roundKey,
                            captainId , viceCaptainId , pagePosition );
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null )
            {
                if( resultModel != null )
                {
                    // The server's message is always shown. Only error code 0 refreshes the parent
                    // screens and closes the dialog; otherwise the user can adjust the picks and
                    // confirm again.
                    Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                    if( resultModel.getD().getErrorCode() == 0 )
                    {
                        // Reuses the swap dialog's helper, since this call returns the same round
                        // response type and the same screens need redrawing.
                        AddPlayerDialogFragment.updateParentView( getActivity() , resultModel);
                         dismiss();
                    }

                }else
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Shows a confirmation dialog for swapping one player for another in a team, then sends the swap
 * to the server. newInstance puts the ids, the trade flag and both players on the fields and in
 * the arguments, onCreate restores them after recreation, and onActivityCreated fills the two
 * player rows and wires Cancel and Confirm. Confirm starts DoReplacePlayer, which calls
 * MyTeamModel.replaceTeamPlayer off the main thread. When the returned error code is 0, it passes
 * the new round data to updateParentView and dismisses the dialog. onStop cancels a running
 * request so its progress box does not outlive the dialog.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.MyTeamModel;
import com.talroro.app.PlayerModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;
import com.google.gson.Gson;

public class AddPlayerDialogFragment extends DialogFragment {

    /**
     * These ids are passed unchanged to the server call, and pagePosition is kept as a string and
     * forwarded as is.
     */
    String tournamentId, leagueId, leagueTypeId, roundKey , teamId , pagePosition;
    /**
     * Handle to the latest replace request, kept so onStop can cancel it; null until Confirm is
     * first tapped.
     */
    public AsyncTask<Void, Void, Void> mDoReplacePlayer;
    /**
     * oldPlayer is always drawn in the drop row and newPlayer in the add row, whichever way
     * newInstance assigned them.
     */
    PlayerModel oldPlayer , newPlayer;
    /**
     * Decides which newInstance argument is dropped, and is also sent to the server with the swap.
     */
    boolean isTeamTrade;

    /**
     * For a team trade, selectedPlayer is the one dropped and matchplayer the one added. Otherwise
     * the roles flip, so selectedPlayer is added. The values are set on the fields and also kept
     * in the arguments Bundle (the players as JSON), so a fragment recreated by the system reads
     * them back in onCreate.
     */
    public static AddPlayerDialogFragment newInstance(PlayerModel selectedPlayer ,
                                                      PlayerModel matchplayer ,
                                                      String tournamentId ,
                                                      String leagueId ,  String leagueTypeId ,
                                                      String roundKey ,String teamId , boolean isTeamTrade ,
                                                        String pagePosition )
    {
        AddPlayerDialogFragment f = new AddPlayerDialogFragment();
        f.tournamentId = tournamentId;
        f.leagueId = leagueId;
        f.leagueTypeId = leagueTypeId;
        f.roundKey = roundKey;
        f.teamId = teamId;
        f.isTeamTrade = isTeamTrade;
        f.pagePosition = pagePosition;
        // Example: with isTeamTrade true, newInstance(a, b, ...) drops a and adds b; with false it
        // drops b and adds a.
        if( isTeamTrade )
        {
            f.oldPlayer = selectedPlayer;
            f.newPlayer = matchplayer;
        }else
        {
            f.newPlayer = selectedPlayer;
            f.oldPlayer = matchplayer;
        }
        Bundle args = new Bundle();
        args.putString("tournamentId", tournamentId);
        args.putString("leagueId", leagueId);
        args.putString("leagueTypeId", leagueTypeId);
        args.putString("roundKey", roundKey);
        args.putString("teamId", teamId);
        args.putBoolean("isTeamTrade", isTeamTrade);
        args.putString("pagePosition", pagePosition);
        // Gson turns each player into a JSON string so the whole model fits in the Bundle; a null
        // player is written as the text null and reads back as null.
        args.putString("oldPlayer", new Gson().toJson(f.oldPlayer));
        args.putString("newPlayer", new Gson().toJson(f.newPlayer));
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the fields set by newInstance are still present, so a non-null
        // newPlayer means there is nothing to restore. When the system recreates the fragment
        // through the no-argument constructor the fields are empty and are rebuilt from the
        // arguments.
        if (newPlayer == null && getArguments() != null) {
            Bundle args = getArguments();
            tournamentId = args.getString("tournamentId");
            leagueId = args.getString("leagueId");
            leagueTypeId = args.getString("leagueTypeId");
            roundKey = args.getString("roundKey");
            teamId = args.getString("teamId");
            isTeamTrade = args.getBoolean("isTeamTrade");
            pagePosition = args.getString("pagePosition");
            oldPlayer = new Gson().fromJson(args.getString("oldPlayer"), PlayerModel.class);
            newPlayer = new Gson().fromJson(args.getString("newPlayer"), PlayerModel.class);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setView later looks up view_drop_player, view_add_player, tv_cancel and tv_confirm in
        // this layout and skips any it cannot find.
        View rootView = inflater.inflate(R.layout.add_player_view, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Filling the views here, after onCreateView has run, means getView() and getActivity()
        // are both available to setView.
        setView();
    }


    @Override
    public void onStop()
    {
        super.onStop();
        // Only a task still running is cancelled; a finished one has already hidden its progress
        // box in onPostExecute.
        if (mDoReplacePlayer != null && mDoReplacePlayer.getStatus() == AsyncTask.Status.RUNNING ) {
            mDoReplacePlayer.cancel(true);
            // A cancelled AsyncTask does not run onPostExecute, so the progress box opened in
            // onPreExecute has to be hidden here instead.
            UIUtils.hideProgressDialogBox(mDoReplacePlayer);
        }
    }



    public void setView()
    {
        // If either player is missing nothing is drawn, and Cancel and Confirm get no listeners.
        if (  getView() != null && getActivity() != null && newPlayer != null && oldPlayer != null )
        {

            // 0 = player being dropped, 1 = player being added
            View dropPlayer = getView().findViewById(R.id.view_drop_player);
            if (  dropPlayer != null )
            {
                // Shared row renderer from MyTeamFragment; its last argument is the row role noted
                // above, 0 for this drop row.
                MyTeamFragment.setValuesToView(AddPlayerDialogFragment.this,  dropPlayer,
                        oldPlayer , 0 , true , false , 0 );
                // The exchange icon shows direction: a red down arrow for the outgoing player
                // here, and a green up arrow in the add row below.
                ImageView iv_exchange = (ImageView )dropPlayer.findViewById(R.id.iv_exchange);
                if( iv_exchange != null )
                    iv_exchange.setImageResource(R.drawable.down_red_arrow);
                MyTeamFragment.setEvenColorOfPlayerRowView(getActivity() ,
                        dropPlayer , false , 0 );
            }

            View addPlayer = getView().findViewById(R.id.view_add_player);
            if (  addPlayer != null )
            {
                MyTeamFragment.setValuesToView(AddPlayerDialogFragment.this,  addPlayer,
                        newPlayer , 0 , true , false , 1 );
                ImageView iv_exchange = (ImageView )addPlayer.findViewById(R.id.iv_exchange);
                if( iv_exchange != null )
                    iv_exchange.setImageResource(R.drawable.up_green_arrow);
                MyTeamFragment.setEvenColorOfPlayerRowView(getActivity() , addPlayer ,
                        false , 1 );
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
                        // Checked again at click time because the view can be gone by then. Each
                        // tap starts a new task and overwrites mDoReplacePlayer.
                        if( getView() != null )
                        {
                            mDoReplacePlayer = new DoReplacePlayer().execute();
                        }
                    }
                });
            }


        }
    }





    /**
     * Sends the swap and reports the outcome. As an inner class it reads the fragment's fields and
     * calls its dismiss.
     */
    public class DoReplacePlayer extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null if any guard in doInBackground fails or the call returns nothing, and
         * onPostExecute then reports a connection failure.
         */
        MyTeamModel.MyTeamModelResponseByRound resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {

            if( getActivity() != null && getView() != null
                    && oldPlayer != null && newPlayer != null ) {
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    // The numeric user id is turned into a string by concatenation, and so are the
                    // two player ids passed below.
                    String userId =  "" + model.getUserID();
                    resultModel = new MyTeamModel().replaceTeamPlayer(
                            getActivity(), userId, tournamentId, leagueId, teamId, leagueTypeId , roundKey,
                            "" + oldPlayer.getPlayerId() , "" + newPlayer.getPlayerId() , isTeamTrade , pagePosition );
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
                    // The server's message is shown whether or not the swap succeeded. Only error
                    // code 0 updates the parent screens and closes the dialog; on any other code
                    // the dialog stays open for another try.
                    Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                    if( resultModel.getD().getErrorCode() == 0 )
                    {
                        updateParentView( getActivity() , resultModel);
                        dismiss();
                    }

                }else
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Static so the captain dialog can reuse it. It finds the pager by its tag and replaces the
     * pager's round info with the round returned by the server before redrawing; the standalone
     * trade screen (tag "MyTeamFragment") reloads instead. Nothing happens if neither is there or
     * the pager's response is missing.
     */
    public static void updateParentView( FragmentActivity activity , MyTeamModel.MyTeamModelResponseByRound res)
    {
        if( activity != null )
        {

            // Both lookups use the tags the fragments were added under. A tag that is not present
            // yields null, and that screen is skipped.
            MyTeamPagerFragment pager = (MyTeamPagerFragment)activity
                    .getSupportFragmentManager().findFragmentByTag("MyTeamPagerFragment");
            if( pager != null && pager.response != null && pager.response.getD() != null
                    && pager.response.getD().getResult() !=  null ) {
                // Only the round info inside the pager's cached response is replaced by the
                // returned result, then setView redraws the pager from it.
                pager.response.getD().getResult().setRoundInfo(res.getD().getResult() );
                pager.setView();
             }
            // This lookup runs whether or not the pager was found, so when both screens exist,
            // both are refreshed.
            MyTeamFragment tradeScreen = (MyTeamFragment) activity.getSupportFragmentManager().findFragmentByTag("MyTeamFragment");
            if( tradeScreen != null )
                tradeScreen.refreshPage();
        }
    }



}

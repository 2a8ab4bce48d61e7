/*
 * Shows one leaderboard list, win points or prediction points, chosen by the pos field: 0 picks
 * the win list and the header Co-Inco, any other value the points list and the header Points.
 * setView reads both lists from a response handed to the factory, highlights the matching label
 * and binds the list through TournamentFantasyLeadersFragmentAdapter. Tapping either label changes
 * pos and reruns setView, so one fragment can switch between both lists. While attached it also
 * sets the action bar title and cancels its two task fields on pause.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talroro.app.LeadershipBoardListModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class LeadershipBoardFragment extends DialogFragment{
	private String tournamentId=null;
	private String leagueId=null;
	public int tournamentTypeId;
	public int pos;
	/**
	 * Set only by the second factory; setView draws nothing while it is null.
	 */
	private LeadershipBoardListModel.LeadershipBoardResponseModel response=null;
	public AsyncTask<Void, Void, Void> mDoTradeClaimPlayer,mDoGetMyTeam;
	/**
	 * Stores ids and type but no response, so setView leaves this view empty.
	 */
	public static LeadershipBoardFragment newInstance(String tournamentId,String leagueId,int tournamentTypeId) {
		LeadershipBoardFragment f = new LeadershipBoardFragment();
		f.tournamentId = tournamentId;
		f.leagueId = leagueId;
		f.tournamentTypeId = tournamentTypeId;
		return f;
	}
	public static LeadershipBoardFragment newInstance(LeadershipBoardListModel.LeadershipBoardResponseModel lstLeadershipBoard,int pos,int tournamentTypeId) {
		LeadershipBoardFragment f = new LeadershipBoardFragment();
		f.response = lstLeadershipBoard;
		f.pos = pos;
		f.tournamentTypeId = tournamentTypeId;
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.leadership_board_view, container, false);
	} 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this instance across activity recreation, with its response and pos, which are
		// held in fields rather than arguments.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		setView();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Each running task is cancelled and its progress dialog closed, so no dialog stays up
		// once the screen leaves.
		if (mDoTradeClaimPlayer != null && mDoTradeClaimPlayer.getStatus() == AsyncTask.Status.RUNNING){
			mDoTradeClaimPlayer.cancel(true);
			UIUtils.hideProgressDialogBox(mDoTradeClaimPlayer);
		} 
		if (mDoGetMyTeam != null && mDoGetMyTeam.getStatus() == AsyncTask.Status.RUNNING){
			mDoGetMyTeam.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetMyTeam);
		} 
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if(getActivity()!=null){
			// Any exception from the action bar lookups is logged through Logger.dump rather than
			// thrown.
			try{
				View customNav = getActivity().getActionBar().getCustomView(); 
				if(customNav!=null){
					TextView title=(TextView)customNav.findViewById(R.id.tv_header_title);
					if(title!=null)
						title.setText(getActivity().getResources().getString(R.string.leadership_board));
					View spin_menu=customNav.findViewById(R.id.spin_menu);
					spin_menu.setVisibility(View.GONE);
				}
			} catch(Exception e) {
				Logger.dump(e);
			}
		}
	}
	public void setView() {
		if(getView()!=null){
			if(response!=null){
				View line_prediction_points=getView().findViewById(R.id.line_prediction_points);
				View line_win_points=getView().findViewById(R.id.line_win_points);
				TextView tv_prediction_points=(TextView)getView().findViewById(R.id.tv_prediction_points);
				TextView tv_win_points=(TextView)getView().findViewById(R.id.tv_win_points);
				TextView tv_header_co_inco=(TextView)getView().findViewById(R.id.tv_header_co_inco);

				// All five header views must exist before styles or click handlers are applied.
				if(line_prediction_points!=null && line_win_points!=null && tv_prediction_points!=null &&
						tv_win_points!=null && tv_header_co_inco!=null){
					if(pos==0){
						line_prediction_points.setVisibility(View.GONE);
						line_win_points.setVisibility(View.VISIBLE);
						tv_win_points.setTextColor(UIUtils.getColor(getActivity(), R.color.black));
						tv_prediction_points.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));
						tv_header_co_inco.setText("Co-Inco");
					}
					else{
						line_prediction_points.setVisibility(View.VISIBLE);
						line_win_points.setVisibility(View.GONE);
						tv_win_points.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));
						tv_prediction_points.setTextColor(UIUtils.getColor(getActivity(), R.color.black));
						tv_header_co_inco.setText("Points");
					}
					// Each tap sets pos and reruns setView, which sets fresh listeners and a new
					// adapter for the chosen list.
					tv_prediction_points.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pos=1;
							setView();
						}
					});
					tv_win_points.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pos=0;
							setView();
						}
					});
				}

				// Same pos rule as the header: 0 takes the win list, anything else the points
				// list.
				ArrayList<LeadershipBoardListModel.LeadershipBoardModel> lstLB;
				if(pos==0)
					lstLB= response.getD().getResult().getLstLBWin();
				else
					lstLB= response.getD().getResult().getLstLBPoints();

				ListView predBoard=(ListView)getView().findViewById(R.id.lv_pred_board);
				if(predBoard!=null){
					// A new adapter on each run, given this fragment and the tournament type along
					// with the list.
					TournamentFantasyLeadersFragmentAdapter adapter1=new TournamentFantasyLeadersFragmentAdapter(getActivity(),this, lstLB,tournamentTypeId);
					predBoard.setAdapter(adapter1);
				}
			}
		}
	}

}

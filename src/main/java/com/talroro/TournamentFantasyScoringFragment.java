/*
 * Shows a dialog of per-player fantasy scores, loaded by two background tasks that share the
 * fragment's fields. DoGetFantasyScoringInfo replaces the whole fantasyScoringModel and calls
 * setView, which rebuilds the match spinner, innings selector and player list.
 * DoGetMatchFantasyScore replaces only the match score info and redraws the innings selector and
 * list. selectedMatchId decides which task a refresh starts. inning and teamSelected, each 0 or 1,
 * pick one of four player lists. Running tasks are cancelled in onStop and their progress dialogs
 * hidden.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.MatchModel;
import com.talroro.app.PlayerModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

/**
 * Dialog that shows per-player fantasy scores for a tournament, filtered by match, innings and
 * team. A model handed to newInstance is drawn once the view exists; without one, the caller must
 * call updateOptionsMenu, which fetches it.
 */
public class TournamentFantasyScoringFragment extends DialogFragment {

	/**
	 * Data being shown; null until it is passed to newInstance or fetched. DoGetFantasyScoringInfo
	 * replaces it wholesale, while DoGetMatchFantasyScore swaps only its match score info.
	 */
	FantasyScoringModel fantasyScoringModel;

	/**
	 * Task handles are kept so that a refresh and onStop can cancel a running task and hide its
	 * progress dialog.
	 */
	private AsyncTask<Void, Void, Void> mDoGetFantasyScoring;
	private AsyncTask<Void, Void, Void> mDoGetMatchFantasyScore;

	private SpinnerAdapter matchesAdapter = null;
	/**
	 * Starts at 0. onItemSelected ignores a position equal to this one, so re-selecting the
	 * current row starts no request.
	 */
	private int selectedMatchPosition;
	/**
	 * 0 means no specific match has been picked, and refresh then reloads the tournament-level
	 * data instead of one match.
	 */
	private int selectedMatchId;
	/**
	 * 0 shows first innings, 1 second innings.
	 */
	private int inning = 0;
	/**
	 * 0 shows team 1, 1 shows team 2.
	 */
	private int teamSelected = 0;
	/**
	 * Must be greater than 0 for DoGetFantasyScoringInfo to send a request.
	 */
	private int leagueModelId;

	private String tournamentId = null;
	private String leagueId = null;
	private String leagueTypeId = null;
	private String tournamentName = null;
	
	/**
	 * Fields are set directly, and the ids are also kept in arguments so that they survive
	 * recreation. fanScoringModel may be null, in which case updateOptionsMenu fetches it.
	 */
	public static TournamentFantasyScoringFragment newInstance(FantasyScoringModel fanScoringModel, String tournamentId, int leagueModelId, String leagueId) {
		TournamentFantasyScoringFragment f = new TournamentFantasyScoringFragment();
		// The model goes into a field only, not into the arguments, so a recreated fragment starts
		// with it null and onActivityCreated fetches it again.
		f.fantasyScoringModel = fanScoringModel;
		f.tournamentId = tournamentId;
		f.leagueModelId = leagueModelId;
		f.leagueId = leagueId;
		Bundle args = new Bundle();
		args.putString("tournamentId", tournamentId);
		args.putInt("leagueModelId", leagueModelId);
		args.putString("leagueId", leagueId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the ids back from the arguments, because a fragment recreated by the system loses
		// the fields that newInstance set directly.
		Bundle args = getArguments();
		if (args != null) {
			tournamentId = args.getString("tournamentId");
			leagueModelId = args.getInt("leagueModelId");
			leagueId = args.getString("leagueId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.tournament_fantasy_scoring_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setView hides the content container when no model is loaded yet.
		setView();
		// A non-null savedInstanceState means the fragment was restored and has lost its model, so
		// it is fetched here. A fresh instance instead relies on updateOptionsMenu, and an
		// existing task handle prevents a second fetch.
		if (savedInstanceState != null && fantasyScoringModel == null && mDoGetFantasyScoring == null) {
			mDoGetFantasyScoring = new DoGetFantasyScoringInfo().execute();
		}
	}

	/**
	 * Shows the action-bar refresh icon and wires it to the same refresh logic as
	 * tv_fantasy_scoring_refresh. Exceptions from the action-bar lookup, such as getActionBar
	 * returning null, are swallowed so the draw-or-fetch step below still runs.
	 */
	public void updateOptionsMenu() {
		try {
			if (getActivity() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null) {
					ImageView ivRefresh = (ImageView) customView.findViewById(R.id.iv_refresh);
					if (ivRefresh != null) {
						ivRefresh.setVisibility(View.VISIBLE);
						ivRefresh.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (getActivity() != null) {
									// With a match chosen, only that match is reloaded; otherwise
									// the whole tournament data is. A running task of the same
									// kind is cancelled first so that two results do not race, and
									// its dialog is hidden even when it had already finished.
									if(selectedMatchId > 0){
										if (mDoGetMatchFantasyScore != null && mDoGetMatchFantasyScore.getStatus() == AsyncTask.Status.RUNNING) {
											mDoGetMatchFantasyScore.cancel(true);
										}
										UIUtils.hideProgressDialogBox(mDoGetMatchFantasyScore);
										mDoGetMatchFantasyScore = new DoGetMatchFantasyScore().execute();
									}else{
										if (mDoGetFantasyScoring != null && mDoGetFantasyScoring.getStatus() == AsyncTask.Status.RUNNING) {
											mDoGetFantasyScoring.cancel(true);
										}
										UIUtils.hideProgressDialogBox(mDoGetFantasyScoring);
										mDoGetFantasyScoring = new DoGetFantasyScoringInfo().execute();
									}
								}
							}
						});
					}
				}
			}
		} catch (Exception e) {
		}
		
		// If the view does not exist yet, setView returns early and onActivityCreated draws it
		// later.
		if(fantasyScoringModel != null){
			setView();
		}else{
			mDoGetFantasyScoring = new DoGetFantasyScoringInfo().execute();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// cancel(true) stops onPostExecute from running, so the progress dialog that onPostExecute
		// would hide must be hidden here.
		if (mDoGetMatchFantasyScore != null && mDoGetMatchFantasyScore.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetMatchFantasyScore.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetMatchFantasyScore);
		}
		if (mDoGetFantasyScoring != null && mDoGetFantasyScoring.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetFantasyScoring.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetFantasyScoring);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void setView(){
		// Tasks can finish after detach or before the view is created, so the method returns early
		// in either case.
		if(getActivity() == null || getView() == null){
			return;
		}
		// Both the match list and the score info are required; without them the content container
		// is hidden and nothing else is drawn.
		if(fantasyScoringModel == null || fantasyScoringModel.getLstMatch() == null || fantasyScoringModel.getMatchScoreInfo() == null){
			getView().findViewById(R.id.ll_main).setVisibility(View.GONE);
			return;
		}
		
		TextView tvRefresh = (TextView) getView().findViewById(R.id.tv_fantasy_scoring_refresh);
		if(tvRefresh != null){
			tvRefresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(selectedMatchId > 0){
						if (mDoGetMatchFantasyScore != null && mDoGetMatchFantasyScore.getStatus() == AsyncTask.Status.RUNNING) {
							mDoGetMatchFantasyScore.cancel(true);
						}
						UIUtils.hideProgressDialogBox(mDoGetMatchFantasyScore);
						mDoGetMatchFantasyScore = new DoGetMatchFantasyScore().execute();
					}else{
						if (mDoGetFantasyScoring != null && mDoGetFantasyScoring.getStatus() == AsyncTask.Status.RUNNING) {
							mDoGetFantasyScoring.cancel(true);
						}
						UIUtils.hideProgressDialogBox(mDoGetFantasyScoring);
						mDoGetFantasyScoring = new DoGetFantasyScoringInfo().execute();
					}
				}
			});
		}
		getView().findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
		
		Spinner spinMatches = (Spinner) getView().findViewById(R.id.spin_matches);
		if(spinMatches != null){
			// Builds a new drawable from the spinner background's constant state, tints it black
			// and sets it as the background.
			Drawable spinnerDrawable = spinMatches.getBackground().getConstantState().newDrawable();
			spinnerDrawable.setColorFilter(UIUtils.getColor(getActivity(),R.color.black), PorterDuff.Mode.SRC_ATOP);
			UIUtils.setBackgroundDrawable(spinMatches, spinnerDrawable);
			
			ArrayList<String> matchesArray = new ArrayList<String>();
			// Stays 0 when no match id equals the model's matchId, so the first match is
			// preselected.
			int selectedIndex = 0;
			ArrayList<MatchModel> matches = fantasyScoringModel.getLstMatch();
			if(matches != null){
				for(int i=0;i<matches.size();i++){
					MatchModel indexMatch = matches.get(i);
					if(indexMatch != null){
						if(indexMatch.getMatchId() == fantasyScoringModel.getMatchId()){
							selectedIndex = i;
						}
						matchesArray.add(indexMatch.getMatchName());
					}
				}
			}
			matchesAdapter = new SpinnerAdapter(getActivity(), matchesArray, 1);
			spinMatches.setAdapter(matchesAdapter);
			spinMatches.setSelection(selectedIndex);
			spinMatches.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// selectedMatchId is reset to 0 before the lookup, so an out-of-range position
					// or a null entry leaves it 0 and starts no request. For example, with matches
					// A(id 12) and B(id 15), picking position 1 sets selectedMatchId to 15 and
					// fetches scores for match 15.
					if(position != selectedMatchPosition){
						selectedMatchPosition = position;
						selectedMatchId = 0;
						if(fantasyScoringModel != null && fantasyScoringModel.getLstMatch() != null && selectedMatchPosition < fantasyScoringModel.getLstMatch().size()){
							MatchModel indexMatch = fantasyScoringModel.getLstMatch().get(selectedMatchPosition);
							if(indexMatch != null){
								selectedMatchId = indexMatch.getMatchId();
							}
						}
						if(selectedMatchId > 0){
							mDoGetMatchFantasyScore = new DoGetMatchFantasyScore().execute();
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}
		
		// Innings are drawn first because the list depends on the chosen inning.
		updateInningsView();
		updateListView();
	}
	
	public void updateInningsView(){
		if(getView() == null){
			return;
		}
		
		LinearLayout llInnings = (LinearLayout) getView().findViewById(R.id.ll_innings);
		if(llInnings != null){
			// The selector is shown only when both teams' second-innings lists are non-null; empty
			// lists still count as present.
			if(fantasyScoringModel == null || fantasyScoringModel.getMatchScoreInfo() == null || 
					fantasyScoringModel.getMatchScoreInfo().getLstTeam1ScoreInning2() == null || 
					fantasyScoringModel.getMatchScoreInfo().getLstTeam2ScoreInning2() == null ){
				llInnings.setVisibility(View.GONE);
				return;
			}
			llInnings.setVisibility(View.VISIBLE);
			
			RadioGroup radioGroupInnings = (RadioGroup) getView().findViewById(R.id.radiogroup_innings);
			if(radioGroupInnings != null){
				RadioButton rb_inning_1 = (RadioButton) getView().findViewById(R.id.radio_innings_1);
				RadioButton rb_inning_2 = (RadioButton) getView().findViewById(R.id.radio_innings_2);
				if(rb_inning_1 != null && rb_inning_2 != null){
					// Checks the button that matches inning. On the first call this happens before
					// the listener below is attached, so it does not trigger a list reload.
					if(inning == 0){
						rb_inning_1.setChecked(true);
						rb_inning_2.setChecked(false);
					}else{
						rb_inning_1.setChecked(false);
						rb_inning_2.setChecked(true);
					}
				}
				
				radioGroupInnings.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						boolean updateList = false;
						// Only the two known button ids change inning; any other id, such as -1
						// when the group is cleared, is ignored.
						if(checkedId == R.id.radio_innings_1){
							updateList = true;
							inning = 0;
						}else if(checkedId == R.id.radio_innings_2){
							updateList = true;
							inning = 1;
						}
						
						if(updateList){
							updateListView();
						}
					}
				});
			}
		}
	}
	
	/**
	 * Dereferences fantasyScoringModel and its match score info without a check, so callers must
	 * have both set.
	 */
	public void updateListView(){
		if(getView() == null){
			return;
		}
		TextView team1 = (TextView) getView().findViewById(R.id.tv_team_name_1);
		TextView team2 = (TextView) getView().findViewById(R.id.tv_team_name_2);
		View teamLine1 = getView().findViewById(R.id.line_team_1);
		View teamLine2 = getView().findViewById(R.id.line_team_2);
		if(team1 != null && team2 != null && teamLine1 != null && teamLine2 != null){
			team1.setText(fantasyScoringModel.getMatchScoreInfo().getTeam1Name());
			team2.setText(fantasyScoringModel.getMatchScoreInfo().getTeam2Name());
			
			// The selected team gets black text and its underline; the other team is greyed and
			// its line hidden.
			if(teamSelected == 0){
				team1.setTextColor(UIUtils.getColor(getActivity(),R.color.black));
				team2.setTextColor(UIUtils.getColor(getActivity(),R.color.trade_player_available_search_background_color));
				teamLine1.setVisibility(View.VISIBLE);
				teamLine2.setVisibility(View.GONE);
			}else{
				team1.setTextColor(UIUtils.getColor(getActivity(),R.color.trade_player_available_search_background_color));
				team2.setTextColor(UIUtils.getColor(getActivity(),R.color.black));
				teamLine1.setVisibility(View.GONE);
				teamLine2.setVisibility(View.VISIBLE);
			}
			
			team1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(getView() != null){
						// Clicking the team that is already selected does nothing; otherwise the
						// list is redrawn for the other team.
						if(teamSelected != 0){
							teamSelected = 0;
							updateListView();
						}
					}	
				}
			});
			
			team2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(getView() != null){
						if(teamSelected != 1){
							teamSelected = 1;
							updateListView();
						}
					}	
				}
			});
		}
			
		ListView lvInnings = (ListView) getView().findViewById(R.id.lv_innings);
		if(lvInnings != null){
			ArrayList<PlayerModel> playerList;
			// inning and teamSelected choose one of four lists. For example, inning 1 with
			// teamSelected 0 gives team 1's second innings.
			if(inning == 0){
				if(teamSelected == 0){
					playerList = fantasyScoringModel.getMatchScoreInfo().getLstTeam1ScoreInning1();
				}else{
					playerList = fantasyScoringModel.getMatchScoreInfo().getLstTeam2ScoreInning1();
				}
			}else{
				if(teamSelected == 0){
					playerList = fantasyScoringModel.getMatchScoreInfo().getLstTeam1ScoreInning2();
				}else{
					playerList = fantasyScoringModel.getMatchScoreInfo().getLstTeam2ScoreInning2();
				}
			}
			// A new adapter is built on every redraw, and the fragment itself is passed to it.
			TournamentFantasyScoringFragmentAdapter fantasyAdapter = new TournamentFantasyScoringFragmentAdapter(getActivity(), this, playerList);
			lvInnings.setAdapter(fantasyAdapter);
		}
	}

	/**
	 * Fetches the score info for selectedMatchId and merges it into the current model, keeping its
	 * match list.
	 */
	public class DoGetMatchFantasyScore extends AsyncTask<Void, Void, Void> {

		MatchScoreInfoModel.MatchScoreInfoModelResponse resultModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// selectedMatchId is read on the background thread when the task runs. When there is
			// no user model or the id is 0, resultModel stays null and the "fail to connect" toast
			// is shown.
			UserModel model = UserModel.getUserModel(getActivity());
			if (model != null) {
				String userId = "" + model.getUserID();
				if(selectedMatchId > 0){
					resultModel = new MatchScoreInfoModel().getMatchFantasyScore(getActivity(),userId,"" + selectedMatchId, leagueId);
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
					// A model is created only if none exists; otherwise the existing match list is
					// kept.
					if(fantasyScoringModel == null){
						fantasyScoringModel = new FantasyScoringModel();
					}
					fantasyScoringModel.setMatchScoreInfo(resultModel.getD().getResult());
					// Falls back when the current view has no rows. For example, with inning 1 and
					// team 2, an empty team-2 second innings but a non-empty team-1 second innings
					// sets teamSelected to 0 and keeps inning 1. If both are empty, it also
					// returns to first innings. In first innings an empty team-2 list switches to
					// team 1. Team 1's first-innings list is never checked.
					if(fantasyScoringModel != null && fantasyScoringModel.getMatchScoreInfo() != null){
						if(inning == 1 ){
							if(teamSelected == 0){
								if(fantasyScoringModel.getMatchScoreInfo().getLstTeam1ScoreInning2() == null || fantasyScoringModel.getMatchScoreInfo().getLstTeam1ScoreInning2().size() == 0){
									inning = 0;
								}
							}else{
								if(fantasyScoringModel.getMatchScoreInfo().getLstTeam2ScoreInning2() == null || fantasyScoringModel.getMatchScoreInfo().getLstTeam2ScoreInning2().size() == 0){
									teamSelected = 0;
									if(fantasyScoringModel.getMatchScoreInfo().getLstTeam1ScoreInning2() == null || fantasyScoringModel.getMatchScoreInfo().getLstTeam1ScoreInning2().size() == 0){
										inning = 0;
									}
								}
							}
						}else if(teamSelected == 1){
							if(fantasyScoringModel.getMatchScoreInfo().getLstTeam2ScoreInning1() == null || fantasyScoringModel.getMatchScoreInfo().getLstTeam2ScoreInning1().size() == 0){
								teamSelected = 0;
							}
						}
					}
					// Only the innings selector and the list are redrawn; the spinner keeps its
					// current adapter.
					updateInningsView();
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
	 * Fetches the whole tournament model and replaces the current one, so setView rebuilds
	 * everything, including the spinner.
	 */
	public class DoGetFantasyScoringInfo extends AsyncTask<Void, Void, Void> {

		FantasyScoringModel.FantasyScoringResponse resultModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			UserModel model = UserModel.getUserModel(getActivity().getApplicationContext());
			if (model != null) {
				String userId = "" + model.getUserID();
				// Without leagueModelId greater than 0 and a non-null tournamentId, no request is
				// made, resultModel stays null and the "fail to connect" toast appears.
				if(leagueModelId > 0 && tournamentId != null){
					resultModel = new FantasyScoringModel().getFantasyScoring(getActivity(),userId,tournamentId,leagueModelId,leagueId);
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
					// inning and teamSelected survive the replacement, and setView re-selects the
					// spinner row whose id equals the new model's matchId.
					fantasyScoringModel = resultModel.getD().getResult();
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

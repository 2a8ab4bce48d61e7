/*
 * Shows a live cricket score card in a dialog fragment. A background task fetches the score for
 * the stored user and keeps it in scoreModel. setView then fills the layout with one row per match
 * plus the first-innings batsman and bowler tables. The fragment keeps its instance when the
 * activity is recreated, so a score already loaded is redrawn without a new request. onStop
 * cancels a running fetch and hides its progress dialog, and onStart starts a fresh fetch when the
 * cancelled one never delivered a score.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.BatsmanModel;
import com.talroro.app.BowlerModel;
import com.talroro.app.MatchModel;
import com.talroro.app.MatchScoreModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class LiveScoringFragment extends DialogFragment {


	public static LiveScoringFragment newInstance() {
		return new LiveScoringFragment();
	}

	// all member variables
	AsyncTask<Void, Void, Void> mDoGetLiveScoringInfo = null;

	public LiveScoringFragment() {
		super();		
	}

	/**
	 * Score from the last successful fetch; stays null until the task receives error code 0, and
	 * onActivityCreated and onStart test it to decide whether a request is still needed.
	 */
	MatchScoreModel scoreModel;
	
	/**
	 * Inflates the layout without attaching it, since the fragment machinery adds the returned
	 * view itself; rows are filled later by setView once data exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// set the view
		View view = inflater
				.inflate(R.layout.live_scoring_view, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Keeps this instance, with scoreModel and the running task, when the activity is
		// recreated, so a rotation does not start a second request.
		setRetainInstance(true);

		if (scoreModel != null) {
			// score already loaded, show it
			setView();
		} else {
			// else do a webservice call
			mDoGetLiveScoringInfo = new DoGetLiveScoringInfo().execute();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// restart a fetch that was cancelled in onStop before the score loaded
		if (scoreModel == null && mDoGetLiveScoringInfo != null && mDoGetLiveScoringInfo.isCancelled()) {
			// Only a task whose isCancelled is true is replaced; a task that finished with an
			// error is not retried here, and scoreModel stays null in that case.
			mDoGetLiveScoringInfo = new DoGetLiveScoringInfo().execute();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		//if any background task is running then cancel and hide
		if (mDoGetLiveScoringInfo != null && mDoGetLiveScoringInfo.getStatus() == AsyncTask.Status.RUNNING) {
			// A cancelled AsyncTask does not get onPostExecute, so the progress dialog shown in
			// onPreExecute would otherwise stay up; it is hidden here directly.
			mDoGetLiveScoringInfo.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetLiveScoringInfo);
		} 
	}

	public void setView() {
		// The fetch can complete after the view has been destroyed or the fragment detached, so
		// drawing is skipped then and redone from scoreModel in onActivityCreated.
		if (getView() != null && getActivity() != null
				&& scoreModel != null) {
			
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			
			//set all matches
			LinearLayout llMatches = (LinearLayout) getView().findViewById(R.id.ll_horizontal_content);
			if (llMatches != null) {
				// Each container is emptied before refilling, because setView can run again on the
				// retained instance and would otherwise append a second copy of every row.
				llMatches.removeAllViews();
				if (scoreModel.getLstMatch() != null) {
					setMatches(inflater, llMatches, scoreModel.getLstMatch());	
				}				
			}
			
			//set inning 1 batsmen data
			LinearLayout llBatsmanInning1 = (LinearLayout) getView().findViewById(R.id.ll_batsmen_content_innings_1);
			if (llBatsmanInning1 != null) {
				llBatsmanInning1.removeAllViews();
				if (scoreModel.getMatchScoreInfo().getLstBatsman() != null) {
					setBatsmen(inflater, llBatsmanInning1, scoreModel.getMatchScoreInfo().getLstBatsman());
				}
				
			}
			
			//set inning 1 bowler data
			LinearLayout llBowlerInning1 = (LinearLayout) getView().findViewById(R.id.ll_bowler_content_innings_1);
			if (llBowlerInning1 != null) {
				llBowlerInning1.removeAllViews();
				if (scoreModel.getMatchScoreInfo().getLstBowler() != null) {
					setBowler(inflater, llBowlerInning1, scoreModel.getMatchScoreInfo().getLstBowler());
				}
			}
			
			//clear inning 2 batsmen data
			LinearLayout llBatsmanInning2 = (LinearLayout) getView().findViewById(R.id.ll_batsmen_content_innings_2);
			// The second-innings containers are only emptied; no second-innings data is read from
			// scoreModel here.
			if (llBatsmanInning2 != null) {
				llBatsmanInning2.removeAllViews();
			}
			
			//clear inning 2 bowler data
			LinearLayout llBowlerInning2 = (LinearLayout) getView().findViewById(R.id.ll_bowler_content_innings_2);
			if (llBowlerInning2 != null) {
				llBowlerInning2.removeAllViews();
			}
		}
	}
	
	/**
	 * Appends one inflated row per non-null batsman to llContent, showing name, runs, balls,
	 * fours, sixes and strike rate; any null argument makes it do nothing.
	 */
	public void setBatsmen(LayoutInflater inflater, LinearLayout llContent, ArrayList<BatsmanModel> batsmen) {
		if (inflater != null && llContent != null && batsmen != null) {
			for(int i = 0; i < batsmen.size(); i++) {
				BatsmanModel indexBatsman = batsmen.get(i);
				if (indexBatsman != null) {
					boolean isEven = false;
					// Parity comes from the list index, not the count of rows drawn: for [A, null,
					// B] both A (index 0) and B (index 2) get the even colours.
					if (i % 2 == 0) {
						isEven = true;
					}
					// Inflated with no parent, so the row is attached only by the addView call at
					// the end of the loop body.
					View rowView = inflater.inflate(R.layout.live_scoring_batsmen_row_view, null);
					
					LinearLayout llBatsman = (LinearLayout) rowView.findViewById(R.id.ll_batsman);
					if (llBatsman != null) {
						if (isEven) {
							llBatsman.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_team_name_light_color));
						} else {
							llBatsman.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						}
					}
					
					TextView tv_batsman = (TextView) rowView.findViewById(R.id.tv_batsman);
					if (tv_batsman != null) {
						tv_batsman.setText(indexBatsman.getPlayerName());
					}
					
					TextView tv_batsman_detail = (TextView) rowView.findViewById(R.id.tv_batsman_detail);
					if (tv_batsman_detail != null) {
						tv_batsman_detail.setVisibility(View.GONE);
					}
					
					TextView tv_runs = (TextView) rowView.findViewById(R.id.tv_runs);
					if (tv_runs != null) {
						// Appending an empty string turns the numeric value into its decimal text,
						// e.g. 45 becomes "45".
						tv_runs.setText(indexBatsman.getRuns() + "");
						if (isEven) {
							tv_runs.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_runs.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					TextView tv_bowl = (TextView) rowView.findViewById(R.id.tv_bowl);
					if (tv_bowl != null) {
						tv_bowl.setText(indexBatsman.getBalls() + "");
						if (isEven) {
							tv_bowl.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_bowl.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					TextView tv_4 = (TextView) rowView.findViewById(R.id.tv_4);
					if (tv_4 != null) {
						tv_4.setText(indexBatsman.getFours() + "");
						if (isEven) {
							tv_4.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_4.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					TextView tv_6 = (TextView) rowView.findViewById(R.id.tv_6);
					if (tv_6 != null) {
						tv_6.setText(indexBatsman.getSixes() + "");
						if (isEven) {
							tv_6.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_6.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					TextView tv_strike_rate = (TextView) rowView.findViewById(R.id.tv_strike_rate);
					if (tv_strike_rate != null) {
						// One decimal place in the device's default locale, e.g. a strike rate of
						// 133.333 shows as "133.3".
						tv_strike_rate.setText(String.format("%.1f", indexBatsman.getSR()));
						if (isEven) {
							tv_strike_rate.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_strike_rate.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					//add row view
					llContent.addView(rowView);
				}
			}
		}
	}
	
	/**
	 * Same pattern as setBatsmen, for bowlers: overs, maidens, runs, wickets, economy and extras
	 * per row; unlike batsman rows, the name cell and the row container keep the layout's own
	 * background.
	 */
	public void setBowler(LayoutInflater inflater, LinearLayout llContent, ArrayList<BowlerModel> bowler) {
		if (inflater != null && llContent != null && bowler != null) {
			for(int i = 0; i < bowler.size(); i++) {
				BowlerModel indexBowler = bowler.get(i);
				if (indexBowler != null) {
					boolean isEven = false;
					if (i % 2 == 0) {
						isEven = true;
					}
					//set ui
					View rowView = inflater.inflate(R.layout.live_scoring_bowler_row_view, null);
					
					TextView tv_bowler_name = (TextView) rowView.findViewById(R.id.tv_bowler_name);
					if (tv_bowler_name != null) {
						tv_bowler_name.setText(indexBowler.getPlayerName());
					}
					
					TextView tv_over = (TextView) rowView.findViewById(R.id.tv_over);
					if (tv_over != null) {
						tv_over.setText(String.format("%.1f", indexBowler.getOvers()));
						if (isEven) {
							tv_over.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_over.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					TextView tv_m = (TextView) rowView.findViewById(R.id.tv_m);
					if (tv_m != null) {
						tv_m.setText(indexBowler.getMaiden() + "");
						if (isEven) {
							tv_m.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_m.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					TextView tv_r = (TextView) rowView.findViewById(R.id.tv_r);
					if (tv_r != null) {
						tv_r.setText(indexBowler.getRuns() + "");
						if (isEven) {
							tv_r.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_r.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					TextView tv_w = (TextView) rowView.findViewById(R.id.tv_w);
					if (tv_w != null) {
						tv_w.setText(indexBowler.getWicket() + "");
						if (isEven) {
							tv_w.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_w.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					TextView tv_econ = (TextView) rowView.findViewById(R.id.tv_econ);
					if (tv_econ != null) {
						tv_econ.setText(String.format("%.1f", indexBowler.getER()));
						if (isEven) {
							tv_econ.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_econ.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					TextView tv_extra = (TextView) rowView.findViewById(R.id.tv_extra);
					if (tv_extra != null) {
						// Extras text is set only when present; a null keeps whatever text the row
						// layout defines, while the background colour is still applied.
						if (indexBowler.getExtra() != null)  {
							tv_extra.setText(indexBowler.getExtra());
						}
						if (isEven) {
							tv_extra.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
						} else {
							tv_extra.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_row_alternate_color));
						}
					}
					
					//add row
					llContent.addView(rowView);
				}
			}
		}
	}
	
	/**
	 * Adds one row per non-null match with both team names, the match date and getRemiangTime as
	 * the status text; it has no null checks of its own on the inflater, container or list, and
	 * setView checks the list first.
	 */
	public void setMatches(LayoutInflater inflater, LinearLayout llMatches, ArrayList<MatchModel> matches) {
		//matches list
		for(int i = 0; i < matches.size(); i++) {
			//inflate row from xml
			View rowView = inflater.inflate(R.layout.my_team_match_row_view, null);
			
			//get row model
			MatchModel match = matches.get(i);
			if (match != null) {
				//set all data for row view
				TextView leftTeam = (TextView) rowView.findViewById(R.id.tv_left_team_name);
				if (leftTeam != null) {
					leftTeam.setText(match.getTeam1Name());
				}
				
				TextView rightTeam = (TextView) rowView.findViewById(R.id.tv_right_team_name);
				if (rightTeam != null) {
					rightTeam.setText(match.getTeam2Name());
				}
				
				TextView matchDate = (TextView) rowView.findViewById(R.id.tv_time);
				if (matchDate != null) {
					// Tags carry the list index, e.g. index 3 gives the date view the tag
					// matchDate_3 and the row the tag 3, so a view can be matched back to its
					// MatchModel by position.
					matchDate.setTag("matchDate_" + i);
					matchDate.setText(match.getMatchDate());
				}
				
				TextView matchStatus = (TextView) rowView.findViewById(R.id.tv_status);
				if (matchStatus != null) {
					matchStatus.setText(match.getRemiangTime());
				}
				
				rowView.setTag(i);
				
				//add view
				llMatches.addView(rowView);
			}
		}
	}
	
	/**
	 * Fetches the score off the main thread; onPreExecute and onPostExecute run on the main
	 * thread, showing and hiding a progress dialog bound to this task and then storing the result
	 * into scoreModel.
	 */
	public class DoGetLiveScoringInfo extends AsyncTask<Void, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute; stays null when no user is stored
		 * or the request returned nothing.
		 */
		MatchScoreModel.MatchScoreResponseModel resultModel;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is keyed to this task, so onStop can hide the same dialog through the
			// fragment's task field.
			UIUtils.showProgressDialogBox(
					getActivity(),
					getActivity().getResources().getString(
							R.string.plz_wait_while),
					this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The request needs a stored user; without one the task ends with no result and
			// onPostExecute shows the connection failure toast.
			UserModel model = UserModel.getUserModel(getActivity());
			if (model != null) {
				String userId = model.getUserID() + "";
				resultModel = new MatchScoreModel().getLiveScoreInfo(getActivity(), userId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (resultModel != null) {
				// Error code 0 is the only path that stores a score and draws it; any other code
				// shows the server's message and leaves scoreModel unchanged, so onStart will not
				// refetch.
				if (resultModel.getResponseBody().getErrorCode() == 0) {
					//get live score info model
					scoreModel = resultModel.getResponseBody().getResult();
					setView();
				} else {
					Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				// A null result covers both a missing user and a failed request; both show the
				// same message.
				Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
			}
		}
	}
}

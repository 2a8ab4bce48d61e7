/*
 * Shows a user's prediction-league picks and results for one round of a tournament, and lets them
 * change and submit picks for unlocked matches. A full load (DoGetPredictionLeaguePicks) fills the
 * shared response field. After that, setView draws the league totals, the round info and one row
 * per match, and setSpinner wires up the action-bar round menu. Row controls write the user's
 * choices straight into the MatchModel objects held in response, then redraw that row through
 * updateRowView. Choosing another round or pressing refresh reloads only that round, and a row's
 * submit button posts that one match; both replies replace the round info and redraw the screen.
 * The background tasks read tournamentId, leagueId and the current round key from fields, so round
 * loads and submits depend on a full load having filled response first.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.LeagueModel;
import com.talroro.app.MatchModel;
import com.talroro.app.RoundInfoModel;
import com.talroro.app.RoundListModel;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PicksAndResultFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
	private String tournamentId;
	private String leagueId;
	/**
	 * Reply of the full load, which every handler reads for the round info and match list. A null
	 * value means nothing has loaded yet, and the refresh button and onResume use that to choose a
	 * full reload.
	 */
	private LeagueModel.PredictionLeaguePicksResponseModel response;
	/**
	 * Pads a number to at least two digits for the countdown, so 5 shows as "05" and 12 as "12".
	 */
	String format = "%1$02d";

	/**
	 * Stores the ids directly in the new fragment's fields; the background tasks pass them to each
	 * request.
	 */
	public static PicksAndResultFragment newInstance(String tournammentId,
			String leagueId) {
		PicksAndResultFragment f = new PicksAndResultFragment();
		f.tournamentId = tournammentId;
		f.leagueId = leagueId;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.picks_results_view, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// A response the fragment already holds is redrawn without a new request; otherwise the
		// full load starts.
		if (getView() != null) {
			if (response == null)
				mDoGetPredictionPicks = new DoGetPredictionLeaguePicks()
						.execute();
			else
				setView();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Running requests are cancelled and their progress dialogs closed, so no dialog stays up
		// after the fragment stops. The header round menu and refresh icon are hidden because
		// setCustomView shows them only for this screen.
		if (mDoGetPredictionPicks != null
				&& mDoGetPredictionPicks.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetPredictionPicks.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetPredictionPicks);
		}
		if (mDoGetPredictionPicksByRound != null
				&& mDoGetPredictionPicksByRound.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetPredictionPicksByRound.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetPredictionPicksByRound);
		}
		// The action bar or its custom view may be missing, and any exception here is ignored
		// because it only affects header visibility.
		try {
			if (getActivity() != null && getActivity().getActionBar() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null) {
					customView.findViewById(R.id.spin_menu).setVisibility(
							View.GONE);
					customView.findViewById(R.id.iv_refresh).setVisibility(
							View.GONE);
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Reapplied each time the menu is prepared, so the shared header shows this screen's title
		// and controls.
		setCustomView();
	}

	@Override
	public void onResume() {
		super.onResume();
		setCustomView();
		// Restarts the full load only when an earlier one was cancelled, as onStop does, before
		// any reply arrived.
		if (response == null && mDoGetPredictionPicks != null && mDoGetPredictionPicks.isCancelled())
			mDoGetPredictionPicks = new DoGetPredictionLeaguePicks()
					.execute();
	}

	/**
	 * Sets the header title and shows the round menu and refresh icon. Refresh repeats the full
	 * load when there is no response yet, and otherwise reloads only the current round. A
	 * still-running task of the same kind is cancelled first, so only one of its dialogs stays up.
	 */
	public void setCustomView() {
		try {

			if (getActivity() != null && getActivity().getActionBar() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null) {
					TextView title = (TextView) customView
							.findViewById(R.id.tv_header_title);
					if (title != null) {
						title.setText(getActivity().getResources().getString(
								R.string.picks_results_title));
					}
					customView.findViewById(R.id.spin_menu).setVisibility(
							View.VISIBLE);
					ImageView ivRefresh = (ImageView) customView
							.findViewById(R.id.iv_refresh);
					if (ivRefresh != null) {
						ivRefresh.setVisibility(View.VISIBLE);
						ivRefresh.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (response == null) {
									if (mDoGetPredictionPicks != null
											&& mDoGetPredictionPicks.getStatus() == AsyncTask.Status.RUNNING) {
										mDoGetPredictionPicks.cancel(true);
										UIUtils.hideProgressDialogBox(mDoGetPredictionPicks);
									}
									mDoGetPredictionPicks = new DoGetPredictionLeaguePicks()
											.execute();
								} else {
									if (mDoGetPredictionPicksByRound != null
											&& mDoGetPredictionPicksByRound
													.getStatus() == AsyncTask.Status.RUNNING) {
										mDoGetPredictionPicksByRound
												.cancel(true);
										UIUtils.hideProgressDialogBox(mDoGetPredictionPicksByRound);
									}
									mDoGetPredictionPicksByRound = new DoGetPredictionPicksByRound()
											.execute();
								}

							}
						});
					}
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Returns early when there is no view or no reply body. League totals fill the top fields. The
	 * round's start date, end date, correct picks and total points reveal their containers only
	 * when round info exists, and then every match row is rebuilt.
	 */
	public void setView() {
		if (this.getView() == null)
			return;
		if (response == null || response.getD() == null)
			return;
		LeagueModel.PredictionLeaguePicksModel predictionLeague = response
				.getD().getPredictionLeaguePicksModel();
		if (predictionLeague != null) {
			LeagueModel league = predictionLeague.getLeague();
			if (league != null) {
				TextView bp = (TextView) getView().findViewById(R.id.tv_bp);
				if (bp != null) {
					// Concatenating with "" turns the number into text; an int passed to setText
					// would be read as a string resource id.
					bp.setText("" + league.getBP());
				}

				TextView mp = (TextView) getView().findViewById(R.id.tv_mp);
				if (mp != null) {
					mp.setText("" + league.getMP());
				}

				TextView wp = (TextView) getView().findViewById(R.id.tv_wp);
				if (wp != null) {
					wp.setText("" + league.getWP());
				}

				TextView total = (TextView) getView().findViewById(
						R.id.tv_total);
				if (total != null) {
					total.setText("" + league.getTotal());
				}

			}

			RoundInfoModel roundInfo = predictionLeague.getRoundInfo();
			if (roundInfo != null) {
				TextView startdate = (TextView) getView().findViewById(
						R.id.tv_start_date);
				if (startdate != null) {
					getView().findViewById(R.id.ll_start_date).setVisibility(
							View.VISIBLE);
					startdate.setText("" + roundInfo.getStartDate());
				}

				TextView enddate = (TextView) getView().findViewById(
						R.id.tv_end_date);
				if (enddate != null) {
					getView().findViewById(R.id.ll_end_date).setVisibility(
							View.VISIBLE);
					enddate.setText("" + roundInfo.getEndDate());
				}

				TextView correctPicks = (TextView) getView().findViewById(
						R.id.tv_correct_picks);
				if (correctPicks != null) {
					getView().findViewById(R.id.ll_correct_picks)
							.setVisibility(View.VISIBLE);
					correctPicks.setText("" + roundInfo.getCorrectPicks());
				}

				TextView totalPoints = (TextView) getView().findViewById(
						R.id.tv_total_points);
				if (totalPoints != null) {
					getView().findViewById(R.id.ll_total_points).setVisibility(
							View.VISIBLE);
					totalPoints.setText("" + roundInfo.getTotalPoints());
				}
				addMatchesInContent(roundInfo.getLstMatch());

			}

		}

	}

	/**
	 * Inflated rows in the order they were added, so updateRowView can fetch a row by its
	 * position.
	 */
	private ArrayList<View> rowViews;

	/**
	 * Clears the container and rebuilds all rows, skipping null matches; each row receives its
	 * index in the match list as pos.
	 */
	public void addMatchesInContent(ArrayList<MatchModel> matches) {
		if (getView() == null || matches == null)
			return;
		LinearLayout ll_content = (LinearLayout) getView().findViewById(
				R.id.ll_match_content);
		if (ll_content != null) {
			ll_content.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			rowViews = new ArrayList<View>();
			for (int i = 0; i < matches.size(); i++) {
				MatchModel match = matches.get(i);
				if (match != null) {
					addRowInContent(inflater, ll_content, match, i);
				}
			}
		}

	}

	public void addRowInContent(LayoutInflater inflater,
			LinearLayout ll_content, MatchModel match, int pos) {
		// The row is filled before it is attached, and it is kept in rowViews for later redraws.
		View rowView = inflater.inflate(R.layout.pick_result_row_view, null);
		setDataInRowView(rowView, match, pos);
		rowViews.add(rowView);
		ll_content.addView(rowView);
	}

	/**
	 * Fills one match row from its model and runs again on every change to that match, so it sets
	 * each control from the model rather than relying on earlier state. Locked matches show the
	 * stored pick, the result and the points, with no submit button. Unlocked matches show the
	 * pick radios, the margin spinners and the submit button, each tagged with pos. The countdown,
	 * team names and team images are filled in both cases.
	 */
	public void setDataInRowView(View rowView, MatchModel match, int pos) {
		if (rowView == null)
			return;
		Button btnSubmit = (Button) rowView.findViewById(R.id.btn_submit);
		// set data
		if (match.isIsLocked()) {
			rowView.findViewById(R.id.ll_unlocked).setVisibility(View.GONE);
			rowView.findViewById(R.id.ll_locked).setVisibility(View.VISIBLE);
			if (btnSubmit != null) {
				btnSubmit.setVisibility(View.GONE);
			}
			TextView statusMsg = (TextView) rowView
					.findViewById(R.id.tv_status_msg);
			if (statusMsg != null) {
				statusMsg.setText(match.getYourPick());
			}

			TextView resultMsg = (TextView) rowView
					.findViewById(R.id.tv_match_result_msg);
			if (resultMsg != null) {
				resultMsg.setText(match.getMatchResult());
			}

			TextView bp = (TextView) rowView.findViewById(R.id.tv_bp);
			if (bp != null) {
				bp.setText("" + match.getBP());
			}

			TextView mp = (TextView) rowView.findViewById(R.id.tv_mp);
			if (mp != null) {
				mp.setText("" + match.getMP());
			}

			TextView wp = (TextView) rowView.findViewById(R.id.tv_wp);
			if (wp != null) {
				wp.setText("" + match.getWP());
			}

			TextView total = (TextView) rowView.findViewById(R.id.tv_total);
			if (total != null) {
				total.setText("" + match.getTotal());
			}
		} else {
			rowView.findViewById(R.id.ll_unlocked).setVisibility(View.VISIBLE);
			rowView.findViewById(R.id.ll_locked).setVisibility(View.GONE);
			RadioButton radio_pick_later = (RadioButton) rowView
					.findViewById(R.id.radio_pick_later);
			if (btnSubmit != null) {
				btnSubmit.setVisibility(View.VISIBLE);
				btnSubmit.setBackgroundColor(getActivity().getResources()
						.getColor(
								R.color.score_history_button_background_color));
				// The tag carries the list index; the click handler looks the match up in response
				// again instead of holding on to this model.
				btnSubmit.setTag(pos);

				btnSubmit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v == null)
							return;
						// The index is checked against the current match list, because a round
						// reload may have replaced that list since the row was drawn.
						int selectedPos = (Integer) v.getTag();
						if (response != null
								&& response.getD() != null
								&& response.getD()
										.getPredictionLeaguePicksModel() != null
								&& response.getD()
										.getPredictionLeaguePicksModel()
										.getRoundInfo() != null
								&& response.getD()
										.getPredictionLeaguePicksModel()
										.getRoundInfo().getLstMatch() != null
								&& selectedPos < response.getD()
										.getPredictionLeaguePicksModel()
										.getRoundInfo().getLstMatch().size()) {
							MatchModel model = response.getD()
									.getPredictionLeaguePicksModel()
									.getRoundInfo().getLstMatch()
									.get(selectedPos);
							if (model != null) {
								// The chosen match goes into a field because the submit task takes
								// no parameters and reads selectedModel in the background.
								selectedModel = model;
								mDoSubmitMyPicks = new DoSubmitMyPicks()
										.execute();
							}
						}

					}
				});
			}
			Spinner spin_runs = (Spinner) rowView.findViewById(R.id.spin_runs);
			if (spin_runs != null) {
				spin_runs.setVisibility(View.VISIBLE);
				// A redrawn row keeps the adapter it already has, so only the first draw creates
				// one; the boolean argument is false for the runs spinner and true for the wickets
				// spinner.
				if (spin_runs.getAdapter() == null) {
					RunsOrWicketsSpinnerAdapter adpater = new RunsOrWicketsSpinnerAdapter(
							getActivity(), false);
					spin_runs.setAdapter(adpater);
				}
				spin_runs.setTag(pos);
				// The stored runs value is passed as the spinner position.
				spin_runs.setSelection(match.getUP_WinByRuns());
				spin_runs.setOnItemSelectedListener(this);
			}
			TextView tv_super_over_or = (TextView) rowView
					.findViewById(R.id.tv_super_over_or);
			if (tv_super_over_or != null) {
				tv_super_over_or.setVisibility(View.VISIBLE);
			}

			TextView tv_league_matchup_or = (TextView) rowView
					.findViewById(R.id.tv_league_matchup_or);
			if (tv_league_matchup_or != null) {
				tv_league_matchup_or.setVisibility(View.VISIBLE);
			}
			Spinner spin_wickets = (Spinner) rowView
					.findViewById(R.id.spin_wickets);
			if (spin_wickets != null) {
				spin_wickets.setVisibility(View.VISIBLE);
				if (spin_wickets.getAdapter() == null) {
					RunsOrWicketsSpinnerAdapter adpater = new RunsOrWicketsSpinnerAdapter(
							getActivity(), true);
					spin_wickets.setAdapter(adpater);
				}
				spin_wickets.setTag(pos);
				spin_wickets.setSelection(match.getUP_WinByWicket());
				spin_wickets.setOnItemSelectedListener(this);
			}

			if (radio_pick_later != null) {
				// The listener is removed before setChecked so the programmatic change does not
				// call onCheckedChanged and redraw the row again; it is attached again once the
				// state is set. The other radios below follow the same pattern.
				radio_pick_later.setOnCheckedChangeListener(null);
				if (match.isUP_PickLater()) {
					radio_pick_later.setChecked(true);
					// Pick later hides both margin spinners and both "or" labels, but only when
					// all five checked views were found.
					if (spin_runs != null && spin_wickets != null
							&& tv_super_over_or != null && btnSubmit != null
							&& tv_league_matchup_or != null) {
						spin_wickets.setVisibility(View.GONE);
						spin_runs.setVisibility(View.GONE);
						tv_super_over_or.setVisibility(View.GONE);
						tv_league_matchup_or.setVisibility(View.GONE);
					}

				}

				else {
					radio_pick_later.setChecked(false);
				}

				radio_pick_later.setTag(pos);
				radio_pick_later.setOnCheckedChangeListener(this);
			}
			RadioButton radio_tie = (RadioButton) rowView
					.findViewById(R.id.radio_tie);
			if (radio_tie != null) {

				// The tie option and its container appear only for matches that allow a tie;
				// choosing tie hides the margin controls the same way pick later does.
				if (match.isIsAllowTie()) {
					rowView.findViewById(R.id.ll_tie).setVisibility(
							View.VISIBLE);
					radio_tie.setOnCheckedChangeListener(null);
					if (match.isUP_IsTie()) {
						radio_tie.setChecked(true);
						if (spin_runs != null && spin_wickets != null
								&& tv_super_over_or != null
								&& btnSubmit != null
								&& tv_league_matchup_or != null) {
							spin_wickets.setVisibility(View.GONE);
							spin_runs.setVisibility(View.GONE);
							tv_super_over_or.setVisibility(View.GONE);
							tv_league_matchup_or.setVisibility(View.GONE);
						}
					} else {
						radio_tie.setChecked(false);
					}

					radio_tie.setTag(pos);
					radio_tie.setOnCheckedChangeListener(this);
				} else {
					rowView.findViewById(R.id.ll_tie).setVisibility(View.GONE);

				}
			}
			RadioButton radio_1st_team = (RadioButton) rowView
					.findViewById(R.id.radio_1st_team);
			if (radio_1st_team != null) {
				radio_1st_team.setOnCheckedChangeListener(null);
				if (match.isUP_WinTeam1()) {
					radio_1st_team.setChecked(true);

				} else {
					radio_1st_team.setChecked(false);
				}

				radio_1st_team.setTag(pos);
				radio_1st_team.setText(match.getTeam1Name());
				radio_1st_team.setOnCheckedChangeListener(this);
			}
			TextView tv_1stwinningPercent = (TextView) rowView
					.findViewById(R.id.tv_1st_team_win_percent);
			if (tv_1stwinningPercent != null) {
				// The predicted share is shown as the model value with a percent sign appended.
				tv_1stwinningPercent.setText(match.getPred_Team1_Per() + "%");
			}

			RadioButton radio_2nd_team = (RadioButton) rowView
					.findViewById(R.id.radio_2nd_team);
			if (radio_2nd_team != null) {
				radio_2nd_team.setOnCheckedChangeListener(null);
				if (match.isUP_WinTeam2()) {
					radio_2nd_team.setChecked(true);
				} else {
					radio_2nd_team.setChecked(false);
				}

				radio_2nd_team.setTag(pos);
				radio_2nd_team.setText(match.getTeam2Name());
				radio_2nd_team.setOnCheckedChangeListener(this);
			}
			TextView tv_2ndwinningPercent = (TextView) rowView
					.findViewById(R.id.tv_2nd_team_win_percent);
			if (tv_2ndwinningPercent != null) {
				tv_2ndwinningPercent.setText(match.getPred_Team2_Per() + "%");
			}

			TextView tv_tie = (TextView) rowView
					.findViewById(R.id.tv_tie_percent);
			if (tv_tie != null) {
				tv_tie.setText(match.getPred_Tie_Per() + "%");
			}

			RadioButton superOver = (RadioButton) rowView
					.findViewById(R.id.radio_super_over);
			if (superOver != null) {
				// The super-over radio and its "or" label are shown only when the match allows a
				// super over, and this replaces the visibility given to that label earlier in this
				// method.
				if (match.isIsAllowSuperOver()) {
					superOver.setVisibility(View.VISIBLE);
					rowView.findViewById(R.id.tv_super_over_or).setVisibility(
							View.VISIBLE);

					superOver.setOnCheckedChangeListener(null);
					if (match.isUP_WinBySuperOver()) {
						superOver.setChecked(true);
					} else {
						superOver.setChecked(false);
					}
					superOver.setTag(pos);
					superOver.setOnCheckedChangeListener(this);
				} else {
					superOver.setVisibility(View.GONE);
					rowView.findViewById(R.id.tv_super_over_or).setVisibility(
							View.GONE);
				}
			}
		}

		// The fields from here on are filled for locked and unlocked rows alike.
		TextView match_submit_date = (TextView) rowView
				.findViewById(R.id.tv_must_submit_by);
		if (match_submit_date != null) {
			match_submit_date.setText(match.getMatchSubmitDateDisplay());
		}

		TextView days = (TextView) rowView.findViewById(R.id.tv_days);
		if (days != null) {
			// Days, hours and minutes all pass through format, so a value of 3 shows as "03".
			days.setText(String.format(format, match.getDays()));
		}
		TextView hrs = (TextView) rowView.findViewById(R.id.tv_hrs);
		if (hrs != null) {
			hrs.setText(String.format(format, match.getHours()));
		}

		TextView mins = (TextView) rowView.findViewById(R.id.tv_mins);
		if (mins != null) {
			mins.setText(String.format(format, match.getMins()));
		}

		TextView leftTeamName = (TextView) rowView
				.findViewById(R.id.tv_left_team_name);
		if (leftTeamName != null) {
			leftTeamName.setText("" + match.getTeam1Name());
		}
		TextView rightTeamName = (TextView) rowView
				.findViewById(R.id.tv_right_team_name);
		if (rightTeamName != null) {
			rightTeamName.setText("" + match.getTeam2Name());
		}

		// Team images load asynchronously through the shared Universal Image Loader instance,
		// using the app's display options and listener.
		ImageLoader lazyLoader = ImageLoader.getInstance();

		ImageView iv_left_team = (ImageView) rowView
				.findViewById(R.id.iv_left_team_icon);
		if (iv_left_team != null) {
			lazyLoader.displayImage(match.getTeam1Image(), iv_left_team,
					UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
		}

		ImageView iv_right_team = (ImageView) rowView
				.findViewById(R.id.iv_right_team_icon);
		if (iv_right_team != null) {
			lazyLoader.displayImage(match.getTeam2Image(), iv_right_team,
					UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
		}

	}

	/**
	 * Handles every pick radio in all rows; the tag gives the match index, which is checked
	 * against the current list before the model changes. Super over only sets its own flag and
	 * zeroes the runs and wickets margins, leaving the winner flags as they were. Any other radio
	 * clears pick later, tie and both team flags and then sets the one tapped, so those four flags
	 * stay exclusive. For example, tapping the second-team radio on the row tagged 2 leaves match
	 * 2 with only UP_WinTeam2 true among them.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == null)
			return;
		int pos = (Integer) buttonView.getTag();
		if (response != null
				&& response.getD() != null
				&& response.getD().getPredictionLeaguePicksModel() != null
				&& response.getD().getPredictionLeaguePicksModel()
						.getRoundInfo() != null
				&& response.getD().getPredictionLeaguePicksModel()
						.getRoundInfo().getLstMatch() != null
				&& pos < response.getD().getPredictionLeaguePicksModel()
						.getRoundInfo().getLstMatch().size()) {
			MatchModel model = response.getD().getPredictionLeaguePicksModel()
					.getRoundInfo().getLstMatch().get(pos);
			if (model != null) {
				if (buttonView.getId() == R.id.radio_super_over) {
					model.setUP_WinBySuperOver(true);
					model.setUP_WinByRuns(0);
					model.setUP_WinByWicket(0);
				} else {
					model.setUP_PickLater(false);
					model.setUP_IsTie(false);
					model.setUP_WinTeam1(false);
					model.setUP_WinTeam2(false);
					switch (buttonView.getId()) {
					case R.id.radio_pick_later:
						model.setUP_PickLater(true);
						break;
					case R.id.radio_1st_team:
						model.setUP_WinTeam1(true);
						break;
					case R.id.radio_2nd_team:
						model.setUP_WinTeam2(true);
						break;
					case R.id.radio_tie:
						model.setUP_IsTie(true);
						break;
					}
				}
			}
			// The row is redrawn after the change, so the visibility of the margin controls
			// follows the new flags.
			updateRowView(pos, model);
		}

	}

	/**
	 * Rewrites an existing row in place from the model and ignores a position beyond the rows
	 * drawn; invalidate and requestLayout let the changed visibility take effect.
	 */
	public void updateRowView(int pos, MatchModel model) {
		if (rowViews == null)
			return;
		if (pos < rowViews.size()) {
			setDataInRowView(rowViews.get(pos), model, pos);

			rowViews.get(pos).invalidate();
			rowViews.get(pos).requestLayout();
		}

	}

	/**
	 * Positions past 0 are parsed as integers from the adapter's item text, so those items must be
	 * numeric. Picking such a margin clears the super-over flag, and the spinner's id decides
	 * whether runs or wickets is stored. The row is redrawn even when the spinner has no adapter.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 ("By Runs" / "By Wickets") means no margin and stores 0; it leaves the
		// super-over flag unchanged.
		if (view != null) {

			int pos = (Integer) parent.getTag();
			if (response != null
					&& response.getD() != null
					&& response.getD().getPredictionLeaguePicksModel() != null
					&& response.getD().getPredictionLeaguePicksModel()
							.getRoundInfo() != null
					&& response.getD().getPredictionLeaguePicksModel()
							.getRoundInfo().getLstMatch() != null
					&& pos < response.getD().getPredictionLeaguePicksModel()
							.getRoundInfo().getLstMatch().size()) {
				MatchModel model = response.getD()
						.getPredictionLeaguePicksModel().getRoundInfo()
						.getLstMatch().get(pos);
				if (model != null) {

					RunsOrWicketsSpinnerAdapter adapter = (RunsOrWicketsSpinnerAdapter) parent
							.getAdapter();
					if (adapter != null) {
						int selectedItem = position > 0 ? Integer.parseInt(adapter
								.getItem(position)) : 0;
						if (position > 0)
							model.setUP_WinBySuperOver(false);
						switch (parent.getId()) {
						case R.id.spin_runs:
							model.setUP_WinByRuns(selectedItem);
							break;
						case R.id.spin_wickets:
							model.setUP_WinByWicket(selectedItem);
							break;
						}
					}
					updateRowView(pos, model);
				}
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Fills the header round menu from the round list, selects the entry whose key equals the
	 * current round, and loads a new round when the user picks a different entry. It reads the
	 * response body and picks model directly, so it is called only after a successful full load.
	 */
	public void setSpinner() {
		ArrayList<RoundListModel> listRounds = response.getD()
				.getPredictionLeaguePicksModel().getLstRound();
		if (listRounds != null) {

			UIUtils.setRoundListToHeaderSpinner(getActivity(), getActivity()
					.getActionBar().getCustomView(), listRounds);
			if (getActivity() != null && getActivity().getActionBar() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null) {
					Spinner menu = (Spinner) customView
							.findViewById(R.id.spin_menu);

					if (response != null) {
						ArrayList<RoundListModel> roundLists = response.getD()
								.getPredictionLeaguePicksModel().getLstRound();

						for (int i = 0; i < roundLists.size(); i++) {
							RoundListModel indexRound = roundLists.get(i);
							if (indexRound != null
									&& indexRound.getRoundKey().equals(
											response.getD()
													.getPredictionLeaguePicksModel()
													.getCurrentRound())) {
								// If no key matches, the previous selectedRoundPosition stays
								// selected; that is 0 before any round has been chosen.
								selectedRoundPosition = i;
								break;
							}
						}

					}

					menu.setSelection(selectedRoundPosition);

					menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							// Selecting the position already shown starts no reload; this also
							// covers the menu reporting its initial selection.
							if (position == selectedRoundPosition)
								return;
							if (response != null
									&& response.getD() != null
									&& response.getD()
											.getPredictionLeaguePicksModel() != null
									&& response.getD()
											.getPredictionLeaguePicksModel()
											.getLstRound() != null
									&& position < response.getD()
											.getPredictionLeaguePicksModel()
											.getLstRound().size()) {
								RoundListModel round = response.getD()
										.getPredictionLeaguePicksModel()
										.getLstRound().get(position);
								if (round != null) {
									// The new round key goes into the response first because
									// DoGetPredictionPicksByRound reads getCurrentRound in the
									// background.
									response.getD()
											.getPredictionLeaguePicksModel()
											.setCurrentRound(
													round.getRoundKey());
								}
							}
							selectedRoundPosition = position;
							mDoGetPredictionPicksByRound = new DoGetPredictionPicksByRound()
									.execute();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
				}
			}

		}
	}

	/**
	 * Match from the last submit click, read by DoSubmitMyPicks.
	 */
	private MatchModel selectedModel;
	private AsyncTask<Void, Void, Void> mDoSubmitMyPicks;
	/**
	 * Task handles that let onStop, onResume and the refresh button check, cancel or replace
	 * running loads.
	 */
	private AsyncTask<Void, Void, Void> mDoGetPredictionPicksByRound;
	private AsyncTask<Void, Void, Void> mDoGetPredictionPicks;
	/**
	 * Index of the round shown in the header menu; it starts at 0.
	 */
	private int selectedRoundPosition;

	/**
	 * Posts the picks of selectedModel for the current round while a progress dialog shows. On
	 * error code 0, the round info from the reply replaces the stored round info and the screen is
	 * redrawn. Other codes show the server message, and a missing reply shows a connection
	 * failure.
	 */
	public class DoSubmitMyPicks extends AsyncTask<Void, Void, Void> {
		LeagueModel.PredictionLeaguePicksByRoundResponseModel res;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Nothing is sent when the fragment is detached or no match was chosen; res then stays
			// null and the connection message appears.
			if (getActivity() == null || selectedModel == null)
				return null;
			res = new LeagueModel().getSubmitPredictionPicks(getActivity(),
					tournamentId, leagueId, response.getD()
							.getPredictionLeaguePicksModel().getCurrentRound(),
					selectedModel);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (res != null) {
				if (res.getD().getErrorCode() == 0) {
					if (response == null)
						response = new LeagueModel().new PredictionLeaguePicksResponseModel();
					response
							.getD()
							.getPredictionLeaguePicksModel()
							.setRoundInfo(
									res.getD()
											.getPredictionLeaguePicksModel());
					setView();
				} else
					Toast.makeText(getActivity(), res.getD().getMessage(),
							Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(getActivity(), "fail to connect",
						Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Reloads the round named by the current round key. On success it swaps in that round's info,
	 * scrolls back to the top and redraws.
	 */
	public class DoGetPredictionPicksByRound extends AsyncTask<Void, Void, Void> {
		LeagueModel.PredictionLeaguePicksByRoundResponseModel res;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() == null)
				return null;
			res = new LeagueModel().getPredictionLeaguePicksByRound(
					getActivity(), tournamentId, leagueId, response.getD()
							.getPredictionLeaguePicksModel().getCurrentRound());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (res != null) {
				if (res.getD().getErrorCode() == 0) {
					if (response == null)
						response = new LeagueModel().new PredictionLeaguePicksResponseModel();
					response
							.getD()
							.getPredictionLeaguePicksModel()
							.setRoundInfo(
									res.getD()
											.getPredictionLeaguePicksModel());
					if (getView() != null) {
						ScrollView scrollView = ((ScrollView) getView()
								.findViewById(R.id.scrollview_picks_results));
						if (scrollView != null)
							scrollView.smoothScrollTo(0, 0);
					}
					setView();
				} else
					// The empty view reads the full load's reply, so a round's -10 is told here.
					Toast.makeText(getActivity(), res.getD().getMessage(),
							Toast.LENGTH_LONG).show();
				// Runs whenever a reply arrived, whether or not it succeeded.
				setEmptyViewIfNeeded();
			} else
				Toast.makeText(getActivity(), "fail to connect",
						Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Full load: the reply is written straight into response on the background thread and read
	 * back in onPostExecute. Error code 0 draws the screen and the header menu.
	 * ERROR_CODE_HANDLE_MESSAGE shows no toast because setEmptyViewIfNeeded presents the title,
	 * message and action instead, and any other code shows the message as a toast.
	 */
	public class DoGetPredictionLeaguePicks extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// With the fragment detached, response keeps whatever value it had.
			if (getActivity() == null)
				return null;
			response = new LeagueModel().getPredictionLeaguePicks(
					getActivity(), tournamentId, leagueId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (response != null) {
				if (response.getD().getErrorCode() == 0) {
					setView();
					setSpinner();
				} else if (response.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE)
					Toast.makeText(getActivity(), response.getD().getMessage(),
							Toast.LENGTH_LONG).show();
				setEmptyViewIfNeeded();
			} else
				Toast.makeText(getActivity(), "fail to connect",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Chooses between the empty view and the main content from the full load's error code.
	 * ERROR_CODE_HANDLE_MESSAGE hides the content and fills the empty view with the reply's title,
	 * message and action, while any other code shows the content. When there is no response body,
	 * nothing changes.
	 */
	public void setEmptyViewIfNeeded() {
		if (getView() == null || getActivity() == null)
			return;
		LinearLayout llEmptyView = (LinearLayout) getView().findViewById(
				R.id.ll_empty_view);
		if (llEmptyView != null) {
			if (response != null && response.getD() != null) {
				if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
					llEmptyView.setVisibility(View.VISIBLE);
					LinearLayout llMainContent = (LinearLayout) getView()
							.findViewById(R.id.ll_main_content);
					if (llMainContent != null)
						llMainContent.setVisibility(View.GONE);
					UIUtils.setInnerEmptyView(getActivity(), llEmptyView,
							response.getD().getMessageTitle(), response.getD()
									.getMessage(), response.getD()
									.getActionId(), response.getD()
									.getActionText());
				} else {
					llEmptyView.setVisibility(View.GONE);
					LinearLayout llMainContent = (LinearLayout) getView()
							.findViewById(R.id.ll_main_content);
					if (llMainContent != null)
						llMainContent.setVisibility(View.VISIBLE);
				}
			}
		}

	}

}

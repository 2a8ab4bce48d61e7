/*
 * Builds a dialog with a Schedule tab and a Players tab for one tournament. The schedule comes
 * either from the ScheduleInfoModel passed to newInstance or from DoRefreshSchedule. In both cases
 * setView() then binds the tab buttons and draws the schedule rows. The Players tab fetches the
 * home info once through DoGetTournamentPlayers, then setView(false) builds one row per player and
 * binds the search field. Tapping a row runs DoGetPlayerState, whose result is stored back into
 * response and drawn by setView(true), while typing goes through a Timer debounce that calls
 * updateTheList(false) to toggle row visibility only.
 */
package com.talroro;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.PlayerModel;
import com.talroro.app.PlayerStatModel;
import com.talroro.app.PreDraftModel;
import com.talroro.app.RuleModel;
import com.talroro.app.ScheduleInfoModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.TournamentScheduleModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog that shows one tournament's schedule. It either renders a ScheduleInfoModel it was given,
 * or fetches one when built with the league overload. Its Players tab lists the tournament's
 * players from its home info, narrowed by the search field, with the tapped player's stats.
 */
public class TournamentHomeFragment extends DialogFragment{

	/**
	 * Schedule to draw: null in the fetch path until a refresh succeeds, and replaced by each
	 * later successful refresh.
	 */
	ScheduleInfoModel infoModel = null;
	String tournamentId, leagueId;
	/**
	 * Handles are kept so onStop can cancel a running stat request and the refresh button can
	 * cancel a running refresh before starting another; the players task is never stored.
	 */
	private AsyncTask<Void, Void, Void> mDoRefreshSchedule, mDoGetPlayerState;
	// The tournament's home info (tournamenthomeinfo / predtournamenthomeinfo): its players and the
	// stats of the player last tapped.
	private PreDraftModel response;

	/**
	 * Player whose stats DoGetPlayerState requests; updatePlayerState sets it from the tapped
	 * row's index.
	 */
	public PlayerModel selectedPlayer = null;
	private int selectedFilterId = 0;
	/**
	 * searchString is the field's latest text and previousSearchString the text last applied to
	 * the rows, so an unchanged search is not filtered again. Both start empty, and an empty
	 * search matches every name.
	 */
	private String searchString = "", previousSearchString = "";
	int tournamentTypeId;
	/**
	 * Ticks of the current search timer, reset to 0 on each keystroke; the filter runs when it
	 * reaches 2.
	 */
	int counter = 0;
	Timer timer;
	/**
	 * The first prefix tags each row's clickable ll_main and is parsed back to a list index by
	 * updatePlayerState; the second tags the whole row so updateTheList can find it again.
	 */
	private final String TOURNAMENT_HOME_DRAFT_SUFFIX = "tournamentHomeDraft_";
	private final String TOURNAMENT_HOME_DRAFT_ROW_SUFFIX = "tournamentHomeDraftRow_";
	/**
	 * 0 while the Schedule tab is shown, 1 for Players; a tab button does nothing when its tab is
	 * already selected.
	 */
	int tabSelected = 0;
	/**
	 * True only when built by the fetching newInstance; it makes onActivityCreated start a refresh
	 * and makes updateOptionsMenu restyle the header.
	 */
	boolean updateSchedule = false;

	public TournamentHomeFragment() {
	}

	/**
	 * Uses the given schedule as is: no request is made on start and the options menu is never
	 * enabled.
	 */
	public static TournamentHomeFragment newInstance(ScheduleInfoModel infoModel, String tournamentId, int tournamentTypeId) {
		TournamentHomeFragment f = new TournamentHomeFragment();
		f.infoModel = infoModel;
		f.tournamentTypeId = tournamentTypeId;
		f.tournamentId = tournamentId;
		return f;
	}

	/**
	 * Starts with no schedule, so onActivityCreated fetches one and enables the options menu.
	 */
	public static TournamentHomeFragment newInstance(String tournamentId, String leagueId, int tournamentTypeId) {
		TournamentHomeFragment f = new TournamentHomeFragment();
		f.tournamentTypeId = tournamentTypeId;
		f.tournamentId = tournamentId;
		f.leagueId = leagueId;
		f.updateSchedule = true;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tournament_home_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setView needs infoModel. In the fetch path it runs from DoRefreshSchedule.onPostExecute
		// instead, once the result has arrived.
		// Retaining the instance keeps infoModel and the running task across a configuration
		// change.
		setRetainInstance(true);
		if (updateSchedule) {
			setHasOptionsMenu(true);
			mDoRefreshSchedule = new DoRefreshSchedule().execute();
		} else {
			setView();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Only a running stat request is cancelled here and its progress dialog hidden; the
		// players and schedule tasks keep running.
		if(mDoGetPlayerState != null && mDoGetPlayerState.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetPlayerState.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetPlayerState);
		}
		// A pending search is applied now and its timer stopped, since ticks are skipped while hidden.
		if(timer != null) {
			timer.cancel();
			if(!previousSearchString.equals(searchString)) {
				previousSearchString = searchString;
				updateTheList(false);
			}
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		updateOptionsMenu();
	}

	/**
	 * In the fetch path the shared action-bar view gets the title "Schedule", a visible back icon
	 * and hidden subtitle, spinner and menu icon; the refresh icon is hidden in both paths. Any
	 * exception, such as from a missing action bar, is dropped.
	 */
	public void updateOptionsMenu() {
		try {
			if(getActivity() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if(customView != null){
					if (updateSchedule) {
						TextView title = (TextView) customView.findViewById(R.id.tv_header_title);
						if (title != null) {
							title.setText("Schedule");
						}
						TextView subTitle = (TextView) customView.findViewById(R.id.tv_header_sub_title);
						if (subTitle != null) {
							subTitle.setVisibility(View.GONE);
						}
						ImageView backIcon = (ImageView) customView.findViewById(R.id.iv_header_back);
						if (backIcon != null) {
							backIcon.setVisibility(View.VISIBLE);
						}
						Spinner spinMenu = (Spinner) customView.findViewById(R.id.spin_menu);
						if (spinMenu != null) {
							spinMenu.setVisibility(View.GONE);
						}
						ImageView menuIcon = (ImageView) customView.findViewById(R.id.iv_header_menu);
						if (menuIcon != null) {
							menuIcon.setVisibility(View.GONE);
						}
					}

					ImageView refreshIcon = (ImageView) customView.findViewById(R.id.iv_refresh);
					if(refreshIcon != null) {
						refreshIcon.setVisibility(View.GONE);
					}
				}
			}
		} catch(Exception e){}
	}

	/**
	 * Draws nothing until a view and infoModel both exist, and tournament types 1, 2 and 3 share
	 * one layout while any other type id leaves the view untouched. Each call re-binds the three
	 * buttons and rebuilds the schedule rows.
	 */
	public void setView() {
		if(getView() != null) {
			if (infoModel != null) {
				switch (tournamentTypeId) {
					case 1:
					case 2:
					case 3:
						getView().findViewById(R.id.ll_sal_cap).setVisibility(View.VISIBLE);
						getView().findViewById(R.id.ll_pred).setVisibility(View.GONE);
						TextView tvRefresh = (TextView) getView().findViewById(R.id.tv_schedule_refresh);
						if(tvRefresh != null) {
							tvRefresh.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(getView() != null && getActivity() != null) {
										// A running refresh is cancelled first so its result is
										// not delivered and only the new task replaces infoModel.
										if (mDoRefreshSchedule != null && mDoRefreshSchedule.getStatus() == AsyncTask.Status.RUNNING) {
											mDoRefreshSchedule.cancel(true);
										}
										UIUtils.hideProgressDialogBox(mDoRefreshSchedule);
										mDoRefreshSchedule = new DoRefreshSchedule().execute();
									}
								}
							});
						}
						Button btnSchedule = (Button) getView().findViewById(R.id.btn_sal_cap_schedule);
						if(btnSchedule != null) {
							btnSchedule.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(getView() != null && getActivity() != null) {
										if(tabSelected != 0) {
											tabSelected = 0;
											getView().findViewById(R.id.ll_sal_cap_schedule).setVisibility(View.VISIBLE);
											getView().findViewById(R.id.ll_sal_cap_players).setVisibility(View.GONE);
											Button btnSchedule = (Button) getView().findViewById(R.id.btn_sal_cap_schedule);
											if(btnSchedule != null) {
												btnSchedule.setTextColor(UIUtils.getColor(getActivity(), R.color.white));
											}
											Button btnPlayers = (Button) getView().findViewById(R.id.btn_sal_cap_players);
											if(btnPlayers != null) {
												btnPlayers.setTextColor(UIUtils.getColor(getActivity(), R.color.black));
											}
											// Schedule rows are rebuilt from infoModel on every
											// switch back to this tab.
											setSalCapContent();
										}
									}
								}
							});
						}
						Button btnPlayers = (Button) getView().findViewById(R.id.btn_sal_cap_players);
						if(btnPlayers != null) {
							btnPlayers.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(getView() != null && getActivity() != null) {
										if(tabSelected != 1) {
											tabSelected = 1;
											getView().findViewById(R.id.ll_sal_cap_schedule)
													.setVisibility(View.GONE);
											getView().findViewById(R.id.ll_sal_cap_players)
													.setVisibility(View.VISIBLE);
											Button btnSchedule = (Button) getView()
													.findViewById(R.id.btn_sal_cap_schedule);
											if(btnSchedule != null) {
												btnSchedule.setTextColor(UIUtils.getColor(getActivity(),
														R.color.black));
											}
											Button btnPlayers = (Button) getView()
													.findViewById(R.id.btn_sal_cap_players);
											if(btnPlayers != null) {
												btnPlayers.setTextColor(UIUtils.getColor(getActivity(),
														R.color.white));
											}
											setSalCapPlayers();
										}
									}
								}
							});
						}
						// The Schedule tab is drawn first, matching tabSelected's initial 0; after
						// a refresh this redraws the schedule rows even while Players is shown,
						// since tab visibility is not changed here.
						setSalCapContent();
						break;
				}
			}
		}
	}

	/**
	 * Adds one row per non-null rule, point on the left and condition on the right. Shading comes
	 * from pos rather than i, so every row of one call gets the same colour pair: pos 0 gives
	 * name-light and points-light, pos 1 points-light and points.
	 */
	public void addDataToContent(LayoutInflater inflater, LinearLayout content,
	                             ArrayList<RuleModel> winPoints, int pos) {
		for(int i = 0; i < winPoints.size(); i++) {
			RuleModel rule = winPoints.get(i);
			if(rule != null) {
				View rowView = inflater.inflate(R.layout.prediction_league_rules_row_view, null);
				TextView tv_prize = (TextView) rowView.findViewById(R.id.tv_prize);
				if(tv_prize != null) {
					tv_prize.setText(rule.getPoint());
					if(pos % 2 == 0) {
						tv_prize.setBackgroundColor(UIUtils.getColor(getActivity(),
								R.color.team_list_row_team_name_light_color));
					} else {
						tv_prize.setBackgroundColor(UIUtils.getColor(getActivity(),
								R.color.team_list_row_points_light_color));
					}
				}
				TextView tv_win_points = (TextView) rowView.findViewById(R.id.tv_win_points);
				if(tv_win_points != null) {
					tv_win_points.setText(rule.getCondition());
					if(pos % 2 == 0) {
						tv_win_points.setBackgroundColor(UIUtils.getColor(getActivity(),
								R.color.team_list_row_points_light_color));
					} else {
						tv_win_points.setBackgroundColor(UIUtils.getColor(getActivity(),
								R.color.team_list_row_points_color));
					}
				}
				content.addView(rowView);
			}
		}
	}

	/**
	 * Adds one row per non-null prize, shading by list index; any null argument adds nothing, and
	 * a null entry is skipped but still counts, so [A, null, B] shades A and B both as even rows.
	 */
	public void setPrizes(LayoutInflater inflater, LinearLayout content,
	                      ArrayList<TournamentModel.PrizeModel> winPoints) {
		if(inflater != null && content != null && winPoints != null) {
			for (int i = 0; i < winPoints.size(); i++) {
				TournamentModel.PrizeModel prize = winPoints.get(i);
				if (prize != null) {
					View rowView = inflater.inflate(R.layout.prediction_league_points_row_view, null);
					TextView tv_prize = (TextView) rowView.findViewById(R.id.tv_prize);
					if (tv_prize != null) {
						tv_prize.setText(prize.getPrize());
						if (i % 2 == 0) {
							tv_prize.setBackgroundColor(
									UIUtils.getColor(getActivity(), R.color.team_list_row_rank_light_color));
						} else {
							tv_prize.setBackgroundColor(
									UIUtils.getColor(getActivity(), R.color.team_list_row_rank_color));
						}
					}
					TextView tv_win_points = (TextView) rowView.findViewById(R.id.tv_win_points);
					if (tv_win_points != null) {
						tv_win_points.setText(prize.getPrizeDesc());
						if (i % 2 == 0) {
							tv_win_points.setBackgroundColor(UIUtils.getColor(getActivity(),
									R.color.team_list_row_team_name_light_color));
						} else {
							tv_win_points.setBackgroundColor(UIUtils.getColor(getActivity(),
									R.color.team_list_row_points_light_color));
						}
					}
					content.addView(rowView);
				}
			}
		}
	}


	/**
	 * The players are fetched on the first switch to the Players tab; later switches redraw them.
	 */
	public void setSalCapPlayers() {
		// response also stays null after a failed fetch, so the next switch to Players retries the
		// request.
		if(response == null) {
			new DoGetTournamentPlayers().execute();
		} else {
			setView(false);
		}
	}

	/**
	 * Draws the Players tab from response: false comes after the players load and on later tab
	 * switches, true after a stat load so the built rows and current filter stay as they are.
	 */
	public void setView(boolean updateOnlyStates) {
		if(getView() != null && getActivity() != null) {
			ScrollView scroll = (ScrollView) getView().findViewById(R.id.scroll_main);
			if(scroll != null) {
				// Scrolling hides the keyboard and drops search focus; returning false lets the
				// ScrollView still handle the touch.
				scroll.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(getActivity() != null && getView() != null) {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
							EditText etSearch = (EditText) getView().findViewById(R.id.et_search_player);
							if(etSearch != null) {
								etSearch.clearFocus();
							}
						}
						return false;
					}
				});
			}
			if(getView() != null) {
				getView().findViewById(R.id.ll_available_players).setVisibility(View.VISIBLE);
			}
			if(response != null) {
				// The stat block follows PreDraftFragment.setView; its rows are drawn by
				// PreDraftFragment.setDataToRowView.
				PlayerStatModel statModel = response.getPlayerStat();
				if(statModel != null) {
					getView().findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(statModel.getPlayerImage(),
							(ImageView) getView().findViewById(R.id.iv_player), UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
					ImageLoader.getInstance().displayImage(statModel.getPlayerTypeImage(),
							(ImageView) getView().findViewById(R.id.iv_type), UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
					((TextView) getView().findViewById(R.id.tv_player_name)).setText(statModel.getPlayerName());
					((TextView) getView().findViewById(R.id.tv_team_name)).setText(statModel.getTeamName());
					LinearLayout content = (LinearLayout) getView().findViewById(R.id.ll_state_content);
					// Old stat rows are removed first, so a null stat list leaves the block empty.
					content.removeAllViews();
					if(statModel.getLstState() != null) {
						for(int i = 0; i < statModel.getLstState().size(); i++) {
							View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.pre_draft_state_row_view, null);
							PreDraftFragment.setDataToRowView(rowView, statModel.getLstState().get(i), i);
							content.addView(rowView);
						}
					}
				}
				// A full redraw rebuilds the rows and binds the search field; true redraws only the
				// stat block.
				if(!updateOnlyStates) {
					updateTheList(true);
					EditText etSearch = (EditText) getView().findViewById(R.id.et_search_player);
					if(etSearch != null) {
						// The watcher is detached while the saved search text is put back, so
						// restoring it does not start a debounce; the rows were already filtered
						// by updateTheList(true) with the same searchString.
						etSearch.removeTextChangedListener(mTextWatcher);
						etSearch.setText(searchString);
						etSearch.addTextChangedListener(mTextWatcher);
					}
				}
			}
		}
	}

	/**
	 * Rows are made once (createNewViews) and tagged "tournamentHomeDraftRow_<index>"; afterwards
	 * they are found again by that tag and shown or hidden by the search string, a case-insensitive
	 * substring of the player name.
	 */
	public void updateTheList(boolean createNewViews) {
		if(getView() == null || getActivity() == null || response == null || response.getLstPlayer() == null) return;
		ArrayList<PlayerModel> players = response.getLstPlayer();
		LinearLayout llPlayers = (LinearLayout) getView().findViewById(R.id.ll_available_players);
		// A false call relies on rows built by an earlier true call for the same player list,
		// since each row is found again by its index tag.
		if(createNewViews) {
			llPlayers.removeAllViews();
		}
		int addedCount = 0;
		for(int i = 0; i < players.size(); i++) {
			PlayerModel player = players.get(i);
			View rowView;
			if(createNewViews) {
				rowView = LayoutInflater.from(getActivity()).inflate(R.layout.claimed_player_row_view, null);
				rowView.setTag(TOURNAMENT_HOME_DRAFT_ROW_SUFFIX + i);
				llPlayers.addView(rowView);
				// Not editable: the row's pre-draft controls stay grey and inactive.
				ClaimedPlayersFragment.setDataInSubView(this, rowView, player, i, 0, true,
						TOURNAMENT_HOME_DRAFT_SUFFIX + i, false, -1, -1);
				View llMain = rowView.findViewById(R.id.ll_main);
				llMain.setTag(TOURNAMENT_HOME_DRAFT_SUFFIX + i);
				llMain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is the only link back to the player: index i is stored on
						// ll_main and recovered from it on click.
						updatePlayerState(v.getTag() + "");
					}
				});
			} else {
				rowView = llPlayers.findViewWithTag(TOURNAMENT_HOME_DRAFT_ROW_SUFFIX + i);
			}
			// Visible rows are shaded by addedCount rather than i, so stripes keep alternating
			// after filtering: with players Ann, Bob, Cal and search "a", Ann shows as even, Cal
			// as odd, and Bob is hidden.
			if(player.getPlayerName().toLowerCase().contains(searchString.toLowerCase())) {
				if(addedCount % 2 == 0) {
					MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(), rowView, false, 0);
				} else {
					MyTeamFragment.setOddColorOfPlayerRowView(getActivity(), rowView, false, 0);
				}
				rowView.setVisibility(View.VISIBLE);
				addedCount++;
			} else {
				rowView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the stats of the player whose row tag ("tournamentHomeDraft_<index>") is given.
	 */
	public void updatePlayerState(String tagId) {
		try {
			// Example: tag "tournamentHomeDraft_3" becomes "3", selecting the fourth player. A
			// null response, unparsable number or out-of-range index is caught and passed to
			// Logger.dump, and no request is started.
			selectedPlayer = response.getLstPlayer().get(Integer.parseInt(tagId.replace(TOURNAMENT_HOME_DRAFT_SUFFIX, "")));
			mDoGetPlayerState = new DoGetPlayerState().execute();
		} catch(Exception ex) {
			Logger.dump(ex);
		}
	}

	/**
	 * The container is cleared before redrawing so repeated calls do not stack rows; a null
	 * schedule list leaves it empty.
	 */
	public void setSalCapContent() {
		if(getView() != null && getActivity() != null) {
			LinearLayout llSalCapContent = (LinearLayout) getView().findViewById(R.id.ll_schedule_content);
			if(llSalCapContent != null) {
				llSalCapContent.removeAllViews();
				if(infoModel != null && infoModel.getLstSchedule() != null) {
					setSalCapScheduleRowView(LayoutInflater.from(getActivity()), llSalCapContent,
							infoModel.getLstSchedule());
				}
			}
		}
	}

	public void setSalCapScheduleRowView(LayoutInflater inflater, LinearLayout llContent,
	                                     ArrayList<TournamentScheduleModel> scheduleModels) {
		if(inflater != null && llContent != null && scheduleModels != null) {
			// Shading alternates by list index, counting skipped nulls; the match cell reads
			// "<match name> at <location>".
			for(int i = 0; i < scheduleModels.size(); i++) {
				TournamentScheduleModel indexScheduleModel = scheduleModels.get(i);
				if(indexScheduleModel != null) {
					boolean isEven = false;
					if(i % 2 == 0) {
						isEven = true;
					}
					View rowView = inflater.inflate(R.layout.tournament_sal_cap_schedule_row_view, null);
					TextView tvRound = (TextView) rowView.findViewById(R.id.tv_sal_cap_round);
					if(tvRound != null) {
						tvRound.setText(indexScheduleModel.getRoundNo() + "");
						if(isEven) {
							tvRound.setBackgroundColor(UIUtils.getColor(getActivity(),
									R.color.tournament_sal_cap_schedule_round_background_color));
						} else {
							tvRound.setBackgroundColor(UIUtils.getColor(getActivity(),
									R.color.tournament_sal_cap_schedule_round_odd_background_color));
						}
					}
					TextView tvDateTime = (TextView) rowView.findViewById(R.id.tv_sal_cap_date_time);
					if(tvDateTime != null) {
						tvDateTime.setText(indexScheduleModel.getMatchDate() + "");
						if(isEven) {
							tvDateTime.setBackgroundColor(UIUtils.getColor(getActivity(),
									R.color.team_list_row_team_name_light_color));
						} else {
							tvDateTime.setBackgroundColor(UIUtils.getColor(getActivity(),
									R.color.team_list_row_points_light_color));
						}
					}
					TextView tvMatch = (TextView) rowView.findViewById(R.id.tv_sal_cap_match);
					if(tvMatch != null) {
						tvMatch.setText(String.format("%s at %s", indexScheduleModel.getMatchName(),
								indexScheduleModel.getLocation()));
						if(isEven) {
							tvMatch.setBackgroundColor(UIUtils.getColor(getActivity(),
									R.color.team_list_row_points_light_color));
						} else {
							tvMatch.setBackgroundColor(UIUtils.getColor(getActivity(),
									R.color.league_matchup_score_row_alternate_color));
						}
					}
					llContent.addView(rowView);
				}
			}
		}
	}

	/**
	 * Loads the tournament's home info, whose lstPlayer the Players tab lists.
	 */
	public class DoGetTournamentPlayers extends AsyncTask<Void, Void, Void> {

		PreDraftModel.PreDraftResponseModel resModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if(model != null) {
					// A stored user is required: without one resModel stays null and onPostExecute
					// reports a failed connection.
					resModel = new TournamentModel().getTournamentHomeInfo(getActivity(), model.getUserID() + "",
							tournamentTypeId, tournamentId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(getActivity() != null) {
				if(resModel != null) {
					// Only error code 0 stores the result; any other code shows the server message
					// and leaves response null, so the next Players switch fetches again.
					if(resModel.getResponseBody().getErrorCode() == 0) {
						response = resModel.getResponseBody().getPreDraftModel();
						setView(false);
					} else {
						Toast.makeText(getActivity(), resModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
			// The dialog is hidden in every case, even when the activity is already gone.
			UIUtils.hideProgressDialogBox(this);
		}
	}

	/**
	 * Loads selectedPlayer's stats (getplayerstate) into the home info and redraws the stat block.
	 */
	public class DoGetPlayerState extends AsyncTask<Void, Void, Void> {

		PreDraftModel.PlayerStateModel stateModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(getActivity() != null && selectedPlayer != null) {
				// Sends tournamentId and the selected player's id; no user id is passed.
				stateModel = new PreDraftModel().getPlayerState(getActivity(), tournamentId, "" + selectedPlayer.getPlayerId());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(getActivity() != null) {
				if(stateModel != null) {
					if(stateModel.getD().getErrorCode() == 0) {
						// Stats are written into the shared response, so later full redraws
						// through setView(false) show them too.
						response.setPlayerStat(stateModel.getD().getPlayerStateModel());
						setView(true);
					} else {
						Toast.makeText(getActivity(), stateModel.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
			UIUtils.hideProgressDialogBox(this);
		}
	}

	/**
	 * Search debounce as in PreDraftFragment: each keystroke restarts a 500 ms timer whose second
	 * tick filters the rows, unless the text equals the one last applied.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each change cancels the previous timer, so only the last keystroke's timer can reach
			// its second tick.
			searchString = s.toString();
			if(timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			counter = 0;
			// The first tick fires at once (counter 1) and the second 500 ms later (counter 2).
			// Typing "a" then "b" quickly restarts the count at "b", so filtering runs once, about
			// 500 ms after the last key. Ticks while hidden or detached skip the increment, which
			// is why onStop applies a pending search itself.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					try {
						if(isVisible() && isAdded()) {
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									counter++;
									if(counter == 2) {
										if(!previousSearchString.equals(searchString)) {
											previousSearchString = searchString;
											updateTheList(false);
										}
										// The timer stops itself after the second tick whether or
										// not the text changed.
										timer.cancel();
									}
								}
							});
						}
					} catch(Exception ex) {
						Logger.dump(ex);
					}
				}
			}, 0, 500);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Fetches the schedule for tournamentId and tournamentTypeId with the stored user id; on error
	 * code 0 it replaces infoModel and redraws through setView(), otherwise it shows the server
	 * message.
	 */
	public class DoRefreshSchedule extends AsyncTask<Void, Void, Void> {

		ScheduleInfoModel.ScheduleInfoModelResponse scheduleModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(),
					getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Without an activity, view or stored user the request is skipped; scheduleModel stays
			// null and onPostExecute reports a failed connection.
			if(getActivity() != null && getView() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if(model != null) {
					String userId = model.getUserID() + "";
					scheduleModel = new ScheduleInfoModel().getScheduleInfo(getActivity(), userId, tournamentId,
							tournamentTypeId + "");
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(getActivity() != null) {
				if (scheduleModel != null) {
					if (scheduleModel.getD().getErrorCode() == 0) {
						infoModel = scheduleModel.getD().getResult();
						setView();
					} else {
						Toast.makeText(getActivity(), scheduleModel.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
			// The progress dialog is hidden whether the refresh succeeded, failed or the activity
			// is gone.
			UIUtils.hideProgressDialogBox(this);
		}
	}
}

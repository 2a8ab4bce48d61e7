/*
 * Shows one fantasy team page: the playing players, the bench and, on the trade tab, a searchable,
 * filterable and sortable list of available players, plus a strip of upcoming matches with live
 * countdowns and captain and vice-captain pickers. setView draws everything from mainResponse.
 * That response either comes through newInstance or, when updateOptionMenu is set, is fetched by
 * DoGetMyTeam from refreshPage. Rows carry tags of the form position_index_type, and addPlayers,
 * setSelectedPlayer and deSelectRowView all depend on that format. Once exchange taps fill both a
 * team slot and a bench slot, AddPlayerDialogFragment opens; captain changes go through
 * DoChangeCaptain.
 */
package com.talroro;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.CustomComparator;
import com.talroro.app.MatchModel;
import com.talroro.app.MyTeamModel;
import com.talroro.app.PlayerModel;
import com.talroro.app.RoundListModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MyTeamFragment extends Fragment {
	/**
	 * Page index of this fragment. It prefixes every row and match tag, and setView and
	 * setValuesToView pick column labels and contents by whether it is 0.
	 */
	public int position = -1;
	private String leagueTypeId;
	private String leagueId;
	private String tournamentId;
	private String teamId;
	private boolean isTeamTrade;

	/**
	 * Players offered in the captain and vice-captain spinners, in spinner order. setCVCView
	 * rebuilds it, and DoChangeCaptain reads it to turn a spinner position into a player id.
	 */
	private ArrayList<PlayerModel> showingPlayerList;

	/**
	 * Whole server response that every view is drawn from. It is set by the first factory or, on a
	 * self-loading page, replaced by DoGetMyTeam; DoChangeCaptain swaps only its round info.
	 */
	private MyTeamModel.MyTeamModelResponse mainResponse;
	/**
	 * Active role filter. addPlayers applies it to bench and available rows only, never to the
	 * playing team (type 0).
	 */
	private int selectedFilterId = ALL_ID;
	/*
	 * main filters,0== show all,1==batsmen,2==bowlers,3==all rounder,4==WK
	 */

	public static final int ALL_ID = 0;
	public static final int BAT_ID = 1;
	public static final int BOWL_ID = 2;
	public static final int AR_ID = 3;
	public static final int WK_ID = 4;

	/**
	 * Text typed in the search box, kept across setView so a rebuilt search box shows it again.
	 * previousSearchString is the last text a list update ran for, so an unchanged query does not
	 * re-bind the rows.
	 */
	private String searchString = "";
	private String previousSearchString = "";

	/**
	 * Debounce timer for the search box. It is replaced on every keystroke and stopped in
	 * onDestroy; counter counts its ticks on the UI thread.
	 */
	Timer timer;

	int counter = 0;

	/**
	 * One countdown per match that still has time left. It is rebuilt with the match strip in
	 * setView and stopped by cancelTimers.
	 */
	private ArrayList<MyCountDownTimer> timers;

	/**
	 * Placeholder texts that the save button compares spinner choices with, plus the two messages
	 * it shows when a choice cannot be saved.
	 */
	private String capString = "Select Captain";
	private String viceCapString = "Select Vice-Captain";
	private String selectAnyone = "Please Select Captain or Vice Captain";
	private String bothCanNotSame = "Both can not be the same";
	/**
	 * Captain save in flight, kept so onStop can cancel it and close its progress dialog.
	 */
	private AsyncTask<Void, Void, Void> mDoChangeCaptain;

	/**
	 * True only for pages made by the factory that takes no response. Such a page fetches its own
	 * team, owns the action bar title and refresh icon, and is retained across configuration
	 * changes.
	 */
	private boolean updateOptionMenu = false;

	/**
	 * Match row views built by addMatches in list order. A countdown's index into this list equals
	 * the index in its row tag.
	 */
	private ArrayList<View> horizontalViews;

	/**
	 * Last fetch started by refreshPage. It is null until the first fetch; onStop cancels it if
	 * running, and onResume restarts the page when it is cancelled.
	 */
	private AsyncTask<Void, Void, Void> mDoGetTradeTeam = null;

	/**
	 * Bench selection slot: a bench player on the normal page, or an available player on the trade
	 * tab. The matching tag field keeps the row's tag so the old row can be repainted when the
	 * slot changes.
	 */
	private PlayerModel selectedBenchPlayer;
	private String selectedBenchPlayerViewTagId;

	/**
	 * Team selection slot: a playing player, or on the trade tab a playing or bench player. It is
	 * paired with its row tag, like the bench slot.
	 */
	private PlayerModel selectedTeamPlayer;
	private String selectedTeamPlayerViewTagId;

	/**
	 * Current sort key and direction for available players, both 0 until the first sort tap.
	 */
	private int SORT_BY;
	private int SORT_ORDER;

	/**
	 * Debounces the search box. Each change cancels the previous timer and starts a new one that
	 * ticks at once and then every 500 ms. Each tick posts to the UI thread, and the second post
	 * comes about 500 ms after the last keystroke. That post re-binds the available list only if
	 * the text differs from the last text used, then stops the timer. Ticks that arrive while the
	 * fragment is not visible post nothing.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				MyTeamFragment.this.searchString = s.toString();
				if (MyTeamFragment.this.timer != null) {
					MyTeamFragment.this.timer.cancel();
				}
				MyTeamFragment.this.timer = new Timer();
				MyTeamFragment.this.counter = 0;
				MyTeamFragment.this.timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						try {
							if (MyTeamFragment.this.isVisible()
									&& MyTeamFragment.this.isAdded()) {
								MyTeamFragment.this.getActivity()
										.runOnUiThread(new Runnable() {
											public void run() {
												MyTeamFragment.this.counter++;
												// The first post comes from the immediate tick and
												// the second from the tick 500 ms later. Typing
												// again before then resets counter to 0 with a fresh
												// timer.
												if (MyTeamFragment.this.counter == 2) {
													if (!MyTeamFragment.this.previousSearchString
															.equals(MyTeamFragment.this.searchString)) {
														MyTeamFragment.this.previousSearchString = MyTeamFragment.this.searchString;
														MyTeamFragment.this
																.updateTheList();
													}
													MyTeamFragment.this.timer
															.cancel();
												}
											}
										});
							}
						} catch (Exception e) {
							Logger.dump(e);
						}
					}
				}, 0, 500);
			} catch (Exception e) {
				Logger.dump(e);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Makes a page that draws the given response directly. updateOptionMenu stays false, so
	 * refreshPage only calls setView and the action bar is left alone.
	 */
	public static MyTeamFragment newInstance(int position,
			MyTeamModel.MyTeamModelResponse myResponse, String leagueTypeId,
			String tournamentId, String leagueId, String teamId,
			boolean isTeamTrade) {
		MyTeamFragment f = new MyTeamFragment();
		f.position = position;
		f.mainResponse = myResponse;
		f.leagueTypeId = leagueTypeId;
		f.tournamentId = tournamentId;
		f.leagueId = leagueId;
		f.teamId = teamId;
		f.isTeamTrade = isTeamTrade;
		return f;
	}

	/**
	 * Makes a page with no response. refreshPage loads it through DoGetMyTeam because
	 * updateOptionMenu is set below.
	 */
	public static MyTeamFragment newInstance(int position, String leagueTypeId,
			String tournamentId, String leagueId, String teamId,
			boolean isTeamTrade) {
		MyTeamFragment f = new MyTeamFragment();
		f.position = position;
		f.leagueTypeId = leagueTypeId;
		f.tournamentId = tournamentId;
		f.leagueId = leagueId;
		f.teamId = teamId;
		f.isTeamTrade = isTeamTrade;

		/*
		 * On trade tab. so update option menu
		 */
		f.updateOptionMenu = true;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		return inflater.inflate(R.layout.my_team_view, container, false);
	}

	/**
	 * The view exists by now, so refreshPage can either draw the response it was given or start
	 * the fetch.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshPage();
	}

	/**
	 * onStop cancels a running fetch, and a cancelled fetch is restarted here so the page is not
	 * left without data. The title and refresh icon are applied again each time the page comes
	 * back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setCustomView();
		if (mDoGetTradeTeam != null && mDoGetTradeTeam.isCancelled()) {
			refreshPage();
		}
	}

	/**
	 * Re-applies the title and refresh icon each time the options menu is prepared.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		setCustomView();
	}

	/**
	 * Writes the trade or team title into the action bar's custom view, hides its spinner and
	 * shows a refresh icon that reloads the page. It acts only on self-loading pages. The
	 * non-trade title needs the team name from mainResponse, and any exception here is swallowed.
	 */
	public void setCustomView() {
		try {
			if (getActivity() != null && updateOptionMenu) {
				View customView = getActivity().getActionBar()
						.getCustomView();
				if (customView != null) {
					TextView title = customView
							.findViewById(R.id.tv_header_title);
					if (title != null) {
						if (isTeamTrade) {
							title.setText(getActivity().getResources()
									.getString(R.string.team_trade_pager_title));
						} else {
							title.setText(getActivity().getResources()
									.getString(R.string.my_team_pager_title)
									+ " : "
									+ mainResponse.getD().getResult()
									.getTeam().getTeamName());
						}
					}
					customView.findViewById(R.id.spin_menu)
							.setVisibility(View.GONE);

					ImageView ivRefresh = customView
							.findViewById(R.id.iv_refresh);
					if (ivRefresh != null) {
						ivRefresh.setVisibility(View.VISIBLE);
						ivRefresh.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								refreshPage();
							}
						});
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Stops a running captain save or fetch and closes its progress dialog, then hides the refresh
	 * icon that setCustomView showed. onResume restarts a fetch cancelled here.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (mDoChangeCaptain != null
				&& mDoChangeCaptain.getStatus() == AsyncTask.Status.RUNNING) {
			mDoChangeCaptain.cancel(true);
			UIUtils.hideProgressDialogBox(mDoChangeCaptain);
		}

		if (mDoGetTradeTeam != null
				&& mDoGetTradeTeam.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetTradeTeam.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetTradeTeam);
		}

		try {
			if (getActivity() != null && updateOptionMenu) {
				View customView = getActivity().getActionBar()
						.getCustomView();
				if (customView != null) {
					ImageView ivRefresh = customView
							.findViewById(R.id.iv_refresh);
					if (ivRefresh != null) {
						ivRefresh.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Stops every match countdown and the search debounce timer so none of them post into a
	 * destroyed view.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTimers();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Cancels every match countdown but keeps the list. setView calls this before building new
	 * timers, so old ones stop writing into rows that are being replaced.
	 */
	public void cancelTimers() {
		if (timers != null) {
			for (int i = 0; i < timers.size(); i++) {
				timers.get(i).cancel();
			}
		}
	}

	/**
	 * Draws the whole page from mainResponse, and does nothing unless the response exists with
	 * error code 0. It sets trade-tab sections and column headers, and fills the summary and team
	 * combination on non-trade pages. It rebuilds the playing and bench rows, and on the trade tab
	 * adds the search, filter and sort header with the available rows. It then rebuilds the match
	 * strip with fresh countdowns and ends with setCVCView. It runs again after each fetch and
	 * each captain save, so every part clears its container before filling it.
	 */
	public void setView() {
		if (getActivity() != null && getView() != null
				&& mainResponse != null
				&& mainResponse.getD() != null
				&& mainResponse.getD().getErrorCode() == 0) {

			// On the trade tab the playing section is relabelled, and the trade bench header
			// replaces the plain bench label.
			if (isTeamTrade) {
				TextView tvPlayingTeam = getView().findViewById(
						R.id.tv_playing_team);
				if (tvPlayingTeam != null) {
					tvPlayingTeam.setText("My Team");
				}

				LinearLayout llPlayingTeamTrade = getView().findViewById(
						R.id.ll_playing_team_trade);
				if (llPlayingTeamTrade != null) {
					llPlayingTeamTrade.setVisibility(View.VISIBLE);
				}

				LinearLayout llBenchPlayersTrade = getView().findViewById(
						R.id.ll_bench_players_trade);
				if (llBenchPlayersTrade != null) {
					llBenchPlayersTrade.setVisibility(View.VISIBLE);
				}

				TextView tvBenchPlayers = getView().findViewById(
						R.id.tv_bench_players);
				if (tvBenchPlayers != null) {
					tvBenchPlayers.setVisibility(View.GONE);
				}
			}

			// Which header blocks are hidden depends on leagueTypeId and, outside the first
			// branch, on whether this is page 0.
			if (leagueTypeId.equals("3")) {
				getView().findViewById(R.id.ll_header_total_points).setVisibility(
						View.GONE);
				getView().findViewById(R.id.ll_header_record).setVisibility(
						View.GONE);
			} else if (leagueTypeId.equals("1")) {
				getView().findViewById(R.id.ll_header_record).setVisibility(
						View.GONE);
				if (position == 0) {
					getView().findViewById(R.id.ll_header_total_points).setVisibility(
							View.GONE);
				} else {
					getView().findViewById(R.id.ll_score).setVisibility(
							View.GONE);
				}
			} else {
				if (position == 0) {
					getView().findViewById(R.id.ll_header_total_points).setVisibility(
							View.GONE);
				} else {
					getView().findViewById(R.id.ll_score).setVisibility(
							View.GONE);
				}
			}

			ScrollView scroll = (ScrollView) getView().findViewById(
					R.id.scroll_main);
			if (scroll != null) {
				// Any touch on the scroller hides the keyboard and takes focus away from the
				// search box. Returning false lets the scroll itself go on.
				scroll.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (getActivity() != null && getView() != null) {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getView()
									.getWindowToken(), 0);
							/*
							 * We are also removing focus for search box
							 */
							EditText etSearch = (EditText) getView()
									.findViewById(R.id.et_search_player);
							if (etSearch != null) {
								etSearch.clearFocus();
							}
						}
						return false;
					}
				});
			}

			TextView fanPoint = getView()
					.findViewById(R.id.tv_team_fan_point);
			TextView r1 = getView().findViewById(R.id.r1);
			TextView r2 = getView().findViewById(R.id.r2);
			TextView r3 = getView().findViewById(R.id.r3);
			TextView view = getView().findViewById(R.id.tv_header_points);
			getView().findViewById(R.id.line_header_points);

			// Page 0 shows only the owned-percentage column. Other pages show three round columns,
			// and their titles come from the round info when it provides them.
			if (position == 0) {
				if (fanPoint != null) {
					fanPoint.setText("In Squad %");
					fanPoint.setVisibility(View.INVISIBLE);
				}
				if (r1 != null) {
					r1.setText("% Owned");
				}
				if (r2 != null) {
					r2.setText("Started");
					r2.setVisibility(View.GONE);
				}

				if (r3 != null) {
					r3.setVisibility(View.GONE);
				}

			} else {
				if (fanPoint != null) {
					if (leagueTypeId.equals("1")) {
						fanPoint.setText("Day");
					} else {
						fanPoint.setText("Round");
					}
				}
				if (r1 != null) {
					r1.setText("R1");
				}
				if (r2 != null) {
					r2.setText("R2");
					r2.setVisibility(View.VISIBLE);
				}

				if (r3 != null) {
					r3.setVisibility(View.VISIBLE);
				}

				if (mainResponse != null && mainResponse.getD() != null
						&& mainResponse.getD().getResult() != null
						&& mainResponse.getD().getResult().getRoundInfo() != null) {

					if (r1 != null
							&& mainResponse.getD().getResult().getRoundInfo()
							.getRound1() != null) {
						r1.setText(mainResponse.getD().getResult()
								.getRoundInfo().getRound1());
					}

					if (r2 != null
							&& mainResponse.getD().getResult().getRoundInfo()
							.getRound2() != null) {
						r2.setText(mainResponse.getD().getResult()
								.getRoundInfo().getRound2());
					}

					if (r3 != null
							&& mainResponse.getD().getResult().getRoundInfo()
							.getRound3() != null) {
						r3.setText(mainResponse.getD().getResult()
								.getRoundInfo().getRound3());
					}
				}

			}

			// The trade tab shows neither the match strip nor the summary header.
			if (isTeamTrade) {
				getView().findViewById(R.id.hsv_matches).setVisibility(
						View.GONE);
				getView().findViewById(R.id.ll_header).setVisibility(
						View.GONE);
			}

			LayoutInflater inflater = LayoutInflater.from(getActivity());

			LinearLayout ll_playing_team_players = getView().findViewById(
					R.id.ll_playing_team_players);
			LinearLayout ll_bench_players = getView().findViewById(
					R.id.ll_bench_players);
			LinearLayout ll_available_players = getView().findViewById(
					R.id.ll_available_players);
			LinearLayout ll_horizontal_content = getView().findViewById(
					R.id.ll_horizontal_content);

			TextView tvBenchPlayers = getView().findViewById(
					R.id.tv_bench_players);


			LinearLayout llBenchPlayersTrade = getView().findViewById(
					R.id.ll_bench_players_trade);

			// The summary fields below read round info and team without their own null checks, so
			// a result here is expected to carry both.
			if (ll_playing_team_players != null
					&& mainResponse.getD().getResult() != null) {

				if (!isTeamTrade) {
					TextView actual_score = getView()
							.findViewById(R.id.tv_actual_score);
					if (actual_score != null) {
						actual_score.setText(""
								+ mainResponse.getD().getResult()
								.getRoundInfo().getTotalScore());
					}

					TextView proj_score = getView()
							.findViewById(R.id.tv_proj_score);
					if (proj_score != null) {
						proj_score.setText(""
								+ mainResponse.getD().getResult()
								.getRoundInfo().getTotalProjScore());
					}

					TextView team_rank = getView()
							.findViewById(R.id.tv_team_rank);
					if (team_rank != null) {
						team_rank.setText(""
								+ mainResponse.getD().getResult().getTeam()
								.getRank());
					}

					TextView total_points = getView()
							.findViewById(R.id.tv_total_points);
					if (total_points != null) {
						total_points.setText(""
								+ mainResponse.getD().getResult().getTeam()
								.getTotalScore());
					}

					TextView record = getView().findViewById(R.id.tv_record);
					if (record != null
							&& mainResponse.getD().getResult().getTeam() != null
							&& mainResponse.getD().getResult().getTeam()
							.getRecord() != null) {
						record.setText(""
								+ mainResponse.getD().getResult().getTeam()
								.getRecord());
					}

					TextView trades_ave = getView().findViewById(
							R.id.tv_trades_ave);
					if (trades_ave != null) {
						trades_ave.setText(mainResponse.getD().getResult()
								.getTeam().getTradeAvailable());
					}

					ImageView ivBat = getView().findViewById(R.id.iv_bat);
					ImageView ivBowl = getView().findViewById(R.id.iv_bowl);
					ImageView ivAr = getView().findViewById(R.id.iv_ar);
					ImageView ivWk = getView().findViewById(R.id.iv_wk);

					TextView tvBat = getView().findViewById(R.id.tv_bat);
					TextView tvBowl = getView().findViewById(R.id.tv_bowl);
					TextView tvAr = getView().findViewById(R.id.tv_ar);
					TextView tvWk = getView().findViewById(R.id.tv_wk);

					// Each role image comes from the team combination, with a min/max label under
					// it; for example, a minimum of 3 and a maximum of 5 give "3/5".
					if (mainResponse.getD().getResult().getTeamCombination() != null) {
						ImageLoader lazyLoader = ImageLoader.getInstance();
						if (ivBat != null) {
							lazyLoader.displayImage(mainResponse.getD()
											.getResult().getTeamCombination()
											.getBatImage(), ivBat,
									UIUtils.getDisplayOptions(),
									UIUtils.getDisplayListener());
						}
						if (ivBowl != null) {
							lazyLoader
									.displayImage(
											mainResponse.getD().getResult()
													.getTeamCombination()
													.getBowlImage(),
											ivBowl,
											UIUtils.getDisplayOptions(),
											UIUtils.getDisplayListener());
						}
						if (ivAr != null) {
							lazyLoader.displayImage(mainResponse.getD()
											.getResult().getTeamCombination()
											.getARImage(), ivAr,
									UIUtils.getDisplayOptions(),
									UIUtils.getDisplayListener());
						}
						if (ivWk != null) {
							lazyLoader.displayImage(mainResponse.getD()
											.getResult().getTeamCombination()
											.getWKImage(), ivWk,
									UIUtils.getDisplayOptions(),
									UIUtils.getDisplayListener());
						}
						if (tvBat != null) {
							tvBat.setText(mainResponse.getD().getResult()
									.getTeamCombination().getBatMin()
									+ "/"
									+ mainResponse.getD().getResult()
									.getTeamCombination().getBatMax());
						}
						if (tvBowl != null) {
							tvBowl.setText(mainResponse.getD().getResult()
									.getTeamCombination().getBowlMin()
									+ "/"
									+ mainResponse.getD().getResult()
									.getTeamCombination().getBowlMax());
						}
						if (tvAr != null) {
							tvAr.setText(mainResponse.getD().getResult()
									.getTeamCombination().getARMin()
									+ "/"
									+ mainResponse.getD().getResult()
									.getTeamCombination().getARMax());
						}
						if (tvWk != null) {
							tvWk.setText(mainResponse.getD().getResult()
									.getTeamCombination().getWKMin()
									+ "/"
									+ mainResponse.getD().getResult()
									.getTeamCombination().getWKMax());
						}
					}

				}

				// Rows are always built fresh here (createNewViews true). Later filter, search and
				// sort changes re-bind these same rows by tag.
				ll_playing_team_players.removeAllViews();

				addPlayers(
						mainResponse.getD().getResult().getRoundInfo()
								.getLstTeamPlayer(), inflater,
						ll_playing_team_players, 0, true, mainResponse.getD()
								.getResult().getRoundInfo().isAllowEdit()
				);

				// The bench block shows only when the bench list has players. The trade tab
				// toggles its own bench header instead of the plain label.
				if (ll_bench_players != null) {
					ll_bench_players.removeAllViews();

					if (mainResponse.getD().getResult().getRoundInfo()
							.getLstBenchPlayer() != null && mainResponse.getD().getResult().getRoundInfo()
							.getLstBenchPlayer().size() > 0) {
						if (isTeamTrade) {
							llBenchPlayersTrade.setVisibility(View.VISIBLE);
						} else {
							tvBenchPlayers.setVisibility(View.VISIBLE);
						}
						addPlayers(
								mainResponse.getD().getResult().getRoundInfo()
										.getLstBenchPlayer(), inflater,
								ll_bench_players, 1, true, mainResponse.getD()
										.getResult().getRoundInfo()
										.isAllowEdit()
						);
					} else {
						if (isTeamTrade) {
							llBenchPlayersTrade.setVisibility(View.GONE);
						} else {
							tvBenchPlayers.setVisibility(View.GONE);
						}
					}
				}

				// The inflated header holds the trades-left text, the search box, the role filters
				// and the sort buttons. It becomes the first child of the available list, and
				// player rows are appended after it, so it scrolls with them.
				if (isTeamTrade) {
					View bench = inflater.inflate(
							R.layout.available_player_horizontal_view, null);
					if (bench != null) {
						TextView trades_ave = bench
								.findViewById(R.id.tv_trades_ave);
						if (trades_ave != null) {
							trades_ave.setText(mainResponse.getD().getResult()
									.getRoundInfo().getTradeAvailable());
						}

						EditText et_search = bench
								.findViewById(R.id.et_search_player);
						if (et_search != null) {
							// The saved text is restored before the watcher is attached, so
							// restoring it does not start a debounce.
							et_search.setText(searchString);
							et_search.setTag(position + "_search");
							et_search.addTextChangedListener(mTextWatcher);
							// When the box gains focus, the page scrolls down to it once the
							// pending focus work has run.
							et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (hasFocus && getView() != null) {
										focusOnView();
									}

								}
							});
						}

						RelativeLayout rl_all = bench
								.findViewById(R.id.rl_all);
						if (rl_all != null) {
							// Each role tab stores its filter id and re-binds the available rows;
							// updateTheList also recolours the tabs.
							rl_all.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									selectedFilterId = ALL_ID;
									updateTheList();
								}
							});
						}

						RelativeLayout rl_bat = bench
								.findViewById(R.id.rl_bat);
						if (rl_bat != null) {
							rl_bat.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									selectedFilterId = BAT_ID;
									updateTheList();
								}
							});
						}

						RelativeLayout rl_bowl = bench
								.findViewById(R.id.rl_bowl);
						if (rl_bowl != null) {
							rl_bowl.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									selectedFilterId = BOWL_ID;
									updateTheList();
								}
							});
						}

						RelativeLayout rl_ar = bench.findViewById(R.id.rl_ar);
						if (rl_ar != null) {
							rl_ar.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									selectedFilterId = AR_ID;
									updateTheList();
								}
							});
						}

						RelativeLayout rl_wk = bench.findViewById(R.id.rl_wk);
						if (rl_wk != null) {
							rl_wk.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									selectedFilterId = WK_ID;
									updateTheList();
								}
							});
						}

						LinearLayout ll_sort = bench
								.findViewById(R.id.ll_available_sort);
						if (ll_sort != null) {
							ll_sort.setVisibility(View.VISIBLE);

							// Each sort button passes its own key to performSortAction, and
							// tapping the same button twice flips the order. The salary and
							// selected buttons are hidden below but still wired.
							LinearLayout llRankSort = ll_sort
									.findViewById(R.id.ll_rank_sort);
							if (llRankSort != null) {
								llRankSort
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												performSortAction(1);
											}
										});
							}

							LinearLayout llNameSort = ll_sort
									.findViewById(R.id.ll_name_sort);
							if (llNameSort != null) {
								llNameSort
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												performSortAction(2);
											}
										});
							}

							LinearLayout llSalSort = ll_sort
									.findViewById(R.id.ll_sal_sort);
							if (llSalSort != null) {
								llSalSort.setVisibility(View.GONE); // its for SALARY CAP LEAGUE TYPE
								llSalSort
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												performSortAction(3);
											}
										});
							}

							LinearLayout llSelSort = ll_sort
									.findViewById(R.id.ll_sel_sort);
							if (llSelSort != null) {
								llSelSort.setVisibility(View.GONE); // its for SALARY CAP LEAGUE TYPE
								llSelSort
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												performSortAction(4);
											}
										});
							}

							LinearLayout llOwnedSort = ll_sort
									.findViewById(R.id.ll_owned_sort);
							if (llOwnedSort != null) {
								llOwnedSort.setVisibility(View.VISIBLE);
								llOwnedSort
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												performSortAction(9);
											}
										});
							}

							LinearLayout llPointsSort = ll_sort
									.findViewById(R.id.ll_points_sort);
							if (llPointsSort != null) {
								llPointsSort
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												performSortAction(5);
											}
										});
							}
						}
					}

					// The available area gets a minimum height of 400 dp, so it keeps that height
					// even when filters or search hide most rows.
					if (ll_available_players != null) {
						ll_available_players.removeAllViews();
						ll_available_players.addView(bench);
						ll_available_players
								.setMinimumHeight(UIUtils.dpToPx(
										getActivity(),
										400));
						addPlayers(
								mainResponse.getD().getResult().getRoundInfo()
										.getLstAVPlayer(), inflater,
								ll_available_players, 2, true, mainResponse.getD()
										.getResult().getRoundInfo()
										.isAllowEdit()
						);
					}

					// Captain and vice-captain picking is hidden on the trade tab.
					if (getView() != null) {
						getView().findViewById(R.id.layout_select_cvc).setVisibility(
								View.GONE);
					}
				}
			}

			// The match strip is rebuilt only when there are matches; otherwise it is hidden. Old
			// countdowns are cancelled and both lists are replaced before addMatches, which
			// appends to them.
			if (ll_horizontal_content != null) {
				if (mainResponse.getD().getResult() != null
						&& mainResponse.getD().getResult().getRoundInfo() != null
						&& mainResponse.getD().getResult().getRoundInfo()
						.getLstMatch() != null
						&& mainResponse.getD().getResult().getRoundInfo()
						.getLstMatch().size() > 0) {

					if (getView() != null) {
						getView().findViewById(R.id.hsv_matches).setVisibility(
								View.VISIBLE);
					}

					ArrayList<MatchModel> matches = mainResponse.getD()
							.getResult().getRoundInfo().getLstMatch();
					ll_horizontal_content.removeAllViews();
					cancelTimers();
					timers = new ArrayList<MyCountDownTimer>();
					horizontalViews = new ArrayList<View>();
					addMatches(matches, inflater);
					updateHorizontalViews();
				} else {
					if (getView() != null) {
						getView().findViewById(R.id.hsv_matches).setVisibility(
								View.GONE);
					}
				}
			}

			// Runs on every successful draw, including the trade tab, where the captain block
			// itself is hidden.
			setCVCView();
		}
	}

	/*
	 * This function is called when user perform sort action
	 */
	public void performSortAction(int curSortAction) {

		// Tapping the current key flips the order between 0 and 1, and a new key starts at 0. For
		// example, keys 1, 1, 2 give (1,0), (1,1), (2,0).
		if (SORT_BY == curSortAction) {
			if (SORT_ORDER == 0) {
				SORT_ORDER = 1;
			} else {
				SORT_ORDER = 0;
			}
		} else {
			SORT_ORDER = 0;
			SORT_BY = curSortAction;
		}

		try {
			// Sorts the available list in place. Rows are then re-bound by index, so each existing
			// row view shows the player now at its index instead of views being moved.
			Collections.sort(
					mainResponse.getD().getResult().getRoundInfo()
							.getLstAVPlayer(), new CustomComparator(SORT_BY,
							SORT_ORDER));
			MyTeamSalaryCapFragment.updateSortIcons(getView(), SORT_BY,
					SORT_ORDER, false);
			updateTheList();
		} catch (Exception ex) {
			Logger.dump(ex);
		}

	}

	/**
	 * Inflates one row per match into horizontalViews without attaching it; updateHorizontalViews
	 * adds them to the strip. It appends to timers and horizontalViews, so both must already be
	 * lists, as setView makes them just before. Each row is tagged position_index, which is how
	 * its countdown finds it.
	 */
	public void addMatches(ArrayList<MatchModel> matches,
						   LayoutInflater inflater) {
		for (int i = 0; i < matches.size(); i++) {
			View rowView = inflater.inflate(R.layout.my_team_match_row_view,
					null);
			MatchModel match = matches.get(i);
			if (match != null) {
				TextView leftTeam = rowView.findViewById(R.id.tv_left_team_name);
				if (leftTeam != null) {
					leftTeam.setText(match.getTeam1Name());
				}

				TextView rightTeam = rowView
						.findViewById(R.id.tv_right_team_name);
				if (rightTeam != null) {
					rightTeam.setText(match.getTeam2Name());
				}

				TextView matchDate = rowView.findViewById(R.id.tv_time);
				if (matchDate != null) {
					matchDate.setTag("matchDate_" + i);
					matchDate.setText(match.getMatchDate());
				}

				TextView matchStatus = rowView.findViewById(R.id.tv_status);
				if (matchStatus != null) {
					matchStatus.setText(match.getRemiangTime());
				}

				// A countdown starts only when time is left. The total is built from minutes,
				// hours and days in milliseconds; for example, 1 day, 2 h and 30 min gives
				// 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000 ms. It ticks once a minute.
				if (match.getDays() != 0 || match.getHours() != 0
						|| match.getMins() != 0) {
					long millisToGo = match.getMins() * 1000 * 60 + match.getHours()* 1000 * 60* 60 + match.getDays()* 1000 * 60* 60* 24;
					if (millisToGo > 0) {
						MyCountDownTimer timer = new MyCountDownTimer(i,
								millisToGo, 1000 * 60);
						timer.start();
						timers.add(timer);
					}
				}

				rowView.setTag(position + "_" + i);
				horizontalViews.add(rowView);
			}
		}
	}

	/**
	 * Replaces the strip's children with the views built by addMatches, in order.
	 */
	public void updateHorizontalViews() {
		if (getView() != null) {
			LinearLayout ll_horizontal_content = getView().findViewById(
					R.id.ll_horizontal_content);
			if (ll_horizontal_content != null) {
				ll_horizontal_content.removeAllViews();
				if (horizontalViews != null) {
					for (int i = 0; i < horizontalViews.size(); i++) {
						ll_horizontal_content.addView(horizontalViews.get(i));
					}
				}
			}
		}
	}

	/**
	 * Finds a match row by its position_index tag and writes the countdown text into its status
	 * field. It does nothing once the view is gone.
	 */
	public void updateHorizontalView(int curPos, String curDateToDisplay) {
		if (getView() != null) {
			LinearLayout ll_horizontal_content = getView().findViewById(
					R.id.ll_horizontal_content);
			if (ll_horizontal_content != null) {
				View curView = ll_horizontal_content
						.findViewWithTag(position + "_" + curPos);
				if (curView != null) {
					TextView tv_time = curView.findViewById(R.id.tv_status);
					if (tv_time != null) {
						tv_time.setText(curDateToDisplay);
						/*
						 * Update view
						 */
						tv_time.invalidate();
						tv_time.requestLayout();
					}
				}
			}
		}
	}

	/**
	 * Fills the captain and vice-captain block: score notes from the team, scores of the current
	 * captain and vice-captain, and two spinners over the same player list. Projected scores show
	 * only on page 0. The spinner list keeps team order but drops locked players unless they are
	 * captain or vice-captain, and the selected indexes point into that shorter list. The save
	 * button checks both choices and starts DoChangeCaptain.
	 */
	public void setCVCView() {
		if (getView() != null && mainResponse != null
				&& mainResponse.getD() != null
				&& mainResponse.getD().getResult() != null) {
			TextView tvCProj = getView().findViewById(R.id.tv_c_proj);
			TextView tvCActual = getView().findViewById(R.id.tv_c_actual);

			TextView tvVCProj = getView().findViewById(R.id.tv_vc_proj);
			TextView tvVCActual = getView().findViewById(R.id.tv_vc_actual);

			if (position != 0) {
				if (tvCProj != null) {
					tvCProj.setVisibility(View.GONE);
				}
				if (tvVCProj != null) {
					tvVCProj.setVisibility(View.GONE);
				}
			} else {
				if (tvCProj != null) {
					tvCProj.setVisibility(View.VISIBLE);
				}
				if (tvVCProj != null) {
					tvVCProj.setVisibility(View.VISIBLE);
				}
			}

			if (mainResponse.getD().getResult().getTeam() != null) {
				TextView tvCNote = getView().findViewById(R.id.tv_c_note);
				if (tvCNote != null
						&& mainResponse.getD().getResult().getTeam()
								.getCPointsNote() != null) {
					tvCNote.setText(mainResponse.getD().getResult().getTeam()
							.getCPointsNote());
				}

				TextView tvVCNote = getView().findViewById(R.id.tv_vc_note);
				if (tvVCNote != null
						&& mainResponse.getD().getResult().getTeam()
								.getVCPointsNote() != null) {
					tvVCNote.setText(mainResponse.getD().getResult().getTeam()
							.getVCPointsNote());
				}
			}

			if (mainResponse.getD().getResult().getRoundInfo() != null
					&& mainResponse.getD().getResult().getRoundInfo()
							.getLstTeamPlayer() != null) {

				ArrayList<String> stringArray = new ArrayList<String>();

				ArrayList<PlayerModel> playerList = mainResponse.getD()
						.getResult().getRoundInfo().getLstTeamPlayer();

				int cIndexId = -1;
				int vcIndexId = -1;
				int newCounter = 0;

				// Example: A locked, B captain, C free and D vice-captain but locked give the list
				// B, C, D, with captain index 0 and vice-captain index 2. A player flagged as both
				// counts as captain, because that check comes first.
				if (playerList != null) {
					showingPlayerList = new ArrayList<PlayerModel>();
					for (int i = 0; i < playerList.size(); i++) {
						PlayerModel player = playerList.get(i);
						if (player != null) {
							boolean addPlayer = false;
							if (player.isIsCaptain()) {
								addPlayer = true;
								cIndexId = newCounter;
								if (tvCProj != null) {
									tvCProj.setText(""
											+ player.getCVCProjScore());
								}
								if (tvCActual != null) {
									tvCActual.setText("" + player.getCVCScore());
								}
							} else if (player.isIsViceCaptain()) {
								addPlayer = true;
								vcIndexId = newCounter;
								if (tvVCProj != null) {
									tvVCProj.setText(""
											+ player.getCVCProjScore());
								}
								if (tvVCActual != null) {
									tvVCActual.setText("" + player.getCVCScore());
								}
							} else if (player.getIsLocked() != 1) {
								addPlayer = true;
							}

							if (addPlayer) {
								showingPlayerList.add(player);
								newCounter++;
								stringArray.add(player.getPlayerName());
							}
						}
					}
				}

				// The names list and showingPlayerList are built in step, so a spinner position is
				// also an index into showingPlayerList.
				Spinner spin_captain = getView().findViewById(
						R.id.spin_captain);
				if (spin_captain != null) {
					SpinnerAdapter spinAdapter = new SpinnerAdapter(
							getActivity(), stringArray, 2);
					spin_captain.setAdapter(spinAdapter);
					spin_captain.setSelection(cIndexId);

					// The captain can be changed only when the round allows editing and the
					// current captain is not locked. The vice-captain spinner follows the same
					// rule for its own player.
					boolean enableCaptainSpinner = mainResponse.getD()
							.getResult().getRoundInfo().isAllowEdit();
					if (enableCaptainSpinner) {
						boolean isCapLock = false;
						try {
							if (showingPlayerList != null
									&& cIndexId < showingPlayerList.size()) {
								PlayerModel cap = showingPlayerList
										.get(cIndexId);
								if (cap != null && cap.getIsLocked() == 1) {
									isCapLock = true;
								}
							}
						} catch (Exception ex) {
							Logger.dump(ex);
						}

						if (isCapLock) {
							enableCaptainSpinner = false;
						}
					}
					spin_captain.setEnabled(enableCaptainSpinner);
				}

				Spinner spin_vice_captain = getView().findViewById(
						R.id.spin_vice_captain);
				if (spin_vice_captain != null) {
					SpinnerAdapter spinAdapter = new SpinnerAdapter(
							getActivity(), stringArray, 2);
					spin_vice_captain.setAdapter(spinAdapter);
					spin_vice_captain.setSelection(vcIndexId);

					boolean enableViceCaptainSpinner = mainResponse.getD()
							.getResult().getRoundInfo().isAllowEdit();
					if (enableViceCaptainSpinner) {
						boolean isViceCapLock = false;
						try {
							if (showingPlayerList != null
									&& vcIndexId < showingPlayerList.size()) {
								PlayerModel viceCap = showingPlayerList
										.get(vcIndexId);
								if (viceCap != null
										&& viceCap.getIsLocked() == 1) {
									isViceCapLock = true;
								}
							}
						} catch (Exception ex) {
							Logger.dump(ex);
						}

						if (isViceCapLock) {
							enableViceCaptainSpinner = false;
						}
					}
					spin_vice_captain.setEnabled(enableViceCaptainSpinner);
				}

				try {
					Button changeCVC = (Button) getView().findViewById(
							R.id.btn_save_cvc);
					if (changeCVC != null) {
						// On tap, the two chosen names are read back from the spinners. Nothing is
						// sent if both still show the placeholders or both show the same name;
						// otherwise the save runs when at least one is a real choice. Names, not
						// player ids, are compared here.
						changeCVC.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								View view = getView();
								try {
									if (view != null
											&& mainResponse.getD().getResult()
													.getRoundInfo()
													.isAllowEdit()) {

										String cap = null;
										String viceCap = null;

										Spinner spin_captain = getView()
												.findViewById(R.id.spin_captain);
										if (spin_captain != null) {
											cap = (String) spin_captain
													.getAdapter()
													.getItem(
															spin_captain
																	.getSelectedItemPosition());
										}

										Spinner spin_vice_captain = getView()
												.findViewById(
														R.id.spin_vice_captain);
										if (spin_vice_captain != null) {
											viceCap = (String) spin_vice_captain
													.getAdapter()
													.getItem(
															spin_vice_captain
																	.getSelectedItemPosition());
										}

										if (cap != null && viceCap != null) {
											boolean update = false;
											if (cap.equals(capString)
													&& viceCap
															.equals(viceCapString)) {
												Toast.makeText(
														getActivity(),
														selectAnyone,
														Toast.LENGTH_LONG)
														.show();
											} else if (cap.equals(viceCap)) {
												Toast.makeText(
														getActivity(),
														bothCanNotSame,
														Toast.LENGTH_LONG)
														.show();
											} else if (!cap.equals(capString)) {
												update = true;
											} else if (!viceCap
													.equals(viceCapString)) {
												update = true;
											}

											if (update) {
												mDoChangeCaptain = new DoChangeCaptain()
														.execute();
											}
										}
									}
								} catch (Exception ex) {
									Logger.dump(ex);
								}
							}
						});
					}
				} catch (Exception ex) {

				}
			}
		}
	}

	/**
	 * Fills one player row and is static, using the fragment only for its activity. It sets the
	 * name and profile link, rank, unlock time, team and opponents, the page-dependent day or
	 * round columns, actual and projected score, and the role, status and lock images. It also
	 * sets the exchange arrow and the price. Colours are left to the row colour methods.
	 */
	public static void setValuesToView(final Fragment fragment, View rowView,
									   PlayerModel player, int position, boolean isAllowEdit,
									   boolean isTeamTrade, int typeOfPlayers) {

		/*
		 * Set Player Name
		 */
		TextView playerName = rowView.findViewById(R.id.tv_player_name);
		if (playerName != null) {
			playerName.setText(player.getPlayerName());
			// The profile key rides on the name's tag. A tap opens it only when the tag is
			// non-empty, and any failure is swallowed.
			if (player.getPlayerProfile() != null) {
				playerName.setTag(player.getPlayerProfile());
				playerName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (v != null && fragment != null) {
								String tag = v.getTag().toString();
								if (tag != null && !tag.equals("")) {
									UIUtils.setPlayerProfilePage(
											fragment.getActivity(), tag);
								}
							}
						} catch (Exception ex) {

						}
					}
				});
			}
		}

		/*
		 * Set Player Rank
		 */
		TextView tv_rank = rowView.findViewById(R.id.tv_rank);
		if (tv_rank != null) {
			tv_rank.setText("" + player.getRank());
		}

		TextView tv_player_remaining_time = rowView
				.findViewById(R.id.tv_player_remaining_time);
		if (tv_player_remaining_time != null) {
			if (player.getUnlockDateDisplay() != null
					&& !player.getUnlockDateDisplay().equals("")) {
				tv_player_remaining_time
						.setText(player.getUnlockDateDisplay());
				tv_player_remaining_time.setVisibility(View.VISIBLE);
			} else {
				tv_player_remaining_time.setVisibility(View.GONE);
			}
		}

		// Shows the player's team name, then " - " and the opponents joined by commas; for
		// example, X with opponents Y and Z gives "X - Y,Z". Empty opponent names are skipped.
		TextView opp = rowView.findViewById(R.id.tv_oppo);
		if (opp != null) {
			String name = "";

			if (player.getRealTeamName() != null
					&& !player.getRealTeamName().equals("")) {
				name = player.getRealTeamName();
			}

			if (player.getOppTeamName() != null
					&& player.getOppTeamName().size() > 0) {
				for (int k = 0; k < player.getOppTeamName().size(); k++) {
					String tempName = player.getOppTeamName().get(k);
					if (tempName != null && !tempName.equals("")) {
						if (k == 0) {
							name = name + " - " + tempName;
						} else {
							name = name + "," + tempName;
						}
					}
				}
			}
			opp.setText(name);
		}

		// Page 0 shows the owned figure in the first column, with "-" for 0, and hides the other
		// two.
		if (position == 0) {
			LinearLayout llDays = rowView.findViewById(R.id.ll_days);
			if (llDays != null) {
				llDays.setVisibility(View.VISIBLE);
			}

			TextView tv_r1 = rowView.findViewById(R.id.tv_r1);
			if (tv_r1 != null) {
				if (player.getTotalOwned() == 0) {
					tv_r1.setText("-");
				} else {
					tv_r1.setText("" + player.getTotalOwned());
				}
			}

			TextView tv_r2 = rowView.findViewById(R.id.tv_r2);
			if (tv_r2 != null) {
				tv_r2.setVisibility(View.GONE);
			}

			TextView tv_r3 = rowView.findViewById(R.id.tv_r3);
			if (tv_r3 != null) {
				tv_r3.setVisibility(View.GONE);
			}
		} else {
			LinearLayout llDays = rowView.findViewById(R.id.ll_days);
			if (llDays != null) {
				llDays.setVisibility(View.VISIBLE);
			}

			// Each round column joins that round's teams with ", ", so Y and Z give "Y, Z", and
			// shows "-" when there are none.
			TextView tv_r1 = rowView.findViewById(R.id.tv_r1);
			if (tv_r1 != null) {
				String teams = "-";
				if (player.getRound1Team() != null
						&& player.getRound1Team().size() > 0) {
					for (int j = 0; j < player.getRound1Team().size(); j++) {
						if (teams.equals("-")) {
							teams = player.getRound1Team().get(j);
						} else {
							teams = teams + ", "
									+ player.getRound1Team().get(j);
						}
					}
				}
				tv_r1.setText(teams);
			}

			TextView tv_r2 = rowView.findViewById(R.id.tv_r2);
			if (tv_r2 != null) {
				tv_r2.setVisibility(View.VISIBLE);
				String teams = "-";
				if (player.getRound2Team() != null
						&& player.getRound2Team().size() > 0) {
					for (int j = 0; j < player.getRound2Team().size(); j++) {
						if (teams.equals("-")) {
							teams = player.getRound2Team().get(j);
						} else {
							teams = teams + ", "
									+ player.getRound2Team().get(j);
						}
					}
				}
				tv_r2.setText(teams);
			}

			TextView tv_r3 = rowView.findViewById(R.id.tv_r3);
			if (tv_r3 != null) {
				tv_r3.setVisibility(View.VISIBLE);
				String teams = "-";
				if (player.getRound3Team() != null
						&& player.getRound3Team().size() > 0) {
					for (int j = 0; j < player.getRound3Team().size(); j++) {
						if (teams.equals("-")) {
							teams = player.getRound3Team().get(j);
						} else {
							teams = teams + ", "
									+ player.getRound3Team().get(j);
						}
					}
				}
				tv_r3.setText(teams);
			}
		}

		// A score of exactly 0 shows as "-", and so does a projected score of 0 below.
		TextView actual = rowView.findViewById(R.id.tv_actual);
		if (actual != null) {
			if (player.getTotalScore() == 0) {
				actual.setText("-");
			} else {
				actual.setText(player.getTotalScore() + "");
			}
		}

		TextView proj = rowView.findViewById(R.id.tv_proj);
		if (proj != null) {
			if (player.getTotalProjScore() == 0) {
				proj.setText("-");
			} else {
				proj.setText(player.getTotalProjScore() + "");
			}
		}

		ImageView iv_type = rowView.findViewById(R.id.iv_type);
		if (iv_type != null) {
			ImageLoader lazyLoader = ImageLoader.getInstance();
			lazyLoader.displayImage(player.getPlayerTypeImage(), iv_type,
					UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
		}

		ImageView iv_user_icon = rowView.findViewById(R.id.iv_user_icon);
		if (iv_user_icon != null) {
			if (player.getPlayerStatusImage() != null
					&& !player.getPlayerStatusImage().equals("")) {
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(player.getPlayerStatusImage(),
						iv_user_icon, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			} else {
				iv_user_icon.setVisibility(View.GONE);
			}
		}

		ImageView iv_player_lock_icon = rowView
				.findViewById(R.id.iv_player_lock_icon);
		if (iv_player_lock_icon != null) {
			if (player.getPlayerLockImage() != null
					&& !player.getPlayerLockImage().equals("")) {
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(player.getPlayerLockImage(),
						iv_player_lock_icon, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			} else {
				iv_player_lock_icon.setVisibility(View.GONE);
			}
		}

		View lineBottom = rowView.findViewById(R.id.line_bottom);
		View linePoints = rowView.findViewById(R.id.line_points);
		View lineDays = rowView.findViewById(R.id.line_days);

		// The arrow is first cleared and made visible, because re-bound rows keep their old state.
		// Only an unlocked player in an editable round gets an arrow: down for playing rows and
		// for bench rows on the trade tab, up for the rest. Such rows also hide the bottom line;
		// locked or read-only rows keep the line and show no arrow.
		ImageView iv_exchange = rowView.findViewById(R.id.iv_exchange);
		if (iv_exchange != null && lineBottom != null
				&& linePoints != null && lineDays != null) {
			iv_exchange.setImageResource(android.R.color.transparent);
			iv_exchange.setVisibility(View.VISIBLE);
			lineBottom.setVisibility(View.VISIBLE);
			if (player.getIsLocked() != 1 && isAllowEdit) {
				linePoints.setBackgroundColor(UIUtils.getColor(
						fragment.getActivity(),
						R.color.draft_vertical_border_color));
				lineDays.setBackgroundColor(UIUtils.getColor(
						fragment.getActivity(),
						R.color.draft_vertical_border_color));

				if (typeOfPlayers == 0) {
					lineBottom.setVisibility(View.GONE);
					iv_exchange.setImageResource(R.drawable.down_gray_arrow);
				} else if (isTeamTrade) {
					if (typeOfPlayers == 1) {
						lineBottom.setVisibility(View.GONE);
						iv_exchange
								.setImageResource(R.drawable.down_gray_arrow);
					} else {
						lineBottom.setVisibility(View.GONE);
						iv_exchange.setImageResource(R.drawable.up_gray_arrow);
					}
				} else {
					lineBottom.setVisibility(View.GONE);
					iv_exchange.setImageResource(R.drawable.up_gray_arrow);
				}
			} else {
				linePoints.setBackgroundColor(UIUtils.getColor(
						fragment.getActivity(),
						R.color.draft_vertical_border_color));
				lineDays.setBackgroundColor(UIUtils.getColor(
						fragment.getActivity(),
						R.color.draft_vertical_border_color));
			}
		}

		TextView tv_sal = rowView.findViewById(R.id.tv_sal);
		if (tv_sal != null) {
			// Price with one decimal in the default locale; for example, 7.46 shows as 7.5.
			tv_sal.setText(String.format("%.1f", player.getPrice())); // round
																		// to 1
			// decimal
		}
	}

	/**
	 * Posted to the UI thread's queue so it runs after the current focus change is handled. It
	 * then scrolls to the bottom edge of ll_content.
	 */
	private void focusOnView() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null && getView() != null) {
					EditText et_search = getView().findViewById(
							R.id.et_search_player);
					ScrollView scroll_main = getView().findViewById(
							R.id.scroll_main);
					LinearLayout ll_content = getView().findViewById(
							R.id.ll_content);
					if (et_search != null && scroll_main != null
							&& ll_content != null) {
						scroll_main.smoothScrollTo(0, ll_content.getHeight());
					}
				}
			}
		});
	}

	/**
	 * 
	 * @param players
	 * @param inflater
	 * @param ll_content
	 * @param typePlayers
	 *            0 == currentTeamPlayers,1 == currentBenchPlayers,2 ==
	 *            availablePlayers (for trading)
	 */
	public void addPlayers(ArrayList<PlayerModel> players,
						   LayoutInflater inflater, LinearLayout ll_content, int typePlayers,
						   boolean createNewViews, boolean isAllowEdit) {
		// Each row is tagged position_index_type; for example, "1_3_2" is the fourth available
		// player on page 1. New views are inflated and appended. Otherwise the existing row with
		// that tag is re-bound, which lets filter, search and sort refresh the list without
		// rebuilding it.
		if (players != null && ll_content != null) {
			int addedCount = 0;
			for (int i = 0; i < players.size(); i++) {
				String tag = position + "_" + i + "_" + typePlayers;
				View rowView;
				if (createNewViews) {
					rowView = inflater.inflate(R.layout.my_team_row_view, null);
					rowView.setTag(tag);
					ll_content.addView(rowView);
				} else {
					rowView = ll_content.findViewWithTag(tag);
				}

				if (rowView != null) {
					boolean addPlayer = true;
					boolean searchPlayer = true;
					boolean isPlayersSelected = false;

					if (searchString == null || searchString.equals("")) {
						searchPlayer = false;
					}

					PlayerModel player = players.get(i);
					if (player != null) {
						// The role filter applies only to bench and available rows. It compares
						// the player's type id with the filter id, so 1 to 4 line up with BAT_ID
						// to WK_ID.
						if (selectedFilterId != ALL_ID && typePlayers >= 1) {
							if (selectedFilterId == BAT_ID) {
								if (player.getPlayerTypeId() != 1) {
									addPlayer = false;
								}
							} else if (selectedFilterId == BOWL_ID) {
								if (player.getPlayerTypeId() != 2) {
									addPlayer = false;
								}
							} else if (selectedFilterId == AR_ID) {
								if (player.getPlayerTypeId() != 3) {
									addPlayer = false;
								}
							} else if (selectedFilterId == WK_ID) {
								if (player.getPlayerTypeId() != 4) {
									addPlayer = false;
								}
							}
						}

						// Search is a case-insensitive substring match on the player name and
						// applies to every list.
						if (searchPlayer) {
							String cName = player.getPlayerName();
							if (!cName.toLowerCase().contains(
									searchString.toLowerCase())) {
								addPlayer = false;
							}
						}

						// Values are bound even for rows about to be hidden, so a hidden row is up
						// to date when it shows again.
						setValuesToView(this, rowView, player, position, isAllowEdit,
								isTeamTrade, typePlayers);

						// A row counts as selected when its player id matches its group's slot.
						// Available rows on the trade tab and bench rows on the normal page check
						// the bench slot; all other rows check the team slot.
						if ((isTeamTrade ? typePlayers == 2 : typePlayers == 1)
								&& selectedBenchPlayer != null
								&& selectedBenchPlayer.getPlayerId() == player
										.getPlayerId()) {
							isPlayersSelected = true;
						} else if ((isTeamTrade ? typePlayers != 2 : typePlayers != 1)
								&& selectedTeamPlayer != null
								&& selectedTeamPlayer.getPlayerId() == player
										.getPlayerId()) {
							isPlayersSelected = true;
						}
					}

					// The arrow carries the row tag too, so setSelectedPlayer can parse which list
					// and index was tapped.
					if (isAllowEdit) {
						ImageView ivExchange = rowView.findViewById(R.id.iv_exchange);
						if (ivExchange != null) {
							ivExchange.setTag(tag);
							ivExchange.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									setSelectedPlayer(v);
								}
							});
						}
					}

					// Stripe parity uses addedCount, the number of rows shown so far, so hidden
					// rows do not break the alternation. For example, with rows 0 and 2 shown and
					// row 1 hidden, row 0 is even and row 2 odd. Locked or read-only rows use the
					// locked colours, alternating on the raw index.
					if (isPlayersSelected) {
						setSelectedColorOfPlayerRowView(getActivity(),
								rowView, true, typePlayers);
					} else if (player.getIsLocked() != 1 && isAllowEdit) {
						if (addedCount % 2 == 0) {
							setEvenColorOfPlayerRowView(getActivity(), rowView,
									false, typePlayers);
						} else {
							setOddColorOfPlayerRowView(getActivity(), rowView,
									false, typePlayers);
						}
					} else {
						setLockedColorOfPlayerRowView(getActivity(), rowView,
								false, i);
					}

					if (addPlayer) {
						rowView.setVisibility(View.VISIBLE);
						// Re-bound rows are laid out again; new rows are laid out when they are
						// attached.
						if (!createNewViews) {
							rowView.invalidate();
							rowView.requestLayout();
						}
						addedCount++;
					} else {
						rowView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Marks a selected row by its arrow only: a red down arrow for playing rows and a green up
	 * arrow for the rest. Backgrounds are left as they are, and nothing changes unless
	 * updateExchangeIcon is true.
	 */
	public static void setSelectedColorOfPlayerRowView(FragmentActivity activity,
			View rowView, boolean updateExchangeIcon, int typeOfPlayers) {
		if (rowView != null && activity != null) {

			ImageView iv_exchange = rowView.findViewById(R.id.iv_exchange);
			if (iv_exchange != null && updateExchangeIcon) {
				if (typeOfPlayers == 0) {
					iv_exchange.setImageResource(R.drawable.down_red_arrow);
				} else {
					iv_exchange.setImageResource(R.drawable.up_green_arrow);
				}
			}
		}
	}

	/**
	 * Odd stripe: value cells get the darker points colour and rank cells the search background
	 * colour. Every view is optional, so a layout lacking some of these ids is still painted. With
	 * updateExchangeIcon it resets the arrow to grey, down for type 0 and up otherwise, which is
	 * how deSelectRowView clears a red or green arrow.
	 */
	public static void setOddColorOfPlayerRowView(FragmentActivity activity,
			View rowView, boolean updateExchangeIcon, int typeOfPlayers) {
		if (rowView != null && activity != null) {
			LinearLayout ll_rank = rowView.findViewById(R.id.ll_rank);
			TextView tv_rank = rowView.findViewById(R.id.tv_rank);
			LinearLayout ll_location = rowView.findViewById(R.id.ll_location);
			TextView opp = rowView.findViewById(R.id.tv_oppo);
			TextView actual = rowView.findViewById(R.id.tv_actual);
			TextView r3 = rowView.findViewById(R.id.tv_r3);
			TextView r2 = rowView.findViewById(R.id.tv_r2);
			TextView r1 = rowView.findViewById(R.id.tv_r1);
			TextView proj = rowView.findViewById(R.id.tv_proj);
			ImageView iv_exchange = rowView.findViewById(R.id.iv_exchange);

			ImageView iv_type = rowView.findViewById(R.id.iv_type);

			TextView points = rowView.findViewById(R.id.tv_points);
			TextView priority = rowView.findViewById(R.id.tv_priority);
			LinearLayout ll_change_priority = rowView.findViewById(R.id.ll_arrows);
			TextView tv_draft_time = rowView.findViewById(R.id.tv_draft_time);
			TextView tv_claimed_by = rowView.findViewById(R.id.tv_claimed_by);
			LinearLayout ll_ordrNo = rowView.findViewById(R.id.ll_ordrno);
			TextView tv_points = rowView.findViewById(R.id.tv_player_points);
			TextView tv_sal = rowView.findViewById(R.id.tv_sal);
			TextView tv_sel = rowView.findViewById(R.id.tv_sel);
			LinearLayout ll_points = rowView.findViewById(R.id.ll_points);
			LinearLayout ll_days = rowView.findViewById(R.id.ll_days);
			LinearLayout ll_actual_proj = rowView.findViewById(R.id.ll_actual_proj);

			TextView tv_player_remaining_time = rowView
					.findViewById(R.id.tv_player_remaining_time);

			if (ll_rank != null) {
				ll_rank.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
			}
			if (tv_rank != null) {
				tv_rank.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
			}
			if (ll_location != null) {
				ll_location.setBackgroundColor(UIUtils
						.getColor(activity,
								R.color.team_list_row_points_light_color));
			}
			if (iv_type != null) {
				iv_type.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
			}
			if (opp != null) {
				opp.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				opp.setTextColor(UIUtils
						.getColor(activity,
								R.color.trade_player_available_search_background_color));
			}

			if (actual != null) {
				actual.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				actual.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (r3 != null) {
				r3.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				r3.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (r2 != null) {
				r2.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				r2.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (r1 != null) {
				r1.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				r1.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (proj != null) {
				proj.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				proj.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (iv_exchange != null) {
				if (updateExchangeIcon) {
					if (typeOfPlayers == 0) {
						iv_exchange
								.setImageResource(R.drawable.down_gray_arrow);
					} else {
						iv_exchange.setImageResource(R.drawable.up_gray_arrow);
					}
				}
				iv_exchange.setBackgroundColor(UIUtils
						.getColor(activity,
								R.color.team_list_row_points_light_color));
			}

			if (points != null) {
				points.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				points.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (priority != null) {
				priority.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				priority.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (ll_change_priority != null) {
				ll_change_priority.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
			}

			if (tv_draft_time != null) {
				tv_draft_time.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				tv_draft_time.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (tv_claimed_by != null) {
				tv_claimed_by.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				tv_claimed_by.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (ll_ordrNo != null) {
				ll_ordrNo.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
			}

			if (tv_points != null) {
				tv_points.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				tv_points.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (tv_sal != null) {
				tv_sal.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				tv_sal.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (tv_sel != null) {
				tv_sel.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
				tv_sel.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (ll_points != null) {
				ll_points.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
			}

			if (ll_days != null) {
				ll_days.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
			}

			if (ll_actual_proj != null) {
				ll_actual_proj.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_color));
			}

			if (tv_player_remaining_time != null) {
				tv_player_remaining_time
						.setTextColor(UIUtils
								.getColor(activity,
										R.color.trade_player_available_search_background_color));
			}
		}
	}

	/**
	 * Even stripe: the same views as the odd stripe, painted with the light colour variants. It
	 * applies the same grey-arrow reset when updateExchangeIcon is true.
	 */
	public static void setEvenColorOfPlayerRowView(
			FragmentActivity activity, View rowView, boolean updateExchangeIcon,
			int typeOfPlayers) {
		if (rowView != null && activity != null) {
			LinearLayout ll_rank = rowView.findViewById(R.id.ll_rank);
			TextView tv_rank = rowView.findViewById(R.id.tv_rank);
			LinearLayout ll_location = rowView.findViewById(R.id.ll_location);
			TextView opp = rowView.findViewById(R.id.tv_oppo);
			TextView actual = rowView.findViewById(R.id.tv_actual);
			TextView r1 = rowView.findViewById(R.id.tv_r1);
			TextView r2 = rowView.findViewById(R.id.tv_r2);
			TextView r3 = rowView.findViewById(R.id.tv_r3);
			TextView proj = rowView.findViewById(R.id.tv_proj);
			ImageView iv_exchange = rowView.findViewById(R.id.iv_exchange);
			ImageView iv_type = rowView.findViewById(R.id.iv_type);

			TextView points = rowView.findViewById(R.id.tv_points);
			TextView priority = rowView.findViewById(R.id.tv_priority);
			LinearLayout ll_change_priority = rowView.findViewById(R.id.ll_arrows);
			TextView tv_draft_time = rowView.findViewById(R.id.tv_draft_time);
			TextView tv_claimed_by = rowView.findViewById(R.id.tv_claimed_by);
			LinearLayout ll_ordrNo = rowView.findViewById(R.id.ll_ordrno);
			TextView tv_points = rowView.findViewById(R.id.tv_player_points);
			TextView tv_sal = rowView.findViewById(R.id.tv_sal);
			TextView tv_sel = rowView.findViewById(R.id.tv_sel);
			LinearLayout ll_points = rowView.findViewById(R.id.ll_points);
			LinearLayout ll_actual_proj = rowView.findViewById(R.id.ll_actual_proj);

			TextView tv_player_remaining_time = rowView
					.findViewById(R.id.tv_player_remaining_time);

			if (ll_rank != null) {
				ll_rank.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_rank_light_color));
			}

			if (tv_rank != null) {
				tv_rank.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_rank_light_color));
			}

			if (ll_location != null) {
				ll_location.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_team_name_light_color));
			}

			if (iv_type != null) {
				iv_type.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_team_name_light_color));
			}

			if (opp != null) {
				opp.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_team_name_light_color));
				opp.setTextColor(UIUtils
						.getColor(activity,
								R.color.trade_player_available_search_background_color));
			}

			if (actual != null) {
				actual.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				actual.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (proj != null) {
				proj.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				proj.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (r3 != null) {
				r3.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				r3.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (r2 != null) {
				r2.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				r2.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}
			if (r1 != null) {
				r1.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				r1.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (iv_exchange != null) {
				if (updateExchangeIcon) {
					if (typeOfPlayers == 0) {
						iv_exchange
								.setImageResource(R.drawable.down_gray_arrow);
					} else {
						iv_exchange.setImageResource(R.drawable.up_gray_arrow);
					}
				}
				iv_exchange.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_team_name_light_color));
			}

			if (points != null) {
				points.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				points.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (priority != null) {
				priority.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				priority.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (ll_change_priority != null) {
				ll_change_priority.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
			}

			if (tv_draft_time != null) {
				tv_draft_time.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				tv_draft_time.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (tv_claimed_by != null) {
				tv_claimed_by.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				tv_claimed_by.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (ll_ordrNo != null) {
				ll_ordrNo.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_team_name_light_color));
			}

			if (tv_points != null) {
				tv_points.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				tv_points.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (tv_sal != null) {
				tv_sal.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				tv_sal.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (tv_sel != null) {
				tv_sel.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
				tv_sel.setTextColor(UIUtils.getColor(activity,
						R.color.live_scoring_batsmen_font_color));
			}

			if (ll_points != null) {
				ll_points.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
			}

			if (ll_actual_proj != null) {
				ll_actual_proj.setBackgroundColor(UIUtils.getColor(activity,
						R.color.team_list_row_points_light_color));
			}

			if (tv_player_remaining_time != null) {
				tv_player_remaining_time
						.setTextColor(UIUtils
								.getColor(activity,
										R.color.trade_player_available_search_background_color));
			}
		}
	}

	/**
	 * Locked or read-only row: one dark background with white text across the row. Only the rank
	 * block alternates, by the parity of pos, and the arrow image is left unchanged.
	 */
	public static void setLockedColorOfPlayerRowView(
			FragmentActivity activity, View rowView, boolean updateExchangeIcon,
			int pos) {
		if (rowView != null && activity != null) {
			LinearLayout ll_rank = rowView.findViewById(R.id.ll_rank);
			TextView tv_rank = rowView.findViewById(R.id.tv_rank);
			LinearLayout ll_location = rowView.findViewById(R.id.ll_location);
			TextView tvTeam = rowView.findViewById(R.id.tv_oppo);
			TextView actual = rowView.findViewById(R.id.tv_actual);
			TextView r3 = rowView.findViewById(R.id.tv_r3);
			TextView r2 = rowView.findViewById(R.id.tv_r2);
			TextView r1 = rowView.findViewById(R.id.tv_r1);
			TextView proj = rowView.findViewById(R.id.tv_proj);
			ImageView iv_type = rowView.findViewById(R.id.iv_type);
			ImageView iv_exchange = rowView.findViewById(R.id.iv_exchange);

			TextView points = rowView.findViewById(R.id.tv_points);
			TextView priority = rowView.findViewById(R.id.tv_priority);
			LinearLayout ll_change_priority = rowView.findViewById(R.id.ll_arrows);
			TextView tv_draft_time = rowView.findViewById(R.id.tv_draft_time);
			TextView tv_claimed_by = rowView.findViewById(R.id.tv_claimed_by);
			LinearLayout ll_ordrNo = rowView.findViewById(R.id.ll_ordrno);
			TextView tv_points = rowView.findViewById(R.id.tv_player_points);
			TextView tv_sal = rowView.findViewById(R.id.tv_sal);
			TextView tv_sel = rowView.findViewById(R.id.tv_sel);

			TextView tv_player_remaining_time = rowView
					.findViewById(R.id.tv_player_remaining_time);

			LinearLayout ll_points = rowView.findViewById(R.id.ll_points);
			LinearLayout ll_days = rowView.findViewById(R.id.ll_days);
			LinearLayout ll_actual_proj = rowView.findViewById(R.id.ll_actual_proj);

			if (ll_rank != null) {
				if (pos % 2 == 0) {
					ll_rank.setBackgroundColor(UIUtils
							.getColor(
									activity,
									R.color.tournament_sal_cap_schedule_round_odd_background_color));
				} else {
					ll_rank.setBackgroundColor(UIUtils
							.getColor(
									activity,
									R.color.tournament_sal_cap_schedule_round_background_color));
				}
			}

			if (tv_rank != null) {
				tv_rank.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
			}

			if (ll_location != null) {
				ll_location.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
			}

			if (iv_type != null) {
				iv_type.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
			}

			if (tvTeam != null) {
				tvTeam.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
				tvTeam.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (actual != null) {
				actual.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
				actual.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (proj != null) {
				proj.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
				proj.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (r3 != null) {
				r3.setBackgroundColor(UIUtils.getColor(activity,
						R.color.trade_player_available_search_background_color));
				r3.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (r2 != null) {
				r2.setBackgroundColor(UIUtils.getColor(activity,
						R.color.trade_player_available_search_background_color));
				r2.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (r1 != null) {
				r1.setBackgroundColor(UIUtils.getColor(activity,
						R.color.trade_player_available_search_background_color));
				r1.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (iv_exchange != null) {
				iv_exchange
						.setBackgroundColor(UIUtils
								.getColor(
										activity,
										R.color.trade_player_available_search_background_color));
			}
			if (points != null) {
				points.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
				points.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (priority != null) {
				priority.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
				priority.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (ll_change_priority != null) {
				ll_change_priority
						.setBackgroundColor(UIUtils
								.getColor(
										activity,
										R.color.trade_player_available_search_background_color));
			}

			if (tv_draft_time != null) {
				tv_draft_time
						.setBackgroundColor(UIUtils
								.getColor(
										activity,
										R.color.trade_player_available_search_background_color));
				tv_draft_time.setTextColor(UIUtils.getColor(activity,
						R.color.white));
			}

			if (tv_claimed_by != null) {
				tv_claimed_by
						.setBackgroundColor(UIUtils
								.getColor(
										activity,
										R.color.trade_player_available_search_background_color));
				tv_claimed_by.setTextColor(UIUtils.getColor(activity,
						R.color.white));
			}

			if (ll_ordrNo != null) {
				ll_ordrNo
						.setBackgroundColor(UIUtils
								.getColor(
										activity,
										R.color.trade_player_available_search_background_color));
			}

			if (tv_points != null) {
				tv_points
						.setBackgroundColor(UIUtils
								.getColor(
										activity,
										R.color.trade_player_available_search_background_color));
				tv_points.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (tv_sal != null) {
				tv_sal.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
				tv_sal.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (tv_sel != null) {
				tv_sel.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
				tv_sel.setTextColor(UIUtils.getColor(activity, R.color.white));
			}

			if (ll_points != null) {
				ll_points.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
			}

			if (ll_days != null) {
				ll_days.setBackgroundColor(UIUtils
						.getColor(
								activity,
								R.color.trade_player_available_search_background_color));
			}

			if (ll_actual_proj != null) {
				ll_actual_proj
						.setBackgroundColor(UIUtils
								.getColor(
										activity,
										R.color.trade_player_available_search_background_color));
			}

			if (tv_player_remaining_time != null) {
				tv_player_remaining_time
						.setTextColor(UIUtils.getColor(activity, R.color.white));
			}
		}
	}

	/**
	 * Handles a tap on a row's arrow. The tag, for example "0_2_1", gives the index and the list:
	 * 0 playing team, 1 bench, 2 available. A playing player fills the team slot; a bench player
	 * fills the team slot on the trade tab and the bench slot otherwise; an available player fills
	 * the bench slot. Locked players and out-of-range indexes are ignored. The slot's old row is
	 * repainted first, and tapping the slot's current player clears it.
	 */
	public void setSelectedPlayer(View v) {
		if (v != null) {
			boolean showPopUp = false;
			String tagId = "" + v.getTag();
			String[] splitArray = tagId.split("_");

			// Tags that do not split into exactly three parts are ignored.
			if (splitArray.length == 3) {
				if (splitArray[2].equals("0")) {// its current selected players
					int selectedPos = Integer.parseInt(splitArray[1]);
					/*
					 * Need to select player from current playing lineup list
					 */
					if (mainResponse != null && mainResponse.getD() != null
							&& mainResponse.getD().getResult() != null
							&& mainResponse.getD().getResult().getRoundInfo() != null
							&& mainResponse.getD().getResult().getRoundInfo()
									.getLstTeamPlayer() != null
							&& selectedPos < mainResponse.getD().getResult()
									.getRoundInfo().getLstTeamPlayer().size()) {
						PlayerModel tempSelectedPlayer = mainResponse.getD()
								.getResult().getRoundInfo()
								.getLstTeamPlayer().get(selectedPos);
						if (tempSelectedPlayer != null
								&& tempSelectedPlayer.getIsLocked() != 1) {
							showPopUp = true;
							if (selectedTeamPlayerViewTagId != null
									&& !selectedTeamPlayerViewTagId.equals("")) {
								// The old row is repainted before the slot changes, because the
								// stored tag is the only way back to it.
								deSelectRowView(selectedTeamPlayerViewTagId);
							}

							if (selectedTeamPlayer != null
									&& selectedTeamPlayer.getPlayerId() == tempSelectedPlayer
											.getPlayerId()) {
								selectedTeamPlayerViewTagId = null;
								selectedTeamPlayer = null;
							} else {
								selectedTeamPlayerViewTagId = tagId;
								selectedTeamPlayer = tempSelectedPlayer;
								// v is the arrow itself. findViewById on a view returns that view
								// when its id matches, so this swaps its image to the red arrow.
								setSelectedColorOfPlayerRowView(getActivity(),
										v, true, 0);
								/*
								 * Update view
								 */
								v.invalidate();
								v.requestLayout();
							}
						}
					}
				} else if (splitArray[2].equals("1")) { // its current bench
														// players
					int selectedPos = Integer.parseInt(splitArray[1]);
					/*
					 * Need to select player from current playing bench list
					 */
					if (mainResponse != null && mainResponse.getD() != null
							&& mainResponse.getD().getResult() != null
							&& mainResponse.getD().getResult().getRoundInfo() != null
							&& mainResponse.getD().getResult().getRoundInfo()
									.getLstBenchPlayer() != null
							&& selectedPos < mainResponse.getD().getResult()
									.getRoundInfo().getLstBenchPlayer().size()) {
						PlayerModel tempSelectedPlayer = mainResponse.getD()
								.getResult().getRoundInfo()
								.getLstBenchPlayer().get(selectedPos);
						if (tempSelectedPlayer != null
								&& tempSelectedPlayer.getIsLocked() != 1) {
							showPopUp = true;
							if (isTeamTrade) {
								if (selectedTeamPlayerViewTagId != null
										&& !selectedTeamPlayerViewTagId
												.equals("")) {
									deSelectRowView(selectedTeamPlayerViewTagId);
								}

								if (selectedTeamPlayer != null
										&& selectedTeamPlayer.getPlayerId() == tempSelectedPlayer
												.getPlayerId()) {
									selectedTeamPlayerViewTagId = null;
									selectedTeamPlayer = null;
								} else {
									selectedTeamPlayerViewTagId = tagId;
									selectedTeamPlayer = tempSelectedPlayer;
									setSelectedColorOfPlayerRowView(
											getActivity(), v, true, 0);
									/*
									 * Update view
									 */
									v.invalidate();
									v.requestLayout();
								}
							} else {
								if (selectedBenchPlayerViewTagId != null
										&& !selectedBenchPlayerViewTagId
												.equals("")) {
									deSelectRowView(selectedBenchPlayerViewTagId);
								}

								if (selectedBenchPlayer != null
										&& selectedBenchPlayer.getPlayerId() == tempSelectedPlayer
												.getPlayerId()) {
									selectedBenchPlayerViewTagId = null;
									selectedBenchPlayer = null;
								} else {
									selectedBenchPlayerViewTagId = tagId;
									selectedBenchPlayer = tempSelectedPlayer;
									setSelectedColorOfPlayerRowView(
											getActivity(), v, true, 1);
									/*
									 * Update view
									 */
									v.invalidate();
									v.requestLayout();
								}
							}
						}
					}
				} else {
					int selectedPos = Integer.parseInt(splitArray[1]);
					/*
					 * Need to select player from available players list
					 */
					if (mainResponse != null && mainResponse.getD() != null
							&& mainResponse.getD().getResult() != null
							&& mainResponse.getD().getResult().getRoundInfo() != null
							&& mainResponse.getD().getResult().getRoundInfo()
									.getLstAVPlayer() != null
							&& selectedPos < mainResponse.getD().getResult()
									.getRoundInfo().getLstAVPlayer().size()) {
						PlayerModel tempSelectedPlayer = mainResponse.getD()
								.getResult().getRoundInfo().getLstAVPlayer()
								.get(selectedPos);
						if (tempSelectedPlayer != null
								&& tempSelectedPlayer.getIsLocked() != 1) {
							showPopUp = true;
							if (selectedBenchPlayerViewTagId != null
									&& !selectedBenchPlayerViewTagId.equals("")) {
								deSelectRowView(selectedBenchPlayerViewTagId);
							}

							if (selectedBenchPlayer != null
									&& selectedBenchPlayer.getPlayerId() == tempSelectedPlayer
											.getPlayerId()) {
								selectedBenchPlayerViewTagId = null;
								selectedBenchPlayer = null;
							} else {
								selectedBenchPlayerViewTagId = tagId;
								selectedBenchPlayer = tempSelectedPlayer;
								setSelectedColorOfPlayerRowView(getActivity(),
										v, true, 1);
								/*
								 * Update view
								 */
								v.invalidate();
								v.requestLayout();
							}
						}
					}
				}

				// Any accepted tap checks whether both slots are now filled and a swap dialog
				// should open.
				if (showPopUp) {
					showReplacePopupIfNeeded();
				}
			}
		}
	}

	/**
	 * Repaints a row that has left a selection slot, giving it its stripe colours and a grey
	 * arrow. The row and its arrow share the tag, and findViewWithTag checks a parent before its
	 * children, so the whole row is found.
	 */
	public void deSelectRowView(String tagId) {
		try {
			if (tagId != null && getView() != null) {
				View findView = getView().findViewWithTag(tagId);
				if (findView != null) {
					String[] splitArray = tagId.split("_");
					if (splitArray.length == 3) {
						int pos = Integer.parseInt(splitArray[1]);
						// Stripe parity comes from the list index in the tag. The third part
						// picks the grey arrow; trade-tab bench rows point down like playing-team
						// rows.
						int type = Integer.parseInt(splitArray[2]);
						if (isTeamTrade && type == 1) {
							type = 0;
						}
						if (pos % 2 == 0) {
							setEvenColorOfPlayerRowView(getActivity(),
									findView, true,
									type);
						} else {
							setOddColorOfPlayerRowView(getActivity(), findView,
									true, type);
						}

						/*
						 * Update view
						 */
						findView.invalidate();
						findView.requestLayout();
					}
				}
			}
		} catch (Exception ex) {
			Logger.dump(ex);
		}
	}

	/**
	 * Opens the swap dialog once both slots hold a player and the current round key appears in the
	 * round list. The trade tab passes the team-slot player first and the normal page passes the
	 * bench player first; the ids, the round key and the page number go as text.
	 */
	public void showReplacePopupIfNeeded() {
		if (selectedBenchPlayer != null
				&& selectedTeamPlayer != null
				&& mainResponse != null
				&& mainResponse.getD() != null
				&& mainResponse.getD().getResult() != null
				&& mainResponse.getD().getResult().getLstRound() != null
				&& mainResponse.getD().getResult().getCurrentRound() != null) {

			String curRound = mainResponse.getD().getResult()
					.getCurrentRound();
			RoundListModel curRoundModel = null;
			// An empty current round finds no round model, so no dialog opens.
			if (!curRound.equals("")) {
				ArrayList<RoundListModel> rounds = mainResponse.getD()
						.getResult().getLstRound();
				if (rounds.size() > 0) {
					for (int i = 0; i < rounds.size(); i++) {
						RoundListModel round = rounds.get(i);
						if (round != null && round.getRoundKey().equals(curRound)) {
							curRoundModel = round;
							break;
						}
					}
				}
			}

			if (curRoundModel != null) {
				AddPlayerDialogFragment fragment;
				if (isTeamTrade) {
					fragment = AddPlayerDialogFragment.newInstance(
							selectedTeamPlayer, selectedBenchPlayer,
							tournamentId, leagueId, leagueTypeId,
							curRoundModel.getRoundKey(), teamId, isTeamTrade,
							position + "");
				} else {
					fragment = AddPlayerDialogFragment.newInstance(
							selectedBenchPlayer, selectedTeamPlayer,
							tournamentId, leagueId, leagueTypeId,
							curRoundModel.getRoundKey(), teamId, isTeamTrade,
							position+"");
				}
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				fragment.setStyle(AddPlayerDialogFragment.STYLE_NO_TITLE, 0);
				fragment.show(ft, "AddPlayerDialogFragment");
			}
		}
	}

	/**
	 * Re-binds the available rows only. It recolours the filter tabs inside the available header,
	 * then runs addPlayers over the existing rows with the current filter, search and sort. No
	 * views are created here, so the rows must already exist from setView.
	 */
	public void updateTheList() {
		if (getView() != null && getActivity() != null) {
			ArrayList<PlayerModel> players = mainResponse.getD().getResult()
					.getRoundInfo().getLstAVPlayer();

			LinearLayout filterLayout = getView().findViewById(
					R.id.ll_available_players);
			if (filterLayout != null) {
				updateTheView(getActivity(), filterLayout, selectedFilterId);

				LayoutInflater inflater = LayoutInflater.from(getActivity());
				addPlayers(
						players, inflater, filterLayout, 2, false, mainResponse
								.getD().getResult().getRoundInfo()
								.isAllowEdit()
				);
			}
		}

	}

	/**
	 * Highlights the chosen filter tab with white text and a visible border and dims the rest.
	 * INVISIBLE keeps the dimmed borders' space, so the tabs do not shift. A tab is skipped unless
	 * both its text and its border are found.
	 */
	public static void updateTheView(Context mContext, View view, int selectedFilterId) {

		TextView tv_all = view.findViewById(R.id.tv_all);
		View border_all = view.findViewById(R.id.view_all_border);
		if (tv_all != null && border_all != null) {
			if (selectedFilterId == ALL_ID) {
				tv_all.setTextColor(UIUtils.getColor(mContext, R.color.white));
				border_all.setVisibility(View.VISIBLE);
			} else {
				tv_all.setTextColor(UIUtils
						.getColor(
								mContext,
								R.color.trade_player_available_action_disable_color));
				border_all
						.setVisibility(View.INVISIBLE);
			}
		}

		TextView tv_bat = view.findViewById(R.id.tv_bat);
		View border_bat = view.findViewById(R.id.view_bat_border);
		if (tv_bat != null && border_bat != null) {
			if (selectedFilterId == BAT_ID) {
				tv_bat.setTextColor(UIUtils.getColor(mContext, R.color.white));
				border_bat.setVisibility(View.VISIBLE);
			} else {
				tv_bat.setTextColor(UIUtils
						.getColor(
								mContext,
								R.color.trade_player_available_action_disable_color));
				border_bat
						.setVisibility(View.INVISIBLE);
			}
		}

		TextView tv_bowl = view.findViewById(R.id.tv_bowl);
		View border_bowl = view.findViewById(R.id.view_bowl_border);
		if (tv_bowl != null && border_bowl != null) {
			if (selectedFilterId == BOWL_ID) {
				tv_bowl.setTextColor(UIUtils.getColor(mContext, R.color.white));
				border_bowl.setVisibility(View.VISIBLE);
			} else {
				tv_bowl.setTextColor(UIUtils
						.getColor(
								mContext,
								R.color.trade_player_available_action_disable_color));
				border_bowl
						.setVisibility(View.INVISIBLE);
			}
		}

		TextView tv_ar = view.findViewById(R.id.tv_ar);
		View border_ar = view.findViewById(R.id.view_ar_border);
		if (tv_ar != null && border_ar != null) {
			if (selectedFilterId == AR_ID) {
				tv_ar.setTextColor(UIUtils.getColor(mContext, R.color.white));
				border_ar.setVisibility(View.VISIBLE);
			} else {
				tv_ar.setTextColor(UIUtils
						.getColor(
								mContext,
								R.color.trade_player_available_action_disable_color));
				border_ar.setVisibility(View.INVISIBLE);
			}
		}

		TextView tv_wk = view.findViewById(R.id.tv_wk);
		View border_wk = view.findViewById(R.id.view_wk_border);
		if (tv_wk != null && border_wk != null) {
			if (selectedFilterId == WK_ID) {
				tv_wk.setTextColor(UIUtils.getColor(mContext, R.color.white));
				border_wk.setVisibility(View.VISIBLE);
			} else {
				tv_wk.setTextColor(UIUtils
						.getColor(
								mContext,
								R.color.trade_player_available_action_disable_color));
				border_wk.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Clears both selection slots first, because the rows they point at are about to be rebuilt. A
	 * self-loading page restarts its fetch, cancelling any running one; otherwise the held
	 * response is drawn again if the view exists.
	 */
	public void refreshPage() {
		selectedBenchPlayer = null;
		selectedBenchPlayerViewTagId = null;
		selectedTeamPlayer = null;
		selectedTeamPlayerViewTagId = null;
		if (updateOptionMenu) {
			/*
			 * This is on trade tab, so the team is fetched separately
			 */
			setRetainInstance(true);
			setHasOptionsMenu(true);

			if (mDoGetTradeTeam != null
					&& mDoGetTradeTeam.getStatus() == AsyncTask.Status.RUNNING) {
				mDoGetTradeTeam.cancel(true);
				UIUtils.hideProgressDialogBox(mDoGetTradeTeam);
			}

			mDoGetTradeTeam = new DoGetMyTeam().execute();
		} else {
			if (getView() != null) {
				setView();
			}
		}
	}

	/**
	 * Saves a new captain and vice-captain. onPreExecute reads the spinner choices on the UI
	 * thread and turns them into player ids. doInBackground sends them with the current round, and
	 * onPostExecute shows the server message; on error code 0 it replaces the round info and
	 * redraws the page.
	 */
	public class DoChangeCaptain extends AsyncTask<Void, Void, Void> {
		MyTeamModel.MyTeamModelResponseByRound resultModel;
		String captainId = "";
		String viceCaptainId = "";

		RoundListModel curRoundModel = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), this);

			if (getView() != null) {
				Spinner spin_captain = getView().findViewById(
						R.id.spin_captain);
				Spinner spin_vice_captain = getView().findViewById(
						R.id.spin_vice_captain);

				// These positions index showingPlayerList, which was built in the same order as
				// the spinner items. A position past its end leaves that id empty.
				int cSelection = spin_captain.getSelectedItemPosition();
				int vcSelection = spin_vice_captain.getSelectedItemPosition();

				if (showingPlayerList != null
						&& cSelection < showingPlayerList.size()) {
					captainId = ""
							+ showingPlayerList.get(cSelection).getPlayerId();
				}

				if (showingPlayerList != null
						&& vcSelection < showingPlayerList.size()) {
					viceCaptainId = ""
							+ showingPlayerList.get(vcSelection).getPlayerId();
				}
			}

			// Looks up the round whose key equals the current round. If none matches,
			// doInBackground falls back to the raw current-round value.
			if (mainResponse != null && mainResponse.getD() != null
					&& mainResponse.getD().getResult() != null
					&& mainResponse.getD().getResult().getRoundInfo() != null
					&& mainResponse.getD().getResult().getRoundInfo()
							.getLstTeamPlayer() != null
					&& mainResponse.getD().getResult().getRoundInfo()
							.isAllowEdit()) {

				String curRound = mainResponse.getD().getResult()
						.getCurrentRound();
				if (curRound != null && !curRound.equals("")) {
					ArrayList<RoundListModel> rounds = mainResponse.getD()
							.getResult().getLstRound();
					if (rounds != null && rounds.size() > 0) {
						for (int i = 0; i < rounds.size(); i++) {
							RoundListModel round = rounds.get(i);
							if (round != null
									&& round.getRoundKey().equals(curRound)) {
								curRoundModel = round;
								break;
							}
						}
					}
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null && getView() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = "" + model.getUserID();
					if (curRoundModel == null) {
						resultModel = new MyTeamModel().updateTeamCVC(
								getActivity(), userId, tournamentId, leagueId,
								teamId, leagueTypeId,
								mainResponse.getD().getResult()
										.getCurrentRound(), captainId,
								viceCaptainId, position + "");
					} else {
						resultModel = new MyTeamModel().updateTeamCVC(
								getActivity(), userId, tournamentId, leagueId,
								teamId, leagueTypeId,
								curRoundModel.getRoundKey(), captainId,
								viceCaptainId, position + "");
					}
				}
			}

			return null;
		}

		/**
		 * Runs on the UI thread, so it may redraw views. A null result means the request returned
		 * nothing, and a generic failure toast is shown.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (getActivity() != null) {
				if (resultModel != null) {
					Toast.makeText(getActivity(),
							resultModel.getD().getMessage(), Toast.LENGTH_LONG)
							.show();

					if (resultModel.getD().getErrorCode() == 0) {
						mainResponse.getD()
								.getResult()
								.setRoundInfo(resultModel.getD().getResult());
						setView();
					}
				} else {
					Toast.makeText(getActivity(), "fail to connect",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Loads the team for a self-loading page. The response is written straight into mainResponse
	 * on the background thread and read in onPostExecute on the UI thread.
	 */
	public class DoGetMyTeam extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = "" + model.getUserID();
					mainResponse = new MyTeamModel().getMyTeam(getActivity(),
							userId, tournamentId, leagueId, teamId,
							leagueTypeId, isTeamTrade, false);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			// On error code 0 the page is drawn and the title refreshed, since the normal-page
			// title needs the team name. Other errors are toasted, except
			// ERROR_CODE_HANDLE_MESSAGE, which setEmptyViewIfNeeded shows as an empty-page message
			// instead.
			if (getActivity() != null) {
				if (mainResponse != null) {
					if (mainResponse.getD().getErrorCode() == 0) {
						setView();
						setCustomView();
					} else if (mainResponse.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
						Toast.makeText(getActivity(),
								mainResponse.getD().getMessage(),
								Toast.LENGTH_LONG).show();
					}

					setEmptyViewIfNeeded();

				} else {
					Toast.makeText(getActivity(), "fail to connect",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Switches between the empty-page message and the content. For ERROR_CODE_HANDLE_MESSAGE the
	 * scroller and header are hidden, and the message title, text and action go to the empty view.
	 * For any other code the content comes back, with the header kept hidden on the trade tab.
	 */
	public void setEmptyViewIfNeeded() {
		if (getView() != null && getActivity() != null) {
			LinearLayout llEmptyView = getView().findViewById(R.id.ll_empty_view);
			if (llEmptyView != null && mainResponse != null
					&& mainResponse.getD() != null) {
				if (mainResponse.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
					llEmptyView.setVisibility(View.VISIBLE);

					ScrollView scrollMain = getView().findViewById(
							R.id.scroll_main);
					if (scrollMain != null) {
						scrollMain.setVisibility(View.GONE);
					}

					LinearLayout llHeader = getView().findViewById(R.id.ll_header);

					if (llHeader != null) {
						llHeader.setVisibility(View.GONE);
					}

					UIUtils.setInnerEmptyView(getActivity(), llEmptyView,
							mainResponse.getD().getMessageTitle(),
							mainResponse.getD().getMessage(), mainResponse
									.getD().getActionId(), mainResponse
									.getD().getActionText()
					);
				} else {
					llEmptyView.setVisibility(View.GONE);

					ScrollView scrollMain = getView().findViewById(
							R.id.scroll_main);
					if (scrollMain != null) {
						scrollMain.setVisibility(View.VISIBLE);
					}

					if (!isTeamTrade) {
						LinearLayout llHeader = getView().findViewById(R.id.ll_header);
						if (llHeader != null) {
							llHeader.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * Countdown for one match row, tied to it by the index in the row's tag. It writes through
	 * updateHorizontalView, so it has effect only while the fragment has a view.
	 */
	public class MyCountDownTimer extends CountDownTimer {

		int counterPos;

		public MyCountDownTimer(int pos, long startTime, long interval) {
			super(startTime, interval);
			counterPos = pos;
		}

		@Override
		public void onFinish() {
			// Checks that the match lists still exist and the index is in range before writing;
			// when time runs out the status reads CLOSE.
			if (timers != null && counterPos >= 0
					&& horizontalViews != null
					&& counterPos < horizontalViews.size()) {
				String displayDate = "CLOSE";
				updateHorizontalView(counterPos, displayDate);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (timers != null && counterPos >= 0
					&& horizontalViews != null
					&& counterPos < horizontalViews.size()) {
				// Splits the time left into days, hours and whole minutes, dropping seconds. For
				// example, 95,400,000 ms gives 1 day with 9,000,000 ms left, then 2 h with
				// 1,800,000 ms left, then 30 min, shown as "1d:2h:30m".
				long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
				millisUntilFinished -= +TimeUnit.DAYS.toMillis(days);

				long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
				millisUntilFinished -= +TimeUnit.HOURS.toMillis(hours);

				long minutes = TimeUnit.MILLISECONDS
						.toMinutes(millisUntilFinished);
				String displayDate = days + "d:" + hours + "h:" + minutes
						+ "m";
				updateHorizontalView(counterPos, displayDate);
			}
		}
	}
}

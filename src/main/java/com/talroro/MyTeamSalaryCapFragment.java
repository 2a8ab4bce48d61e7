/*
 * Shows and edits a salary-capped team of batsmen, bowlers, all-rounders and wicket keepers for
 * one round, then submits it to the server. All state lives in mainResponse: its round info holds
 * the team slots (lstTeamPlayer) and the full player pool (lstAllPlayer). Adding or removing a
 * player edits those models in place, adjusts budgetLeft and redraws both lists through
 * addPlayers. Four AsyncTasks fetch the team, fetch one round, auto-complete a new team or submit
 * it; after each successful response the data is stored, team players are re-marked in the pool
 * and setView redraws. Row tags of the form index_type tie each tapped arrow back to its list
 * position. Search, role filter, sort and the current-round checkbox only refill or hide rows that
 * were already inflated, through updateTheList.
 */
package com.talroro;

import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.talroro.app.TeamCombinationModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Instances are configured by newInstance. Because onActivityCreated retains the instance,
 * mainResponse, the timers and the task fields survive a configuration change, and updateView can
 * redraw from the cached response instead of fetching again.
 */
public class MyTeamSalaryCapFragment extends Fragment {

	/**
	 * Role filter for the available-player list: 0 shows all, 1 batsmen, 2 bowlers, 3 all-rounders
	 * and 4 wicket keepers. It never hides playing-team rows, because addPlayers applies it only
	 * when typePlayers is at least 1.
	 */
	private int selectedFilterId = 0;
	/**
	 * Holds all data for the screen. It stays null until DoGetMyTeam succeeds and is set back to
	 * null when a submit returns error code -1. The round tasks replace only its round info, and
	 * the add and remove handlers edit its player models in place.
	 */
	private MyTeamModel.MyTeamModelResponse mainResponse;
	/**
	 * Current text of the search field. mTextWatcher writes it on every keystroke, and addPlayers
	 * reads it as a case-insensitive substring filter; an empty value means no search filtering.
	 */
	private String searchString = "";
	/**
	 * Search text at the last debounced redraw. The watcher compares against it, so a pause with
	 * unchanged text does not refresh the list again.
	 */
	private String previousSearchString = "";
	/**
	 * Passed unchanged, with the other ids, to every server request made by the tasks below.
	 */
	private String teamId;
	/**
	 * Compared as a string. "3" hides the round spinner, the current-round checkbox and the round
	 * subtitle; "1" labels the checkbox by day and hides the record header. It must be set before
	 * setCustomView or setView run, since both call equals on it.
	 */
	private String leagueTypeId;
	private String tournamentId;
	private String leagueId;
	/**
	 * Number of debounce ticks since the last keystroke; the watcher redraws when it reaches 2.
	 */
	int counter = 0;
	
	/**
	 * Placeholder put at spinner position 0 when no slot holds the captain. The submit handler
	 * treats a selection equal to this text as no captain chosen.
	 */
	private String capString = "Select Captain";
	/**
	 * Vice-captain counterpart of capString, used the same way by setCVCView and the submit
	 * handler.
	 */
	private String viceCapString = "Select Vice-Captain";
	
	/**
	 * Toast shown when either spinner still shows its placeholder on submit.
	 */
	private String selectAnyone = "Select your captain and vice captain";
	/**
	 * Toast shown when the same player name is picked in both spinners.
	 */
	private String bothCanNotSame = "Both can not be the same";
	
	/**
	 * Task handles are kept so that onStop, the refresh icon and the reset buttons can cancel a
	 * running request before starting another one and hide its progress dialog.
	 */
	private AsyncTask<Void, Void, Void> mDoSubmitTeam;
	private AsyncTask<Void, Void, Void> mDoGetMyTeam;
	/**
	 * Sent as a string page argument with every round request.
	 */
	public int curPage = 0;
	private AsyncTask<Void, Void, Void> mDoGetMyTeamByRound;
	/**
	 * Re-entry guard for the exchange-arrow runnable; it is false only while setSelectedPlayer is
	 * running.
	 */
	private boolean handleClick = true;
	/**
	 * Set by the current-round checkbox. When it is true, addPlayers hides available players whose
	 * real team name is not in curRoundTeamNamesCSV.
	 */
	private boolean showCurRoundPlayers = false;
	/**
	 * Quoted, comma-joined team names of the shown round, for example 'A','B'. It is rebuilt each
	 * time the checkbox is ticked and left as it is when the box is unticked.
	 */
	private String curRoundTeamNamesCSV;
	/**
	 * Match row views in match order. A row's Integer tag is its index in the match list, and
	 * countdown timers use that tag to find the row to update.
	 */
	private ArrayList<View> horizontalViews;
	/**
	 * Debounce timer for the search field. A new one replaces it on each keystroke, and onDestroy
	 * cancels it.
	 */
	Timer timer;
	/**
	 * One countdown for each match that has time remaining. setView cancels the previous set
	 * before building a new list, and onDestroy cancels them all.
	 */
	private ArrayList<MyCountDownTimer> timers;
	private AsyncTask<Void, Void, Void> mDoCreateAutoComplete;
	/**
	 * Set to true by the autocomplete button and to false by submit and reset taps. focusOnView
	 * reads it to scroll to the playing team rather than to the available-player block.
	 */
	private boolean autoCompleteButtonClicked = false;
	
	/**
	 * The four ids are assigned directly on the new fragment. Nothing else in the class writes
	 * them, so they stay fixed for the life of the instance and feed every request.
	 */
	public static MyTeamSalaryCapFragment newInstance(
			String tournamentId, String leagueId, String leagueTypeId,
			String teamId) {
		MyTeamSalaryCapFragment f = new MyTeamSalaryCapFragment();
		f.leagueTypeId = leagueTypeId;
		f.tournamentId = tournamentId;
		f.leagueId = leagueId;
		f.teamId = teamId;
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.my_team_sal_cap_view, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps mainResponse across a configuration change, so the
		// updateView call below can skip the network when data is already present.
		setRetainInstance(true);
		// Enables the onPrepareOptionsMenu callback, which is one of the places the action bar
		// header is reapplied.
		setHasOptionsMenu(true);
		updateView();
	}

	/**
	 * Both paths first set up the action bar. With no data yet, a fetch starts and its
	 * onPostExecute calls setView; otherwise setView redraws from the cached response.
	 */
	public void updateView() {
		setCustomView();
		if(mainResponse == null) {
			mDoGetMyTeam = new DoGetMyTeam().execute();	
		}
		else {
			setView();
		}
	}
	
	public void onResume() {
		super.onResume();
		// onStop hides several header controls, so they are set up again whenever the fragment
		// resumes.
		setCustomView();
	}
	
	
	/**
	 * Cancels each task that is still running and hides its dialog, so no result reaches a stopped
	 * screen. It then hides the round spinner, subtitle, refresh icon and info icon that
	 * setCustomView showed for this screen.
	 */
	public void onStop() {
		super.onStop();
		if (mDoSubmitTeam != null
				&& mDoSubmitTeam.getStatus() == AsyncTask.Status.RUNNING) {
			mDoSubmitTeam.cancel(true);
			UIUtils.hideProgressDialogBox(mDoSubmitTeam);
		}
		
		if(mDoGetMyTeam != null
				&& mDoGetMyTeam.getStatus() == Status.RUNNING) {
			mDoGetMyTeam.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetMyTeam);
		}
		
		if(mDoGetMyTeamByRound != null
				&& mDoGetMyTeamByRound.getStatus() == Status.RUNNING) {
			mDoGetMyTeamByRound.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetMyTeamByRound);
		}
		if (getActivity() != null) {
			View customView = getActivity().getActionBar().getCustomView();
			if (customView != null) {
				customView.findViewById(R.id.spin_menu)
						.setVisibility(View.GONE);
				customView.findViewById(R.id.tv_header_sub_title)
						.setVisibility(View.GONE);
				customView.findViewById(R.id.iv_refresh)
						.setVisibility(View.GONE);
				customView.findViewById(R.id.iv_i_note)
						.setVisibility(View.GONE);
			}
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
		// The countdown and search timers hold callbacks into this fragment, so they are stopped
		// when it is destroyed.
		cancelTimers();
		if(timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * Cancels each countdown but keeps the list. setView assigns a fresh list right after calling
	 * this, and onTick also checks that timers is non-null.
	 */
	public void cancelTimers() {
		if(timers != null) {
			for(int i = 0;i < timers.size();i++) {
				timers.get(i).cancel();
			}
			
		}
	}
	
	
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);	
		setCustomView();
	}
	
	/**
	 * Sets up the action bar custom view: the title, a hidden subtitle, the round spinner (visible
	 * unless leagueTypeId is "3"), the info icon and the refresh icon. The whole body sits in a
	 * try block, so a missing action bar or a null leagueTypeId is logged instead of thrown. When
	 * data is loaded, updateCreateTeamHeaderView runs last and overrides the spinner, title and
	 * subtitle set earlier.
	 */
	public void setCustomView() {
		FragmentActivity activity = getActivity();
		try {

			if (activity != null) {
				View customView = getActivity().getActionBar()
						.getCustomView();
				if (customView != null) {
					final TextView title = (TextView) customView
							.findViewById(R.id.tv_header_title);
					if (title != null) {
						title.setText(getActivity().getResources().getString(
								R.string.my_team_pager_title));
					}

					final TextView tvSubTitle = (TextView) customView
							.findViewById(R.id.tv_header_sub_title);
					if (tvSubTitle != null) {
						tvSubTitle.setVisibility(View.GONE);

					}

					if (leagueTypeId.equals("3")) {
						customView.findViewById(R.id.spin_menu)
								.setVisibility(View.GONE);
					} else {
						customView.findViewById(R.id.spin_menu).setVisibility(
								View.VISIBLE);
					}

					final ImageView ivINote = (ImageView) customView
							.findViewById(R.id.iv_i_note);
					if (ivINote != null) {
						ivINote.setVisibility(View.VISIBLE);
						// The info icon opens the note URL from the response through
						// UIUtils.setPlayerProfilePage. Taps before data arrives, or when there is
						// no URL, do nothing.
						ivINote.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								if(mainResponse != null
										&& mainResponse.getD() != null
										&& mainResponse.getD().getResult() != null
										&& mainResponse.getD().getResult().getINoteURL() != null) {
									UIUtils.setPlayerProfilePage(getActivity(), mainResponse.getD().getResult().getINoteURL());
								}
							}
						});

					}
					
					ImageView ivRefresh = (ImageView) customView
							.findViewById(R.id.iv_refresh);
					if(ivRefresh != null) {
						ivRefresh.setVisibility(View.VISIBLE);
						ivRefresh.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// With no data yet, refresh reloads the whole team; once data
								// exists, it reloads only the round info. Any running task of the
								// same kind is cancelled first, so only the newest request reaches
								// onPostExecute, since a cancelled AsyncTask calls onCancelled
								// instead.
								if(mainResponse == null) {
									if (mDoGetMyTeam != null
											&& mDoGetMyTeam.getStatus() == AsyncTask.Status.RUNNING) {
										mDoGetMyTeam.cancel(true);
										UIUtils.hideProgressDialogBox(mDoGetMyTeam);
									}
									mDoGetMyTeam = new DoGetMyTeam().execute();	
								}
								else {
									if (mDoGetMyTeamByRound != null
											&& mDoGetMyTeamByRound.getStatus() == AsyncTask.Status.RUNNING) {
										mDoGetMyTeamByRound.cancel(true);
										UIUtils.hideProgressDialogBox(mDoGetMyTeamByRound);
									}
									mDoGetMyTeamByRound = new DoGetMyTeamByRound().execute();
								}
								
							}
						});
					}
				}
				
				
				if(mainResponse != null
						&& mainResponse.getD() != null
						&& mainResponse.getD().getResult() != null) {
					updateCreateTeamHeaderView();
					
				}
				
				
			}
		} catch (Exception ignored) {
			Logger.dump(ignored);
		}
	}
	
	/**
	 * Sets every sort icon found under view to the neutral image, then gives the icon for SORT_BY
	 * the up image when SORT_ORDER is 0 and the down image otherwise. Keys are 1 rank, 2 name, 3
	 * salary, 4 sel, 5 points, 6 team, 8 priority and 9 owned. The rank, name and points keys each
	 * drive several icons from different layouts. Icons missing from the given layout are skipped,
	 * and the method is static, so it reads no fragment state.
	 */
	public static void updateSortIcons(View view, int SORT_BY, int SORT_ORDER, boolean isSalaryCap) {
		if (view != null) {

			ImageView ivRankIcon = (ImageView) view
					.findViewById(R.id.iv_rank_sort);
			if (ivRankIcon != null) {
				ivRankIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 1) {
					if (SORT_ORDER == 0) {
						ivRankIcon.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivRankIcon.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivPlayerListRankIcon = (ImageView) view
					.findViewById(R.id.iv_player_list_rank_sort);
			if (ivPlayerListRankIcon != null) {
				ivPlayerListRankIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 1) {
					if (SORT_ORDER == 0) {
						ivPlayerListRankIcon
								.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivPlayerListRankIcon
								.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivPreDraftRankIcon = (ImageView) view
					.findViewById(R.id.iv_pre_draft_rank_sort);
			if (ivPreDraftRankIcon != null) {
				ivPreDraftRankIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 1) {
					if (SORT_ORDER == 0) {
						ivPreDraftRankIcon
								.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivPreDraftRankIcon
								.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivNameIcon = (ImageView) view
					.findViewById(R.id.iv_name_sort);
			if (ivNameIcon != null) {
				ivNameIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 2) {
					if (SORT_ORDER == 0) {
						ivNameIcon.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivNameIcon.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivPlayerListNameIcon = (ImageView) view
					.findViewById(R.id.iv_player_list_name_sort);
			if (ivPlayerListNameIcon != null) {
				ivPlayerListNameIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 2) {
					if (SORT_ORDER == 0) {
						ivPlayerListNameIcon
								.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivPlayerListNameIcon
								.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivPreDraftNameIcon = (ImageView) view
					.findViewById(R.id.iv_pre_draft_name_sort);
			if (ivPreDraftNameIcon != null) {
				ivPreDraftNameIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 2) {
					if (SORT_ORDER == 0) {
						ivPreDraftNameIcon
								.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivPreDraftNameIcon
								.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivSalIcon = (ImageView) view.findViewById(R.id.iv_sal_sort);
			if (ivSalIcon != null) {
				ivSalIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 3) {
					if (SORT_ORDER == 0) {
						ivSalIcon.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivSalIcon.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivSelIcon = (ImageView) view.findViewById(R.id.iv_sel_sort);
			if (ivSelIcon != null) {
				ivSelIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 4) {
					if (SORT_ORDER == 0) {
						ivSelIcon.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivSelIcon.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivPointsIcon = (ImageView) view
					.findViewById(R.id.iv_points_sort);
			if (ivPointsIcon != null) {
				ivPointsIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 5) {
					if (SORT_ORDER == 0) {
						ivPointsIcon.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivPointsIcon
								.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivPlayerListPointsIcon = (ImageView) view
					.findViewById(R.id.iv_player_list_points_sort);
			if (ivPlayerListPointsIcon != null) {
				ivPlayerListPointsIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 5) {
					if (SORT_ORDER == 0) {
						ivPlayerListPointsIcon
								.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivPlayerListPointsIcon
								.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivPriorityIcon = (ImageView) view
					.findViewById(R.id.iv_priority_sort);
			if (ivPriorityIcon != null) {
				ivPriorityIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 8) {
					if (SORT_ORDER == 0) {
						ivPriorityIcon
								.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivPriorityIcon
								.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivTeamIcon = (ImageView) view
					.findViewById(R.id.iv_team_sort);
			if (ivTeamIcon != null) {
				ivTeamIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 6) {
					if (SORT_ORDER == 0) {
						ivTeamIcon.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivTeamIcon.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			ImageView ivOwnedIcon = (ImageView) view.findViewById(R.id.iv_owned_sort);
			if (ivOwnedIcon != null) {
				ivOwnedIcon.setImageResource(R.drawable.sort_icon);
				if (SORT_BY == 9) {
					if (SORT_ORDER == 0) {
						ivOwnedIcon.setImageResource(R.drawable.sort_up_icon);
					} else {
						ivOwnedIcon.setImageResource(R.drawable.sort_down_icon);
					}
				}
			}

			// The fan-team icon follows key 3 when isSalaryCap is true and key 7 otherwise; the
			// only call in this fragment passes true.
			ImageView ivFanTeamIcon = (ImageView) view.findViewById(R.id.iv_fan_team_sort);
			if (ivFanTeamIcon != null) {
				ivFanTeamIcon.setImageResource(R.drawable.sort_icon);
				if(isSalaryCap) {
					if (SORT_BY == 3) {
						if (SORT_ORDER == 0) {
							ivFanTeamIcon.setImageResource(R.drawable.sort_up_icon);
						} else {
							ivFanTeamIcon.setImageResource(R.drawable.sort_down_icon);
						}
					}	
				}
				else {
					if (SORT_BY == 7) {
						if (SORT_ORDER == 0) {
							ivFanTeamIcon.setImageResource(R.drawable.sort_up_icon);
						} else {
							ivFanTeamIcon.setImageResource(R.drawable.sort_down_icon);
						}
					}
				}
				
			}
		}
	}

	/**
	 * Current sort column key, as used by updateSortIcons. It starts at 0, which matches no icon.
	 */
	private int SORT_BY;
	/**
	 * Either 0 or 1. 0 selects the up icon and 1 the down icon, and both values are handed to
	 * CustomComparator.
	 */
	private int SORT_ORDER;

	/**
	 * Tapping the active column flips the order; tapping another column starts it at 0. Example:
	 * tapping salary (3) twice gives SORT_BY 3 with order 0 and then 1, and a following tap on
	 * name (2) gives SORT_BY 2 with order 0. The pool list is sorted in place. Because available
	 * rows are looked up by position tag, updateTheList then refills each row with the player now
	 * at that index. Errors, such as a tap before data loads, are logged.
	 */
	public void performSortAction(int curSortAction) {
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
			Collections.sort(mainResponse.getD().getResult().getRoundInfo().getLstAllPlayer(),
					new CustomComparator(SORT_BY, SORT_ORDER));
			updateSortIcons(getView(), SORT_BY, SORT_ORDER, true);
			updateTheList();
		} catch (Exception ignored) {
			Logger.dump(ignored);
		}

	}
	
	/**
	 * Redraws everything from mainResponse: header labels and sort headers, the header layout for
	 * create or edit mode, both player lists, the match strip with fresh countdowns, the captain
	 * spinners and the action buttons. It does nothing without an attached view, without data, or
	 * when the error code is non-zero. Listeners are attached again on every call. Both lists are
	 * rebuilt with new row views, which later add, remove, filter and sort steps reuse through
	 * their tags.
	 */
	public void setView() {
		if (getActivity() != null && getView() != null) {
			if(mainResponse != null 
					&& mainResponse.getD() != null 
					&& mainResponse.getD().getErrorCode() == 0) {
				
				if(mainResponse.getD().getResult().getTeamCombination() != null) {
					TextView tvNote = (TextView) getView().findViewById(R.id.tv_max_players_note);
					if(tvNote != null) {
						// Example: a team spread of 7 shows "Max 7 Players per team", the same
						// per-team limit that setSelectedPlayer enforces.
						tvNote.setText("Max " + mainResponse.getD().getResult().getTeamCombination().getTeamSpread() + " Players per team");
					}
				}
				
				// Taps on the sort headers map to performSortAction keys 1 rank, 2 name, 3 salary,
				// 4 sel and 5 points.
				LinearLayout ll_sort = (LinearLayout) getView().findViewById(R.id.ll_available_sort);
				if(ll_sort != null) {
					ll_sort.setVisibility(View.VISIBLE);
					LinearLayout llRankSort = (LinearLayout) ll_sort.findViewById(R.id.ll_rank_sort);
					if(llRankSort != null) {
						llRankSort.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								performSortAction(1);
								
							}
						});
					}
					
					LinearLayout llNameSort = (LinearLayout) ll_sort.findViewById(R.id.ll_name_sort);
					if(llNameSort != null) {
						llNameSort.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								performSortAction(2);
								
							}
						});
					}
					
					LinearLayout llSalSort = (LinearLayout) ll_sort.findViewById(R.id.ll_sal_sort);
					if(llSalSort != null) {
						llSalSort.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								performSortAction(3);
								
							}
						});
					}
					
					LinearLayout llSelSort = (LinearLayout) ll_sort.findViewById(R.id.ll_sel_sort);
					if(llSelSort != null) {
						llSelSort.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								performSortAction(4);
								
							}
						});
					}

					LinearLayout llPointsSort = (LinearLayout) ll_sort.findViewById(R.id.ll_points_sort);
					if(llPointsSort != null) {
						llPointsSort.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								performSortAction(5);
								
							}
						});
					}
					
				}
				
				// Create mode hides the points, record, rank and score headers. It gives the
				// budget and trades boxes 15 dp side padding and 3 dp top and bottom padding.
				if(mainResponse.getD().getResult().isCreateTeam()) {
					getView().findViewById(R.id.ll_total_points).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_header_record).setVisibility(View.GONE);
					
					getView().findViewById(R.id.ll_header_rank).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_header_score).setVisibility(View.GONE);
					
					LinearLayout llTrades = (LinearLayout) getView().findViewById(R.id.ll_header_trades);
					LinearLayout llBudget = (LinearLayout) getView().findViewById(R.id.ll_budget);
					int dp10Padding = UIUtils.dpToPx(getActivity(), 15);
					int dp3Padding = UIUtils.dpToPx(getActivity(), 3);
					
					if(llBudget != null) {
						llBudget.setPadding(dp10Padding, dp3Padding, dp10Padding, dp3Padding);
					}
					if(llTrades != null) {
						llTrades.setPadding(dp10Padding, dp3Padding, dp10Padding, dp3Padding);
					}
					
					if(!leagueTypeId.equals("3")) {
						setShowCurrentRoundPlayers();	
					}
					
				}
				else {
					LinearLayout llTrades = (LinearLayout) getView().findViewById(R.id.ll_header_trades);
					LinearLayout llBudget = (LinearLayout) getView().findViewById(R.id.ll_budget);
					int dp3Padding = UIUtils.dpToPx(getActivity(), 3);
					
					if(llBudget != null) {
						llBudget.setPadding(dp3Padding, dp3Padding, dp3Padding, dp3Padding);
					}
					if(llTrades != null) {
						llTrades.setPadding(dp3Padding, dp3Padding, dp3Padding, dp3Padding);
					}
					
					if(leagueTypeId.equals("3")) {
						getView().findViewById(R.id.ll_total_points).setVisibility(View.GONE);
						getView().findViewById(R.id.ll_header_record).setVisibility(View.GONE);
						
						getView().findViewById(R.id.ll_header_rank).setVisibility(View.VISIBLE);
						getView().findViewById(R.id.ll_header_score).setVisibility(View.VISIBLE);
					}
					else {
						setShowCurrentRoundPlayers();
						getView().findViewById(R.id.ll_header_rank).setVisibility(View.VISIBLE);
						getView().findViewById(R.id.ll_header_score).setVisibility(View.VISIBLE);
						
						if(leagueTypeId.equals("1")) {
							getView().findViewById(R.id.ll_header_record).setVisibility(View.GONE);	
						}
						else {
							getView().findViewById(R.id.ll_total_points).setVisibility(View.GONE);
						}
						
					}
				}
				
				ScrollView scroll = (ScrollView) getView().findViewById(R.id.scroll_main);
				if(scroll != null) {
					// Touching the scroll area hides the soft keyboard and clears focus from the
					// search field. Returning false leaves the touch unconsumed, so scrolling
					// still works.
					scroll.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (getActivity() != null && getView() != null) {
								InputMethodManager imm = (InputMethodManager) getActivity()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getView()
										.getWindowToken(), 0);
								
								EditText etSearch = (EditText) getView().findViewById(R.id.et_search_player);
								if(etSearch != null) {
									etSearch.clearFocus();
								}
							}
							return false;
						}
					});
				}
				
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				final LinearLayout ll_playing_team_players = (LinearLayout) getView()
						.findViewById(R.id.ll_playing_team_players);
				final LinearLayout ll_available_players = (LinearLayout) getView()
						.findViewById(R.id.ll_content_available_players);
				final LinearLayout ll_horizontal_content = (LinearLayout) getView().findViewById(R.id.ll_horizontal_content);
				
				// The trades-available block is hidden on every redraw of this screen.
				final RelativeLayout rl_avail_view = (RelativeLayout) getView().findViewById(R.id.rl_trades_available);
				if(rl_avail_view != null) {
					rl_avail_view.setVisibility(View.GONE);
				}
				
				if(ll_playing_team_players != null
						&& mainResponse.getD().getResult() != null) {
					
					// updateHeaderView also refreshes the count of selected players per role.
					updateHeaderView();
					
					ImageView ivBat = (ImageView) getView().findViewById(R.id.iv_bat);
					ImageView ivBowl = (ImageView) getView().findViewById(R.id.iv_bowl);
					ImageView ivAr = (ImageView) getView().findViewById(R.id.iv_ar);
					ImageView ivWk = (ImageView) getView().findViewById(R.id.iv_wk);

					TextView tvBat = (TextView) getView().findViewById(R.id.tv_bat);
					TextView tvBowl = (TextView) getView().findViewById(R.id.tv_bowl);
					TextView tvAr = (TextView) getView().findViewById(R.id.tv_ar);
					TextView tvWk = (TextView) getView().findViewById(R.id.tv_wk);
					
					// Each role gets its icon and a min/max label; for example, a minimum of 3 and
					// a maximum of 5 batsmen shows "3/5".
					if(mainResponse.getD().getResult().getTeamCombination() != null) {
						ImageLoader lazyLoader = ImageLoader.getInstance();
						
						if(ivBat != null) {
							lazyLoader.displayImage(mainResponse.getD().getResult().getTeamCombination().getBatImage(), ivBat, UIUtils.getDisplayOptions(),
									UIUtils.getDisplayListener());
						}
						
						if(ivBowl != null) {
							lazyLoader.displayImage(mainResponse.getD().getResult().getTeamCombination().getBowlImage(), ivBowl, UIUtils.getDisplayOptions(),
									UIUtils.getDisplayListener());
						}
						
						if(ivAr != null) {
							lazyLoader.displayImage(mainResponse.getD().getResult().getTeamCombination().getARImage(), ivAr, UIUtils.getDisplayOptions(),
									UIUtils.getDisplayListener());	
						}
						
						if(ivWk != null) {
							lazyLoader.displayImage(mainResponse.getD().getResult().getTeamCombination().getWKImage(), ivWk, UIUtils.getDisplayOptions(),
									UIUtils.getDisplayListener());	 
						}
						
						if(tvBat != null) {
							tvBat.setText(mainResponse.getD().getResult().getTeamCombination().getBatMin() + "/" + mainResponse.getD().getResult().getTeamCombination().getBatMax());
						}
						
						if(tvBowl != null) {
							tvBowl.setText(mainResponse.getD().getResult().getTeamCombination().getBowlMin() + "/" + mainResponse.getD().getResult().getTeamCombination().getBowlMax());
						}

						if(tvAr != null) {
							tvAr.setText(mainResponse.getD().getResult().getTeamCombination().getARMin() + "/" + mainResponse.getD().getResult().getTeamCombination().getARMax());
						}

						if(tvWk != null) {
							tvWk.setText(mainResponse.getD().getResult().getTeamCombination().getWKMin() + "/" + mainResponse.getD().getResult().getTeamCombination().getWKMax());
						}
						
					}
					
					
					
					
					// Playing slots are inflated fresh with type 0, so their tags read index_0. An
					// empty slot has playerId 0.
					ll_playing_team_players.removeAllViews();
					addPlayers(mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer(), inflater, ll_playing_team_players, 0, true, mainResponse.getD().getResult().getRoundInfo().isAllowEdit());
					
					View bench = getView().findViewById(R.id.view_availble_players);
					if(bench != null) {
						final EditText et_search = (EditText) bench.findViewById(R.id.et_search_player);
						if(et_search != null) {
							// The saved search text is written back so that the field matches the
							// filter addPlayers applies.
							et_search.setText(searchString);
							et_search.addTextChangedListener(mTextWatcher);
							
							// When the search field gains focus, the view scrolls to the
							// available-player block through focusOnView.
							et_search.setOnFocusChangeListener(new OnFocusChangeListener() {
								
								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									if(hasFocus && getView() != null) {
										focusOnView();
									}
								}
							});
						}
						
						// The role filter buttons set selectedFilterId (0 all, 1 bat, 2 bowl, 3
						// AR, 4 WK) and refill the existing rows through updateTheList.
						RelativeLayout rl_all = (RelativeLayout) bench.findViewById(R.id.rl_all);
						if(rl_all != null) {
							rl_all.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									selectedFilterId = 0;
									updateTheList();	
								}
							});
						}
						
						RelativeLayout rl_bat = (RelativeLayout) bench.findViewById(R.id.rl_bat);
						if(rl_bat != null) {
							rl_bat.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									selectedFilterId = 1;
									updateTheList();
								}
							});
						}
						
						RelativeLayout rl_bowl = (RelativeLayout) bench.findViewById(R.id.rl_bowl);
						if(rl_bowl != null) {
							rl_bowl.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									selectedFilterId = 2;
									updateTheList();
								}
							});
						}
						
						RelativeLayout rl_ar = (RelativeLayout) bench.findViewById(R.id.rl_ar);
						if(rl_ar != null) {
							rl_ar.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									selectedFilterId = 3;
									updateTheList();
								}
							});
						}
						
						RelativeLayout rl_wk = (RelativeLayout) bench.findViewById(R.id.rl_wk);
						if(rl_wk != null) {
							rl_wk.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									selectedFilterId = 4;
									updateTheList();
								}
							});
						}
					}
					
					
					if(ll_available_players != null) {
						ll_available_players.removeAllViews();
						// Available rows are inflated fresh with type 1, with tags index_1, in the
						// current order of lstAllPlayer.
						addPlayers(mainResponse.getD().getResult().getRoundInfo().getLstAllPlayer(), inflater, ll_available_players, 1, true, mainResponse.getD().getResult().getRoundInfo().isAllowEdit());	
					}
				}
				
				if(ll_horizontal_content != null) {
					if(mainResponse.getD().getResult() != null 
							&& mainResponse.getD().getResult().getRoundInfo() != null
							&& mainResponse.getD().getResult().getRoundInfo().getLstMatch()!= null
							&& mainResponse.getD().getResult().getRoundInfo().getLstMatch().size() > 0) {
						if(getView() != null) {
							getView().findViewById(R.id.hsv_matches).setVisibility(View.VISIBLE);
						}
						ArrayList<MatchModel> matches = mainResponse.getD().getResult().getRoundInfo().getLstMatch();
						// Old countdowns are cancelled before the views they update are replaced.
						// Fresh lists are then created because addMatches appends to both.
						ll_horizontal_content.removeAllViews();
						
						cancelTimers();
						timers = new ArrayList<MyCountDownTimer>();
						horizontalViews = new ArrayList<View>();
						
						// addMatches builds the rows and starts the timers; updateHorizontalViews
						// then puts the rows into the strip.
						addMatches(matches, inflater);	
						updateHorizontalViews();
						
					}
					else {
						if(getView() != null) {
							getView().findViewById(R.id.hsv_matches).setVisibility(View.GONE);
						}
					}
				}
				
				// In create mode, the screen then scrolls to the available players, or to the
				// playing team after an autocomplete.
				setCVCView();
				
				if(mainResponse.getD().getResult().isCreateTeam()) {
					focusOnView();
				}
			}
		}
	}
	
	/**
	 * Shows the current-round checkbox, labelled by day for league type "1" and by round
	 * otherwise. Ticking it rebuilds curRoundTeamNamesCSV from the round's team list and wraps
	 * each name in single quotes, so the contains check in addPlayers matches whole names. With
	 * teams A and AB the string is 'A','AB', and a player of team B is hidden because 'B' does not
	 * occur in it. Unticking only clears the flag. Either change refills the available list.
	 */
	public void setShowCurrentRoundPlayers() {
		if(getView() != null) {
			CheckBox cb_round_players = (CheckBox) getView().findViewById(R.id.cb_cur_round_players);
			if(cb_round_players != null) {
				if(leagueTypeId.equals("1")) {
					cb_round_players.setText(getActivity().getResources().getString(
							R.string.salary_cap_show_cur_day_players));
				}
				else {
					cb_round_players.setText(getActivity().getResources().getString(
							R.string.salary_cap_show_cur_round_players));
				}
				
				cb_round_players.setVisibility(View.VISIBLE);
				cb_round_players.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked) {
							curRoundTeamNamesCSV = null;
							if(mainResponse != null
									&& mainResponse.getD() != null
									&& mainResponse.getD().getResult() != null
									&& mainResponse.getD().getResult().getRoundInfo() != null
									&& mainResponse.getD().getResult().getRoundInfo().getLstTeam() != null) {
								for(int i = 0;i < mainResponse.getD().getResult().getRoundInfo().getLstTeam().size();i++) {
									if(curRoundTeamNamesCSV == null) {
										curRoundTeamNamesCSV = "'" + mainResponse.getD().getResult().getRoundInfo().getLstTeam().get(i) + "'";
									}
									else {
										curRoundTeamNamesCSV = curRoundTeamNamesCSV + "," + "'" + mainResponse.getD().getResult().getRoundInfo().getLstTeam().get(i) + "'";
									}
								}
							}
						}
						showCurRoundPlayers = isChecked;
						updateTheList();
					}
				});
			}
		}
		
	}
	
	/**
	 * Fills the score header: the actual total with one decimal (123.456 shows 123.5), the
	 * projected total in parentheses, rank, total points, trades available, record, and budget
	 * left with one decimal, then the per-role selected counts. Outside create mode, the team name
	 * is appended to the action bar title; that part is in a try block, so a missing action bar or
	 * team is only logged. The other fields expect round info and team to be present.
	 */
	public void updateHeaderView() {
		if(getView() != null) {
			TextView actual_score = (TextView) getView().findViewById(R.id.tv_actual_score);
			if(actual_score != null) {
				actual_score.setText(String.format("%.1f", mainResponse.getD().getResult().getRoundInfo().getTotalScore()));
			}
			TextView proj_score = (TextView) getView().findViewById(R.id.tv_proj_score);
			if(proj_score != null) {
				proj_score.setText(" ( " + mainResponse.getD().getResult().getRoundInfo().getTotalProjScore() + " )");
			}
			
			try {
				if(!mainResponse.getD().getResult().isCreateTeam()) {
					
					View customView = getActivity().getActionBar()
							.getCustomView();
					if (customView != null) {
						final TextView title = (TextView) customView
								.findViewById(R.id.tv_header_title);
						if (title != null) {
							title.setText(getActivity().getResources().getString(
									R.string.my_team_pager_title) + " : " + mainResponse.getD().getResult().getTeam().getTeamName());
						}
					}		
				}
				
			} catch (Exception ignored) {
				Logger.dump(ignored);
			}
			
			TextView team_rank = (TextView) getView().findViewById(R.id.tv_team_rank);
			if(team_rank != null) {
				team_rank.setText("" + mainResponse.getD().getResult().getTeam().getRank());
			}
			
			TextView total_points = (TextView) getView().findViewById(R.id.tv_total_points);
			if(total_points != null) {
				total_points.setText("" + mainResponse.getD().getResult().getTeam().getTotalScore());
			}
			
			TextView trades_ave = (TextView) getView().findViewById(R.id.tv_trades_ave);
			if(trades_ave != null) {
				trades_ave.setText(mainResponse.getD().getResult().getTeam().getTradeAvailable());
			}
			
			TextView record = (TextView) getView().findViewById(R.id.tv_record);
			if(record != null && mainResponse.getD().getResult().getTeam() != null && mainResponse.getD().getResult().getTeam().getRecord() != null) {
				record.setText("" + mainResponse.getD().getResult().getTeam().getRecord());
			}
			
			TextView budget = (TextView) getView().findViewById(R.id.tv_budget);
			if(budget != null) {
				budget.setText(String.format("%.1f", mainResponse.getD().getResult().getRoundInfo().getBudgetLeft()));
			}
			
			updateHeaderSelected();
		}
	}
	
	/**
	 * Counts filled slots (playerId above 0) by the player's own type: 1 batsman, 2 bowler, 3
	 * all-rounder, 4 wicket keeper. Empty slots are skipped, so 11 slots with 9 filled shows 9
	 * even though the list size is 11. Types outside 1 to 4 add only to the total.
	 */
	public void updateHeaderSelected() {
		
		if(getView() != null) {
			int totalPlayers = 0;
			int totalBatsman = 0;
			int totalBowlers = 0;
			int totalAR = 0;
			int totalWk = 0;
			
			if (mainResponse != null && mainResponse.getD() != null
					&& mainResponse.getD().getResult() != null
					&& mainResponse.getD().getResult().getRoundInfo() != null) {
				
				ArrayList<PlayerModel> players = mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer();
				if(players != null) {
					for(int i = 0;i < players.size();i++) {
						PlayerModel indexPlayer = players.get(i);
						if (indexPlayer.getPlayerId() > 0) {
							totalPlayers++;
							if (indexPlayer.getPlayerTypeId() == 1) {
								totalBatsman++;
							} else if (indexPlayer.getPlayerTypeId() == 2) {
								totalBowlers++;
							} else if (indexPlayer.getPlayerTypeId() == 3) {
								totalAR++;
							} else if (indexPlayer.getPlayerTypeId() == 4) {
								totalWk++;
							}
						}
					}
				}
			}
			
			TextView tvTotalPlayers = (TextView) getView().findViewById(R.id.tv_total_selected);
			if(tvTotalPlayers != null) {
				tvTotalPlayers.setText("" + totalPlayers);
			}

			TextView tvTotalBatsman = (TextView) getView().findViewById(R.id.tv_total_bat_selected);
			if(tvTotalBatsman != null) {
				tvTotalBatsman.setText("" + totalBatsman);
			}

			TextView tvTotalBowlers = (TextView) getView().findViewById(R.id.tv_total_bowl_selected);
			if(tvTotalBowlers != null) {
				tvTotalBowlers.setText("" + totalBowlers);
			}

			TextView tvTotalAR = (TextView) getView().findViewById(R.id.tv_total_ar_selected);
			if(tvTotalAR != null) {
				tvTotalAR.setText("" + totalAR);
			}

			TextView tvTotalWk = (TextView) getView().findViewById(R.id.tv_total_wk_selected);
			if(tvTotalWk != null) {
				tvTotalWk.setText("" + totalWk);
			}
		}
	}
	
	/**
	 * Inflates one row per non-null match, tags it with the match index and appends it to
	 * horizontalViews, so setView must create that list and timers first. Remaining time is
	 * converted from days, hours and minutes to milliseconds: 1 day, 2 hours and 30 minutes give
	 * 86,400,000 + 7,200,000 + 1,800,000 = 95,400,000. Matches with no time left get no timer and
	 * keep their server status text.
	 */
	public void addMatches(ArrayList<MatchModel> matches, LayoutInflater inflater) {
		for(int i = 0;i < matches.size();i++) {
			View rowView = inflater.inflate(
					R.layout.my_team_match_row_view, null);
			MatchModel match = matches.get(i);
			if(match != null) {
				TextView leftTeam = (TextView) rowView.findViewById(R.id.tv_left_team_name);
				if(leftTeam != null) {
					leftTeam.setText(match.getTeam1Name());
				}
				TextView rightTeam = (TextView) rowView.findViewById(R.id.tv_right_team_name);
				if(rightTeam != null) {
					rightTeam.setText(match.getTeam2Name());
				}
				TextView matchDate = (TextView) rowView.findViewById(R.id.tv_time);
				if(matchDate != null) {
					// This String tag never equals the Integer row tag, so findViewWithTag(i) on
					// the strip cannot match the date view.
					matchDate.setTag("matchDate_" + i);
					matchDate.setText(match.getMatchDate());
				}
				
				TextView matchStatus = (TextView) rowView.findViewById(R.id.tv_status);
				if(matchStatus != null) {
					matchStatus.setText(match.getRemiangTime());
				}
				long millisToGo = 0L;
				if(match.getDays() != 0
						|| match.getHours() != 0
						|| match.getMins() != 0) {
					// The 1000L literal makes each product long arithmetic, so large day counts do
					// not overflow int.
					millisToGo = match.getMins() * 1000L * 60 + match.getHours() * 1000L * 60 * 60 + match.getDays() * 1000L * 60 * 60 * 24;
				}
				if(millisToGo > 0) {
					// Ticks every 60,000 ms, so the label changes once a minute. The timer's index
					// is the same i used as the row tag.
					MyCountDownTimer timer = new MyCountDownTimer(i, millisToGo, 60000);
					timer.start();
					timers.add(timer);
				}
				
				// Integer tag. updateHorizontalView finds the row with findViewWithTag(curPos),
				// which compares tags with equals.
				rowView.setTag(i);
				
				horizontalViews.add(rowView);
			}
			
		}
	}
	
	/**
	 * Clears the strip and adds the cached rows back in order.
	 */
	public void updateHorizontalViews() {
		if(getView() != null) {
			LinearLayout ll_horizontal_content = (LinearLayout) getView().findViewById(R.id.ll_horizontal_content);
			if(ll_horizontal_content != null) {
				ll_horizontal_content.removeAllViews();
				if(horizontalViews != null) {
					for(int i = 0;i < horizontalViews.size();i++) {
						ll_horizontal_content.addView(horizontalViews.get(i));
					}
				}
			}
		}
	}
	
	/**
	 * Called from the countdown callbacks with a match index; it rewrites that row's status text.
	 * A row that is no longer in the strip is skipped.
	 */
	public void updateHorizontalView(int curPos, String curDateToDisplay) {
		if(getView() != null) {
			LinearLayout ll_horizontal_content = (LinearLayout) getView().findViewById(R.id.ll_horizontal_content);
			if(ll_horizontal_content != null) {
				View curView = ll_horizontal_content.findViewWithTag(curPos);
				if(curView != null) {
					TextView tv_time = (TextView) curView.findViewById(R.id.tv_status);
					if(tv_time != null) {
						tv_time.setText(curDateToDisplay);
						tv_time.invalidate();
						tv_time.requestLayout();
					}
				}
			}
		}
	}
	
	/**
	 * Builds the captain and vice-captain spinners from the filled slots. Eligible names are the
	 * captain, the vice-captain and every unlocked filled player; other locked players are left
	 * out. Example: slots A (captain), B (locked), C (vice) and D give A, C, D, with captain index
	 * 0 and vice index 1. A spinner with no holder gets its placeholder at position 0, which
	 * shifts the names down by one, and selects it. The method also sets the captain and
	 * vice-captain score labels and lays out the autocomplete, submit and reset buttons.
	 */
	public void setCVCView() {
		if(getView() != null
				&& mainResponse != null
				&& mainResponse.getD() != null
				&& mainResponse.getD().getResult() != null) {
			final TextView tvCProj = (TextView) getView().findViewById(R.id.tv_c_proj);
			final TextView tvCActual = (TextView) getView().findViewById(R.id.tv_c_actual);
			
			final TextView tvVCProj = (TextView) getView().findViewById(R.id.tv_vc_proj);
			final TextView tvVCActual = (TextView) getView().findViewById(R.id.tv_vc_actual);
			
			if(tvCProj != null) {
				tvCProj.setVisibility(View.VISIBLE);
			}
			if(tvVCProj != null) {
				tvVCProj.setVisibility(View.VISIBLE);
			}
			
			// The captain and vice-captain point notes come from the team; a null note leaves the
			// old text in place.
			if(mainResponse.getD().getResult().getTeam() != null) {
				TextView tvCNote = (TextView) getView().findViewById(R.id.tv_c_note);
				if(tvCNote != null && mainResponse.getD().getResult().getTeam().getCPointsNote() != null) {
					tvCNote.setText(mainResponse.getD().getResult().getTeam().getCPointsNote());
				}
				
				TextView tvVCNote = (TextView) getView().findViewById(R.id.tv_vc_note);
				if(tvVCNote != null && mainResponse.getD().getResult().getTeam().getVCPointsNote() != null) {
					tvVCNote.setText(mainResponse.getD().getResult().getTeam().getVCPointsNote());
				}
			}
			
			if(mainResponse.getD().getResult().getRoundInfo() != null
					&& mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer() != null) {
				ArrayList<String> stringArray = new ArrayList<String>();
				int cIndexId = -1;
				int vcIndexId = -1;
				PlayerModel capModel = null;
				PlayerModel viceCapModel = null;
				int newCounter = 0;
				
				ArrayList<PlayerModel> playerList = mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer();
				
				if(playerList != null) {
					for(int i = 0;i < playerList.size();i++) {
						PlayerModel player = playerList.get(i);
						if(player != null) {
							if(player.getPlayerId() > 0) {
								boolean addPlayer = false;
								// Because of the else branch, a slot flagged as both captain and
								// vice-captain is treated only as captain.
								if(player.isIsCaptain()) {
									addPlayer = true;
									cIndexId = newCounter;
									capModel = player;
									if(tvCProj != null) {
										tvCProj.setText("( " + player.getCVCProjScore() + " )");
									}
									if(tvCActual != null) {
										tvCActual.setText("" + player.getCVCScore());
									}
								}
								else if(player.isIsViceCaptain()) {
									addPlayer = true;
									vcIndexId = newCounter;
									viceCapModel = player;
									if(tvVCProj != null) {
										tvVCProj.setText("( " + player.getCVCProjScore() + " )");
									}
									if(tvVCActual != null) {
										tvVCActual.setText("" + player.getCVCScore());
									}
								}
								else {
									if(player.getIsLocked() != 1) {
										addPlayer = true;	
									}
								}
								
								if(addPlayer) {
									newCounter++;
									stringArray.add(player.getPlayerName());
								}
							}	
						}
					}
				}
				
				Spinner spin_captain = (Spinner) getView().findViewById(R.id.spin_captain);
				if(spin_captain != null) {
					ArrayList<String> newStringArray = new ArrayList<String>();
					if(cIndexId == -1) {
						newStringArray.add(capString);
						cIndexId = 0;
					}
					if(stringArray.size() > 0) {
						newStringArray.addAll(stringArray);	
					}
					
					// The adapter is rebuilt on every call, so selection positions always refer to
					// the current name list.
					spinCaptainAdapter = new SpinnerAdapter(getActivity(), newStringArray, 2);
					spin_captain.setAdapter(spinCaptainAdapter);
					spin_captain.setSelection(cIndexId);
					
					// The spinner is enabled only when the round allows edits and the current
					// captain is not locked. With no captain, or an unlocked one, the lock flag
					// clears. With a locked captain, or no eligible names at all, the flag stays
					// set and the spinner is disabled.
					boolean enableCaptainSpinner = mainResponse.getD().getResult().getRoundInfo().isAllowEdit();
					if(enableCaptainSpinner) {
						boolean isCapLock = true;
						if(stringArray.size() > 0) {
							if(playerList != null) {
								if(cIndexId < playerList.size()) {
									PlayerModel cap = capModel;
									if(cap == null) {
										isCapLock = false;
									}
									else {
										if(cap.getIsLocked() != 1) {
											isCapLock = false;
										}
									}
								}
							}
							
								
						}
						
						if(isCapLock) {
							enableCaptainSpinner = false;
						}
					}
					
					spin_captain.setEnabled(enableCaptainSpinner);
				}
				
				Spinner spin_vice_captain = (Spinner) getView().findViewById(R.id.spin_vice_captain);
				if(spin_vice_captain != null) {
					ArrayList<String> newStringArray = new ArrayList<String>();
					if(vcIndexId == -1) {
						newStringArray.add(viceCapString);
						vcIndexId = 0;
					}
					if(stringArray.size() > 0) {
						newStringArray.addAll(stringArray);
					}
					spinViceCaptainAdapter = new SpinnerAdapter(getActivity(), newStringArray, 2);
					spin_vice_captain.setAdapter(spinViceCaptainAdapter);
					spin_vice_captain.setSelection(vcIndexId);
					
					// Applies the same enabling rule as the captain spinner, to the vice-captain.
					boolean enableViceCaptainSpinner = mainResponse.getD().getResult().getRoundInfo().isAllowEdit();
					if(enableViceCaptainSpinner) {
						boolean isViceCapLock = true;
						if(stringArray.size() > 0) {
							if(playerList != null) {
								if(vcIndexId < playerList.size()) {
									PlayerModel viceCap = viceCapModel;
									if(viceCap == null) {
										isViceCapLock = false;
									}
									else {
										if(viceCap.getIsLocked() != 1) {
											isViceCapLock = false;
										}
									}
								}
							}
							
								
						}
						
						if(isViceCapLock) {
							enableViceCaptainSpinner = false;
						}
					}
					
					spin_vice_captain.setEnabled(enableViceCaptainSpinner);
				}
				
				Button btnSaveCVC = (Button) getView().findViewById(R.id.btn_save_cvc);
				if(btnSaveCVC != null) {
					btnSaveCVC.setVisibility(View.GONE);
				}
				
				// In create mode the autocomplete button is shown at the left. A tap sets
				// autoCompleteButtonClicked, cancels any running autocomplete request and starts a
				// new one. Outside create mode the button is hidden and centred.
				Button btnAutoComplete = (Button) getView().findViewById(R.id.btn_autocomplete);
				if(btnAutoComplete != null) {
					if(mainResponse.getD().getResult().isCreateTeam()) {
						
						btnAutoComplete.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams autocompleteParams = (LinearLayout.LayoutParams) btnAutoComplete.getLayoutParams();
						if(autocompleteParams != null) {
							autocompleteParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
							btnAutoComplete.setLayoutParams(autocompleteParams);
						}
						
						btnAutoComplete.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								autoCompleteButtonClicked = true;
								if(mDoCreateAutoComplete != null
										&& mDoCreateAutoComplete.getStatus() == Status.RUNNING) {
									mDoCreateAutoComplete.cancel(true);
								}
								
								UIUtils.hideProgressDialogBox(mDoCreateAutoComplete);
								
								mDoCreateAutoComplete = new DoCreateTeamAutoComplete().execute();
							}
						});
						
						btnAutoComplete.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
						
						// Create mode also gets the create-team action bar header.
						updateCreateTeamHeaderView();
					}
					else {
						btnAutoComplete.setVisibility(View.GONE);
						LinearLayout.LayoutParams autocompleteParams = (LinearLayout.LayoutParams) btnAutoComplete.getLayoutParams();
						if(autocompleteParams != null) {
							autocompleteParams.gravity = Gravity.CENTER;
							btnAutoComplete.setLayoutParams(autocompleteParams);
						}
						
						btnAutoComplete.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.app_common_color));
					}
					
				}
				
				
				final Button submit = (Button) getView().findViewById(R.id.btn_submit);
				if(submit != null) {
					submit.setVisibility(View.VISIBLE);
					
					// In create mode, the submit container takes the remaining width (weight 1)
					// and right-aligns the button. Otherwise it wraps its content and centres it.
					if(mainResponse.getD().getResult().isCreateTeam()) {
						LinearLayout llSubmit = (LinearLayout) getView().findViewById(R.id.ll_submit);
						if(llSubmit != null) {
							LinearLayout.LayoutParams llCreateParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
							llSubmit.setLayoutParams(llCreateParams);
							llSubmit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						}
					}
					else {
						LinearLayout llSubmit = (LinearLayout) getView().findViewById(R.id.ll_submit);
						if(llSubmit != null) {
							LinearLayout.LayoutParams llCreateParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							llSubmit.setLayoutParams(llCreateParams);
							llSubmit.setGravity(Gravity.CENTER_HORIZONTAL);
							
						}
					}
					
					// Submit checks run in this order: the round must allow edits; every slot must
					// be filled, or "Please Fill All Players" is shown; neither spinner may show
					// its placeholder; and the two chosen names must differ. Only then does
					// DoSubmitTeam start. Names are compared, not ids, so two players sharing a
					// name count as the same choice.
					submit.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(getView() != null 
									&& mainResponse.getD().getResult().getRoundInfo().isAllowEdit()) {
								// Submitting resets the autocomplete flag, so later redraws scroll
								// to the available players.
								autoCompleteButtonClicked = false;
								String cap = null;
								String viceCap = null;
									
								Spinner spin_captain = (Spinner) getView().findViewById(R.id.spin_captain);
								if(spin_captain != null) {
									cap = (String) spin_captain.getAdapter().getItem(spin_captain.getSelectedItemPosition());
								}
								
								Spinner spin_vice_captain = (Spinner) getView().findViewById(R.id.spin_vice_captain);
								if(spin_vice_captain != null) {
									viceCap = (String) spin_vice_captain.getAdapter().getItem(spin_vice_captain.getSelectedItemPosition());
								}
								
								if(cap != null
										&& viceCap != null) {
									boolean update = false;
									
									boolean allTeamPlayersAvail = true;
									if(mainResponse != null
											&& mainResponse.getD() != null
											&& mainResponse.getD().getResult() != null
											&& mainResponse.getD().getResult().getRoundInfo() != null) {
										ArrayList<PlayerModel> teamPlayers = mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer();
										if(teamPlayers != null) {
											for(int i = 0;i < teamPlayers.size();i++) {
												PlayerModel indexPlayer = teamPlayers.get(i);
												if(indexPlayer != null) {
													if(indexPlayer.getPlayerId() == 0) {
														allTeamPlayersAvail = false;
														break;
													}
												}
											}
										}
									}
									if(allTeamPlayersAvail) {
										if(cap.equals(capString)
												|| viceCap.equals(viceCapString)) {
											Toast.makeText(getActivity(), selectAnyone, Toast.LENGTH_LONG).show();
										}
										else if(cap.equals(viceCap)) {
											Toast.makeText(getActivity(), bothCanNotSame, Toast.LENGTH_LONG).show();
										}
										else {
											if(!cap.equals(capString)
													&& !viceCap.equals(viceCapString)) {
												update = true;
											}		
										}
										
										if(update) {
											mDoSubmitTeam = new DoSubmitTeam().execute();
										}	
									}
									else {
										Toast.makeText(getActivity(), "Please Fill All Players", Toast.LENGTH_LONG).show();
									}
									
								}
							}
						}
					});
				}
				
				// Create mode shows the left-aligned create-reset button, and edit mode shows the
				// plain reset. When the round allows edits, both cancel a running round request
				// and fetch the round again; on success this replaces the round info and discards
				// unsaved local changes.
				if(getView() != null) {
					Button createReset = (Button) getView().findViewById(R.id.btn_create_reset);
					Button reset = (Button) getView().findViewById(R.id.btn_reset);
					
					if(reset != null && createReset != null) {
						if(mainResponse.getD().getResult().isCreateTeam()) {
							createReset.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams createResetParams = (LinearLayout.LayoutParams) createReset.getLayoutParams();
							if(createResetParams != null) {
								createResetParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
								createReset.setLayoutParams(createResetParams);
							}
							
							reset.setVisibility(View.GONE);
							
							createReset.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									autoCompleteButtonClicked = false;
									if(mainResponse.getD().getResult().getRoundInfo().isAllowEdit()) {
										if(mDoGetMyTeamByRound != null
												&& mDoGetMyTeamByRound.getStatus() == Status.RUNNING) {
											mDoGetMyTeamByRound.cancel(true);
										}
										UIUtils.hideProgressDialogBox(mDoGetMyTeamByRound);
										
										mDoGetMyTeamByRound = new DoGetMyTeamByRound().execute();	
										
									}
								}
							});
						}
						else {
							createReset.setVisibility(View.GONE);
							reset.setVisibility(View.VISIBLE);
							
							reset.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									autoCompleteButtonClicked = false;
									if(mainResponse.getD().getResult().getRoundInfo().isAllowEdit()) {
										if(mDoGetMyTeamByRound != null
												&& mDoGetMyTeamByRound.getStatus() == Status.RUNNING) {
											mDoGetMyTeamByRound.cancel(true);
										}
										UIUtils.hideProgressDialogBox(mDoGetMyTeamByRound);
										
										mDoGetMyTeamByRound = new DoGetMyTeamByRound().execute();	
									}
								}
							});
							
						}
						
						
					}
				}
				
			}
			
			
		}
	}
		
	/**
	 * Switches the action bar to the create-team look: hides the round spinner, sets the
	 * create-team title and, unless leagueTypeId is "3", shows the current round title as the
	 * subtitle. Callers need an attached activity and loaded data, because getActivity and
	 * mainResponse are used directly.
	 */
	public void updateCreateTeamHeaderView() {
		View customView = getActivity().getActionBar().getCustomView();
		if (customView != null) {
			customView.findViewById(R.id.spin_menu)
					.setVisibility(View.GONE);
			final TextView title = (TextView) customView
					.findViewById(R.id.tv_header_title);
			if (title != null) {
				title.setText(getActivity().getResources().getString(
						R.string.create_team));
			}

			if (!leagueTypeId.equals("3")) {
				final TextView tvSubTitle = (TextView) customView
						.findViewById(R.id.tv_header_sub_title);
				if (tvSubTitle != null) {
					tvSubTitle.setVisibility(View.VISIBLE);
					tvSubTitle.setText(mainResponse.getD().getResult().getCurrentRoundTitle());
				}
			}
		}
	}
	
	/**
	 * Posts the scroll so it runs after the current call returns, once the views added by setView
	 * have had a chance to be laid out and getY is meaningful. After an autocomplete it scrolls to
	 * the playing-team header. Otherwise it scrolls to the available-player block, but only if the
	 * search field exists.
	 */
	private void focusOnView() {
	    new Handler().post(new Runnable() {
	        @Override
	        public void run() {
	        	if(getActivity() != null
	        			&& getView() != null) {
		        	if(autoCompleteButtonClicked) {
		        		ScrollView scroll_main = (ScrollView) getView().findViewById(R.id.scroll_main);
		        		LinearLayout ll_content = (LinearLayout) getView()
		    					.findViewById(R.id.ll_header_playing_team);
		        		if(scroll_main != null
		    					&& ll_content != null) {
		    				scroll_main.smoothScrollTo(0, (int) ll_content.getY());
		    			}
		        	}
		        	else {
		        		EditText et_search = (EditText) getView().findViewById(R.id.et_search_player);
		            	ScrollView scroll_main = (ScrollView) getView().findViewById(R.id.scroll_main);
		    			LinearLayout ll_content = (LinearLayout) getView()
		    					.findViewById(R.id.view_availble_players);
		        		if(et_search != null
		    					&& scroll_main != null
		    					&& ll_content != null) {
		    				scroll_main.smoothScrollTo(0, (int) ll_content.getY());
		    			}
		        	}
	        	}
	        }
	    });
	}

	/**
	 * Draws one list of player rows. With createNewViews true, each row is inflated, tagged
	 * index_type and appended; with false, the existing row with that tag is refilled, and a tag
	 * with no matching row is skipped. Type 0 is the playing team and type 1 the available pool.
	 * Tag 4_1, for example, is the fifth entry of the available list. The exchange arrow carries
	 * the same tag so setSelectedPlayer can find the player.
	 */
	public void addPlayers(ArrayList<PlayerModel> players, LayoutInflater inflater, LinearLayout ll_content, int typePlayers, boolean createNewViews, boolean isAllowEdit) {
		if (players != null && ll_content != null) {
			int addedCount = 0;
			for (int i = 0; i < players.size(); i++) {
				PlayerModel player = players.get(i);
				
				String tag = i + "_" + typePlayers;
				View rowView;
				if(createNewViews) {
					rowView = inflater.inflate(
							R.layout.my_team_sal_cap_row_view, null);
					rowView.setTag(tag);
					ll_content.addView(rowView);
				}
				else {
					rowView = ll_content.findViewWithTag(tag);
				}
				
				if(rowView != null) {

					// A row is shown unless one of the rules below clears addPlayer. Only
					// available rows (type 1) are ever hidden.
					boolean addPlayer = true;
					boolean searchPlayer = true;
					if(searchString == null
							|| searchString.equals("")) {
						searchPlayer = false;
					}
					
					if(player != null) {
						if(selectedFilterId != 0) {//if not all
							if(typePlayers >= 1 ) {//available player only
								
								if(selectedFilterId == 1) {//Bat
									if(player.getPlayerTypeId() != 1) {
										addPlayer = false;
									}
								}
								else if(selectedFilterId == 2) {//Bowl
									if(player.getPlayerTypeId() != 2) {
										addPlayer = false;
									}
								}
								else if(selectedFilterId == 3) {//AR
									if(player.getPlayerTypeId() != 3) {
										addPlayer = false;
									}
								}
								else if(selectedFilterId == 4) {//WK
									if(player.getPlayerTypeId() != 4) {
										addPlayer = false;
									}
								}
									
							}
							
						}
						
						if(searchPlayer) {
							if(typePlayers == 1) {//only for available_players;
								// Case-insensitive substring match: searching "CAR" keeps a player
								// named Carter.
								if(!player.getPlayerName().toLowerCase().contains(searchString.toLowerCase())) {
									addPlayer = false;
								}	
							}
						}
						
						if(showCurRoundPlayers) {
							if(typePlayers == 1) {
								// A player whose real team name is null is kept even when the
								// checkbox is ticked.
								if(curRoundTeamNamesCSV != null) {
									if(player.getRealTeamName() != null) {
										if(!curRoundTeamNamesCSV.contains("'" + player.getRealTeamName() + "'")) {
											addPlayer = false;
										}
									}
								}
							}
								
						}
						
						
						// A null player skips this fill, so its row keeps whatever it showed
						// before.
						setValuesToView(rowView, player, typePlayers, isAllowEdit);
					}
							

					// The arrow's tap does not act right away. It stores the view and posts
					// runnable, which calls setSelectedPlayer under the handleClick guard.
					if(isAllowEdit) {
						final ImageView ivExchange = (ImageView) rowView.findViewById(R.id.iv_exchange);
						if(ivExchange != null) {
							ivExchange.setTag(tag);
							ivExchange.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									selectedView = v;
									mHandler.postDelayed(runnable, 1);
								}
							});
						}
					}
					
					
					View bottomLine = rowView.findViewById(R.id.line_bottom);
					View salLine = rowView.findViewById(R.id.line_sal);
					View selLine = rowView.findViewById(R.id.line_sel);
					View pointsLine = rowView.findViewById(R.id.line_points);
					// Locked players, or every row when the round is read-only, get the locked
					// colours from MyTeamFragment and a visible bottom line. All other rows get
					// alternating colours.
					if(player != null
							&& (player.getIsLocked() == 1 || !isAllowEdit)) {
						MyTeamFragment.setLockedColorOfPlayerRowView(getActivity(), rowView, false, i);
						if(bottomLine != null) {
							bottomLine.setVisibility(View.VISIBLE);
						}
						
						if(salLine != null) {
							salLine.setBackgroundColor(UIUtils.getColor(
									getActivity(), R.color.draft_vertical_border_color));
						}
						if(selLine != null) {
							selLine.setBackgroundColor(UIUtils.getColor(
									getActivity(), R.color.draft_vertical_border_color));
						}
						if(pointsLine != null) {
							pointsLine.setBackgroundColor(UIUtils.getColor(
									getActivity(), R.color.draft_vertical_border_color));
						}
					}
					else {
						if(bottomLine != null) {
							bottomLine.setVisibility(View.GONE);
						}
						
						if(salLine != null) {
							salLine.setBackgroundColor(UIUtils.getColor(
									getActivity(), R.color.draft_vertical_border_color));
						}
						if(selLine != null) {
							selLine.setBackgroundColor(UIUtils.getColor(
									getActivity(), R.color.draft_vertical_border_color));
						}
						if(pointsLine != null) {
							pointsLine.setBackgroundColor(UIUtils.getColor(
									getActivity(), R.color.draft_vertical_border_color));
						}
						
						// Stripes alternate by addedCount, the number of rows shown so far, so
						// hidden rows do not break the alternation. The count advances only for
						// rows that end up visible.
						if(addedCount % 2 == 0) {
							MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(), rowView, false, 0);	
						}
						else {
							MyTeamFragment.setOddColorOfPlayerRowView(getActivity(), rowView, false, 0);
						}
					}
					
					
					// Players already in the team are hidden from the available list, whatever the
					// other filters say.
					if(typePlayers == 1) {
						if(player != null) {
							if(player.isTeamPlayer()) {
								addPlayer = false;
							}
						}
					}
					
					if(addPlayer) {
						rowView.setVisibility(View.VISIBLE);
						// Reused rows are invalidated and laid out again so that their new content
						// is drawn.
						if(!createNewViews) {
							rowView.invalidate();
							rowView.requestLayout();
						}
						addedCount++;
					}
					else {
						rowView.setVisibility(View.GONE);
					}
						
				}
				
			}
		}
	}

	/**
	 * Fills one row. An empty team slot (type 0 with playerId 0) shows only the slot's role image
	 * and blanks everything else. A filled team slot shows the slot's role image, plus the
	 * player's own role image when the slot is flexible (draft type 0). Available rows show the
	 * player's role image. A zero score, projection or selection count shows "-". The opponents
	 * line joins the real team and the opponents: X with Y and Z gives "X - Y,Z".
	 */
	public void setValuesToView(View rowView, PlayerModel player, int typePlayers, boolean isAllowEdit) {
		TextView playerName = (TextView) rowView.findViewById(R.id.tv_player_name);
		TextView tv_rank = (TextView) rowView.findViewById(R.id.tv_rank);
		
		TextView opp = (TextView) rowView.findViewById(R.id.tv_oppo);
		TextView actual = (TextView) rowView.findViewById(R.id.tv_actual);
		TextView proj = (TextView) rowView.findViewById(R.id.tv_proj);
		TextView sel = (TextView) rowView.findViewById(R.id.tv_sel);
		
		ImageView iv_type = (ImageView) rowView.findViewById(R.id.iv_type);
		ImageView iv_type_extra = (ImageView) rowView.findViewById(R.id.iv_type_extra);
		ImageView iv_user_icon = (ImageView) rowView.findViewById(R.id.iv_user_icon);
		ImageView iv_player_lock_icon = (ImageView) rowView.findViewById(R.id.iv_player_lock_icon);
		ImageView iv_exchange = (ImageView) rowView.findViewById(R.id.iv_exchange);
		
		TextView tv_sal = (TextView) rowView.findViewById(R.id.tv_sal);
		
		if(typePlayers == 0
				&& player.getPlayerId() == 0) {
			if(iv_type != null) {
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader
						.displayImage(player.getDraftPlayerTypeImage(),
								iv_type, UIUtils
										.getDisplayOptions(), UIUtils
										.getDisplayListener());
			}
			if(opp != null) {
				opp.setText("");
			}
			if(actual != null) {
				actual.setText("");
			}
			if(proj != null) {
				proj.setText("");
			}
			
			if(iv_player_lock_icon != null) {
				iv_player_lock_icon.setImageResource(android.R.color.transparent);
			}
			
			if(iv_user_icon != null) {
				iv_user_icon.setImageResource(android.R.color.transparent);
			}
			
			if(tv_rank != null) {
				tv_rank.setText("");
			}
			
			if(playerName != null) {
				playerName.setText("");
			}
			
			if(tv_sal != null) {
				tv_sal.setText("");
			}

			if(sel != null) {
				sel.setText("");
			}
			
			if(iv_type_extra != null) {
				iv_type_extra.setVisibility(View.GONE);
			}
		}
		else {
			if(typePlayers == 0) {
				if(player.getDraftPlayerTypeId() == 0
						&& player.getPlayerId() > 0) {
					if(iv_type_extra != null) {
						iv_type_extra.setVisibility(View.VISIBLE);
						ImageLoader lazyLoader = ImageLoader.getInstance();
						lazyLoader
								.displayImage(player.getPlayerTypeImage(),
										iv_type_extra, UIUtils
												.getDisplayOptions(), UIUtils
												.getDisplayListener());
					}
				}
				else {
					if(iv_type_extra != null) {
						// For fixed-role slots, the extra role image is shown in create mode and
						// hidden otherwise.
						if(mainResponse.getD().getResult().isCreateTeam()) {
							iv_type_extra.setVisibility(View.VISIBLE);	
						}
						else {
							iv_type_extra.setVisibility(View.GONE);
						}
					}
				}
				if(iv_type != null) {
					ImageLoader lazyLoader = ImageLoader.getInstance();
					lazyLoader
							.displayImage(player.getDraftPlayerTypeImage(),
									iv_type, UIUtils
											.getDisplayOptions(), UIUtils
											.getDisplayListener());
				}
			}
			else {
				if(iv_type != null) {
					ImageLoader lazyLoader = ImageLoader.getInstance();
					lazyLoader
							.displayImage(player.getPlayerTypeImage(),
									iv_type, UIUtils
											.getDisplayOptions(), UIUtils
											.getDisplayListener());
				}
			}
			
			if(opp != null) {
				String name = "";
				if(player.getRealTeamName() != null
						&& !player.getRealTeamName().equals("")) {
					name = player.getRealTeamName();
				}
				
				if(player.getOppTeamName() != null
						&& player.getOppTeamName().size() > 0) {
					for(int k = 0;k < player.getOppTeamName().size();k++) {
						String tempName = player.getOppTeamName().get(k);
						if(tempName != null) {
							if(!tempName.equals("")) {
								if(k == 0) {
									name = name + " - " + tempName;	
								}
								else {
									name = name + "," + tempName;
								}
								
							}
						}
					}
				}
				
				opp.setText(name);
			}
			
			if(actual != null) {
				if(player.getTotalScore() == 0) {
					actual.setText("-");
				}
				else {
					actual.setText("" + player.getTotalScore());	
				}
				
			}
			
			if(proj != null) {
				if(player.getTotalProjScore() == 0) {
					proj.setText("-");
				}
				else {
					proj.setText("( " + player.getTotalProjScore() + " )");	
				}
				
			}
			
			if(sel != null) {
				if(player.getTotalPlaying() == 0) {
					sel.setText("-");
				}
				else {
					sel.setText("" + player.getTotalPlaying());	
				}
			}
			
			if(iv_player_lock_icon != null) {
				if(player.getPlayerLockImage() != null
						&& !player.getPlayerLockImage().equals("")) {
					iv_player_lock_icon.setVisibility(View.VISIBLE);
					ImageLoader lazyLoader = ImageLoader.getInstance();
					lazyLoader
							.displayImage(player.getPlayerLockImage(),
									iv_player_lock_icon, UIUtils
											.getDisplayOptions(), UIUtils
											.getDisplayListener());
				}
				else {
					iv_player_lock_icon.setVisibility(View.GONE);
				}
			}
			
			if(iv_user_icon != null) {
				if(player.getPlayerStatusImage() != null
						&& !player.getPlayerStatusImage().equals("")) {
					iv_user_icon.setVisibility(View.VISIBLE);
					ImageLoader lazyLoader = ImageLoader.getInstance();
					lazyLoader
							.displayImage(player.getPlayerStatusImage(),
									iv_user_icon, UIUtils
											.getDisplayOptions(), UIUtils
											.getDisplayListener());
				}
				else {
					iv_user_icon.setVisibility(View.GONE);
				}
			}
			
			if(tv_rank != null) {
				tv_rank.setText("" + player.getRank());
			}
			
			if(playerName != null) {
				playerName.setText(player.getPlayerName());	
				if(player.getPlayerProfile() != null
						&& !player.getPlayerProfile().equals("")) {
					// The profile address is stored in the tag and read back on tap, so the
					// listener does not need to capture the player.
					playerName.setTag(player.getPlayerProfile());
					playerName.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(v != null) {
								try {
									String tag = v.getTag().toString();
									if(tag != null) {
										if(getActivity() != null) {
											UIUtils.setPlayerProfilePage(getActivity(), tag);
										}
									}	
								} catch(Exception ignored) {
									Logger.dump(ignored);
								}
								
							}
						}
					});
				}
			}
			
			
			if(tv_sal != null) {
				// Price with one decimal, for example 8.5.
				tv_sal.setText(String.format("%.1f", player.getPrice()));
			}
		}

				
		// The arrow is cleared first because rows are reused. With edits allowed, a filled team
		// slot gets the red down arrow, which removes the player, and an available row gets the
		// green up arrow, which adds one. Locked players get no arrow, except team slots in create
		// mode. Empty slots never show an arrow.
		if(iv_exchange != null) {
			iv_exchange.setImageResource(android.R.color.transparent);
			if(isAllowEdit) {
				if(player.getIsLocked() != 1 || (typePlayers == 0 && mainResponse.getD().getResult().isCreateTeam())) {
					if(typePlayers == 0) {
						if(player.getPlayerId() != 0) {
							iv_exchange.setImageResource(R.drawable.down_red_arrow);
						}
					}
					else {
						iv_exchange.setImageResource(R.drawable.up_green_arrow);
					}
				}
			}
		}
		
		
	}
	
	/**
	 * Runs setSelectedPlayer for the stored arrow view. handleClick is false during the call, so a
	 * nested run of this runnable returns without acting. selectedView is cleared afterwards so
	 * the same tap is not handled twice.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if(selectedView != null
					&& handleClick) { 
				handleClick = false;
				setSelectedPlayer(selectedView);
				handleClick = true;
				selectedView = null;
			}
			
		}
	};
	
	private View selectedView = null;
	
	
	/**
	 * Handles an exchange-arrow tap using the tag index_type. Type 0 empties a team slot if the
	 * player is unlocked or the team is in create mode: the price is refunded, captaincy cleared,
	 * the pool entry unmarked and the slot reset to playerId 0. Any other type adds the tapped
	 * pool player if the team has room, the role is under its maximum, the player's real team is
	 * under the spread limit and the budget covers the price. Both paths then refresh the header,
	 * the spinners and both lists, reusing the rows.
	 */
	public void setSelectedPlayer(View v) {
		if(v != null
				&& getActivity() != null
				&& getView() != null) {
			LinearLayout ll_playing_team_players = (LinearLayout) getView().findViewById(R.id.ll_playing_team_players);
			LinearLayout ll_available_players =  (LinearLayout) getView().findViewById(R.id.ll_content_available_players);
			
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			
			String tagId = "" + v.getTag();
			String[] splitArray = tagId.split("_");
			if(splitArray.length == 2) {
				if(splitArray[1].equals("0")) {
					
					int selectedPos = Integer.parseInt(splitArray[0]);
					if(mainResponse != null
							&& mainResponse.getD() != null
							&& mainResponse.getD().getResult() != null
							&& mainResponse.getD().getResult().getRoundInfo() != null) {
						if(mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer() != null) {
							if(selectedPos < mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer().size()) {
								PlayerModel tempSelectedPlayer = mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer().get(selectedPos);
								if(tempSelectedPlayer != null) {
									if(tempSelectedPlayer.getIsLocked() != 1
											|| mainResponse.getD().getResult().isCreateTeam()) {
										if(tempSelectedPlayer.getPrice() > 0) {
											// Only a positive price is refunded; for example, a
											// budget of 1.5 plus a price of 8.5 gives 10.0.
											mainResponse.getD().getResult().getRoundInfo()
												.setBudgetLeft(mainResponse.getD().getResult().getRoundInfo().getBudgetLeft() + tempSelectedPlayer.getPrice());	
										}
										if(tempSelectedPlayer.isCaptain()) {
											tempSelectedPlayer.setIsCaptain(false);
										}
										else if(tempSelectedPlayer.isViceCaptain()) {
											tempSelectedPlayer.setIsViceCaptain(false);
										}
										
										// The pool entry is unmarked through updateInAllPlayer
										// while the slot still holds the player's id, because that
										// method matches by id; only then is the slot emptied. The
										// slot keeps isTeamPlayer true because it still belongs to
										// the team list.
										tempSelectedPlayer.setIsTeamPlayer(false);
										updateInAllPlayer(tempSelectedPlayer);
										tempSelectedPlayer.setPlayerId(0);
										tempSelectedPlayer.setIsLocked(0);
										tempSelectedPlayer.setIsTeamPlayer(true);
										setCVCView();
										updateHeaderView();
										// After a removal, a player in a flexible slot may be
										// moved into the vacated fixed slot of the same role.
										updateAnyPlayersInTeam();
										
										if(ll_playing_team_players != null) {
											addPlayers(mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer(), inflater, ll_playing_team_players, 0, false, mainResponse.getD().getResult().getRoundInfo().isAllowEdit());	
										}
										
										if(ll_available_players != null) {
											addPlayers(mainResponse.getD().getResult().getRoundInfo().getLstAllPlayer(), inflater, ll_available_players, 1, false, mainResponse.getD().getResult().getRoundInfo().isAllowEdit());	
										}
									}
								}
							}
						}
					}
				}
				else {
					
					int selectedPos = Integer.parseInt(splitArray[0]);
					if(mainResponse != null
							&& mainResponse.getD() != null
							&& mainResponse.getD().getResult() != null
							&& mainResponse.getD().getResult().getRoundInfo() != null) {
						if(mainResponse.getD().getResult().getRoundInfo().getLstAllPlayer() != null) {
							if(selectedPos < mainResponse.getD().getResult().getRoundInfo().getLstAllPlayer().size()) {
								PlayerModel tempSelectedPlayer = mainResponse.getD().getResult().getRoundInfo().getLstAllPlayer().get(selectedPos);
								
								if(tempSelectedPlayer != null
										&& tempSelectedPlayer.getIsLocked() != 1) {
									
									// Checks run in this order: free slot, role maximum, per-team
									// spread, budget. Each failure shows a toast and changes
									// nothing.
									if(!isPlayersTeamFull()) {
										int count = getTypeOfPlayersInTeam(tempSelectedPlayer.getPlayerTypeId());
										int maxCount = -1;
										String typeText = "";
										int maxSpread = -1;
										
										TeamCombinationModel teamCombinationModel = mainResponse.getD().getResult().getTeamCombination();
										if(teamCombinationModel != null) {
											maxSpread = teamCombinationModel.getTeamSpread();
											
											if(tempSelectedPlayer.getPlayerTypeId() == 1) {
												typeText = "batsman";
												maxCount = teamCombinationModel.getBatMax();
											}
											else if(tempSelectedPlayer.getPlayerTypeId() == 2) {
												typeText = "bowler";
												maxCount = teamCombinationModel.getBowlMax();
											}
											else if(tempSelectedPlayer.getPlayerTypeId() == 3) {
												typeText = "All Rounder";
												maxCount = teamCombinationModel.getARMax();
											}
											else if(tempSelectedPlayer.getPlayerTypeId() == 4) {
												typeText = "Wicket Keeper";
												maxCount = teamCombinationModel.getWKMax();
											}
										}
										
										// Example: with a batsman maximum of 5 and 5 batsmen
										// already picked, 5 <= 5 refuses a sixth. An unknown type
										// or a missing combination leaves maxCount at -1, which
										// skips this check.
										if(maxCount != -1
												&& maxCount <= count) {
											Toast.makeText(getActivity(), "You cannot select more than " + maxCount + " " + typeText, Toast.LENGTH_SHORT).show();
										}
										else {
											int oneTeamCount = getTypeOfPlayersOfOneTeam(tempSelectedPlayer.getRealTeamName());
											
											// A spread of 0 or less, or a missing combination,
											// disables this check. Otherwise, a player is refused
											// when their real team already has maxSpread players
											// picked.
											if(maxSpread > 0
													&& oneTeamCount >= maxSpread) {
												Toast.makeText(getActivity(), "You can select a maximum of "+ maxSpread + " players from one team", Toast.LENGTH_SHORT).show();	
											}
											else {
												// Budget after the purchase: 10.0 left and a price
												// of 8.5 give 1.5, which is accepted; a price of
												// 11.0 gives -1.0, which is refused. A non-positive
												// price costs nothing.
												float budgetLeft = mainResponse.getD().getResult().getRoundInfo().getBudgetLeft();
												if(tempSelectedPlayer.getPrice() > 0) {
													budgetLeft = budgetLeft - tempSelectedPlayer.getPrice();
												}
												
												if(budgetLeft >= 0) {
													// The pool player is flagged before it is copied
													// into a slot, so both the copy and the pool entry
													// (the same object held in lstAllPlayer) count as in
													// the team. If no free slot of a matching role
													// exists, the flag is reverted.
													tempSelectedPlayer.setIsTeamPlayer(true);
													boolean isSuccess = updateInTeamPlayer(tempSelectedPlayer);
													if(isSuccess) {
														mainResponse.getD().getResult().getRoundInfo()
															.setBudgetLeft(budgetLeft);

														updateHeaderView();
														setCVCView();
														
														if(ll_playing_team_players != null) {
															addPlayers(mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer(), inflater, ll_playing_team_players, 0, false, mainResponse.getD().getResult().getRoundInfo().isAllowEdit());	
														}
														
														if(ll_available_players != null) {
															addPlayers(mainResponse.getD().getResult().getRoundInfo().getLstAllPlayer(), inflater, ll_available_players, 1, false, mainResponse.getD().getResult().getRoundInfo().isAllowEdit());	
														}
														
													}
													else {
														tempSelectedPlayer.setIsTeamPlayer(false);

														Toast.makeText(getActivity(), "There is no place for this player", Toast.LENGTH_SHORT).show();	
													}	
												}
												else {
													Toast.makeText(getActivity(), "Budget is Insufficient to take this player", Toast.LENGTH_SHORT).show();
												}
											}
										}
										
									}
									else {
										Toast.makeText(getActivity(), "Team is Full. There is no place for this player", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Copies the team flag of playerModel onto the first pool entry with the same playerId and
	 * stops there. If nothing matches, the pool is unchanged.
	 */
	public void updateInAllPlayer(PlayerModel playerModel) {
		if(playerModel != null) {
			if(mainResponse != null
					&& mainResponse.getD() != null
					&& mainResponse.getD().getResult() != null) {
				MyTeamModel teamModel = mainResponse.getD().getResult().getRoundInfo();
				if(teamModel != null) {
					ArrayList<PlayerModel> allPlayers = teamModel.getLstAllPlayer();
					if(allPlayers != null) {
						for(int j = 0;j < allPlayers.size();j++) {
							PlayerModel indexAllPlayer = allPlayers.get(j);
							if(indexAllPlayer != null) {
								if(indexAllPlayer.getPlayerId() == playerModel.getPlayerId()){
									if(playerModel.isTeamPlayer()) {
										
										indexAllPlayer.setIsTeamPlayer(true);
										
									}
									else {
										indexAllPlayer.setIsTeamPlayer(false);
									}
									break;
								}
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Places playerModel, through setInfo, into the first empty slot in list order whose draft
	 * type equals the player's type or is 0 (flexible), and returns true. It returns false when
	 * there is no such slot or the data is missing. A free slot of another fixed role does not
	 * count, so the caller can report no place even when the team is not full.
	 */
	public boolean updateInTeamPlayer(PlayerModel playerModel) {
		if(playerModel != null) {
			if(mainResponse != null
					&& mainResponse.getD() != null
					&& mainResponse.getD().getResult() != null) {
				MyTeamModel teamModel = mainResponse.getD().getResult().getRoundInfo();
				if(teamModel != null) {
					ArrayList<PlayerModel> teamPlayers = teamModel.getLstTeamPlayer();
					if(teamPlayers != null) {
						for(int j= 0;j < teamPlayers.size();j++) {
							PlayerModel indexTeamPlayer = teamPlayers.get(j);
							if(indexTeamPlayer != null) {
								if(indexTeamPlayer.getPlayerId() == 0) {
									if(indexTeamPlayer.getDraftPlayerTypeId() == playerModel.getPlayerTypeId()
											|| indexTeamPlayer.getDraftPlayerTypeId() == 0) {
										indexTeamPlayer.setInfo(playerModel);
										return true;
									}
								}
							}
						}
						
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true when no slot has playerId 0. Missing data also returns true, which makes
	 * setSelectedPlayer refuse additions.
	 */
	public boolean isPlayersTeamFull() {
		if(mainResponse != null
				&& mainResponse.getD() != null
				&& mainResponse.getD().getResult() != null) {
			MyTeamModel teamModel = mainResponse.getD().getResult().getRoundInfo();
			if(teamModel != null) {
				ArrayList<PlayerModel> teamPlayers = teamModel.getLstTeamPlayer();
				if(teamPlayers != null) {
					for(int j= 0;j < teamPlayers.size();j++) {
						PlayerModel indexTeamPlayer = teamPlayers.get(j);
						if(indexTeamPlayer != null) {
							if(indexTeamPlayer.getPlayerId() == 0) {
								return false;
							}
						}
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Counts filled slots whose effective role matches. A flexible slot (draft type 0) counts by
	 * the player's type, and a fixed slot by its own draft type. Example: fixed batsman slots
	 * holding 3 players, plus a flexible slot holding a batsman, give 4 for type 1.
	 */
	public int getTypeOfPlayersInTeam(int selectedTypeId) {
		int count = 0;
		if(mainResponse != null
				&& mainResponse.getD() != null
				&& mainResponse.getD().getResult() != null) {
			MyTeamModel teamModel = mainResponse.getD().getResult().getRoundInfo();
			if(teamModel != null) {
				ArrayList<PlayerModel> teamPlayers = teamModel.getLstTeamPlayer();
				if(teamPlayers != null) {
					for(int j= 0;j < teamPlayers.size();j++) {
						PlayerModel indexTeamPlayer = teamPlayers.get(j);
						if(indexTeamPlayer != null) {
							if(indexTeamPlayer.getDraftPlayerTypeId() == 0) {
								if(indexTeamPlayer.getPlayerId() > 0
										&& indexTeamPlayer.getPlayerTypeId() == selectedTypeId) {
									count++;
								}
							}
							else if(indexTeamPlayer.getDraftPlayerTypeId() == selectedTypeId
									&& indexTeamPlayer.getPlayerId() > 0) {
								count++;
							}
						}
					}
				}
			}
		}
		
		return count;
	}
	
/**
 * Counts filled slots whose player's real team name equals teamName exactly. Slots with a null or
 * empty name are skipped, and a null teamName matches none.
 */
public int getTypeOfPlayersOfOneTeam(String teamName) {
		
		int count = 0;
		if(mainResponse != null
				&& mainResponse.getD() != null
				&& mainResponse.getD().getResult() != null) {
			MyTeamModel teamModel = mainResponse.getD().getResult().getRoundInfo();
			if(teamModel != null) {
				ArrayList<PlayerModel> teamPlayers = teamModel.getLstTeamPlayer();
				if(teamPlayers != null) {
					for(int j= 0;j < teamPlayers.size();j++) {
						PlayerModel indexTeamPlayer = teamPlayers.get(j);
						if(indexTeamPlayer != null) {
							if(indexTeamPlayer.getPlayerId() > 0
									&& indexTeamPlayer.getRealTeamName() != null
									&& !indexTeamPlayer.getRealTeamName().equals("")
									) {
								if(indexTeamPlayer.getRealTeamName().equals(teamName)) {
									count++;	
								}
							}
						}
					}
				}
			}
		}
		
		return count;
		
	}
	
	/**
	 * Moves players out of flexible slots into vacant fixed slots of their role. The scan goes
	 * forward and remembers the latest empty fixed slot for each role. When it meets a filled
	 * flexible slot whose player's type has such a vacancy, it copies the player there with
	 * setInfo, sets the flexible slot's id to 0 and forgets that vacancy. Only vacancies earlier
	 * in the list are used. Example: an empty batsman slot at index 2 and a flexible slot at index
	 * 10 holding a batsman end with the batsman at 2 and slot 10 empty.
	 */
	public void updateAnyPlayersInTeam() {
		if(mainResponse != null
				&& mainResponse.getD() != null
				&& mainResponse.getD().getResult() != null) {
			MyTeamModel teamModel = mainResponse.getD().getResult().getRoundInfo();
			if(teamModel != null) {
				ArrayList<PlayerModel> teamPlayers = teamModel.getLstTeamPlayer();
				if(teamPlayers != null) {
					int indexVacantBatsman = -1;
					int indexVacantBowler = -1;
					int indexVacantAR = -1;
					int indexVacantWK = -1;
					
					for(int j= 0;j < teamPlayers.size();j++) {
						PlayerModel indexTeamPlayer = teamPlayers.get(j);
						if(indexTeamPlayer != null) {
							if(indexTeamPlayer.getPlayerId() == 0) {
								if(indexTeamPlayer.getDraftPlayerTypeId() == 1) {
									indexVacantBatsman = j;
								}
								else if(indexTeamPlayer.getDraftPlayerTypeId() == 2) {
									indexVacantBowler = j;
								}
								else if(indexTeamPlayer.getDraftPlayerTypeId() == 3) {
									indexVacantAR = j;
								}
								else if(indexTeamPlayer.getDraftPlayerTypeId() == 4) {
									indexVacantWK = j;
								}
								
							}
							else if(indexTeamPlayer.getDraftPlayerTypeId() == 0
									&& indexTeamPlayer.getPlayerId() > 0) {
								if(indexTeamPlayer.getPlayerTypeId() == 1) {
									if(indexVacantBatsman != -1
											&& indexVacantBatsman >= 0) {
										PlayerModel indexBatsModel = teamPlayers.get(indexVacantBatsman);
										indexBatsModel.setInfo(indexTeamPlayer);
										indexTeamPlayer.setPlayerId(0);

										indexVacantBatsman = -1;
									}
								}
								else if(indexTeamPlayer.getPlayerTypeId() == 2) {
									if(indexVacantBowler != -1
											&& indexVacantBowler >= 0) {
										PlayerModel indexBowlModel = teamPlayers.get(indexVacantBowler);
										indexBowlModel.setInfo(indexTeamPlayer);
										indexTeamPlayer.setPlayerId(0);
										indexVacantBowler = -1;
									}
								}
								else if(indexTeamPlayer.getPlayerTypeId() == 3) {
									if(indexVacantAR != -1
											&& indexVacantAR >= 0) {
										PlayerModel indexARModel = teamPlayers.get(indexVacantAR);
										indexARModel.setInfo(indexTeamPlayer);
										indexTeamPlayer.setPlayerId(0);
										indexVacantAR = -1;
									}
								}
								else if(indexTeamPlayer.getPlayerTypeId() == 4) {
									if(indexVacantWK != -1
											&& indexVacantWK >= 0) {
										PlayerModel indexWKModel = teamPlayers.get(indexVacantWK);
										indexWKModel.setInfo(indexTeamPlayer);
										indexTeamPlayer.setPlayerId(0);
										indexVacantWK = -1;
									}
								}
							}
						}
						
					}
				}
			}
		}
	}
	
	/**
	 * Created during field initialisation, so it posts to the looper of the thread that constructs
	 * the fragment.
	 */
	private Handler mHandler = new Handler();
	
	
	/**
	 * Defers the refill by 1 ms through the handler, so the calling click, checkbox or sort
	 * handler returns before the rows are redrawn.
	 */
	public void updateTheList() {
		
		mHandler.postDelayed(updateListRunnable, 1);
	}
	
	private Runnable updateListRunnable = new Runnable() {
		
		@Override
		public void run() {
			updateTheListRunnable();
		}
	};
	
	/**
	 * Passes the current filter and the available-player block to MyTeamFragment.updateTheView,
	 * then refills the existing available rows in place. It reads mainResponse directly, so it
	 * needs data to be loaded.
	 */
	public void updateTheListRunnable() {
		if(getView() != null
				&& getActivity() != null) {
			ArrayList<PlayerModel> players = mainResponse.getD().getResult()
					.getRoundInfo().getLstAllPlayer();
			LinearLayout filterLayout = (LinearLayout) getView()
					.findViewById(R.id.ll_content_available_players);
			View bench = getView().findViewById(R.id.view_availble_players);
			if(filterLayout != null) {
				MyTeamFragment.updateTheView(getActivity(), bench, selectedFilterId);
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				addPlayers(players, inflater, filterLayout, 1, false, mainResponse.getD().getResult().getRoundInfo().isAllowEdit());
			}
		}
		
		
	}
	
	/**
	 * Debounces the search field so the available list is refilled once typing pauses, not on
	 * every character.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				// Each keystroke stores the text, cancels the running timer and starts a new one
				// that ticks every 500 ms from now. Ticks run on the UI thread while the fragment
				// is visible and added. The second tick, about 500 ms after the last keystroke,
				// refills the list if the text differs from the last applied search and then stops
				// the timer. So typing "ab" quickly produces one redraw, for "ab".
				searchString = s.toString();
				
				if(timer != null) {
					timer.cancel();
				}
				
				timer = new Timer();
				counter = 0;
				timer.scheduleAtFixedRate(
						new TimerTask() {
							public void run() {
								try {
									if (isVisible() && isAdded()) {
										getActivity().runOnUiThread(new Runnable() {// running on UI thread calls only run() method and not onCreate() or other event handling methods of the Activity
											public void run() {
												counter++;
												if (counter == 2) {
													if (!previousSearchString
															.equals(searchString)) {
														previousSearchString = searchString;
														updateTheList();
													}
													timer.cancel();
												}
											}
										});
									}
								} catch (Exception ignored) {
									Logger.dump(ignored);
								}
							}
						}, 0, 500);
			} catch (Exception ignored) {
				Logger.dump(ignored);
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};
	
	/**
	 * Fills the action bar round spinner from the response's round list and selects the entry
	 * whose key equals the current round. It starts a round request when the user picks another
	 * position. Picks equal to selectedRoundPosition are ignored, so a callback caused by the
	 * setSelection here does not reload. If no key matches, the previous position stays selected.
	 */
	public void setSpinner() {
		ArrayList<RoundListModel> listRounds = mainResponse.getD().getResult().getLstRound();
		if(listRounds != null
				&& getActivity() != null){
			UIUtils.setRoundListToHeaderSpinner(getActivity(), getActivity().getActionBar().getCustomView(), listRounds);
			
			if(getActivity() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if(customView != null) {
					Spinner menu = (Spinner) customView.findViewById(R.id.spin_menu);
					
					if(mainResponse != null) {
						ArrayList<RoundListModel> roundLists = mainResponse.getD().getResult().getLstRound();
						for(int i = 0;i < roundLists.size();i++) {
							RoundListModel indexRound = roundLists.get(i);
							if(indexRound != null) {
								if(indexRound.getRoundKey().equals(mainResponse.getD().getResult().getCurrentRound())) {
									selectedRoundPosition = i;
									break;
								}
							}
						}
					}
					
					menu.setSelection(selectedRoundPosition);
					
					menu.setOnItemSelectedListener(new OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if(position != selectedRoundPosition) {
								
								if(mainResponse != null
										&& mainResponse.getD() != null
										&& mainResponse.getD().getResult() != null
										&& mainResponse.getD().getResult().getLstRound() != null) {
									if(position < mainResponse.getD().getResult().getLstRound().size()) {
										RoundListModel round = mainResponse.getD().getResult().getLstRound().get(position);
										if(round != null) {
											// The new round key is stored before the request, so
											// create-mode requests and later submits use it.
											mainResponse.getD().getResult().setCurrentRound(round.getRoundKey());
										}
									}
								}
								
								selectedRoundPosition = position;
								mDoGetMyTeamByRound = new DoGetMyTeamByRound().execute();
							}
							
						}

						public void onNothingSelected(AdapterView<?> parent) {
						}
					});	
				}
			}
		}
	}
	
	/**
	 * Adapters of the two spinners, kept so DoSubmitTeam can map the selected positions back to
	 * names.
	 */
	SpinnerAdapter spinCaptainAdapter;
	SpinnerAdapter spinViceCaptainAdapter;
	
	/**
	 * Index of the shown round in the round list. Outside create mode, DoGetMyTeamByRound requests
	 * this round and falls back to the current round key when the index is out of range.
	 */
	public int selectedRoundPosition;
	
	/**
	 * Marks every slot as a team player and copies that flag onto the pool entry with the same id,
	 * so players already in the team are hidden from the available list. Each task calls this
	 * after storing new data and before setView.
	 */
	public void updateTeamPlayersInAllPlayers() {
		if(mainResponse != null
				&& mainResponse.getD() != null
				&& mainResponse.getD().getResult() != null) {
			MyTeamModel teamModel = mainResponse.getD().getResult().getRoundInfo();
			if(teamModel != null) {
				ArrayList<PlayerModel> teamPlayers = teamModel.getLstTeamPlayer();
				if(teamPlayers != null) {
					for(int i = 0;i < teamPlayers.size();i++) {
						PlayerModel indexTeamPlayer = teamPlayers.get(i);
						if(indexTeamPlayer != null) {
							indexTeamPlayer.setIsTeamPlayer(true);
							updateInAllPlayer(indexTeamPlayer);
						}
					}
				}
			}
		}	
	}
	
	/**
	 * For ERROR_CODE_HANDLE_MESSAGE, the main content is replaced by a message view built from the
	 * response's title, message and action. Any other code shows the main content.
	 */
	public void setEmptyViewIfNeeded() {
		if(getView() != null
				&& getActivity() != null) {
			LinearLayout llEmptyView = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
			if(llEmptyView != null) {
				if(mainResponse != null
						&& mainResponse.getD() != null) {
					if(mainResponse.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
						llEmptyView.setVisibility(View.VISIBLE);
						LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
						if(llMainContent != null) {
							llMainContent.setVisibility(View.GONE);
						}
						UIUtils.setInnerEmptyView(getActivity(), llEmptyView, mainResponse.getD().getMessageTitle(), mainResponse.getD().getMessage(), mainResponse.getD().getActionId(), mainResponse.getD().getActionText());
					}
					else {
						llEmptyView.setVisibility(View.GONE);
						LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
						if(llMainContent != null) {
							llMainContent.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Loads the whole team. The progress dialog is tied to this task so hideProgressDialogBox can
	 * find it, and the main content stays hidden until a successful response arrives.
	 */
	public class DoGetMyTeam extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), DoGetMyTeam.this);
			if(getView() != null) {
				getView().findViewById(R.id.ll_main_content).setVisibility(View.GONE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = "" + model.getUserID();
					
					// mainResponse is assigned, and its team flags marked, on the background
					// thread before onPostExecute draws on the UI thread.
					mainResponse = new MyTeamModel().getMyTeam(
							getActivity(), userId, tournamentId, leagueId,
							teamId, leagueTypeId, false, true);
					updateTeamPlayersInAllPlayers();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(DoGetMyTeam.this);
			if (getActivity() != null) {
				if(mainResponse != null) {
					
					// Code 0 shows the content, draws it and fills the round spinner. The
					// handle-message code is left to setEmptyViewIfNeeded, and any other code
					// shows the server message as a toast. A null response shows a connection
					// failure toast.
					if(mainResponse.getD().getErrorCode() == 0) {
						if(getView() != null) {
							getView().findViewById(R.id.ll_main_content).setVisibility(View.VISIBLE);
						}
						setView();
						setSpinner();
					} 
					else if(mainResponse.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE){
						Toast.makeText(getActivity(), mainResponse.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
					setEmptyViewIfNeeded();
				}
				else {
					Toast.makeText(getActivity(), "fail to connect",
							Toast.LENGTH_LONG).show();		
				}
			}
		}
	}

	/**
	 * Loads one round. On success it replaces only mainResponse's round info, marks team players
	 * in the pool and redraws. Create mode asks for the current round key. Otherwise it asks for
	 * the round at selectedRoundPosition, falling back to the current round key if the list is
	 * missing or the index is out of range.
	 */
	public class DoGetMyTeamByRound extends AsyncTask<Void, Void, Void> {
		private MyTeamModel.MyTeamModelResponseByRound res;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), DoGetMyTeamByRound.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = "" + model.getUserID();
					if(mainResponse != null
							&& mainResponse.getD() != null
							&& mainResponse.getD().getResult() != null) {
						if(mainResponse.getD().getResult().isCreateTeam()) {
							res = new MyTeamModel().getMyTeamByRound(
									getActivity(), userId, tournamentId, leagueId,
									teamId, leagueTypeId, "" + curPage, mainResponse.getD().getResult().getCurrentRound(), false, true, mainResponse.getD().getResult().isCreateTeam());
						}
						else {
							boolean gotTheRound = false;
							if(mainResponse.getD().getResult().getLstRound() != null) {
								ArrayList<RoundListModel> roundList = mainResponse.getD().getResult().getLstRound();
								if(selectedRoundPosition > -1) {
									if(selectedRoundPosition < roundList.size()) {
										RoundListModel indexListModel = roundList.get(selectedRoundPosition);
										if(indexListModel != null) {
											gotTheRound = true;
											res = new MyTeamModel().getMyTeamByRound(
													getActivity(), userId, tournamentId, leagueId,
													teamId, leagueTypeId, "" + curPage, indexListModel.getRoundKey(), false, true, mainResponse.getD().getResult().isCreateTeam());
										}
									}
								}
							}
							
							if(!gotTheRound) {
								res = new MyTeamModel().getMyTeamByRound(
										getActivity(), userId, tournamentId, leagueId,
										teamId, leagueTypeId, "" + curPage, mainResponse.getD().getResult().getCurrentRound(), false, true, mainResponse.getD().getResult().isCreateTeam());	
							}	
						}
					}
					
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(DoGetMyTeamByRound.this);
			if (getActivity() != null) {
				if(res != null) {
					if(res.getD().getErrorCode() == 0) {
						if(mainResponse != null) {
							// Only the round info is replaced; the round list, team and
							// combination from the first load stay as they are.
							mainResponse.getD().getResult().setRoundInfo(res.getD().getResult());
							updateTeamPlayersInAllPlayers();
							setView();
						}
					} 
					else {
						Toast.makeText(getActivity(), res.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				else {
					Toast.makeText(getActivity(), "fail to connect",
							Toast.LENGTH_LONG).show();		
				}
			}
		}
	}
	
	/**
	 * Submits the lineup. onPreExecute runs on the UI thread, so it reads the spinners and the
	 * team list there and stores captainId, viceCaptainId, the slot id list and the current round
	 * model in fields for doInBackground.
	 */
	public class DoSubmitTeam extends AsyncTask<Void, Void, Void> {
		MyTeamModel.MyTeamModelResponseByRound resultModel;
		String captainId = "";
		String viceCaptainId = "";
		String playerListCSV = "";
		RoundListModel curRoundModel = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), DoSubmitTeam.this);
			if(getView() != null) {
				Spinner spin_captain = (Spinner) getView().findViewById(R.id.spin_captain);
				Spinner spin_vice_captain = (Spinner) getView().findViewById(R.id.spin_vice_captain);
				int cSelection = spin_captain.getSelectedItemPosition();
				int vcSelection = spin_vice_captain.getSelectedItemPosition();
				if(spinCaptainAdapter != null && spinViceCaptainAdapter != null) {
					String selectedCaptainString = spinCaptainAdapter.getItem(cSelection);
					String selectedViceCaptainString = spinViceCaptainAdapter.getItem(vcSelection);
					if(selectedCaptainString != null && !selectedCaptainString.equals("")
							&& selectedViceCaptainString != null && !selectedViceCaptainString.equals("")) {
						if(mainResponse != null
								&& mainResponse.getD() != null
								&& mainResponse.getD().getResult() != null
								&& mainResponse.getD().getResult().getRoundInfo() != null) {
							
							ArrayList<PlayerModel> teamPlayers = mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer();
							
							if(teamPlayers != null) {
								for(int i = 0;i < teamPlayers.size();i++) {
									PlayerModel indexTeamPlayer = teamPlayers.get(i);
									if(indexTeamPlayer != null) {
										if(indexTeamPlayer.getPlayerName() != null) {
											// Names are matched against slots to find the ids; if
											// two slots share a name, the later one wins.
											if(indexTeamPlayer.getPlayerName().equals(selectedCaptainString)) {
												captainId = "" + indexTeamPlayer.getPlayerId();
											}
											if(indexTeamPlayer.getPlayerName().equals(selectedViceCaptainString)) {
												viceCaptainId = "" + indexTeamPlayer.getPlayerId();
											}
										}	
									}
								}
							}
						}
					}
				}
				
			}
			
			if(mainResponse != null 
					&& mainResponse.getD() != null
					&& mainResponse.getD().getResult() != null
					&& mainResponse.getD().getResult().getRoundInfo() != null) {
				ArrayList<PlayerModel> teamPlayers = mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer();
				if(teamPlayers != null) {
					// Slot ids joined in list order; for example, ids 12, 45 and 7 give "12,45,7".
					// The submit click has already ensured none of them is 0.
					for(int i = 0;i < teamPlayers.size();i++) {
						if(playerListCSV.equals("")) {
							playerListCSV =  "" + teamPlayers.get(i).getPlayerId();
						}
						else {
							playerListCSV = playerListCSV + "," +  teamPlayers.get(i).getPlayerId();
						}
					}
				}
			}
			
			// The current round's model is looked up only while edits are allowed. Without it,
			// doInBackground falls back to the current round key.
			if(mainResponse != null
					&& mainResponse.getD() != null
					&& mainResponse.getD().getResult() != null
					&& mainResponse.getD().getResult().getRoundInfo() != null
					&& mainResponse.getD().getResult().getRoundInfo().getLstTeamPlayer() != null
					&& mainResponse.getD().getResult().getRoundInfo().isAllowEdit()) {
				String curRound = mainResponse.getD().getResult().getCurrentRound();
				if(curRound != null && !curRound.equals("")) {
					ArrayList<RoundListModel> rounds = mainResponse.getD().getResult().getLstRound();
					if(rounds != null) {
						if(rounds.size() > 0) {
							for(int i = 0;i < rounds.size();i++) {
								RoundListModel round = rounds.get(i);
								if(round != null) {
									if(round.getRoundKey().equals(curRound)) {
										curRoundModel = round;
										break;
									}	
								}
							}
						}
					}
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {
				if(getView() != null) {
					UserModel model = UserModel.getUserModel(getActivity());
					if (model != null) {
						String userId = "" + model.getUserID();
						// Create mode, and the case with no round model, both send the current
						// round key; otherwise the key of the found round is sent.
						if(mainResponse.getD().getResult().isCreateTeam()) {
							resultModel = new MyTeamModel().submitSalCapTeam(
									getActivity(), userId, tournamentId, leagueId, teamId,
									leagueTypeId, mainResponse.getD().getResult().getCurrentRound(), playerListCSV, captainId, viceCaptainId, mainResponse.getD().getResult().isCreateTeam());	
						}
						else if(curRoundModel != null) {
							resultModel = new MyTeamModel().submitSalCapTeam(
									getActivity(), userId, tournamentId, leagueId, teamId,
									leagueTypeId, curRoundModel.getRoundKey(), playerListCSV, captainId, viceCaptainId, mainResponse.getD().getResult().isCreateTeam());
						}
						else {
							resultModel = new MyTeamModel().submitSalCapTeam(
									getActivity(), userId, tournamentId, leagueId, teamId,
									leagueTypeId, mainResponse.getD().getResult().getCurrentRound(), playerListCSV, captainId, viceCaptainId, mainResponse.getD().getResult().isCreateTeam());	
						}
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(DoSubmitTeam.this);
			if (getActivity() != null) {
				if(resultModel != null) {
					// The server message is always shown. Code 0 replaces the round info and
					// redraws; code -1 drops all data and reloads the whole team through
					// updateView; other codes change nothing.
					Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG)
							.show();

					if (resultModel.getD().getErrorCode() == 0) {
						mainResponse.getD().getResult().setRoundInfo(resultModel.getD().getResult());
						updateTeamPlayersInAllPlayers();
						setView();
					}
					else if (resultModel.getD().getErrorCode() == -1) {
						mainResponse = null;
						updateView();
					}
					
				}
				else {
					Toast.makeText(getActivity(), "fail to connect",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Countdown for one match row. counterPos is the match index that is also used as the row tag.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		int counterPos;
		public MyCountDownTimer(int pos, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			counterPos = pos;
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining time into whole days, hours and minutes; seconds are dropped.
			// Example: 95,400,000 ms gives 1 day, leaving 9,000,000, then 2 hours, leaving
			// 1,800,000, then 30 minutes, shown as "1d:2h:30m".
			if(timers != null) {
				if(counterPos >= 0) {
					if(horizontalViews != null
							&& counterPos < horizontalViews.size()) {
						long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
						millisUntilFinished -= TimeUnit.DAYS.toMillis(days);
						
						 long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
						 millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);
						 
						 long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
						 
						 String displayDate = days + "d:" + hours + "h:" + minutes + "m";
						updateHorizontalView(counterPos, displayDate);
					}
				}
			}
		}

		@Override
		public void onFinish() {
			// When the countdown reaches zero, the row's status reads CLOSE.
			if(timers != null) {
				if(counterPos >= 0) {
					if(horizontalViews != null
							&& counterPos < horizontalViews.size()) {
						updateHorizontalView(counterPos, "CLOSE");
					}
				}
			}
		}
    }
	
	/**
	 * Asks the server to fill the new team automatically, and sends nothing outside create mode.
	 * On success it copies the returned slots, budget left, and projected and actual totals into
	 * the current round info, keeping the pool and matches. It then marks team players in the pool
	 * and redraws. autoCompleteButtonClicked is still true at that point, so setView scrolls to
	 * the playing team.
	 */
	public class DoCreateTeamAutoComplete extends AsyncTask<Void, Void, Void> {
		private MyTeamModel.MyTeamModelResponseByRound res;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), DoCreateTeamAutoComplete.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = "" + model.getUserID();
					if(mainResponse != null
							&& mainResponse.getD() != null
							&& mainResponse.getD().getResult() != null
							&& mainResponse.getD().getResult().isCreateTeam()) {
						res = new MyTeamModel().doCreateTeamAutoComplete(
								getActivity(), userId, tournamentId, leagueId,
								leagueTypeId, teamId, mainResponse.getD().getResult().getCurrentRound());
					}
					
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(DoCreateTeamAutoComplete.this);
			if (getActivity() != null) {
				if(res != null) {
					if(res.getD().getErrorCode() == 0) {
						if(mainResponse != null) {
							mainResponse.getD().getResult().getRoundInfo().setLstTeamPlayer(res.getD().getResult().getLstTeamPlayer());
							mainResponse.getD().getResult().getRoundInfo().setBudgetLeft(res.getD().getResult().getBudgetLeft());
							mainResponse.getD().getResult().getRoundInfo().setTotalProjScore(res.getD().getResult().getTotalProjScore());
							mainResponse.getD().getResult().getRoundInfo().setTotalScore(res.getD().getResult().getTotalScore());
							
							updateTeamPlayersInAllPlayers();
							setView();
						}
					} 
					else {
						Toast.makeText(getActivity(), res.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				else {
					Toast.makeText(getActivity(), "fail to connect",
							Toast.LENGTH_LONG).show();		
				}
			}
		}
	}
}

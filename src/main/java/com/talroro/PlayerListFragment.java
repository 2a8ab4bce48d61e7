/*
 * Shows a list of players for one tournament and league, fetched by a background task and kept
 * across configuration changes by retaining the fragment instance. The server reply is held in
 * `response`. `updateTheList` builds `showingPlayerList` from it using a role filter and a
 * case-insensitive name search, then `updateListView` rebinds the status spinner, the filter
 * button and the list adapter. Header taps sort `showingPlayerList` in place. The filter button
 * starts a second task that swaps in the players for a chosen status. Typing in the search box is
 * debounced with a `Timer` whose ticks run on the UI thread, and `onStop` cancels that timer and
 * any running task.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.CustomComparator;
import com.talroro.app.PlayerModel;
import com.talroro.app.StatusModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerListFragment extends Fragment{
	/**
	 * Null until DoGetPlayerList returns. Because the instance is retained, a recreated view is
	 * rebuilt from this without fetching again. DoGetPlayerListByStatus writes a new player list
	 * and status id into it.
	 */
	private PlayerModel.PlayerListResponse response;
	private String tournamentId = null;
	private String leagueId = null;
	private PlayerListFragmentAdapter playerListAdapter = null;
	
	/**
	 * The list the adapter shows. It is set from the response after a fetch, rebuilt by
	 * updateTheList, and reordered in place by performSortAction.
	 */
	private ArrayList<PlayerModel> showingPlayerList;
	/**
	 * A value of 1 selects sort key 7 for the fan-team column and passes false to the adapter and
	 * sort icons. Any other value selects key 3, labels that column "Salary" and passes true.
	 */
	private int leagueModelId = 0;
	
	/**
	 * 0 shows every role; 1 to 4 keep only players whose type id equals the filter.
	 */
	private int selectedFilterId = 0;
	private String searchString = "";
	/**
	 * The search last applied to the list. The list is rebuilt only when searchString differs from
	 * it, so repeated ticks or resumes with the same text cost nothing.
	 */
	private String previousSearchString ="";
	private SpinnerAdapter  statusAdapter = null;
	
	// Ticks of the search debounce timer
	int counter = 0;
	/**
	 * Status id taken from the spinner when the filter button is pressed. It is sent with the
	 * request and written back into the response on success.
	 */
	private int selectedStatusId = 0;
	
	private AsyncTask<Void, Void, Void> mDoGetPlayersList;
	private AsyncTask<Void, Void, Void> mDoGetPlayerListByStatus;
	
	/**
	 * Debounce timer. Each keystroke replaces it, and onStop cancels it.
	 */
	Timer timer;
	
	/**
	 * Values go straight into fields, not an arguments bundle. They survive configuration changes
	 * only because onActivityCreated retains the instance.
	 */
	public static PlayerListFragment newInstance(String tourId,String leaguId, int leaguModelId) {
		PlayerListFragment f = new PlayerListFragment();
		f.leagueId = leaguId;
		f.tournamentId = tourId;
		f.leagueModelId = leaguModelId;
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.player_list_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Keeps the response, filters, search text and sort state on this instance when the
		// activity is recreated.
		setRetainInstance(true);
		
		hideAvailableLayout();
		
		// A retained response is rebuilt into views directly. Only a first start, or one whose
		// earlier fetch was cancelled, fetches.
		if(response == null || (mDoGetPlayersList != null && mDoGetPlayersList.isCancelled())) {
			mDoGetPlayersList = new DoGetPlayerList().execute();
		} else {
			setView();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Stops further debounce ticks from posting to the activity once it has stopped.
		if(timer != null) {
			timer.cancel();
		}
		
		// A cancelled AsyncTask does not run onPostExecute, so its progress dialog is dismissed
		// here. Tasks that are not running are left alone.
		if(mDoGetPlayersList != null && mDoGetPlayersList.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetPlayersList.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetPlayersList);
		}
		
		if(mDoGetPlayerListByStatus != null && mDoGetPlayerListByStatus.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetPlayerListByStatus.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetPlayerListByStatus); 
		}
	}
	
	@Override
	public void onResume() {
		super.onResume(); 
		// Applies a search whose debounce was cut short when onStop cancelled the timer before the
		// second tick.
		if(!previousSearchString.equals(searchString)) {
			previousSearchString = searchString;
			updateTheList();
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Any exception, for example from a missing action bar, is logged and the menu is left as
		// it is.
		try { 
			if(getActivity() != null) {
				View actionView = getActivity().getActionBar().getCustomView();
				if(actionView != null) {
					TextView tvHeaderTitle = (TextView) actionView.findViewById(R.id.tv_header_title);
					if(tvHeaderTitle != null) {
						tvHeaderTitle.setText(getActivity().getResources().getString(R.string.player_list));
					}
				}
			}
		}catch(Exception ex) {
			Logger.dump(ex);
		}
	}
	
	public void hideAvailableLayout() {
		if(getView() != null) {
			LinearLayout llAvailPlayer = (LinearLayout) getView().findViewById(R.id.ll_available_players);
			if(llAvailPlayer != null) {
				llAvailPlayer.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Wires the sort headers and role tabs, then binds the list as it stands. It calls
	 * updateListView, not updateTheList, so no filter or search is applied at this point.
	 */
	public void setView() {
		if(getView() != null) {
			LinearLayout llRankSort = (LinearLayout) getView().findViewById(R.id.ll_player_list_rank_sort);
			if(llRankSort != null) {
				llRankSort.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						performSortAction(1);
					}
				});
			}
			
			LinearLayout llNameSort = (LinearLayout) getView().findViewById(R.id.ll_player_list_name_sort);
			if(llNameSort != null) {
				llNameSort.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						performSortAction(2);
					}
				});
			}
			
			LinearLayout llFanTeamSort = (LinearLayout) getView().findViewById(R.id.ll_fan_team_sort);
			if(llFanTeamSort != null) {
				llFanTeamSort.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The fan-team column sorts by a different key depending on the league
						// model.
						if(leagueModelId == 1) {
							performSortAction(7);
						} else {
							performSortAction(3);							
						}
					}
				});
			}
			
			LinearLayout llTeamSort = (LinearLayout) getView().findViewById(R.id.ll_team_sort);
			if(llTeamSort != null) {
				llTeamSort.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						performSortAction(6);
					}
				});
			}
			
			LinearLayout llPointsSort = (LinearLayout) getView().findViewById(R.id.ll_player_list_points_sort);
			if(llPointsSort != null) {
				llPointsSort.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						performSortAction(5); 
					}
				});
			}
			
			View bench = getView().findViewById(R.id.view_availble_players);
			if(bench != null) {
				EditText et_search = (EditText)bench.findViewById(R.id.et_search_player);
				if(et_search != null) {
					// The retained text is restored before the watcher is attached, so restoring
					// it does not start a debounce.
					et_search.setText(searchString);
					et_search.addTextChangedListener(mTextWatcher);
				}
				
				RelativeLayout rl_all = (RelativeLayout)bench.findViewById(R.id.rl_all);
				if(rl_all != null) {
					rl_all.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// Each role tab only sets the filter id and rebuilds; the search text
							// is kept.
							selectedFilterId = 0;
							updateTheList();
						}
					});
				}
				
				RelativeLayout rl_bat = (RelativeLayout)bench.findViewById(R.id.rl_bat);
				if(rl_bat != null) {
					rl_bat.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							selectedFilterId = 1;
							updateTheList();
						}
					});
				}
				
				RelativeLayout rl_bowl = (RelativeLayout)bench.findViewById(R.id.rl_bowl);
				if(rl_bowl != null) {
					rl_bowl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							selectedFilterId = 2;
							updateTheList();
						}
					});
				}
				
				RelativeLayout rl_ar = (RelativeLayout)bench.findViewById(R.id.rl_ar);
				if(rl_ar != null) {
					rl_ar.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							selectedFilterId = 3;
							updateTheList();
						}
					});
				}
				
				RelativeLayout rl_wk = (RelativeLayout)bench.findViewById(R.id.rl_wk);
				if(rl_wk != null) {
					rl_wk.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							selectedFilterId = 4;
							updateTheList();
						}
					});
				}
			}
			
			updateListView();
		}
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				searchString = s.toString();
				
				if(timer != null) {
					timer.cancel();
				}
				
				// Debounce: refresh the list on the second tick (about 500 ms after the last keystroke)
				timer =  new Timer();
				// Timing example: a tick at 0 ms makes counter 1, and a tick at 500 ms makes it 2,
				// which applies the search and stops the timer. A keystroke at 300 ms cancels this
				// timer and resets the counter, so the search runs at about 800 ms instead.
				counter = 0;
				timer.scheduleAtFixedRate(new TimerTask() {
					
					@Override
					public void run() {
						try {
						// While the fragment is hidden or detached, ticks do nothing and the
						// counter does not move.
						if(isVisible() && isAdded()) {
							getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// The counter and the search comparison change only on the UI
									// thread, so they are not shared with the timer thread.
									counter++;
									if(counter == 2) {
										if(!previousSearchString.equals(searchString)) {
											previousSearchString = searchString;
											updateTheList();
										}
										timer.cancel();
									}
								}
							});
						}
						}catch(Exception ex) {
							Logger.dump(ex);
						}
					}
				}, 0, 500);
				
			} catch(Exception ex) {
				Logger.dump(ex);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	private int SORT_BY;
	/**
	 * SORT_BY is the current sort key, with 0 before any tap, and SORT_ORDER is 0 or 1. Example:
	 * tapping rank twice gives (1,0) then (1,1); tapping name next gives (2,0).
	 */
	private int SORT_ORDER;
	
	public void performSortAction(int curSortAction) {
		
		if(SORT_BY == curSortAction) {
			if(SORT_ORDER == 0) {
				SORT_ORDER = 1; 
			} else {
				SORT_ORDER = 0;
			}
		} else {
			SORT_ORDER = 0;
			SORT_BY = curSortAction;
		}
		
		try {
			// If no list has loaded yet, showingPlayerList is null and sort throws. The catch
			// below logs it and the view stays unchanged.
			Collections.sort(showingPlayerList, new CustomComparator(SORT_BY, SORT_ORDER));
			// The flag follows the same leagueModelId rule as the adapter, so the icons match the
			// columns shown.
			if(leagueModelId == 1) {
				MyTeamSalaryCapFragment.updateSortIcons(getView(), SORT_BY, SORT_ORDER, false);
			} else {
				MyTeamSalaryCapFragment.updateSortIcons(getView(), SORT_BY, SORT_ORDER, true);
			}
			
			updateListView();
			
		} catch(Exception ex) {
			Logger.dump(ex);
		}
	}
	
	/**
	 * Rebuilds the spinner, filter button and adapter on every call. Callers change
	 * showingPlayerList or sort state first, then call this to redraw.
	 */
	public void updateListView() {
		if(getView() != null) {
			Spinner spinStatus = (Spinner) getView().findViewById(R.id.spin_status);
			if(spinStatus != null) {
				
				ArrayList<String> statusArray = new ArrayList<String>();
				int selectedIndex = 0;
				// Null status entries are skipped. selectedIndex stays 0 when no entry matches the
				// response's status id.
				if(this.response != null && this.response.getD() != null && this.response.getD().getPlayerListWrapperModel() != null && this.response.getD().getPlayerListWrapperModel().getLstStatus() != null) {
					for(int i = 0; i < this.response.getD().getPlayerListWrapperModel().getLstStatus().size(); i++) {
						StatusModel indexStaus = this.response.getD().getPlayerListWrapperModel().getLstStatus().get(i);
						if(indexStaus != null) {
							if(indexStaus.getStatusId() == this.response.getD().getPlayerListWrapperModel().getStatusId()) {
								selectedIndex = i;
							}
							statusArray.add(indexStaus.getStatus());
						}
					}
				}
				
				statusAdapter = new SpinnerAdapter(getActivity(), statusArray, 1);
				spinStatus.setAdapter(statusAdapter);
				spinStatus.setSelection(selectedIndex);
				
			}
			
			Button btnFilter = (Button) getView().findViewById(R.id.btn_filter);
			if(btnFilter != null) {
				btnFilter.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(getView() != null) {
							Spinner spinStatus = (Spinner) getView().findViewById(R.id.spin_status);
							if(spinStatus != null) {
								int position = spinStatus.getSelectedItemPosition();
								// The spinner position is mapped back to lstStatus by index. It is
								// bounds-checked because the list can change between binding and
								// the click.
								if(PlayerListFragment.this.response != null && PlayerListFragment.this.response.getD() != null && PlayerListFragment.this.response.getD().getPlayerListWrapperModel() != null && PlayerListFragment.this.response.getD().getPlayerListWrapperModel().getLstStatus() != null && position >= 0 && position < response.getD().getPlayerListWrapperModel().getLstStatus().size()) {
									StatusModel selectedStatus = response.getD().getPlayerListWrapperModel().getLstStatus().get(position);
									if(selectedStatus != null) {
										selectedStatusId = selectedStatus.getStatusId();
										mDoGetPlayerListByStatus = new DoGetPlayerListByStatus().execute();
									}
								}
							}
						}
					}
				});
			}
			
			ListView lvPlayers = (ListView) getView().findViewById(R.id.lv_players);
			// A new adapter is built over showingPlayerList each time, so the list reflects the
			// latest filtering or sort order.
			if(lvPlayers != null && response != null && response.getD() != null && response.getD().getPlayerListWrapperModel() != null) {
				
				if(leagueModelId == 1) {
					playerListAdapter = new PlayerListFragmentAdapter(getActivity(), PlayerListFragment.this, showingPlayerList , false);
				} else {
					TextView tvFanTeam = (TextView) getView().findViewById(R.id.tv_header_fan_team);
					if(tvFanTeam != null) {
						tvFanTeam.setText("Salary");
					}
					playerListAdapter = new PlayerListFragmentAdapter(getActivity(), PlayerListFragment.this, showingPlayerList , true);
				}
				lvPlayers.setAdapter(playerListAdapter);
			}
		}
	}
	
	/**
	 * Builds a new list from the full response on each call, so filters never compound. Example:
	 * filter 2 with search "an" keeps players of type 2 whose lowercased name contains "an".
	 */
	public void updateTheList() {
		if(getView() != null && getActivity() != null) { 
			MyTeamFragment.updateTheView(getActivity(), getView(), selectedFilterId);
			
			showingPlayerList = new ArrayList<PlayerModel>();
			
			if(response != null && response.getD() != null && response.getD().getPlayerListWrapperModel() != null && response.getD().getPlayerListWrapperModel().getLstPlayer() != null) {
				for(int i=0; i < response.getD().getPlayerListWrapperModel().getLstPlayer().size(); i++) {
					PlayerModel player = response.getD().getPlayerListWrapperModel().getLstPlayer().get(i);
					if(player != null) {
						boolean addPlayer = true;
						boolean searchPlayer = true;
						
						// An empty or null search turns off name matching, leaving only the role
						// filter.
						if(searchString == null || searchString.equals("")) {
							searchPlayer = false;
						}
						
						if(selectedFilterId != 0 ) {
							if(selectedFilterId == 1) {
								if(player.getPlayerTypeId() != 1) {
									addPlayer = false;
								}
							} else if(selectedFilterId == 2) {
								if(player.getPlayerTypeId() != 2) {
									addPlayer = false;
								}
							} else if(selectedFilterId == 3) {
								if(player.getPlayerTypeId() != 3) {
									addPlayer = false;
								}
							} else if(selectedFilterId == 4) {
								if(player.getPlayerTypeId() != 4) {
									addPlayer = false;
								}
							}
						}
						
						if(searchPlayer) {
							if(!player.getPlayerName().toLowerCase().contains(searchString.toLowerCase())) {
								addPlayer = false;
							}
						}
						
						if(addPlayer) {
							showingPlayerList.add(player);
						}
					}
				}
			}
			updateListView();
		}
	}
	
	/**
	 * If the response's error code equals ERROR_CODE_HANDLE_MESSAGE, it hides the main content and
	 * fills the empty view from the response's title, message and action. Otherwise it shows the
	 * main content.
	 */
	public void setEmptyViewIfNeeded() {
		if(getView() != null && getActivity() != null) {
			LinearLayout llEmptyView = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
			if(llEmptyView != null && response != null && response.getD() != null) {
				if(response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
					llEmptyView.setVisibility(View.VISIBLE);
					LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
					if(llMainContent != null) {
						llMainContent.setVisibility(View.GONE);
					}
					
					UIUtils.setInnerEmptyView(getActivity(), llEmptyView, response.getD().getMessageTitle(), response.getD().getMessage(), response.getD().getActionId(), response.getD().getActionText());

				} else {
					llEmptyView.setVisibility(View.GONE);
					LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
					if(llMainContent != null) {
						llMainContent.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Fetches the players for selectedStatusId. On success it merges them into the retained
	 * response, so later filtering, searching and rebinding use the new list.
	 */
	public class DoGetPlayerListByStatus extends AsyncTask<Void, Void, Void> {
		/**
		 * Kept apart from response so a failed request leaves the shown data as it was.
		 */
		PlayerModel.PlayerListByStatusResponse tempResponse;
		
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
					// With no stored user model, no request is made and tempResponse stays null,
					// which shows "fail to connect".
					String userId = model.getUserID()+""; 
					tempResponse = new PlayerModel().getPlayerListByStatus(getActivity(),userId,tournamentId,leagueId, selectedStatusId+"");
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this); 
			if(getActivity() != null) {
				if(tempResponse != null) {
					// Error code 0 takes the success path; any other code shows the server's
					// message and leaves the list untouched.
					if(tempResponse.getD().getErrorCode() == 0) {
						if(response != null && response.getD() != null && response.getD().getPlayerListWrapperModel() != null){
							response.getD().getPlayerListWrapperModel().setLstPlayer(tempResponse.getD().getPlayerList());
							response.getD().getPlayerListWrapperModel().setStatusId(selectedStatusId);
							// If a view exists, updateTheList replaces this at once with a
							// filtered list. Without a view, this unfiltered list stays.
							showingPlayerList = response.getD().getPlayerListWrapperModel().getLstPlayer();
						}
						updateTheList();
					} else {
						Toast.makeText(getActivity(),tempResponse.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Runs the initial fetch. The result goes straight into response on the background thread and
	 * is read in onPostExecute on the UI thread.
	 */
	public class DoGetPlayerList extends AsyncTask<Void, Void, Void> {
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
					String userId = model.getUserID()+""; 
					response = new PlayerModel().getPlayerList(getActivity(),userId,tournamentId,leagueId);
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this); 
			if(getActivity() != null) {
				if(response != null) {
					if(response.getD().getErrorCode() == 0) {
						// Cleared first so that a reply with no wrapper leaves no list from an
						// earlier fetch.
						showingPlayerList = null;
						if(response.getD().getPlayerListWrapperModel() != null) {
							showingPlayerList = response.getD().getPlayerListWrapperModel().getLstPlayer();
						}
						// setView binds the fetched list unfiltered, even if a search string was
						// retained.
						setView();
					} else {
						Toast.makeText(getActivity(),response.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}

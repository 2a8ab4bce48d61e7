/*
 * Shows a pre-draft screen built from one PreDraftModel held in response: a header with the chosen
 * player's photo, team and stat rows, then a sortable, filterable, searchable list of player rows.
 * The model either arrives through newInstance or is fetched by DoGetPreDraftInfo. Each later
 * change runs on an AsyncTask whose onPostExecute replaces or patches response and calls setView:
 * ranking edits go through DoChangePreDraftPlayer and stat lookups through DoGetPlayerState. List
 * rows are tagged by list index, and sorting, filtering and search reuse those rows in place by
 * rebinding data and toggling visibility. updatePlayerWithTagAndAction and updatePlayerState take
 * tags in the same preDraft_ plus index form that addPreDraftPlayers hands to
 * ClaimedPlayersFragment.setDataInSubView, and turn them back into list positions.
 */
package com.talroro;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.CustomComparator;
import com.talroro.app.PlayerModel;
import com.talroro.app.PlayerStatModel;
import com.talroro.app.PreDraftModel;
import com.talroro.app.StateModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds all the screen state. Only the three doInBackground bodies and the timer task run off the
 * UI thread, and whatever they change on screen goes through onPostExecute or runOnUiThread.
 */
public class PreDraftFragment extends DialogFragment {

	/**
	 * Running tasks are kept so that onStop can cancel them and close their progress dialogs.
	 */
	private AsyncTask<Void, Void, Void> mDoPreDraft;
	public AsyncTask<Void, Void, Void> mDoPreDraftPlayer;	
	private AsyncTask<Void, Void, Void> mDoGetPlayerState;

	/**
	 * The single source for the header and the list; null until supplied by newInstance or a
	 * successful fetch, and replaced wholesale after each ranking change.
	 */
	private PreDraftModel response;

	/**
	 * Request parameters for DoChangePreDraftPlayer, filled by updatePlayerWithTagAndAction on the
	 * UI thread just before the task starts and read on its background thread.
	 */
	public PlayerModel selectedPlayer = null;
	public String selectedCommand = null;
	public int selectedPOS = 0;
	public int selectedOrdrNo = 0;

	private String tournamentId, teamId, leagueId;
	/**
	 * SORT_BY is the key code passed to CustomComparator: 0 after setView, or 1, 2 or 8 from the
	 * header taps. SORT_ORDER flips between 0 and 1 on repeated taps of the same header.
	 */
	private int SORT_BY, SORT_ORDER;
	/**
	 * 0 shows all players; 1 to 4 keep only players whose type id equals this value.
	 */
	private int selectedFilterId = 0;
	/**
	 * searchString is the live text of the search field, and previousSearchString is the text the
	 * list was last filtered with, so an unchanged value skips a redraw.
	 */
	private String searchString = "";
	private String previousSearchString = "";
	/**
	 * Debounce timer for the search field; counter counts its ticks since the last keystroke.
	 */
	Timer timer;
	int counter = 0;
	/**
	 * Index of the row currently highlighted as the header player, and of the row whose stats are
	 * being fetched; both are -1 when unset.
	 */
	int selectedPlayerIndex = -1;
	int curPlayerIndex = -1;
	private View curPlayerView;

	/**
	 * Public no-argument constructor, which the framework needs in order to recreate the fragment.
	 */
	public PreDraftFragment(){
	}

	/**
	 * Stores the ids in plain fields that every background request sends; the list itself is
	 * fetched once the activity is created.
	 */
	public static PreDraftFragment newInstance(String tournamentId,String leagueId,String teamId) {
		PreDraftFragment fragment = new PreDraftFragment();
		fragment.tournamentId = tournamentId;
		fragment.leagueId = leagueId;
		fragment.teamId = teamId;
		return fragment;
	}

	/**
	 * Same as above but with a model that is already loaded, which onActivityCreated renders
	 * without fetching.
	 */
	public static PreDraftFragment newInstance(String tournamentId,String leagueId,String teamId,PreDraftModel response) {
		PreDraftFragment fragment = new PreDraftFragment();
		fragment.tournamentId = tournamentId;
		fragment.leagueId = leagueId;
		fragment.teamId = teamId;
		fragment.response = response;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pre_draft_view, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Opting into the options menu makes onPrepareOptionsMenu run, and that re-applies the
		// action bar title and icon.
		setHasOptionsMenu(true);
		// With no model, the fetch task builds the view on success; with one, the full view
		// including the list is built right away.
		if(response == null){
			mDoPreDraft = new DoGetPreDraftInfo().execute();
		}else{
			setView(false);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Each task is cancelled only while it is running; a finished task has already closed its
		// own dialog in onPostExecute.
		if(mDoPreDraft != null && mDoPreDraft.getStatus() == AsyncTask.Status.RUNNING){
			mDoPreDraft.cancel(true);
			UIUtils.hideProgressDialogBox(mDoPreDraft);
		}
		if(mDoGetPlayerState != null && mDoGetPlayerState.getStatus() == AsyncTask.Status.RUNNING){
			mDoGetPlayerState.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetPlayerState);
		}
		if(mDoPreDraftPlayer != null && mDoPreDraftPlayer.getStatus() == AsyncTask.Status.RUNNING){
			mDoPreDraftPlayer.cancel(true);
			UIUtils.hideProgressDialogBox(mDoPreDraftPlayer);
		}
		// Stops any pending search debounce so it cannot touch the list after the fragment stops.
		if(timer != null){
			timer.cancel();
		}
		// The info icon sits in the shared action bar view, so it is hidden again when this screen
		// stops; any failure reaching the action bar is ignored.
		try{
			if(getActivity() != null){
				View customView = getActivity().getActionBar().getCustomView();
				if(customView != null){
					customView.findViewById(R.id.iv_i_note).setVisibility(View.GONE);
				}
			}
		}catch(Exception ex){
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		setCustomView();
	}

	@Override
	public void onResume() {
		super.onResume();
		setCustomView();
		// Applies a search whose debounce never reached the list, for instance because the timer
		// was cancelled in onStop, by rebinding the existing rows.
		if(response != null && !previousSearchString.equals(searchString)){
			previousSearchString = searchString;
			updateTheList(false);
		}
	}

	/**
	 * Sets the action bar title and shows the info icon. The click handler reads response at tap
	 * time, so it opens the note URL of whatever model is current then.
	 */
	public void setCustomView(){
		try{
			if(getActivity() != null){
				View customView = getActivity().getActionBar().getCustomView();
				if(customView != null){
					TextView title = (TextView)customView.findViewById(R.id.tv_header_title);
					if(title != null){
						title.setText(getActivity().getResources().getString(R.string.pre_draft_pager_title));
					}
					ImageView iv_i_note = (ImageView)customView.findViewById(R.id.iv_i_note);
					if(iv_i_note != null){
						iv_i_note.setVisibility(View.VISIBLE);
						iv_i_note.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(getActivity() != null && response != null && response.getINoteURL() != null){
									UIUtils.setPlayerProfilePage(getActivity(), response.getINoteURL());
								}
							}
						});
					}
				}
			}
		}catch(Exception ex){
		}
	}

	/**
	 * With updateOnlyStates true, only the header is redrawn: photo, names and stat rows. With
	 * false, the sort key is also reset to 0, every list row is re-inflated, and the sort, search
	 * and filter listeners are attached again.
	 */
	public void setView(boolean updateOnlyStates){
		if(getView() == null || getActivity() == null)return;
		ScrollView scroll = (ScrollView)getView().findViewById(R.id.scroll_main);
		if(scroll != null){
			// Touching the scroll area dismisses the keyboard and unfocuses the search field;
			// returning false lets the ScrollView still scroll.
			scroll.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					//hide the soft keyboard
					if(getActivity() != null && getView() != null){
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
						EditText etSearch = (EditText)getView().findViewById(R.id.et_search_player);
						if(etSearch != null){
							etSearch.clearFocus();
						}
					}
					return false;
				}
			});
		}

		// Switches the layout from the available-players panel to the main panel.
		getView().findViewById(R.id.ll_available_players).setVisibility(View.GONE);
		getView().findViewById(R.id.ll_main).setVisibility(View.VISIBLE);
		if(this.response != null){
			PlayerStatModel statModel = this.response.getPlayerStat();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			if(statModel != null){
				ImageView iv_player = (ImageView)getView().findViewById(R.id.iv_player);
				if(iv_player != null){
					ImageLoader lazyLoader = ImageLoader.getInstance();
					lazyLoader.displayImage(statModel.getPlayerImage(), iv_player, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
				}
				ImageView iv_type = (ImageView)getView().findViewById(R.id.iv_type);
				if(iv_type != null){
					ImageLoader lazyLoader = ImageLoader.getInstance();
					lazyLoader.displayImage(statModel.getPlayerTypeImage(), iv_type, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
				}
				TextView tv_player = (TextView)getView().findViewById(R.id.tv_player_name);
				if(tv_player != null){
					tv_player.setText(statModel.getPlayerName());
				}
				TextView tv_team_name = (TextView)getView().findViewById(R.id.tv_team_name);
				if(tv_team_name != null){
					tv_team_name.setText(statModel.getTeamName());
				}

				LinearLayout content = (LinearLayout)getView().findViewById(R.id.ll_state_content);
				// Stat rows are rebuilt from scratch, one per StateModel, and index i sets the
				// stripe colour in setDataToRowView.
				content.removeAllViews();

				ArrayList<StateModel> states = statModel.getLstState();
				if(states != null){
					for(int i=0; i<states.size(); i++){
						View rowView = inflater.inflate(R.layout.pre_draft_state_row_view, null);
						setDataToRowView(rowView, states.get(i), i);
						content.addView(rowView);
					}
				}
			}
			if(!updateOnlyStates){
				// 0 matches none of the codes 1, 2 or 8, so the next header tap always selects its
				// key with SORT_ORDER 0.
				SORT_BY = 0;
				MyTeamSalaryCapFragment.updateSortIcons(getView(),SORT_BY, SORT_ORDER,false);
				updateTheList(true);
				searchViewUpdate();
			}
		}
	}

	/**
	 * Posting to a Handler defers the scroll to a later pass of the main loop, after the focus
	 * change in progress. It then scrolls the main view down by the height of the header block.
	 */
	private final void focusOnView(){
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				if(getActivity() != null && getView() != null){
					EditText et_search = (EditText)getView().findViewById(R.id.et_search_player);
					ScrollView scroll_main = (ScrollView)getView().findViewById(R.id.scroll_main);
					LinearLayout ll_content = (LinearLayout)getView().findViewById(R.id.ll_header_main);

					if(et_search != null && scroll_main != null && ll_content != null){
						scroll_main.smoothScrollTo(0, ll_content.getHeight());
					}
				}
			}
		});
	}

	/**
	 * Wires the sort headers, the search field and the five filter tabs to handlers that change
	 * fields and then call performSortAction or updateTheList.
	 */
	public void searchViewUpdate(){
		if(getView() != null){
			LinearLayout llRankSort = (LinearLayout)getView().findViewById(R.id.ll_pre_draft_rank_sort);
			if(llRankSort != null){
				llRankSort.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						performSortAction(1);
					}
				});
			}

			LinearLayout llNameSort = (LinearLayout)getView().findViewById(R.id.ll_pre_draft_name_sort);
			if(llNameSort != null){
				llNameSort.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						performSortAction(2);
					}
				});
			}

			LinearLayout llPrioritySort = (LinearLayout)getView().findViewById(R.id.ll_priority_sort);
			if(llPrioritySort != null){
				llPrioritySort.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						performSortAction(8);
					}
				});
			}

			EditText et_search = (EditText)getView().findViewById(R.id.et_search_player);
			if(et_search != null){
				// The text is restored before the watcher is attached, so this restore does not
				// start a search.
				et_search.setText(searchString);
				et_search.setTag("_search");
				et_search.addTextChangedListener(mTextWatcher);
				// Gaining focus scrolls the view so that the area below the header comes into
				// view.
				et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus && getView() != null){
							focusOnView();
						}
					}
				});
			}

			RelativeLayout rl_all = (RelativeLayout)getView().findViewById(R.id.rl_all);
			if(rl_all != null){
				rl_all.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Filter taps only change selectedFilterId and re-filter the existing rows
						// in place.
						selectedFilterId = 0;
						updateTheList(false);
					}
				});
			}
			RelativeLayout rl_bat = (RelativeLayout)getView().findViewById(R.id.rl_bat);
			if(rl_bat != null){
				rl_bat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedFilterId = 1;
						updateTheList(false);
					}
				});
			}

			RelativeLayout rl_bowl = (RelativeLayout)getView().findViewById(R.id.rl_bowl);
			if(rl_bowl != null){
				rl_bowl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedFilterId = 2;
						updateTheList(false);
					}
				});
			}

			RelativeLayout rl_ar = (RelativeLayout)getView().findViewById(R.id.rl_ar);
			if(rl_ar != null){
				rl_ar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedFilterId = 3;
						updateTheList(false);
					}
				});
			}

			RelativeLayout rl_wk = (RelativeLayout)getView().findViewById(R.id.rl_wk);
			if(rl_wk != null){
				rl_wk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedFilterId = 4;
						updateTheList(false);
					}
				});
			}
		}
	}

	/**
	 * Tapping the current key flips SORT_ORDER; tapping another key selects it with order 0.
	 * Example: with SORT_BY 1 and order 0, a rank tap gives order 1, and a name tap then gives
	 * SORT_BY 2 with order 0. The model list is sorted in place, and the existing row at each
	 * index is rebound to the player now there. An exception, such as from a null response, is
	 * logged rather than thrown.
	 */
	public void performSortAction(int curSortAction){
		if(SORT_BY == curSortAction){
			if(SORT_ORDER == 0){
				SORT_ORDER = 1;
			}else{
				SORT_ORDER = 0;
			}
		}else{
			SORT_ORDER = 0;
			SORT_BY = curSortAction;
		}
		try {
			Collections.sort(response.getLstPlayer(), new CustomComparator(SORT_BY,SORT_ORDER));
			MyTeamSalaryCapFragment.updateSortIcons(getView(), SORT_BY, SORT_ORDER,false);
			updateTheList(false);
		} catch (Exception e) {
			Logger.dump(e);
		}
	}

	/**
	 * With createNewViews true, the container is cleared and fresh rows are inflated. With false,
	 * the rows already tagged by index are reused, and rows missing from the container are
	 * skipped. MyTeamFragment.updateTheView receives the current filter id first.
	 */
	public void updateTheList(boolean createNewViews){
		if(getView() == null || getActivity() == null)return;
		MyTeamFragment.updateTheView(getActivity(), getView(), selectedFilterId);

		ArrayList<PlayerModel> players = this.response.getLstPlayer();
		LinearLayout filterLayout = (LinearLayout)getView().findViewById(R.id.ll_filter_content); 
		if(filterLayout != null){

			if(createNewViews){
				filterLayout.removeAllViews();
			}
			// The container keeps a minimum height of 400 dp however many rows stay visible.
			filterLayout.setMinimumHeight(UIUtils.dpToPx(getActivity(),400));
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			addPreDraftPlayers(players,inflater,filterLayout,createNewViews);
		}
	}

	/**
	 * Every player gets a row, hidden ones included, so the tag preDraftRow_ plus i always
	 * addresses list index i; filter and search only toggle visibility.
	 */
	public void addPreDraftPlayers(ArrayList<PlayerModel> players,
			LayoutInflater inflater,LinearLayout ll_content,
			boolean createNewViews){
		if(players == null || ll_content == null)return;

		int addedCount = 0;
		// The count returned here is passed into every row binding, along with the min and max
		// order numbers.
		int totalPriorityRecords = ClaimedPlayersFragment.updateHavingPrioritesPlayers(players);
		for(int i=0; i<players.size(); i++){
			String tag = PRE_DRAFT_ROW_SUFFIX+i;
			View rowView = null; 
			if(createNewViews){
				rowView = inflater.inflate(R.layout.claimed_player_row_view, null);
				rowView.setTag(tag);
				ll_content.addView(rowView);
			}else{
				rowView = ll_content.findViewWithTag(tag);
			}

			if(rowView != null){
				boolean addPlayer = true;
				boolean searchPlayer = true;
				boolean isPlayersSelected = false;

				// A null or empty search string turns name matching off entirely.
				if(searchString == null || searchString.equals("")){
					searchPlayer = false;
				}

				PlayerModel player = players.get(i);
				if(player != null){
					// Filter ids 1 to 4 are compared directly with the player type id; any other
					// non-zero id keeps every player.
					if(selectedFilterId != 0){
						if(selectedFilterId ==1 ){
							if(player.getPlayerTypeId() != 1)addPlayer = false;
						}else if(selectedFilterId == 2){
							if(player.getPlayerTypeId() != 2)addPlayer = false;
						}else if(selectedFilterId == 3){
							if(player.getPlayerTypeId() != 3)addPlayer = false;
						}else if(selectedFilterId == 4){
							if(player.getPlayerTypeId() != 4)addPlayer = false;
						}
					}

					if(searchPlayer){
						// Search is a case-insensitive substring match: typing "an" keeps any name
						// containing "An" anywhere.
						if(!player.getPlayerName().toLowerCase().contains(searchString.toLowerCase())){
							addPlayer = false;
						}
					}
					ClaimedPlayersFragment.setDataInSubView(this, rowView, player, i, totalPriorityRecords, false, PRE_DRAFT_SUFFIX+i, response.isAllowEdit(), minOrderNo, maxOrderNo);

					if(this.response != null && this.response.getPlayerStat() != null){
						// The player id must be above 0, so a header stat with id 0 never
						// highlights a row; the matching index becomes selectedPlayerIndex.
						if(this.response.getPlayerStat().getPlayerId() > 0 && (this.response.getPlayerStat().getPlayerId() == player.getPlayerId())){
							isPlayersSelected = true;
							selectedPlayerIndex = i;
						}
					}
				}
				// Colour priority runs header player first, then locked, then stripes. addedCount
				// counts only the rows shown so far, so stripes alternate among visible rows. For
				// example, with rows 0 and 2 shown and row 1 hidden, row 2 sees addedCount 1 and
				// gets the odd colour.
				if(isPlayersSelected){
					setPreDraftSelectedColorOfPlayerRowView(getActivity(),rowView);
				}else if(player != null && player.getIsLocked() == 1){
					MyTeamFragment.setLockedColorOfPlayerRowView(getActivity(),rowView,false,i);
				}else if(addedCount%2 == 0){
					MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(),rowView,false,0);
				}else{
					MyTeamFragment.setOddColorOfPlayerRowView(getActivity(),rowView,false,0);
				}

				if(addPlayer){
					rowView.setVisibility(View.VISIBLE);
					// Reused rows are invalidated and laid out again because their content changed
					// without being re-added.
					if(!createNewViews){
						rowView.invalidate();
						rowView.requestLayout();
					}
					addedCount++;	
				}else{
					rowView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Paints each cell of a row in the pre-draft selection colours, with one colour for the rank
	 * cell, one for the name-area cells and one for the rest; cells absent from the layout are
	 * skipped.
	 */
	public void setPreDraftSelectedColorOfPlayerRowView(FragmentActivity activity,View rowView){
		if(rowView == null || activity == null)return;

		TextView tv_rank = (TextView)rowView.findViewById(R.id.tv_rank);
		LinearLayout ll_location = (LinearLayout)rowView.findViewById(R.id.ll_location);
		TextView opp = (TextView)rowView.findViewById(R.id.tv_oppo);
		TextView actual = (TextView)rowView.findViewById(R.id.tv_actual);
		TextView r3 = (TextView)rowView.findViewById(R.id.tv_r3);
		TextView proj = (TextView)rowView.findViewById(R.id.tv_proj);
		ImageView iv_exchange = (ImageView)rowView.findViewById(R.id.iv_exchange);
		ImageView iv_type= (ImageView)rowView.findViewById(R.id.iv_type);
		TextView points = (TextView)rowView.findViewById(R.id.tv_points);
		TextView priority = (TextView)rowView.findViewById(R.id.tv_priority);
		LinearLayout ll_change_priority = (LinearLayout)rowView.findViewById(R.id.ll_arrows);
		TextView tv_draft_time = (TextView)rowView.findViewById(R.id.tv_draft_time);
		TextView tv_claimed_by = (TextView)rowView.findViewById(R.id.tv_claimed_by);
		LinearLayout ll_ordrNo = (LinearLayout)rowView.findViewById(R.id.ll_ordrno);
		TextView tv_points = (TextView)rowView.findViewById(R.id.tv_player_points);
		TextView tv_sal = (TextView)rowView.findViewById(R.id.tv_sal);

		if(tv_rank != null){
			tv_rank.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_rank_color));
		}

		if(iv_exchange != null){
			iv_exchange.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_name_color));
		}
		if(iv_type != null){
			iv_type.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_name_color));
		}
		if(ll_location != null){
			ll_location.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_name_color));
		}
		if(opp != null){
			opp.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(actual != null){
			actual.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(r3 != null){
			r3.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(proj != null){
			proj.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(points != null){
			points.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(priority != null){
			priority.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(ll_change_priority != null){
			ll_change_priority.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(tv_draft_time != null){
			tv_draft_time.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(tv_claimed_by != null){
			tv_claimed_by.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(ll_ordrNo != null){
			ll_ordrNo.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(tv_points != null){
			tv_points.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
		if(tv_sal != null){
			tv_sal.setBackgroundColor(UIUtils.getColor(activity, R.color.predraft_selected_other_color));
		}
	}

	/**
	 * Counts the visible rows tagged before index, matching the addedCount that addPreDraftPlayers
	 * used for its stripe. For example, with rows 0 and 1 visible and row 2 hidden, index 3 gives
	 * 2, the even colour. Call it only while getView() is non-null.
	 */
	private int visiblePosition(int index){
		int pos = 0;
		for(int j=0; j<index; j++){
			View row = getView().findViewWithTag(PRE_DRAFT_ROW_SUFFIX+j);
			if(row != null && row.getVisibility() == View.VISIBLE)pos++;
		}
		return pos;
	}

	/**
	 * Fills one stat row from a StateModel, turning numbers into text by string concatenation, and
	 * stripes it by pos: an even pos uses the light colour set and an odd pos the darker one.
	 */
	public static void setDataToRowView(View rowView,StateModel state,int pos){
		if(rowView == null || state == null)return;
		TextView match_name = (TextView)rowView.findViewById(R.id.tv_rank);
		if(match_name != null){
			match_name.setText(state.getStatType());
		}
		TextView match_count = (TextView)rowView.findViewById(R.id.tv_matches);
		if(match_count != null){
			match_count.setText(""+state.getMatches());
		}
		TextView tv_runs = (TextView)rowView.findViewById(R.id.tv_runs);
		if(tv_runs != null){
			tv_runs.setText(""+state.getBat_Runs());
		}
		TextView tv_batting_avg = (TextView)rowView.findViewById(R.id.tv_batting_avg);
		if(tv_batting_avg != null){
			tv_batting_avg.setText(""+state.getBat_Avg());
		}

		TextView tv_strike = (TextView)rowView.findViewById(R.id.tv_strike);
		if(tv_strike != null){
			tv_strike.setText(""+state.getBat_Strike());
		}
		TextView tv_wickets = (TextView)rowView.findViewById(R.id.tv_wicket);
		if(tv_wickets != null){
			tv_wickets.setText(""+state.getBowl_Wicket());
		}

		TextView tv_bowling_avg = (TextView)rowView.findViewById(R.id.tv_bowling_avg);	
		if(tv_bowling_avg != null){
			tv_bowling_avg.setText(""+state.getBowl_Avg());
		}
		TextView tv_eco = (TextView)rowView.findViewById(R.id.tv_eco);
		if(tv_eco != null){
			tv_eco.setText(""+state.getBowl_Eco());
		}
		TextView tv_ct = (TextView)rowView.findViewById(R.id.tv_ct);
		if(tv_ct != null){
			tv_ct.setText(""+state.getCatches());
		}

		TextView tv_st = (TextView)rowView.findViewById(R.id.tv_st);
		if(tv_st != null){
			tv_st.setText(""+state.getStumping());
		}
		LinearLayout ll_fielding = (LinearLayout)rowView.findViewById(R.id.ll_fielding);
		LinearLayout ll_batting = (LinearLayout)rowView.findViewById(R.id.ll_batting);
		LinearLayout ll_bowling = (LinearLayout)rowView.findViewById(R.id.ll_bowling);
		if(pos % 2 == 0){
			match_name.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_rank_light_color));
			match_count.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_team_name_light_color));

			ll_fielding.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_points_light_color));
			ll_batting.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_points_light_color));
			ll_bowling.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_points_light_color));
		}else{
			match_name.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_rank_color));
			match_count.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_points_light_color));

			ll_fielding.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_points_color));
			ll_batting.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_points_color));
			ll_bowling.setBackgroundColor(UIUtils.getColor(rowView.getContext(), R.color.team_list_row_points_color));
		}
	}

	/**
	 * PRE_DRAFT_SUFFIX prefixes the widget tags handed to row binding and parsed back by the
	 * update methods; PRE_DRAFT_ROW_SUFFIX prefixes whole rows in the list container.
	 */
	private final String PRE_DRAFT_SUFFIX = "preDraft_";
	private final String PRE_DRAFT_ROW_SUFFIX = "preDraftRow_";
	/**
	 * Smallest and largest positive order number in the list, or -1 when no player has one.
	 */
	private int minOrderNo = -1, maxOrderNo = -1;
	/**
	 * Only order numbers above 0 count, since 0 is what updatePlayerWithTagAndAction treats as not
	 * yet added. Example: order numbers 0, 3, 1 and 5 give min 1 and max 5, while all zeros leave
	 * both at -1. A failure from a null response or list is swallowed and also leaves -1.
	 */
	public void updateMinMaxOrderNo(){
		minOrderNo = maxOrderNo = -1;
		try{
			for(int i=0; i< response.getLstPlayer().size(); i++){
				PlayerModel indexPlayer = response.getLstPlayer().get(i);
				if(indexPlayer != null && indexPlayer.getOrdNo() > 0){
					//take the minimum number
					if(minOrderNo == -1){
						minOrderNo = indexPlayer.getOrdNo();
					}else if(indexPlayer.getOrdNo() < minOrderNo){
						minOrderNo = indexPlayer.getOrdNo();
					}
					//take the Maximum number
					if(maxOrderNo == -1){
						maxOrderNo = indexPlayer.getOrdNo();
					}else if(indexPlayer.getOrdNo() > maxOrderNo){
						maxOrderNo = indexPlayer.getOrdNo();
					}
				}
			}
		}catch(Exception ex){
		}
	}

	/**
	 * Turns a row action into a ranking request; for example, preDraft_7 yields list position 7.
	 * Action 0 toggles membership, sending ADD when the player's order is 0 and DEL otherwise,
	 * both with position and order 0. Actions 3 and 2 send EDIT with the current order and POS 1
	 * or -1, but only for a player who already has an order. Any other action, a non-numeric
	 * position or an out-of-range position starts no request.
	 */
	public void updatePlayerWithTagAndAction(String tagId,int action){
		if(tagId == null || response == null)return;
		// Nothing happens when the model does not allow editing.
		if(!response.isAllowEdit())return;
		String tempTagId = tagId;
		if(tempTagId.contains(PRE_DRAFT_SUFFIX)){
			tempTagId = tempTagId.replace(PRE_DRAFT_SUFFIX,"");
		}
		// If no prefix was removed, the tag does not belong to this list and is ignored.
		boolean equals = tempTagId.equals(tagId);
		try{
			if(!equals){
				int pos = Integer.parseInt(tempTagId);
				PlayerModel model = response.getLstPlayer().get(pos);
				if(model != null){
					selectedPlayer = model;
					boolean changePreDraftPlayer = false;
					if(action == 0){
						if(selectedPlayer.getOrdNo() == 0){
							selectedCommand = "ADD";
						}else{
							selectedCommand = "DEL";
						}
						selectedPOS = 0;
						selectedOrdrNo = 0;
						changePreDraftPlayer = true;

					}else if(action == 3){
						if(selectedPlayer.getOrdNo() > 0){
							selectedCommand = "EDIT";
							selectedPOS = 1;
							selectedOrdrNo = selectedPlayer.getOrdNo();
							changePreDraftPlayer = true;
						}else{
							changePreDraftPlayer = false;
						}
					}else if(action == 2){
						if(selectedPlayer.getOrdNo() > 0){
							selectedCommand = "EDIT";
							selectedPOS = -1;
							selectedOrdrNo = selectedPlayer.getOrdNo();
							changePreDraftPlayer = true;
						}else{
							changePreDraftPlayer = false;
						}
					}
					if(changePreDraftPlayer)
						mDoPreDraftPlayer = new DoChangePreDraftPlayer().execute();
				}
			}
		}catch(Exception ex){
		}
	}

	/**
	 * Parses the tag as updatePlayerWithTagAndAction does, but with no edit check. It records the
	 * tapped row in curPlayerIndex and fetches that player's stats, and DoGetPlayerState later
	 * moves the highlight there.
	 */
	public void updatePlayerState(String tagId){
		if(tagId == null){
			return;
		}
		String tempTagId = tagId;
		if(tempTagId.contains(PRE_DRAFT_SUFFIX)){
			tempTagId = tempTagId.replace(PRE_DRAFT_SUFFIX,"");
		}
		boolean equals = tempTagId.equals(tagId);
		try{
			if(!equals){
				int pos = Integer.parseInt(tempTagId);
				PlayerModel model = response.getLstPlayer().get(pos);
				if(model != null){
					selectedPlayer = model;
					curPlayerIndex = pos;
					mDoGetPlayerState = new DoGetPlayerState().execute();
				}
			}
		}catch(Exception ex){
		}		
	}

	/**
	 * Sends the request held in selectedPlayer, selectedCommand, selectedOrdrNo and selectedPOS,
	 * then replaces the whole model with the one the server returns.
	 */
	public class DoChangePreDraftPlayer extends AsyncTask<Void, Void, Void> {

		PreDraftModel.PreDraftResponseModel resModel = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while),this);
		}

		@Override
		protected Void doInBackground(Void... args) {
			if(getActivity() != null){
				UserModel model = UserModel.getUserModel(getActivity());
				if(model != null){
					// The user id and every numeric field are sent as strings.
					String userId = ""+model.getUserID();
					resModel = new PreDraftModel().getChangePreDraftPlayer(getActivity(),userId,tournamentId,leagueId,teamId,""+selectedPlayer.getPlayerId(),selectedCommand,""+selectedOrdrNo,""+selectedPOS);
					// Reaching into the nested list here only logs an exception if part of the
					// reply is missing; it does not stop the task.
					try{
						resModel.getResponseBody().getPreDraftModel().getLstPlayer();
					}catch(Exception ex){
						Logger.dump(ex);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(getActivity() != null){
				if(resModel != null){
					// A non-zero error code only shows the message; the returned model still
					// replaces response, and the min and max order numbers and the screen are
					// rebuilt.
					if(resModel.getResponseBody().getErrorCode() != 0){
						Toast.makeText(getActivity(), resModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
					}
					response = resModel.getResponseBody().getPreDraftModel();	
					updateMinMaxOrderNo();
					setView(false);
				}else{
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
			// The dialog is closed last, after the rebuild.
			UIUtils.hideProgressDialogBox(this);
		}
	}

	/**
	 * Fetches stats for selectedPlayer; on success it moves the row highlight and redraws only the
	 * header.
	 */
	public class DoGetPlayerState extends AsyncTask<Void, Void, Void> {

		PreDraftModel.PlayerStateModel stateModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while),this);
		}

		@Override
		protected Void doInBackground(Void... args) {
			// With no activity, view or player, nothing is fetched; stateModel stays null and
			// onPostExecute reports a connection failure.
			if(getActivity() != null  && getView() != null && selectedPlayer != null){
				stateModel = new PreDraftModel().getPlayerState(getActivity(),tournamentId,""+selectedPlayer.getPlayerId());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(getActivity() != null){
				if(stateModel != null){
					if(stateModel.getD().getErrorCode() == 0){
						if(response != null){
							if(getView() != null){
								// On success the row highlight moves. The old selected row gets
								// its locked or stripe colour back, chosen by its position among
								// the visible rows, and the requested row is highlighted. The
								// indexes are then swapped.
								if(response.getLstPlayer() != null && selectedPlayerIndex < response.getLstPlayer().size() && selectedPlayerIndex >= 0){
									String tagId = PRE_DRAFT_ROW_SUFFIX+selectedPlayerIndex;
									View tagView = getView().findViewWithTag(tagId);
									if(tagView != null){
										if(response.getLstPlayer().get(selectedPlayerIndex).getIsLocked() == 1){
											MyTeamFragment.setLockedColorOfPlayerRowView(getActivity(),tagView,false,selectedPlayerIndex);	
										}else if(visiblePosition(selectedPlayerIndex)%2 == 0){
											MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(),tagView,false,0);
										}else{
											MyTeamFragment.setOddColorOfPlayerRowView(getActivity(),tagView,false,0);
										}
									}
								}
									
								String curTagId = PRE_DRAFT_ROW_SUFFIX+curPlayerIndex;
								View curTagView = getView().findViewWithTag(curTagId);
								if(curTagView != null){
									setPreDraftSelectedColorOfPlayerRowView(getActivity(),curTagView);
								}
							}
							// The indexes are swapped even when the view is gone.
							selectedPlayerIndex = curPlayerIndex;
							curPlayerIndex = -1;
							response.setPlayerStat(stateModel.getD().getPlayerStateModel());
							// true keeps the list, the sort and the listeners, and redraws only
							// the header from the new stats.
							setView(true);
						}
					}else{
						Toast.makeText(getActivity(), stateModel.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
			UIUtils.hideProgressDialogBox(this);
		}
	}

	/**
	 * Initial load, used when no model was passed in; the view must exist before it starts.
	 */
	public class DoGetPreDraftInfo extends AsyncTask<Void, Void, Void> {

		PreDraftModel.PreDraftResponseModel resModel = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while),this);
		}

		@Override
		protected Void doInBackground(Void... args) {
			if(getActivity() != null && getView() != null){
				UserModel model = UserModel.getUserModel(getActivity());
				if(model != null){
					String userId = ""+model.getUserID();
					resModel = new PreDraftModel().getPreDraftInfo(getActivity(),userId,tournamentId,leagueId,teamId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Unlike the other two tasks, this one closes the dialog before handling the result.
			UIUtils.hideProgressDialogBox(this);

			if(getActivity() != null){
				if(resModel != null){					
					// Only a zero error code replaces response; otherwise the previous value
					// stays, null on a first load, and the message is shown.
					if(resModel.getResponseBody().getErrorCode() == 0){
						response = resModel.getResponseBody().getPreDraftModel();
						updateMinMaxOrderNo();
						setView(false);
					}else{
						Toast.makeText(getActivity(), resModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}	
		}
	}

	/**
	 * Debounces search: each keystroke stores the text and restarts a 500 ms fixed-rate timer. The
	 * first tick runs at once and counts 1. The second, about 500 ms after the last keystroke,
	 * counts 2, filters the list if the text differs from the last applied one, and stops the
	 * timer. A keystroke in between resets counter to 0 and replaces the timer, so typing "abc"
	 * quickly filters once, for "abc".
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				searchString = s.toString();
				if (timer != null)
					timer.cancel(); // this will cancel the previous task

				timer = new Timer();
				counter = 0;

				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						try{
							// Ticks while the fragment is hidden or detached do nothing, so
							// counter stays below 2 and the list waits until onResume.
							if (isVisible() && isAdded()) {
								getActivity().runOnUiThread(new Runnable() {
									public void run() {
										// counter is changed only on the UI thread, inside the
										// posted Runnable.
										counter++;
										if (counter == 2) {
											if (!previousSearchString.equals(searchString)) {
												previousSearchString = searchString;
												updateTheList(false);
											}

											timer.cancel();
										}
									}
								});
							}
						}catch(Exception ex){
							Logger.dump(ex);
						}
					}
				}, 0, 500); // ticks every 500 milliseconds
			} catch (Exception ex) {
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
}

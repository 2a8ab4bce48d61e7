/*
 * Shows a league match-up screen in a fragment. A network task fills the shared field
 * mainResponse, and setView, updatePager and updateContent turn it into one of three layouts,
 * chosen by isUl and leagueTypeId. With isUl set, it shows a ranked team list with a header for
 * the user's own team. With leagueTypeId "3", a pager of teams sits above the selected team's
 * player list; otherwise a pager of matches sits above score and review tabs, with a round spinner
 * in the action bar when leagueTypeId is "2". Picking a page or round, or tapping refresh, starts
 * a smaller task that merges its result into mainResponse and redraws, and onStop cancels the
 * tasks held in the three task fields.
 */
package com.talroro;

import android.app.ActionBar;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.CustomFontTextView;
import com.talroro.app.FanMatchModel;
import com.talroro.app.LeagueMatchUpModel;
import com.talroro.app.PlayerModel;
import com.talroro.app.RoundListModel;
import com.talroro.app.TeamModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * All screen state is kept in instance fields rather than in the arguments Bundle, and the inner
 * task classes read and write those fields directly, so every update to mainResponse and the
 * paging fields happens on this one object.
 */
public class LeagueMatchUpFragment extends Fragment {

	int size = 20;
	int textSize = 9;
	
	public int leagueModelId;
	
	// business classes
	private LeagueMatchUpModel.LeagueMatchUpResponseBodyResponse mainResponse = null;
	/**
	 * Matches shown by MatchUpPagerAdapter, one page per entry. updatePagerArray swaps in the
	 * round match-up's match list only when that list is non-null, so a response without matches
	 * leaves the earlier pages in place.
	 */
	public ArrayList<FanMatchModel> pagerList = null;
	/**
	 * Teams shown by MatchUpTeamPagerAdapter when leagueTypeId is "3". Like pagerList, it is
	 * replaced only by a non-null list from the response.
	 */
	public ArrayList<TeamModel> pagerTeamList = null;
	public String leagueId = null;
	public String tournamentId = null;
	public String teamId = null;
	/**
	 * Compared with the literals "2" and "3" to pick the layout, the adapter and which request a
	 * page change triggers. A null value falls through to the match-pager layout in updateContent
	 * and updatePager, but setView and setCustomView then skip the round spinner.
	 */
	public String leagueTypeId = null;
	/**
	 * Created lazily in updatePager on the first call for its layout and reused after that, so
	 * notifyDataSetChanged in the round task reaches the adapter that is already on the pager.
	 */
	MatchUpPagerAdapter pagerAdapter = null;
	MatchUpTeamPagerAdapter pagerTeamAdapter = null;
	/**
	 * Written by the tab listeners in updateView and read by updateContent, so redrawing after a
	 * network response keeps whichever tab the user last chose.
	 */
	public int selectedMatchUpAction = 0;
	// 0 -> score and 1 -> review
	public int curPage = 0;
	/**
	 * Round schedule id of the match page last selected in the match pager, or -1 before any match
	 * page has been selected. refreshPage uses -1 to tell whether to reload one match or the whole
	 * round; the leagueTypeId "3" branch of the page listener never sets it.
	 */
	public int roundScheduleId = -1;
	/**
	 * Index into the response's round list. setView points it at the current round, and the
	 * spinner listener moves it. Both request tasks check it against the list bounds before
	 * reading a round key.
	 */
	public int selectedRoundPosition;
	/**
	 * Team id of the page last selected in the team pager. DoGetRlPlayerList sends it as a string
	 * to fetch that team's players.
	 */
	public int teamScheduleId = -1;
	/**
	 * While false, the next onPageSelected skips its fetch and does not move curPage. The listener
	 * sets it back to true once the pager reports the page stored in curPage.
	 */
	private boolean updatePage = true;
	
	// async tasks
	public AsyncTask<Void, Void, Void> mDoGetMatchUp;
	/**
	 * Holds either a DoGetLeagueMatchUpInfo or, from the team pager's listener, a
	 * DoGetRlPlayerList. Because of that, onStop and refreshPage cancel whichever of the two is
	 * running through this one handle.
	 */
	public AsyncTask<Void, Void, Void> mDoGetMatchUpInfo;
	/**
	 * Handle for the round reload, so a new round selection or refresh can cancel a running one
	 * before starting another.
	 */
	public AsyncTask<Void, Void, Void> mDoGetRoundMatchUpInfo;

	/**
	 * When true, the team-list layout is drawn, the round spinner stays hidden, refresh always
	 * reloads everything, and the flag is also sent with the full match-up request.
	 */
	private boolean isUl;
	/**
	 * Builds a fragment with an already fetched response, so onResume draws it through setView
	 * without a network call. hasOptionsMenu stays false, so this instance neither touches the
	 * action bar nor is retained across configuration changes.
	 */
	public static LeagueMatchUpFragment newInstance(String leagueId, String tournamentId, String teamId, String leagueTypeId, final boolean isUL,
			int leagueModelId, LeagueMatchUpModel.LeagueMatchUpResponseBodyResponse response) {
		LeagueMatchUpFragment f = new LeagueMatchUpFragment();
		f.leagueId = leagueId;
		f.tournamentId = tournamentId;
		f.isUl = isUL;
		f.teamId = teamId;
		f.leagueTypeId = leagueTypeId;
		f.leagueModelId = leagueModelId;
		f.mainResponse = response;
		return f;
	}

	/**
	 * Set only by the factory that takes no response. It gates setRetainInstance, the options
	 * menu, and the action bar edits made in onResume, onPrepareOptionsMenu's setCustomView and
	 * onStop.
	 */
	private boolean hasOptionsMenu;
	
	/**
	 * Builds a fragment with no response. mainResponse is null, so the first onResume starts
	 * DoGetLeagueMatchUp, and the fragment also takes over the action bar header.
	 */
	public static LeagueMatchUpFragment newInstance(String leagueId, String tournamentId, String teamId, String leagueTypeId, final boolean isUL,
			int leagueModelId) {
		LeagueMatchUpFragment f = new LeagueMatchUpFragment();
		f.leagueId = leagueId;
		f.tournamentId = tournamentId;
		f.isUl = isUL;
		f.teamId = teamId;
		f.leagueTypeId = leagueTypeId;
		f.leagueModelId = leagueModelId;
		f.hasOptionsMenu = true;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.matchup_view, container, false);
	}

	/**
	 * setRetainInstance keeps this object, and with it mainResponse and the paging fields, across
	 * configuration changes. The next onResume then finds mainResponse set and redraws instead of
	 * fetching again.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(hasOptionsMenu){
			setRetainInstance(true);
			setHasOptionsMenu(true);
		}
	}

	/**
	 * On every resume the screen is either fetched or redrawn from the stored response. When
	 * fetching, setView runs later from the task's onPostExecute. updateView is called each time
	 * to attach the tab click listeners to the current view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mainResponse == null) {
			mDoGetMatchUp = new DoGetLeagueMatchUp().execute();
		} else {
			setView();
		}
		if(hasOptionsMenu){
			setCustomView();
		}
		updateView();
	}

	/**
	 * The action bar's custom view can outlive this fragment, so its spinner and refresh icon are
	 * hidden here before leaving. Exceptions from a missing action bar or view are logged instead
	 * of thrown.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			if (getActivity() != null) {
				if(hasOptionsMenu){
					ActionBar mActionBar = getActivity().getActionBar();
					View customView =  mActionBar.getCustomView();
					if(customView != null){
						customView.findViewById(R.id.spin_menu).setVisibility(View.GONE);
						customView.findViewById(R.id.iv_refresh).setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception ex) {
			Logger.dump(ex);
		}
		// A task cancelled with cancel(true) gets onCancelled instead of onPostExecute, so the
		// progress dialog it opened would never be hidden by the task itself. Each branch
		// therefore hides the dialog right after cancelling.
		if (mDoGetMatchUp != null && mDoGetMatchUp.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetMatchUp.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetMatchUp);
		}
		if (mDoGetMatchUpInfo != null && mDoGetMatchUpInfo.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetMatchUpInfo.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetMatchUpInfo);
		}
		if (mDoGetRoundMatchUpInfo != null && mDoGetRoundMatchUpInfo.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetRoundMatchUpInfo.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetRoundMatchUpInfo);
		}
	}

	/**
	 * Re-applies the header every time the menu is prepared, so the title, spinner visibility and
	 * refresh handler match this fragment whenever the action bar is rebuilt.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		setCustomView();
	}

	/**
	 * Sets up the shared action bar view: the title, the round spinner (shown only when isUl is
	 * false and leagueTypeId is "2"), and a refresh icon whose click runs refreshPage. Any
	 * exception is logged so a missing header view does not crash the screen.
	 */
	public void setCustomView() {
		try {
			if (getActivity() != null) {
					ActionBar mActionBar = getActivity().getActionBar();
					View customView =  mActionBar.getCustomView();
					if(customView != null){
						TextView title = ((TextView) customView.findViewById(R.id.tv_header_title));
						if (title != null) {
							title.setText(getActivity().getResources().getString(R.string.match_up_pager_title));
						}
						if(!isUl && leagueTypeId != null && leagueTypeId.equals("2")){
							customView.findViewById(R.id.spin_menu).setVisibility(View.VISIBLE);
						}else{
							customView.findViewById(R.id.spin_menu).setVisibility(View.GONE);
						}
						ImageView ivRefresh = (ImageView) customView.findViewById(R.id.iv_refresh);
						if(ivRefresh != null){
							ivRefresh.setVisibility(View.VISIBLE);
							// A new listener replaces any previous one on the shared icon, so a
							// tap always refreshes the fragment that last set up the header.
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
			Logger.dump(ex);
		}
	}

	/**
	 * Repeats the narrowest request that fits the current state, cancelling any running copy of it
	 * first. With isUl it reloads everything; with a selected match page (roundScheduleId not -1)
	 * it reloads that match. Otherwise it reloads the selected round if selectedRoundPosition is a
	 * valid index, and falls back to a full reload. For example, with leagueTypeId "3",
	 * roundScheduleId stays -1, so a refresh reloads the round or everything.
	 */
	public void refreshPage(){
		if(isUl){
			if (mDoGetMatchUp != null && mDoGetMatchUp.getStatus() == AsyncTask.Status.RUNNING) {
				mDoGetMatchUp.cancel(true);
				UIUtils.hideProgressDialogBox(mDoGetMatchUp);
			}
			mDoGetMatchUp = new DoGetLeagueMatchUp().execute();
		}else if(roundScheduleId != -1){
			if (mDoGetMatchUpInfo != null && mDoGetMatchUpInfo.getStatus() == AsyncTask.Status.RUNNING) {
				mDoGetMatchUpInfo.cancel(true);
				UIUtils.hideProgressDialogBox(mDoGetMatchUpInfo);
			}
			mDoGetMatchUpInfo = new DoGetLeagueMatchUpInfo().execute();
		}else{
			// These are the same null and bounds checks DoGetRoundLeagueMathcUpInfo makes before
			// reading a round key. The round reload therefore starts only when it can actually
			// find a round to send.
			if(mainResponse != null && mainResponse.getD() != null && mainResponse.getD().getResult() != null
					&& mainResponse.getD().getResult().getLstRound() != null && selectedRoundPosition > -1 && selectedRoundPosition < mainResponse.getD().getResult().getLstRound().size()){
				if (mDoGetRoundMatchUpInfo != null && mDoGetRoundMatchUpInfo.getStatus() == AsyncTask.Status.RUNNING) {
					mDoGetRoundMatchUpInfo.cancel(true);
					UIUtils.hideProgressDialogBox(mDoGetRoundMatchUpInfo);
				}
				mDoGetRoundMatchUpInfo = new DoGetRoundLeagueMathcUpInfo().execute();
			}else{
				if (mDoGetMatchUp != null && mDoGetMatchUp.getStatus() == AsyncTask.Status.RUNNING) {
					mDoGetMatchUp.cancel(true);
					UIUtils.hideProgressDialogBox(mDoGetMatchUp);
				}
				mDoGetMatchUp = new DoGetLeagueMatchUp().execute();
			}
		}
	}
	
	/**
	 * Loads the full match-up. doInBackground writes whatever getLeagueMatchUp returns, null
	 * included, straight into mainResponse, and onPostExecute then draws it or reports the error.
	 * If there is no activity or no stored user, nothing is fetched and mainResponse keeps its
	 * previous value.
	 */
	public class DoGetLeagueMatchUp extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The task itself goes along with the dialog text, and the same task object is later
			// handed to hideProgressDialogBox, in onPostExecute or by whoever cancels it.
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = model.getUserID() + "";
					mainResponse = new LeagueMatchUpModel()
							.getLeagueMatchUp(getActivity(), userId, leagueId, tournamentId, teamId, leagueTypeId, isUl);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (mainResponse != null) {
				// Error code 0 draws the screen. ERROR_CODE_HANDLE_MESSAGE shows nothing here,
				// because setEmptyViewIfNeeded below puts that message into the empty panel. Any
				// other code shows the server message in a toast.
				if (mainResponse.getD().getErrorCode() == 0) {
					setView();
				} else if (mainResponse.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {

				} else {
					Toast.makeText(getActivity(), mainResponse.getD().getMessage(), Toast.LENGTH_LONG).show();
				}
				// Runs for every non-null response, so a success also hides the empty panel and
				// shows the main content again after an earlier handled error.
				setEmptyViewIfNeeded();
			} else {
				Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Loads the detail of the selected match (roundScheduleId) within the selected round and
	 * stores it as the round match-up's info. Only the content below the pager is redrawn; the
	 * pager position is left alone because the user has just picked that page.
	 */
	public class DoGetLeagueMatchUpInfo extends AsyncTask<Void, Void, Void> {
		private LeagueMatchUpModel.LeagueMatchUpInfoBodyResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = model.getUserID() + "";
					// If the response, round list or round index is missing, response stays null
					// and onPostExecute shows the "fail to connect" toast.
					if (mainResponse != null && mainResponse.getD() != null && mainResponse.getD().getResult() != null ) {
						ArrayList<RoundListModel> roundList = mainResponse.getD().getResult().getLstRound();
						if (roundList != null && selectedRoundPosition > -1 && selectedRoundPosition < roundList.size()) {
							RoundListModel indexListModel = roundList.get(selectedRoundPosition);
							if (indexListModel != null) {
								// Sends the round key of the selected round together with the
								// match's schedule id as text. For example, selectedRoundPosition
								// 1 and roundScheduleId 57 send roundList.get(1).getRoundKey() and
								// "57".
								response = new LeagueMatchUpModel().getLeagueMatchUpInfo(getActivity(),
										leagueId, tournamentId, userId, indexListModel.getRoundKey(), roundScheduleId + "");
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
			UIUtils.hideProgressDialogBox(this);
			if (response != null) {
				if (response.getD().getErrorCode() == 0) {
					if(mainResponse == null){
						mainResponse = new LeagueMatchUpModel().new LeagueMatchUpResponseBodyResponse();
					}
					// Only the info part of the current round match-up is replaced, so the match
					// list, and with it the pager pages, stay as they were.
					mainResponse.getD().getResult().getRoundMatchUp().setMatchUpInfo(response.getD().getResult());
					updatePagerArray();
					updateContent();
				} else {
					Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads a whole round after the spinner or refresh selects it, replaces the round match-up in
	 * mainResponse, rebuilds the match pages and moves the pager to the round's current match.
	 */
	public class DoGetRoundLeagueMathcUpInfo extends AsyncTask<Void, Void, Void> {
		LeagueMatchUpModel.LeagueRoundMatchUpInfoBodyResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = model.getUserID() + "";
					// Unlike DoGetLeagueMatchUpInfo, this reads mainResponse without a null check,
					// so it relies on its callers: the spinner exists only after setView drew a
					// response, and refreshPage checks the response first.
					if (mainResponse.getD().getResult() != null) {
						ArrayList<RoundListModel> roundList = mainResponse.getD().getResult().getLstRound();
						if (roundList != null && selectedRoundPosition > -1 && selectedRoundPosition < roundList.size()) {
							RoundListModel indexListModel = roundList.get(selectedRoundPosition);
							if (indexListModel != null) {
								response = new LeagueMatchUpModel().getLeagueRoundMatchUpInfo(getActivity(),
										leagueId, tournamentId, userId, indexListModel.getRoundKey());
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
			UIUtils.hideProgressDialogBox(this);
			if (response != null) {
				if (response.getD().getErrorCode() == 0) {
					if(mainResponse == null){
						mainResponse = new LeagueMatchUpModel().new LeagueMatchUpResponseBodyResponse();
					}
					// The whole round match-up is replaced, so the previous match info goes away
					// along with the old match list.
					mainResponse.getD().getResult().setRoundMatchUp(response.getD().getResult());
					updateContent();
					updatePagerArray();
					// Starting from 0 means that, if no match in the new list has the round's
					// schedule id, the pager lands on the first page. Without it, an old index
					// could be past the end of a shorter list.
					curPage = 0;
					setCurrentRoundScheduleToPager();
					if(getView() != null){
						ViewPager pager = (ViewPager) getView().findViewById(R.id.matup_pager);
						if(pager != null){
							// Clear updatePage only when the pager will actually move, so the
							// resulting onPageSelected does not start a second request for the
							// page this task just loaded.
							updatePage = pager.getCurrentItem() == curPage;
							pager.setCurrentItem(curPage);
						}
					}
					// Both adapters answer POSITION_NONE, so this makes the pager drop and rebuild
					// every page from the lists just swapped in.
					if (pagerAdapter != null) {
						pagerAdapter.notifyDataSetChanged();
					}
					if (pagerTeamAdapter != null) {
						pagerTeamAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Draws a response into the view and does nothing unless the response, its result, the
	 * activity and the view all exist. For non-UL types other than "3" it fills the round spinner
	 * and wires its listener. It then draws the content and, for non-UL types, builds and
	 * positions the pager.
	 */
	public void setView() {
		if (mainResponse != null && mainResponse.getD() != null && mainResponse.getD().getResult() != null
				&& getActivity() != null && getView() != null) {
			if(!isUl && leagueTypeId != null && !leagueTypeId.equals("3")){
				ArrayList<RoundListModel> listRounds = mainResponse.getD().getResult().getLstRound();
				if (listRounds != null) {
					// set round list
					UIUtils.setRoundListToHeaderSpinner(getActivity(), getActivity().getActionBar().getCustomView(),
							listRounds);
					if (getActivity() != null) {
						ActionBar mActionBar = getActivity().getActionBar();
						View customView = mActionBar.getCustomView();
						if (customView != null) {
							Spinner menu = (Spinner) customView.findViewById(R.id.spin_menu);
							if (mainResponse.getD().getResult() != null) {
								ArrayList<RoundListModel> roundLists = mainResponse.getD().getResult().getLstRound();
								// Finds the round whose key equals the response's current round.
								// For example, keys R1, R2, R3 with current round R2 give
								// selectedRoundPosition 1. If none match, the previous value is
								// kept, which is 0 on a fresh instance.
								for (int i = 0; i < roundLists.size(); i++) {
									RoundListModel indexRound = roundLists.get(i);
									if (indexRound != null
											&& indexRound.getRoundKey().equals(mainResponse.getD().getResult().getCurrentRound())) {
										selectedRoundPosition = i;
										break;
									}
								}
							}
							// The selection is set before the listener is attached. Any later
							// callback that reports this same position is then filtered by the
							// position check below and starts no request.
							menu.setSelection(selectedRoundPosition);

							menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									// Only a change of round starts a reload, and a running round
									// reload is cancelled first, so only one round task writes
									// into mainResponse at a time.
									if (position != selectedRoundPosition) {
										selectedRoundPosition = position;
										if (mDoGetRoundMatchUpInfo != null
												&& mDoGetRoundMatchUpInfo.getStatus() == AsyncTask.Status.RUNNING) {
											mDoGetRoundMatchUpInfo.cancel(true);
											UIUtils.hideProgressDialogBox(mDoGetRoundMatchUpInfo);
										}
										mDoGetRoundMatchUpInfo = new DoGetRoundLeagueMathcUpInfo().execute();
									}
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
						}
					}
				}
			}

			// Content is drawn before the pager is built. For the team-list layout this is all
			// that happens, since updateContent hides the pager container there.
			updateContent();
			if (!isUl) {
				updatePagerArray();
				setCurrentRoundScheduleToPager();
				updatePager();
			}
		}
	}

	/**
	 * Points the pager lists at the response's data: teams for leagueTypeId "3", otherwise the
	 * round's matches. Callers must have a non-null mainResponse with a result, because this
	 * dereferences them without checks.
	 */
	public void updatePagerArray() {
		if(leagueTypeId != null && leagueTypeId.equals("3")){
			if (mainResponse.getD().getResult().getLstTeam() != null) {
				pagerTeamList = mainResponse.getD().getResult().getLstTeam();
			}
		}else{
			if (mainResponse.getD().getResult().getRoundMatchUp() != null
					&& mainResponse.getD().getResult().getRoundMatchUp().getLstMatch() != null) {
				pagerList = mainResponse.getD().getResult().getRoundMatchUp().getLstMatch();
			}
		}
	}

	/**
	 * Sets curPage to the page that should open first. For leagueTypeId "3" that is the index of
	 * the team whose id equals the result's teamId, when that id is positive; otherwise it is the
	 * match whose schedule id equals the round match-up's schedule id. When nothing matches,
	 * curPage is left unchanged.
	 */
	public void setCurrentRoundScheduleToPager() {
		if(leagueTypeId != null && leagueTypeId.equals("3")){
			if (mainResponse.getD().getResult() != null) {
				ArrayList<TeamModel> teams = mainResponse.getD().getResult().getLstTeam();
				if (teams != null) {
					int curTeam = mainResponse.getD().getResult().getTeamId();
					if (curTeam > 0) {
						for (int i = 0; i < teams.size(); i++) {
							TeamModel indexTeam = teams.get(i);
							if (indexTeam != null && indexTeam.getTeamId() == curTeam) {
								curPage = i;
								break;
							}
						}
					}
				}
			}
		}else{
			if (mainResponse.getD().getResult() != null
					&& mainResponse.getD().getResult().getRoundMatchUp() != null) {
				LeagueMatchUpModel leagueMatchUp = mainResponse.getD().getResult().getRoundMatchUp();
				String currentRoundSchedule = leagueMatchUp.getRoundScheduleId();
				if (currentRoundSchedule != null && !currentRoundSchedule.equals("") && leagueMatchUp.getLstMatch() != null) {
					for (int i = 0; i < leagueMatchUp.getLstMatch().size(); i++) {
						FanMatchModel match = leagueMatchUp.getLstMatch().get(i);
						// The match's id is turned into text so it can be compared with the string
						// schedule id. For example, schedule "42" with match ids 40, 41, 42 sets
						// curPage to 2.
						if (match != null && (match.getRoundScheduleId() + "").equals(currentRoundSchedule)) {
							curPage = i;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Attaches click handlers to the Scores and Review tabs. Each handler looks its views up again
	 * from the current view, records the chosen tab in selectedMatchUpAction, swaps the underline
	 * and text colours, and redraws. The active tab gets the live-scoring colour and the other tab
	 * the background colour.
	 */
	public void updateView() {
		if (getView() != null) {
			CustomFontTextView review = (CustomFontTextView) getView().findViewById(R.id.btn_review);
			CustomFontTextView scores = (CustomFontTextView) getView().findViewById(R.id.btn_scores);
			if (review != null) {
				review.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (getActivity() != null && getView() != null) {
							CustomFontTextView review = (CustomFontTextView) getView().findViewById(R.id.btn_review);
							CustomFontTextView scores = (CustomFontTextView) getView().findViewById(R.id.btn_scores);
							View line_review = getView().findViewById(R.id.line_review);
							View line_scores = getView().findViewById(R.id.line_scores);
							if (review != null && scores != null && line_review != null && line_scores != null) {
								selectedMatchUpAction = 1;
								line_review.setVisibility(View.VISIBLE);
								line_scores.setVisibility(View.GONE);
								review.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
								scores.setTextColor(UIUtils.getColor(getActivity(),
										R.color.trade_player_available_search_background_color));
								// The chosen tab is stored even when there is no result yet, so
								// the next updateContent after a response draws that tab.
								if (mainResponse.getD().getResult() != null) {
									updateContent();
								}
							}
						}
					}
				});
			}
			if (scores != null) {
				scores.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (getActivity() != null && getView() != null) {
							CustomFontTextView review = (CustomFontTextView) getView().findViewById(R.id.btn_review);
							CustomFontTextView scores = (CustomFontTextView) getView().findViewById(R.id.btn_scores);
							View line_review = getView().findViewById(R.id.line_review);
							View line_scores = getView().findViewById(R.id.line_scores);
							if (review != null && scores != null && line_review != null && line_scores != null) {
								selectedMatchUpAction = 0;
								line_review.setVisibility(View.GONE);
								line_scores.setVisibility(View.VISIBLE);
								review.setTextColor(UIUtils.getColor(getActivity(),
										R.color.trade_player_available_search_background_color));
								scores.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
								if (mainResponse.getD().getResult() != null) {
									updateContent();
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Rebuilds the container with one row per non-null player. The even and odd colours follow the
	 * list index, not the count of rows added, so a null entry shifts the stripe pattern of the
	 * rows after it.
	 */
	public void addPlayers(ArrayList<PlayerModel> players, LayoutInflater inflater, LinearLayout ll_content) {
		if (ll_content != null) {
			ll_content.removeAllViews();
			if (players != null) {
				for (int i = 0; i < players.size(); i++) {
					PlayerModel player = players.get(i);
					if (player != null) {
						View rowView = inflater.inflate(R.layout.league_match_up_row_view, null);
						setValuesToView(rowView, player);
						if (i % 2 == 0) {
							MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(), rowView, false, 0);
						} else {
							MyTeamFragment.setOddColorOfPlayerRowView(getActivity(), rowView, false, 0);
						}
						ll_content.addView(rowView);
					}
				}
			}
		}
	}

	/**
	 * Same row-building and striping rule as addPlayers, using team rows filled by
	 * setValuesToULView.
	 */
	public void addULTeams(ArrayList<TeamModel> teams, LayoutInflater inflater, LinearLayout ll_content) {
		if (ll_content != null) {
			ll_content.removeAllViews();
			if (teams != null) {
				for (int i = 0; i < teams.size(); i++) {
					TeamModel team = teams.get(i);
					if (team != null) {
						View rowView = inflater.inflate(R.layout.matchup_ul_row_view, null);
						setValuesToULView(rowView, team);
						if (i % 2 == 0) {
							MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(), rowView, false, 0);
						} else {
							MyTeamFragment.setOddColorOfPlayerRowView(getActivity(), rowView, false, 0);
						}
						ll_content.addView(rowView);
					}
				}
			}
		}
	}

	/**
	 * Fills one team row. A total score of zero is shown as "-". The form icon compares the
	 * current rank with the previous rank: equal gives yellow, a larger rank number gives red, a
	 * smaller one green. For example, rank 3 with previous rank 5 gives green.
	 */
	public static void setValuesToULView(View rowView, TeamModel team) {
		TextView tv_rank = (TextView) rowView.findViewById(R.id.tv_rank);
		ImageView iv_p_type = (ImageView) rowView.findViewById(R.id.iv_p_type);
		TextView playerName = (TextView) rowView.findViewById(R.id.tv_player_name);
		TextView teamName = (TextView) rowView.findViewById(R.id.tv_team_name);
		TextView actual = (TextView) rowView.findViewById(R.id.tv_actual);
		if (actual != null) {
			if (team.getTotalScore() == 0)
				actual.setText("-");
			else
				actual.setText(team.getTotalScore() + "");
		}
		if (tv_rank != null) {
			tv_rank.setText(team.getRank() + "");
		}
		if (teamName != null) {
			teamName.setText(team.getTeamName());
		}
		if (playerName != null) {
			playerName.setText(team.getUserName());
		}
		if (iv_p_type != null) {
			iv_p_type.setImageResource(android.R.color.transparent);
			if (team.getRank() == team.getPRank()) {
				iv_p_type.setImageResource(R.drawable.form_yello);
			} else if (team.getRank() > team.getPRank()) {
				iv_p_type.setImageResource(R.drawable.form_red);
			} else if (team.getRank() < team.getPRank()) {
				iv_p_type.setImageResource(R.drawable.form_green);
			}
		}
	}

	/**
	 * Fills one player row. It builds the team and opponents text, shows zero scores as "-", makes
	 * the name open the player profile when a profile key exists, and shows the status and lock
	 * icons only when their image strings are non-empty.
	 */
	public void setValuesToView(View rowView, PlayerModel player) {
		TextView tv_rank = (TextView) rowView.findViewById(R.id.tv_rank);
		ImageView iv_type = (ImageView) rowView.findViewById(R.id.iv_type);
		ImageView iv_user_icon = (ImageView) rowView.findViewById(R.id.iv_user_icon);
		ImageView iv_player_lock_icon = (ImageView) rowView.findViewById(R.id.iv_player_lock_icon);
		TextView playerName = (TextView) rowView.findViewById(R.id.tv_player_name);
		TextView opp = (TextView) rowView.findViewById(R.id.tv_oppo);
		TextView actual = (TextView) rowView.findViewById(R.id.tv_actual);
		TextView proj = (TextView) rowView.findViewById(R.id.tv_proj);
		if (opp != null) {
			// The text is the real team name, then " - " and the first opponent, then "," before
			// later ones. For example, A with opponents B and C gives "A - B,C". An empty first
			// opponent is skipped but keeps index 0, so A with opponents "" and C gives "A,C".
			String name = "";
			if (player.getRealTeamName() != null && !player.getRealTeamName().equals(""))
				name = player.getRealTeamName();
			if (player.getOppTeamName() != null && player.getOppTeamName().size() > 0) {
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
		if (actual != null) {
			if (player.getTotalScore() == 0)
				actual.setText("-");
			else
				actual.setText(player.getTotalScore() + "");
		}
		if (proj != null) {
			if (player.getTotalProjScore() == 0)
				proj.setText("-");
			else
				proj.setText(player.getTotalProjScore() + "");
		}
		if (tv_rank != null) {
			tv_rank.setText(player.getRank() + "");
		}
		if (playerName != null) {
			playerName.setText(player.getPlayerName());
			if(player.getPlayerProfile() != null && !player.getPlayerProfile().equals("")){
				// The profile key goes into the view's tag and the listener reads it back from the
				// tag, so the handler does not hold a reference to the player object.
				playerName.setTag(player.getPlayerProfile());
				playerName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v != null) {
							try {
								String tag = v.getTag().toString();
								if (tag != null) {
									UIUtils.setPlayerProfilePage(getActivity(), tag);
								}
							} catch (Exception ex) {
								Logger.dump(ex);
							}
						}
					}
				});
			}
		}
		if (iv_type != null) {
			ImageLoader lazyLoader = ImageLoader.getInstance();
			lazyLoader.displayImage(player.getPlayerTypeImage(), iv_type, UIUtils.getDisplayOptions(),
					UIUtils.getDisplayListener());
		}
		if (iv_user_icon != null) {
			if (player.getPlayerStatusImage() != null && !player.getPlayerStatusImage().equals("")) {
				iv_user_icon.setVisibility(View.VISIBLE);
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(player.getPlayerStatusImage(), iv_user_icon, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			} else {
				iv_user_icon.setVisibility(View.GONE);
			}
		}
		if (iv_player_lock_icon != null) {
			if (player.getPlayerLockImage() != null && !player.getPlayerLockImage().equals("")) {
				iv_player_lock_icon.setVisibility(View.VISIBLE);
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(player.getPlayerLockImage(), iv_player_lock_icon,
						UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
			} else {
				iv_player_lock_icon.setVisibility(View.GONE);
			}
		}
		if (iv_type != null) {
			ImageLoader lazyLoader = ImageLoader.getInstance();
			lazyLoader.displayImage(player.getPlayerTypeImage(), iv_type, UIUtils.getDisplayOptions(),
					UIUtils.getDisplayListener());
		}
	}

	/**
	 * Serves one PagerRowViewFragment per entry of pagerList, reading the field on each call.
	 * Swapping the list and calling notifyDataSetChanged is therefore enough to change the pages.
	 * For a position past the end of the list, getItem returns null.
	 */
	public class MatchUpPagerAdapter extends FragmentStatePagerAdapter {

		public MatchUpPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerList != null ? pagerList.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			return pagerList != null && position < pagerList.size() ? PagerRowViewFragment
					.newInstance(pagerList.get(position)) : null;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for every page makes each notifyDataSetChanged destroy and
			// recreate all page fragments, so no page keeps showing a match from an earlier list.
			return POSITION_NONE;
		}
	}
	
	/**
	 * Team counterpart of MatchUpPagerAdapter, serving PagerTeamRowViewFragment pages from
	 * pagerTeamList under the same rebuild-everything rule.
	 */
	public class MatchUpTeamPagerAdapter extends FragmentStatePagerAdapter {

		public MatchUpTeamPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerTeamList != null ? pagerTeamList.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			return pagerTeamList != null && position < pagerTeamList.size() ? PagerTeamRowViewFragment
					.newInstance(pagerTeamList.get(position)) : null;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Puts the adapter for the current layout on the pager and sizes its container: 80dp for the
	 * team pager, 100dp for the match pager. It then styles the circle indicator, moves the pager
	 * to curPage and hooks up the shared page listener through the indicator.
	 */
	public void updatePager() {
		if (getView() != null) {
			RelativeLayout rlPager = (RelativeLayout) getView().findViewById(R.id.rl_pager);
			ViewPager pager = (ViewPager) getView().findViewById(R.id.matup_pager);
			if (leagueTypeId != null && leagueTypeId.equals("3")) {
				if (pagerTeamAdapter == null) {
					pagerTeamAdapter = new MatchUpTeamPagerAdapter(getChildFragmentManager());
				}
				pager.setAdapter(pagerTeamAdapter);
				if(rlPager != null){
					rlPager.getLayoutParams().height = UIUtils.dpToPx(getActivity(), 80);
				}
			}else {
				if (pagerAdapter == null) {
					pagerAdapter = new MatchUpPagerAdapter(getChildFragmentManager());
				}
				pager.setAdapter(pagerAdapter);
				if(rlPager != null){
					rlPager.getLayoutParams().height = UIUtils.dpToPx(getActivity(), 100);
				}
			}
			// Converts 4dp to pixels for the current screen. For example, at a density of 2.0 this
			// gives 8 pixels between pages.
			int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
					.getDisplayMetrics());
			pager.setPageMargin(pageMargin);
			CirclePageIndicator pageIndicator = (CirclePageIndicator) getView()
					.findViewById(R.id.indicator);
			pageIndicator.setFillColor(UIUtils.getColor(getActivity(), R.color.app_common_color));
			pageIndicator.setPageColor(UIUtils.getColor(getActivity(), R.color.league_matchup_team_text_color));

			// A curPage of -1 adopts the pager's current item; any other value moves the pager
			// there. On the first call the listener is attached only below, so this initial jump
			// does not start a per-page fetch.
			if (curPage == -1) {
				curPage = pager.getCurrentItem();
			} else {
				if (curPage != pager.getCurrentItem()) {
					pager.setCurrentItem(curPage);
				}
			}
			// The listener object is built once and reused on later calls. It is attached only to
			// the indicator, which forwards the pager's events.
			if (pageListner == null) {
				pageListner = new ViewPager.OnPageChangeListener() {

					// Records the new page and fetches data for it, unless updatePage is false. In
					// the team pager it loads the selected team's players. In the match pager it
					// cancels any running match-info task and loads the selected match.
					@Override
					public void onPageSelected(int position) {
						if(updatePage){
							curPage = position;
							if(leagueTypeId != null && leagueTypeId.equals("3")){
								if(pagerTeamList != null && curPage < pagerTeamList.size()){
									TeamModel teamModel = pagerTeamList.get(curPage);
									if(teamModel != null){
										teamScheduleId = teamModel.getTeamId();
										if (teamScheduleId != -1) {
											// The player-list task is stored in mDoGetMatchUpInfo,
											// so onStop and refreshPage cancel it through the same
											// handle as a match-info load.
											mDoGetMatchUpInfo =  new DoGetRlPlayerList().execute();
										}
									}
								}
							}else{
								if (pagerList != null && curPage < pagerList.size()) {
									FanMatchModel fanMatch = pagerList.get(curPage);
									if (fanMatch != null) {
										roundScheduleId = fanMatch.getRoundScheduleId();
										if (roundScheduleId != -1) {
											if (mDoGetMatchUpInfo != null
													&& mDoGetMatchUpInfo.getStatus() == AsyncTask.Status.RUNNING) {
												mDoGetMatchUpInfo.cancel(true);
												UIUtils.hideProgressDialogBox(mDoGetMatchUpInfo);
											}
											mDoGetMatchUpInfo = new DoGetLeagueMatchUpInfo().execute();
										}
									}
								}
							}
						}
						// After a skipped fetch, curPage still holds the target that the round
						// task set. When the pager reports that page, fetching is turned back on.
						// When fetching ran, curPage already equals position, so the flag simply
						// stays true.
						if(curPage == position){
							updatePage = true;
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				};
			}
			// Removing it from the pager first means page changes reach the listener only through
			// the indicator. Repeated updatePager calls then leave a single delivery path.
			pager.removeOnPageChangeListener(pageListner);
			pageIndicator.setViewPager(pager);
			pageIndicator.setOnPageChangeListener(pageListner);
		}
	}
	
	/**
	 * Redraws everything below the pager from mainResponse in one of three layouts. With isUl: the
	 * user's team header and the other teams list. With leagueTypeId "3": the selected team's
	 * player list. Otherwise: score and review tabs. The isUl and "3" branches expect mainResponse
	 * and its result to be non-null.
	 */
	public void updateContent(){
		if(getView() != null && getActivity() != null){
			if(isUl){
				getView().findViewById(R.id.rl_pager).setVisibility(View.GONE);
				getView().findViewById(R.id.ll_buttons).setVisibility(View.GONE);
				getView().findViewById(R.id.ll_score_content).setVisibility(View.GONE);
				getView().findViewById(R.id.ll_review_content).setVisibility(View.GONE);
				getView().findViewById(R.id.ll_rl_content).setVisibility(View.GONE);
				getView().findViewById(R.id.ll_ul_content).setVisibility(View.VISIBLE);
				// The header appears only when the response carries the user's own team. The list
				// of other teams is drawn below whether or not it does.
				if(mainResponse.getD().getResult().getMyTeam() != null){
					LinearLayout llHeader = (LinearLayout) getView().findViewById(R.id.ll_ul_content_header);
					if(llHeader != null){
						llHeader.setVisibility(View.VISIBLE);
						ImageLoader lazyLoader = ImageLoader.getInstance();
						ImageView ivUserImage = (ImageView) llHeader.findViewById(R.id.iv_user);
						if(ivUserImage != null){
							lazyLoader.displayImage(mainResponse.getD().getResult().getMyTeam().getUserImage(), ivUserImage, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
						}
						TextView tvUserName = (TextView) llHeader.findViewById(R.id.tv_header_user_name);
						if(tvUserName != null){
							tvUserName.setText(mainResponse.getD().getResult().getMyTeam().getUserName() + "");
						}
						TextView tvTeamName = (TextView) llHeader.findViewById(R.id.tv_header_team_name);
						if(tvTeamName != null){
							tvTeamName.setText(mainResponse.getD().getResult().getMyTeam().getTeamName()+ "");
						}
						
						ImageView iv_p_type = (ImageView) llHeader.findViewById(R.id.iv_header_p_type);
						if(iv_p_type != null){
							// Same form rule as setValuesToULView: equal ranks show yellow, a
							// larger current rank shows red, a smaller one green.
							if(mainResponse.getD().getResult().getMyTeam().getRank() == mainResponse.getD().getResult().getMyTeam().getPRank())
								iv_p_type.setImageResource(R.drawable.form_yello);
							else if(mainResponse.getD().getResult().getMyTeam().getRank() > mainResponse.getD().getResult().getMyTeam().getPRank())
								iv_p_type.setImageResource(R.drawable.form_red);
							else if(mainResponse.getD().getResult().getMyTeam().getRank() < mainResponse.getD().getResult().getMyTeam().getPRank())
								iv_p_type.setImageResource(R.drawable.form_green);
						}
						TextView tvRank = (TextView) llHeader.findViewById(R.id.tv_header_rank);
						if(tvRank != null){
							tvRank.setText(mainResponse.getD().getResult().getMyTeam().getRank() + "");
						}
						TextView tvActualScore = (TextView) llHeader.findViewById(R.id.tv_header_team_actual_score);
						if(tvActualScore != null){
							tvActualScore.setText(mainResponse.getD().getResult().getMyTeam().getTotalScore() + "");
						}
					}
				}
				LinearLayout llUlContent = (LinearLayout) getView().findViewById(R.id.ll_ul_list_content);
				addULTeams(mainResponse.getD().getResult().getLstOth(), LayoutInflater.from(getActivity()), llUlContent);
			}else{
				getView().findViewById(R.id.rl_pager).setVisibility(View.VISIBLE);
				if(leagueTypeId != null && leagueTypeId.equals("3")){
					getView().findViewById(R.id.ll_buttons).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_score_content).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_review_content).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_ul_content).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_rl_content).setVisibility(View.VISIBLE);
					LinearLayout llRlContent = (LinearLayout) getView().findViewById(R.id.ll_rl_list_content);
					addPlayers(mainResponse.getD().getResult().getLstPlayer(), LayoutInflater.from(getActivity()), llRlContent);
				}else{
					getView().findViewById(R.id.ll_ul_content).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_rl_content).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_buttons).setVisibility(View.VISIBLE);
					LeagueMatchUpModel infoModel = mainResponse.getD().getResult().getRoundMatchUp();
					if (infoModel != null) {
						LeagueMatchUpModel.MatchUpInfoModel matchUpInfoModel = infoModel.getMatchUpInfo();
						if (matchUpInfoModel != null) {
							LeagueMatchUpModel.ReviewModel reviewModel = matchUpInfoModel.getReview();
							if (reviewModel != null) {
								CustomFontTextView btn_review = (CustomFontTextView) getView().findViewById(R.id.btn_review);
								if (btn_review != null) {
									// The Review tab's label comes from the response. The title
									// and description are written only while the review tab is
									// active, and are written again when the user switches to it.
									btn_review.setText(reviewModel.getMatchReviewHeading());
								}
								if (selectedMatchUpAction == 1) {
									TextView tv_title = (TextView) getView().findViewById(R.id.tv_review_title);
									if (tv_title != null) {
										tv_title.setText(reviewModel.getMatchReviewTitle());
									}
									TextView tv_desc = (TextView) getView().findViewById(R.id.tv_review_content);
									if (tv_desc != null) {
										// The review description is HTML, so it is rendered as
										// styled text rather than shown as raw markup.
										tv_desc.setText(Html.fromHtml(reviewModel.getMatchReviewDesc()));
									}
								}
							}
						}
						// Only one of the two content panels is visible at a time. Inside the
						// review panel, the comparison section is shown only when the match info
						// carries one.
						if (selectedMatchUpAction == 1) {
							getView().findViewById(R.id.ll_score_content).setVisibility(View.GONE);
							getView().findViewById(R.id.ll_review_content).setVisibility(View.VISIBLE);

							if(matchUpInfoModel != null){
								LeagueMatchUpModel.DiffMakerModel diffModel = matchUpInfoModel.getDiffMaker();
								if (diffModel != null) {
									getView().findViewById(R.id.ll_diff_maker).setVisibility(View.VISIBLE);
									ImageView left_player = (ImageView) getView().findViewById(R.id.iv_review_left_player);
									if (left_player != null) {
										ImageLoader lazyLoader = ImageLoader.getInstance();
										lazyLoader.displayImage(diffModel.getTeam1PlayerImage(), left_player,
												UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
									}
									ImageView right_player = (ImageView) getView().findViewById(R.id.iv_review_right_player);
									if (right_player != null) {
										ImageLoader lazyLoader = ImageLoader.getInstance();
										lazyLoader.displayImage(diffModel.getTeam2PlayerImage(), right_player,
												UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
									}
									ImageView left_player_type = (ImageView) getView().findViewById(R.id.iv_review_left_player_type);
									if (left_player_type != null) {
										ImageLoader lazyLoader = ImageLoader.getInstance();
										lazyLoader.displayImage(diffModel.getTeam1PlayerTypeImage(), left_player_type,
												UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
									}
									ImageView right_player_type = (ImageView) getView().findViewById(R.id.iv_review_right_player_type);
									if (right_player_type != null) {
										ImageLoader lazyLoader = ImageLoader.getInstance();
										lazyLoader.displayImage(diffModel.getTeam2PlayerTypeImage(), right_player_type,
												UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
									}
									TextView tv_left_player_name = (TextView) getView().findViewById(R.id.tv_review_left_player_name);
									if (tv_left_player_name != null) {
										tv_left_player_name.setText(diffModel.getTeam1PlayerName());
									}
									TextView tv_right_player_name = (TextView) getView().findViewById(R.id.tv_review_right_player_name);
									if (tv_right_player_name != null) {
										tv_right_player_name.setText(diffModel.getTeam2PlayerName());
									}
									TextView tv_left_player_country = (TextView) getView().findViewById(R.id.tv_review_left_country_name);
									if (tv_left_player_country != null) {
										tv_left_player_country.setText(diffModel.getTeam1PlayerTeamName());
									}
									TextView tv_right_player_country = (TextView) getView().findViewById(R.id.tv_review_right_country_name);
									if (tv_right_player_country != null) {
										tv_right_player_country.setText(diffModel.getTeam2PlayerTeamName());
									}
									TextView tv_left_player_score = (TextView) getView().findViewById(R.id.tv_review_left_score);
									if (tv_left_player_score != null) {
										tv_left_player_score.setText(diffModel.getTeam1PlayerScore());
									}
									TextView tv_right_player_score = (TextView) getView().findViewById(R.id.tv_review_right_score);
									if (tv_right_player_score != null) {
										tv_right_player_score.setText(diffModel.getTeam2PlayerScore());
									}
								} else {
									getView().findViewById(R.id.ll_diff_maker).setVisibility(View.GONE);
								}
							}

						} else {
							getView().findViewById(R.id.ll_review_content).setVisibility(View.GONE);
							getView().findViewById(R.id.ll_score_content).setVisibility(View.VISIBLE);
							LinearLayout ll_score_content = (LinearLayout) getView().findViewById(R.id.ll_score_list_content);
							if (ll_score_content != null) {
								ll_score_content.setVisibility(View.VISIBLE);
								ll_score_content.removeAllViews();
								LayoutInflater inflater = LayoutInflater.from(getActivity());
								LeagueMatchUpModel.MatchUpInfoModel matchup = infoModel.getMatchUpInfo();
								if (matchup != null) {
									if (matchup.getLstTeam1Player() != null && matchup.getLstTeam2Player() != null) {
										// Players are paired by index, and the row count is the
										// shorter list's size. For example, 11 players against 9
										// give 9 rows; the two extra players on the longer side
										// are not shown.
										int maxPosition = matchup.getLstTeam1Player().size();
										if (maxPosition > matchup.getLstTeam2Player().size()) {
											maxPosition = matchup.getLstTeam2Player().size();
										}
										for (int i = 0; i < maxPosition; i++) {
											PlayerModel player1 = matchup.getLstTeam1Player().get(i);
											PlayerModel player2 = matchup.getLstTeam2Player().get(i);
											// A pair where either player is null is skipped, but
											// the stripe colour below still follows the index i.
											if (player1 != null && player2 != null) {
												View rowView = inflater.inflate(R.layout.matchup_score_row_view, null);
												if (rowView != null) {
													LinearLayout ll_left_name = (LinearLayout) rowView
															.findViewById(R.id.ll_left_name_content);
													LinearLayout ll_right_name = (LinearLayout) rowView
															.findViewById(R.id.ll_right_name_content);
													LinearLayout ll_left_score = (LinearLayout) rowView
															.findViewById(R.id.ll_left_score);
													LinearLayout ll_right_score = (LinearLayout) rowView
															.findViewById(R.id.ll_right_score);
													if (ll_left_name != null && ll_right_name != null && ll_left_score != null
															&& ll_right_score != null) {
														// Even rows use the light colours for both names and
														// scores. Odd rows use the points colour for names
														// and the alternate colour for scores, so the
														// stripes differ between the name and score columns.
														if (i % 2 == 0) {
															ll_right_name.setBackgroundColor(UIUtils.getColor(getActivity(),
																	R.color.team_list_row_team_name_light_color));
															ll_left_name.setBackgroundColor(UIUtils.getColor(getActivity(),
																	R.color.team_list_row_team_name_light_color));
															ll_left_score.setBackgroundColor(UIUtils.getColor(getActivity(),
																	R.color.team_list_row_points_light_color));
															ll_right_score.setBackgroundColor(UIUtils.getColor(getActivity(),
																	R.color.team_list_row_points_light_color));
														} else {
															ll_right_name.setBackgroundColor(UIUtils.getColor(getActivity(),
																	R.color.team_list_row_points_light_color));
															ll_left_name.setBackgroundColor(UIUtils.getColor(getActivity(),
																	R.color.team_list_row_points_light_color));
															ll_left_score.setBackgroundColor(UIUtils.getColor(getActivity(),
																	R.color.league_matchup_score_row_alternate_color));
															ll_right_score.setBackgroundColor(UIUtils.getColor(getActivity(),
																	R.color.league_matchup_score_row_alternate_color));
														}
													}
													TextView left_player_name = (TextView) rowView
															.findViewById(R.id.tv_left_name);
													if (left_player_name != null) {
														left_player_name.setText(player1.getPlayerName());
														if(player1.getPlayerProfile() != null && !player1.getPlayerProfile().equals("")){
															left_player_name.setTag(player1.getPlayerProfile());
															left_player_name.setOnClickListener(new View.OnClickListener() {
																
																@Override
																public void onClick(View v) {
																	if(v != null){
																		try{
																			String tag = v.getTag().toString();
																			if(tag != null){
																				UIUtils.setPlayerProfilePage(getActivity(), tag);
																			}
																		}catch(Exception ex){
																			Logger.dump(ex);
																		}
																	}
																}
															});
														}
																
													}
													TextView right_player_name = (TextView) rowView
															.findViewById(R.id.tv_right_name);
													if (right_player_name != null) {
														right_player_name.setText(player2.getPlayerName());
														if(player2.getPlayerProfile() != null && !player2.getPlayerProfile().equals("")){
															right_player_name.setTag(player2.getPlayerProfile());
															right_player_name.setOnClickListener(new View.OnClickListener() {
																
																@Override
																public void onClick(View v) {
																	if(v != null){
																		try{
																			String tag = v.getTag().toString();
																			if(tag != null){
																				UIUtils.setPlayerProfilePage(getActivity(), tag);
																			}
																		}catch(Exception ex){
																			Logger.dump(ex);
																		}
																	}
																}
															});
														}
													}
													TextView left_player_location = (TextView) rowView
															.findViewById(R.id.tv_left_location);
													if (left_player_location != null) {
														left_player_location.setText(player1.getRealTeamName());
													}
													TextView right_player_location = (TextView) rowView
															.findViewById(R.id.tv_right_location);
													if (right_player_location != null) {
														right_player_location.setText(player2.getRealTeamName());
													}
													TextView left_player_proj = (TextView) rowView
															.findViewById(R.id.tv_left_proj);
													if (left_player_proj != null) {
														// Projected scores are wrapped in parentheses, and a
														// projection of 12 shows as "(12)". Unlike in the
														// list rows, zero is shown as-is here rather than
														// replaced by "-".
														left_player_proj.setText("(" + player1.getTotalProjScore() + ")");
													}
													TextView left_player_actual = (TextView) rowView
															.findViewById(R.id.tv_left_actual);
													if (left_player_actual != null) {
														left_player_actual.setText(player1.getTotalScore() + "");
													}
													TextView right_player_proj = (TextView) rowView
															.findViewById(R.id.tv_right_proj);
													if (right_player_proj != null) {
														right_player_proj.setText("(" + player2.getTotalProjScore() + ")");
													}
													TextView right_player_actual = (TextView) rowView
															.findViewById(R.id.tv_right_actual);
													if (right_player_actual != null) {
														right_player_actual.setText(player2.getTotalScore() + "");
													}
													ImageView left_type = (ImageView) rowView.findViewById(R.id.iv_left_type);
													if (left_type != null) {
														ImageLoader lazyLoader = ImageLoader.getInstance();
														lazyLoader.displayImage(player1.getPlayerTypeImage(), left_type,
																UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
													}
													ImageView right_type = (ImageView) rowView.findViewById(R.id.iv_right_type);
													if (right_type != null) {
														ImageLoader lazyLoader = ImageLoader.getInstance();
														lazyLoader.displayImage(player2.getPlayerTypeImage(), right_type,
																UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
													}
													ll_score_content.addView(rowView);
												}
											}
										}
									}
								}
								ll_score_content.invalidate();
								ll_score_content.requestLayout();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * With error code ERROR_CODE_HANDLE_MESSAGE, it hides the main content and fills the empty
	 * panel with the response's title, message, action id and action text. Any other code restores
	 * the main content. It does nothing without a response or its body.
	 */
	public void setEmptyViewIfNeeded() {
		if (getView() != null && getActivity() != null) {
			LinearLayout llEmptyView = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
			if (llEmptyView != null && mainResponse != null && mainResponse.getD() != null) {
				if (mainResponse.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
					llEmptyView.setVisibility(View.VISIBLE);
					LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
					if (llMainContent != null)
						llMainContent.setVisibility(View.GONE);
					UIUtils.setInnerEmptyView(getActivity(), llEmptyView, mainResponse.getD().getMessageTitle(),
							mainResponse.getD().getMessage(), mainResponse.getD().getActionId(), mainResponse.getD().getActionText());
				} else {
					llEmptyView.setVisibility(View.GONE);
					LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
					if (llMainContent != null)
						llMainContent.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Created once in updatePager and reused, so repeated pager setups keep the same listener
	 * object instead of piling up new ones.
	 */
	public ViewPager.OnPageChangeListener pageListner;
	
	/**
	 * Loads the player list of the selected team page (teamScheduleId), writes it into the
	 * result's player list and redraws. In the leagueTypeId "3" layout, updateContent then shows
	 * those players.
	 */
	public class DoGetRlPlayerList extends AsyncTask<Void, Void, Void> {

		private PlayerModel.PlayerListByStatusResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = model.getUserID() + "";
					// Without a response nothing is requested, response stays null, and
					// onPostExecute shows the "fail to connect" toast.
					if (mainResponse != null) {
						response = new LeagueMatchUpModel().
								getRLPlayersList(getActivity(), 
										leagueId, tournamentId, userId, teamScheduleId+"");
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (response != null) {
				if (response.getD().getErrorCode() == 0) {
					if(mainResponse == null){
						mainResponse = new LeagueMatchUpModel().new LeagueMatchUpResponseBodyResponse();
					}
					// Only the player list is replaced; the team list behind the pager is
					// untouched, so the pages stay where they are.
					mainResponse.getD().getResult().setLstPlayer(response.getD().getPlayerList());
					updateContent();
				} else {
					Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
			}
		}
	}
}

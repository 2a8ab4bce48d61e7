/*
 * Hosts one league's screens: it reads the league's identifiers and type codes from the launching
 * intent, builds a row of tab titles, and swaps a fragment into R.id.container for the chosen
 * title. In onCreate the extras are stored in fields, then replaceView builds the tab list and
 * opens the starting tab. setHorizontalListView picks the titles from iSUL, leagueType,
 * leagueTypeId and draft status. getSelectedListText turns the incoming selectedPosition code into
 * a title. Tab taps and goToDynamicAction both go through horizontalListViewItemClick, which moves
 * the highlight in HorizontalListViewAdapter and calls replaceFragmentWithTitle, so the title
 * strings are the keys that link the list to the fragments.
 */
package com.talroro;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroro.uiutils.UIUtils;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;

public class LeagueActivity extends FragmentActivity {
	/**
	 * Identifiers copied from the intent extras in onCreate and passed unchanged into the fragment
	 * factories; any of them stays null when its extra is absent.
	 */
	String tournamentId = null;
	String leagueId = null;
	String teamId = null;
	String leagueTypeId = null;
	String tournamentName = null;
	HorizontalListViewAdapter hListAdapter;
	/**
	 * Incoming position code from the extras, read only by getSelectedListText; it is not an index
	 * into mVTitle, and the adapter keeps its own selectedPosition for the highlight.
	 */
	int selectedPosition;
	String draftType = null, draftStatus = null;
	public static final String DRAFT_STATUS_COMPLETED = "Completed";
	/**
	 * When true, this flag is checked before leagueType in setHorizontalListView and before
	 * leagueTypeId in the MATCH_UP branch, so it overrides both.
	 */
	boolean iSUL;
	/**
	 * Tab titles in display order; an index here is the same as an adapter row and a click
	 * position, which horizontalListViewItemClick and goToDynamicAction rely on.
	 */
	ArrayList<String> mVTitle;
	/**
	 * Integer code compared with 1, 2 and 3 to choose tab sets and fragment variants; it stays 0
	 * if the extra is missing, which falls into the final else branches.
	 */
	int leagueType;

	/**
	 * Used only by the non-prediction RULES tab; when it is null, that tab opens no fragment.
	 */
	String leagueRulesUrl = null;

	private AsyncTask<Void, Void, Void> mDoGetLeague = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_league);
		// Orientation is locked and the image loader is set up before any fragment is attached, so
		// fragments created below can count on both.
		UIUtils.lockScreenOrientation(this);
		UIUtils.initImageLoader(getApplicationContext());

		// setup action bar with the custom header
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);

		// The custom header replaces the default action bar: the title comes from a string
		// resource, the back arrow calls onBackPressed, and the menu icon is hidden.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.header, null);
		actionBar.setCustomView(view, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		TextView header_title = (TextView) view
				.findViewById(R.id.tv_header_title);
		if (header_title != null) {
			header_title.setText(getResources().getString(
					R.string.league_title));
		}
		ImageView backIcon = (ImageView) view.findViewById(R.id.iv_header_back);
		if (backIcon != null) {
			backIcon.setVisibility(View.VISIBLE);
			backIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();

				}
			});
		}
		ImageView menuIcon = (ImageView) view.findViewById(R.id.iv_header_menu);
		if (menuIcon != null) {
			menuIcon.setVisibility(View.GONE);
		}

		actionBar.setCustomView(view);

		HomeActivity.doUpdateUserGUI(this);

		// Each extra is read only if its key is present, so a missing key keeps the field's
		// default (null, 0 or false) rather than overwriting it.
		Bundle b = getIntent().getExtras();
		if (b != null) {

			if (b.containsKey("leagueId"))
				leagueId = b.getString("leagueId");

			if (b.containsKey("tournamentId"))
				tournamentId = b.getString("tournamentId");

			if (b.containsKey("teamId"))
				teamId = b.getString("teamId");

			if (b.containsKey("leagueTypeId"))
				leagueTypeId = b.getString("leagueTypeId");

			if (b.containsKey("selectedPosition"))
				selectedPosition = b.getInt("selectedPosition");

			if (b.containsKey("leagueType"))
				leagueType = b.getInt("leagueType");

			if (b.containsKey("isUL"))
				iSUL = b.getBoolean("isUL");
			if (b.containsKey("tournamentName"))
				tournamentName = b.getString("tournamentName");

			if (b.containsKey("draftType"))
				draftType = b.getString("draftType");

			if (b.containsKey("draftStatus"))
				draftStatus = b.getString("draftStatus");

			if (b.containsKey("leagueRulesUrl"))
				leagueRulesUrl = b.getString("leagueRulesUrl");

		}
		// Runs only after all extras are stored, because both the tab list and the starting
		// fragment depend on them.
		replaceView();
	}

	/**
	 * The list must be built first: getSelectedListText gives the title whose index
	 * setHorizontalListView highlights, and the same title then picks the fragment.
	 */
	public void replaceView() {
		setHorizontalListView();
		String selectedText = getSelectedListText();
		replaceFragmentWithTitle(selectedText);
	}

	/**
	 * Maps leagueType and selectedPosition to a title, with LEAGUE as the default. For example,
	 * leagueType 1 with position 7 gives PRE_DRAFT, while leagueType 2 with position 7 stays
	 * LEAGUE because that branch has no case for 7.
	 */
	public String getSelectedListText() {
		String selectedListText = LEAGUE;
		// For leagueType 3 only position 2 gives LEADERBOARD; every other position, 1 included,
		// gives PICKS_AND_RESULT.
		if (leagueType == 3) {
			selectedListText = PICKS_AND_RESULT;
			if (selectedPosition == 1) {
				selectedListText = PICKS_AND_RESULT;
			} else if (selectedPosition == 2) {
				selectedListText = LEADERBOARD;
			}
		} else if (leagueType == 1) {
			selectedListText = LEAGUE;

			// Position 4 gives MATCH_UP, except for leagueTypeId "1", whose tab sets have no
			// MATCH_UP tab, so SCORE_HISTORY is used instead.
			if (selectedPosition == 4) {
				selectedListText = MATCH_UP;

				if (leagueTypeId.equals("1")) {
					selectedListText = SCORE_HISTORY;
				}
			} else if (selectedPosition == 5) {
				selectedListText = TEAM;
			} else if (selectedPosition == 8) {
				selectedListText = TEAM;
			} else if (selectedPosition == 7) {
				selectedListText = PRE_DRAFT;
			} else if (selectedPosition == 6) {
				selectedListText = SCORE_HISTORY;
			} else if (selectedPosition == 9) {
				selectedListText = RULES;
			}

		} else {

			// Same mapping as leagueType 1 but without position 7, so PRE_DRAFT is never chosen
			// here.
			if (selectedPosition == 4) {
				selectedListText = MATCH_UP;

				if (leagueTypeId.equals("1")) {
					selectedListText = SCORE_HISTORY;
				}
			} else if (selectedPosition == 5) {
				selectedListText = TEAM;
			} else if (selectedPosition == 8) {
				selectedListText = TEAM;
			} else if (selectedPosition == 6) {
				selectedListText = SCORE_HISTORY;
			} else if (selectedPosition == 9) {
				selectedListText = RULES;
			}

		}
		return selectedListText;
	}

	/**
	 * These strings are both the visible tab labels and the keys compared with equals in
	 * replaceFragmentWithTitle, so changing one changes both the label and its routing.
	 */
	public final String LEAGUE = "League", MATCH_UP = "Matchup",
			SCORE_HISTORY = "Score History", TEAM = "Team",
			TRADE = "Trade", CLAIM = "Claim", CLAIM_HISTORY = "Claim History",
			DRAFT_SCHEDULE = "Draft Schedule", PRE_DRAFT = "Pre Draft",
			ROUND_SCHEDULE = "Round Schedule", HOME = "Home",
			LIVE_SCORING = "Live Scoring",
			FANTASY_SCORING = "Fantasy Scoring",
			FANTANSY_LEADERS = "Fantasy Leaders",
			PREDICTION_LEADERS = "Prediction Leaders",
			LEAGUE_RULES = "League Rules",
			WIN_RULES = "Win Prizes",
			TRACKER = "Tracker",
			PLAYERS_LIST = "Players List",
			TOURNAMENT = "Tournament", SCHEDULE = "Schedule", DRAFT = "Draft";
	public final String PICKS_AND_RESULT = "Picks & Result",
			LEADERBOARD = "Leaderboard", PRIZES = "Prizes", RULES = "Rules";

	/**
	 * Rebuilds mVTitle and a new adapter on each call. If iSUL is false, leagueType is not 3 and
	 * leagueTypeId is null, no titles are added and the list is empty.
	 */
	public void setHorizontalListView() {

		mVTitle = new ArrayList<String>();
		if (iSUL) {
			mVTitle.add(LEAGUE);
			mVTitle.add(RULES);
			mVTitle.add(TEAM);
			mVTitle.add(MATCH_UP);

			mVTitle.add(SCORE_HISTORY);

			mVTitle.add(TRACKER);
			mVTitle.add(PLAYERS_LIST);

			// With iSUL set, the TOURNAMENT tab is left out for leagueTypeId "3".
			if (!leagueTypeId.equals("3"))
				mVTitle.add(TOURNAMENT);
		} else if (leagueType == 3) {
			mVTitle.add(PICKS_AND_RESULT);
			mVTitle.add(LEADERBOARD);
			mVTitle.add(PRIZES);
			mVTitle.add(RULES);
			mVTitle.add(SCHEDULE);
		} else if (leagueType == 1) {

			if (leagueTypeId != null) {

				// Only the exact string "Completed" counts; a null or any other status keeps the
				// pre-draft order, where PRE_DRAFT, DRAFT and DRAFT_SCHEDULE come right after
				// RULES.
				boolean isDraftCompleted=false;

				if (draftStatus != null) {
					if (draftStatus.equals(DRAFT_STATUS_COMPLETED))
						isDraftCompleted = true;
				}
				// The same titles appear in a different order depending on draft completion. For
				// leagueTypeId "1", PRE_DRAFT is at index 2 before the draft and at index 8 after
				// it.
				if (leagueTypeId.equals("1")) {
					if (isDraftCompleted) {
						mVTitle.add(LEAGUE);
						mVTitle.add(RULES);
						mVTitle.add(TEAM);
						mVTitle.add(SCORE_HISTORY);
						mVTitle.add(TRADE);
						mVTitle.add(CLAIM);
						mVTitle.add(TRACKER);
						mVTitle.add(DRAFT_SCHEDULE);
						mVTitle.add(PRE_DRAFT);
						mVTitle.add(DRAFT);
						mVTitle.add(PLAYERS_LIST);
						mVTitle.add(TOURNAMENT);
					} else {
						mVTitle.add(LEAGUE);
						mVTitle.add(RULES);
						mVTitle.add(PRE_DRAFT);
						mVTitle.add(DRAFT);
						mVTitle.add(DRAFT_SCHEDULE);
						mVTitle.add(TEAM);
						mVTitle.add(SCORE_HISTORY);
						mVTitle.add(TRADE);
						mVTitle.add(CLAIM);
						mVTitle.add(TRACKER);
						mVTitle.add(PLAYERS_LIST);
						mVTitle.add(TOURNAMENT);
					}
				} else if (leagueTypeId.equals("2")) {
					if (isDraftCompleted) {
						mVTitle.add(LEAGUE);
						mVTitle.add(RULES);
						mVTitle.add(TEAM);
						mVTitle.add(MATCH_UP);
						mVTitle.add(TRADE);
						mVTitle.add(CLAIM);
						mVTitle.add(TRACKER);
						mVTitle.add(DRAFT_SCHEDULE);
						mVTitle.add(PRE_DRAFT);
						mVTitle.add(DRAFT);
						mVTitle.add(ROUND_SCHEDULE);
						mVTitle.add(PLAYERS_LIST);
						mVTitle.add(TOURNAMENT);
					} else {
						mVTitle.add(LEAGUE);
						mVTitle.add(RULES);
						mVTitle.add(PRE_DRAFT);
						mVTitle.add(DRAFT);
						mVTitle.add(DRAFT_SCHEDULE);
						mVTitle.add(TEAM);
						mVTitle.add(MATCH_UP);
						mVTitle.add(TRADE);
						mVTitle.add(CLAIM);
						mVTitle.add(TRACKER);
						mVTitle.add(ROUND_SCHEDULE);
						mVTitle.add(PLAYERS_LIST);
						mVTitle.add(TOURNAMENT);
					}
				} else if (leagueTypeId.equals("3")) {
					if (isDraftCompleted) {
						mVTitle.add(LEAGUE);
						mVTitle.add(RULES);
						mVTitle.add(TEAM);
						mVTitle.add(MATCH_UP);
						mVTitle.add(SCORE_HISTORY);
						mVTitle.add(TRADE);
						mVTitle.add(CLAIM);
						mVTitle.add(TRACKER);
						mVTitle.add(DRAFT_SCHEDULE);
						mVTitle.add(PRE_DRAFT);
						mVTitle.add(DRAFT);
						mVTitle.add(PLAYERS_LIST);
					} else {
						mVTitle.add(LEAGUE);
						mVTitle.add(RULES);
						mVTitle.add(PRE_DRAFT);
						mVTitle.add(DRAFT);
						mVTitle.add(DRAFT_SCHEDULE);
						mVTitle.add(TEAM);
						mVTitle.add(MATCH_UP);
						mVTitle.add(SCORE_HISTORY);
						mVTitle.add(TRADE);
						mVTitle.add(CLAIM);
						mVTitle.add(TRACKER);
						mVTitle.add(PLAYERS_LIST);
					}
				}
			}

		} else {
			// leagueType values other than 1 and 3 get fixed tab sets with no draft, trade or
			// claim tabs.
			if (leagueTypeId != null) {

				if (leagueTypeId.equals("1")) {
					mVTitle.add(LEAGUE);
					mVTitle.add(RULES);
					mVTitle.add(TEAM);
					mVTitle.add(SCORE_HISTORY);
					mVTitle.add(TRACKER);
					mVTitle.add(PLAYERS_LIST);
					mVTitle.add(TOURNAMENT);
				} else if (leagueTypeId.equals("2")) {
					mVTitle.add(LEAGUE);
					mVTitle.add(RULES);
					mVTitle.add(TEAM);
					mVTitle.add(MATCH_UP);
					mVTitle.add(TRACKER);
					mVTitle.add(ROUND_SCHEDULE);
					mVTitle.add(PLAYERS_LIST);
					mVTitle.add(TOURNAMENT);
				} else if (leagueTypeId.equals("3")) {
					mVTitle.add(LEAGUE);
					mVTitle.add(RULES);
					mVTitle.add(TEAM);
					mVTitle.add(MATCH_UP);
					mVTitle.add(SCORE_HISTORY);
					mVTitle.add(TRACKER);
					mVTitle.add(PLAYERS_LIST);

				}
			}
		}
		// Finds the first index whose title equals the selected one. If the title is not in the
		// list, for example TEAM when the list is empty, the highlight stays at 0.
		int adapterSelectedPosition = 0;

		if (mVTitle != null) {
			String selectedText = getSelectedListText();
			if (selectedText != null) {
				for (int i = 0; i < mVTitle.size(); i++) {
					String str = mVTitle.get(i);
					if (selectedText.equals(str)) {
						adapterSelectedPosition = i;
						break;
					}
				}
			}
		}

		// Passes the list reference, not a copy, so the adapter's getCount and getItem read
		// mVTitle directly.
		hListAdapter = new HorizontalListViewAdapter(getApplicationContext(),
				mVTitle, adapterSelectedPosition);
		HorizontalListView contentList = (HorizontalListView) findViewById(R.id.horizontalScrollView);
		if (contentList != null) {
			contentList.setAdapter(hListAdapter);
			hListAdapter.notifyDataSetChanged();
			// Scrolls the row to the highlighted tab; the fragment itself is opened separately by
			// replaceView.
			contentList.setSelection(adapterSelectedPosition);

			contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					horizontalListViewItemClick(position);
				}

			});


		}

	}

	/**
	 * Handles a tab tap by position. Positions at or past the list end are ignored, so taps beyond
	 * the titles change nothing.
	 */
	public void horizontalListViewItemClick(int position) {

		if (mVTitle == null || position >= mVTitle.size())
			return;

		// The adapter's private field can be written here because it is an inner class;
		// notifyDataSetChanged redraws the rows so the highlight moves.
		if (hListAdapter != null) {
			hListAdapter.selectedPosition = position;
			hListAdapter.notifyDataSetChanged();
		}

		String title = mVTitle.get(position);
		replaceFragmentWithTitle(title);
	}

	/**
	 * Every matching branch replaces the container's fragment under a fixed tag and commits. A
	 * title with no branch, or HOME, leaves the transaction uncommitted, so the current fragment
	 * stays.
	 */
	public void replaceFragmentWithTitle(String title) {

		// Each setCustomAnimations call passes slide-in-right for enter and pop-enter and
		// slide-out-left for exit and pop-exit.
		if (title != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
					R.anim.slide_out_left, R.anim.slide_in_right,
					R.anim.slide_out_left);

			if (title.equals(LEAGUE)) {
				LeagueHomePagerFragment leagueMatchUpFragment = LeagueHomePagerFragment
						.newInstance(leagueId);
				fragmentTransaction.replace(R.id.container,
						leagueMatchUpFragment, "LeagueHomePagerFragment");
				fragmentTransaction.commit();
			} else if (title.equals(DRAFT_SCHEDULE)) {
				DraftScheduleFragment preDraftFragment = DraftScheduleFragment
						.newInstance(leagueId);
				fragmentTransaction.replace(R.id.container, preDraftFragment,
						"DraftScheduleFragment");
				fragmentTransaction.commit();
			} else if (title.equals(ROUND_SCHEDULE)) {
				RoundScheduleFragment roundScheduleFragment = RoundScheduleFragment
						.newInstance(leagueId, tournamentId, leagueType);
				fragmentTransaction.replace(R.id.container,
						roundScheduleFragment, "RoundScheduleFragment");
				fragmentTransaction.commit();
			} else if (title.equals(MATCH_UP)) {

				// Three match-up variants are chosen in order: iSUL first, then leagueTypeId "3",
				// then the default fragment.
				if (iSUL) {
					LeagueMatchUpUnlimitedFragment leagueMatchUpFragment = LeagueMatchUpUnlimitedFragment
							.newInstance(leagueId, tournamentId, teamId,
									leagueTypeId, iSUL, leagueType);
					fragmentTransaction.replace(R.id.container,
							leagueMatchUpFragment,
							"LeagueMatchUpUnlimitedFragment");
					fragmentTransaction.commit();
				} else if (leagueTypeId.equals("3")) {
					LeagueMatchUpPagerFragment leagueMatchUpFragment = LeagueMatchUpPagerFragment
							.newInstance(leagueId, tournamentId, teamId,
									leagueTypeId, iSUL, leagueType);
					fragmentTransaction.replace(R.id.container,
							leagueMatchUpFragment, "LeagueMatchUpPagerFragment");
					fragmentTransaction.commit();
				} else {
					LeagueMatchUpFragment leagueMatchUpFragment = LeagueMatchUpFragment
							.newInstance(leagueId, tournamentId, teamId,
									leagueTypeId, iSUL, leagueType);
					fragmentTransaction.replace(R.id.container,
							leagueMatchUpFragment, "LeagueMatchUpFragment");
					fragmentTransaction.commit();
				}

			} else if (title.equals(SCORE_HISTORY)) {
				ScoreHistoryFragment scoreHistoryFragment = ScoreHistoryFragment
						.newInstance(leagueId, tournamentId, leagueTypeId,
								leagueType);
				fragmentTransaction.replace(R.id.container,
						scoreHistoryFragment, "ScoreHistoryFragment");
				fragmentTransaction.commit();
			} else if (title.equals(TEAM)) {
				// leagueType 2 gets the salary-cap team screen; every other type gets the team
				// pager with its last argument false.
				if (leagueType == 2) {

					MyTeamSalaryCapFragment myTeamDraftUnlimitedFragment = MyTeamSalaryCapFragment
							.newInstance(tournamentId, leagueId, leagueTypeId,
									teamId);
					fragmentTransaction
							.replace(R.id.container,
									myTeamDraftUnlimitedFragment,
									"MyTeamSalaryCapFragment");
					fragmentTransaction.commit();
				} else {
					MyTeamPagerFragment myTeamDraftUnlimitedFragment = MyTeamPagerFragment
							.newInstance(tournamentId, leagueId, teamId,
									leagueTypeId, leagueType, false);
					fragmentTransaction.replace(R.id.container,
							myTeamDraftUnlimitedFragment,
							"MyTeamPagerFragment");
					fragmentTransaction.commit();
				}

			} else if (title.equals(TRADE)) {
				// Here the same team pager as the TEAM tab opens with its last argument true. A
				// null leagueTypeId or "3" instead takes the else branch and opens MyTeamFragment
				// with 0 and true.
				if (leagueTypeId != null && !leagueTypeId.equals("3")) {
					MyTeamPagerFragment myTeamPagerFragment = MyTeamPagerFragment
							.newInstance(tournamentId, leagueId, teamId,
									leagueTypeId, leagueType, true);
					fragmentTransaction.replace(R.id.container,
							myTeamPagerFragment, "MyTeamPagerFragment");
					fragmentTransaction.commit();

				}else{
					
					MyTeamFragment myTeamDraftDashboardFragment = MyTeamFragment
							.newInstance(0,leagueTypeId,tournamentId,leagueId,
									teamId, true);
					fragmentTransaction.replace(R.id.container,
							myTeamDraftDashboardFragment, "MyTeamFragment");
					fragmentTransaction.commit();
					
					
				}
			} else if (title.equals(CLAIM)) {
				ClaimPagerFragment myTeamDraftUnlimitedFragment = ClaimPagerFragment
						.newInstance(tournamentId, leagueId, teamId, leagueType);
				fragmentTransaction.replace(R.id.container,
						myTeamDraftUnlimitedFragment, "ClaimPagerFragment");
				fragmentTransaction.commit();
			} else if (title.equals(PRE_DRAFT)) {
				PreDraftFragment preDraftFragment = PreDraftFragment
						.newInstance(tournamentId, leagueId, teamId);
				fragmentTransaction.replace(R.id.container, preDraftFragment,
						"PreDraftFragment");
				fragmentTransaction.commit();
			} else if (title.equals(HOME)) {
				// Home has no fragment here
			} 
			else if (title.equals(PICKS_AND_RESULT)) {
				PicksAndResultFragment picksAndResultFragment = PicksAndResultFragment
						.newInstance(tournamentId, leagueId);
				fragmentTransaction.replace(R.id.container,
						picksAndResultFragment, "PicksAndResultFragment");
				fragmentTransaction.commit();
			} else if (title.equals(LEADERBOARD)) {
				LeadershipBoardPagerFragment lbPagerFragment = LeadershipBoardPagerFragment
						.newInstance(tournamentId, leagueId, leagueTypeId,
								leagueType);
				fragmentTransaction.replace(R.id.container, lbPagerFragment,
						"LeadershipBoardPagerFragment");
				fragmentTransaction.commit();
			} else if (title.equals(PRIZES)) {
				JoinPredictionLeagueFreeFragment joinPredictionLeagueFreeFragment = JoinPredictionLeagueFreeFragment
						.newInstance(tournamentId);
				fragmentTransaction.replace(R.id.container,
						joinPredictionLeagueFreeFragment,
						"JoinPredictionLeagueFreeFragment");
				fragmentTransaction.commit();
			} else if (title.equals(RULES)) {
				// Prediction leagues (leagueType 3) show their own rules screen; other types show
				// leagueRulesUrl in PlayerProfileFragment.
				if (leagueType == 3) {
					PredictionRulesFragment predictionRulesFagment = PredictionRulesFragment
							.newInstance(tournamentId, leagueId);
					fragmentTransaction.replace(R.id.container,
							predictionRulesFagment, "PredictionRulesFragment");
					fragmentTransaction.commit();
				} else {
					if (leagueRulesUrl != null) {
						PlayerProfileFragment playerProfileFragment = PlayerProfileFragment
								.newInstance(leagueRulesUrl, true);
						fragmentTransaction.replace(R.id.container,
								playerProfileFragment, "PlayerProfileFragment");
						fragmentTransaction.commit();
					}
				}
			} else if (title.equals(PLAYERS_LIST)) {
				PlayerListFragment playerListFragment = PlayerListFragment
						.newInstance(tournamentId, leagueId, leagueType);
				fragmentTransaction.replace(R.id.container, playerListFragment,
						"PlayerListFragment");
				fragmentTransaction.commit();
			} else if (title.equals(TRACKER)) {
				FantasyTrackerPagerFragment fantasyTrackerPagerFragment = FantasyTrackerPagerFragment
						.newInstance(tournamentId, leagueId, leagueType);
				fragmentTransaction.replace(R.id.container,
						fantasyTrackerPagerFragment,
						"FantasyTrackerPagerFragment");
				fragmentTransaction.commit();
			} else if (title.equals(CLAIM_HISTORY)) {
				ClaimHistoryFragment claimHistoryFragment = ClaimHistoryFragment
						.newInstance(tournamentId, leagueId, leagueType, 0);
				fragmentTransaction.replace(R.id.container,
						claimHistoryFragment, "ClaimHistoryFragment");
				fragmentTransaction.commit();
			} else if (title.equals(TOURNAMENT)) {
				// The default name is written back to the field, so it is kept for later opens of
				// this tab.
				if (tournamentName == null) {
					tournamentName = "Tournament";
				}
				LeagueTournamentPagerFragment leagueTournamentPagerFragment = LeagueTournamentPagerFragment
						.newInstance(tournamentId, tournamentName, leagueId,
								leagueTypeId, leagueType);
				fragmentTransaction.replace(R.id.container,
						leagueTournamentPagerFragment,
						"LeagueTournamentPagerFragment");
				fragmentTransaction.commit();
			} else if (title.equals(SCHEDULE)) {
				TournamentHomeFragment tournamentPagerFragment = TournamentHomeFragment
						.newInstance(tournamentId, leagueId, leagueType);
				fragmentTransaction.replace(R.id.container,
						tournamentPagerFragment, "TournamentHomeFragment");
				fragmentTransaction.commit();

			} 
			else if (title.equals(DRAFT)) {
				// The draft screen receives only the draft type and status from the extras, not
				// the league or team ids.
				OnlineDraftFragment onlineDraftFragment = OnlineDraftFragment.newInstance(draftType,draftStatus);
				fragmentTransaction.replace(R.id.container, onlineDraftFragment,
						"OnlineDraftFragment");
				fragmentTransaction.commit();
			}

		}

	}

	/**
	 * Opens a tab by its title when that title is in the current mVTitle; otherwise nothing
	 * happens. The first match wins, and the path is the same as a tap, so the highlight moves
	 * too.
	 */
	public void goToDynamicAction(String dynamicActionName) {
		int actionPosition = -1;
		if (mVTitle != null) {
			for (int i = 0; i < mVTitle.size(); i++) {
				String str = mVTitle.get(i);
				if (str != null && str.equals(dynamicActionName)) {
					actionPosition = i;
					break;

				}
			}

		}
		if (actionPosition != -1) {
			horizontalListViewItemClick(actionPosition);
		}
	}
	
	 /**
	  * Inner adapter for the tab row. The super constructor gets no items, so getCount and getItem
	  * are overridden to read the shared titles list.
	  */
	 public class HorizontalListViewAdapter extends ArrayAdapter<String> {
			public ArrayList<String> titles;
			private LayoutInflater mInflater;
			/**
			 * Row index drawn in black; the other rows use the search background color. It is set
			 * at construction and after each tap.
			 */
			private int selectedPosition = 0;

			public HorizontalListViewAdapter(Context context, ArrayList<String> list,
					int selectedPosition) {
				super(context, R.layout.horizontal_list_row_view);
				titles = list;
				mInflater = LayoutInflater.from(context);
				this.selectedPosition = selectedPosition;

			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// Reuses a recycled row view when one is passed in and inflates
				// horizontal_list_row_view only when none is.
				if (view == null) {
					view = mInflater.inflate(R.layout.horizontal_list_row_view, parent,
							false);
				}

				// getItem returns null for a position past the end, and then the row is returned
				// without its text being set.
				if (getItem(position) != null) {
					TextView txt_name = (TextView) view
							.findViewById(R.id.txt_alert_name);
					txt_name.setText(getItem(position));
					// The row's own position is stored as the tag on the TextView.
					txt_name.setTag(position);
					// Both branches set the same font and 16dip size, so the color alone marks the
					// selected tab.
					if (position == selectedPosition) {

						txt_name.setTypeface(
								Typeface.createFromAsset(
										getContext().getAssets(),
										"fonts/FJALLAONE_REGULAR.TTF"),
								Typeface.NORMAL);
						txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

						if (getContext() != null) {
							txt_name.setTextColor(UIUtils.getColor(getContext(),
									R.color.black));
						}
					} else {
						txt_name.setTypeface(
								Typeface.createFromAsset(
										getContext().getAssets(),
										"fonts/FJALLAONE_REGULAR.TTF"),
								Typeface.NORMAL);
						txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						if (getContext() != null) {
							txt_name.setTextColor(UIUtils
									.getColor(
											getContext(),
											R.color.trade_player_available_search_background_color));
						}
					}

				}

				return view;
			}

			@Override
			public int getCount() {
				// A null list counts as zero rows, so an adapter without titles draws nothing.
				return null != titles ? titles.size() : 0;
			}

			@Override
			public String getItem(int position) {
				// Returns null instead of throwing when the position is at or past the list size.
				return titles.size() > position ? titles.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

		}

}

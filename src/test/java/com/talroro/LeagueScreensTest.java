/*
 * Opens leagues the way a user does: it signs in through the LoginActivity form, taps a league
 * name on My Fantasy, and then drives LeagueActivity's tab strip, the league home pager (home,
 * standings, trade history), unjoin, rules, draft schedule, the draft tab and the empty view. The
 * static helpers at the top form the path every test takes. signIn builds HomeActivity from the
 * intent the login started, openLeague starts the LeagueActivity the tap asks for, and tab,
 * homePage and standingRow then reach into its screens. Some tests edit the server's Store
 * directly before acting, so the screens must fetch again to see the change.
 */
package com.talroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.talroro.server.StandInServer;
import com.talroro.server.Store;
import com.talroro.server.Trade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** League tabs, league home, standings, unjoin, trade history, rules, draft schedule and the draft tab. */
@RunWith(RobolectricTestRunner.class)
public class LeagueScreensTest {

    /**
     * Kept from setUp so tests can build expected URLs from url() and edit store() between screen
     * actions.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    // ---- helpers (MatchUpTest uses them too) ----

    /** Signs in through the login form and starts the HomeActivity it asks for (My Fantasy). */
    static ActivityController<HomeActivity> signIn(String user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login form is set up and settled before typing, so its fields exist and hold no
        // pending work.
        TestSupport.settle();
        ((EditText) login.findViewById(R.id.et_username)).setText(user + "@talroro.test");
        ((EditText) login.findViewById(R.id.et_password)).setText(user + "123");
        login.findViewById(R.id.btn_signIn).performClick();
        TestSupport.settle();
        // The sign-in click makes LoginActivity start HomeActivity. The intent Robolectric
        // recorded for it builds the home controller, which is returned so tests can pause and
        // resume My Fantasy.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        TestSupport.settle();
        return home;
    }

    /** Taps the league's name on My Fantasy and starts the LeagueActivity it asks for. */
    static LeagueActivity openLeague(HomeActivity home, String leagueName) {
        // Taps the first TextView whose text equals the league name, shown or not; an unknown name
        // yields null and a NullPointerException here.
        textView(home.getWindow().getDecorView(), leagueName).performClick();
        return TestSupport.startNext(home, LeagueActivity.class);
    }

    static LeagueActivity openLeague(String user, String leagueName) {
        // Signs in anew and drops the home controller; tests that must refresh My Fantasy
        // afterwards use the two-step form instead.
        return openLeague(signIn(user).get(), leagueName);
    }

    /** The first TextView under root showing exactly text, shown or not. */
    static TextView textView(View root, String text) {
        // Depth-first and pre-order: the root is tested before its children, and children are
        // tested in index order, so the first match in layout order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> tabs(LeagueActivity league) {
        // Titles are read from the strip's adapter rather than its child views, so tabs outside
        // the laid-out area are included.
        ListAdapter adapter = ((HorizontalListView) league.findViewById(R.id.horizontalScrollView)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add((String) adapter.getItem(i));
        }
        return titles;
    }

    /** Taps the tab with that title in the tab strip. */
    static void tab(LeagueActivity league, String title) {
        HorizontalListView strip = league.findViewById(R.id.horizontalScrollView);
        int position = tabs(league).indexOf(title);
        // Passes the strip's child at the title's adapter position as the clicked view, with that
        // position as both position and id, then settles so the chosen tab is shown.
        strip.performItemClick(strip.getChildAt(position), position, position);
        TestSupport.settle();
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static List<String> texts(View view) {
        return TestSupport.visibleTexts(view);
    }

    static View header(FragmentActivity activity) {
        return activity.getActionBar().getCustomView();
    }

    /** The URL the profile dialog (PlayerProfileFragment shown by UIUtils.setPlayerProfilePage) loaded. */
    static String profileDialogUrl(FragmentActivity activity) {
        PlayerProfileFragment dialog = (PlayerProfileFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PlayerProfileFragment");
        assertNotNull("profile dialog shown", dialog);
        // The same fragment also serves as the plain Rules tab, so getShowsDialog tells the two
        // uses apart.
        assertTrue(dialog.getShowsDialog());
        // The URL is the last one the WebView was asked to load, as recorded by Robolectric's
        // WebView shadow.
        return shadowOf((WebView) dialog.getView().findViewById(R.id.wv_player_profile)).getLastLoadedUrl();
    }

    static View emptyView(Fragment screen) {
        View empty = screen.getView().findViewById(R.id.ll_empty_view);
        // The empty state needs both conditions: ll_empty_view visible and ll_main_content gone.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, screen.getView().findViewById(R.id.ll_main_content).getVisibility());
        return empty;
    }

    /** The league home pager's page (0 League Home, 1 Standing, 2 Trade History). */
    static View homePage(LeagueActivity league, int page) {
        ViewPager pager = league.findViewById(R.id.league_home_pager);
        // Selects the page without animation and settles before asking the pager fragment's own
        // adapter for the fragment at that position.
        pager.setCurrentItem(page, false);
        TestSupport.settle();
        LeagueHomePagerFragment home = (LeagueHomePagerFragment) shown(league);
        return ((Fragment) home.adapter.instantiateItem(pager, page)).getView();
    }

    /** The standings row (current_standing_row_view) of the team. */
    static View standingRow(View standing, String teamName) {
        ListView rows = standing.findViewById(R.id.lv_cur_standing);
        // Scans only the ListView's laid-out child rows, not its adapter. A team that is not among
        // them fails with an AssertionError naming the team.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (teamName.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_team_name)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no standings row for " + teamName);
    }

    // ---- league tabs ----

    @Test
    public void tabStripShowsTheLeagueTabsAndATapOpensThatTab() {
        LeagueActivity league = openLeague("ravi", "Weekend Warriors");
        assertEquals(Arrays.asList("League", "Rules", "Pre Draft", "Draft", "Draft Schedule", "Team", "Matchup", "Trade",
                "Claim", "Tracker", "Round Schedule", "Players List", "Tournament"), tabs(league));
        assertTrue(shown(league) instanceof LeagueHomePagerFragment);

        // DraftScheduleFragment receives the league id as the string "101", the id of Weekend
        // Warriors.
        tab(league, "Draft Schedule");
        assertTrue(shown(league) instanceof DraftScheduleFragment);
        assertEquals("101", ((DraftScheduleFragment) shown(league)).leagueId);
    }

    /** The intent LeagueFragment.performAction sends for a league row (ids as strings). */
    private static Intent leagueIntent(int leagueId, int leagueType, int leagueTypeId, boolean isUL, String draftStatus,
                                       int position) {
        // Ids go in as strings, while leagueType and selectedPosition stay ints; tournamentId is
        // always "1" and teamId "0".
        return new Intent().putExtra("leagueId", leagueId + "").putExtra("tournamentId", "1").putExtra("teamId", "0")
                .putExtra("leagueType", leagueType).putExtra("leagueTypeId", leagueTypeId + "").putExtra("isUL", isUL)
                .putExtra("draftStatus", draftStatus).putExtra("selectedPosition", position)
                .putExtra("leagueRulesUrl", "http://127.0.0.1/rules/draft");
    }

    private static void assertTabs(Intent intent, Class<?> opened, String... titles) {
        // Builds LeagueActivity straight from the intent, skipping sign-in and My Fantasy. The
        // class name is set because leagueIntent makes the intent without a target.
        LeagueActivity league = Robolectric.buildActivity(LeagueActivity.class,
                intent.setClassName("com.talroro", LeagueActivity.class.getName())).setup().get();
        TestSupport.settle();
        assertEquals(Arrays.asList(titles), tabs(league));
        // Compares exact classes, not instanceof, so a subclass of the expected fragment would
        // fail.
        assertEquals(opened, shown(league).getClass());
    }

    @Test
    public void tabSetsFollowTheLeagueKindAndTheDraftStatus() {
        // leagueType, leagueTypeId and draftStatus choose the tab set. For draft leagues a
        // Completed status moves Team, the scoring tabs and Trade, Claim and Tracker ahead of
        // Draft Schedule, Pre Draft and Draft.
        assertTabs(leagueIntent(104, 1, 1, false, "Pending", 7), PreDraftFragment.class,
                "League", "Rules", "Pre Draft", "Draft", "Draft Schedule", "Team", "Score History", "Trade", "Claim",
                "Tracker", "Players List", "Tournament");
        assertTabs(leagueIntent(104, 1, 1, false, "Completed", 4), ScoreHistoryFragment.class,
                "League", "Rules", "Team", "Score History", "Trade", "Claim", "Tracker", "Draft Schedule", "Pre Draft",
                "Draft", "Players List", "Tournament");
        assertTabs(leagueIntent(51, 1, 2, false, "Completed", 9), PlayerProfileFragment.class,
                "League", "Rules", "Team", "Matchup", "Trade", "Claim", "Tracker", "Draft Schedule", "Pre Draft", "Draft",
                "Round Schedule", "Players List", "Tournament");
        assertTabs(leagueIntent(52, 1, 3, false, "Pending", 0), LeagueHomePagerFragment.class,
                "League", "Rules", "Pre Draft", "Draft", "Draft Schedule", "Team", "Matchup", "Score History", "Trade",
                "Claim", "Tracker", "Players List");
        assertTabs(leagueIntent(52, 1, 3, false, "Completed", 0), LeagueHomePagerFragment.class,
                "League", "Rules", "Team", "Matchup", "Score History", "Trade", "Claim", "Tracker", "Draft Schedule",
                "Pre Draft", "Draft", "Players List");
        // The salary cap cases (leagueType 2) pass a null draftStatus and have no draft, Trade or
        // Claim tabs.
        assertTabs(leagueIntent(102, 2, 1, false, null, 6), ScoreHistoryFragment.class,
                "League", "Rules", "Team", "Score History", "Tracker", "Players List", "Tournament");
        assertTabs(leagueIntent(105, 2, 2, false, null, 4), LeagueMatchUpFragment.class,
                "League", "Rules", "Team", "Matchup", "Tracker", "Round Schedule", "Players List", "Tournament");
        assertTabs(leagueIntent(52, 2, 3, false, null, 4), LeagueMatchUpPagerFragment.class,
                "League", "Rules", "Team", "Matchup", "Score History", "Tracker", "Players List");
        // isUL only changes the opening fragment: the tab list matches the line before, but
        // LeagueMatchUpUnlimitedFragment opens instead of LeagueMatchUpPagerFragment.
        assertTabs(leagueIntent(53, 2, 3, true, null, 4), LeagueMatchUpUnlimitedFragment.class,
                "League", "Rules", "Team", "Matchup", "Score History", "Tracker", "Players List");
        assertTabs(leagueIntent(53, 2, 1, true, null, 0), LeagueHomePagerFragment.class,
                "League", "Rules", "Team", "Matchup", "Score History", "Tracker", "Players List", "Tournament");
        // Prediction leagues (leagueType 3) have their own five tabs, led by Picks & Result.
        assertTabs(leagueIntent(1, 3, 1, false, null, 2), LeadershipBoardPagerFragment.class,
                "Picks & Result", "Leaderboard", "Prizes", "Rules", "Schedule");
    }

    // ---- league home ----

    @Test
    public void leagueHomeShowsTheLeagueAndItsPrizes() {
        LeagueActivity league = openLeague("sam", "Office Cap League");
        View home = homePage(league, 0);
        assertEquals(Arrays.asList("League Name", "Office Cap League", "Fantasy", "Salary Cap", "Fantasy Type", "Total Points",
                "League Manager", "Sam Taylor", "Token", "OFFC02", "League Type", "Public", "Teams", "2/6",
                "Play Amount", "$10.00", "Prize", "$36.00"), texts(home));

        // Tapping the prize amount opens the same PrizePopupDialogFragment as the join screens,
        // here titled with the league's $36.00.
        home.findViewById(R.id.tv_winner_amount).performClick();
        TestSupport.settle();
        PrizePopupDialogFragment prizes = (PrizePopupDialogFragment) league.getSupportFragmentManager()
                .findFragmentByTag("PrizePopupDialogFragment");
        assertEquals(Arrays.asList("Total Prize: ", "$36.00 ", "$24", "1st", "$12", "2nd"), texts(prizes.getView()));
    }

    // ---- standings ----

    @Test
    public void standingsRankTheTeamsAndOpenTheTeamManagersProfile() {
        LeagueActivity league = openLeague("ravi", "Sunday Smashers");
        View standing = homePage(league, 1);
        // head to head: rank, team, manager, W L T B, points, fantasy points
        assertEquals(Arrays.asList("1", "Ravi's Rangers", "Ravi Kumar", "2", "0", "0", "2", "6", "1678.0"),
                texts(standingRow(standing, "Ravi's Rangers")));
        assertEquals(Arrays.asList("2", "Sam's Slammers", "Sam Taylor", "0", "2", "0", "0", "0", "1416.5"),
                texts(standingRow(standing, "Sam's Slammers")));

        // Tapping a team name opens the profile dialog on the server's /users/<id> page; id 3 is
        // the manager of that team.
        standingRow(standing, "Sam's Slammers").findViewById(R.id.tv_team_name).performClick();
        TestSupport.settle();
        assertEquals(server.url() + "/users/3", profileDialogUrl(league));
    }

    @Test
    public void roundsWithoutATeamCountNoResult() {
        View standing = homePage(openLeague("ravi", "Full House"), 1);
        // A team with no results shows zero in every count and 0.0 fantasy points, with the Unjoin
        // label among its texts.
        assertEquals(Arrays.asList("1", "Ravi Rockets", "Ravi Kumar", "Unjoin", "0", "0", "0", "0", "0", "0.0"),
                texts(standingRow(standing, "Ravi Rockets")));
    }

    @Test
    public void totalPointsStandingsHideTheHeadToHeadColumns() {
        LeagueActivity league = openLeague("sam", "Office Cap League");
        View standing = homePage(league, 1);
        // Total points standings have only four header titles, read from the header row that is
        // the parent of tv_rank.
        assertEquals(Arrays.asList("Rank", "Team Name", "Fantasy", "Fan Pts"), texts((View) standing.findViewById(R.id.tv_rank).getParent()));
        assertEquals(Arrays.asList("1", "Lee's Legends", "Lee Wong", "Unjoin", "1635.5"), texts(standingRow(standing, "Lee's Legends")));
    }

    // ---- unjoin ----

    @Test
    public void leavingYourOwnTeamClosesTheLeagueAndRefreshesMyFantasy() {
        // The home controller is kept so My Fantasy can be refreshed after leaving.
        ActivityController<HomeActivity> home = signIn("ravi");
        LeagueActivity league = openLeague(home.get(), "Weekend Warriors");
        View standing = homePage(league, 1);
        standingRow(standing, "Ravi Royals").findViewById(R.id.ll_unjoin).performClick();
        TestSupport.settle();
        assertEquals("You have left Weekend Warriors.", ShadowToast.getTextOfLatestToast());
        // Leaving your own team finishes LeagueActivity.
        assertTrue(league.isFinishing());

        // The pause/resume cycle refetches My Fantasy: the league that was left disappears, while
        // another league of the same user stays.
        home.pause().resume();
        TestSupport.settle();
        assertNull(textView(home.get().getWindow().getDecorView(), "Weekend Warriors"));
        assertNotNull(textView(home.get().getWindow().getDecorView(), "Private Club"));
    }

    @Test
    public void theManagerRemovesAnotherTeamAndTheStandingsRedraw() {
        LeagueActivity league = openLeague("ravi", "Weekend Warriors");
        View standing = homePage(league, 1);
        // ll_header_note shows in a league that still allows unjoin; the drafted league in
        // aDraftedLeagueOffersNoUnjoin hides it.
        assertEquals(View.VISIBLE, standing.findViewById(R.id.ll_header_note).getVisibility());
        standingRow(standing, "Sam Strikers").findViewById(R.id.ll_unjoin).performClick();
        TestSupport.settle();
        assertEquals("Sam Strikers was removed from Weekend Warriors.", ShadowToast.getTextOfLatestToast());
        // Removing another team keeps the activity open. The standings drop to 1 row and the
        // league home's team count goes from 2/8 to 1/8.
        assertFalse(league.isFinishing());
        assertEquals(1, ((ListView) homePage(league, 1).findViewById(R.id.lv_cur_standing)).getCount());
        assertTrue(texts(homePage(league, 0)).contains("1/8"));
    }

    @Test
    public void aDraftedLeagueOffersNoUnjoin() {
        View standing = homePage(openLeague("ravi", "Sunday Smashers"), 1);
        assertEquals(View.GONE, standing.findViewById(R.id.ll_header_note).getVisibility());
        assertEquals(View.GONE, standingRow(standing, "Ravi's Rangers").findViewById(R.id.ll_unjoin).getVisibility());
    }

    // ---- trade history and its refresh ----

    @Test
    public void tradeHistoryListsTheDraftTrades() {
        LeagueActivity league = openLeague("ravi", "Sunday Smashers");
        View trades = homePage(league, 2);
        ListView list = trades.findViewById(R.id.lv_trade_history);
        // Draft leagues hide the salary cap picks and drops section and list their trades in
        // lv_trade_history.
        assertEquals(View.GONE, trades.findViewById(R.id.ll_sal_cap).getVisibility());
        assertEquals(2, list.getCount());
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("Sam Taylor", "Manoj Iyer", "Tarun Goel")));
        assertTrue(texts(list.getChildAt(1)).containsAll(Arrays.asList("Ravi Kumar", "Nikhil Bhat", "Dev Malhotra")));
    }

    @Test
    public void salaryCapTradeHistoryListsPicksAndDrops() {
        View trades = homePage(openLeague("sam", "Office Cap League"), 2);
        // Salary cap leagues hide lv_trade_history and show the picks and drops lists instead.
        assertEquals(View.GONE, trades.findViewById(R.id.lv_trade_history).getVisibility());
        ListView picks = trades.findViewById(R.id.lv_picks), drops = trades.findViewById(R.id.lv_drops);
        assertEquals(Arrays.asList("Temba Mabaso (1)", "RSA"), texts(picks.getChildAt(0)).subList(0, 2));
        assertEquals(Arrays.asList("Cody Barnes (1)", "AUS"), texts(picks.getChildAt(1)).subList(0, 2));
        assertEquals(Arrays.asList("Quinton Roux (1)", "RSA"), texts(drops.getChildAt(0)).subList(0, 2));
        assertEquals(Arrays.asList("Luke Harding (1)", "AUS"), texts(drops.getChildAt(1)).subList(0, 2));
    }

    @Test
    public void theHeaderRefreshOnTradeHistoryReloadsTheLeague() {
        LeagueActivity league = openLeague("ravi", "Sunday Smashers");
        View refresh = header(league).findViewById(R.id.iv_refresh);
        homePage(league, 1);
        // The header refresh icon lives in the action bar and is shown only on the Trade History
        // page, not on Standing.
        assertEquals(View.GONE, refresh.getVisibility());
        homePage(league, 2);
        assertEquals(View.VISIBLE, refresh.getVisibility());

        Store store = server.store();
        // Adds a trade to league 51 for the team that store.users.get(2) owns there, swapping
        // player 61 for 63 at the store's current time. The screen only learns of it through the
        // refresh click.
        Trade trade = new Trade();
        trade.leagueId = 51;
        trade.teamId = store.teamOf(store.league(51), store.users.get(2)).id;
        trade.oldPlayerId = 61;
        trade.newPlayerId = 63;
        trade.at = store.now();
        store.trades.add(trade);
        refresh.performClick();
        TestSupport.settle();
        ListView list = homePage(league, 2).findViewById(R.id.lv_trade_history);
        // The added trade is listed first, ahead of the two seeded ones.
        assertEquals(3, list.getCount());
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("Ravi Kumar", "Fakhar Siddiqui", "Babar Qureshi")));
    }

    // ---- rules ----

    @Test
    public void rulesTabShowsTheLeagueRulesPage() {
        LeagueActivity league = openLeague("ravi", "Weekend Warriors");
        tab(league, "Rules");
        // Rules reuses PlayerProfileFragment as a plain tab, not a dialog, and loads the draft
        // rules page from server.url().
        PlayerProfileFragment rules = (PlayerProfileFragment) shown(league);
        assertFalse(rules.getShowsDialog());
        assertEquals(server.url() + "/rules/draft",
                shadowOf((WebView) rules.getView().findViewById(R.id.wv_player_profile)).getLastLoadedUrl());
        assertEquals("League Rules", ((TextView) header(league).findViewById(R.id.tv_header_title)).getText().toString());
    }

    // ---- draft schedule ----

    @Test
    public void draftScheduleShowsThePickOrderOfEachRound() {
        LeagueActivity league = openLeague("ravi", "Weekend Warriors");
        tab(league, "Draft Schedule");
        View schedule = shown(league).getView();
        assertEquals("Online Draft", ((TextView) schedule.findViewById(R.id.tv_draft_type)).getText().toString());
        assertEquals("Ravi Kumar", ((TextView) schedule.findViewById(R.id.tv_league_manager)).getText().toString());
        // All texts of the schedule grid, in layout order.
        List<String> grid = texts(schedule.findViewById(R.id.ll_content));
        // first grid row: the Pick column, then rounds 1 to 3 in snake order
        assertEquals(Arrays.asList("Round", "Pick", "1", "2", "1", "Ravi Royals", "Sam Strikers", "2", "Sam Strikers",
                "Ravi Royals", "3", "Ravi Royals", "Sam Strikers", "Round"), grid.subList(0, 14));
        assertTrue(grid.contains("15"));
    }

    // ---- draft tab ----

    @Test
    public void theDraftTabLeadsToPreDraftBeforeTheDraft() {
        LeagueActivity league = openLeague("ravi", "Weekend Warriors");
        tab(league, "Draft");
        // Before the draft, the Draft tab's btn_pre_draft leads to PreDraftFragment.
        shown(league).getView().findViewById(R.id.btn_pre_draft).performClick();
        TestSupport.settle();
        assertTrue(shown(league) instanceof PreDraftFragment);
    }

    @Test
    public void theDraftTabLeadsToTheTeamOnceDrafted() {
        LeagueActivity league = openLeague("ravi", "Sunday Smashers");
        tab(league, "Draft");
        // Once the league is drafted, the same button id reads Go to Team and opens
        // MyTeamPagerFragment.
        TextView button = shown(league).getView().findViewById(R.id.btn_pre_draft);
        assertEquals("Go to Team", button.getText().toString());
        button.performClick();
        TestSupport.settle();
        assertTrue(shown(league) instanceof MyTeamPagerFragment);
    }

    // ---- the -10 empty view ----

    @Test
    public void anEmptyScreenShowsTheServersMessageAndItsButtonOpensTheTab() {
        // Private Club has a single team, so Draft Schedule shows the server's empty message, and
        // the button, labelled League, opens the league home.
        LeagueActivity league = openLeague("ravi", "Private Club");
        tab(league, "Draft Schedule");
        View empty = emptyView(shown(league));
        assertEquals(Arrays.asList("No draft order yet", "The draft order of Private Club is set once a second team joins.",
                "League"), texts(empty));
        empty.findViewById(R.id.btn_pre_draft).performClick();
        TestSupport.settle();
        assertTrue(shown(league) instanceof LeagueHomePagerFragment);
    }

    @Test
    public void aLeagueYouWereTakenOutOfSendsYouBackToARefreshedMyFantasy() {
        ActivityController<HomeActivity> home = signIn("sam");
        Store store = server.store();
        // The user's team is removed from Weekend Warriors in the store after sign-in. My Fantasy
        // still lists the league, but the league screen finds no team there.
        store.teams.remove(store.teamOf(store.league(101), store.users.get(3)).id);
        LeagueActivity league = openLeague(home.get(), "Weekend Warriors");
        View empty = emptyView(shown(league));
        assertEquals(Arrays.asList("Not in this league", "Your team is no longer in Weekend Warriors.", "My Fantasy"),
                texts(empty));
        empty.findViewById(R.id.btn_pre_draft).performClick();
        // The My Fantasy button finishes LeagueActivity, and the refresh that follows drops the
        // league from My Fantasy.
        assertTrue(league.isFinishing());

        home.pause().resume();
        TestSupport.settle();
        assertNull(textView(home.get().getWindow().getDecorView(), "Weekend Warriors"));
    }
}

/*
 * Robolectric tests that drive the app's league, tournament-browser and live-scoring screens
 * against the server from TestSupport.server(), then compare the text the views show with that
 * server's data. Each test signs in first, because the screens read the user that signIn saves. It
 * then builds a LeagueActivity, HomeActivity or TournamentActivity and calls TestSupport.settle
 * after each step before reading any view. Fragments are found through shown, which searches
 * nested fragment managers. Rows are read through rows, which draws them from the adapter, so
 * on-screen layout does not matter. The static helpers are package-visible so other test classes
 * can reuse them.
 */
package com.talroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talroro.app.UserModel;
import com.talroro.server.StandInServer;
import com.talroro.server.Store;
import com.talroro.server.Team;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A league's Tournament tab, the tournament browser, live scoring and the
 * progress dialog's Cancel. Its static helpers serve PredictionTest and PushTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

    private Application app;
    /**
     * Only the leaderboard test uses this, editing the server's Store before it signs in, so the
     * screens load the changed data.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Taken before each test so that a test can reach the server's Store directly.
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Signs in the way LoginFragment does: the login reply's user is stored. */
    static void signIn(String email, String password) {
        Application app = RuntimeEnvironment.getApplication();
        UserModel login = new UserModel();
        login.setUserName(email);
        login.setUserPassword(password);
        // The model saved is the one from the login reply's body, not the request model built
        // here, so later screens see the server's user fields. Every test calls this before
        // building its first activity.
        UserModel.saveUserModel(app, login.doLogin(app).getResponseBody().getUserModel());
    }

    /** LeagueActivity with the extras LeagueFragment sends for a salary-cap (2) or draft (1) league row. */
    private LeagueActivity openLeague(int leagueType, String leagueId, String leagueTypeId, String name) {
        Intent i = new Intent(app, LeagueActivity.class);
        // Only a draft league (type 1) gets "Pending"; for a salary-cap league, openLeague(2, ...)
        // puts a null draftStatus extra.
        i.putExtra("draftStatus", leagueType == 1 ? "Pending" : null);
        i.putExtra("leagueId", leagueId);
        i.putExtra("tournamentId", "1");
        i.putExtra("tournamentName", name);
        i.putExtra("leagueType", leagueType);
        i.putExtra("leagueTypeId", leagueTypeId);
        i.putExtra("selectedPosition", 0);
        i.putExtra("isUL", false);
        // setup() takes the activity through create, start, resume and visible, and settle runs
        // before the caller reads any view.
        LeagueActivity league = Robolectric.buildActivity(LeagueActivity.class, i).setup().get();
        TestSupport.settle();
        return league;
    }

    /** Taps the item that shows text (the HorizontalListView tab strips). */
    static void clickItem(AdapterView<?> list, String text) {
        // Only attached children are scanned, so an item scrolled out of the strip is not found.
        // The first child that shows the text anywhere among its visible texts wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
                // The index is passed as both the position and the row id.
                list.performItemClick(list.getChildAt(i), i, i);
                TestSupport.settle();
                return;
            }
        }
        // Lists every visible text of the strip, so a failing test shows which tabs were there.
        throw new AssertionError("no item " + text + " in " + TestSupport.visibleTexts(list));
    }

    static List<String> texts(Fragment f, int id) {
        // The fragment's view must already exist, or getView() gives null and this throws.
        return TestSupport.visibleTexts(f.getView().findViewById(id));
    }

    private LeagueTournamentPagerFragment tournamentTab(LeagueActivity league) {
        clickItem((AdapterView<?>) league.findViewById(R.id.horizontalScrollView), "Tournament");
        // Looked up by tag, so this gives null if clicking the tab did not add a fragment under
        // that tag.
        return (LeagueTournamentPagerFragment) league.getSupportFragmentManager().findFragmentByTag("LeagueTournamentPagerFragment");
    }

    /** The fragment of that class whose view is up, in the activity or nested in its fragments. */
    static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        // Searches the activity's fragments first, then every level of child fragments below them.
        T found = shown(a.getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // A fragment without a view, such as a pager page whose view has been destroyed, is
            // skipped even if its class matches.
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
        }
        // This runs only after no direct match was found, so a top-level fragment beats a nested
        // one. Among nested matches, the first parent in list order wins.
        for (Fragment f : fragments) {
            T nested = shown(f.getChildFragmentManager().getFragments(), type);
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** Each row of the list as its adapter draws it. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh view for every position,
            // including rows not on screen. Clicks on these views still run whatever listeners the
            // adapter attached, as the leaderboard test relies on.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** Chooses a spinner entry; a spinner reports its selection when it is laid out. */
    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Measuring the spinner to exactly 400 by 100 and laying it out gives it a layout pass, so
        // the selection set above is reported. settle then lets the listener's work finish.
        spinner.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 400, 100);
        TestSupport.settle();
    }

    private static String firstRow(Fragment f, int listId) {
        List<View> rows = rows((ListView) f.getView().findViewById(listId));
        // The list's toString, e.g. "[1, George Wynn, 66, 0, 0, 12, 78.0]". An empty list throws
        // here instead of giving an empty row.
        return TestSupport.visibleTexts(rows.get(0)).toString();
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.settle();
        return home;
    }

    private TournamentActivity browse(int button) {
        HomeActivity home = home();
        // The Tournament section must be showing before the button is looked up in the home
        // activity's views.
        home.selectItem(HomeActivity.TOURNAMENT);
        TestSupport.settle();
        home.findViewById(button).performClick();
        // The intent that the click fired is started as a TournamentActivity, which the caller
        // then drives.
        return TestSupport.startNext(home, TournamentActivity.class);
    }

    @Test
    public void tournamentTabShowsTheScheduleAndRefreshesIt() {
        signIn("sam@talroro.test", "sam123");
        LeagueActivity league = openLeague(2, "102", "1", "Office Cap League");
        LeagueTournamentPagerFragment tab = tournamentTab(league);
        ViewPager pager = tab.getView().findViewById(R.id.league_home_pager);
        // The schedule page is item 0, the leaderboard is page 1 and a third page follows, which
        // the scoring test reaches with setCurrentItem(2).
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Leaderboard", pager.getAdapter().getPageTitle(1));
        TournamentHomeFragment schedule = (TournamentHomeFragment) tab.adapter.getItem(0);
        List<String> rows = texts(schedule, R.id.ll_schedule_content);
        assertTrue(rows.toString(), rows.contains("IND vs AUS at Wanderers, Johannesburg"));
        // The schedule is expected to give 45 visible texts in all.
        assertEquals(15 * 3, rows.size());

        ((LinearLayout) schedule.getView().findViewById(R.id.ll_schedule_content)).removeAllViews();
        schedule.getView().findViewById(R.id.tv_schedule_refresh).performClick();
        TestSupport.settle();
        assertEquals(rows, texts(schedule, R.id.ll_schedule_content));
    }

    @Test
    public void tournamentTabListsThePlayersAndShowsTheTappedOnesStats() throws InterruptedException {
        signIn("sam@talroro.test", "sam123");
        TournamentHomeFragment schedule = (TournamentHomeFragment) tournamentTab(openLeague(2, "102", "1", "Office Cap League")).adapter.getItem(0);
        View v = schedule.getView();
        TestSupport.click(v.findViewById(R.id.btn_sal_cap_players));
        View list = v.findViewById(R.id.ll_available_players);
        // All 72 available players show before the search.
        assertEquals(72, TeamTest.shown(list).size());
        TeamTest.search(v.findViewById(R.id.et_search_player), "ashby");
        // The lower-case query matches the capitalised surname, and the order of the two results
        // is checked as well.
        assertEquals(Arrays.asList("Finn Ashby", "Dylan Ashby"), TeamTest.shown(list));

        // The tap goes to the row's ll_main view, not the row itself, since that is where the
        // click is handled.
        TestSupport.click(TeamTest.row(list, "Dylan Ashby").findViewById(R.id.ll_main));
        assertEquals("Dylan Ashby", ((TextView) v.findViewById(R.id.tv_player_name)).getText().toString());
        // The first stats row names the tournament in its rank field.
        View stats = ((LinearLayout) v.findViewById(R.id.ll_state_content)).getChildAt(0);
        assertEquals("T20 Champions Cup", ((TextView) stats.findViewById(R.id.tv_rank)).getText().toString());
    }

    @Test
    public void leaderboardFiltersByRoundAndExplainsWhoDoesNotQualify() {
        // Ravi's team as a finished draft would leave it: two players from week 1 on, Arjun Mehra captain.
        Store store = server.store();
        Team ravis = store.teamOf(store.league(101), store.user("2"));
        Team.Roster drafted = new Team.Roster();
        drafted.lineup.addAll(Arrays.asList(1, 8));
        drafted.captainId = 1;
        // Stored under this key on the server's Team before sign-in, so the league already finds
        // the roster when it opens.
        ravis.rosters.put("T1-R1", drafted);
        signIn("ravi@talroro.test", "ravi123");
        LeagueActivity league = openLeague(1, "101", "2", "T20 Champions Cup");
        tournamentTab(league);
        TournamentFantasyLeadersFragment leaders = shown(league, TournamentFantasyLeadersFragment.class);
        ListView list = leaders.getView().findViewById(R.id.lv_leaderships);
        List<View> rows = rows(list);
        // The first four texts of the top row are rank, owner, team name and points.
        assertEquals(Arrays.asList("1", "Ravi Kumar", "Ravi Royals", "499"), TestSupport.visibleTexts(rows.get(0)).subList(0, 4));
        assertEquals("$200", ((TextView) rows.get(0).findViewById(R.id.tv_prize)).getText().toString());
        // The status icon is hidden for a team that qualifies.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.iv_status).getVisibility());

        Spinner rounds = leaders.getView().findViewById(R.id.spin_rounds);
        // The rounds spinner opens on its third entry. Choosing entry 0 below reloads the board,
        // and the top score drops from 499 to 233.
        assertEquals(2, rounds.getSelectedItemPosition());
        select(rounds, 0);
        rows = rows(list);
        assertEquals("233", ((TextView) rows.get(0).findViewById(R.id.tv_points)).getText().toString());

        // The second row has a status drawable, and tapping it explains why that team does not
        // qualify.
        assertNotNull(((ImageView) rows.get(1).findViewById(R.id.iv_status)).getDrawable());
        rows.get(1).findViewById(R.id.iv_status).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sam Strikers has not picked its players yet, so it does not qualify.",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void fantasyScoringShowsAMatchByInningsAndTeam() {
        signIn("sam@talroro.test", "sam123");
        LeagueActivity league = openLeague(2, "102", "1", "Office Cap League");
        LeagueTournamentPagerFragment tab = tournamentTab(league);
        ((ViewPager) tab.getView().findViewById(R.id.league_home_pager)).setCurrentItem(2);
        TestSupport.settle();
        TournamentFantasyScoringFragment scoring = shown(league, TournamentFantasyScoringFragment.class);
        Spinner matches = scoring.getView().findViewById(R.id.spin_matches);
        // Seven matches, with the first one chosen by default.
        assertEquals(7, matches.getCount());
        assertEquals("IND vs RSA", matches.getSelectedItem());

        select(matches, 1);
        assertEquals("ENG vs RSA", matches.getSelectedItem());
        assertEquals("[1, George Wynn, 66, 0, 0, 12, 78.0]", firstRow(scoring, R.id.lv_innings));
        // The innings radio button switches the list to the second innings.
        scoring.getView().findViewById(R.id.radio_innings_2).performClick();
        assertEquals("[1, James Thornton, 0, 75, 0, 0, 75.0]", firstRow(scoring, R.id.lv_innings));
        // Tapping the second team's name shows that team's players in place of the first team's.
        scoring.getView().findViewById(R.id.tv_team_name_2).performClick();
        assertEquals("[1, Pieter van Wyk, 54, 0, 0, 4, 58.0]", firstRow(scoring, R.id.lv_innings));
    }

    /** The first player row of a browser Home page. */
    private static List<String> firstPlayer(PreDraftFragment home) {
        return TestSupport.visibleTexts(((LinearLayout) home.getView().findViewById(R.id.ll_filter_content)).getChildAt(0));
    }

    /** The team names of a leaders page, after its Refresh when refresh is set (which must toast nothing). */
    private static List<String> teams(TournamentFantasyLeadersFragment leaders, boolean refresh) {
        if (refresh) {
            TestSupport.click(leaders.getView().findViewById(R.id.tv_leadership_refresh));
            // Refresh must not show a toast. getTextOfLatestToast gives null only if no toast has
            // been shown so far in the test, so an earlier toast would also fail this.
            assertNull(ShadowToast.getTextOfLatestToast());
        }
        List<String> teams = new ArrayList<>();
        for (View row : rows((ListView) leaders.getView().findViewById(R.id.lv_leaderships))) {
            teams.add(((TextView) row.findViewById(R.id.tv_team_name)).getText().toString());
        }
        return teams;
    }

    @Test
    public void predictionTournamentsShowTheirHomeAndLeaders() {
        signIn("priya@talroro.test", "priya123");
        TournamentActivity tournaments = browse(R.id.btn_prediction_fantasy);
        ViewPager pager = tournaments.findViewById(R.id.tournament_pager);
        // Two prediction tournaments, with the second titled Four Nations Rounds.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Four Nations Rounds", pager.getAdapter().getPageTitle(1));
        assertEquals(Arrays.asList("1", "Lungi Khumalo", "South Africa", "-"), firstPlayer(shown(tournaments, PreDraftFragment.class)));

        pager.setCurrentItem(1);
        TestSupport.settle();
        assertEquals(1, pager.getCurrentItem());
        // The Home page follows the pager: tournament 1 lists a different first player than
        // tournament 0.
        assertEquals(Arrays.asList("1", "Sam Whitfield", "Australia", "-"), firstPlayer(shown(tournaments, PreDraftFragment.class)));
        clickItem((AdapterView<?>) tournaments.findViewById(R.id.horizontalScrollView), "Prediction Leaders");
        TournamentFantasyLeadersFragment leaders = shown(tournaments, TournamentFantasyLeadersFragment.class);
        List<View> rows = rows((ListView) leaders.getView().findViewById(R.id.lv_leaderships));
        assertEquals(2, rows.size());
        assertEquals(Arrays.asList("1", "Priya Shah", "57"), TestSupport.visibleTexts(rows.get(0)).subList(0, 3));
        assertEquals("$60", ((TextView) rows.get(0).findViewById(R.id.tv_prize)).getText().toString());
        TestSupport.click(leaders.getView().findViewById(R.id.tv_leadership_refresh));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The Refresh keeps the same two rows.
        assertEquals(2, leaders.getView().<ListView>findViewById(R.id.lv_leaderships).getAdapter().getCount());

        // a swipe to the other tournament keeps the leaders tab
        pager.setCurrentItem(0);
        TestSupport.settle();
        leaders = shown(tournaments, TournamentFantasyLeadersFragment.class);
        rows = rows((ListView) leaders.getView().findViewById(R.id.lv_leaderships));
        // The whole row is compared. Points 75 and prize $100 differ from the 57 and $60 of
        // tournament 1, so the board was reloaded for tournament 0.
        assertEquals(Arrays.asList("1", "Priya Shah", "75", "$100"), TestSupport.visibleTexts(rows.get(0)));
    }

    @Test
    public void draftAndSalaryCapTournamentsShowHomeScoringAndLeaders() {
        signIn("lee@talroro.test", "lee123");
        TournamentActivity tournaments = browse(R.id.btn_draft_fantasy);
        assertEquals(Arrays.asList("1", "Lungi Khumalo", "South Africa", "-"), firstPlayer(shown(tournaments, PreDraftFragment.class)));
        AdapterView<?> tabs = tournaments.findViewById(R.id.horizontalScrollView);
        clickItem(tabs, "Fantasy Scoring");
        TournamentFantasyScoringFragment scoring = shown(tournaments, TournamentFantasyScoringFragment.class);
        assertEquals("IND vs RSA", ((Spinner) scoring.getView().findViewById(R.id.spin_matches)).getSelectedItem());
        TestSupport.click(scoring.getView().findViewById(R.id.tv_fantasy_scoring_refresh));
        assertEquals("[1, Rohan Pillai, 39, 0, 0, 4, 43.0]", firstRow(scoring, R.id.lv_innings));

        clickItem(tabs, "Fantasy Leaders");
        TournamentFantasyLeadersFragment leaders = shown(tournaments, TournamentFantasyLeadersFragment.class);
        // Without a Refresh the board lists all seven teams. The Refresh below narrows it to two,
        // and both lists are pinned.
        assertEquals(Arrays.asList("Sam's Draft XI", "Ravi's Rangers", "Sam's Slammers", "Lee's Draft XI", "Ravi Royals",
                "Sam Strikers", "Ravi's Club XI"), teams(leaders, false));
        assertEquals(Arrays.asList("Sam's Draft XI", "Lee's Draft XI"), teams(leaders, true));
        // Home after a switch of tournament shows the tournament now selected.
        ((ViewPager) tournaments.findViewById(R.id.tournament_pager)).setCurrentItem(1);
        TestSupport.settle();
        clickItem(tabs, "Home");
        assertEquals(Arrays.asList("1", "Sam Whitfield", "Australia", "-"), firstPlayer(shown(tournaments, PreDraftFragment.class)));

        // A second browse builds a new HomeActivity, this time opening the salary-cap tournaments.
        tournaments = browse(R.id.btn_salary_cap_fantasy);
        clickItem((AdapterView<?>) tournaments.findViewById(R.id.horizontalScrollView), "Fantasy Leaders");
        assertEquals(Arrays.asList("Lee's Legends", "Sam's Sixers"), teams(shown(tournaments, TournamentFantasyLeadersFragment.class), true));
    }

    @Test
    public void aHeadToHeadDraftLeaguesLeadersRefreshShowsItsRoundsBoard() {
        signIn("sam@talroro.test", "sam123");
        TournamentActivity tournaments = browse(R.id.btn_draft_fantasy);
        clickItem((AdapterView<?>) tournaments.findViewById(R.id.horizontalScrollView), "Fantasy Leaders");
        TournamentFantasyLeadersFragment leaders = shown(tournaments, TournamentFantasyLeadersFragment.class);
        // For this user the rounds spinner opens on Week 3.
        assertEquals("Week 3", ((Spinner) leaders.getView().findViewById(R.id.spin_rounds)).getSelectedItem());
        // Weekend Warriors' board for Week 3, with its prizes.
        assertEquals(Arrays.asList("Ravi Royals", "Sam Strikers"), teams(leaders, true));
        assertEquals("$200", ((TextView) rows((ListView) leaders.getView().findViewById(R.id.lv_leaderships)).get(0)
                .findViewById(R.id.tv_prize)).getText().toString());
    }

    @Test
    public void liveScoringShowsTheMatchInProgress() {
        signIn("ravi@talroro.test", "ravi123");
        HomeActivity home = home();
        // LIVE_SCORING is read through the instance, in the same way TOURNAMENT is read through
        // the class in browse.
        home.selectItem(home.LIVE_SCORING);
        TestSupport.settle();
        LiveScoringFragment live = (LiveScoringFragment) home.getSupportFragmentManager().findFragmentByTag("LiveScoringFragment");
        assertEquals(Arrays.asList("India", "vs", "South Africa"), texts(live, R.id.ll_horizontal_content).subList(0, 3));
        LinearLayout batsmen = live.getView().findViewById(R.id.ll_batsmen_content_innings_1);
        // Eight batting rows for the first innings. The first row reads name, runs, balls, two
        // further counts and strike rate, e.g. 26 off 25 gives 104.0.
        assertEquals(8, batsmen.getChildCount());
        assertEquals(Arrays.asList("Arjun Mehra", "26", "25", "2", "1", "104.0"), TestSupport.visibleTexts(batsmen.getChildAt(0)));
        assertEquals(Arrays.asList("Kagiso Dlamini", "4.0", "0", "33", "2", "8.3"),
                TestSupport.visibleTexts(((LinearLayout) live.getView().findViewById(R.id.ll_bowler_content_innings_1)).getChildAt(0)).subList(0, 6));
    }

    @Test
    public void cancelOnTheProgressDialogCancelsTheRequest() {
        signIn("ravi@talroro.test", "ravi123");
        HomeActivity home = home();
        home.selectItem(home.LIVE_SCORING);
        // Only the main looper is idled here, not settle, so the live-scoring request is still
        // open and its progress dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        progress.findViewById(R.id.btn_cancel).performClick();
        TestSupport.settle();
        LiveScoringFragment live = (LiveScoringFragment) home.getSupportFragmentManager().findFragmentByTag("LiveScoringFragment");
        assertFalse(progress.isShowing());
        // No batting rows means the cancelled reply was never drawn.
        assertEquals(0, ((LinearLayout) live.getView().findViewById(R.id.ll_batsmen_content_innings_1)).getChildCount());
        // Cancelling must not show any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tournamentPagerOpensOnTheDefaultTournament() {
        signIn("ravi@talroro.test", "ravi123");
        HomeActivity home = home();
        // The pager fragment is added by hand into the home container with the argument 3.
        TournamentPagerFragment tournaments = TournamentPagerFragment.newInstance(3);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, tournaments).commit();
        TestSupport.settle();
        ViewPager pager = tournaments.getView().findViewById(R.id.sub_pager);
        assertEquals(Arrays.asList("T20 Champions Cup", "Four Nations Rounds"),
                Arrays.asList(pager.getAdapter().getPageTitle(0), pager.getAdapter().getPageTitle(1)));
        // The pager opens on its first tournament, T20 Champions Cup.
        assertEquals(0, pager.getCurrentItem());
    }
}

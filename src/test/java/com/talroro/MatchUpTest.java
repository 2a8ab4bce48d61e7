package com.talroro;

import static com.talroro.LeagueScreensTest.emptyView;
import static com.talroro.LeagueScreensTest.header;
import static com.talroro.LeagueScreensTest.openLeague;
import static com.talroro.LeagueScreensTest.profileDialogUrl;
import static com.talroro.LeagueScreensTest.shown;
import static com.talroro.LeagueScreensTest.tab;
import static com.talroro.LeagueScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.talroro.server.StandInServer;
import com.talroro.server.Store;
import com.talroro.server.Team;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Round schedule, the match-up screens (head to head, round league, unlimited) and the score history. */
@RunWith(RobolectricTestRunner.class)
public class MatchUpTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Assigned before every test, so each test reads the server it was given here.
        server = TestSupport.server();
    }

    private static List<String> items(Spinner spinner) {
        // Reads the adapter rather than the spinner's views, so every option is listed, not only
        // the visible one; each item is cast to String, so an adapter holding other types throws
        // ClassCastException.
        SpinnerAdapter adapter = spinner.getAdapter();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.add((String) adapter.getItem(i));
        }
        return list;
    }

    private static void select(Spinner spinner, int position) {
        // Selection alone is not enough for the screen to react; settle runs before the caller
        // inspects the views.
        spinner.setSelection(position);
        TestSupport.settle();
    }

    /** The view of the pager's current page. */
    private static View page(ViewPager pager) {
        // Asks the adapter for the item at the current position and casts it to Fragment, so the
        // pager must be backed by fragments; the result is the fragment's view, which is null if
        // that fragment has no view yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static List<String> rowTexts(View list, int row) {
        // The row is the child at that position inside the list container, so row 0 is the first
        // row as laid out.
        return texts(((ViewGroup) list).getChildAt(row));
    }

    /** Adds a team with a lineup (captain first) to a league of the stand-in's state. */
    private static void addTeam(Store store, int leagueId, int userId, String name, Integer... lineup) {
        // The first lineup entry becomes the captain, so the lineup must not be empty or lineup[0]
        // throws; the roster is stored under the same key that the captain change in the pager
        // test edits.
        Team team = store.addTeam(store.league(leagueId), store.users.get(userId), name, 0);
        Team.Roster roster = new Team.Roster();
        roster.lineup.addAll(Arrays.asList(lineup));
        roster.captainId = lineup[0];
        team.rosters.put("T1-R1", roster);
    }

    // ---- round schedule ----

    @Test
    public void roundScheduleShowsTheRoundAndItsSpinnerPicksAnother() {
        LeagueActivity league = openLeague("ravi", "Sunday Smashers");
        tab(league, "Round Schedule");
        Spinner rounds = header(league).findViewById(R.id.spin_menu);
        assertEquals(View.VISIBLE, rounds.getVisibility());
        assertEquals(Arrays.asList("Week 1", "Week 2", "Week 3", "Week 4", "Week 5"), items(rounds));
        // Position 2 is the third option, Week 3, which is the round the body shows before any
        // selection.
        assertEquals(2, rounds.getSelectedItemPosition());
        View body = shown(league).getView().findViewById(R.id.ll_content);
        List<String> week3 = texts(body);
        // Only the first six texts are fixed in order; the match names that follow are checked
        // with containsAll, so their order does not matter.
        assertEquals(Arrays.asList("Team vs Team", "Ravi's Rangers", "145.5", "Sam's Slammers", "216.0", "Matches"),
                week3.subList(0, 6));
        assertTrue(week3.containsAll(Arrays.asList("India", "South Africa", "Gaddafi Stadium, Lahore", "England", "New Zealand")));

        // The same body view is read again after the selection, so the schedule is rebuilt inside
        // the existing container rather than in a new view.
        select(rounds, 0);
        List<String> week1 = texts(body);
        assertEquals(Arrays.asList("Team vs Team", "Ravi's Rangers", "721.0", "Sam's Slammers", "589.5", "Matches"),
                week1.subList(0, 6));
        assertTrue(week1.containsAll(Arrays.asList("India", "Australia", "Wanderers, Johannesburg")));
    }

    @Test
    public void pickingAnotherRoundThenSwitchingScreensOpensTheNextScreen() {
        LeagueActivity league = openLeague("ravi", "Sunday Smashers");
        tab(league, "Round Schedule");
        // Week 1 is picked on the schedule, yet the match-up shows the Week 3 scores 145.5 and
        // 216.0, so the choice does not carry over to the next screen.
        select(header(league).findViewById(R.id.spin_menu), 0);
        tab(league, "Matchup");
        assertEquals(Arrays.asList("145.5", "(441.0)", "Ravi Kumar", "Ravi's Rangers", "vs", "216.0", "(417.0)", "Sam Taylor",
                "Sam's Slammers"), texts(page((ViewPager) shown(league).getView().findViewById(R.id.matup_pager))));
        // The reverse holds as well: Week 1 picked on the match-up, then the schedule opens on
        // Week 3 again.
        select(header(league).findViewById(R.id.spin_menu), 0);
        tab(league, "Round Schedule");
        assertEquals(Arrays.asList("Team vs Team", "Ravi's Rangers", "145.5", "Sam's Slammers", "216.0", "Matches"),
                texts(shown(league).getView().findViewById(R.id.ll_content)).subList(0, 6));
    }

    // ---- head-to-head match-up ----

    @Test
    public void headToHeadMatchUpShowsTheFixtureScoresAndReview() {
        LeagueActivity league = openLeague("ravi", "Sunday Smashers");
        tab(league, "Matchup");
        View matchUp = shown(league).getView();
        Spinner rounds = header(league).findViewById(R.id.spin_menu);
        assertEquals(View.VISIBLE, rounds.getVisibility());
        assertEquals(2, rounds.getSelectedItemPosition());
        ViewPager pager = matchUp.findViewById(R.id.matup_pager);
        // With only the seeded teams, the round has a single fixture for the pager to show.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, matchUp.findViewById(R.id.indicator).getVisibility());
        assertEquals(Arrays.asList("145.5", "(441.0)", "Ravi Kumar", "Ravi's Rangers", "vs", "216.0", "(417.0)", "Sam Taylor",
                "Sam's Slammers"), texts(page(pager)));
        View scores = matchUp.findViewById(R.id.ll_score_list_content);
        // Each score row has the left player, his country and two numbers, then the right side's
        // two numbers, player and country.
        assertEquals(Arrays.asList("Arjun Mehra", "IND", "68.0", "(76.0)", "105.0", "(54.0)", "Kagiso Dlamini", "RSA"),
                rowTexts(scores, 0));

        matchUp.findViewById(R.id.btn_review).performClick();
        assertEquals(View.GONE, matchUp.findViewById(R.id.ll_score_content).getVisibility());
        // The review shows scores without the trailing .0; the lead is 216.0 − 145.5 = 70.5
        // points.
        assertEquals(Arrays.asList("Ravi's Rangers 145.5 - 216 Sam's Slammers",
                "Sam's Slammers leads Ravi's Rangers by 70.5 points in Week 3.", "Arjun Mehra", "IND", "68",
                "Kagiso Dlamini", "RSA", "105"), texts(matchUp.findViewById(R.id.ll_review_content)));
        // The scores button makes the score content visible again after the review hid it.
        matchUp.findViewById(R.id.btn_scores).performClick();
        assertEquals(View.VISIBLE, matchUp.findViewById(R.id.ll_score_content).getVisibility());

        // Changing the round reloads the same pager and score list; here Week 1 gives 721.0
        // against 589.5.
        select(rounds, 0);
        assertEquals(Arrays.asList("721.0", "(441.0)", "Ravi Kumar", "Ravi's Rangers", "vs", "589.5", "(417.0)", "Sam Taylor",
                "Sam's Slammers"), texts(page(pager)));
        assertEquals(Arrays.asList("Arjun Mehra", "IND", "124.0", "(76.0)", "116.0", "(76.0)", "Pieter van Wyk", "RSA"),
                rowTexts(scores, 0));
    }

    @Test
    public void swipingTheMatchPagerLoadsThatFixtureAndRefreshReloadsOnlyIt() {
        Store store = server.store();
        // Two more teams in league 51 give this round a second fixture, so the pager holds two
        // pages.
        addTeam(store, 51, 4, "Lee's Lions", 4, 50, 27, 39, 5, 30, 66, 57, 34, 46, 11);
        addTeam(store, 51, 1, "Demo Dashers", 40, 7, 43, 47, 48, 12, 28, 51, 58, 70, 63);
        LeagueActivity league = openLeague("ravi", "Sunday Smashers");
        tab(league, "Matchup");
        View matchUp = shown(league).getView();
        ViewPager pager = matchUp.findViewById(R.id.matup_pager);
        View scores = matchUp.findViewById(R.id.ll_score_list_content);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("145.5", "(441.0)", "Ravi Kumar", "Ravi's Rangers", "vs", "146.0", "(350.0)", "Lee Wong",
                "Lee's Lions"), texts(page(pager)));
        // a round picked in the header, then this week again: the pager stays on its first fixture,
        // and a swipe still loads the next one
        Spinner rounds = header(league).findViewById(R.id.spin_menu);
        select(rounds, 0);
        select(rounds, 2);
        // After a round is picked and then Week 3 again, the pager is still on its first page.
        assertEquals(0, pager.getCurrentItem());

        // Moving to page 1 loads that fixture: Demo Dashers against Sam's Slammers, with the score
        // rows of that fixture.
        pager.setCurrentItem(1);
        TestSupport.settle();
        assertEquals(Arrays.asList("107.0", "(311.0)", "Demo Player", "Demo Dashers", "vs", "216.0", "(417.0)", "Sam Taylor",
                "Sam's Slammers"), texts(page(pager)));
        assertEquals(Arrays.asList("Dean Pretorius", "RSA", "62.0", "(31.0)", "105.0", "(54.0)", "Kagiso Dlamini", "RSA"),
                rowTexts(scores, 0));

        // the captain of Sam's Slammers changes meanwhile; refresh reloads this fixture only
        Team sam = store.teamOf(store.league(51), store.users.get(3));
        // Edits the Sam's Slammers roster in the Store directly while the screen is open, so only
        // a reload can show it.
        sam.rosters.get("T1-R1").captainId = 42;
        header(league).findViewById(R.id.iv_refresh).performClick();
        TestSupport.settle();
        // After the refresh the pager is still on the second fixture, and the right-hand numbers
        // change from 105.0 and (54.0) to 140.0 and (72.0).
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("Dean Pretorius", "RSA", "62.0", "(31.0)", "140.0", "(72.0)", "Kagiso Dlamini", "RSA"),
                rowTexts(scores, 0));
    }

    @Test
    public void matchUpsBeforeTheDraftShowTheEmptyViewLeadingToPreDraft() {
        LeagueActivity league = openLeague("ravi", "Weekend Warriors");
        tab(league, "Matchup");
        View empty = emptyView(shown(league));
        assertEquals(Arrays.asList("No match-ups yet", "Match-ups of Weekend Warriors start once its draft is completed.",
                "Pre Draft"), texts(empty));
        // The empty view's button opens the pre-draft screen in the same activity.
        empty.findViewById(R.id.btn_pre_draft).performClick();
        TestSupport.settle();
        assertTrue(shown(league) instanceof PreDraftFragment);
    }

    // ---- profile pages ----

    @Test
    public void tappingAPlayerNameOpensHisProfilePage() {
        LeagueActivity league = openLeague("ravi", "Sunday Smashers");
        tab(league, "Matchup");
        View firstRow = ((ViewGroup) shown(league).getView().findViewById(R.id.ll_score_list_content)).getChildAt(0);
        // The right-hand name of the first score row belongs to the player whose profile page is
        // /players/42.
        firstRow.findViewById(R.id.tv_right_name).performClick();
        TestSupport.settle();
        assertEquals(server.url() + "/players/42", profileDialogUrl(league));
    }

    // ---- round-league match-up ----

    @Test
    public void roundLeagueMatchUpShowsTheStandingsAndEachTeamsPlayers() {
        LeagueActivity league = openLeague("ravi", "Round Two Rumble");
        tab(league, "Matchup");
        ViewPager tabs = shown(league).getView().findViewById(R.id.league_home_pager);
        // The match-up for this league is a pager with two titled pages instead of a fixture
        // pager.
        assertEquals("Current Standing", tabs.getAdapter().getPageTitle(0));
        assertEquals("Team Scores", tabs.getAdapter().getPageTitle(1));
        assertEquals(Arrays.asList("Ravi Kumar", "Ravi's Rumblers", "Rank", "2", "Points", "539.0", "Rank", "Team", "Points",
                "1", "Sam Taylor", "Sam's Storm", "601.5"), texts(page(tabs)));

        tabs.setCurrentItem(1);
        TestSupport.settle();
        View teamScores = page(tabs);
        ViewPager teams = teamScores.findViewById(R.id.matup_pager);
        View players = teamScores.findViewById(R.id.ll_rl_list_content);
        // Before any swipe the team pager shows Ravi's team, and setting it to page 0 then shows
        // Sam's team, so Ravi's team is not on page 0.
        assertEquals(Arrays.asList("Ravi Kumar", "Ravi's Rumblers", "539.0", "441 Pro"), texts(page(teams)));
        assertEquals(Arrays.asList("1", "Liam Hartley", "AUS - RSA", "114.0", "76.0"), rowTexts(players, 0));

        teams.setCurrentItem(0);
        TestSupport.settle();
        assertEquals(Arrays.asList("Sam Taylor", "Sam's Storm", "601.5", "405 Pro"), texts(page(teams)));
        assertEquals(Arrays.asList("1", "Sam Whitfield", "AUS - RSA", "154.5", "54.0"), rowTexts(players, 0));
    }

    @Test
    public void roundLeagueRefreshReloadsTheMatchUpOnEitherPage() {
        LeagueActivity league = openLeague("ravi", "Round Two Rumble");
        tab(league, "Matchup");
        ViewPager tabs = shown(league).getView().findViewById(R.id.league_home_pager);
        Store store = server.store();
        // The roster of user 2's team in league 52 for round 22, changed below to test refresh on
        // each page.
        Team.Roster ravi = store.roster(store.teamOf(store.league(52), store.users.get(2)), store.round(22));
        ravi.captainId = 42;
        header(league).findViewById(R.id.iv_refresh).performClick();
        TestSupport.settle();
        // With captain 42, Ravi's points drop from 539.0 to 517.0 on the standings page.
        assertEquals(Arrays.asList("Ravi Kumar", "Ravi's Rumblers", "Rank", "2", "Points", "517.0"), texts(page(tabs)).subList(0, 6));

        tabs.setCurrentItem(1);
        TestSupport.settle();
        // The second change is made while the Team Scores page is showing, so the refresh must
        // reload that page too; its total becomes 507.0 and "441 Pro" becomes "432 Pro".
        ravi.captainId = 17;
        header(league).findViewById(R.id.iv_refresh).performClick();
        TestSupport.settle();
        View teamScores = page(tabs);
        assertEquals(Arrays.asList("Ravi Kumar", "Ravi's Rumblers", "507.0", "432 Pro"),
                texts(page((ViewPager) teamScores.findViewById(R.id.matup_pager))));
        assertEquals(Arrays.asList("1", "Kagiso Dlamini", "RSA - AUS", "105.0", "54.0"),
                rowTexts(teamScores.findViewById(R.id.ll_rl_list_content), 0));
        // Neither refresh showed a toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // ---- unlimited-league standings ----

    @Test
    public void unlimitedStandingsShowYourTeamAboveTheOthers() {
        LeagueActivity league = openLeague("lee", "Four Nations Rounds Round 2 Unlimited");
        tab(league, "Matchup");
        View standings = shown(league).getView();
        // The signed-in user's team sits in the header with its rank and points, apart from the
        // list of other teams.
        assertEquals(Arrays.asList("Lee Wong", "Lee Unlimited", "Rank", "1", "Points", "609.0"),
                texts(standings.findViewById(R.id.ll_ul_content_header)));
        View others = standings.findViewById(R.id.ll_ul_list_content);
        // The list starts at rank 2, since rank 1 is already in the header.
        assertEquals(Arrays.asList("2", "Ravi Kumar", "Ravi Unlimited", "580.5"), rowTexts(others, 0));
        assertEquals(Arrays.asList("3", "Sam Taylor", "Sam Unlimited", "547.0"), rowTexts(others, 1));
        ((ViewGroup) others).getChildAt(0).findViewById(R.id.tv_player_name).performClick();
        TestSupport.settle();
        assertEquals(server.url() + "/users/2", profileDialogUrl(league));
    }

    // ---- score history ----

    @Test
    public void scoreHistoryShowsYourTeamAndFiltersByTeamAndRound() {
        LeagueActivity league = openLeague("sam", "Office Cap League");
        tab(league, "Score History");
        View history = shown(league).getView();
        Spinner rounds = history.findViewById(R.id.spin_date), teams = history.findViewById(R.id.spin_team);
        assertEquals(Arrays.asList("Week 1", "Week 2", "Week 3", "Week 4", "Week 5"), items(rounds));
        assertEquals(2, rounds.getSelectedItemPosition());
        assertEquals(Arrays.asList("Sam's Sixers", "Lee's Legends"), items(teams));
        assertEquals(0, teams.getSelectedItemPosition());
        View rows = history.findViewById(R.id.ll_content);
        // Eleven player rows plus a Total row, so index 11 is the total.
        assertEquals(12, ((ViewGroup) rows).getChildCount());
        assertEquals(Arrays.asList("1", "Arjun Mehra", "IND - RSA", "68.0", "76.0"), rowTexts(rows, 0));
        assertEquals(Arrays.asList("Total", "159.0", "405.5"), rowTexts(rows, 11));

        // The team and round are both chosen before the filter button is pressed, and the rows are
        // checked after the press.
        select(teams, 1);
        select(rounds, 0);
        history.findViewById(R.id.btn_filter).performClick();
        TestSupport.settle();
        assertEquals(Arrays.asList("1", "Oliver Bramley", "ENG - RSA", "154.0", "76.0"), rowTexts(rows, 0));
        // The first total changes from 159.0 to 776.0 while the second stays 405.5, and both
        // spinners keep the positions that were picked.
        assertEquals(Arrays.asList("Total", "776.0", "405.5"), rowTexts(rows, 11));
        assertEquals(0, rounds.getSelectedItemPosition());
        assertEquals(1, teams.getSelectedItemPosition());
    }

    @Test
    public void scoreHistoryBeforeTheDraftShowsTheEmptyView() {
        // Private Club has no draft yet, so the score history shows its empty view with a Pre
        // Draft button.
        LeagueActivity league = openLeague("ravi", "Private Club");
        tab(league, "Score History");
        assertEquals(Arrays.asList("No scores yet", "Scores of Private Club start after its draft.", "Pre Draft"),
                texts(emptyView(shown(league))));
    }
}

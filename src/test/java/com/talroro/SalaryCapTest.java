/*
 * Exercises the salary-cap team screen, MyTeamSalaryCapFragment, through TeamTest's helpers. A new
 * team is filled by tapping the exchange arrow on rows of the available-player list, and the
 * budget, the selected count and the latest toast are checked after each tap. Tapping the arrow on
 * a chosen player sends that player back to the pool and returns the price to the budget.
 * Auto-complete and submit work on the same view, while a team already made in another league is
 * used for trades, the current-round filter and the round picker. setUp calls TestSupport.server()
 * before every test.
 */
package com.talroro;

import static com.talroro.TeamTest.later;
import static com.talroro.TeamTest.openLeague;
import static com.talroro.TeamTest.row;
import static com.talroro.TeamTest.shown;
import static com.talroro.TeamTest.textOf;
import static com.talroro.TeamTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Salary-cap teams: building one within the rules, auto-complete, submit, rounds. */
@RunWith(RobolectricTestRunner.class)
public class SalaryCapTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Ravi's Full House team, which has no players yet: the screen opens in create mode. */
    static View newTeam() {
        // Opens the league through the create-team entry, then finds the fragment by its tag name.
        LeagueActivity a = openLeague("ravi@talroro.test", "ravi123", "Full House", R.id.ll_create_team);
        return TeamTest.<MyTeamSalaryCapFragment>fragment(a, "MyTeamSalaryCapFragment").getView();
    }

    /** Taps a pool player's arrow (the screen handles it 1 ms later). */
    static void pick(View v, String name) {
        // Both the pool rows and the team slots carry the arrow as iv_exchange; the list the row
        // is taken from decides which way the player moves.
        row(v.findViewById(R.id.ll_content_available_players), name).findViewById(R.id.iv_exchange).performClick();
        later();
    }

    static void submit(View v) {
        v.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle();
    }

    @Test
    public void newTeamTakesPlayersWithinEveryRule() {
        View v = newTeam();
        View slots = v.findViewById(R.id.ll_playing_team_players);
        // The budget starts at 100.0 and falls by each accepted player's price.
        assertEquals("100.0", textOf(v, R.id.tv_budget));
        // Seven picks from one side reach the per-team limit, so the next player from that side is
        // refused.
        for (String name : List.of("Liam Hartley", "Jack Cooper", "Mitch Dawson", "Tom Gallagher", "Sam Whitfield",
                "Ryan Mercer", "Nathan Pryce")) {
            pick(v, name);
        }
        assertEquals("7", textOf(v, R.id.tv_total_selected));
        // A chosen player leaves the pool list.
        assertFalse(shown(v.findViewById(R.id.ll_content_available_players)).contains("Liam Hartley"));
        pick(v, "Cody Barnes");
        assertEquals("You can select a maximum of 7 players from one team", toast());
        pick(v, "Oliver Bramley");
        pick(v, "Kane Whitmore");
        pick(v, "Babar Qureshi");
        // The batsman limit is five, and the refusal is read from the latest toast.
        assertEquals("You cannot select more than 5 batsman", toast());
        pick(v, "Leo Carrow");
        // After these picks the remaining budget is 8.0, which leaves one slot that fits neither
        // the next player's role nor the following player's price.
        assertEquals("8.0", textOf(v, R.id.tv_budget));
        pick(v, "Freddie Lyle");
        assertEquals("There is no place for this player", toast());
        pick(v, "Henry Calder");
        assertEquals("Budget is Insufficient to take this player", toast());
        pick(v, "Max Fenwick");
        // Eleven players make a full team, and any further pick is refused as full.
        assertEquals("11", textOf(v, R.id.tv_total_selected));
        pick(v, "Matt Henley");
        assertEquals("Team is Full. There is no place for this player", toast());

        // The arrow in the team slots sends the player back: the count drops to 10, the budget
        // rises to 11.5 and the name appears in the pool again.
        row(slots, "Liam Hartley").findViewById(R.id.iv_exchange).performClick();
        later();
        assertEquals("11.5", textOf(v, R.id.tv_budget));
        assertEquals("10", textOf(v, R.id.tv_total_selected));
        assertTrue(shown(v.findViewById(R.id.ll_content_available_players)).contains("Liam Hartley"));
    }

    @Test
    public void autoCompleteFillsTheNewTeamWithinTheBudget() {
        View v = newTeam();
        // Auto-complete fills all 11 slots and spends the budget to exactly 0.0.
        v.findViewById(R.id.btn_autocomplete).performClick();
        TestSupport.settle();
        assertEquals("11", textOf(v, R.id.tv_total_selected));
        assertEquals("0.0", textOf(v, R.id.tv_budget));
        List<String> team = shown(v.findViewById(R.id.ll_playing_team_players));
        assertTrue(team.containsAll(List.of("Tom Gallagher", "Liam Hartley", "Oliver Bramley", "Leo Carrow")));
        // players of India and South Africa, whose match has started, stay out
        assertFalse(team.contains("Arjun Mehra"));
        assertFalse(shown(v.findViewById(R.id.ll_content_available_players)).contains("Tom Gallagher"));
    }

    @Test
    public void submitNeedsAFullTeamAndTwoCaptainsThenShowsTheTeamAsMade() {
        View v = newTeam();
        // Submit checks in order: a full team, then a captain and vice captain chosen, then that
        // the two differ; it saves only after all three pass.
        submit(v);
        assertEquals("Please Fill All Players", toast());
        v.findViewById(R.id.btn_autocomplete).performClick();
        TestSupport.settle();
        submit(v);
        assertEquals("Select your captain and vice captain", toast());
        Spinner captain = v.findViewById(R.id.spin_captain), vice = v.findViewById(R.id.spin_vice_captain);
        TeamTest.select(captain, "Tom Gallagher");
        TeamTest.select(vice, "Tom Gallagher");
        submit(v);
        assertEquals("Both can not be the same", toast());
        TeamTest.select(vice, "Oliver Bramley");
        submit(v);
        assertEquals("Your team Ravi Rockets is made for Week 3.", toast());

        // Once saved, the header names the team, Reset replaces Auto-complete and both spinners
        // keep their choices.
        assertEquals("My Team : Ravi Rockets", textOf(v.getRootView(), R.id.tv_header_title));
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_reset).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.btn_autocomplete).getVisibility());
        assertEquals("Tom Gallagher", ((Spinner) v.findViewById(R.id.spin_captain)).getSelectedItem());
        assertEquals("Oliver Bramley", ((Spinner) v.findViewById(R.id.spin_vice_captain)).getSelectedItem());
    }

    @Test
    public void aSwapOnTheMadeTeamIsOneTradeInTradeHistory() {
        // Uses a team already made in another league, where one drop and one pick in the same
        // round count as one trade.
        LeagueActivity a = openLeague("sam@talroro.test", "sam123", "Office Cap League", R.id.ll_manage_team);
        View v = TeamTest.<MyTeamSalaryCapFragment>fragment(a, "MyTeamSalaryCapFragment").getView();
        row(v.findViewById(R.id.ll_playing_team_players), "Cody Barnes").findViewById(R.id.iv_exchange).performClick();
        later();
        pick(v, "Finn Ashby");
        submit(v);
        assertEquals("Your team is saved for Week 3 (1 trades).", toast());
        TeamTest.tab(a, "League");
        // Page 2 of the League tab lists trades; the first picks row shows the added player and
        // the first drops row the dropped one, each followed by "(2)".
        View trades = LeagueScreensTest.homePage(a, 2);
        assertEquals("Finn Ashby (2)", TestSupport.visibleTexts(((ViewGroup) trades.findViewById(R.id.lv_picks)).getChildAt(0)).get(0));
        assertEquals("Cody Barnes (2)", TestSupport.visibleTexts(((ViewGroup) trades.findViewById(R.id.lv_drops)).getChildAt(0)).get(0));
    }

    @Test
    public void madeTeamChangesRoundAndShowsCurrentRoundPlayers() {
        LeagueActivity a = openLeague("sam@talroro.test", "sam123", "Office Cap League", R.id.ll_manage_team);
        View v = TeamTest.<MyTeamSalaryCapFragment>fragment(a, "MyTeamSalaryCapFragment").getView();
        View header = a.getActionBar().getCustomView();
        assertEquals("My Team : Sam's Sixers", textOf(header, R.id.tv_header_title));
        // The made team opens with 1.5 left in its budget.
        assertEquals("1.5", textOf(v, R.id.tv_budget));
        View pool = v.findViewById(R.id.ll_content_available_players);
        assertTrue(shown(pool).contains("Vikram Sethi"));
        // The current-round checkbox narrows the pool to players with a match still to start;
        // clicking it again brings the full pool back before the round is changed.
        v.findViewById(R.id.cb_cur_round_players).performClick();
        later();
        // India and South Africa have no match left to start in this round
        assertFalse(shown(pool).contains("Vikram Sethi"));
        assertTrue(shown(pool).contains("Mitch Dawson"));
        v.findViewById(R.id.cb_cur_round_players).performClick();
        later();

        TeamTest.select(header.findViewById(R.id.spin_menu), "Week 4");
        // The view is looked up again after the round changes rather than reusing v, and the new
        // round shows its match and a full eleven.
        v = TeamTest.<MyTeamSalaryCapFragment>fragment(a, "MyTeamSalaryCapFragment").getView();
        View match = v.findViewById(R.id.ll_horizontal_content);
        assertEquals(List.of("India", "New Zealand"), List.of(textOf(match, R.id.tv_left_team_name), textOf(match, R.id.tv_right_team_name)));
        assertEquals(11, shown(v.findViewById(R.id.ll_playing_team_players)).size());
    }
}

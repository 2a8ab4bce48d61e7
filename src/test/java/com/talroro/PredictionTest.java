/*
 * Drives LeagueActivity for a prediction league under Robolectric. Each test signs a seeded user
 * in through TournamentTest's helpers and asserts on the views of one tab. openPrediction builds
 * the intent extras that bring up the Picks & Result page, and openTab then clicks another tab by
 * its label. A pick is made by clicking radio buttons and choosing spinner positions inside one
 * match row, then submitting it; a fresh openPrediction reads the pick back from the server rather
 * than from the old views. Refusals from the server are checked through the latest toast.
 */
package com.talroro;

import static com.talroro.TournamentTest.clickItem;
import static com.talroro.TournamentTest.rows;
import static com.talroro.TournamentTest.select;
import static com.talroro.TournamentTest.shown;
import static com.talroro.TournamentTest.signIn;
import static com.talroro.TournamentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talroro.server.StandInServer;
import com.talroro.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A prediction league's tabs: Picks & Result, Leaderboard, Prizes, Rules, Schedule. */
@RunWith(RobolectricTestRunner.class)
public class PredictionTest {

    /**
     * Server whose store some tests read and edit directly, for example to take a user out of a
     * league.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Runs before every test, so the tests that reach into server.store() work on the server
        // TestSupport hands out for that test.
        server = TestSupport.server();
    }

    /** LeagueActivity with the extras LeagueFragment sends for a prediction league row (it opens on Picks & Result). */
    private static LeagueActivity openPrediction(String leagueId, String tournamentId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LeagueActivity.class);
        i.putExtra("leagueId", leagueId);
        i.putExtra("tournamentId", tournamentId);
        // leagueType 3 with leagueTypeId "1" are the values this class sends for a prediction row,
        // and the first test finds PicksAndResultFragment shown right after opening with them.
        i.putExtra("leagueType", 3);
        i.putExtra("leagueTypeId", "1");
        i.putExtra("selectedPosition", 0);
        i.putExtra("isUL", false);
        // setup() takes the activity through create, start and resume, so its fragments exist
        // before settle and before the caller looks them up.
        LeagueActivity league = Robolectric.buildActivity(LeagueActivity.class, i).setup().get();
        TestSupport.settle();
        return league;
    }

    /**
     * Opens on Picks & Result first, then passes the tab label and the tab strip view to
     * TournamentTest.clickItem; the caller looks up whichever fragment is shown after that.
     */
    private static LeagueActivity openTab(String leagueId, String tournamentId, String tab) {
        LeagueActivity league = openPrediction(leagueId, tournamentId);
        clickItem((AdapterView<?>) league.findViewById(R.id.horizontalScrollView), tab);
        return league;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if v holds
     * no view with that id.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Match rows are the direct children of ll_match_content in the fragment shown at the time of
     * the call; getChildAt returns null past the last row, so a bad index fails at the caller's
     * next findViewById.
     */
    private static View matchRow(LeagueActivity league, int index) {
        PicksAndResultFragment picks = shown(league, PicksAndResultFragment.class);
        return ((LinearLayout) picks.getView().findViewById(R.id.ll_match_content)).getChildAt(index);
    }

    /**
     * Every click is followed by TestSupport.settle(), which the tests rely on before they read a
     * toast or reopen the activity.
     */
    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        TestSupport.settle();
    }

    /**
     * Works for radio buttons and checkboxes alike, since both extend CompoundButton.
     */
    private static boolean checked(View row, int id) {
        return ((CompoundButton) row.findViewById(id)).isChecked();
    }

    @Test
    public void picksAndResultShowsTheTotalsAndEachRound() {
        signIn("priya@talroro.test", "priya123");
        LeagueActivity league = openPrediction("1", "1");
        PicksAndResultFragment picks = shown(league, PicksAndResultFragment.class);
        View page = picks.getView();
        // Header totals are read in the order tv_wp, tv_mp, tv_bp, tv_total, and the last is the
        // sum of the other three: 40 + 25 + 10 = 75.
        assertEquals(Arrays.asList("40.0", "25.0", "10.0", "75.0"),
                Arrays.asList(text(page, R.id.tv_wp), text(page, R.id.tv_mp), text(page, R.id.tv_bp), text(page, R.id.tv_total)));
        assertEquals(3, ((LinearLayout) page.findViewById(R.id.ll_match_content)).getChildCount());
        // Row 0 reports "In progress" while row 1 still shows its submit button, so the round
        // mixes started and open matches.
        assertEquals("In progress", text(matchRow(league, 0), R.id.tv_match_result_msg));
        assertEquals(View.VISIBLE, matchRow(league, 1).findViewById(R.id.btn_submit).getVisibility());

        // The round picker sits in the action bar's custom view, not in the fragment, and opens on
        // the round labelled Week 3.
        Spinner rounds = league.getActionBar().getCustomView().findViewById(R.id.spin_menu);
        assertEquals("Week 3", rounds.getSelectedItem());
        // After choosing round 0 the rows are fetched again through matchRow rather than reusing
        // earlier row views.
        select(rounds, 0);
        View first = matchRow(league, 0);
        assertEquals("India by 50 runs", text(first, R.id.tv_status_msg));
        assertEquals("India won by 54 runs", text(first, R.id.tv_match_result_msg));
        // A finished match shows its own four point figures, and again the last is the sum: 10 + 5
        // + 2 = 17.
        assertEquals(Arrays.asList("10.0", "5.0", "2.0", "17.0"),
                Arrays.asList(text(first, R.id.tv_wp), text(first, R.id.tv_mp), text(first, R.id.tv_bp), text(first, R.id.tv_total)));
        // page still refers to the same fragment view, and its summary now shows the chosen
        // round's correct picks and total points.
        assertEquals("3", text(page, R.id.tv_correct_picks));
        assertEquals("61.0", text(page, R.id.tv_total_points));
    }

    @Test
    public void aRoundRefusedForALeftLeagueIsToldByItsMessage() {
        signIn("priya@talroro.test", "priya123");
        LeagueActivity league = openPrediction("1", "1");
        Store store = server.store();
        // teamOf finds this user's team in league 1, and removing it by id from the store leaves
        // the user outside the league while the activity is already open.
        store.teams.remove(store.teamOf(store.league(1), store.userByEmail("priya@talroro.test")).id);
        select((Spinner) league.getActionBar().getCustomView().findViewById(R.id.spin_menu), 0);
        // The refusal is shown as a toast built from the league's name as the store holds it.
        assertEquals("Join " + store.league(1).name + " to make your picks.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submittedPickIsShownWhenTheRoundIsOpenedAgain() {
        signIn("priya@talroro.test", "priya123");
        LeagueActivity league = openPrediction("1", "1");
        View row = matchRow(league, 2);
        // The first radio is labelled with the first team's name; the test picks the second team
        // and wicket position 3.
        assertEquals("England", ((TextView) row.findViewById(R.id.radio_1st_team)).getText().toString());
        click(row, R.id.radio_2nd_team);
        select((Spinner) row.findViewById(R.id.spin_wickets), 3);
        click(row, R.id.btn_submit);
        // A null latest toast means the submit raised no message.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // A second openPrediction builds new views, so the checked radio and spinner position can
        // only come from the saved pick.
        row = matchRow(openPrediction("1", "1"), 2);
        assertTrue(checked(row, R.id.radio_2nd_team));
        assertEquals(3, ((Spinner) row.findViewById(R.id.spin_wickets)).getSelectedItemPosition());
        // Once saved, the deadline line is replaced by text beginning with "Submitted ".
        assertTrue(text(row, R.id.tv_must_submit_by).startsWith("Submitted "));
    }

    @Test
    public void aTieDropsTheMarginAndSuperOverKeepsTheTeam() {
        signIn("priya@talroro.test", "priya123");
        LeagueActivity league = openPrediction("1", "1");
        View tie = matchRow(league, 1);
        assertEquals(20, ((Spinner) tie.findViewById(R.id.spin_runs)).getSelectedItemPosition());
        assertEquals("67%", text(tie, R.id.tv_1st_team_win_percent));
        // Choosing a tie hides the runs spinner, since a tie carries no winning margin.
        click(tie, R.id.radio_tie);
        assertEquals(View.GONE, tie.findViewById(R.id.spin_runs).getVisibility());
        click(tie, R.id.btn_submit);
        View superOver = matchRow(league, 2);
        click(superOver, R.id.radio_1st_team);
        click(superOver, R.id.radio_super_over);
        click(superOver, R.id.btn_submit);

        league = openPrediction("1", "1");
        tie = matchRow(league, 1);
        // The tie replaces the team pick rather than sitting beside it, and the runs spinner
        // reopens at position 0, not at the 20 it showed before.
        assertTrue(checked(tie, R.id.radio_tie) && !checked(tie, R.id.radio_1st_team));
        assertEquals(0, ((Spinner) tie.findViewById(R.id.spin_runs)).getSelectedItemPosition());
        // The pick shares shown under the row change after the tie is saved, from 67% for the
        // first team to 33% for each of the three outcomes.
        assertEquals(Arrays.asList("33%", "33%", "33%"), Arrays.asList(text(tie, R.id.tv_1st_team_win_percent),
                text(tie, R.id.tv_2nd_team_win_percent), text(tie, R.id.tv_tie_percent)));
        superOver = matchRow(league, 2);
        // A super-over pick is kept together with the team chosen with it, so both buttons reopen
        // checked.
        assertTrue(checked(superOver, R.id.radio_1st_team) && checked(superOver, R.id.radio_super_over));
    }

    @Test
    public void picksTheServerRefusesAreToasted() {
        signIn("priya@talroro.test", "priya123");
        LeagueActivity league = openPrediction("1", "1");
        View row = matchRow(league, 2);
        // Super over alone, with no team, tie or Pick Later chosen, is refused with a message
        // naming the match.
        click(row, R.id.radio_super_over);
        click(row, R.id.btn_submit);
        assertEquals("Pick a team, a tie or Pick Later for ENG vs NZ.", ShadowToast.getTextOfLatestToast());

        click(row, R.id.radio_2nd_team);
        // Runs at 10 and wickets at 2 each set a margin, and the server refuses both together.
        select((Spinner) row.findViewById(R.id.spin_runs), 10);
        select((Spinner) row.findViewById(R.id.spin_wickets), 2);
        click(row, R.id.btn_submit);
        assertEquals("Pick a winning margin in runs or in wickets, not both.", ShadowToast.getTextOfLatestToast());

        // Wickets set back to 0 leave only the runs margin; this submit is the one that reopens as
        // saved, with runs at 10 and wickets at 0.
        select((Spinner) row.findViewById(R.id.spin_wickets), 0);
        click(row, R.id.btn_submit);
        row = matchRow(openPrediction("1", "1"), 2);
        assertEquals(10, ((Spinner) row.findViewById(R.id.spin_runs)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) row.findViewById(R.id.spin_wickets)).getSelectedItemPosition());
    }

    @Test
    public void aNonMemberIsAskedToJoin() {
        signIn("ravi@talroro.test", "ravi123");
        PicksAndResultFragment picks = shown(openPrediction("1", "1"), PicksAndResultFragment.class);
        // A user with no team in league 1 gets the join prompt in place of the page content, which
        // is hidden.
        assertEquals(View.GONE, picks.getView().findViewById(R.id.ll_main_content).getVisibility());
        assertEquals(Arrays.asList("Champions Cup Predictor", "Join Champions Cup Predictor to make your picks.", "Join / Create League"),
                texts(picks, R.id.ll_empty_view));
    }

    @Test
    public void leaderboardRanksTheMembersByWinsAndByPoints() {
        signIn("priya@talroro.test", "priya123");
        LeagueActivity league = openTab("1", "1", "Leaderboard");
        LeadershipBoardFragment wins = shown(league, LeadershipBoardFragment.class);
        // The leaderboard first ranks members by wins, and the first row also shows its prize.
        ListView list = wins.getView().findViewById(R.id.lv_pred_board);
        assertEquals(Arrays.asList("4-1", "4-2", "2-3"), points(list));
        assertEquals("$100", text(rows(list).get(0), R.id.tv_prize));

        // Clicking the prediction points header re-sorts the same ListView by points, highest
        // first (75, 67, 22), so list is read again rather than replaced.
        wins.getView().findViewById(R.id.tv_prediction_points).performClick();
        assertEquals(Arrays.asList("75", "67", "22"), points(list));
        assertEquals("Omar Farooq", text(rows(list).get(1), R.id.tv_name));
    }

    /**
     * Collects the tv_points text of each row in the order rows(list) returns them.
     */
    private static List<String> points(ListView list) {
        List<String> points = new java.util.ArrayList<>();
        for (View row : rows(list)) {
            points.add(text(row, R.id.tv_points));
        }
        return points;
    }

    @Test
    public void prizesTabShowsItsOwnTournamentsPrizes() {
        signIn("priya@talroro.test", "priya123");
        // League 2 belongs to tournament 2, and its Prizes tab shows that tournament's two prizes
        // with the join button hidden.
        JoinPredictionLeagueFreeFragment prizes = shown(openTab("2", "2", "Prizes"), JoinPredictionLeagueFreeFragment.class);
        assertEquals(Arrays.asList("$60", "Most win points"), texts(prizes, R.id.ll_win_points_content));
        assertEquals(Arrays.asList("$60", "Most prediction points"), texts(prizes, R.id.ll_prediction_points_content));
        assertEquals(View.GONE, prizes.getView().findViewById(R.id.btn_join_with_facebook).getVisibility());
    }

    @Test
    public void rulesTabShowsTheSeededRules() {
        signIn("priya@talroro.test", "priya123");
        PredictionRulesFragment rules = shown(openTab("1", "1", "Rules"), PredictionRulesFragment.class);
        // texts returns the labels in view order, so each point value comes just before its
        // description.
        assertEquals(Arrays.asList("10", "Correct match winner", "20", "Correctly predicted tie"), texts(rules, R.id.ll_win_points_content));
        assertEquals(6, texts(rules, R.id.ll_margin_points_content).size());
        assertTrue(texts(rules, R.id.ll_bonus_points_content).contains("Correct Super Over winner"));
    }

    @Test
    public void scheduleTabListsTheTournamentsMatches() {
        signIn("priya@talroro.test", "priya123");
        TournamentHomeFragment schedule = shown(openTab("2", "2", "Schedule"), TournamentHomeFragment.class);
        // The expected count of 10 * 3 treats each of ten matches as three texts, which makes
        // index 2 the third text of the first match.
        List<String> rows = texts(schedule, R.id.ll_schedule_content);
        assertEquals(10 * 3, rows.size());
        assertEquals("AUS vs ENG at Lord's, London", rows.get(2));
    }
}

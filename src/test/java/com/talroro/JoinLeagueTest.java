/*
 * Drives the Join / Create hub of HomeActivity under Robolectric: each test signs in as a seeded
 * user, taps hub buttons and checks the offer lists, toasts, started LeagueActivity intents and My
 * Fantasy rows that a join produces. signIn replaces controller and home, and every helper below
 * reads that current home, so helpers only work after a signIn. A join's result is observed in a
 * fixed order: first the latest toast, then the next started activity through opened(), then My
 * Fantasy after a pause/resume cycle. The expected strings and counts are the server's seeded
 * data.
 */
package com.talroro;

import static com.talroro.TestSupport.click;
import static com.talroro.TestSupport.page;
import static com.talroro.TestSupport.settle;
import static com.talroro.TestSupport.visibleTexts;
import static com.talroro.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Join / Create hub and the public, private and prediction joins. */
@RunWith(RobolectricTestRunner.class)
public class JoinLeagueTest {

    /**
     * Controller of the signed-in HomeActivity, kept so tests can pause, resume or recreate it;
     * every signIn call replaces it.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * Activity the helpers query. After controller.recreate() it must be reassigned from
     * controller.get(), or the helpers keep reading the destroyed instance.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // Called before each test so the sign-in and join requests have a server to reach; the
        // returned instance is not kept here, since these tests never edit its store.
        TestSupport.server();
    }

    private void signIn(String user) {
        // The account email and the password are both built from the user name with a fixed suffix
        // each, so any seeded user name signs in without a lookup.
        controller = TestSupport.signIn(user + "@talroro.test", user + "123");
        // A second signIn in one test, as in
        // listedLeaguesCountEveryJoinAndShowJoinedOrCloseOnceFull, switches every helper to the
        // new user's screen.
        home = controller.get();
    }

    private Fragment shown() {
        // The fragment now in R.id.container, which is the screen the last navigation put up;
        // tests use instanceof on it to tell which screen a button opened.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View hubTab(int tab) {
        // Tab indices follow the hub's sub tabs asserted in the first test: 0 Draft, 1 SalaryCap,
        // 2 Prediction.
        return TestSupport.hubTab(home, tab);
    }

    /** The text of the latest toast. */
    private static String toast() {
        // Only the most recent toast is read, so each toast assertion must come right after the
        // action that shows it and before any other toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private String cash() {
        // Opens the action bar's popup menu first, because the cash balance is only readable as
        // the title of the cash_balance item of the latest popup menu Robolectric recorded.
        home.getActionBar().getCustomView().findViewById(R.id.iv_popup).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.cash_balance).getTitle().toString();
    }

    private LeagueActivity opened() {
        // Returns the LeagueActivity that home asked to start next; call it once per join, after
        // the action that starts it.
        return TestSupport.startNext(home, LeagueActivity.class);
    }

    private static Fragment tab(LeagueActivity league) {
        // Same lookup as shown(), but on a league screen; it tells which league tab the started
        // activity opened on.
        return league.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** My Fantasy again, after the refresh flag a join sets has made it refetch on resume. */
    private View myFantasy() {
        // The pause/resume cycle makes My Fantasy refetch; settle runs before the container is
        // read so that the newly joined league's row is already in place.
        controller.pause().resume();
        settle();
        return home.findViewById(R.id.container);
    }

    /** The i-th league row of a list container. */
    private static View row(View page, int list, int i) {
        // Child i of the ViewGroup with id list under page. There is no bounds check: a missing
        // row gives null and a later NullPointerException, not an assertion message.
        return ((ViewGroup) page.findViewById(list)).getChildAt(i);
    }

    /** The round tournament's public draft page, opened on its current round from My Fantasy's empty section. */
    private View roundsPage() {
        signIn("demo");
        // tour_1 tags the round tournament's section on My Fantasy. Its draft join button leads to
        // the public page, where tab 1 is that tournament.
        click(home.findViewById(R.id.container).findViewWithTag("tour_1").findViewById(R.id.btn_draft_join));
        return page(shown(), 1);
    }

    @Test
    public void theHubOffersEachGameTypesJoinAndCreateButtons() {
        signIn("demo");
        View draft = hubTab(0);
        assertEquals("Join / Create League", header(R.id.tv_header_title));
        // The hub's three sub tabs, in the order that hubTab indices follow.
        assertEquals(Arrays.asList("Draft", "SalaryCap", "Prediction"), visibleTexts(shown().getView().findViewById(R.id.sub_tabs)));
        assertEquals(Arrays.asList("Draft Fantasy: draft your players and play against the other teams of your league.",
                "Create League", "Join Public League (Free)", "Join Public League (Paid)", "Join Private League"), visibleTexts(draft));
        // The SalaryCap page is read by pager index without switching tabs, while the Draft and
        // Prediction pages come through hubTab.
        View salaryCap = page(shown(), 1);
        assertEquals(Arrays.asList("Salary Cap Fantasy: pick your team within the salary cap.",
                "Create League", "Join Public League (Free)", "Join Public League (Paid)", "Join Private League"), visibleTexts(salaryCap));
        View prediction = hubTab(2);
        assertEquals(Arrays.asList("Prediction League: predict the match results and earn points.", "Join Prediction League"),
                visibleTexts(prediction));

        // The free public join of tab 1 opens the shared free pager fragment; only the subtitle,
        // Salary Cap - Free, tells which game type it serves.
        click(hubTab(1).findViewById(R.id.btn_join_public_league_free));
        assertTrue(shown() instanceof JoinPublicLeagueFreePagerFragment);
        assertEquals("Salary Cap - Free", header(R.id.tv_header_sub_title));
    }

    private String header(int id) {
        // Reads a TextView of the action bar's custom view by id; the tests use tv_header_title
        // and tv_header_sub_title.
        return ((TextView) home.getActionBar().getCustomView().findViewById(id)).getText().toString();
    }

    @Test
    public void publicLeaguesListEachTournamentsFreeDraftOffer() {
        signIn("demo");
        click(hubTab(0).findViewById(R.id.btn_join_public_league_free));
        assertEquals("Join Public League", header(R.id.tv_header_title));
        assertEquals("Draft Fantasy - Free", header(R.id.tv_header_sub_title));
        assertEquals(Arrays.asList("T20 Champions Cup", "Four Nations Rounds"), visibleTexts(shown().getView().findViewById(R.id.sub_tabs)));
        // The cup page's texts are checked in two slices, 0 to 10 and 11 to the end; index 10, the
        // entry after Must Join By, is deliberately left unpinned.
        List<String> cup = visibleTexts(page(shown(), 0));
        assertEquals(Arrays.asList("Time Slots", "Slot 1 - 7:00 PM", "Online draft at 7:00 PM the day before the first match",
                "Slot 2 - 9:00 PM", "Online draft at 9:00 PM the day before the first match",
                "Total Prizes", "$500", "Total Members", "8", "Must Join By"), cup.subList(0, 10));
        // Each prize block ends with its own T1/T2 slot choices and Join Free button: once for
        // Head to Head and once for Total Points Based.
        assertEquals(Arrays.asList("Head to Head Prizes", "$200", "League winner", "$50", "Runner-up", "T1", "T2", "Join Free",
                "Total Points Based Prizes", "$150", "Most points", "$75", "Second most points", "$25", "Third most points",
                "T1", "T2", "Join Free"), cup.subList(11, cup.size()));
        // A tournament without rounds shows no series and team filters.
        assertFalse(page(shown(), 0).findViewById(R.id.spin_tournaments).isShown());

        // The round tournament's tab fetches its rounds and their leagues.
        ViewPager tabs = shown().getView().findViewById(R.id.sub_pager);
        // Switching without animation makes the page current at once; settle follows so the rounds
        // request finishes before the page is read.
        tabs.setCurrentItem(1, false);
        settle();
        View rounds = page(shown(), 1);
        // The round tournament has 5 rounds, so the pager has 5 pages, indices 0 to 4.
        assertEquals(5, ((ViewPager) rounds.findViewById(R.id.pager_rounds)).getAdapter().getCount());
        // It opens on the current round, Round 3, with that round's open leagues.
        assertEquals(2, ((ViewPager) rounds.findViewById(R.id.pager_rounds)).getCurrentItem());
        // Text 4 of a league row is its action label, which reads Join in an open round.
        assertEquals("Join", visibleTexts(row(rounds, R.id.ll_league_info, 0)).get(4));
        // Free round leagues: 2, 4 and 10 teams in each draft time slot.
        assertEquals(6, ((ViewGroup) rounds.findViewById(R.id.ll_league_info)).getChildCount());
    }

    @Test
    public void aFreeDraftJoinTakesTheChosenTimeSlotAndOpensPreDraft() {
        signIn("demo");
        click(hubTab(0).findViewById(R.id.btn_join_public_league_free));
        View cup = page(shown(), 0);
        ((RadioButton) cup.findViewById(R.id.radio_h2h_t2)).setChecked(true);
        click(cup.findViewById(R.id.btn_h2h_join_free));
        assertEquals("You have joined T20 Champions Cup H2H 8-team Slot 2 #1.", toast());
        LeagueActivity league = opened();
        // leagueType 1 is the draft kind, while the other tests show 2 for salary cap and 3 for
        // prediction. leagueTypeId "2" goes with this head to head offer; a round league join gets
        // "3".
        assertEquals(1, league.getIntent().getIntExtra("leagueType", 0));
        assertEquals("2", league.getIntent().getStringExtra("leagueTypeId"));
        assertTrue(tab(league) instanceof PreDraftFragment);
        // The new league shows on My Fantasy only after myFantasy() makes it refetch.
        assertNotNull(withText(myFantasy(), "T20 Champions Cup H2H 8-team Slot 2 #1"));
    }

    @Test
    public void aListedPaidLeagueJoinChargesItsEntryFee() {
        signIn("demo");
        click(hubTab(0).findViewById(R.id.btn_join_public_league_paid));
        View first = row(page(shown(), 0), R.id.ll_league_info_h2h_paid, 0);
        // A paid row reads filled/size, fee, prize, slot and action: 0/2 teams, a $5.00 fee, Win
        // $9 and Slot 1.
        assertEquals(Arrays.asList("0/2", "$5.00", "Win $9", "Slot 1 - 7:00 PM", "Join"), visibleTexts(first));
        click(first.findViewById(R.id.btn_join));
        assertEquals("You have joined T20 Champions Cup H2H 2-team Slot 1 $5.00 #1.", toast());
        assertTrue(tab(opened()) instanceof PreDraftFragment);
        // The $5.00 entry fee comes off the balance that the popup menu shows.
        assertEquals("$95.00", cash());
        assertNotNull(withText(myFantasy(), "T20 Champions Cup H2H 2-team Slot 1 $5.00 #1"));
    }

    @Test
    public void listedLeaguesCountEveryJoinAndShowJoinedOrCloseOnceFull() {
        signIn("demo");
        click(hubTab(0).findViewById(R.id.btn_join_public_league_paid));
        click(row(page(shown(), 0), R.id.ll_league_info_h2h_paid, 0).findViewById(R.id.btn_join));
        // The list is reopened from the hub to see the row after the join: 1/2, with Joined for
        // the user who joined.
        click(hubTab(0).findViewById(R.id.btn_join_public_league_paid));
        assertEquals(Arrays.asList("1/2", "$5.00", "Win $9", "Slot 1 - 7:00 PM", "Joined"),
                visibleTexts(row(page(shown(), 0), R.id.ll_league_info_h2h_paid, 0)));

        // A second user signs in on a new controller. The server keeps the first join, so for this
        // user the same row starts at 1/2.
        signIn("lee");
        click(hubTab(0).findViewById(R.id.btn_join_public_league_paid));
        View first = row(page(shown(), 0), R.id.ll_league_info_h2h_paid, 0);
        assertEquals("1/2", visibleTexts(first).get(0));
        click(first.findViewById(R.id.btn_join));
        click(hubTab(0).findViewById(R.id.btn_join_public_league_paid));
        first = row(page(shown(), 0), R.id.ll_league_info_h2h_paid, 0);
        // With 2 of 2 places taken, the row's action reads Close and its join button is disabled.
        assertEquals(Arrays.asList("2/2", "$5.00", "Win $9", "Slot 1 - 7:00 PM", "Close"), visibleTexts(first));
        assertFalse(first.findViewById(R.id.btn_join).isEnabled());
    }

    @Test
    public void thePaidUnlimitedSalaryCapLeagueJoinsWithItsFeeAndOpensTheTeam() {
        signIn("demo");
        click(hubTab(1).findViewById(R.id.btn_join_public_league_paid));
        // The unlimited block sits inside the common salary cap view. Its button keeps the id
        // btn_sal_cap_join_free even for this paid offer, whose label reads Join with $5.00.
        View unlimited = page(shown(), 0).findViewById(R.id.ll_common_sal_cap_view).findViewById(R.id.ll_unlimited_league);
        assertEquals(Arrays.asList("Win up to $250", "0/UL", "Join with $5.00"), visibleTexts(unlimited));
        click(unlimited.findViewById(R.id.btn_sal_cap_join_free));
        assertEquals("You have joined T20 Champions Cup Unlimited (Paid).", toast());
        LeagueActivity league = opened();
        // isUL marks the unlimited league, and leagueType 2 the salary cap kind. That kind opens
        // on MyTeamSalaryCapFragment, not PreDraftFragment.
        assertTrue(league.getIntent().getBooleanExtra("isUL", false));
        assertEquals(2, league.getIntent().getIntExtra("leagueType", 0));
        assertTrue(tab(league) instanceof MyTeamSalaryCapFragment);
        assertEquals("$95.00", cash());
    }

    @Test
    public void seriesAndTeamFiltersNarrowTheRoundsAndTheFilterChoices() {
        View rounds = roundsPage();
        Spinner series = rounds.findViewById(R.id.spin_tournaments);
        assertEquals(Arrays.asList("All Tournaments", "Spring Series", "Autumn Series"), items(series));
        // The page is looked up again after the selection. Its series spinner then lists only All
        // Tournaments and the chosen series, with the choice kept selected.
        series.setSelection(2);
        settle();
        rounds = page(shown(), 1);
        series = rounds.findViewById(R.id.spin_tournaments);
        assertEquals(Arrays.asList("All Tournaments", "Autumn Series"), items(series));
        assertEquals("Autumn Series", series.getSelectedItem());
        ViewPager pager = rounds.findViewById(R.id.pager_rounds);
        // With the filter, the pager holds 2 rounds instead of the 5 unfiltered.
        assertEquals(2, pager.getAdapter().getCount());
        // Only the two rounds' cards stay, and the card shown is the round whose matches are listed below.
        assertEquals(2, pager.getChildCount());
        // Moving to the second round must also swap the match list shown below the cards.
        pager.setCurrentItem(1);
        settle();
        List<String> matches = visibleTexts(rounds.findViewById(R.id.ll_horizontal_content));
        // The match list repeats the series name and the card's first text is skipped, so the two
        // lists can be compared entry for entry.
        matches.removeAll(Arrays.asList("Autumn Series"));
        List<String> card = visibleTexts(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView());
        assertEquals(matches, card.subList(1, card.size()));

        Spinner team = rounds.findViewById(R.id.spin_team);
        assertEquals(Arrays.asList("All Teams", "England", "Australia", "New Zealand", "South Africa"), items(team));
        // Choosing a team narrows the team spinner the same way: to All Teams plus that team.
        team.setSelection(1);
        settle();
        team = page(shown(), 1).findViewById(R.id.spin_team);
        assertEquals(Arrays.asList("All Teams", "England"), items(team));
        assertEquals("England", team.getSelectedItem());
    }

    private static List<Object> items(Spinner spinner) {
        // Copies every adapter item in index order, so list equality checks both the choices and
        // their order.
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void theRoundArrowsPageThroughTheRoundsAndAClosedRoundsLeaguesShowClose() {
        View rounds = roundsPage();
        ViewPager pager = rounds.findViewById(R.id.pager_rounds);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Join", visibleTexts(row(rounds, R.id.ll_league_info, 0)).get(4));

        // From Round 3 (index 2), the left arrow steps back to Round 2, a closed round, where the
        // action of every league row reads Close.
        click(rounds.findViewById(R.id.iv_slider_left));
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < ((ViewGroup) rounds.findViewById(R.id.ll_league_info)).getChildCount(); i++) {
            assertEquals("Close", visibleTexts(row(rounds, R.id.ll_league_info, i)).get(4));
        }
        // From the last index, 4, the right arrow wraps round to index 0.
        pager.setCurrentItem(4, false);
        settle();
        click(rounds.findViewById(R.id.iv_slider_right));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void roundLeaguesJoinTheRoundThePagerShows() {
        View rounds = roundsPage();
        // The right arrow moves from Round 3 to Round 4. The join then goes to a league of the
        // round shown, as the toast naming Round 4 proves.
        click(rounds.findViewById(R.id.iv_slider_right));
        click(row(rounds, R.id.ll_league_info, 0).findViewById(R.id.btn_join));
        assertEquals("You have joined Four Nations Rounds Round 4 2-team Slot 1 $5.00 #1.", toast());
        // leagueTypeId "3" marks a round league.
        assertEquals("3", opened().getIntent().getStringExtra("leagueTypeId"));

        // The salary cap join button of the same tour_1 section leads to the round page of salary
        // cap offers. There the joined name carries no slot or fee, and the league opens with
        // leagueType 2.
        click(myFantasy().findViewWithTag("tour_1").findViewById(R.id.btn_sal_cap_join));
        rounds = page(shown(), 1);
        click(rounds.findViewById(R.id.iv_slider_right));
        click(row(rounds, R.id.ll_league_info, 0).findViewById(R.id.btn_join));
        assertEquals("You have joined Four Nations Rounds Round 4 2-team #1.", toast());
        assertEquals(2, opened().getIntent().getIntExtra("leagueType", 0));
    }

    @Test
    public void theUnlimitedBlockShowsAndJoinsTheLeagueOfTheRoundShown() {
        signIn("demo");
        click(home.findViewById(R.id.container).findViewWithTag("tour_1").findViewById(R.id.btn_sal_cap_join));
        View rounds = page(shown(), 1);
        View unlimited = rounds.findViewById(R.id.ll_round_sal_cap_view).findViewById(R.id.ll_unlimited_league);
        // One step left shows Round 2, which is closed: its unlimited league has 3 entries and a
        // disabled Close button.
        click(rounds.findViewById(R.id.iv_slider_left));
        assertEquals(Arrays.asList("Bragging rights", "3/UL", "Close"), visibleTexts(unlimited));
        assertFalse(unlimited.findViewById(R.id.btn_sal_cap_join_free).isEnabled());
        click(rounds.findViewById(R.id.iv_slider_right));
        // Two steps right from Round 2 (index 1) land on index 3, Round 4, which is open and has
        // no entries yet.
        click(rounds.findViewById(R.id.iv_slider_right));
        assertEquals(Arrays.asList("Bragging rights", "0/UL", "Join"), visibleTexts(unlimited));
        // The open round's button takes back the plain look that the closed round greyed out.
        assertEquals(new Button(home).getCurrentTextColor(),
                ((Button) unlimited.findViewById(R.id.btn_sal_cap_join_free)).getCurrentTextColor());
        // The join targets the round shown, Round 4, not the current Round 3.
        click(unlimited.findViewById(R.id.btn_sal_cap_join_free));
        assertEquals("You have joined Four Nations Rounds Round 4 Unlimited.", toast());
        assertTrue(opened().getIntent().getBooleanExtra("isUL", false));
    }

    @Test
    public void aPrizeTapShowsTheLeaguesPrizeBreakdown() {
        signIn("demo");
        click(hubTab(0).findViewById(R.id.btn_join_public_league_paid));
        // Tapping the prize text of the first total points paid row opens the breakdown dialog
        // under the tag PrizePopupDialogFragment.
        click(row(page(shown(), 0), R.id.ll_league_info_tpb_paid, 0).findViewById(R.id.tv_prize));
        PrizePopupDialogFragment popup = (PrizePopupDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("PrizePopupDialogFragment");
        assertTrue(popup.getDialog().isShowing());
        // Win $36 (top 2) splits into $24 for 1st and $12 for 2nd, since 24 + 12 = 36.
        assertEquals(Arrays.asList("Total Prize: ", "Win $36 (top 2) ", "$24", "1st", "$12", "2nd"), visibleTexts(popup.getView()));

        // a screen the system rebuilds shows the same breakdown
        controller.recreate();
        settle();
        // The dialog is looked up on controller.get(), the rebuilt activity, because the old home
        // no longer holds it; home itself is not reassigned in this test.
        popup = (PrizePopupDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PrizePopupDialogFragment");
        assertEquals(Arrays.asList("Total Prize: ", "Win $36 (top 2) ", "$24", "1st", "$12", "2nd"), visibleTexts(popup.getView()));
    }

    @Test
    public void privateLeaguesListTheLeaguesTheirManagersMadePublic() {
        signIn("demo");
        click(hubTab(0).findViewById(R.id.btn_join_private_league));
        assertEquals("Join Private League", header(R.id.tv_header_title));
        View rowView = row(page(shown(), 0), R.id.ll_private_league_content, 0);
        List<String> texts = visibleTexts(rowView);
        // Text 0 of the row is left out. The rest are name, manager, kind, filled/size and action,
        // here 2 of 8 teams with Join.
        assertEquals(Arrays.asList("Weekend Warriors", "Ravi Kumar", "Head to Head", "2/8", "Join"), texts.subList(1, texts.size()));
        // Only the leagues that managers made public are listed; the cup has exactly one.
        assertEquals(1, ((ViewGroup) page(shown(), 0).findViewById(R.id.ll_private_league_content)).getChildCount());
        // The cup has no rounds, so no team filter shows.
        assertFalse(page(shown(), 0).findViewById(R.id.spin_team).isShown());
        // The round tournament's tab opens on its current round.
        ViewPager tabs = shown().getView().findViewById(R.id.sub_pager);
        tabs.setCurrentItem(1, false);
        settle();
        // Like the public page, the private page opens on index 2, Round 3.
        assertEquals(2, ((ViewPager) page(shown(), 1).findViewById(R.id.pager_rounds)).getCurrentItem());
    }

    @Test
    public void anInvitationCodeAndTeamNameJoinThePrivateLeague() {
        signIn("demo");
        click(hubTab(0).findViewById(R.id.btn_join_private_league));
        View cup = page(shown(), 0);
        TextView code = cup.findViewById(R.id.et_invitation_code);
        TextView team = cup.findViewById(R.id.et_team_name);
        // The checks run in a fixed order: an empty code first, then an empty team name, then an
        // unknown code, and each has its own toast.
        click(cup.findViewById(R.id.btn_join_league));
        assertEquals(home.getString(R.string.join_private_invitation_empty_error), toast());
        code.setText("NOPE99");
        click(cup.findViewById(R.id.btn_join_league));
        assertEquals(home.getString(R.string.join_league_enter_team_error), toast());
        team.setText("Demo Dashers");
        click(cup.findViewById(R.id.btn_join_league));
        assertEquals("No league has the invitation code NOPE99.", toast());
        // peekNextStartedActivity confirms that the unknown code started no LeagueActivity.
        assertNull(shadowOf(home).peekNextStartedActivity());

        // The team name typed earlier is kept; only the code changes.
        code.setText("priv04");
        click(cup.findViewById(R.id.btn_join_league));
        assertEquals("You have joined Private Club.", toast());
        LeagueActivity league = opened();
        // The joined private league has id 104. Like the public draft joins, it opens on
        // PreDraftFragment.
        assertEquals("104", league.getIntent().getStringExtra("leagueId"));
        assertTrue(tab(league) instanceof PreDraftFragment);
        assertNotNull(withText(myFantasy(), "Private Club"));
    }

    @Test
    public void aListedPrivateLeagueJoinsThroughTheTeamNameDialog() {
        signIn("demo");
        click(hubTab(0).findViewById(R.id.btn_join_private_league));
        click(row(page(shown(), 0), R.id.ll_private_league_content, 0).findViewById(R.id.btn_join));
        PrivateLeagueJoinDialogFragment dialog = (PrivateLeagueJoinDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("PrivateLeagueJoinDialogFragment");
        // An empty team name is refused with team_name_error, and the dialog stays open.
        click(dialog.getView().findViewById(R.id.btn_join_league));
        assertEquals(home.getString(R.string.team_name_error), toast());
        ((TextView) dialog.getView().findViewById(R.id.et_your_team)).setText("Demo Dashers");
        click(dialog.getView().findViewById(R.id.btn_join_league));
        assertEquals("You have joined Weekend Warriors.", toast());
        // After a successful join the dialog is dismissed, so its tag no longer resolves.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("PrivateLeagueJoinDialogFragment"));
        assertEquals("101", opened().getIntent().getStringExtra("leagueId"));
        assertNotNull(withText(myFantasy(), "Weekend Warriors"));
    }

    @Test
    public void theTeamNameDialogStillJoinsOnAScreenTheSystemRebuilt() {
        signIn("demo");
        click(hubTab(0).findViewById(R.id.btn_join_private_league));
        click(row(page(shown(), 0), R.id.ll_private_league_content, 0).findViewById(R.id.btn_join));
        // Recreating while the dialog is open makes the fragment manager restore it on the new
        // activity. home is reassigned because the old instance is destroyed.
        controller.recreate();
        settle();
        home = controller.get();
        PrivateLeagueJoinDialogFragment dialog = (PrivateLeagueJoinDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("PrivateLeagueJoinDialogFragment");
        ((TextView) dialog.getView().findViewById(R.id.et_your_team)).setText("Demo Dashers");
        // The restored dialog must still know which listed league it joins, as the toast naming
        // Weekend Warriors shows.
        click(dialog.getView().findViewById(R.id.btn_join_league));
        assertEquals("You have joined Weekend Warriors.", toast());
    }

    @Test
    public void aPredictionLeagueJoinsOnceAndThenOpensPicksAndResult() {
        signIn("demo");
        click(hubTab(2).findViewById(R.id.btn_join_prediction_league));
        assertEquals(Arrays.asList("T20 Champions Cup", "Four Nations Rounds"), visibleTexts(shown().getView().findViewById(R.id.sub_tabs)));
        View cup = page(shown(), 0);
        assertEquals(Arrays.asList("Join League", "Prize", "Win Points", "$100", "Most win points", "$50", "Second most win points",
                "Prize", "Prediction Points", "$100", "Most prediction points", "$50", "Second most prediction points"), visibleTexts(cup));
        // The first tap joins the prediction league, with leagueType 3 and leagueId "1", and opens
        // on PicksAndResultFragment.
        click(cup.findViewById(R.id.btn_join_with_facebook));
        LeagueActivity league = opened();
        assertEquals(3, league.getIntent().getIntExtra("leagueType", 0));
        assertEquals("1", league.getIntent().getStringExtra("leagueId"));
        assertTrue(tab(league) instanceof PicksAndResultFragment);

        // Back on the hub, the same button now reads Picks & Result and opens the league instead
        // of joining again.
        click(hubTab(2).findViewById(R.id.btn_join_prediction_league));
        Button open = page(shown(), 0).findViewById(R.id.btn_join_with_facebook);
        assertEquals("Picks & Result", open.getText().toString());
        click(open);
        assertTrue(tab(opened()) instanceof PicksAndResultFragment);
        assertNotNull(withText(myFantasy(), "Champions Cup Predictor"));
    }
}

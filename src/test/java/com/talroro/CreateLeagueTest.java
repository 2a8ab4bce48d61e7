/*
 * Exercises the create-league form opened from HomeActivity. signIn builds the activity,
 * createForm taps the create button on a hub tab and returns the form page, and choose,
 * pickDraftDay and submit fill in and send the form, with the latest toast as the outcome. After a
 * successful submit, the tests inspect the LeagueActivity started next. myFantasy pauses and
 * resumes the activity before reading the container where the new league's row is expected. The
 * last test signs in a second user to join the league the first one made.
 */
package com.talroro;

import static com.talroro.TestSupport.click;
import static com.talroro.TestSupport.page;
import static com.talroro.TestSupport.settle;
import static com.talroro.TestSupport.visibleTexts;
import static com.talroro.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** Creating draft and salary-cap leagues, free and paid. */
@RunWith(RobolectricTestRunner.class)
public class CreateLeagueTest {

    /**
     * Kept so myFantasy can drive the lifecycle of the signed-in activity. signIn replaces both
     * fields, as the join test does when it switches user.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Both the address and the password are derived from the one user name.
     */
    private void signIn(String user) {
        controller = TestSupport.signIn(user + "@talroro.test", user + "123");
        home = controller.get();
    }

    private Fragment shown() {
        // The fragment currently in the home container, which changes as the tests navigate.
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The create form of the T20 Champions Cup, from the hub's Draft (tab 0) or SalaryCap (tab 1) tab. */
    private View createForm(int hubTab) {
        click(TestSupport.hubTab(home, hubTab).findViewById(R.id.btn_create_league));
        // Page 0 of the pager that the create button opens is the form itself.
        return page(shown(), 0);
    }

    /** Submits the form and returns the toast it shows. */
    private static String submit(View form) {
        click(form.findViewById(R.id.btn_register));
        // Validation errors and success both appear as toasts, so one helper serves every step of
        // the validation test.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void choose(View form, int spinner, String item) {
        Spinner choices = form.findViewById(spinner);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Items are matched with equals, so this works only for adapters whose items are the
            // displayed strings.
            if (item.equals(choices.getAdapter().getItem(i))) {
                choices.setSelection(i);
                // Settling after setSelection lets the spinner's selection handling run before the
                // next step.
                settle();
                return;
            }
        }
        // Fails with the missing label instead of leaving the spinner unchanged.
        throw new AssertionError(item + " is not offered");
    }

    /** Picks the day after tomorrow in the draft day picker. */
    private static void pickDraftDay(View form) {
        click(form.findViewById(R.id.rl_calendar));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Two days ahead keeps the date in the future at any time of day. Calendar rolls the month
        // and year over, so the 30th of a 31-day month becomes the 1st of the next.
        day.add(Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The picked date takes effect only when the dialog's positive button is clicked.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private View myFantasy() {
        // Pausing and resuming sends the activity through onResume again before the container is
        // read.
        controller.pause().resume();
        settle();
        return home.findViewById(R.id.container);
    }

    private String cash() {
        home.getActionBar().getCustomView().findViewById(R.id.iv_popup).performClick();
        // The cash balance is the title of a popup menu item, read after tapping the header's
        // popup icon.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.cash_balance).getTitle().toString();
    }

    @Test
    public void aDraftLeagueValidatesEachFieldInOrderThenIsCreatedAndOpensPreDraft() {
        signIn("demo");
        View form = createForm(0);
        // Each submit reports only the first missing field. Filling the fields one at a time
        // therefore walks the messages in form order: league name, team name, team count, draft
        // time, time zone, draft day.
        assertEquals(home.getString(R.string.create_league_league_name_validation_error), submit(form));
        ((TextView) form.findViewById(R.id.et_league_name)).setText("Demo Draft Club");
        assertEquals(home.getString(R.string.create_league_team_name_validation_error), submit(form));
        ((TextView) form.findViewById(R.id.et_your_team_name)).setText("Demo Drafters");
        assertEquals(home.getString(R.string.create_league_number_of_teams_validation_error), submit(form));
        choose(form, R.id.spin_number_of_teams, "6");
        assertEquals(home.getString(R.string.create_league_draft_time_validation_error), submit(form));
        choose(form, R.id.spin_draft_time, "8:00 PM");
        assertEquals(home.getString(R.string.create_league_time_zone_validation_error), submit(form));
        choose(form, R.id.spin_time_zone, "GMT (UTC+00:00)");
        assertEquals(home.getString(R.string.create_league_draft_day_validation_error), submit(form));
        pickDraftDay(form);

        // A draft league opens LeagueActivity with leagueType 1 and leagueTypeId "2", on
        // PreDraftFragment.
        assertEquals(home.getString(R.string.create_league_succesfully), submit(form));
        LeagueActivity league = TestSupport.startNext(home, LeagueActivity.class);
        assertEquals(1, league.getIntent().getIntExtra("leagueType", 0));
        assertEquals("2", league.getIntent().getStringExtra("leagueTypeId"));
        assertTrue(league.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PreDraftFragment);
        View row = (View) withText(myFantasy(), "Demo Draft Club").getParent();
        // A free league's row reads its name, "1 of 1", "Free", its prize text and a score of 0.
        assertEquals(Arrays.asList("Demo Draft Club", "1 of 1", "Free", "Bragging rights", "0"), visibleTexts(row));
    }

    @Test
    public void aRoundTournamentsFormOpensOnItsCurrentRound() {
        signIn("demo");
        createForm(0);
        ViewPager tabs = shown().getView().findViewById(R.id.sub_pager);
        // The form has tabs of its own. Tab 1 holds a rounds pager, which is expected to open on
        // item 2, its current round.
        tabs.setCurrentItem(1, false);
        settle();
        assertEquals(2, ((ViewPager) page(shown(), 1).findViewById(R.id.pager_rounds)).getCurrentItem());
    }

    @Test
    public void aPaidSalaryCapLeagueTakesThePrizeShownForItsTeamCountAndChargesItsFee() {
        signIn("demo");
        View form = createForm(1);
        ((TextView) form.findViewById(R.id.et_league_name)).setText("Demo Cap Cup");
        ((TextView) form.findViewById(R.id.et_your_team_name)).setText("Demo Cappers");
        click(form.findViewById(R.id.radio_paid));
        choose(form, R.id.spin_number_of_teams, "4");
        // The prize choices depend on the team count, so the number of teams is chosen first.
        choose(form, R.id.spin_total_prize, "Win $90 (top 2)");
        choose(form, R.id.spin_draft_time, "8:00 PM");
        choose(form, R.id.spin_time_zone, "GMT (UTC+00:00)");
        pickDraftDay(form);

        assertEquals(home.getString(R.string.create_league_succesfully), submit(form));
        LeagueActivity league = TestSupport.startNext(home, LeagueActivity.class);
        assertEquals(2, league.getIntent().getIntExtra("leagueType", 0));
        assertTrue(league.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyTeamSalaryCapFragment);
        // Creating a paid league charges its fee. With the $25.00 entry shown in the row, a $75.00
        // balance means $100.00 before the charge.
        assertEquals("$75.00", cash());
        View row = (View) withText(myFantasy(), "Demo Cap Cup").getParent();
        assertEquals(Arrays.asList("Demo Cap Cup", "1 of 1", "$25.00", "Win $90 (top 2)", "0"), visibleTexts(row));
    }

    @Test
    public void aPublicCreatedLeagueIsListedForOthersAndJoinsByItsInvitationCode() {
        signIn("demo");
        View form = createForm(0);
        ((TextView) form.findViewById(R.id.et_league_name)).setText("Open Demo League");
        ((TextView) form.findViewById(R.id.et_your_team_name)).setText("Demo Drafters");
        // The traditional and public radios make the league listed for other users. The team count
        // of 4 gives the "1/4" the second user sees.
        click(form.findViewById(R.id.radio_traditional));
        click(form.findViewById(R.id.radio_public));
        choose(form, R.id.spin_number_of_teams, "4");
        choose(form, R.id.spin_draft_time, "8:00 PM");
        choose(form, R.id.spin_time_zone, "GMT (UTC+00:00)");
        pickDraftDay(form);
        assertEquals(home.getString(R.string.create_league_succesfully), submit(form));

        signIn("lee");
        // The second user reaches the join list through the drawer route. The created league is
        // expected at index 1 of that list.
        home.selectItem(HomeActivity.JOIN_OR_CREATE_LEAGUE);
        settle();
        click(page(shown(), 0).findViewById(R.id.btn_join_private_league));
        ViewGroup listed = page(shown(), 0).findViewById(R.id.ll_private_league_content);
        View created = listed.getChildAt(1);
        assertEquals(Arrays.asList("Open Demo League", "Demo Player", "Total Points", "1/4", "Join"),
                visibleTexts(created).subList(1, 6));
        click(created.findViewById(R.id.btn_join));
        PrivateLeagueJoinDialogFragment dialog = (PrivateLeagueJoinDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("PrivateLeagueJoinDialogFragment");
        ((TextView) dialog.getView().findViewById(R.id.et_your_team)).setText("Lee's Openers");
        // Joining needs a team name typed into the dialog before its join button is pressed.
        click(dialog.getView().findViewById(R.id.btn_join_league));
        assertEquals("You have joined Open Demo League.", ShadowToast.getTextOfLatestToast());
        View row = (View) withText(myFantasy(), "Open Demo League").getParent();
        assertEquals("2 of 2", visibleTexts(row).get(1));
    }
}

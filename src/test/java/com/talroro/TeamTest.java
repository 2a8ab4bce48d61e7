/*
 * Drives the league screens end to end under Robolectric. Each test signs in through the login
 * form, taps an action on a league's row in the home screen, and then works the fragments of
 * LeagueActivity found by tag. It checks the texts the app draws from the server's seeded data.
 * Every tap is followed by settle() or later(), because the app's AsyncTasks and posted list
 * updates run only when the test pumps the paused executor and the main looper. The static helpers
 * fail with an assertion naming what they could not find: a tab, row, page, tracker page or
 * spinner item.
 */
package com.talroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;

import com.talroro.server.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Pre-draft ranking, draft teams, trades, tracker and players list, opened from My Fantasy. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Before
    public void setUp() {
        // Restarts the server before every test, so a captain pair or trade saved in one test is
        // not seen by the next.
        TestSupport.server();
    }

    // ---- helpers shared with SalaryCapTest and ClaimsTest ----

    /** Signs in through the login form, then taps the league's row action (e.g. ll_manage_team) in My Fantasy. */
    static LeagueActivity openLeague(String email, String password, String league, int action) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the login screen's startup tasks before its fields are filled.
        TestSupport.settle();
        ((EditText) login.findViewById(R.id.et_username)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_signIn).performClick();
        // The sign-in request runs in the background; settle() completes it, so the login screen
        // has asked for HomeActivity before startNext looks for that intent.
        TestSupport.settle();
        HomeActivity home = TestSupport.startNext(login, HomeActivity.class);
        // text() ignores visibility, so the league name is found even if its row is not on screen.
        View row = text(home.getWindow().getDecorView(), league);
        // Climbs from the name's TextView to the nearest ancestor that contains the action view,
        // so the tapped action belongs to this league's row rather than another league's.
        while (row.findViewById(action) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(action).performClick();
        // startNext builds LeagueActivity from the recorded intent and stores its controller in
        // TestSupport.lastStarted, which the recreate step in the swap test relies on.
        return TestSupport.startNext(home, LeagueActivity.class);
    }

    /** Taps a tab of the league screen's tab strip. */
    static void tab(LeagueActivity a, String title) {
        HorizontalListView tabs = a.findViewById(R.id.horizontalScrollView);
        // Tabs match when the adapter item equals the title string. The click goes through
        // performItemClick with a freshly built item view, so the strip's item listener fires as
        // it would for a real tap.
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            if (title.equals(tabs.getAdapter().getItem(i))) {
                tabs.performItemClick(tabs.getAdapter().getView(i, null, tabs), i, i);
                TestSupport.settle();
                return;
            }
        }
        // Reached only when no adapter item equals the title, for example a tab this league does
        // not offer.
        fail("no tab " + title);
    }

    /** The first TextView under view (shown or not) with exactly this text. */
    static TextView text(View view, String text) {
        // Searches depth-first in child index order, so when several views carry the same text the
        // first in layout order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (direct child of the list) whose tv_player_name reads name. */
    static View row(View list, String name) {
        // Only direct children of the list are checked, and each child is searched for its own
        // tv_player_name. Children without one, such as headers, are skipped, and hidden rows
        // still match.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView tv = group.getChildAt(i).findViewById(R.id.tv_player_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return group.getChildAt(i);
            }
        }
        // Throws rather than returning null, so a missing player fails with its name instead of a
        // later NullPointerException.
        throw new AssertionError("no row " + name);
    }

    /** Names of the shown rows of a list, in order. */
    static List<String> shown(View list) {
        List<String> names = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView tv = child.findViewById(R.id.tv_player_name);
            // Rows that are GONE or INVISIBLE are left out, so a search or role filter that hides
            // rows shows up here. The result keeps child order, which the sort assertions rely on.
            if (child.getVisibility() == View.VISIBLE && tv != null) {
                names.add(tv.getText().toString());
            }
        }
        return names;
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        // Settles after the tap, so a request the action starts and the redraw it causes are done
        // before the caller reads the list again.
        TestSupport.settle();
    }

    /** Types into a search box and waits out the screens' debounce (a timer thread, two ticks 500 ms apart). */
    static void search(View box, String text) throws InterruptedException {
        ((EditText) box).setText(text);
        // Sleeps on the real clock because the debounce runs on a timer thread that the looper
        // shadow does not advance. 1100 ms covers both 500 ms ticks with 100 ms to spare.
        Thread.sleep(1100);
        // The timer thread posts the filtered list to the main looper, and later() runs that
        // posted work.
        later();
    }

    /** Runs main-looper work posted with a short delay (the screens post list updates by 1 ms). */
    static void later() {
        // idleFor moves the paused main looper's clock ahead 10 ms and runs every task falling due
        // in that window, including those posted 1 ms ahead. idle() alone runs only tasks already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        TestSupport.settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Fragment> T fragment(LeagueActivity a, String tag) {
        // The cast is unchecked: the caller's target type picks T, and a wrong fragment type fails
        // at the caller. The result is null if no fragment has the tag.
        @SuppressWarnings("unchecked")
        T f = (T) a.getSupportFragmentManager().findFragmentByTag(tag);
        return f;
    }

    // ---- pre-draft ----

    static String priority(View list, String name) {
        // Reads a row's priority column; the assertions below expect "-" for an unranked player.
        return ((TextView) row(list, name).findViewById(R.id.tv_priority)).getText().toString();
    }

    @Test
    public void preDraftRanksSearchesFiltersAndSortsPlayers() throws Exception {
        LeagueActivity a = openLeague("ravi@talroro.test", "ravi123", "Weekend Warriors", R.id.ll_pre_draft);
        View v = fragment(a, "PreDraftFragment").getView();
        View list = v.findViewById(R.id.ll_filter_content);
        // Expects 72 rows in the pre-draft list. The conditional yields 0 when the id is not a
        // ViewGroup, so a wrong layout fails the count instead of throwing.
        assertEquals(72, list instanceof ViewGroup ? ((ViewGroup) list).getChildCount() : 0);

        // The exchange icon adds an unranked player at the next priority, so the first tap gives 1
        // and the second gives 2. The up arrow then swaps the pair, and the down arrow swaps them
        // back. A second exchange tap unranks the first player, and the other moves up to 1.
        click(row(list, "Liam Hartley"), R.id.iv_exchange);
        click(row(list, "Oliver Bramley"), R.id.iv_exchange);
        assertEquals("1", priority(list, "Liam Hartley"));
        assertEquals("2", priority(list, "Oliver Bramley"));
        click(row(list, "Oliver Bramley"), R.id.iv_up_arrow);
        assertEquals("1", priority(list, "Oliver Bramley"));
        assertEquals("2", priority(list, "Liam Hartley"));
        click(row(list, "Oliver Bramley"), R.id.iv_down_arrow);
        assertEquals("1", priority(list, "Liam Hartley"));
        click(row(list, "Liam Hartley"), R.id.iv_exchange);
        assertEquals("-", priority(list, "Liam Hartley"));
        assertEquals("1", priority(list, "Oliver Bramley"));
        // the one ranked player left can move neither way
        assertFalse(row(list, "Oliver Bramley").findViewById(R.id.iv_down_arrow).isEnabled());
        // The lowercase query matches names regardless of case, and results keep list order. The
        // bowler filter then leaves only the one bowler of the two.
        search(v.findViewById(R.id.et_search_player), "ashby");
        assertEquals(List.of("Finn Ashby", "Dylan Ashby"), shown(list));
        v.findViewById(R.id.rl_bowl).performClick();
        assertEquals(List.of("Finn Ashby"), shown(list));
        v.findViewById(R.id.rl_all).performClick();
        // Clearing the search goes through the same debounce, so all rows are shown again before
        // the sorts are checked.
        search(v.findViewById(R.id.et_search_player), "");
        // The name sort toggles: the first tap puts the alphabetically first name on top, and the
        // second tap puts the last one there.
        v.findViewById(R.id.ll_pre_draft_name_sort).performClick();
        assertEquals("Abrar Yousuf", shown(list).get(0));
        v.findViewById(R.id.ll_pre_draft_name_sort).performClick();
        assertEquals("Will Young-Reid", shown(list).get(0));
        // Two taps are needed before the priority-1 player heads the list.
        v.findViewById(R.id.ll_priority_sort).performClick();
        v.findViewById(R.id.ll_priority_sort).performClick();
        assertEquals("Oliver Bramley", shown(list).get(0));
        // After the rank sort, the first child row shows rank "1".
        v.findViewById(R.id.ll_pre_draft_rank_sort).performClick();
        assertEquals("1", ((TextView) ((ViewGroup) list).getChildAt(0).findViewById(R.id.tv_rank)).getText().toString());
    }

    @Test
    public void tappingAPreDraftRowShowsThatPlayersStats() {
        LeagueActivity a = openLeague("ravi@talroro.test", "ravi123", "Weekend Warriors", R.id.ll_pre_draft);
        View v = fragment(a, "PreDraftFragment").getView();
        // Before any row is tapped, the stats panel already shows a player.
        assertEquals("Lungi Khumalo", ((TextView) v.findViewById(R.id.tv_player_name)).getText().toString());

        // Tapping a row's ll_main, not its exchange icon, loads that player into the panel. The
        // first row of ll_state_content then shows the tournament name in tv_rank and runs in
        // tv_runs.
        click(row(v.findViewById(R.id.ll_filter_content), "Liam Hartley"), R.id.ll_main);
        assertEquals("Liam Hartley", ((TextView) v.findViewById(R.id.tv_player_name)).getText().toString());
        assertEquals("Australia", ((TextView) v.findViewById(R.id.tv_team_name)).getText().toString());
        View stats = ((ViewGroup) v.findViewById(R.id.ll_state_content)).getChildAt(0);
        assertEquals("T20 Champions Cup", ((TextView) stats.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("60", ((TextView) stats.findViewById(R.id.tv_runs)).getText().toString());
    }

    // ---- draft team ----

    static final String SAM = "sam@talroro.test", SAM_PASSWORD = "sam123";

    /** The page of the shown team pager with this page position. */
    static MyTeamFragment page(LeagueActivity a, int position) {
        // The child fragment manager may hold more than one MyTeamFragment with the same position.
        // A page counts only when its view is a direct child of the current sub_pager.
        View pager = fragment(a, "MyTeamPagerFragment").getView().findViewById(R.id.sub_pager);
        for (Fragment f : fragment(a, "MyTeamPagerFragment").getChildFragmentManager().getFragments()) {
            if (f instanceof MyTeamFragment && ((MyTeamFragment) f).position == position && f.getView() != null
                    && f.getView().getParent() == pager) {
                return (MyTeamFragment) f;
            }
        }
        throw new AssertionError("no page " + position);
    }

    static String textOf(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void select(Spinner spinner, String item) {
        // Items are compared with equals, so the adapter must hold strings. later() then pumps the
        // main looper, so the app reacts to the new selection before the caller reads views.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                later();
                return;
            }
        }
        fail("no item " + item);
    }

    @Test
    public void draftTeamShowsStatsAndScheduleByRound() {
        // On a draft league, manage-team opens the team pager, and the action-bar header names the
        // team.
        LeagueActivity a = openLeague(SAM, SAM_PASSWORD, "Sunday Draft Club", R.id.ll_manage_team);
        View header = a.getActionBar().getCustomView();
        assertEquals("My Team : Sam's Draft XI", textOf(header, R.id.tv_header_title));
        View stats = page(a, 0).getView();
        // Page 0 shows 11 playing and four bench players, with the bench checked in its exact
        // order. ll_horizontal_content holds the match strip for the round.
        assertEquals(11, shown(stats.findViewById(R.id.ll_playing_team_players)).size());
        assertEquals(List.of("Jack Cooper", "Alfie Marsh", "Daryl Mitchum", "Rizwan Aslam"),
                shown(stats.findViewById(R.id.ll_bench_players)));
        assertEquals("3/5", textOf(stats, R.id.tv_bat));
        assertEquals("% Owned", textOf(stats, R.id.r1));
        assertEquals("India", textOf(stats.findViewById(R.id.ll_horizontal_content), R.id.tv_left_team_name));

        ((ViewPager) fragment(a, "MyTeamPagerFragment").getView().findViewById(R.id.sub_pager)).setCurrentItem(1);
        TestSupport.settle();
        View schedule = page(a, 1).getView();
        assertEquals(List.of("Week 3", "Week 4", "Week 5"),
                List.of(textOf(schedule, R.id.r1), textOf(schedule, R.id.r2), textOf(schedule, R.id.r3)));
        View liam = row(schedule.findViewById(R.id.ll_playing_team_players), "Liam Hartley");
        assertEquals(List.of("PAK", "RSA", "ENG"), List.of(textOf(liam, R.id.tv_r1), textOf(liam, R.id.tv_r2), textOf(liam, R.id.tv_r3)));

        ((ViewPager) fragment(a, "MyTeamPagerFragment").getView().findViewById(R.id.sub_pager)).setCurrentItem(0);
        TestSupport.settle();
        // Choosing an earlier round in the header spinner redraws page 0 for that round, so the
        // match strip shows that round's left and right teams.
        select((Spinner) header.findViewById(R.id.spin_menu), "Week 2");
        stats = page(a, 0).getView();
        assertEquals("India", textOf(stats.findViewById(R.id.ll_horizontal_content), R.id.tv_left_team_name));
        assertEquals("England", textOf(stats.findViewById(R.id.ll_horizontal_content), R.id.tv_right_team_name));
        // a finished round can no longer change
        assertFalse(row(stats.findViewById(R.id.ll_playing_team_players), "Liam Hartley")
                .findViewById(R.id.iv_exchange).hasOnClickListeners());
    }

    @Test
    public void captainAndViceCaptainAreSavedAndMustDiffer() {
        LeagueActivity a = openLeague(SAM, SAM_PASSWORD, "Sunday Draft Club", R.id.ll_manage_team);
        View stats = page(a, 0).getView();
        Spinner captain = stats.findViewById(R.id.spin_captain), vice = stats.findViewById(R.id.spin_vice_captain);
        // The spinners open on the pair already saved for the current round.
        assertEquals("Liam Hartley", captain.getSelectedItem());
        assertEquals("Oliver Bramley", vice.getSelectedItem());

        select(vice, "Liam Hartley");
        // A pair with the same player in both spinners is refused with a toast. A differing pair
        // is saved, and the toast names both players and the round.
        stats.findViewById(R.id.btn_save_cvc).performClick();
        TestSupport.settle();
        assertEquals("Both can not be the same", toast());

        select(captain, "Kane Whitmore");
        select(vice, "Oliver Bramley");
        stats.findViewById(R.id.btn_save_cvc).performClick();
        TestSupport.settle();
        assertEquals("Kane Whitmore is captain and Oliver Bramley vice-captain for Week 3.", toast());
        // Reads through page(a, 0) again rather than the earlier view, because saving redraws the
        // team.
        assertEquals("Kane Whitmore", ((Spinner) page(a, 0).getView().findViewById(R.id.spin_captain)).getSelectedItem());

        // back from another round, the spinners show the saved pair again
        View header = a.getActionBar().getCustomView();
        // Switching to another round and back reloads the current round, so the pair is read from
        // the reloaded data rather than from the spinners' earlier state.
        select((Spinner) header.findViewById(R.id.spin_menu), "Week 2");
        select((Spinner) header.findViewById(R.id.spin_menu), "Week 3");
        stats = page(a, 0).getView();
        assertEquals("Kane Whitmore", ((Spinner) stats.findViewById(R.id.spin_captain)).getSelectedItem());
        assertEquals("Oliver Bramley", ((Spinner) stats.findViewById(R.id.spin_vice_captain)).getSelectedItem());
    }

    static View dialog(LeagueActivity a, String tag) {
        // Returns null when no fragment carries the tag, which is how the tests check that a
        // dialog has closed.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    @Test
    public void playingPlayerSwapsWithABenchPlayerWithinTheRoleLimits() {
        LeagueActivity a = openLeague(SAM, SAM_PASSWORD, "Sunday Draft Club", R.id.ll_manage_team);
        View stats = page(a, 0).getView();
        // One exchange tap on a playing player and one on a bench player pick the pair. The second
        // tap opens AddPlayerDialogFragment with the drop and add players filled in.
        click(row(stats.findViewById(R.id.ll_playing_team_players), "Ryan Mercer"), R.id.iv_exchange);
        click(row(stats.findViewById(R.id.ll_bench_players), "Daryl Mitchum"), R.id.iv_exchange);
        View swap = dialog(a, "AddPlayerDialogFragment");
        assertEquals("Ryan Mercer", textOf(swap.findViewById(R.id.view_drop_player), R.id.tv_player_name));
        assertEquals("Daryl Mitchum", textOf(swap.findViewById(R.id.view_add_player), R.id.tv_player_name));
        // On success the toast names the round, the dialog closes, and page 0 is fetched again
        // since the team is redrawn.
        swap.findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        assertEquals("Daryl Mitchum plays and Ryan Mercer sits on the bench in Week 3.", toast());
        assertEquals(null, dialog(a, "AddPlayerDialogFragment"));
        stats = page(a, 0).getView();
        assertTrue(shown(stats.findViewById(R.id.ll_playing_team_players)).contains("Daryl Mitchum"));
        assertTrue(shown(stats.findViewById(R.id.ll_bench_players)).contains("Ryan Mercer"));

        // the only wicket keeper cannot leave the playing team
        click(row(stats.findViewById(R.id.ll_playing_team_players), "Tom Gallagher"), R.id.iv_exchange);
        click(row(stats.findViewById(R.id.ll_bench_players), "Jack Cooper"), R.id.iv_exchange);
        dialog(a, "AddPlayerDialogFragment").findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        // The swap is refused with the role-limit toast, and the dialog stays shown with the same
        // pair.
        assertEquals("Your playing team needs at least 1 Wicket Keeper.", toast());
        assertTrue(dialog(a, "AddPlayerDialogFragment").isShown());

        // a screen the system rebuilds keeps the pair, and confirm still reaches the server
        TestSupport.lastStarted.recreate();
        TestSupport.settle();
        // recreate() builds a new activity instance, so the stale reference is replaced from the
        // controller. The fragment manager restores the dialog, and the dialog must still hold the
        // chosen pair.
        a = (LeagueActivity) TestSupport.lastStarted.get();
        View rebuilt = dialog(a, "AddPlayerDialogFragment");
        assertEquals("Tom Gallagher", textOf(rebuilt.findViewById(R.id.view_drop_player), R.id.tv_player_name));
        assertEquals("Jack Cooper", textOf(rebuilt.findViewById(R.id.view_add_player), R.id.tv_player_name));
        rebuilt.findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        assertEquals("Your playing team needs at least 1 Wicket Keeper.", toast());
    }

    @Test
    public void tradeSwapsATeamPlayerForAnAvailableOne() throws Exception {
        LeagueActivity a = openLeague(SAM, SAM_PASSWORD, "Sunday Draft Club", R.id.ll_manage_team);
        // The Trade tab is read through page(a, 0). Its view holds the team list and an
        // ll_available_players block with a trades-left counter and 42 available players.
        tab(a, "Trade");
        View v = page(a, 0).getView();
        View available = v.findViewById(R.id.ll_available_players);
        assertEquals("10 of 10", textOf(available, R.id.tv_trades_ave));
        // shown() works on this block although it also holds the search box and filters, because
        // only children containing tv_player_name are counted.
        assertEquals(42, shown(available).size());

        search(available.findViewById(R.id.et_search_player), "ashby");
        assertEquals(List.of("Finn Ashby", "Dylan Ashby"), shown(available));
        available.findViewById(R.id.rl_bowl).performClick();
        assertEquals(List.of("Finn Ashby"), shown(available));
        available.findViewById(R.id.rl_all).performClick();
        // The name sort toggles here too: ascending on the first tap, descending on the second,
        // checked on the two search results.
        available.findViewById(R.id.ll_name_sort).performClick();
        assertEquals(List.of("Dylan Ashby", "Finn Ashby"), shown(available));
        available.findViewById(R.id.ll_name_sort).performClick();
        assertEquals(List.of("Finn Ashby", "Dylan Ashby"), shown(available));

        click(row(v.findViewById(R.id.ll_playing_team_players), "Ryan Mercer"), R.id.iv_exchange);
        click(row(available, "Finn Ashby"), R.id.iv_exchange);
        dialog(a, "AddPlayerDialogFragment").findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        // A confirmed trade uses one of the ten trades, so the toast and the redrawn counter both
        // read 9 of 10.
        assertEquals("You traded Ryan Mercer for Finn Ashby. 9 of 10 trades left.", toast());
        v = page(a, 0).getView();
        assertTrue(shown(v.findViewById(R.id.ll_playing_team_players)).contains("Finn Ashby"));
        assertEquals("9 of 10", textOf(v.findViewById(R.id.ll_available_players), R.id.tv_trades_ave));
    }

    @Test
    public void tradeOnTheRoundLeagueTradeScreenRedrawsIt() {
        // In this league the Trade tab shows a single MyTeamFragment, found by its own tag rather
        // than as a pager page.
        LeagueActivity a = openLeague(SAM, SAM_PASSWORD, "Round Draft Night", R.id.ll_manage_team);
        tab(a, "Trade");
        View v = fragment(a, "MyTeamFragment").getView();
        click(row(v.findViewById(R.id.ll_playing_team_players), "Cody Barnes"), R.id.iv_exchange);
        click(row(v.findViewById(R.id.ll_available_players), "Luke Harding"), R.id.iv_exchange);
        dialog(a, "AddPlayerDialogFragment").findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        assertEquals("You traded Cody Barnes for Luke Harding. 9 of 10 trades left.", toast());
        List<String> team = shown(fragment(a, "MyTeamFragment").getView().findViewById(R.id.ll_playing_team_players));
        assertTrue(team.contains("Luke Harding"));
        assertFalse(team.contains("Cody Barnes"));
        // the traded pair is no longer picked: one tap opens no dialog
        click(row(fragment(a, "MyTeamFragment").getView().findViewById(R.id.ll_playing_team_players), team.get(0)), R.id.iv_exchange);
        assertEquals(null, dialog(a, "AddPlayerDialogFragment"));
    }

    // ---- dialogs the code offers to a caller ----

    @Test
    public void changeCaptainDialogSavesAndRedrawsTheTeam() {
        LeagueActivity a = openLeague(SAM, SAM_PASSWORD, "Sunday Draft Club", R.id.ll_manage_team);
        MyTeamPagerFragment pager = fragment(a, "MyTeamPagerFragment");
        // Builds the dialog from the pager's loaded response, the activity's ids and the current
        // round, and shows it under its tag so dialog() can find it.
        ChangeCVCDialogFragment.newInstance(pager.response, a.tournamentId, a.leagueId, a.leagueTypeId,
                pager.response.getD().getResult().getCurrentRound(), a.teamId, "0")
                .show(a.getSupportFragmentManager(), "ChangeCVCDialogFragment");
        TestSupport.settle();
        View d = dialog(a, "ChangeCVCDialogFragment");
        assertEquals("Liam Hartley", ((Spinner) d.findViewById(R.id.spin_captain)).getSelectedItem());
        select(d.findViewById(R.id.spin_vice_captain), "Liam Hartley");
        d.findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        // Equal picks are refused here as on the stats page, and the dialog stays open.
        assertEquals("Both can not be the same", toast());

        select(d.findViewById(R.id.spin_vice_captain), "Glenn Ruddock");
        d.findViewById(R.id.tv_confirm).performClick();
        TestSupport.settle();
        assertEquals("Liam Hartley is captain and Glenn Ruddock vice-captain for Week 3.", toast());
        // A saved pair closes the dialog, and the team page is redrawn.
        assertEquals(null, dialog(a, "ChangeCVCDialogFragment"));
        // the redrawn team shows the new vice-captain's projected points (x1.5)
        assertEquals("54.0", textOf(page(a, 0).getView(), R.id.tv_vc_proj));
    }

    @Test
    public void combinationDialogShowsTheTeamsLimits() {
        LeagueActivity a = openLeague(SAM, SAM_PASSWORD, "Sunday Draft Club", R.id.ll_manage_team);
        MyTeamPagerFragment pager = fragment(a, "MyTeamPagerFragment");
        // Only the team-combination part of the response is passed. The dialog shows the minimum
        // and maximum for each role, in the order batsman, bowler, all-rounder and wicket keeper.
        ViewCombinationDialogFragment.newInstance(pager.response.getD().getResult().getTeamCombination())
                .show(a.getSupportFragmentManager(), "ViewCombinationDialogFragment");
        TestSupport.settle();
        View d = dialog(a, "ViewCombinationDialogFragment");
        assertEquals(List.of("3", "5", "3", "5", "1", "3", "1", "2"), List.of(textOf(d, R.id.tv_min_bat), textOf(d, R.id.tv_max_bat),
                textOf(d, R.id.tv_min_bowl), textOf(d, R.id.tv_max_bowl), textOf(d, R.id.tv_min_ar), textOf(d, R.id.tv_max_ar),
                textOf(d, R.id.tv_min_wk), textOf(d, R.id.tv_max_wk)));
        // The first two totals carry a trailing ", " so the three read as one line. 15 total
        // equals 11 playing plus 4 bench.
        assertEquals(List.of("15, ", "11, ", "4"),
                List.of(textOf(d, R.id.tv_total_players), textOf(d, R.id.tv_playing_team), textOf(d, R.id.tv_bench_players)));
    }

    // ---- tracker, players list ----

    @Test
    public void trackerShowsUpdatesOpponentsAndTopPlayers() {
        LeagueActivity a = openLeague(SAM, SAM_PASSWORD, "Sunday Draft Club", R.id.ll_manage_team);
        tab(a, "Tracker");
        // The tracker tab holds a pager whose page titles depend on the league. Here page 1 is
        // "Opponent Watch", while the cap league below calls it "Players Watch".
        Fragment tracker = fragment(a, "FantasyTrackerPagerFragment");
        ViewPager pager = tracker.getView().findViewById(R.id.league_home_pager);
        assertEquals(List.of("Critical Updates", "Opponent Watch"),
                List.of(pager.getAdapter().getPageTitle(0).toString(), pager.getAdapter().getPageTitle(1).toString()));
        WebView web = tracker.getView().findViewById(R.id.wv_player_update);
        // The web view loads a path on the test server, whose base URL is read from the system
        // property named by the server class.
        assertEquals(System.getProperty(StandInServer.SERVER_PROPERTY) + "/news/player-updates", shadowOf(web).getLastLoadedUrl());
        pager.setCurrentItem(1);
        TestSupport.settle();
        ListView cvc = trackerPage(tracker, 1).findViewById(R.id.lv_cvc);
        // The adapter builds row 1 directly, without layout. visibleTexts keeps only shown,
        // non-empty texts: the team name and a two-line captain pair.
        View lee = cvc.getAdapter().getView(1, null, cvc);
        assertEquals(List.of("Lee's Draft XI", "(C) Babar Qureshi,\n(VC) Sam Whitfield"), TestSupport.visibleTexts(lee));

        // A second league is opened in the same test by signing in again, and the earlier activity
        // is left as it was.
        a = openLeague(SAM, SAM_PASSWORD, "Office Cap League", R.id.ll_manage_team);
        tab(a, "Tracker");
        tracker = fragment(a, "FantasyTrackerPagerFragment");
        pager = tracker.getView().findViewById(R.id.league_home_pager);
        assertEquals("Players Watch", pager.getAdapter().getPageTitle(1).toString());
        pager.setCurrentItem(1);
        TestSupport.settle();
        // In the cap league, page 1 lists two top captains, each with a name and a pick percentage
        // shown to two decimals.
        View captains = trackerPage(tracker, 1).findViewById(R.id.ll_top_captain_content);
        assertEquals(2, ((ViewGroup) captains).getChildCount());
        assertEquals("Arjun Mehra", textOf(((ViewGroup) captains).getChildAt(0), R.id.tv_name));
        assertEquals("50.00", textOf(((ViewGroup) captains).getChildAt(0), R.id.tv_pick));
    }

    static View trackerPage(Fragment tracker, int action) {
        // Pages are told apart by selectedMatchUpAction, not by tag, and every child fragment is
        // cast to FantasyTrackerFragment.
        for (Fragment f : tracker.getChildFragmentManager().getFragments()) {
            if (((FantasyTrackerFragment) f).selectedMatchUpAction == action) {
                return f.getView();
            }
        }
        throw new AssertionError("no tracker page " + action);
    }

    static List<String> listed(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Builds a fresh view for every adapter position, so rows beyond the screen are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(textOf(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    @Test
    public void playersListShowsOwnersAndFiltersAndSorts() {
        LeagueActivity a = openLeague(SAM, SAM_PASSWORD, "Sunday Draft Club", R.id.ll_manage_team);
        tab(a, "Players List");
        View v = fragment(a, "PlayerListFragment").getView();
        ListView list = v.findViewById(R.id.lv_players);
        // Lists all 72 players. The owner column holds the owning team's name and is empty for an
        // unowned player.
        assertEquals(72, list.getAdapter().getCount());
        List<String> names = listed(list, R.id.tv_name), owners = listed(list, R.id.tv_fan_team);
        assertEquals("Lee's Draft XI", owners.get(names.indexOf("Babar Qureshi")));
        assertEquals("", owners.get(names.indexOf("Dylan Ashby")));

        // The status spinner takes effect only when btn_filter is tapped. The ListView is looked
        // up again after each action, so any replaced view is read.
        select(v.findViewById(R.id.spin_status), "Owned");
        v.findViewById(R.id.btn_filter).performClick();
        TestSupport.settle();
        list = v.findViewById(R.id.lv_players);
        assertEquals(30, list.getAdapter().getCount());
        // The wicket-keeper filter narrows the 30 owned players to four. The name sort then orders
        // them alphabetically, and the team sort groups them by owner.
        v.findViewById(R.id.rl_wk).performClick();
        list = v.findViewById(R.id.lv_players);
        assertEquals(List.of("Tom Gallagher", "Haris Anwar", "Alfie Marsh", "Ruan Steyn"), listed(list, R.id.tv_name));
        v.findViewById(R.id.ll_player_list_name_sort).performClick();
        assertEquals(List.of("Alfie Marsh", "Haris Anwar", "Ruan Steyn", "Tom Gallagher"), listed(v.findViewById(R.id.lv_players), R.id.tv_name));
        v.findViewById(R.id.ll_fan_team_sort).performClick();
        assertEquals(List.of("Lee's Draft XI", "Lee's Draft XI", "Sam's Draft XI", "Sam's Draft XI"),
                listed(v.findViewById(R.id.lv_players), R.id.tv_fan_team));
    }
}

/*
 * Drives the Claim tab of a drafted league through the UI. claims() signs in and opens the league,
 * page() moves the claim ViewPager to a tab and finds that page's fragment view, and the tests
 * read visible texts or tap row controls through helpers from TeamTest and TestSupport. Expected
 * names, counts and priorities depend on the data behind TestSupport.server(), which is called
 * before each test.
 */
package com.talroro;

import static com.talroro.TeamTest.click;
import static com.talroro.TeamTest.openLeague;
import static com.talroro.TeamTest.row;
import static com.talroro.TeamTest.textOf;
import static com.talroro.TeamTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The claim (waiver) dashboard of a drafted league: claims, records, order and history. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsTest {

    /**
     * Called before each test, so claims() and every assertion meet the server data the
     * expectations are written against.
     */
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Opens the league by its name (League tab), then the Claim tab. */
    static LeagueActivity claims() {
        // The last argument is the view tapped to enter the league. historyOpensAfterManageTeam
        // passes the manage-team button instead, and the history must load either way.
        LeagueActivity a = openLeague("sam@talroro.test", "sam123", "Sunday Draft Club", R.id.tv_tournamentName);
        TeamTest.tab(a, "Claim");
        return a;
    }

    static ViewPager pager(LeagueActivity a) {
        // The pager is looked up inside the fragment tagged ClaimPagerFragment, and its pages 0 to
        // 3 are used below.
        return TeamTest.<ClaimPagerFragment>fragment(a, "ClaimPagerFragment").getView().findViewById(R.id.sub_pager);
    }

    /** Shows a tab of the claim pager and returns its page's view. */
    static View page(LeagueActivity a, int position, Class<? extends Fragment> type) {
        // Settling after the page change lets the pager attach the page's fragment before the
        // search runs.
        pager(a).setCurrentItem(position);
        TestSupport.settle();
        for (Fragment f : TeamTest.fragment(a, "ClaimPagerFragment").getChildFragmentManager().getFragments()) {
            // The parent check keeps only a fragment whose view is attached directly to this
            // pager. A fragment of the same type with no view, or with a view elsewhere, is
            // skipped.
            if (type.isInstance(f) && f.getView() != null && f.getView().getParent() == pager(a)) {
                return f.getView();
            }
        }
        // Failing here instead of returning null means a missing page is reported by its class
        // name.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    static String priority(View list, String name) {
        // Finds the row by the name it contains. The tests read "-" here once that row's claim has
        // been removed.
        return textOf(row(list, name), R.id.tv_priority);
    }

    @Test
    public void dashboardShowsClaimsRecordsOrderAndHistory() {
        LeagueActivity a = claims();
        View claim = page(a, 0, ClaimedPlayersFragment.class);
        // The bench list keeps four rows in this order. The free-agent list starts with a
        // draft-time line and shows 42 entries.
        assertEquals(List.of("Jack Cooper", "Alfie Marsh", "Daryl Mitchum", "Rizwan Aslam"), TeamTest.shown(claim.findViewById(R.id.ll_content)));
        View free = claim.findViewById(R.id.ll_filter_content);
        assertTrue(TestSupport.visibleTexts(free).get(0).startsWith("Draft Time : "));
        assertEquals(42, TeamTest.shown(free).size());

        // Tabs 1 to 3 hold the records, order and history pages. containsAll checks only that the
        // texts are present, not their order.
        List<String> records = TestSupport.visibleTexts(page(a, 1, ClaimProcessFragment.class));
        assertTrue(records.containsAll(List.of("Sam Taylor", "Lee Wong", "No claims")));
        List<String> order = TestSupport.visibleTexts(page(a, 2, ClaimOrderFragment.class));
        assertTrue(order.containsAll(List.of("Sam's Draft XI", "Lee's Draft XI")));
        View history = page(a, 3, ClaimHistoryFragment.class);
        assertEquals("Completed", textOf(history, R.id.tv_draft_status));
        assertTrue(TestSupport.visibleTexts(history).containsAll(List.of("Sam's Draft XI", "Alfie Marsh")));
    }

    @Test
    public void historyOpensAfterManageTeam() {
        LeagueActivity a = openLeague("sam@talroro.test", "sam123", "Sunday Draft Club", R.id.ll_manage_team);
        TeamTest.tab(a, "Claim");
        View history = page(a, 3, ClaimHistoryFragment.class);
        assertTrue(TestSupport.visibleTexts(history).containsAll(List.of("Sam's Draft XI", "Alfie Marsh")));
    }

    @Test
    public void tradeAndBenchClaimsAreAddedMovedAndDeleted() {
        LeagueActivity a = claims();
        View claim = page(a, 0, ClaimedPlayersFragment.class);
        View free = claim.findViewById(R.id.ll_filter_content), bench = claim.findViewById(R.id.ll_content);
        // Two exchange taps on free agents number their claims 1 and 2 in tap order. The up arrow
        // on the second swaps them to 2 and 1. A second exchange tap on the first removes its
        // claim and renumbers the rest, leaving "-" and 1.
        click(row(free, "Ben Fraser"), R.id.iv_exchange);
        click(row(free, "Dylan Ashby"), R.id.iv_exchange);
        assertEquals(List.of("1", "2"), List.of(priority(free, "Ben Fraser"), priority(free, "Dylan Ashby")));
        click(row(free, "Dylan Ashby"), R.id.iv_up_arrow);
        assertEquals(List.of("2", "1"), List.of(priority(free, "Ben Fraser"), priority(free, "Dylan Ashby")));
        click(row(free, "Ben Fraser"), R.id.iv_exchange);
        assertEquals(List.of("-", "1"), List.of(priority(free, "Ben Fraser"), priority(free, "Dylan Ashby")));

        // On the bench, the same taps set the release order. Moving the first pick down also
        // reorders the list itself, so the second pick rises to the top.
        click(row(bench, "Jack Cooper"), R.id.iv_exchange);
        click(row(bench, "Rizwan Aslam"), R.id.iv_exchange);
        click(row(bench, "Jack Cooper"), R.id.iv_down_arrow);
        assertEquals(List.of("Rizwan Aslam", "Jack Cooper", "Alfie Marsh", "Daryl Mitchum"), TeamTest.shown(bench));
        assertEquals(List.of("1", "2"), List.of(priority(bench, "Rizwan Aslam"), priority(bench, "Jack Cooper")));
        // the last of the release order cannot move further down
        assertFalse(row(bench, "Jack Cooper").findViewById(R.id.iv_down_arrow).isEnabled());
        click(row(bench, "Rizwan Aslam"), R.id.iv_exchange);
        assertEquals(List.of("-", "1"), List.of(priority(bench, "Rizwan Aslam"), priority(bench, "Jack Cooper")));
    }

    @Test
    public void historyShowsEachClaimDraftByDate() {
        LeagueActivity a = claims();
        View history = page(a, 3, ClaimHistoryFragment.class);
        // The date spinner lives in the action bar's custom view, not in the page. Its three
        // entries are draft dates, and the last is marked "(ahead)".
        Spinner dates = a.getActionBar().getCustomView().findViewById(R.id.spin_menu);
        assertEquals(3, dates.getAdapter().getCount());
        // The first date's grid shows rounds R1 and R2 with each team's claim, but not a player
        // claimed on a later date.
        TeamTest.select(dates, (String) dates.getAdapter().getItem(0));
        List<String> grid = TestSupport.visibleTexts(history.findViewById(R.id.ll_content));
        assertTrue(grid.containsAll(List.of("R1", "R2", "Lee's Draft XI", "Anrich Visser", "Sam's Draft XI", "Rizwan Aslam")));
        assertFalse(grid.contains("Alfie Marsh"));

        String ahead = (String) dates.getAdapter().getItem(2);
        assertTrue(ahead.endsWith("(ahead)"));
        TeamTest.select(dates, ahead);
        // Choosing a draft that has not run yet raises a toast, and the toast text doubles as the
        // assertion message. The grid is still expected to hold a claim afterwards.
        assertTrue(toast(), toast().startsWith("The claim draft of ") && toast().endsWith(" has not run yet."));
        assertTrue(TestSupport.visibleTexts(history.findViewById(R.id.ll_content)).contains("Anrich Visser"));
    }
}

/*
 * Checks HomeActivity against the server that TestSupport.server() starts. The server reference is
 * kept so tests can change its stored data or build expected URLs from server.url(). signIn
 * returns the signed-in HomeActivity, and header, shown and the drawer helpers read the action
 * bar's custom view, the container fragment and the drawer list. The drawer slides by animation,
 * so animate advances the main looper and draws the window step by step. Tests that read the
 * drawer state or tap its items depend on that.
 */
package com.talroro;

import static com.talroro.TestSupport.settle;
import static com.talroro.TestSupport.visibleTexts;
import static com.talroro.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** HomeActivity: the drawer, My Fantasy, the account popup and the site pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Held for each test. One test edits its seed before signing in, and others compare launched
     * URLs against its base url.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Runs before each test, so a seed change made inside a test comes after this and before
        // that test signs in.
        server = TestSupport.server();
    }

    private static HomeActivity signIn(String user) {
        // Only the built activity is returned, and the controller is dropped, whereas
        // CreateLeagueTest keeps its controller to pause and resume.
        return TestSupport.signIn(user + "@talroro.test", user + "123").get();
    }

    private static View header(Activity activity) {
        // The header title, subtitle, menu icon and popup icon all live in this custom view.
        return activity.getActionBar().getCustomView();
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Lets the drawer's slide run: time passes and the window is drawn, frame by frame. */
    private static void animate(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A 1×1 bitmap is enough, because drawing needs only a canvas, not visible output.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 40 steps of 20 ms give 800 ms of clock time. Each step also draws the window, so the
        // drawer's slide advances frame by frame.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
        // A final settle runs anything posted at the end of the slide.
        settle();
    }

    private static void tapDrawerItem(HomeActivity home, String title) {
        header(home).findViewById(R.id.iv_header_menu).performClick();
        animate(home);
        ListView list = home.findViewById(R.id.left_drawer_child);
        for (int i = 0; i < list.getCount(); i++) {
            // Drawer items are their titles, so comparing getItemAtPosition with the title finds
            // the row. Every match is clicked, and getChildAt(i) relies on the list showing from
            // position 0.
            if (title.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // The second animation lets the drawer close after the click, before the caller checks the
        // container.
        animate(home);
    }

    @Test
    public void headerMenuOpensTheDrawerAndItsItemsRoute() {
        HomeActivity home = signIn("ravi");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View left = home.findViewById(R.id.left_drawer);
        header(home).findViewById(R.id.iv_header_menu).performClick();
        animate(home);
        assertTrue(drawer.isDrawerOpen(left));
        // The user-name line, with its leading space, comes before the menu titles.
        assertEquals(Arrays.asList(" Ravi Kumar", "My Fantasy", "Join / Create League", "How To Play ?", "Offers", "Log Out"),
                visibleTexts(left));

        ListView items = home.findViewById(R.id.left_drawer_child);
        // Position 1 of the list is Join / Create League, so the name line is not an item of the
        // ListView. The tap also closes the drawer.
        items.performItemClick(items.getChildAt(1), 1, 1);
        animate(home);
        assertFalse(drawer.isDrawerOpen(left));
        assertTrue(shown(home) instanceof JoinOrCreateLeaguePagerFragment);

        tapDrawerItem(home, "My Fantasy");
        assertTrue(shown(home) instanceof LeagueFragment);
        assertEquals("My Fantasy", ((TextView) header(home).findViewById(R.id.tv_header_title)).getText().toString());
    }

    @Test
    public void myFantasyShowsEachTournamentWithItsLeaguesBySection() {
        HomeActivity home = signIn("sam");
        // Each tournament section is tagged "tour_" plus its index.
        View cup = home.findViewById(R.id.container).findViewWithTag("tour_0");
        // The total amount in play heads the container, ahead of the sections.
        assertEquals(Arrays.asList("Total amount in play", "$10.00"),
                visibleTexts(home.findViewById(R.id.container)).subList(0, 2));
        // Under each category, a league row reads name, teams, entry, prize, points and one or two
        // shortcut labels. A category with no league shows a Join button and a notice instead.
        assertEquals(Arrays.asList("T20 Champions Cup",
                "Prediction League", "Join", "You have not joined a league here yet.",
                "Draft Fantasy", "Weekend Warriors", "2 of 2", "Free", "Bragging rights", "0", "Pre Draft",
                "Sunday Smashers", "2 of 2", "Free", "Bragging rights", "1416.5", "Match Up", "Manage Team",
                "Sunday Draft Club", "1 of 2", "Free", "Bragging rights", "1701", "Scores", "Manage Team",
                "Salary Cap Fantasy", "Office Cap League", "2 of 2", "$10.00", "Win $36 (top 2)", "1232", "Scores", "Manage Team",
                "Full House", "2 of 2", "Free", "Bragging rights", "0", "Create Team"), visibleTexts(cup));
        // The row of the tournament last joined starts open; the others start closed.
        View rounds = home.findViewById(R.id.container).findViewWithTag("tour_1");
        assertEquals(Arrays.asList("Four Nations Rounds"), visibleTexts(rounds));
    }

    @Test
    public void myFantasyRowsActAsAnAccordionAroundTheLastJoinedTournament() {
        HomeActivity home = signIn("sam");
        View cup = home.findViewById(R.id.container).findViewWithTag("tour_0");
        View rounds = home.findViewById(R.id.container).findViewWithTag("tour_1");
        // Opening the second section closes the first. Tapping its header again closes it too, so
        // the headers toggle like an accordion.
        rounds.findViewById(R.id.rl_action_main).performClick();
        assertEquals(View.GONE, cup.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.VISIBLE, rounds.findViewById(R.id.ll_content).getVisibility());
        rounds.findViewById(R.id.rl_action_main).performClick();
        assertEquals(View.GONE, rounds.findViewById(R.id.ll_content).getVisibility());
    }

    @Test
    public void aUserWithoutLeaguesSeesOpenEmptySectionsWhoseJoinButtonsOpenTheJoinScreens() {
        HomeActivity home = signIn("demo");
        // With no leagues joined, both sections start open, each listing the three categories with
        // their Join buttons.
        View rounds = home.findViewById(R.id.container).findViewWithTag("tour_1");
        assertEquals(Arrays.asList("Four Nations Rounds",
                "Prediction League", "Join", "You have not joined a league here yet.",
                "Draft Fantasy", "Join", "You have not joined a league here yet.",
                "Salary Cap Fantasy", "Join", "You have not joined a league here yet."), visibleTexts(rounds));
        assertEquals(View.VISIBLE, home.findViewById(R.id.container).findViewWithTag("tour_0")
                .findViewById(R.id.ll_content).getVisibility());

        // The draft Join of the second section opens the public-league join screen.
        rounds.findViewById(R.id.btn_draft_join).performClick();
        settle();
        assertTrue(shown(home) instanceof JoinPublicLeagueFreePagerFragment);
        // Four Nations Rounds takes paid draft leagues, so the paid screen opens on its tab.
        assertEquals(home.getString(R.string.join_public_league_page_sub_title_paid),
                ((TextView) header(home).findViewById(R.id.tv_header_sub_title)).getText().toString());
        ViewPager tabs = home.findViewById(R.id.sub_pager);
        // Tab index 1 is the paid tab, which matches the subtitle checked above.
        assertEquals(1, tabs.getCurrentItem());
    }

    @Test
    public void aServerEmptyStateReplacesMyFantasyWithItsMessage() {
        // Setting EmptyMode to "message" before signing in makes the My Fantasy reply an empty
        // state with its own texts.
        server.store().seed.config.MyFantasy.EmptyMode = "message";
        HomeActivity home = signIn("demo");
        assertEquals(Arrays.asList("No leagues yet", "Join or create a league to start playing.", "Join / Create League"),
                visibleTexts(home.findViewById(R.id.ll_empty_view)));
        assertEquals(View.GONE, home.findViewById(R.id.ll_main_content).getVisibility());
        // No toast is shown, because the empty state appears as a view rather than as an error.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // The empty view's button opens the join/create screen.
        home.findViewById(R.id.btn_pre_draft).performClick();
        settle();
        assertTrue(shown(home) instanceof JoinOrCreateLeaguePagerFragment);

        // Back redraws the kept reply, so the empty view comes back with its message.
        home.onBackPressed();
        settle();
        assertEquals("Join or create a league to start playing.",
                visibleTexts(home.findViewById(R.id.ll_empty_view)).get(1));
    }

    @Test
    public void myFantasyFromTheDrawerLeavesNoEarlierScreenBeneathIt() {
        HomeActivity home = signIn("ravi");
        tapDrawerItem(home, HomeActivity.HOW_TO_PLAY);
        tapDrawerItem(home, HomeActivity.MY_FANTASY_LEAGUE);
        // Choosing My Fantasy after How To Play leaves the back stack empty, with LeagueFragment
        // in the container.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(home) instanceof LeagueFragment);
    }

    @Test
    public void aLeagueRowOpensLeagueActivityOnTheTabOfTheTappedShortcut() {
        HomeActivity home = signIn("sam");
        View fantasy = home.findViewById(R.id.container);
        // Tapping a league's name opens it on its home pager. The intent carries the league,
        // tournament, type and draft status.
        withText(fantasy, "Weekend Warriors").performClick();
        LeagueActivity draft = TestSupport.startNext(home, LeagueActivity.class);
        Intent sent = draft.getIntent();
        assertEquals("101", sent.getStringExtra("leagueId"));
        assertEquals("1", sent.getStringExtra("tournamentId"));
        assertEquals("2", sent.getStringExtra("leagueTypeId"));
        assertEquals(1, sent.getIntExtra("leagueType", 0));
        assertEquals("Pending", sent.getStringExtra("draftStatus"));
        assertTrue(draft.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LeagueHomePagerFragment);

        ((View) withText(fantasy, "Scores").getParent()).performClick();
        LeagueActivity scores = TestSupport.startNext(home, LeagueActivity.class);
        assertEquals("100", scores.getIntent().getStringExtra("leagueId"));
        assertEquals(1, scores.getIntent().getIntExtra("leagueType", 0));
        assertTrue(scores.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ScoreHistoryFragment);

        withText(fantasy, "Office Cap League").performClick();
        // A salary-cap row's intent also carries the tournament name.
        assertEquals("T20 Champions Cup", TestSupport.startNext(home, LeagueActivity.class).getIntent().getStringExtra("tournamentName"));
    }

    @Test
    public void accountPopupShowsTheBalancesAndOpensTheSitePages() {
        HomeActivity home = signIn("ravi");
        header(home).findViewById(R.id.iv_popup).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Both balances appear as menu item titles with two decimals. The second is the cd_balance
        // item.
        assertEquals("$100.00", menu.findItem(R.id.cash_balance).getTitle().toString());
        assertEquals("$25.00", menu.findItem(R.id.cd_balance).getTitle().toString());
        int[] items = {R.id.add_funds, R.id.withdrawal, R.id.invite_friends};
        String[] pages = {"add-funds", "withdraw", "invite"};
        for (int i = 0; i < items.length; i++) {
            // The listener is invoked directly for each item, and each one must start a VIEW
            // intent for a page on the server.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(items[i]));
            Intent browser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            // The expected URL is the server base plus "/site/" and the page name, so it follows
            // whatever address the server runs on.
            assertEquals(server.url() + "/site/" + pages[i], browser.getDataString());
        }
    }

    @Test
    public void aStoredUserWithoutBalancesFetchesThemFromUserinfoBeforeThePopupShows() {
        HomeActivity first = signIn("lee");
        // A $5.00 paid public league, joined through its list, is charged to the balance userinfo reports.
        first.selectItem(HomeActivity.JOIN_OR_CREATE_LEAGUE);
        settle();
        shown(first).getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.btn_join_public_league_paid).performClick();
        settle();
        View paid = shown(first).getChildFragmentManager().getFragments().get(0).getView();
        ((ViewGroup) paid.findViewById(R.id.ll_league_info_h2h_paid)).getChildAt(0).findViewById(R.id.btn_join).performClick();
        settle();
        // Clearing the stored balances leaves a later HomeActivity without them, so it must fetch
        // them.
        UserModel stored = UserModel.getUserModel(first);
        stored.setUserAcBalInfo(null);
        UserModel.saveUserModel(first, stored);

        // The new activity is built without signing in and uses the stored user. Its popup icon is
        // hidden right after setup, and the check after settle sees the fetched balance.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, header(home).findViewById(R.id.iv_popup).getVisibility());
        settle();
        header(home).findViewById(R.id.iv_popup).performClick();
        // Worked from the comment above: $35.00 after a $5.00 fee means userinfo reported $40.00
        // before the charge.
        assertEquals("$35.00", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.cash_balance).getTitle().toString());
    }

    @Test
    public void howToPlayAndOffersOpenTheirSeededPagesInTheWebView() {
        HomeActivity home = signIn("ravi");
        String[] titles = {HomeActivity.HOW_TO_PLAY, HomeActivity.OFFERS};
        String[] pages = {"how-to-play", "offers"};
        for (int i = 0; i < titles.length; i++) {
            tapDrawerItem(home, titles[i]);
            // Both pages load in PlayerProfileFragment's WebView, and the drawer title becomes the
            // header title.
            assertTrue(shown(home) instanceof PlayerProfileFragment);
            WebView page = home.findViewById(R.id.wv_player_profile);
            assertEquals(server.url() + "/site/" + pages[i], shadowOf(page).getLastLoadedUrl());
            assertEquals(titles[i], ((TextView) header(home).findViewById(R.id.tv_header_title)).getText().toString());
            // Back returns to My Fantasy each time, so every loop turn starts from the same
            // screen.
            home.onBackPressed();
            settle();
            assertTrue(shown(home) instanceof LeagueFragment);
        }
    }

    @Test
    public void needHelpOpensItsSeededPageAsADialog() {
        HomeActivity home = signIn("ravi");
        // selectItem is called directly rather than through the drawer. Need Help shows
        // PlayerProfileFragment as a dialog, found by its tag.
        home.selectItem(HomeActivity.NEED_HELP);
        settle();
        PlayerProfileFragment help = (PlayerProfileFragment) home.getSupportFragmentManager().findFragmentByTag("PlayerProfileFragment");
        assertTrue(help.getDialog().isShowing());
        WebView page = help.getView().findViewById(R.id.wv_player_profile);
        assertEquals(server.url() + "/site/help", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void leagueFragmentAdapterRendersLeagueRowsAndOpensTheTappedLeague() {
        HomeActivity home = signIn("sam");
        LeagueFragment fantasy = (LeagueFragment) shown(home);
        // The adapter is tested on its own, fed the first tournament's salary-cap leagues from the
        // reply that LeagueFragment holds.
        TournamentModel cup = fantasy.resultModel.getResponseBody().getLeagueModel().getLstTournament().get(0);
        ListView list = new ListView(home);
        list.setAdapter(new LeagueFragmentAdapter(home, cup.getLstSalCap(), "1", false));
        // A detached ListView creates no rows until it is measured and laid out. 480×800 leaves
        // room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // These rows differ from My Fantasy's: they show the team name, a single shortcut label
        // and the points as a decimal.
        assertEquals(Arrays.asList("Office Cap League", "Sam's Sixers", "Score History", "1232.0",
                "Full House", "Sam's Stars", "Matchup"), visibleTexts(list));

        withText(list, "Full House").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("105", open.getStringExtra("leagueId"));
        assertEquals("1", open.getStringExtra("tournamentId"));
        // Tapping the name passes OPEN_LEAGUE as the selected position.
        assertEquals(LeagueFragmentAdapter.OPEN_LEAGUE, open.getIntExtra("selectedPosition", 0));
    }
}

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
import android.widget.EditText;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;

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
        TestSupport.server();
    }

    // ---- helpers shared with SalaryCapTest and ClaimsTest ----

    /** Signs in through the login form, then taps the league's row action (e.g. ll_manage_team) in My Fantasy. */
    static LeagueActivity openLeague(String email, String password, String league, int action) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.settle();
        ((EditText) login.findViewById(R.id.et_username)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_signIn).performClick();
        TestSupport.settle();
        HomeActivity home = TestSupport.startNext(login, HomeActivity.class);
        View row = text(home.getWindow().getDecorView(), league);
        while (row.findViewById(action) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(action).performClick();
        return TestSupport.startNext(home, LeagueActivity.class);
    }

    /** Taps a tab of the league screen's tab strip. */
    static void tab(LeagueActivity a, String title) {
        HorizontalListView tabs = a.findViewById(R.id.horizontalScrollView);
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            if (title.equals(tabs.getAdapter().getItem(i))) {
                tabs.performItemClick(tabs.getAdapter().getView(i, null, tabs), i, i);
                TestSupport.settle();
                return;
            }
        }
        fail("no tab " + title);
    }

    /** The first TextView under view (shown or not) with exactly this text. */
    static TextView text(View view, String text) {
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
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView tv = group.getChildAt(i).findViewById(R.id.tv_player_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Names of the shown rows of a list, in order. */
    static List<String> shown(View list) {
        List<String> names = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView tv = child.findViewById(R.id.tv_player_name);
            if (child.getVisibility() == View.VISIBLE && tv != null) {
                names.add(tv.getText().toString());
            }
        }
        return names;
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        TestSupport.settle();
    }

    /** Types into a search box and waits out the screens' 500 ms debounce. */
    static void search(View box, String text) throws InterruptedException {
        ((EditText) box).setText(text);
        Thread.sleep(800);
        later();
    }

    /** Runs main-looper work posted with a short delay (the screens post list updates by 1 ms). */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        TestSupport.settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Fragment> T fragment(LeagueActivity a, String tag) {
        @SuppressWarnings("unchecked")
        T f = (T) a.getSupportFragmentManager().findFragmentByTag(tag);
        return f;
    }

    // ---- J36, J37 pre-draft ----

    static String priority(View list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.tv_priority)).getText().toString();
    }

    @Test
    public void preDraftRanksSearchesFiltersAndSortsPlayers() throws Exception {
        LeagueActivity a = openLeague("ravi@talroro.test", "ravi123", "Weekend Warriors", R.id.ll_pre_draft);
        View v = fragment(a, "PreDraftFragment").getView();
        View list = v.findViewById(R.id.ll_filter_content);
        assertEquals(72, list instanceof ViewGroup ? ((ViewGroup) list).getChildCount() : 0);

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
        search(v.findViewById(R.id.et_search_player), "ashby");
        assertEquals(List.of("Finn Ashby", "Dylan Ashby"), shown(list));
        v.findViewById(R.id.rl_bowl).performClick();
        assertEquals(List.of("Finn Ashby"), shown(list));
        v.findViewById(R.id.rl_all).performClick();
        search(v.findViewById(R.id.et_search_player), "");
        v.findViewById(R.id.ll_pre_draft_name_sort).performClick();
        assertEquals("Abrar Yousuf", shown(list).get(0));
        v.findViewById(R.id.ll_pre_draft_name_sort).performClick();
        assertEquals("Will Young-Reid", shown(list).get(0));
        v.findViewById(R.id.ll_priority_sort).performClick();
        v.findViewById(R.id.ll_priority_sort).performClick();
        assertEquals("Oliver Bramley", shown(list).get(0));
        v.findViewById(R.id.ll_pre_draft_rank_sort).performClick();
        assertEquals("1", ((TextView) ((ViewGroup) list).getChildAt(0).findViewById(R.id.tv_rank)).getText().toString());
    }
}

package com.talroro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroro.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Starts the stand-in server once, and runs the app's AsyncTasks and main looper to rest. */
public final class TestSupport {

    private static StandInServer server;
    private static PausedExecutorService background;

    private TestSupport() {
    }

    /** The stand-in server with fresh state; also routes the app's AsyncTasks through settle(). */
    public static synchronized StandInServer server() {
        // Images the app loads from outside hosts (the Facebook picture URL) go to a closed port
        // on this machine instead; the stand-in server on 127.0.0.1 is reached directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        System.setProperty("http.nonProxyHosts", "127.0.0.1|localhost");
        if (server != null) {
            server.stop();
        }
        try {
            server = StandInServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        return server;
    }

    /** Runs queued background tasks and main-looper work until neither has anything left. */
    public static void settle() {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (background == null || background.runAll() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (background == null || !background.hasQueuedTasks()) {
                    return;
                }
            }
        }
    }

    /** The controller of the activity that startNext started last. */
    public static ActivityController<? extends Activity> lastStarted;

    /** Starts the activity that the given activity asked for last, and settles. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        lastStarted = controller;
        settle();
        return controller.get();
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Signs a seeded user in through the login form; the controller of the HomeActivity it opens. */
    public static ActivityController<HomeActivity> signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        ((TextView) login.findViewById(R.id.et_username)).setText(email);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_signIn).performClick();
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("sign-in failed: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        settle();
        return home;
    }

    /** The first shown TextView under view whose text is the given text, or null. */
    public static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks view and settles. */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** The view of page position of the sub_pager in pagerFragment's child fragments. */
    public static View page(android.support.v4.app.Fragment pagerFragment, int position) {
        return pagerFragment.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.sub_pager + ":" + position).getView();
    }

    /** Opens the Join / Create hub from the drawer's item and shows its tab. */
    public static View hubTab(HomeActivity home, int tab) {
        home.selectItem(HomeActivity.JOIN_OR_CREATE_LEAGUE);
        settle();
        android.support.v4.app.Fragment hub = home.getSupportFragmentManager().findFragmentById(R.id.container);
        ((android.support.v4.view.ViewPager) hub.getView().findViewById(R.id.sub_pager)).setCurrentItem(tab, false);
        settle();
        return page(hub, tab);
    }
}

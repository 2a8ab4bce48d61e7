/*
 * Checks push handling under Robolectric. Opening HomeActivity starts the registration service,
 * whose token ends up both in the app's preferences and in the server's store. Push messages
 * handed to MyGcmListenerService either update the stored user without a notice or post a
 * notification keyed by their ActionId. deliver builds the receive intent, resolves the service
 * that handles it, starts MyGcmListenerService and waits for its worker thread before settling.
 * open replays the intent saved in a notification's content intent to build HomeActivity, and the
 * tests check which fragment or web page it shows.
 */
package com.talroro;

import static com.talroro.TournamentTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.talroro.app.UserModel;
import com.talroro.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push registration from HomeActivity's start, and push messages handed to MyGcmListenerService. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Signed in before every test, so a silent message has a stored user to compare its UserID
        // against.
        signIn("sam@talroro.test", "sam123");
    }

    /** Hands one message to the service that takes the push action, as the push host does, and waits until it is handled. */
    private void deliver(String data) throws InterruptedException {
        // The receive action and the "from" and "data" extras are what the listener reads;
        // setPackage keeps resolution inside this app.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "sender").putExtra("data", data);
        // The intent names the declared service that resolves for this action; resolveService
        // returns null if none does, and the field access would then throw NullPointerException.
        push.setClassName(app, app.getPackageManager().resolveService(push, 0).serviceInfo.name);
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        // Waits for the message to be handled by joining every thread named GcmListenerService for
        // up to ten seconds each; join returns at once for a thread that has already ended.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if ("GcmListenerService".equals(t.getName())) {
                t.join(10000);
            }
        }
        TestSupport.settle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private HomeActivity open(Notification n) {
        // The saved intent is the one the notification fires on a tap, so building HomeActivity
        // with it follows a user's tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tap).setup().get();
        TestSupport.settle();
        return home;
    }

    @Test
    public void homeRegistersTheDeviceTokenForTheUser() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.settle();
        // HomeActivity starts the registration service itself; the test then builds that service
        // and calls onHandleIntent directly on the test thread.
        Intent start = shadowOf(home).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), start.getComponent().getClassName());
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class, start).create().get();
        service.onHandleIntent(start);

        // The token saved in the app's preferences must also be listed in user 3's regIds and
        // mapped to user 3 in the store's device table.
        String token = app.getSharedPreferences("reg_id_file", Context.MODE_PRIVATE).getString("reg_id", null);
        assertTrue(token != null && server.store().user("3").regIds.contains(token));
        assertEquals(Integer.valueOf(3), server.store().devices.get(token));
    }

    @Test
    public void aSilentMessageUpdatesOnlyTheStoredUsersOwnInfo() throws InterruptedException {
        // ActionId -1 carries user info only; info for UserID 4 leaves the stored user's name
        // unchanged.
        deliver("{\"ActionId\": -1, \"UserInfo\": {\"UserID\": \"4\", \"DisplayName\": \"Lee Wong\"}}");
        assertEquals("Sam Taylor", UserModel.getUserModel(app).getDisplayName());

        deliver("{\"ActionId\": -1, \"UserInfo\": {\"UserID\": \"3\", \"DisplayName\": \"Sam T.\","
                + " \"UserAcBalInfo\": {\"CashBalance\": \"$80.00\", \"CDBalance\": \"$25.00\"}}}");
        assertEquals("Sam T.", UserModel.getUserModel(app).getDisplayName());
        assertEquals("$80.00", UserModel.getUserModel(app).getUserAcBalInfo().getCashBalance());
        // Neither silent message posts a notification, even the one that changes the stored name
        // and balance.
        assertEquals(0, notifications().size());
    }

    @Test
    public void aMessageNotifiesAndItsTapOpensHome() throws InterruptedException {
        deliver("{\"ActionId\": 0, \"MessageTitle\": \"Results are in\", \"Message\": \"Week 2 is scored.\"}");
        // The notification id equals the ActionId, so ActionId 0 is found as notification 0.
        Notification n = notifications().getNotification(0);
        assertEquals("Results are in", shadowOf(n).getContentTitle().toString());
        assertEquals("Week 2 is scored.", shadowOf(n).getContentText().toString());
        HomeActivity home = open(n);
        // The tap intent carries the ActionId as notification_link_id, and that link opens Home on
        // LeagueFragment.
        assertEquals(0, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("notification_link_id", -1));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LeagueFragment);
    }

    @Test
    public void linkMessagesOpenJoinCreateHowToPlayAndOffers() throws InterruptedException {
        deliver("{\"ActionId\": 18, \"MessageTitle\": \"New leagues\", \"Message\": \"Join one now.\"}");
        HomeActivity home = open(notifications().getNotification(18));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof JoinOrCreateLeaguePagerFragment);

        // Pairs each ActionId with the URL its page must load: 20 with how-to-play and 21 with
        // offers, both under the server's base URL.
        String[] pages = {"20", server.url() + "/site/how-to-play", "21", server.url() + "/site/offers"};
        for (int i = 0; i < pages.length; i += 2) {
            deliver("{\"ActionId\": " + pages[i] + ", \"MessageTitle\": \"Tip\", \"Message\": \"Have a look.\"}");
            home = open(notifications().getNotification(Integer.parseInt(pages[i])));
            // Both pages open in the PlayerProfileFragment found by its tag, and its web view's
            // last loaded URL is compared.
            PlayerProfileFragment page = (PlayerProfileFragment) home.getSupportFragmentManager().findFragmentByTag("PlayerProfileFragment");
            WebView web = page.getView().findViewById(R.id.wv_player_profile);
            assertEquals(pages[i + 1], shadowOf(web).getLastLoadedUrl());
        }
    }
}

/*
 * Walks the sign-in flow under Robolectric from MainActivity's splash buttons to LoginActivity and
 * on to HomeActivity, checking the stored UserModel, toasts and which activity starts next.
 * openLogin clicks the splash button for the requested fragment and takes the LoginActivity that
 * MainActivity starts; signIn fills both fields and clicks sign in. Other tests cover the upgrade
 * dialog driven by the seeded app version, registration's field checks and server replies, forgot
 * password, the server switch and log out from the drawer. tearDown sets the static
 * ApiConstants.IS_TEST_SERVER back to false after every test, since static state outlives a test
 * instance.
 */
package com.talroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.talroro.app.ApiConstants;
import com.talroro.app.PreferenceConstants;
import com.talroro.app.UserModel;
import com.talroro.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Start routing, version check, sign in, Facebook, register, forgot password, server switch, log out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        ApiConstants.IS_TEST_SERVER = false;
    }

    private LoginActivity openLogin(String extra) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // SHOW_REGISTER_FRAGMENT selects the register button; any other value, including null,
        // selects the sign-in button.
        main.findViewById(LoginActivity.SHOW_REGISTER_FRAGMENT.equals(extra)
                ? R.id.btn_splash_register : R.id.btn_splash_sign_in).performClick();
        return TestSupport.startNext(main, LoginActivity.class);
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static LoginActivity signIn(LoginActivity login, String user, String password) {
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_signIn).performClick();
        TestSupport.settle();
        return login;
    }

    /** Signs the seeded demo user in through the login form and opens HomeActivity. */
    private static HomeActivity signedInHome() {
        // A new instance is created only because openLogin is not static; it reads no fields of
        // the instance.
        LoginActivity login = new SignInTest().openLogin(LoginActivity.SHOW_LOGIN_FRAGMENT);
        signIn(login, "demo@talroro.test", "demo123");
        return TestSupport.startNext(login, HomeActivity.class);
    }

    @Test
    public void signInStoresTheUserAndAStoredUserSkipsTheSplash() {
        HomeActivity home = signedInHome();
        UserModel stored = UserModel.getUserModel(home);
        assertEquals("Demo Player", stored.getDisplayName());

        // With the user now stored, a second MainActivity starts HomeActivity straight away
        // instead of showing the splash.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordToastsAndEmptyFieldsSendNothing() {
        LoginActivity login = signIn(openLogin(LoginActivity.SHOW_LOGIN_FRAGMENT), "demo@talroro.test", "wrong");
        assertEquals("Invalid username or password.", ShadowToast.getTextOfLatestToast());
        // A refused sign-in starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Toasts are reset so that a null latest toast proves the empty password raised none and
        // no user was stored.
        ShadowToast.reset();
        signIn(login, "demo@talroro.test", "");
        assertNull(ShadowToast.getLatestToast());
        assertNull(UserModel.getUserModel(login));
    }

    @Test
    public void appVersionCheck() {
        // Raising the seeded app version to 2.0 makes MainActivity show the upgrade dialog at its
        // next start.
        server.store().seed.app.Version = "2.0";
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        assertUpgradeShown(old);

        // the stored message shows the dialog again at the next start, without asking the server
        server.stop();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        assertUpgradeShown(next);

        // a fresh install of the current version shows nothing
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceConstants.KEY_USER_PREFERENCE, 0).edit().clear().commit();
        server = TestSupport.server();
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        assertNull(current.getSupportFragmentManager().findFragmentByTag("UpdateAppDialogFragment"));
    }

    private void assertUpgradeShown(MainActivity activity) {
        UpdateAppDialogFragment dialog = (UpdateAppDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("UpdateAppDialogFragment");
        assertNotNull(dialog);
        assertTrue(TestSupport.visibleTexts(dialog.getView()).contains(
                "A newer version of the app is available. Please upgrade to keep playing."));
    }

    @Test
    public void facebookSignInReachesHome() {
        LoginActivity login = openLogin(LoginActivity.SHOW_LOGIN_FRAGMENT);
        login.findViewById(R.id.btn_facebook_login).performClick();
        TestSupport.settle();
        HomeActivity home = TestSupport.startNext(login, HomeActivity.class);
        // The login button's path ends in HomeActivity with the user the server returns for it.
        assertEquals("Sam Fielder", UserModel.getUserModel(home).getDisplayName());
    }

    @Test
    public void registerValidatesThenStoresTheUserWhoCanSignIn() throws Exception {
        LoginActivity login = openLogin(LoginActivity.SHOW_REGISTER_FRAGMENT);
        Spinner country = login.findViewById(R.id.spin_select_country);
        assertEquals(server.store().seed.countries.size() + 1, country.getCount());

        // Each step pairs the toast expected with the value typed before that click; the first
        // click types nothing, and each later step fills the field that failed before, so the next
        // check fails in turn.
        String[][] steps = {
                {"provide valid name", null}, {"provide valid email", "Nia Stone"},
                {"provide passoword", "nia@example.com"}, {"provide country", "secret1"}};
        int[] fields = {0, R.id.et_yourname, R.id.et_email_address, R.id.et_password};
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][1] != null) {
                type(login, fields[i], steps[i][1]);
            }
            login.findViewById(R.id.btn_register).performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
        }

        // Position 3 maps to seeded country index 2, because the spinner holds one extra entry
        // ahead of the seeded countries, as the count check above shows.
        country.setSelection(3);
        login.findViewById(R.id.btn_register).performClick();
        TestSupport.settle();
        assertEquals("Registration successful. Please sign in with nia@example.com.", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().userByEmail("nia@example.com").photo);
        assertEquals(server.store().seed.countries.get(2).CountryId, server.store().userByEmail("nia@example.com").countryId);

        // A second click with the same email is refused as a duplicate account.
        login.findViewById(R.id.btn_register).performClick();
        TestSupport.settle();
        assertEquals("An account with nia@example.com already exists.", ShadowToast.getTextOfLatestToast());

        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RegisterFragment register = (RegisterFragment) login.getSupportFragmentManager().findFragmentByTag("RegisterFragment");
        // processImage gets a file URI holding a 4 by 4 PNG, as a picker result would; the next
        // register under a new email stores a photo.
        register.processImage(new Intent().setData(Uri.fromFile(photo)));
        type(login, R.id.et_email_address, "nia.stone@example.com");
        login.findViewById(R.id.btn_register).performClick();
        TestSupport.settle();
        assertNotNull(server.store().userByEmail("nia.stone@example.com").photo);

        // The newly registered user signs in with the chosen password and reaches HomeActivity.
        LoginActivity again = signIn(openLogin(LoginActivity.SHOW_LOGIN_FRAGMENT), "nia@example.com", "secret1");
        TestSupport.startNext(again, HomeActivity.class);
        assertEquals("Nia Stone", UserModel.getUserModel(again).getDisplayName());
    }

    @Test
    public void forgotPassword() {
        LoginActivity login = openLogin(LoginActivity.SHOW_LOGIN_FRAGMENT);
        login.findViewById(R.id.tv_forgot_password).performClick();
        TestSupport.settle();
        // The empty-email toast appears without a settle, while the accepted request needs one
        // before its toast.
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please provide email", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_email_address, "ravi@talroro.test");
        login.findViewById(R.id.btn_submit).performClick();
        TestSupport.settle();
        assertEquals("Password reset instructions have been sent to ravi@talroro.test.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverSwitchChoosesStagingOrProduction() {
        LoginActivity login = openLogin(LoginActivity.SHOW_LOGIN_FRAGMENT);
        Switch toggle = login.findViewById(R.id.switch1);
        // The switch decides what ApiConstants.getUrl() returns: checked gives POST_URL, unchecked
        // PRODUCTION_POST_URL.
        toggle.setChecked(true);
        assertEquals(ApiConstants.POST_URL, ApiConstants.getUrl());
        toggle.setChecked(false);
        assertEquals(ApiConstants.PRODUCTION_POST_URL, ApiConstants.getUrl());
    }

    @Test
    public void logOutFromTheDrawerClearsTheUser() {
        HomeActivity home = signedInHome();
        ListView bottom = home.findViewById(R.id.left_drawer_bottom_child);
        // The first item of the bottom drawer list is Log Out; clicking it clears the stored user
        // and starts MainActivity, which shows SplashFragment.
        assertEquals("Log Out", bottom.getAdapter().getItem(0));
        bottom.performItemClick(null, 0, 0);
        assertNull(UserModel.getUserModel(home));
        MainActivity main = TestSupport.startNext(home, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplashFragment);
    }
}

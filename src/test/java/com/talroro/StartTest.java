/*
 * Launches MainActivity under Robolectric and checks that the splash fragment fills the container.
 * Each splash button asks for LoginActivity. The tests start that activity by hand from the
 * captured intent and check which form it shows.
 */
package com.talroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts on the splash; its buttons open the login and register forms. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Gives each test fresh server state and routes AsyncTasks to the paused executor, so the
        // app's background work runs only when settle() pumps it.
        TestSupport.server();
    }

    private MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() only drives the lifecycle; settle() then finishes queued tasks and looper work
        // so the splash is in place before any lookup.
        TestSupport.settle();
        return main;
    }

    @Test
    public void splashSignInOpensTheLoginForm() {
        MainActivity main = startApp();
        Fragment splash = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(splash instanceof SplashFragment);

        main.findViewById(R.id.btn_splash_sign_in).performClick();
        // Robolectric records the intent rather than launching it; startNext fails unless it names
        // LoginActivity, then builds that activity from it.
        LoginActivity login = TestSupport.startNext(main, LoginActivity.class);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        assertNotNull(login.findViewById(R.id.et_username));
        assertNotNull(login.findViewById(R.id.et_password));
        // The title sits in the action bar's custom view, not in the activity layout.
        TextView title = login.getActionBar().getCustomView().findViewById(R.id.tv_header_title);
        assertEquals(login.getString(R.string.login_title), title.getText().toString());
    }

    @Test
    public void splashRegisterOpensTheRegisterForm() {
        MainActivity main = startApp();
        main.findViewById(R.id.btn_splash_register).performClick();
        LoginActivity login = TestSupport.startNext(main, LoginActivity.class);
        // Both buttons open the same activity, so only the fragment in the container tells the two
        // paths apart.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegisterFragment);
        assertNotNull(login.findViewById(R.id.et_email_address));
    }
}

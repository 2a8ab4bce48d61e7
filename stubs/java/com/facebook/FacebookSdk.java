/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs in one stand-in
 * account whose profile comes from stubs/resources/facebook_profile.json.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}

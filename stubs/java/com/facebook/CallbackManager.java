/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs in one stand-in
 * account whose profile comes from stubs/resources/facebook_profile.json.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

/** Results of the sign-in reach the registered callback only through onActivityResult. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != LoginManager.REQUEST_CODE) {
                        return false;
                    }
                    LoginManager.getInstance().onActivityResult(this, resultCode);
                    return true;
                }
            };
        }
    }
}

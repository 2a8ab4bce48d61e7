/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs in one stand-in
 * account whose profile comes from stubs/resources/facebook_profile.json.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

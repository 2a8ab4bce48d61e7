/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs in one stand-in
 * account whose profile comes from stubs/resources/facebook_profile.json.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Signs the stand-in account in: the result comes back to the fragment's onActivityResult, as
 * the real sign-in screen's result would, and from there through the CallbackManager to the
 * registered callback.
 */
public class LoginManager {

    public static final int REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks =
            new WeakHashMap<CallbackManager, FacebookCallback<LoginResult>>();
    private AccessToken pending;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    /**
     * No sign-in screen opens, unlike the SDK: the profile is read here and RESULT_OK is posted
     * straight to the fragment, so an unreadable profile reaches the callback as onError, not
     * onCancel.
     */
    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        try {
            JSONObject profile = new JSONObject(GraphRequest.readProfile());
            synchronized (this) {
                pending = new AccessToken(UUID.randomUUID().toString(), profile.getString("id"),
                        new HashSet<String>(permissions));
            }
        } catch (Exception e) {
            synchronized (this) {
                pending = null;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null);
            }
        });
    }

    public void onActivityResult(CallbackManager callbackManager, int resultCode) {
        FacebookCallback<LoginResult> callback;
        AccessToken token;
        synchronized (this) {
            callback = callbacks.get(callbackManager);
            token = pending;
            pending = null;
        }
        if (callback == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else if (token == null) {
            callback.onError(new FacebookException("The stand-in account could not be read"));
        } else {
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
    }

    /**
     * Clears only the access token; the SDK's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}

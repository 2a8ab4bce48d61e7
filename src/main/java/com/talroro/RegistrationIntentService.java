package com.talroro;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talroro.app.RestJsonClient;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

/**
 * Fetches a GCM registration token, reports it to the backend and keeps it in local preferences.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // Holds a lock on the TAG constant for the fetch, send and store, so they run as one
            // unit for any other code that synchronizes on the same string.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                        "GCM", null);

                Logger.log(TAG, "GCM Registration Token: " + token);

                // The send never throws, because its failures are logged inside it. The token
                // below is therefore stored even when every attempt fails.
                sendRegistrationIdToBackend(token);

                storeRegistrationId(getApplicationContext(), token);

            }
        } catch (Exception e) {
            // Any failure here, for example from getToken, skips the store and leaves the
            // previously saved "reg_id" in place.
            Logger.log(TAG, "Failed to complete token refresh");
        }
    }

    /**
     * Persist registration to third-party servers.
     * <p/>
     * If sending to the server fails, this code implements exponential back-off so that the next attempt
     * will be performed after an exponentially increasing amount of time.
     *
     * @param regId The new token
     */
    private void sendRegistrationIdToBackend(String regId) {

        HashMap<String, String> params = new HashMap<>();

        params.put("action", "gcmdevicereg");
        params.put("regid", regId);

        // Without a saved user, the request goes out with no "userid" parameter.
        UserModel userModel = UserModel.getUserModel(getApplicationContext());
        if (userModel != null) {
            params.put("userid", userModel.getUserID() + "");
        }

        // The first wait is 2000 to 2999 ms and doubles after each failure. Starting at 2500 ms,
        // the four waits between five attempts are 2500, 5000, 10000 and 20000 ms, 37.5 s in all.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        // Complete registration on the app's backend, repeating if needed

        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Logger.log(TAG, "Attempt #" + i + " to register");
            try {
                String strData = RestJsonClient.getServerData(getApplicationContext(), params);
                Logger.log(strData);
                // The first attempt that returns without throwing ends the retries. The reply body
                // is only logged.
                return;

            } catch (Exception e) {
                Logger.log(TAG, "Failed to register on attempt " + i);
                Logger.dump(e);
                // There is no sleep after the last attempt.
                if (i == MAX_ATTEMPTS)
                    break;
                try {
                    Logger.log(TAG, "Sleeping for " + backoff + " ms before retry");
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    Logger.log(TAG, "Thread interrupted: abort remaining retries!");
                    Thread.currentThread().interrupt();
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
    }

    /**
     * Stores the registration ID in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("reg_id", regId);
        // apply() writes in the background, so the method returns before the value is on disk.
        editor.apply();
    }

    private SharedPreferences getGcmPreferences(Context context) {
        return getSharedPreferences("reg_id_file",
                Context.MODE_PRIVATE);
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws java.io.IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        for (String topic : TOPICS) {
            GcmPubSub pubSub = GcmPubSub.getInstance(this);
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}

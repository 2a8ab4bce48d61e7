/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs in one stand-in
 * account whose profile comes from stubs/resources/facebook_profile.json.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Answers the "me" request with the stand-in account's profile, for a signed-in token only. */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    /**
     * Unlike the SDK, which sends the request to the Graph API, this stub reads a bundled profile
     * file and ignores the parameters, so a fields list does not narrow the result.
     */
    public GraphResponse executeAndWait() {
        GraphResponse response;
        if (accessToken == null || !accessToken.equals(AccessToken.getCurrentAccessToken())) {
            response = new GraphResponse(null, null);
        } else {
            try {
                String raw = readProfile();
                response = new GraphResponse(raw, new JSONObject(raw));
            } catch (Exception e) {
                response = new GraphResponse(null, null);
            }
        }
        if (callback != null) {
            callback.onCompleted(response.getJSONObject(), response);
        }
        return response;
    }

    /** The stand-in account's profile (id, name, first_name, last_name, email, picture). */
    public static String readProfile() throws Exception {
        InputStream in = GraphRequest.class.getResourceAsStream("/facebook_profile.json");
        if (in == null) {
            throw new FacebookException("facebook_profile.json is missing");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs in one stand-in
 * account whose profile comes from stubs/resources/facebook_profile.json.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final String rawResponse;
    private final JSONObject jsonObject;

    GraphResponse(String rawResponse, JSONObject jsonObject) {
        this.rawResponse = rawResponse;
        this.jsonObject = jsonObject;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}

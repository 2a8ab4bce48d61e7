/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs in one stand-in
 * account whose profile comes from stubs/resources/facebook_profile.json.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

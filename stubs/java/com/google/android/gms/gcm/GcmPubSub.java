/*
 * Stand-in for Google Play services' GcmPubSub (the push host, not on any registry). Topics are
 * remembered for this process only.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private static final GcmPubSub INSTANCE = new GcmPubSub();
    private final Set<String> topics = new HashSet<String>();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || topic == null || !topic.startsWith("/topics/")) {
            throw new IOException("Invalid subscription: " + topic);
        }
        topics.add(topic);
    }
}

/*
 * Stand-in for Google Play services' ConnectionResult (the device's host program, not on any
 * registry). Only the constant the app reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}

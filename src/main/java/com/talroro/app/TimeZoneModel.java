/*
 * Describes one time zone by id, name and description; UTCHrsDiff is a float, so offsets that are
 * not whole hours fit.
 */
package com.talroro.app;

public class TimeZoneModel
{
    private String TimeZone;
    private String TimeZoneDesc;
    private float UTCHrsDiff;
    private int TimeZoneId;

    public int getTimeZoneId() {
        return TimeZoneId;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public String getTimeZoneDesc() {
        return TimeZoneDesc;
    }

    public float getUTCHrsDiff() {
        return UTCHrsDiff;
    }
}

/*
 * Holds a draft date id and its date text, both strings set by mapping.
 */
package com.talroro.app;

public class DraftDateModel {

    private String DraftDateId;
    private String DraftDate;

    public String getDraftDate() {
        return DraftDate;
    }

    public String getDraftDateId() {
        return DraftDateId;
    }
}

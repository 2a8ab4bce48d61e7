/*
 * Pairs a Status text with its numeric StatusId, both read-only.
 */
package com.talroro.app;

public class StatusModel
{
    private String Status;
    private int StatusId;

    public String getStatus() {
        return Status;
    }

    public int getStatusId() {
        return StatusId;
    }
}

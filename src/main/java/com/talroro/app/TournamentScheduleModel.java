/*
 * One scheduled match with its name, location, date string and round number; ScheduleInfoModel
 * keeps a list of these, and RoundNo is the only numeric field.
 */
package com.talroro.app;

public class TournamentScheduleModel
{
    private String Location;
    private String MatchDate;
    private String MatchName;
    private int RoundNo;

    public String getLocation() {
        return Location;
    }

    public String getMatchDate() {
        return MatchDate;
    }

    public String getMatchName() {
        return MatchName;
    }

    public int getRoundNo() {
        return RoundNo;
    }
}

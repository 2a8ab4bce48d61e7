/*
 * Describes one round: its key, name, dates, lock and closed flags, pick and point totals, and
 * lists of matches, series, leagues, configuration entries and team ids. Gson fills every field by
 * exact name. Only lstMatch and lstLeague have setters, so all other values change only through
 * parsing.
 */
package com.talroro.app;

import java.util.ArrayList;

public class RoundInfoModel
{
    private  String RoundKey;
    private  String RoundName;
    /**
     * The dates stay strings in whatever form the server sends; nothing here parses them.
     */
    private String StartDate;
    private String CloseDate;
    private String EndDate;
    private String RoundDesc;

    public String getRoundKey() {
        return RoundKey;
    }

    public String getRoundName() {
        return RoundName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getCloseDate() {
        return CloseDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getRoundDesc() {
        return RoundDesc;
    }

    public ArrayList<FanMatchModel> getLstFanMatch() {
        return lstFanMatch;
    }

    private ArrayList<FanMatchModel> lstFanMatch;
    public ArrayList<MatchModel> getLstMatch() {
        return lstMatch;
    }

    /**
     * isIsRoundLocked and isRoundLocked both return IsRoundLocked, so either name gives the same
     * value.
     */
    public boolean isIsRoundLocked() {
        return IsRoundLocked;
    }

    public int getCorrectPicks() {
        return CorrectPicks;
    }

    public float getTotalPoints() {
        return TotalPoints;
    }
    public ArrayList<SeriesModel> getLstSeries() {
        return lstSeries;
    }

    private ArrayList<SeriesModel> lstSeries;

    public int getLeagueJoined() {
        return LeagueJoined;
    }

    public ArrayList<LeagueModel> getLstLeague() {
        return lstLeague;
    }
    private  boolean IsRoundLocked;
    private  int CorrectPicks;
    private  float TotalPoints;
    private int LeagueJoined;
    private ArrayList<MatchModel> lstMatch;


    public void setLstMatch(ArrayList<MatchModel> lstMatch) {
        this.lstMatch = lstMatch;
    }
    public void setLstLeague(ArrayList<LeagueModel> lstLeague) {
        this.lstLeague = lstLeague;
    }

    private ArrayList<LeagueModel> lstLeague;
    /**
     * A single LeagueModel kept apart from the lstLeague and lstPublicLeague lists.
     */
    private  LeagueModel ULLeague;

    public LeagueModel getULLeague() {
        return ULLeague;
    }

    public ArrayList<LeagueModel> getLstPublicLeague() {
        return lstPublicLeague;
    }

    private ArrayList<LeagueModel> lstPublicLeague;


    private int RoundId;

    public boolean isClosed() {
        return IsClosed;
    }

    private boolean IsClosed;

    public boolean isRoundLocked() {
        return IsRoundLocked;
    }

    public ArrayList<PLConfigModel> getLstPLConfig() {
        return lstPLConfig;
    }

    /**
     * Both are Integer lists that stay null when their keys are absent, so callers check before
     * unboxing entries.
     */
    public ArrayList<Integer> getLstTeams() {
        return lstTeams;
    }

    public ArrayList<Integer> getLstTeamsPaid() {
        return lstTeamsPaid;
    }

    private ArrayList<PLConfigModel> lstPLConfig;
    private ArrayList<Integer> lstTeams;
    private ArrayList<Integer> lstTeamsPaid;

    public int getRoundId() {
        return RoundId;
    }

    public int getTeams() {
        return Teams;
    }

    private int Teams;

}

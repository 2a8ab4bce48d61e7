// Part of the stand-in for the game's web service (stubs/server): a prediction pick (state).
package com.talroro.server;

/** One member's pick for one match of a prediction league (submitpredleaguemypicks). */
public class Pick {
    public int leagueId, userId, matchId, runs, wickets;
    public boolean later, tie, team1, team2, superOver;
    public long submittedAt;
}

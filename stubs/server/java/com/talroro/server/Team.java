// Part of the stand-in for the game's web service (stubs/server): a user's team in a league (state).
package com.talroro.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A user's membership of a league. Prediction-league members have a Team too (without rosters). */
public class Team {
    public int id, leagueId, userId;
    public String name;
    public long joinedAt;
    /** The entry fee charged when the team joined. */
    public double paid;
    /** Lineups by RoundKey; a round without one uses the latest earlier round's (Store.roster). */
    public Map<String, Roster> rosters = new LinkedHashMap<>();

    public static class Roster {
        public List<Integer> lineup = new ArrayList<>(), bench = new ArrayList<>();
        public int captainId, viceCaptainId;
    }
}

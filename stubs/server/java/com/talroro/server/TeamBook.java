// Part of the stand-in for the game's web service (stubs/server): the team screens' state and seed part.
package com.talroro.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the pre-draft, trade, claim and salary-cap actions (TeamActions) keep besides the rosters in
 * Team: priority lists per team (pre-draft ranking, bench release order, trade claims for the next
 * claim draft), trade and captain-change counts, and the trade log.
 */
public class TeamBook {
    public final Map<Integer, List<Integer>> preDraft = new HashMap<>(), benchClaims = new HashMap<>(),
            tradeClaims = new HashMap<>();
    public final Map<Integer, Integer> trades = new HashMap<>(), cvcChanges = new HashMap<>();

    public List<Integer> list(Map<Integer, List<Integer>> lists, Team t) {
        return lists.computeIfAbsent(t.id, k -> new ArrayList<>());
    }

    public int count(Map<Integer, Integer> counts, Team t) {
        return counts.getOrDefault(t.id, 0);
    }

    /** seed.json key teamPlay: leagues whose draft is done (with rosters), claim drafts and page URLs. */
    public static class SeedPart {
        public List<Seed.SeedLeague> Leagues = new ArrayList<>();
        public List<ClaimDraft> ClaimDrafts = new ArrayList<>();
        public String PlayerUpdateURL, PlayerInjuryURL, ClaimINoteURL;
    }

    /** A claim (waiver) draft of a league on a day offset; Picks [round, userId, playerId] once it has run. */
    public static class ClaimDraft {
        public int LeagueId, Rounds;
        public double Day;
        public List<List<Integer>> Picks = new ArrayList<>();
    }
}

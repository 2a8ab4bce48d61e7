// Part of the stand-in for the game's web service (stubs/server): the league screens.
package com.talroro.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.talroro.server.Rows.obj;

/**
 * API.md 3.3, 3.9 and 3.14: league home and standings, unjoin, draft and round schedules, the
 * match-ups (head to head, round league, unlimited) and the score history. Everything is computed
 * from the seeded points of each team's lineup (Store.roster) over the round's matches. Head-to-head
 * fixtures are a round robin of the league's teams in joining order, one cycle step per round, and
 * exist once the league has two teams (and, for a draft league, once its draft is completed).
 */
public class LeagueScreenActions {

    public static void register(Map<String, Action> actions, Store store) {
        actions.put("leaguehome", req -> withLeague(store, req, (u, l) -> home(store, l, u)));
        actions.put("unjoinleague", req -> withLeague(store, req, (u, l) -> unjoin(store, req, l, u)));
        actions.put("draftschedule", req -> draftSchedule(store, req));
        actions.put("roundschedule", req -> withRound(store, req, (u, l, r) -> Reply.ok(obj("lstRound", roundList(store, l),
                "CurrentRound", current(store, l).RoundKey, "RoundInfo", roundInfo(store, l, r)))));
        actions.put("roundscheduleinfo", req -> withRound(store, req, (u, l, r) -> Reply.ok(roundInfo(store, l, r))));
        actions.put("leaguematchup", req -> withRound(store, req, (u, l, r) -> matchUp(store, l, r, u, true)));
        actions.put("leagueroundmatchup", req -> withRound(store, req, (u, l, r) -> matchUp(store, l, r, u, false)));
        actions.put("leaguematchupinfo", req -> withRound(store, req, (u, l, r) -> matchUpInfo(store, req, l, r)));
        actions.put("rlmatchup", req -> withRound(store, req, (u, l, r) -> roundLeagueMatchUp(store, l, r, u)));
        actions.put("rlmatchupteamplayers", req -> withRound(store, req, (u, l, r) -> teamPlayers(store, req, l, r)));
        actions.put("ulmatchup", req -> withRound(store, req, (u, l, r) -> unlimitedMatchUp(store, l, u)));
        actions.put("leaguescorehistory", req -> withRound(store, req, (u, l, r) -> scoreHistory(store, l, r, u)));
        actions.put("leagueteamscorebydate", req -> withRound(store, req, (u, l, r) -> teamScoreByRound(store, req, l, r, u)));
    }

    interface LeagueAction {
        Reply handle(User u, League l);
    }

    interface RoundAction {
        Reply handle(User u, League l, Seed.Round r);
    }

    /** Runs the action for the signed-in user and the request's league. */
    static Reply withLeague(Store s, Request req, LeagueAction action) {
        User u = s.user(req.str("userid"));
        League l = s.league(req.integer("leagueid", 0));
        if (u == null) {
            return Reply.error("Unknown user. Please sign in again.");
        }
        return l == null ? Reply.error("League " + req.str("leagueid") + " does not exist.") : action.handle(u, l);
    }

    /** As withLeague, with the league's round named by roundkey (its current round when absent). */
    static Reply withRound(Store s, Request req, RoundAction action) {
        return withLeague(s, req, (u, l) -> {
            Seed.Round r = req.str("roundkey") == null ? current(s, l) : s.roundByKey(req.str("roundkey"));
            if (r == null || !rounds(s, l).contains(r)) {
                return Reply.error("Round " + req.str("roundkey") + " is not a round of " + l.name + ".");
            }
            return action.handle(u, l, r);
        });
    }

    // ---- rounds and points ----

    /** A round league's one round, or every round of the tournament. */
    static List<Seed.Round> rounds(Store s, League l) {
        return l.roundId > 0 ? Collections.singletonList(s.round(l.roundId)) : s.rounds(l.tournamentId);
    }

    static Seed.Round current(Store s, League l) {
        return l.roundId > 0 ? s.round(l.roundId) : s.currentRound(l.tournamentId);
    }

    static List<Map<String, Object>> roundList(Store s, League l) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Round r : rounds(s, l)) {
            list.add(obj("RoundKey", r.RoundKey, "RoundName", r.RoundName));
        }
        return list;
    }

    static Seed.Player player(Store s, int id) {
        for (Seed.Player p : s.seed.players) {
            if (p.PlayerId == id) {
                return p;
            }
        }
        return null;
    }

    /** The team's points in the round from matches that started before the given time. */
    static float score(Store s, Team t, Seed.Round r, long before) {
        Team.Roster roster = s.roster(t, r);
        float total = 0;
        for (Seed.Match m : s.matches(r.RoundId)) {
            for (Seed.Score sc : m.start < before ? s.scores(m.MatchId) : Collections.<Seed.Score>emptyList()) {
                total += s.points(roster, sc);
            }
        }
        return total;
    }

    static float score(Store s, Team t, Seed.Round r) {
        return score(s, t, r, Long.MAX_VALUE);
    }

    /** The team's points over the league's rounds from matches that started before the given time. */
    static float leagueScore(Store s, League l, Team t, long before) {
        float total = 0;
        for (Seed.Round r : rounds(s, l)) {
            total += score(s, t, r, before);
        }
        return total;
    }

    /** A lineup player's row for a round: points and projection with the captain's factors. */
    static Map<String, Object> playerRow(Store s, Team.Roster roster, int id, Seed.Round r) {
        Seed.Player p = player(s, id);
        Seed.Images img = s.seed.config.Images;
        float factor = id == roster.captainId ? s.seed.config.CaptainFactor
                : id == roster.viceCaptainId ? s.seed.config.ViceCaptainFactor : 1;
        float points = 0, projected = 0;
        boolean locked = false;
        List<String> opponents = new ArrayList<>();
        for (Seed.Match m : s.matches(r.RoundId)) {
            if (m.Team1Id == p.RealTeamId || m.Team2Id == p.RealTeamId) {
                opponents.add(s.realTeam(m.Team1Id == p.RealTeamId ? m.Team2Id : m.Team1Id).ShortName);
                locked |= s.isLocked(m);
                projected += p.AvgScore * factor;
                for (Seed.Score sc : s.scores(m.MatchId)) {
                    points += sc.PlayerId == id ? s.points(roster, sc) : 0;
                }
            }
        }
        return obj("PlayerId", id, "PlayerName", p.PlayerName, "PlayerTypeId", p.PlayerTypeId,
                "PlayerTypeImage", img.PlayerType.get(String.valueOf(p.PlayerTypeId)),
                "PlayerImage", String.format(img.Player, id), "PlayerProfile", String.format(img.PlayerProfile, id),
                "RealTeamName", s.realTeam(p.RealTeamId).ShortName, "OppTeamName", opponents,
                "TotalScore", points, "TotalProjScore", projected, "IsLocked", locked ? 1 : 0,
                "IsCaptain", id == roster.captainId, "IsViceCaptain", id == roster.viceCaptainId,
                "PlayerStatusImage", p.IsInjured == 1 ? img.Status.get("Injured") : p.IsOut == 1 ? img.Status.get("Out") : null,
                "PlayerLockImage", locked ? img.Lock : null);
    }

    /** The team's lineup in the round, best score first, ranked. */
    static List<Map<String, Object>> lineup(Store s, Team t, Seed.Round r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        Team.Roster roster = s.roster(t, r);
        for (int id : roster != null ? roster.lineup : Collections.<Integer>emptyList()) {
            rows.add(playerRow(s, roster, id, r));
        }
        rows.sort(Comparator.comparing(row -> -(Float) row.get("TotalScore")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("Rank", i + 1);
        }
        return rows;
    }

    static float projected(List<Map<String, Object>> lineup) {
        float total = 0;
        for (Map<String, Object> row : lineup) {
            total += (Float) row.get("TotalProjScore");
        }
        return total;
    }

    static Map<String, Object> teamScore(Store s, Team t, Seed.Round r) {
        List<Map<String, Object>> rows = lineup(s, t, r);
        return obj("lstTeamScore", rows, "TotalScore", score(s, t, r), "TotalProjScore", projected(rows));
    }

    // ---- head-to-head fixtures ----

    /** Null when the league has fixtures; else the reply that says why not. */
    static Reply fixturesMissing(Store s, League l) {
        if (l.typeId != 2 || l.ul) {
            return Reply.error(l.name + " has no head-to-head match-ups.");
        }
        if (l.modelId == 1 && !"Completed".equals(l.draftStatus)) {
            return Reply.empty("No match-ups yet", "Match-ups of " + l.name + " start once its draft is completed.", 2, "Pre Draft");
        }
        if (s.teams(l).size() < 2) {
            return Reply.empty("No match-ups yet", "Match-ups of " + l.name + " start once a second team joins.", 1, "League");
        }
        return null;
    }

    /** The round's pairs: circle method over the teams in joining order; an odd count gives a bye. */
    static List<Team[]> fixtures(Store s, League l, Seed.Round r) {
        List<Team[]> list = new ArrayList<>();
        if (fixturesMissing(s, l) != null) {
            return list;
        }
        List<Team> teams = s.teams(l);
        int m = teams.size() + teams.size() % 2;
        int[] slot = new int[m];
        for (int i = 1; i < m; i++) {
            slot[i] = 1 + (i - 1 + r.RoundNo - 1) % (m - 1);
        }
        for (int i = 0; i < m / 2; i++) {
            if (slot[i] < teams.size() && slot[m - 1 - i] < teams.size()) {
                list.add(new Team[] {teams.get(slot[i]), teams.get(slot[m - 1 - i])});
            }
        }
        return list;
    }

    static int fixtureId(League l, Seed.Round r, int index) {
        return l.id * 10000 + r.RoundNo * 100 + index + 1;
    }

    /**
     * Win, loss, tie and bonus (the round's top score) over the league's finished rounds. A round in which
     * either team of a fixture has no roster is not played.
     */
    static int[] record(Store s, League l, Team t) {
        int[] wltb = new int[4];
        if (fixturesMissing(s, l) != null) {
            return wltb;
        }
        for (Seed.Round r : rounds(s, l)) {
            if (s.now() <= r.end) {
                continue;
            }
            for (Team[] f : fixtures(s, l, r)) {
                if ((f[0] == t || f[1] == t) && s.roster(f[0], r) != null && s.roster(f[1], r) != null) {
                    float mine = score(s, t, r), other = score(s, f[0] == t ? f[1] : f[0], r);
                    wltb[mine > other ? 0 : mine < other ? 1 : 2]++;
                }
            }
            float best = 0;
            for (Team other : s.teams(l)) {
                best = Math.max(best, score(s, other, r));
            }
            wltb[3] += best > 0 && score(s, t, r) == best ? 1 : 0;
        }
        return wltb;
    }

    static Map<String, Object> fanMatch(Store s, League l, Seed.Round r, int index, Team[] f) {
        Map<String, Object> row = obj("RoundScheduleId", fixtureId(l, r, index));
        for (int i = 0; i < 2; i++) {
            User owner = s.users.get(f[i].userId);
            String k = "Team" + (i + 1);
            row.put(k + "Id", f[i].id);
            row.put(k + "Name", f[i].name);
            row.put(k + "ManagerId", owner.id);
            row.put(k + "Manager", owner.displayName);
            row.put(k + "ManagerImage", s.photoUrl(owner));
            row.put(k + "Score", score(s, f[i], r));
            row.put(k + "ProjScore", projected(lineup(s, f[i], r)));
        }
        return row;
    }

    static List<Map<String, Object>> fanMatches(Store s, League l, Seed.Round r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Team[]> fx = fixtures(s, l, r);
        for (int i = 0; i < fx.size(); i++) {
            rows.add(fanMatch(s, l, r, i, fx.get(i)));
        }
        return rows;
    }

    /** MatchUpResult (the round list around the round's MatchUpRound), or the MatchUpRound alone. */
    static Reply matchUp(Store s, League l, Seed.Round r, User u, boolean full) {
        Reply missing = fixturesMissing(s, l);
        if (missing != null) {
            return missing;
        }
        Map<String, Object> round = roundMatchUp(s, l, r, u);
        return Reply.ok(full ? obj("lstRound", roundList(s, l), "CurrentRound", r.RoundKey, "RoundMatchUp", round) : round);
    }

    /** MatchUpRound: the round's fixtures, the user's fixture id and its MatchUpInfo (else the first fixture's). */
    static Map<String, Object> roundMatchUp(Store s, League l, Seed.Round r, User u) {
        List<Team[]> fx = fixtures(s, l, r);
        Team mine = s.teamOf(l, u);
        int index = -1;
        for (int i = 0; i < fx.size(); i++) {
            index = fx.get(i)[0] == mine || fx.get(i)[1] == mine ? i : index;
        }
        return obj("RoundKey", r.RoundKey, "RoundName", r.RoundName, "lstMatch", fanMatches(s, l, r),
                "RoundScheduleId", index >= 0 ? String.valueOf(fixtureId(l, r, index)) : "",
                "MatchUpInfo", fx.isEmpty() ? null : info(s, r, fx.get(Math.max(index, 0))));
    }

    /** MatchUpInfo: both lineups, each side's top scorer and a review of the fixture. */
    static Map<String, Object> info(Store s, Seed.Round r, Team[] f) {
        List<Map<String, Object>> one = lineup(s, f[0], r), two = lineup(s, f[1], r);
        Map<String, Object> diff = null;
        if (!one.isEmpty() && !two.isEmpty()) {
            diff = obj();
            for (int i = 0; i < 2; i++) {
                Map<String, Object> top = (i == 0 ? one : two).get(0);
                String k = "Team" + (i + 1) + "Player";
                diff.put(k + "Name", top.get("PlayerName"));
                diff.put(k + "Image", top.get("PlayerImage"));
                diff.put(k + "TypeImage", top.get("PlayerTypeImage"));
                diff.put(k + "TeamName", top.get("RealTeamName"));
                diff.put(k + "Score", Store.points((Float) top.get("TotalScore")));
            }
        }
        float a = score(s, f[0], r), b = score(s, f[1], r);
        Team lead = a >= b ? f[0] : f[1], trail = a >= b ? f[1] : f[0];
        boolean over = s.now() > r.end;
        String desc = a == b ? "<b>" + f[0].name + "</b> and <b>" + f[1].name + "</b> are level" + (over ? " after " : " in ") + r.RoundName + "."
                : "<b>" + lead.name + "</b> " + (over ? "beat " : "leads ") + trail.name + " by " + Store.points(Math.abs(a - b))
                + " points in " + r.RoundName + ".";
        return obj("lstTeam1Player", one, "lstTeam2Player", two, "DiffMaker", diff,
                "Review", obj("MatchReviewHeading", "Review", "MatchReviewDesc", desc,
                        "MatchReviewTitle", f[0].name + " " + Store.points(a) + " - " + Store.points(b) + " " + f[1].name));
    }

    static Reply matchUpInfo(Store s, Request req, League l, Seed.Round r) {
        List<Team[]> fx = fixtures(s, l, r);
        for (int i = 0; i < fx.size(); i++) {
            if (fixtureId(l, r, i) == req.integer("roundscheduleid", 0)) {
                return Reply.ok(info(s, r, fx.get(i)));
            }
        }
        return Reply.error("No match-up " + req.str("roundscheduleid") + " in " + r.RoundName + " of " + l.name + ".");
    }

    // ---- standings ----

    /** The league's teams as Team rows in standing order (head to head: points, then score). */
    static List<Map<String, Object>> standings(Store s, League l, User viewer) {
        long latest = Long.MIN_VALUE;
        for (Seed.Round r : rounds(s, l)) {
            for (Seed.Match m : s.matches(r.RoundId)) {
                latest = s.isLocked(m) ? Math.max(latest, m.start) : latest;
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Team> before = s.teams(l);
        Map<Team, Float> earlier = new java.util.HashMap<>();
        for (Team t : before) {
            rows.add(teamRow(s, l, t, viewer));
            earlier.put(t, leagueScore(s, l, t, latest));
        }
        before.sort(Comparator.comparing(t -> -earlier.get(t)));
        rows.sort(Comparator.comparing((Map<String, Object> row) -> -(Integer) row.get("Points"))
                .thenComparing(row -> -(Float) row.get("TotalScore")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("Rank", i + 1);
            rows.get(i).put("PRank", before.indexOf(s.team((Integer) rows.get(i).get("TeamId"))) + 1);
        }
        return rows;
    }

    static Map<String, Object> teamRow(Store s, League l, Team t, User viewer) {
        User owner = s.users.get(t.userId);
        int[] wltb = record(s, l, t);
        String profile = String.format(s.seed.config.Images.UserProfile, owner.id);
        return obj("TeamId", t.id, "TeamName", t.name, "LeagueId", l.id, "LeagueName", l.name, "LeagueTypeId", l.typeId,
                "TournamentId", l.tournamentId, "UserId", owner.id, "UserName", owner.displayName, "UserImage", s.photoUrl(owner),
                "UserProfile", profile, "TeamManagerId", owner.id, "TeamManager", owner.displayName, "TeamManagerProfile", profile,
                "Win", wltb[0], "Loss", wltb[1], "Tie", wltb[2], "Bonus", wltb[3], "Points", 2 * wltb[0] + wltb[2] + wltb[3],
                "Record", wltb[0] + "-" + wltb[1] + "-" + wltb[2], "TotalScore", s.teamScore(t),
                "TotalScoreProj", Math.round(projected(lineup(s, t, current(s, l)))), "AllowUnJoin", canUnjoin(s, l, t, viewer));
    }

    /** The team's owner or the league's manager may take a team out until the league closes or drafts. */
    static boolean canUnjoin(Store s, League l, Team t, User u) {
        return u != null && (t.userId == u.id || l.managerId == u.id) && !s.joinClosed(l) && !"Completed".equals(l.draftStatus);
    }

    // ---- league home and unjoin ----

    static Reply home(Store s, League l, User u) {
        if (s.teamOf(l, u) == null) {
            return Reply.empty("Not in this league", "Your team is no longer in " + l.name + ".", 19, "My Fantasy");
        }
        return Reply.ok(homeInfo(s, l, u));
    }

    /** LeagueWrapper: the league, its standings and its trade log (newest first). */
    static Map<String, Object> homeInfo(Store s, League l, User u) {
        List<Map<String, Object>> pairs = new ArrayList<>(), picks = new ArrayList<>(), drops = new ArrayList<>();
        Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (Trade tr : s.trades) {
            Team team = s.team(tr.teamId);
            if (tr.leagueId != l.id || team == null) {
                continue;
            }
            counts.merge(team.id, 1, Integer::sum);
            Map<String, Object> row = obj("TradeCount", counts.get(team.id), "TradeDateDisplay", s.format("d MMM yyyy", tr.at),
                    "TeamManager", s.users.get(team.userId).displayName);
            Map<String, Object> pair = new java.util.LinkedHashMap<>(row);
            for (String side : new String[] {"Old", "New"}) {
                int id = side.equals("Old") ? tr.oldPlayerId : tr.newPlayerId;
                if (id > 0) {
                    Map<String, Object> p = tradedPlayer(s, l, id);
                    for (Map.Entry<String, Object> e : p.entrySet()) {
                        String k = e.getKey().startsWith("Player") ? e.getKey() : "Player" + e.getKey();
                        pair.put(side + k.replace("RealTeamName", "RealTeamShortName"), e.getValue());
                    }
                    Map<String, Object> single = new java.util.LinkedHashMap<>(row);
                    single.putAll(p);
                    single.put("TeamName", p.get("RealTeamName"));
                    (side.equals("Old") ? drops : picks).add(0, single);
                }
            }
            pairs.add(0, pair);
        }
        Map<String, Object> m = obj("league", Rows.league(s, l, u), "lstTeam", standings(s, l, u));
        if (l.modelId == 2) {
            m.put("lstTradePick", picks);
            m.put("lstTradeDrop", drops);
        } else {
            m.put("lstTrade", pairs);
        }
        return m;
    }

    /** A traded player: name, images, real team and his seeded points in the league's tournament. */
    static Map<String, Object> tradedPlayer(Store s, League l, int id) {
        Seed.Player p = player(s, id);
        Seed.Images img = s.seed.config.Images;
        int total = 0;
        for (Seed.Match m : s.seed.matches) {
            for (Seed.Score sc : m.TournamentId == l.tournamentId ? s.scores(m.MatchId) : Collections.<Seed.Score>emptyList()) {
                total += sc.PlayerId == id ? sc.total() : 0;
            }
        }
        return obj("PlayerId", id, "PlayerName", p.PlayerName, "PlayerTypeId", p.PlayerTypeId,
                "PlayerImage", String.format(img.Player, id), "PlayerTypeImage", img.PlayerType.get(String.valueOf(p.PlayerTypeId)),
                "PlayerProfile", String.format(img.PlayerProfile, id), "RealTeamName", s.realTeam(p.RealTeamId).ShortName,
                "TotalScore", total);
    }

    /** Removes a team (refunding its fee); -1 when it was the caller's own, else the redrawn league. */
    static Reply unjoin(Store s, Request req, League l, User u) {
        Team t = s.team(req.integer("teamid", 0));
        if (t == null || t.leagueId != l.id) {
            return Reply.error("Team " + req.str("teamid") + " is not in " + l.name + ".");
        }
        if (!canUnjoin(s, l, t, u)) {
            return Reply.error(t.name + " can no longer leave " + l.name + ".");
        }
        s.teams.remove(t.id);
        s.trades.removeIf(tr -> tr.teamId == t.id);
        s.users.get(t.userId).cash += t.paid;
        String refund = t.paid > 0 ? " " + s.money(t.paid) + " was refunded." : "";
        if (t.userId == u.id) {
            return Reply.error(-1, "You have left " + l.name + "." + refund);
        }
        return Reply.ok(homeInfo(s, l, u), t.name + " was removed from " + l.name + "." + refund);
    }

    // ---- schedules ----

    /** DraftSched: a snake order of the teams over the draft's rounds (lineup plus bench picks). */
    static Reply draftSchedule(Store s, Request req) {
        League l = s.league(req.integer("leagueid", 0));
        if (l == null || l.modelId != 1) {
            return Reply.error("League " + req.str("leagueid") + " has no draft.");
        }
        List<Team> teams = s.teams(l);
        if (teams.size() < 2) {
            return Reply.empty("No draft order yet", "The draft order of " + l.name + " is set once a second team joins.", 1, "League");
        }
        Seed.Combo c = s.seed.combos.get("1");
        List<Map<String, Object>> schedule = new ArrayList<>();
        for (int i = 0; i < c.TeamPlayers + c.BenchPlayers; i++) {
            List<String> order = new ArrayList<>();
            for (Team t : teams) {
                order.add(i % 2 == 0 ? order.size() : 0, t.name);
            }
            schedule.add(obj("Round", "Round " + (i + 1), "lstTeam", order));
        }
        Map<String, Object> row = Rows.league(s, l, null);
        return Reply.ok(obj("LeagueName", l.name, "LeagueManager", row.get("LeagueManager"), "DraftType", row.get("DraftType"),
                "DraftDate", row.get("DraftDateDisplay"), "lstSchedule", schedule));
    }

    static Map<String, Object> roundInfo(Store s, League l, Seed.Round r) {
        return obj("RoundId", r.RoundId, "RoundKey", r.RoundKey, "RoundName", r.RoundName, "RoundDesc", r.RoundDesc,
                "StartDate", s.dateTime(r.start), "EndDate", s.dateTime(r.end), "CloseDate", s.dateTime(r.close),
                "IsClosed", s.isClosed(r), "lstMatch", Rows.matches(s, s.matches(r.RoundId)), "lstFanMatch", fanMatches(s, l, r));
    }

    // ---- round-league and unlimited standings, score history ----

    /** Null when some team of the league has a lineup for the round; else the -10 that says so. */
    static Reply nobodyPicked(Store s, League l, Seed.Round r) {
        for (Team t : s.teams(l)) {
            if (s.roster(t, r) != null) {
                return null;
            }
        }
        return Reply.empty("No teams yet", "Standings of " + l.name + " start once a team is picked.", 3, "Team");
    }

    /** MyTeam (the caller's row) and lstOth (everybody else) in standing order. */
    static Map<String, Object> curStanding(Store s, League l, User u) {
        Team mine = s.teamOf(l, u);
        Map<String, Object> my = null;
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> row : standings(s, l, u)) {
            if (mine != null && row.get("TeamId").equals(mine.id)) {
                my = row;
            } else {
                others.add(row);
            }
        }
        return obj("MyTeam", my, "lstOth", others);
    }

    static Reply roundLeagueMatchUp(Store s, League l, Seed.Round r, User u) {
        if (l.typeId != 3) {
            return Reply.error(l.name + " is not a round league.");
        }
        Reply none = nobodyPicked(s, l, r);
        if (none != null) {
            return none;
        }
        Team mine = s.teamOf(l, u), shown = mine != null ? mine : s.teams(l).get(0);
        return Reply.ok(obj("CurStanding", curStanding(s, l, u), "lstTeam", standings(s, l, u), "TeamId", shown.id,
                "lstPlayer", lineup(s, shown, r), "lstRound", roundList(s, l), "CurrentRound", r.RoundKey));
    }

    static Reply teamPlayers(Store s, Request req, League l, Seed.Round r) {
        Team t = s.team(req.integer("teamid", 0));
        if (t == null || t.leagueId != l.id) {
            return Reply.error("Team " + req.str("teamid") + " is not in " + l.name + ".");
        }
        return Reply.ok(lineup(s, t, r));
    }

    static Reply unlimitedMatchUp(Store s, League l, User u) {
        if (!l.ul) {
            return Reply.error(l.name + " is not an unlimited league.");
        }
        Reply none = nobodyPicked(s, l, current(s, l));
        return none != null ? none : Reply.ok(curStanding(s, l, u));
    }

    static Reply scoreHistory(Store s, League l, Seed.Round r, User u) {
        Team mine = s.teamOf(l, u);
        if (mine == null) {
            return Reply.error("You have no team in " + l.name + ".");
        }
        if (s.roster(mine, r) == null) {
            return l.modelId == 1 && !"Completed".equals(l.draftStatus)
                    ? Reply.empty("No scores yet", "Scores of " + l.name + " start after its draft.", 2, "Pre Draft")
                    : Reply.empty("No scores yet", "Pick your team of " + l.name + " to start scoring.", 3, "Team");
        }
        List<Map<String, Object>> teams = new ArrayList<>();
        for (Team t : s.teams(l)) {
            teams.add(obj("TeamId", t.id, "TeamName", t.name));
        }
        return Reply.ok(obj("lstTeam", teams, "lstRound", roundList(s, l), "CurrentTeamId", mine.id,
                "CurrentRound", r.RoundKey, "TeamScoreInfo", teamScore(s, mine, r)));
    }

    /** TeamScore of teamid (the caller's team for 0) in the round. */
    static Reply teamScoreByRound(Store s, Request req, League l, Seed.Round r, User u) {
        Team t = req.integer("teamid", 0) == 0 ? s.teamOf(l, u) : s.team(req.integer("teamid", 0));
        if (t == null || t.leagueId != l.id) {
            return Reply.error("Team " + req.str("teamid") + " is not in " + l.name + ".");
        }
        return Reply.ok(teamScore(s, t, r));
    }
}

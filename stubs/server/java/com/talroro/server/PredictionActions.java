// Part of the stand-in for the game's web service (stubs/server): prediction picks, their points and leaderboards.
package com.talroro.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.talroro.server.Rows.obj;

/**
 * API.md 3.7 (registered by TournamentActions): picks are kept per league, user and match
 * (Store.picks) and scored against the seeded results by the seed's predScoring: WP for the winner
 * (or a tie), MP for the margin, BP for the Super Over winner and for a pick made a day ahead.
 */
public class PredictionActions {

    static void register(Map<String, Action> actions, Store store) {
        actions.put("predleaguemypicks", req -> myPicks(store, req, false));
        actions.put("predleaguemypicksbyround", req -> myPicks(store, req, true));
        actions.put("submitpredleaguemypicks", req -> submit(store, req));
        actions.put("predleaguelbinfo", req -> leaderboard(store, req));
        actions.put("predleaguerules", req -> rules(store, req));
    }

    /** The prediction league of leagueid (leagueid 0: the tournament's own) in tournamentid, or null. */
    static League league(Store s, Request req) {
        Seed.Tournament t = s.tournament(req.integer("tournamentid", 0));
        int id = req.integer("leagueid", 0);
        League l = id == 0 && t != null ? s.predictionLeague(t.TournamentId) : s.league(id);
        return l != null && t != null && l.modelId == 3 && l.tournamentId == t.TournamentId ? l : null;
    }

    static Reply noLeague(Request req) {
        return Reply.error("League " + req.str("leagueid") + " is not a prediction league of tournament " + req.str("tournamentid") + ".");
    }

    static int margin(int picked, int actual, int within, Seed.PredScoring sc) {
        if (picked <= 0 || actual <= 0) {
            return 0;
        }
        return picked == actual ? sc.ExactMargin : Math.abs(picked - actual) <= within ? sc.Margin : 0;
    }

    /** WP, MP and BP of a pick once the match has a result (zeros before, and for Pick Later). */
    static int[] points(Store s, Pick p, Seed.Match m) {
        int[] r = new int[3];
        Seed.Result res = m.Result;
        Seed.PredScoring sc = s.seed.predScoring;
        if (p == null || res == null || p.later) {
            return r;
        }
        boolean winner = res.Winner == 1 ? p.team1 : p.team2;
        if (res.Tie) {
            r[0] = p.tie ? sc.Tie : 0;
        } else if (winner) {
            r[0] = sc.Win;
            r[1] = margin(p.runs, res.ByRuns, sc.MarginRuns, sc) + margin(p.wickets, res.ByWickets, sc.MarginWickets, sc);
        }
        r[2] = (res.SuperOver && p.superOver && winner ? sc.SuperOver : 0) + (m.start - p.submittedAt >= Store.DAY ? sc.Early : 0);
        return r;
    }

    static String describe(Store s, Pick p, Seed.Match m) {
        if (p == null) {
            return "No pick";
        }
        if (p.later || p.tie) {
            return p.later ? "Pick later" : "Tie";
        }
        return s.realTeam(p.team1 ? m.Team1Id : m.Team2Id).Name + (p.runs > 0 ? " by " + p.runs + " runs" : "")
                + (p.wickets > 0 ? " by " + p.wickets + " wickets" : "") + (p.superOver ? " (Super Over)" : "");
    }

    /** Match: the fixture with the user's pick (UP_*), its points and how all members picked. */
    static Map<String, Object> matchRow(Store s, League l, User u, Seed.Match m) {
        Map<String, Object> row = Rows.match(s, m);
        Pick p = s.pick(l, u, m);
        int[] pts = points(s, p, m);
        int[] picked = new int[3];
        int all = 0;
        for (Pick q : s.picks.values()) {
            if (q.leagueId == l.id && q.matchId == m.MatchId && !q.later) {
                all++;
                picked[q.team1 ? 0 : q.team2 ? 1 : 2]++;
            }
        }
        row.put("YourPick", describe(s, p, m));
        row.put("WP", (float) pts[0]);
        row.put("MP", (float) pts[1]);
        row.put("BP", (float) pts[2]);
        row.put("Total", (float) (pts[0] + pts[1] + pts[2]));
        row.put("UP_PickLater", p != null && p.later);
        row.put("UP_IsTie", p != null && p.tie);
        row.put("UP_WinTeam1", p != null && p.team1);
        row.put("UP_WinTeam2", p != null && p.team2);
        row.put("UP_WinBySuperOver", p != null && p.superOver);
        row.put("UP_WinByRuns", p != null ? p.runs : 0);
        row.put("UP_WinByWicket", p != null ? p.wickets : 0);
        row.put("Pred_Team1_Per", all == 0 ? 0 : Math.round(picked[0] * 100f / all));
        row.put("Pred_Team2_Per", all == 0 ? 0 : Math.round(picked[1] * 100f / all));
        row.put("Pred_Tie_Per", all == 0 ? 0 : Math.round(picked[2] * 100f / all));
        row.put("MatchSubmitDateDisplay", p != null ? "Submitted " + s.dateTime(p.submittedAt) : "Submit by " + s.dateTime(m.start));
        return row;
    }

    /** RoundInfo of a prediction round for the user: the match rows, correct picks and points. */
    static Map<String, Object> roundInfo(Store s, League l, User u, Seed.Round r) {
        List<Map<String, Object>> matches = new ArrayList<>();
        int correct = 0;
        float total = 0;
        for (Seed.Match m : s.matches(r.RoundId)) {
            Map<String, Object> row = matchRow(s, l, u, m);
            correct += (Float) row.get("WP") > 0 ? 1 : 0;
            total += (Float) row.get("Total");
            matches.add(row);
        }
        return obj("RoundId", r.RoundId, "RoundKey", r.RoundKey, "RoundName", r.RoundName, "RoundDesc", r.RoundDesc,
                "StartDate", s.dateTime(r.start), "EndDate", s.dateTime(r.end), "CloseDate", s.dateTime(r.close),
                "IsClosed", s.isClosed(r), "CorrectPicks", correct, "TotalPoints", total, "lstMatch", matches);
    }

    /** WP, MP, BP, total, correct and wrong picks of a member over the tournament. */
    static int[] totals(Store s, League l, User u) {
        int[] t = new int[6];
        for (Seed.Match m : s.seed.matches) {
            Pick p = m.TournamentId == l.tournamentId ? s.pick(l, u, m) : null;
            int[] pts = points(s, p, m);
            for (int i = 0; i < 3; i++) {
                t[i] += pts[i];
                t[3] += pts[i];
            }
            boolean decided = p != null && m.Result != null && !p.later;
            t[4] += decided && pts[0] > 0 ? 1 : 0;
            t[5] += decided && pts[0] == 0 ? 1 : 0;
        }
        return t;
    }

    static Reply myPicks(Store s, Request req, boolean byRound) {
        League l = league(s, req);
        User u = s.user(req.str("userid"));
        if (l == null || u == null) {
            return l == null ? noLeague(req) : TournamentActions.unknownUser();
        }
        if (s.teamOf(l, u) == null) {
            return Reply.empty(l.name, "Join " + l.name + " to make your picks.", 18, "Join / Create League");
        }
        Seed.Round r = byRound ? s.roundByKey(req.str("roundkey")) : s.currentRound(l.tournamentId);
        if (r == null || r.TournamentId != l.tournamentId) {
            return Reply.error("Round " + req.str("roundkey") + " is not a round of " + s.tournament(l.tournamentId).TournamentName + ".");
        }
        if (byRound) {
            return Reply.ok(roundInfo(s, l, u, r));
        }
        int[] t = totals(s, l, u);
        Map<String, Object> league = Rows.league(s, l, u);
        league.put("WP", (float) t[0]);
        league.put("MP", (float) t[1]);
        league.put("BP", (float) t[2]);
        league.put("Total", (float) t[3]);
        List<Map<String, Object>> rounds = new ArrayList<>();
        for (Seed.Round rr : s.rounds(l.tournamentId)) {
            rounds.add(obj("RoundKey", rr.RoundKey, "RoundName", rr.RoundName));
        }
        Seed.PredScoring sc = s.seed.predScoring;
        return Reply.ok(obj("League", league, "CurrentRound", r.RoundKey, "lstRound", rounds, "RoundInfo", roundInfo(s, l, u, r),
                "Runs_Min", sc.Runs_Min, "Runs_Max", sc.Runs_Max, "Wickets_Min", sc.Wickets_Min, "Wickets_Max", sc.Wickets_Max));
    }

    /** Stores one match's pick: exactly one of a team, a tie or Pick Later; a margin in runs or wickets. */
    static Reply submit(Store s, Request req) {
        League l = league(s, req);
        User u = s.user(req.str("userid"));
        if (l == null || u == null) {
            return l == null ? noLeague(req) : TournamentActions.unknownUser();
        }
        Seed.Match m = s.match(req.integer("MatchId", 0));
        Seed.Round r = m == null ? null : s.round(m.RoundId);
        if (s.teamOf(l, u) == null) {
            return Reply.error("Join " + l.name + " before making picks.");
        }
        if (m == null || m.TournamentId != l.tournamentId || (req.str("roundkey") != null && !r.RoundKey.equals(req.str("roundkey")))) {
            return Reply.error("Match " + req.str("MatchId") + " is not in this round of " + l.name + ".");
        }
        String name = TournamentActions.matchName(s, m);
        if (s.isLocked(m)) {
            return Reply.error("Picks for " + name + " closed at " + s.dateTime(m.start) + ".");
        }
        Seed.PredScoring sc = s.seed.predScoring;
        Seed.Prediction pred = s.tournament(l.tournamentId).Pred;
        Pick p = new Pick();
        p.later = req.bool("IsPickLater");
        p.tie = req.bool("IsPickTie");
        p.team1 = req.bool("IsPickTeam1");
        p.team2 = req.bool("IsPickTeam2");
        p.superOver = req.bool("IsPickSuperOver");
        p.runs = req.integer("runs", 0);
        p.wickets = req.integer("wickets", 0);
        if ((p.later ? 1 : 0) + (p.tie ? 1 : 0) + (p.team1 ? 1 : 0) + (p.team2 ? 1 : 0) != 1) {
            return Reply.error("Pick a team, a tie or Pick Later for " + name + ".");
        }
        if (p.runs > 0 && p.wickets > 0) {
            return Reply.error("Pick a winning margin in runs or in wickets, not both.");
        }
        if (p.runs < sc.Runs_Min || p.runs > sc.Runs_Max || p.wickets < sc.Wickets_Min || p.wickets > sc.Wickets_Max
                || (p.tie && !pred.AllowTie) || (p.superOver && !pred.AllowSuperOver)) {
            return Reply.error("That pick is not allowed for " + name + ".");
        }
        if (!p.team1 && !p.team2) {
            p.runs = 0;
            p.wickets = 0;
            p.superOver = false;
        }
        p.leagueId = l.id;
        p.userId = u.id;
        p.matchId = m.MatchId;
        p.submittedAt = s.now();
        s.putPick(p);
        return Reply.ok(roundInfo(s, l, u, r), "Your pick for " + name + " is saved.");
    }

    /** LBRows of the members: by win points ("correct-wrong") or by prediction points, with the league's prizes; PRank is the rank by prediction points. */
    static List<Map<String, Object>> board(Store s, League l, boolean byWins) {
        List<Team> members = s.teams(l);
        Map<Team, int[]> tot = new java.util.LinkedHashMap<>();
        for (Team t : members) {
            tot.put(t, totals(s, l, s.users.get(t.userId)));
        }
        int first = byWins ? 0 : 3, second = byWins ? 3 : 0;
        List<Team> byPoints = new ArrayList<>(members);
        byPoints.sort((a, b) -> tot.get(b)[3] != tot.get(a)[3] ? tot.get(b)[3] - tot.get(a)[3] : tot.get(b)[0] - tot.get(a)[0]);
        members.sort((a, b) -> tot.get(b)[first] != tot.get(a)[first] ? tot.get(b)[first] - tot.get(a)[first]
                : tot.get(b)[second] - tot.get(a)[second]);
        Seed.Prediction pred = s.tournament(l.tournamentId).Pred;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            Team t = members.get(i);
            User u = s.users.get(t.userId);
            int[] x = tot.get(t);
            String prize = "";
            for (Seed.Prize p : byWins ? pred.lstWinPrize : pred.lstPointsPrize) {
                prize = String.valueOf(i + 1).equals(p.PrizeNo) ? p.Prize : prize;
            }
            boolean picked = x[4] + x[5] > 0;
            rows.add(obj("Rank", i + 1, "PRank", byPoints.indexOf(t) + 1, "UserName", u.displayName, "LeagueName", l.name,
                    "UserImage", s.photoUrl(u), "UserProfile", String.format(s.seed.config.Images.UserProfile, u.id),
                    "TotalScore", byWins ? x[4] + "-" + x[5] : String.valueOf(x[3]), "Prize", prize,
                    "IsNotQualified", !picked, "NotQualifiedMessage", picked ? null : u.displayName + " has no decided pick yet."));
        }
        return rows;
    }

    static Reply leaderboard(Store s, Request req) {
        League l = league(s, req);
        if (l == null) {
            return noLeague(req);
        }
        List<Map<String, Object>> points = board(s, l, false);
        for (Map<String, Object> row : points) {
            if (!(Boolean) row.get("IsNotQualified")) {
                return Reply.ok(obj("lstLBWin", board(s, l, true), "lstLBPoints", points, "lstLB", points));
            }
        }
        return Reply.empty(l.name, "The leaderboard starts with the first result of a match you picked.", 14, "Picks & Result");
    }

    static Reply rules(Store s, Request req) {
        return league(s, req) == null ? noLeague(req) : Reply.ok(s.seed.predRules);
    }
}

// Part of the stand-in for the game's web service (stubs/server): tournament pages, fantasy scoring and live scores.
package com.talroro.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.talroro.server.Rows.obj;

/**
 * API.md 3.8 and the tournament screens: a league's Tournament tab (schedule, leaderboards, fantasy
 * scoring), the tournament browser's lists, home and leader boards, and live scores. Scores are
 * sums of the seed's player points (Store.points); the prediction actions are in PredictionActions.
 */
public class TournamentActions {

    public static void register(Map<String, Action> actions, Store store) {
        actions.put("leaguetournamentinfo", req -> leagueTournamentInfo(store, req));
        actions.put("tournamentscheduleinfo", req -> scheduleInfo(store, req));
        actions.put("drafttournaments", req -> tournaments(store, req, 1));
        actions.put("salcaptournaments", req -> tournaments(store, req, 2));
        actions.put("predtournaments", req -> tournaments(store, req, 3));
        actions.put("tournamenthomeinfo", req -> homeInfo(store, req));
        actions.put("predtournamenthomeinfo", req -> homeInfo(store, req));
        actions.put("tournamentleaderboardinfo", req -> leagueBoard(store, req));
        actions.put("draftleaderboardbytype", req -> roundBoard(store, req));
        actions.put("draftleaderboardinfo", req -> modelBoard(store, req, 1));
        actions.put("salcapleaderboardinfo", req -> modelBoard(store, req, 2));
        actions.put("fantasyscoreinfo", req -> fantasyScoring(store, req));
        actions.put("matchfantasyscore", req -> matchFantasyScore(store, req));
        actions.put("livescoreinfo", req -> liveScore(store, req));
        PredictionActions.register(actions, store);
    }

    static Reply unknownUser() {
        return Reply.error("Unknown user. Please sign in again.");
    }

    static Reply noTournament(Request req) {
        return Reply.error("Tournament " + req.str("tournamentid") + " was not found.");
    }

    /** The league of leagueid when it is a draft or salary-cap league of the request's tournament (if sent). */
    static League fantasyLeague(Store s, Request req) {
        League l = s.league(req.integer("leagueid", 0));
        boolean sameTournament = l != null && (req.str("tournamentid") == null || req.integer("tournamentid", 0) == l.tournamentId);
        return sameTournament && l.modelId != 3 ? l : null;
    }

    static Reply noLeague(Request req) {
        return Reply.error("League " + req.str("leagueid") + " has no tournament page here.");
    }

    static String matchName(Store s, Seed.Match m) {
        return s.realTeam(m.Team1Id).ShortName + " vs " + s.realTeam(m.Team2Id).ShortName;
    }

    static Seed.Player player(Store s, int id) {
        for (Seed.Player p : s.seed.players) {
            if (p.PlayerId == id) {
                return p;
            }
        }
        return null;
    }

    // ---- schedule ----

    /** SchedInfo: every match of the tournament by round. */
    static Map<String, Object> schedule(Store s, Seed.Tournament t) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Round r : s.rounds(t.TournamentId)) {
            for (Seed.Match m : s.matches(r.RoundId)) {
                rows.add(obj("RoundNo", r.RoundNo, "MatchDate", s.dateTime(m.start), "MatchName", matchName(s, m),
                        "Location", m.Location));
            }
        }
        return obj("TimeZone", s.seed.config.TimeZone, "lstSchedule", rows);
    }

    static Reply scheduleInfo(Store s, Request req) {
        Seed.Tournament t = s.tournament(req.integer("tournamentid", 0));
        if (t == null) {
            return noTournament(req);
        }
        int model = req.integer("leaguemodelid", 0);
        Seed.GameMode mode = s.mode(t, model);
        if (model == 3 ? !t.Pred.Enabled : mode == null || !mode.Enabled) {
            return Reply.error(t.TournamentName + " has no " + s.seed.config.LeagueModels.get(String.valueOf(model)) + " leagues.");
        }
        return Reply.ok(schedule(s, t));
    }

    static Reply homeInfo(Store s, Request req) {
        Seed.Tournament t = s.tournament(req.integer("tournamentid", 0));
        if (t == null) {
            return noTournament(req);
        }
        return Reply.ok(home(s, t, "predtournamenthomeinfo".equals(req.action())));
    }

    /**
     * PreDraft (the tournament browser's home): schedule, prizes and, for prediction, the rules; the
     * tournament's players by rank, read-only, with the first one's stats.
     */
    static Map<String, Object> home(Store s, Seed.Tournament t, boolean pred) {
        Map<String, Object> home = schedule(s, t);
        home.put("PrizeInfo", pred ? obj("lstWinPrize", t.Pred.lstWinPrize, "lstPointsPrize", t.Pred.lstPointsPrize)
                : obj("lstWinPrize", t.PrizesH2H, "lstPointsPrize", t.PrizesTPB));
        home.put("RuleInfo", pred ? s.seed.predRules : null);
        TeamRows.Ctx c = new TeamRows.Ctx(s, t);
        List<Seed.Player> players = c.players();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Player p : players) {
            rows.add(TeamRows.player(c, p, null));
        }
        home.put("AllowEdit", false);
        home.put("lstPlayer", rows);
        home.put("PlayerId", players.get(0).PlayerId);
        home.put("INoteURL", t.INoteURL);
        home.put("PlayerStat", TeamActions.stat(s, t, players.get(0)));
        return home;
    }

    /** The league a browser page reads: the user's own of that model in the tournament, else its first. */
    static League browserLeague(Store s, Seed.Tournament t, int model, User u) {
        League first = null;
        for (League l : s.leagues.values()) {
            if (l.tournamentId == t.TournamentId && l.modelId == model) {
                if (s.teamOf(l, u) != null) {
                    return l;
                }
                first = first != null ? first : l;
            }
        }
        return first;
    }

    /** TournamentInfo of the tournament browser (drafttournaments, salcaptournaments, predtournaments). */
    static Reply tournaments(Store s, Request req, int model) {
        User u = s.user(req.str("userid"));
        if (u == null) {
            return unknownUser();
        }
        List<Seed.Tournament> list = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Tournament t : LeagueActions.offering(s, model)) {
            League l = browserLeague(s, t, model, u);
            if (l != null) {
                list.add(t);
                Map<String, Object> row = Rows.tournament(s, t);
                row.put("League", Rows.league(s, l, u));
                rows.add(row);
            }
        }
        if (list.isEmpty()) {
            return Reply.error("No tournament offers " + s.seed.config.LeagueModels.get(String.valueOf(model)) + " leagues.");
        }
        Seed.Tournament t = LeagueActions.pick(s, list, 0);
        return Reply.ok(obj("TournamentId", t.TournamentId, "lstTournament", rows, "TournamentHomeInfo", home(s, t, model == 3)));
    }

    // ---- leaderboards ----

    /** The seeded points of the team's lineup in one round's matches. */
    static float roundScore(Store s, Team t, Seed.Round r) {
        Team.Roster roster = s.roster(t, r);
        float total = 0;
        for (Seed.Match m : s.matches(r.RoundId)) {
            for (Seed.Score sc : s.scores(m.MatchId)) {
                total += s.points(roster, sc);
            }
        }
        return total;
    }

    static List<Team> byScore(Map<Team, Float> score) {
        List<Team> list = new ArrayList<>(score.keySet());
        list.sort((a, b) -> Float.compare(score.get(b), score.get(a)));
        return list;
    }

    /** The prize of a rank in the league: its paid config's, the unlimited league's, or the tournament's free prizes. */
    static String prize(Store s, League l, int rank) {
        Seed.PLConfig c = s.plConfig(l.plConfigId);
        Seed.Tournament t = s.tournament(l.tournamentId);
        List<Seed.Prize> prizes = c != null ? c.Prizes : l.ul ? t.SalCap.ULPrizes : l.typeId == 2 ? t.PrizesH2H : t.PrizesTPB;
        for (Seed.Prize p : prizes) {
            if (String.valueOf(rank).equals(p.PrizeNo)) {
                return p.Prize;
            }
        }
        return "";
    }

    /** LBRows ranked by score; PRank is the rank by the scores before; prizes only on a league's own board. */
    static List<Map<String, Object>> rows(Store s, Map<Team, Float> score, Map<Team, Float> before, boolean leagueBoard) {
        List<Team> order = byScore(score), earlier = byScore(before);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            Team t = order.get(i);
            User u = s.users.get(t.userId);
            League l = s.league(t.leagueId);
            boolean qualified = !t.rosters.isEmpty();
            list.add(obj("Rank", i + 1, "PRank", earlier.indexOf(t) + 1, "UserName", u.displayName, "TeamName", t.name,
                    "LeagueName", l.name, "UserImage", s.photoUrl(u), "UserProfile", String.format(s.seed.config.Images.UserProfile, u.id),
                    "TotalScore", Store.points(score.get(t)), "Prize", leagueBoard ? prize(s, l, i + 1) : "",
                    "IsNotQualified", !qualified,
                    "NotQualifiedMessage", qualified ? null : t.name + " has not picked its players yet, so it does not qualify."));
        }
        return list;
    }

    /** LBList of teams: totals, ranked against the totals before the current round; H2H leagues get their rounds. */
    static Map<String, Object> board(Store s, List<Team> teams, int tournamentId, boolean leagueBoard, boolean h2h) {
        Seed.Round cur = s.currentRound(tournamentId);
        Map<Team, Float> score = new LinkedHashMap<>(), before = new LinkedHashMap<>();
        for (Team t : teams) {
            float total = s.teamScore(t);
            score.put(t, total);
            League l = s.league(t.leagueId);
            before.put(t, l.roundId > 0 && l.roundId != cur.RoundId ? total : total - roundScore(s, t, cur));
        }
        List<Map<String, Object>> rounds = new ArrayList<>();
        for (Seed.Round r : s.rounds(tournamentId)) {
            rounds.add(Rows.roundSchedule(s, r, s.matches(r.RoundId)));
        }
        return obj("lstLB", rows(s, score, before, leagueBoard), "lstH2HRound", h2h ? rounds : null, "RoundNo", cur.RoundNo);
    }

    static Map<String, Object> leagueBoardInfo(Store s, League l) {
        return board(s, s.teams(l), l.tournamentId, true, l.typeId == 2);
    }

    static Reply leagueTournamentInfo(Store s, Request req) {
        if (s.user(req.str("userid")) == null) {
            return unknownUser();
        }
        League l = fantasyLeague(s, req);
        if (l == null) {
            return noLeague(req);
        }
        Seed.Tournament t = s.tournament(l.tournamentId);
        boolean started = s.isClosed(s.rounds(t.TournamentId).get(0));
        return Reply.ok(obj("LeagueModelId", l.modelId, "LeagueTypeId", l.typeId, "TabId", 0, "ShowLB", started,
                "ScheduleInfo", schedule(s, t), "LeaderBoardInfo", started ? leagueBoardInfo(s, l) : null));
    }

    static Reply leagueBoard(Store s, Request req) {
        if (s.user(req.str("userid")) == null) {
            return unknownUser();
        }
        League pred = s.league(req.integer("leagueid", 0));
        if (pred != null && pred.modelId == 3) {
            return PredictionActions.leaderboard(s, req);
        }
        League l = fantasyLeague(s, req);
        return l == null ? noLeague(req) : Reply.ok(leagueBoardInfo(s, l));
    }

    /** The league's board for one round (roundno): each team's points in that round's matches. */
    static Reply roundBoard(Store s, Request req) {
        if (s.user(req.str("userid")) == null) {
            return unknownUser();
        }
        League l = fantasyLeague(s, req);
        if (l == null || (req.str("leaguetypeid") != null && req.integer("leaguetypeid", 0) != l.typeId)) {
            return noLeague(req);
        }
        Seed.Round round = null;
        for (Seed.Round r : s.rounds(l.tournamentId)) {
            round = r.RoundNo == req.integer("roundno", 0) ? r : round;
        }
        if (round == null) {
            return Reply.error("Round " + req.str("roundno") + " is not a round of " + s.tournament(l.tournamentId).TournamentName + ".");
        }
        Map<Team, Float> score = new LinkedHashMap<>();
        for (Team t : s.teams(l)) {
            score.put(t, l.roundId > 0 && l.roundId != round.RoundId ? 0 : roundScore(s, t, round));
        }
        return Reply.ok(rows(s, score, score, true));
    }

    /** The tournament's board of every draft (1) or salary-cap (2) team; a draft board carries the rounds its head-to-head leagues page by. */
    static Reply modelBoard(Store s, Request req, int model) {
        if (s.user(req.str("userid")) == null) {
            return unknownUser();
        }
        Seed.Tournament t = s.tournament(req.integer("tournamentid", 0));
        if (t == null) {
            return noTournament(req);
        }
        List<Team> teams = new ArrayList<>();
        for (League l : s.leagues.values()) {
            if (l.tournamentId == t.TournamentId && l.modelId == model) {
                teams.addAll(s.teams(l));
            }
        }
        return Reply.ok(board(s, teams, t.TournamentId, false, model == 1));
    }

    // ---- fantasy scoring ----

    /** One team's players with the points they made in one innings: batting and bonus in their own, the rest in the other. */
    static List<Map<String, Object>> inningsScores(Store s, Seed.Match m, int realTeamId, int inning) {
        Seed.Images img = s.seed.config.Images;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Score sc : s.scores(m.MatchId)) {
            Seed.Player p = player(s, sc.PlayerId);
            if (p.RealTeamId != realTeamId) {
                continue;
            }
            boolean batting = sc.Inning == inning;
            int bat = batting ? sc.Batting : 0, bonus = batting ? sc.Bonus : 0;
            int bowl = batting ? 0 : sc.Bowling, field = batting ? 0 : sc.Fielding;
            list.add(obj("PlayerId", p.PlayerId, "PlayerName", p.PlayerName, "PlayerTypeId", p.PlayerTypeId,
                    "PlayerTypeImage", img.PlayerType.get(String.valueOf(p.PlayerTypeId)),
                    "PlayerProfile", String.format(img.PlayerProfile, p.PlayerId), "RealTeamName", s.realTeam(realTeamId).Name,
                    "BattingScore", bat, "BowlingScore", bowl, "FieldingScore", field, "BonousScore", bonus,
                    "TotalScore", (float) (bat + bowl + field + bonus)));
        }
        list.sort((a, b) -> Float.compare((Float) b.get("TotalScore"), (Float) a.get("TotalScore")));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("Rank", i + 1);
        }
        return list;
    }

    /** MatchFantasy: both teams' players by innings. */
    static Map<String, Object> matchFantasy(Store s, Seed.Match m) {
        Map<String, Object> r = obj("Team1Name", s.realTeam(m.Team1Id).Name, "Team2Name", s.realTeam(m.Team2Id).Name);
        int[] teams = {m.Team1Id, m.Team2Id};
        for (int team = 1; team <= 2; team++) {
            for (int inning = 1; inning <= 2; inning++) {
                r.put("lstTeam" + team + "ScoreInning" + inning, inningsScores(s, m, teams[team - 1], inning));
            }
        }
        return r;
    }

    static Reply fantasyScoring(Store s, Request req) {
        if (s.user(req.str("userid")) == null) {
            return unknownUser();
        }
        Seed.Tournament t = s.tournament(req.integer("tournamentid", 0));
        if (t == null) {
            return noTournament(req);
        }
        List<Seed.Match> started = new ArrayList<>();
        for (Seed.Round r : s.rounds(t.TournamentId)) {
            for (Seed.Match m : s.matches(r.RoundId)) {
                if (!s.scores(m.MatchId).isEmpty()) {
                    started.add(m);
                }
            }
        }
        if (started.isEmpty()) {
            return Reply.error("No match of " + t.TournamentName + " has started yet.");
        }
        Seed.Match latest = started.get(started.size() - 1);
        return Reply.ok(obj("MatchId", latest.MatchId, "lstMatch", Rows.matches(s, started), "MatchScoreInfo", matchFantasy(s, latest)));
    }

    static Reply matchFantasyScore(Store s, Request req) {
        if (s.user(req.str("userid")) == null) {
            return unknownUser();
        }
        Seed.Match m = s.match(req.integer("MatchId", 0));
        if (m == null) {
            return Reply.error("Match " + req.str("MatchId") + " was not found.");
        }
        if (s.scores(m.MatchId).isEmpty()) {
            return Reply.error(matchName(s, m) + " has not started yet.");
        }
        return Reply.ok(matchFantasy(s, m));
    }

    // ---- live scores ----

    /** LiveScore: the match in progress (else the latest finished) with its first innings, and the matches to come. */
    static Reply liveScore(Store s, Request req) {
        if (s.user(req.str("userid")) == null) {
            return unknownUser();
        }
        Seed.Match live = null, last = null;
        List<Seed.Match> coming = new ArrayList<>();
        for (Seed.Match m : s.seed.matches) {
            if (!s.isLocked(m)) {
                coming.add(m);
            } else if (!s.scores(m.MatchId).isEmpty() && m.Result == null) {
                live = m;
            } else if (!s.scores(m.MatchId).isEmpty() && (last == null || m.start > last.start)) {
                last = m;
            }
        }
        live = live != null ? live : last;
        if (live == null) {
            return Reply.error("No match has started yet.");
        }
        coming.sort((a, b) -> Long.compare(a.start, b.start));
        coming.add(0, live);
        List<Map<String, Object>> batsmen = new ArrayList<>(), bowlers = new ArrayList<>();
        int runs = 0;
        for (Seed.Score sc : s.scores(live.MatchId)) {
            String name = player(s, sc.PlayerId).PlayerName;
            if (sc.Inning == 1 && sc.Balls > 0) {
                runs += sc.Runs;
                batsmen.add(obj("PlayerName", name, "Runs", sc.Runs, "Balls", sc.Balls, "Fours", sc.Fours, "Sixes", sc.Sixes,
                        "SR", sc.Runs * 100f / sc.Balls));
            } else if (sc.Inning == 2 && sc.Overs > 0) {
                bowlers.add(obj("PlayerName", name, "Overs", sc.Overs, "Maiden", sc.Maiden, "Runs", sc.RunsGiven,
                        "Wicket", sc.Wicket, "ER", sc.RunsGiven / sc.Overs));
            }
        }
        Map<String, Object> info = obj("IsCompleted", live.Result != null, "MatchStatus", live.Result != null ? live.Result.Text : "In progress",
                "Team1Name", s.realTeam(live.Team1Id).Name, "Team2Name", s.realTeam(live.Team2Id).Name,
                "Team1TotalScore", String.valueOf(runs), "lstBatsman", batsmen, "lstBowler", bowlers);
        return Reply.ok(obj("LSMatchId", live.LSMatchId, "lstMatch", Rows.matches(s, coming), "MatchScoreInfo", info));
    }
}

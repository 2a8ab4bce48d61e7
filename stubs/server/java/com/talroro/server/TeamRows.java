// Part of the stand-in for the game's web service (stubs/server): the team screens' shapes (TeamActions).
package com.talroro.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.talroro.server.Rows.obj;

/**
 * Player, team, combination and round (MyTeam) shapes of API.md section 2, built from the seed's
 * players and points and the teams' rosters. A Ctx is what one request works on.
 */
class TeamRows {
    static final String[] ROLE = {"Any", "Batsman", "Bowler", "All Rounder", "Wicket Keeper"};

    /** A refused request: its reply. */
    static class Refused extends Exception {
        final Reply reply;

        Refused(Reply reply) {
            super(reply.Message);
            this.reply = reply;
        }

        Refused(String message) {
            this(Reply.error(message));
        }
    }

    /** The user, league, tournament and team of a request, with the points it needs cached. */
    static class Ctx {
        final Store s;
        final User u;
        final League l;
        final Team t;
        final Seed.Tournament tour;
        private Map<Integer, Float> season;
        private final Map<Integer, Map<Integer, Float>> byRound = new HashMap<>();
        private Map<Integer, Integer> ranks;

        /** userid, leagueid and teamid (else the user's team in the league) must name the caller's team. */
        Ctx(Store s, Request req) throws Refused {
            this.s = s;
            u = s.user(req.str("userid"));
            if (u == null) {
                throw new Refused("Unknown user. Please sign in again.");
            }
            l = s.league(req.integer("leagueid", 0));
            if (l == null || l.modelId == 3) {
                throw new Refused("League " + req.str("leagueid") + " has no teams to show here.");
            }
            Team byId = s.team(req.integer("teamid", 0));
            t = byId != null ? byId : s.teamOf(l, u);
            if (t == null || t.userId != u.id || t.leagueId != l.id) {
                throw new Refused("You have no team in " + l.name + ".");
            }
            tour = s.tournament(l.tournamentId);
        }

        /** The tournament alone, with no user, league or team: its players, their ranks and points. */
        Ctx(Store s, Seed.Tournament tour) {
            this.s = s;
            u = null;
            l = null;
            t = null;
            this.tour = tour;
        }

        Seed.Combo combo() {
            return s.seed.combos.get(String.valueOf(l.modelId));
        }

        /** The league's rounds: its own round for a round league, else the tournament's. */
        List<Seed.Round> rounds() {
            List<Seed.Round> list = new ArrayList<>();
            for (Seed.Round r : s.rounds(l.tournamentId)) {
                if (l.roundId == 0 || r.RoundId == l.roundId) {
                    list.add(r);
                }
            }
            return list;
        }

        Seed.Round current() {
            return l.roundId > 0 ? s.round(l.roundId) : s.currentRound(l.tournamentId);
        }

        /** The round of roundkey (the current one when absent); refused when it is not the league's. */
        Seed.Round round(Request req) throws Refused {
            String key = req.str("roundkey");
            if (key == null) {
                return current();
            }
            for (Seed.Round r : rounds()) {
                if (r.RoundKey.equals(key)) {
                    return r;
                }
            }
            throw new Refused("Round " + key + " is not a round of " + l.name + ".");
        }

        boolean editable(Seed.Round r) {
            return r.end >= s.now();
        }

        List<Seed.Player> players() {
            List<Seed.Player> list = new ArrayList<>();
            for (Seed.Player p : s.seed.players) {
                if (tour.RealTeamIds.contains(p.RealTeamId)) {
                    list.add(p);
                }
            }
            list.sort(Comparator.comparingInt(p -> rank(p.PlayerId)));
            return list;
        }

        Seed.Player player(int id) {
            for (Seed.Player p : s.seed.players) {
                if (p.PlayerId == id && tour.RealTeamIds.contains(p.RealTeamId)) {
                    return p;
                }
            }
            return null;
        }

        String name(int playerId) {
            Seed.Player p = player(playerId);
            return p != null ? p.PlayerName : null;
        }

        Map<Integer, Float> points(List<Seed.Match> matches) {
            Map<Integer, Float> m = new HashMap<>();
            for (Seed.Match match : matches) {
                for (Seed.Score sc : s.scores(match.MatchId)) {
                    m.merge(sc.PlayerId, (float) sc.total(), Float::sum);
                }
            }
            return m;
        }

        float season(int playerId) {
            if (season == null) {
                List<Seed.Match> all = new ArrayList<>();
                for (Seed.Round r : s.rounds(tour.TournamentId)) {
                    all.addAll(s.matches(r.RoundId));
                }
                season = points(all);
            }
            return season.getOrDefault(playerId, 0f);
        }

        float points(Seed.Round r, int playerId) {
            return byRound.computeIfAbsent(r.RoundId, k -> points(s.matches(r.RoundId))).getOrDefault(playerId, 0f);
        }

        /** 1 for the tournament's highest scorer; ties by player id. */
        int rank(int playerId) {
            if (ranks == null) {
                ranks = new HashMap<>();
                List<Seed.Player> list = new ArrayList<>();
                for (Seed.Player p : s.seed.players) {
                    if (tour.RealTeamIds.contains(p.RealTeamId)) {
                        list.add(p);
                    }
                }
                list.sort((a, b) -> a.PlayerId - b.PlayerId);
                list.sort((a, b) -> Float.compare(season(b.PlayerId), season(a.PlayerId)));
                for (int i = 0; i < list.size(); i++) {
                    ranks.put(list.get(i).PlayerId, i + 1);
                }
            }
            return ranks.getOrDefault(playerId, 0);
        }

        List<Seed.Match> matchesOf(Seed.Player p, Seed.Round r) {
            List<Seed.Match> list = new ArrayList<>();
            for (Seed.Match m : s.matches(r.RoundId)) {
                if (m.Team1Id == p.RealTeamId || m.Team2Id == p.RealTeamId) {
                    list.add(m);
                }
            }
            return list;
        }

        /** A player is locked in a round once a match of his team in it has started. */
        boolean locked(Seed.Player p, Seed.Round r) {
            for (Seed.Match m : matchesOf(p, r)) {
                if (s.isLocked(m)) {
                    return true;
                }
            }
            return false;
        }

        /** Points so far plus the seeded average for each of his matches still to start. */
        float projected(Seed.Player p, Seed.Round r) {
            float proj = points(r, p.PlayerId);
            for (Seed.Match m : matchesOf(p, r)) {
                proj += s.isLocked(m) ? 0 : p.AvgScore;
            }
            return proj;
        }

        /** Every player on a roster (lineup and bench) of the league's teams for the round, with its team. */
        Map<Integer, Team> owners(Seed.Round r) {
            Map<Integer, Team> owners = new HashMap<>();
            for (Team team : s.teams(l)) {
                Team.Roster ro = s.roster(team, r);
                if (ro != null) {
                    for (int id : ro.lineup) {
                        owners.put(id, team);
                    }
                    for (int id : ro.bench) {
                        owners.put(id, team);
                    }
                }
            }
            return owners;
        }

        /** Percent of the tournament's teams of this model whose round lineup (with bench when draft) holds each player. */
        Map<Integer, Float> share(Seed.Round r) {
            Map<Integer, Float> share = new HashMap<>();
            int teams = 0;
            for (Team team : s.teams.values()) {
                League other = s.league(team.leagueId);
                Team.Roster ro = other == null ? null : s.roster(team, r);
                if (ro == null || other.modelId != l.modelId || other.tournamentId != l.tournamentId) {
                    continue;
                }
                teams++;
                Set<Integer> ids = new LinkedHashSet<>(ro.lineup);
                if (l.modelId == 1) {
                    ids.addAll(ro.bench);
                }
                for (int id : ids) {
                    share.merge(id, 1f, Float::sum);
                }
            }
            for (Map.Entry<Integer, Float> e : share.entrySet()) {
                e.setValue((float) Math.round(e.getValue() * 100 / teams));
            }
            return share;
        }
    }

    /** Player: identity, rank, points (of the round, or of the tournament when r is null) and lock. */
    static Map<String, Object> player(Ctx c, Seed.Player p, Seed.Round r) {
        Seed.Images img = c.s.seed.config.Images;
        boolean locked = r != null && c.locked(p, r);
        List<String> opponents = new ArrayList<>();
        if (r != null) {
            for (Seed.Match m : c.matchesOf(p, r)) {
                opponents.add(c.s.realTeam(m.Team1Id == p.RealTeamId ? m.Team2Id : m.Team1Id).ShortName);
            }
        }
        return obj("PlayerId", p.PlayerId, "PlayerName", p.PlayerName, "PlayerTypeId", p.PlayerTypeId,
                "PlayerTypeName", ROLE[p.PlayerTypeId], "PlayerTypeImage", img.PlayerType.get(String.valueOf(p.PlayerTypeId)),
                "PlayerImage", String.format(img.Player, p.PlayerId), "PlayerProfile", String.format(img.PlayerProfile, p.PlayerId),
                "RealTeamName", c.s.realTeam(p.RealTeamId).Name, "Rank", c.rank(p.PlayerId),
                "TotalScore", r == null ? c.season(p.PlayerId) : c.points(r, p.PlayerId),
                "TournamentTotalScore", c.season(p.PlayerId), "TotalProjScore", r == null ? 0f : c.projected(p, r),
                "OppTeamName", opponents, "IsLocked", locked ? 1 : 0, "PlayerLockImage", locked ? img.Lock : "",
                "UnlockDateDisplay", locked ? "locked till " + c.s.format("d MMM", r.end) : null,
                "PlayerStatusImage", p.IsInjured == 1 ? img.Status.get("Injured") : p.IsOut == 1 ? img.Status.get("Out") : "",
                "IsInjured", p.IsInjured, "IsOut", p.IsOut, "Price", p.Price, "isTeamPlayer", false);
    }

    /** Team: the fantasy team with its manager, rank, score, trades left and the round's captains. */
    static Map<String, Object> team(Ctx c, Team t, Seed.Round r) {
        Store s = c.s;
        Seed.Config cfg = s.seed.config;
        User m = s.users.get(t.userId);
        Team.Roster ro = s.roster(t, r);
        int max = c.combo().MaxTrade, used = s.book.count(s.book.trades, t);
        float proj = 0;
        if (ro != null) {
            for (int id : ro.lineup) {
                Seed.Player p = c.player(id);
                proj += p == null ? 0 : c.projected(p, r) * factor(c, ro, id);
            }
        }
        return obj("TeamId", t.id, "TeamName", t.name, "TeamManagerId", t.userId, "TeamManager", m.displayName,
                "UserId", t.userId, "UserName", m.displayName, "UserImage", s.photoUrl(m),
                "UserProfile", String.format(cfg.Images.UserProfile, m.id), "LeagueId", c.l.id, "LeagueName", c.l.name,
                "LeagueTypeId", c.l.typeId, "TournamentId", c.l.tournamentId, "Rank", s.rank(t), "TotalScore", s.teamScore(t),
                "TotalScoreProj", Math.round(proj), "MaxTrade", max, "TradeCount", used, "TradeAvailable", (max - used) + " of " + max,
                "CPointsNote", "Captain scores x" + Store.points(cfg.CaptainFactor),
                "VCPointsNote", "Vice-captain scores x" + Store.points(cfg.ViceCaptainFactor),
                "Captain", ro == null ? null : c.name(ro.captainId), "ViceCaptain", ro == null ? null : c.name(ro.viceCaptainId));
    }

    static float factor(Ctx c, Team.Roster ro, int playerId) {
        Seed.Config cfg = c.s.seed.config;
        return playerId == ro.captainId ? cfg.CaptainFactor : playerId == ro.viceCaptainId ? cfg.ViceCaptainFactor : 1;
    }

    /** Combo (TeamCombination): the role limits of the league's model, with the role images. */
    static Map<String, Object> combo(Ctx c) {
        Seed.Combo k = c.combo();
        Map<String, String> img = c.s.seed.config.Images.PlayerType;
        return obj("TeamPlayers", c.l.modelId == 2 ? k.Slots.size() : k.TeamPlayers, "BenchPlayers", k.BenchPlayers,
                "TeamSpread", k.TeamSpread, "BatMin", k.BatMin, "BatMax", k.BatMax, "BowlMin", k.BowlMin, "BowlMax", k.BowlMax,
                "ARMin", k.ARMin, "ARMax", k.ARMax, "WKMin", k.WKMin, "WKMax", k.WKMax,
                "BatImage", img.get("1"), "BowlImage", img.get("2"), "ARImage", img.get("3"), "WKImage", img.get("4"));
    }

    static int[] limits(Seed.Combo k, int role) {
        return role == 1 ? new int[] {k.BatMin, k.BatMax} : role == 2 ? new int[] {k.BowlMin, k.BowlMax}
                : role == 3 ? new int[] {k.ARMin, k.ARMax} : new int[] {k.WKMin, k.WKMax};
    }

    /** Why a lineup breaks the role limits, or null. */
    static String lineupFault(Ctx c, List<Integer> lineup) {
        Seed.Combo k = c.combo();
        for (int role = 1; role <= 4; role++) {
            int n = 0;
            for (int id : lineup) {
                Seed.Player p = c.player(id);
                n += p != null && p.PlayerTypeId == role ? 1 : 0;
            }
            int[] lim = limits(k, role);
            if (n < lim[0]) {
                return "Your playing team needs at least " + lim[0] + " " + ROLE[role] + (lim[0] > 1 ? "s." : ".");
            }
            if (n > lim[1]) {
                return "Your playing team can have at most " + lim[1] + " " + ROLE[role] + (lim[1] > 1 ? "s." : ".");
            }
        }
        return null;
    }

    /** The MyTeamRound wrapper (Result of myteam, teamtrade and myteamsalcap). */
    static Map<String, Object> wrapper(Ctx c, Seed.Round r, Map<String, Object> roundInfo, String note) {
        List<Map<String, Object>> rounds = new ArrayList<>();
        for (Seed.Round each : c.rounds()) {
            rounds.add(obj("RoundKey", each.RoundKey, "RoundName", each.RoundName));
        }
        return obj("CurrentRound", r.RoundKey, "CurrentRoundTitle", r.RoundName + ": " + c.s.format("d MMM", r.start) + " - " + c.s.format("d MMM", r.end),
                "INoteURL", note, "lstRound", rounds, "TeamCombination", combo(c), "StatTypeId", 0,
                "IsCreateTeam", c.t.rosters.isEmpty(), "RoundInfo", roundInfo, "Team", team(c, c.t, r));
    }

    /** MyTeam of a draft team for a round: lineup with captains, bench, free agents (trade), matches. */
    static Map<String, Object> draftRound(Ctx c, Seed.Round r, boolean trade) {
        Team.Roster ro = c.s.roster(c.t, r);
        Map<Integer, Float> share = c.share(r);
        List<Seed.Round> all = c.s.rounds(c.l.tournamentId);
        List<Seed.Round> next = all.subList(all.indexOf(r), Math.min(all.size(), all.indexOf(r) + 3));
        List<Map<String, Object>> lineup = new ArrayList<>(), bench = new ArrayList<>(), free = new ArrayList<>();
        float total = 0, proj = 0;
        for (int id : ro.lineup) {
            Seed.Player p = c.player(id);
            Map<String, Object> row = player(c, p, r);
            float f = factor(c, ro, id);
            total += c.points(r, id) * f;
            proj += c.projected(p, r) * f;
            row.put("IsCaptain", id == ro.captainId);
            row.put("IsViceCaptain", id == ro.viceCaptainId);
            row.put("CVCScore", f > 1 ? c.points(r, id) * f : 0f);
            row.put("CVCProjScore", f > 1 ? c.projected(p, r) * f : 0f);
            for (int i = 0; i < 3; i++) {
                List<String> opp = new ArrayList<>();
                if (i < next.size()) {
                    for (Seed.Match m : c.matchesOf(p, next.get(i))) {
                        opp.add(c.s.realTeam(m.Team1Id == p.RealTeamId ? m.Team2Id : m.Team1Id).ShortName);
                    }
                }
                row.put("Round" + (i + 1) + "Team", opp);
            }
            row.put("TotalOwned", share.getOrDefault(id, 0f));
            lineup.add(row);
        }
        for (int id : ro.bench) {
            Map<String, Object> row = player(c, c.player(id), r);
            row.put("TotalOwned", share.getOrDefault(id, 0f));
            bench.add(row);
        }
        if (trade) {
            Map<Integer, Team> owners = c.owners(r);
            for (Seed.Player p : c.players()) {
                if (!owners.containsKey(p.PlayerId)) {
                    Map<String, Object> row = player(c, p, r);
                    row.put("TotalOwned", share.getOrDefault(p.PlayerId, 0f));
                    free.add(row);
                }
            }
        }
        int max = c.combo().MaxTrade, used = c.s.book.count(c.s.book.trades, c.t);
        Map<String, Object> m = obj("lstTeamPlayer", lineup, "lstBenchPlayer", bench, "lstMatch", Rows.matches(c.s, c.s.matches(r.RoundId)),
                "AllowEdit", c.editable(r), "TotalScore", total, "TotalProjScore", proj,
                "MaxTrade", max, "TradeCount", used, "TradeAvailable", (max - used) + " of " + max, "AvTradeCount", max - used);
        for (int i = 0; i < next.size(); i++) {
            m.put("Round" + (i + 1), next.get(i).RoundName);
        }
        if (trade) {
            m.put("lstAVPlayer", free);
        }
        return m;
    }

    /** The slot player ids: each player in the first free slot of his role, then in the any-role (0) slots. */
    static int[] slots(Ctx c, List<Integer> lineup) {
        List<Integer> types = c.combo().Slots;
        int[] ids = new int[types.size()];
        List<Integer> left = new ArrayList<>();
        for (int id : lineup) {
            Seed.Player p = c.player(id);
            int i = p == null ? -1 : types.indexOf(p.PlayerTypeId);
            while (i >= 0 && i < ids.length && (ids[i] != 0 || types.get(i) != p.PlayerTypeId)) {
                i++;
            }
            if (i >= 0 && i < ids.length) {
                ids[i] = id;
            } else {
                left.add(id);
            }
        }
        for (int id : left) {
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == 0 && types.get(i) == 0) {
                    ids[i] = id;
                    break;
                }
            }
        }
        return ids;
    }

    /** MyTeam of a salary-cap team for a round: the slots (filled from lineup), the pool, budget and matches. */
    static Map<String, Object> salCapRound(Ctx c, Seed.Round r, List<Integer> lineup, int captain, int viceCaptain) {
        Seed.Combo k = c.combo();
        Map<String, String> img = c.s.seed.config.Images.PlayerType;
        Map<Integer, Float> share = c.share(r);
        Team.Roster ro = new Team.Roster();
        ro.captainId = captain;
        ro.viceCaptainId = viceCaptain;
        int[] ids = slots(c, lineup);
        List<Map<String, Object>> slots = new ArrayList<>(), pool = new ArrayList<>();
        float budget = k.MaxBudget, total = 0, proj = 0;
        for (int i = 0; i < ids.length; i++) {
            Seed.Player p = c.player(ids[i]);
            Map<String, Object> row = p == null ? obj("PlayerId", 0, "isTeamPlayer", false) : player(c, p, r);
            if (p != null) {
                float f = factor(c, ro, p.PlayerId);
                budget -= p.Price;
                total += c.points(r, p.PlayerId) * f;
                proj += c.projected(p, r) * f;
                row.put("IsCaptain", p.PlayerId == captain);
                row.put("IsViceCaptain", p.PlayerId == viceCaptain);
                row.put("CVCScore", f > 1 ? c.points(r, p.PlayerId) * f : 0f);
                row.put("CVCProjScore", f > 1 ? c.projected(p, r) * f : 0f);
                row.put("TotalPlaying", share.getOrDefault(p.PlayerId, 0f));
            }
            row.put("DraftPlayerTypeId", k.Slots.get(i));
            row.put("DraftPlayerTypeImage", img.get(String.valueOf(k.Slots.get(i))));
            slots.add(row);
        }
        Set<String> open = new LinkedHashSet<>();
        for (Seed.Match m : c.s.matches(r.RoundId)) {
            if (!c.s.isLocked(m)) {
                open.add(c.s.realTeam(m.Team1Id).Name);
                open.add(c.s.realTeam(m.Team2Id).Name);
            }
        }
        for (Seed.Player p : c.players()) {
            Map<String, Object> row = player(c, p, r);
            row.put("TotalPlaying", share.getOrDefault(p.PlayerId, 0f));
            pool.add(row);
        }
        return obj("lstTeamPlayer", slots, "lstAllPlayer", pool, "BudgetLeft", budget, "MaxBudget", k.MaxBudget,
                "lstTeam", new ArrayList<>(open), "lstMatch", Rows.matches(c.s, c.s.matches(r.RoundId)),
                "AllowEdit", c.editable(r), "TotalScore", total, "TotalProjScore", proj);
    }
}

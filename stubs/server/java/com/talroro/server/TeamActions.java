// Part of the stand-in for the game's web service (stubs/server): team screens (pre-draft, teams, trades, claims, tracker, players).
package com.talroro.server;

import com.talroro.server.TeamRows.Ctx;
import com.talroro.server.TeamRows.Refused;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.talroro.server.Rows.obj;

/**
 * API.md 3.10 to 3.14 for the team screens: pre-draft ranking and player stats, draft teams (view,
 * captains, bench swaps, trades), salary-cap teams (view, submit, auto-complete), claims and their
 * history, the fantasy tracker and the players list. Rosters live in Team (per round), the lists
 * and counts in Store.book (TeamBook).
 */
public class TeamActions {

    interface Handler {
        Reply handle(Ctx c, Request req) throws Refused;
    }

    public static void register(Map<String, Action> actions, Store store) {
        Map<String, Handler> h = new HashMap<>();
        h.put("predraftinfo", (c, req) -> Reply.ok(preDraft(draft(c))));
        h.put("changepredraftplayer", TeamActions::changePreDraft);
        h.put("myteam", (c, req) -> myTeam(c, false));
        h.put("teamtrade", (c, req) -> myTeam(c, true));
        h.put("myteambyround", (c, req) -> Reply.ok(TeamRows.draftRound(draft(c), rostered(c, c.round(req)), false)));
        h.put("teamtradebyround", (c, req) -> Reply.ok(TeamRows.draftRound(draft(c), rostered(c, c.round(req)), true)));
        h.put("updateteamcvc", TeamActions::captains);
        h.put("replaceteamplayer", TeamActions::swap);
        h.put("tradeplayers", TeamActions::trade);
        h.put("myteamsalcap", (c, req) -> salCap(c, salCap(c).current(), true));
        h.put("myteamsalcapbyround", (c, req) -> salCap(c, salCap(c).round(req), false));
        h.put("submitmyteamsalcap", TeamActions::submit);
        h.put("autocompletesalcapteam", TeamActions::autoComplete);
        h.put("tradeclaimplayerinfo", (c, req) -> Reply.ok(claims(c, pending(c))));
        h.put("changetradeclaimplayer", (c, req) -> changeClaim(c, req, false));
        h.put("changebenchclaimplayer", (c, req) -> changeClaim(c, req, true));
        h.put("tradeclaimhistory", TeamActions::claimHistory);
        h.put("tradeclaimdraftinfo", TeamActions::claimDraft);
        h.put("draftfantasytrackerinfo", TeamActions::tracker);
        h.put("salcapfantasytrackerinfo", TeamActions::tracker);
        h.put("playerlist", (c, req) -> Reply.ok(obj("lstPlayer", players(c, 1), "lstStatus", store.seed.statuses, "StatusId", 1)));
        h.put("playerlistbystatus", (c, req) -> Reply.ok(players(c, req.integer("statusid", 0))));
        for (Map.Entry<String, Handler> e : h.entrySet()) {
            Handler handler = e.getValue();
            actions.put(e.getKey(), req -> {
                try {
                    return handler.handle(new Ctx(store, req), req);
                } catch (Refused refused) {
                    return refused.reply;
                }
            });
        }
        actions.put("getplayerstate", req -> playerState(store, req));
    }

    static Ctx draft(Ctx c) throws Refused {
        if (c.l.modelId != 1) {
            throw new Refused(c.l.name + " is not a draft league.");
        }
        return c;
    }

    static Ctx salCap(Ctx c) throws Refused {
        if (c.l.modelId != 2) {
            throw new Refused(c.l.name + " is not a salary-cap league.");
        }
        return c;
    }

    static Seed.Round rostered(Ctx c, Seed.Round r) throws Refused {
        if (c.s.roster(c.t, r) == null) {
            throw new Refused(c.t.name + " has no players for " + r.RoundName + ".");
        }
        return r;
    }

    static Seed.Round editable(Ctx c, Seed.Round r) throws Refused {
        if (!c.editable(r)) {
            throw new Refused(r.RoundName + " is over; its team can no longer change.");
        }
        return rostered(c, r);
    }

    static Seed.Player known(Ctx c, int playerId) throws Refused {
        Seed.Player p = c.player(playerId);
        if (p == null) {
            throw new Refused("Player " + playerId + " does not play in " + c.tour.TournamentName + ".");
        }
        return p;
    }

    /** The editable roster of a round: its own, else a copy of the one it falls back to. */
    static Team.Roster roster(Ctx c, Seed.Round r) {
        Team.Roster ro = c.t.rosters.get(r.RoundKey);
        if (ro == null) {
            Team.Roster from = c.s.roster(c.t, r);
            ro = new Team.Roster();
            if (from != null) {
                ro.lineup.addAll(from.lineup);
                ro.bench.addAll(from.bench);
                ro.captainId = from.captainId;
                ro.viceCaptainId = from.viceCaptainId;
            }
            c.t.rosters.put(r.RoundKey, ro);
        }
        return ro;
    }

    /** ADD appends, DEL removes, EDIT moves by pos (-1 up, +1 down); the reason it cannot, or null. */
    static String edit(List<Integer> list, int id, String name, String command, int pos) {
        int i = list.indexOf(id);
        if ("ADD".equals(command)) {
            if (i >= 0) {
                return name + " is already in your list.";
            }
            list.add(id);
            return null;
        }
        if (i < 0) {
            return name + " is not in your list.";
        }
        if ("DEL".equals(command)) {
            list.remove(i);
            return null;
        }
        if ("EDIT".equals(command) && pos != 0) {
            if (i + pos < 0 || i + pos >= list.size()) {
                return name + " cannot move " + (pos < 0 ? "up" : "down") + ".";
            }
            Collections.swap(list, i, i + pos);
            return null;
        }
        return "Unknown command " + command + ".";
    }

    static Reply answer(String fault, Object result, String message) {
        Reply r = fault == null ? Reply.ok(result, message) : Reply.error(fault);
        r.Result = result;
        return r;
    }

    static Map<String, Object> withOrder(Map<String, Object> row, List<Integer> list, int id) {
        row.put("OrdNo", list.indexOf(id) + 1);
        return row;
    }

    // ---- pre-draft ----

    /** PreDraft: every player, the ranked ones first in their order, and one player's stats. */
    static Map<String, Object> preDraft(Ctx c) {
        List<Integer> ranked = c.s.book.list(c.s.book.preDraft, c.t);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : ranked) {
            rows.add(withOrder(TeamRows.player(c, c.player(id), null), ranked, id));
        }
        for (Seed.Player p : c.players()) {
            if (!ranked.contains(p.PlayerId)) {
                rows.add(withOrder(TeamRows.player(c, p, null), ranked, p.PlayerId));
            }
        }
        int shown = (Integer) rows.get(0).get("PlayerId");
        return obj("AllowEdit", !"Completed".equals(c.l.draftStatus), "lstPlayer", rows, "PlayerId", shown,
                "INoteURL", c.s.seed.config.INoteURLs.get("PreDraft"), "PlayerStat", stat(c.s, c.tour, c.player(shown)));
    }

    static Reply changePreDraft(Ctx c, Request req) throws Refused {
        Seed.Player p = known(draft(c), req.integer("playerid", 0));
        String fault = "Completed".equals(c.l.draftStatus) ? "The draft of " + c.l.name + " is done; the ranking is closed."
                : edit(c.s.book.list(c.s.book.preDraft, c.t), p.PlayerId, p.PlayerName, req.str("command"), req.integer("pos", 0));
        return answer(fault, preDraft(c), null);
    }

    static Reply playerState(Store s, Request req) {
        Seed.Tournament t = s.tournament(req.integer("tournamentid", 0));
        int id = req.integer("playerid", 0);
        for (Seed.Player p : s.seed.players) {
            if (t != null && p.PlayerId == id && t.RealTeamIds.contains(p.RealTeamId)) {
                return Reply.ok(stat(s, t, p));
            }
        }
        return Reply.error("Player " + req.str("playerid") + " does not play in this tournament.");
    }

    /** PlayerStat: his figures in this tournament and over every seeded match. */
    static Map<String, Object> stat(Store s, Seed.Tournament t, Seed.Player p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Tournament scope : new Seed.Tournament[] {t, null}) {
            int matches = 0, innings = 0, runs = 0, balls = 0, wickets = 0, given = 0, catches = 0, stumpings = 0;
            float overs = 0;
            for (Seed.Match m : s.seed.matches) {
                if (scope != null && m.TournamentId != scope.TournamentId) {
                    continue;
                }
                for (Seed.Score sc : s.scores(m.MatchId)) {
                    if (sc.PlayerId == p.PlayerId) {
                        matches++;
                        innings += sc.Balls > 0 ? 1 : 0;
                        runs += sc.Runs;
                        balls += sc.Balls;
                        wickets += sc.Wicket;
                        given += sc.RunsGiven;
                        overs += sc.Overs;
                        catches += sc.Catches;
                        stumpings += sc.Stumpings;
                    }
                }
            }
            rows.add(obj("StatType", scope != null ? scope.TournamentName : "All matches", "Matches", matches, "Bat_Runs", runs,
                    "Bat_Avg", ratio(runs, innings), "Bat_Strike", ratio(runs * 100f, balls), "Bowl_Wicket", wickets,
                    "Bowl_Avg", ratio(given, wickets), "Bowl_Eco", ratio(given, overs), "Catches", catches, "Stumping", stumpings));
        }
        Seed.Images img = s.seed.config.Images;
        return obj("PlayerId", p.PlayerId, "PlayerName", p.PlayerName, "PlayerImage", String.format(img.Player, p.PlayerId),
                "PlayerTypeImage", img.PlayerType.get(String.valueOf(p.PlayerTypeId)), "TeamName", s.realTeam(p.RealTeamId).Name,
                "lstStat", rows);
    }

    static float ratio(float a, float b) {
        return b == 0 ? 0 : Math.round(a * 100 / b) / 100f;
    }

    // ---- draft teams ----

    static Reply myTeam(Ctx c, boolean trade) throws Refused {
        Seed.Round r = draft(c).current();
        if (c.s.roster(c.t, r) == null) {
            return Reply.empty("Your team is not ready", c.t.name + " gets its players in the draft of " + c.l.name
                    + (c.l.draftDate != null ? " on " + c.l.draftDate : "") + ". Rank your players in Pre Draft meanwhile.", 2, "Pre Draft");
        }
        return Reply.ok(TeamRows.wrapper(c, r, TeamRows.draftRound(c, r, trade), c.s.seed.config.INoteURLs.get("Team")));
    }

    static Reply captains(Ctx c, Request req) throws Refused {
        Seed.Round r = editable(draft(c), c.round(req));
        Team.Roster cur = c.s.roster(c.t, r);
        int cap = req.integer("cplayerid", cur.captainId), vc = req.integer("vcplayerid", cur.viceCaptainId);
        if (cap == vc) {
            throw new Refused("Captain and vice-captain must be two players.");
        }
        if (!cur.lineup.contains(cap) || !cur.lineup.contains(vc)) {
            throw new Refused("Captain and vice-captain must be in your playing team.");
        }
        int[][] changes = {{cur.captainId, cap}, {cur.viceCaptainId, vc}};
        int count = 0;
        for (int[] ch : changes) {
            if (ch[0] != ch[1]) {
                count++;
                for (int id : ch) {
                    Seed.Player p = c.player(id);
                    if (p != null && c.locked(p, r)) {
                        throw new Refused(p.PlayerName + "'s match has started; the captains cannot change now.");
                    }
                }
            }
        }
        int used = c.s.book.count(c.s.book.cvcChanges, c.t), max = c.combo().MaxCVCChanges;
        if (used + count > max) {
            throw new Refused("You have used all " + max + " captain changes.");
        }
        Team.Roster ro = roster(c, r);
        ro.captainId = cap;
        ro.viceCaptainId = vc;
        c.s.book.cvcChanges.put(c.t.id, used + count);
        return Reply.ok(TeamRows.draftRound(c, r, false), c.name(cap) + " is captain and " + c.name(vc)
                + " vice-captain for " + r.RoundName + ".");
    }

    static void unlocked(Ctx c, Seed.Round r, int... ids) throws Refused {
        for (int id : ids) {
            if (c.locked(c.player(id), r)) {
                throw new Refused(c.name(id) + "'s match has started; he cannot move now.");
            }
        }
    }

    static Reply swap(Ctx c, Request req) throws Refused {
        Seed.Round r = editable(draft(c), c.round(req));
        Team.Roster cur = c.s.roster(c.t, r);
        int out = req.integer("oldplayerid", 0), in = req.integer("newplayerid", 0);
        if (!cur.lineup.contains(out) || !cur.bench.contains(in)) {
            throw new Refused("Choose a player of your playing team and one of your bench.");
        }
        unlocked(c, r, out, in);
        List<Integer> lineup = new ArrayList<>(cur.lineup);
        lineup.set(lineup.indexOf(out), in);
        String fault = TeamRows.lineupFault(c, lineup);
        if (fault != null) {
            throw new Refused(fault);
        }
        Team.Roster ro = roster(c, r);
        ro.lineup.set(ro.lineup.indexOf(out), in);
        ro.bench.set(ro.bench.indexOf(in), out);
        ro.captainId = ro.captainId == out ? in : ro.captainId;
        ro.viceCaptainId = ro.viceCaptainId == out ? in : ro.viceCaptainId;
        return Reply.ok(TeamRows.draftRound(c, r, false), c.name(in) + " plays and " + c.name(out) + " sits on the bench in "
                + r.RoundName + ".");
    }

    static Reply trade(Ctx c, Request req) throws Refused {
        Seed.Round r = editable(draft(c), c.round(req));
        Team.Roster cur = c.s.roster(c.t, r);
        int out = req.integer("oplayerId", 0), in = known(c, req.integer("nplayerid", 0)).PlayerId;
        if (!cur.lineup.contains(out) && !cur.bench.contains(out)) {
            throw new Refused("Choose a player of your team to trade.");
        }
        Team owner = c.owners(r).get(in);
        if (owner != null) {
            throw new Refused(c.name(in) + " plays for " + owner.name + ".");
        }
        unlocked(c, r, out, in);
        int used = c.s.book.count(c.s.book.trades, c.t), max = c.combo().MaxTrade;
        if (used >= max) {
            throw new Refused("You have used all " + max + " trades.");
        }
        if (cur.lineup.contains(out)) {
            List<Integer> lineup = new ArrayList<>(cur.lineup);
            lineup.set(lineup.indexOf(out), in);
            String fault = TeamRows.lineupFault(c, lineup);
            if (fault != null) {
                throw new Refused(fault);
            }
        }
        roster(c, r);
        for (Map.Entry<String, Team.Roster> e : c.t.rosters.entrySet()) {
            Seed.Round from = c.s.roundByKey(e.getKey());
            Team.Roster ro = e.getValue();
            if (from != null && from.RoundNo >= r.RoundNo) {
                Collections.replaceAll(ro.lineup, out, in);
                Collections.replaceAll(ro.bench, out, in);
                ro.captainId = ro.captainId == out ? in : ro.captainId;
                ro.viceCaptainId = ro.viceCaptainId == out ? in : ro.viceCaptainId;
            }
        }
        c.s.book.trades.put(c.t.id, used + 1);
        log(c, out, in);
        return Reply.ok(TeamRows.draftRound(c, r, true), "You traded " + c.name(out) + " for " + c.name(in) + ". "
                + (max - used - 1) + " of " + max + " trades left.");
    }

    static void log(Ctx c, int out, int in) {
        Trade t = new Trade();
        t.leagueId = c.l.id;
        t.teamId = c.t.id;
        t.oldPlayerId = out;
        t.newPlayerId = in;
        t.at = c.s.now();
        c.s.trades.add(t);
    }

    // ---- salary-cap teams ----

    static Reply salCap(Ctx c, Seed.Round r, boolean whole) {
        Team.Roster ro = c.s.roster(c.t, r);
        Map<String, Object> info = ro == null ? TeamRows.salCapRound(c, r, new ArrayList<>(), 0, 0)
                : TeamRows.salCapRound(c, r, ro.lineup, ro.captainId, ro.viceCaptainId);
        return Reply.ok(whole ? TeamRows.wrapper(c, r, info, c.s.seed.config.INoteURLs.get("Team")) : info);
    }

    static Reply submit(Ctx c, Request req) throws Refused {
        Seed.Round r = salCap(c).round(req);
        if (!c.editable(r)) {
            throw new Refused(r.RoundName + " is over; its team can no longer change.");
        }
        Seed.Combo k = c.combo();
        List<Integer> ids = new ArrayList<>();
        for (String part : (req.str("playerlist") == null ? "" : req.str("playerlist")).split(",")) {
            int id = part.trim().matches("\\d+") ? Integer.parseInt(part.trim()) : 0;
            if (id != 0 && ids.contains(id)) {
                throw new Refused(c.name(id) + " is in your team twice.");
            }
            ids.add(id);
        }
        if (ids.size() != k.Slots.size() || ids.contains(0)) {
            throw new Refused("Please fill all " + k.Slots.size() + " places of your team.");
        }
        Map<Integer, Integer> perTeam = new HashMap<>();
        float cost = 0;
        for (int id : ids) {
            Seed.Player p = known(c, id);
            cost += p.Price;
            if (perTeam.merge(p.RealTeamId, 1, Integer::sum) > k.TeamSpread) {
                throw new Refused("You can pick at most " + k.TeamSpread + " players of " + c.s.realTeam(p.RealTeamId).Name + ".");
            }
        }
        String fault = TeamRows.lineupFault(c, ids);
        for (int id : TeamRows.slots(c, ids)) {
            fault = fault == null && id == 0 ? "Your players do not fit the team's places." : fault;
        }
        if (fault != null) {
            throw new Refused(fault);
        }
        if (cost > k.MaxBudget) {
            throw new Refused("Your team costs " + Store.points(cost) + ", over the budget of " + k.MaxBudget + ".");
        }
        int cap = req.integer("cplayerid", 0), vc = req.integer("vcplayerid", 0);
        if (cap == vc || !ids.contains(cap) || !ids.contains(vc)) {
            throw new Refused("Choose two players of your team as captain and vice-captain.");
        }
        boolean create = c.t.rosters.isEmpty();
        Team.Roster before = c.s.roster(c.t, r);
        List<Integer> added = new ArrayList<>(ids), dropped = new ArrayList<>(before == null ? new ArrayList<>() : before.lineup);
        added.removeAll(dropped);
        dropped.removeAll(ids);
        for (int id : added) {
            unlocked(c, r, id);
        }
        for (int id : dropped) {
            unlocked(c, r, id);
        }
        int used = c.s.book.count(c.s.book.trades, c.t);
        if (!create && used + added.size() > k.MaxTrade) {
            throw new Refused("These changes take " + added.size() + " trades; you have " + (k.MaxTrade - used) + " left.");
        }
        Team.Roster ro = roster(c, r);
        ro.lineup.clear();
        ro.lineup.addAll(ids);
        ro.captainId = cap;
        ro.viceCaptainId = vc;
        if (!create) {
            c.s.book.trades.put(c.t.id, used + added.size());
            for (int i = 0; i < Math.max(added.size(), dropped.size()); i++) {
                log(c, i < dropped.size() ? dropped.get(i) : 0, i < added.size() ? added.get(i) : 0);
            }
        }
        Map<String, Object> info = TeamRows.salCapRound(c, r, ids, cap, vc);
        if (create) {
            // -1 makes the app load the whole team again, which then shows it as made (IsCreateTeam false).
            Reply made = answer("Your team " + c.t.name + " is made for " + r.RoundName + ".", info, null);
            made.ErrorCode = -1;
            return made;
        }
        return Reply.ok(info, "Your team is saved for " + r.RoundName + (added.isEmpty() ? "." : " (" + added.size() + " trades)."));
    }

    /** A full team for a new salary-cap team: the best players by seeded average that fit the places, limits and budget. */
    static Reply autoComplete(Ctx c, Request req) throws Refused {
        Seed.Round r = salCap(c).round(req);
        if (!c.t.rosters.isEmpty() || !c.editable(r)) {
            throw new Refused("Auto-complete only fills a new team.");
        }
        Seed.Combo k = c.combo();
        List<Seed.Player> pool = new ArrayList<>();
        float cheapest = Float.MAX_VALUE;
        for (Seed.Player p : c.players()) {
            if (!c.locked(p, r) && p.IsInjured == 0 && p.IsOut == 0) {
                pool.add(p);
                cheapest = Math.min(cheapest, p.Price);
            }
        }
        pool.sort(Comparator.comparingDouble((Seed.Player p) -> -p.AvgScore).thenComparingDouble(p -> p.Price));
        List<Integer> order = new ArrayList<>();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < k.Slots.size(); i++) {
                if ((k.Slots.get(i) == 0) == (pass == 1)) {
                    order.add(i);
                }
            }
        }
        int[] ids = new int[k.Slots.size()];
        Map<Integer, Integer> perTeam = new HashMap<>(), perRole = new HashMap<>();
        float budget = k.MaxBudget;
        for (int n = 0; n < order.size(); n++) {
            int type = k.Slots.get(order.get(n)), left = order.size() - n - 1;
            for (Seed.Player p : pool) {
                boolean fits = type == 0 ? perRole.getOrDefault(p.PlayerTypeId, 0) < TeamRows.limits(k, p.PlayerTypeId)[1]
                        : p.PlayerTypeId == type;
                if (fits && perTeam.getOrDefault(p.RealTeamId, 0) < k.TeamSpread && p.Price <= budget - cheapest * left) {
                    ids[order.get(n)] = p.PlayerId;
                    budget -= p.Price;
                    perTeam.merge(p.RealTeamId, 1, Integer::sum);
                    perRole.merge(p.PlayerTypeId, 1, Integer::sum);
                    pool.remove(p);
                    break;
                }
            }
        }
        List<Integer> lineup = new ArrayList<>();
        for (int id : ids) {
            lineup.add(id);
        }
        return Reply.ok(TeamRows.salCapRound(c, r, lineup, 0, 0), "Your team is filled in; choose a captain and vice-captain, then submit.");
    }

    // ---- claims ----

    static List<TeamBook.ClaimDraft> drafts(Ctx c) {
        List<TeamBook.ClaimDraft> list = new ArrayList<>();
        if (c.s.seed.teamPlay != null) {
            for (TeamBook.ClaimDraft d : c.s.seed.teamPlay.ClaimDrafts) {
                if (d.LeagueId == c.l.id) {
                    list.add(d);
                }
            }
        }
        list.sort(Comparator.comparingDouble(d -> d.Day));
        return list;
    }

    static boolean done(Ctx c, TeamBook.ClaimDraft d) {
        return c.s.at(d.Day) <= c.s.now();
    }

    static String id(Ctx c, TeamBook.ClaimDraft d) {
        return c.l.id + "-" + (drafts(c).indexOf(d) + 1);
    }

    /** The next claim draft; refused (-10) when there is none or the team has no players yet. */
    static TeamBook.ClaimDraft pending(Ctx c) throws Refused {
        for (TeamBook.ClaimDraft d : drafts(draft(c))) {
            if (!done(c, d) && c.s.roster(c.t, c.current()) != null) {
                return d;
            }
        }
        throw new Refused(Reply.empty("No claim draft ahead", "The next claim draft of " + c.l.name
                + " is not scheduled yet.", 0, null));
    }

    /** ClaimData: the draft's date, status and pick order, each team's claims (its picks once run) and the results. */
    static Map<String, Object> claimData(Ctx c, TeamBook.ClaimDraft d) {
        List<Team> order = c.s.standings(c.l);
        Collections.reverse(order);
        List<Map<String, Object>> orderRows = new ArrayList<>(), records = new ArrayList<>(), results = new ArrayList<>();
        for (int j = 0; j < order.size(); j++) {
            Map<String, Object> row = obj("Sequence", String.valueOf(j + 1));
            for (int n = 1; n <= d.Rounds; n++) {
                row.put("Round" + n, order.get(j).name);
            }
            orderRows.add(row);
        }
        for (Team team : c.s.teams(c.l)) {
            List<String> names = new ArrayList<>();
            for (int id : c.s.book.list(c.s.book.tradeClaims, team)) {
                names.add(done(c, d) ? null : c.name(id));
            }
            for (List<Integer> pick : d.Picks) {
                names.add(pick.get(1) == team.userId ? c.name(pick.get(2)) : null);
            }
            names.removeAll(Collections.singleton(null));
            records.add(obj("UserName", c.s.users.get(team.userId).displayName, "TeamName", team.name,
                    "ClaimPlayers", names.isEmpty() ? "No claims" : String.join(", ", names)));
        }
        for (List<Integer> pick : d.Picks) {
            int n = pick.get(0), k = 0;
            while (k < results.size() && results.get(k).containsKey("Round" + n)) {
                k++;
            }
            if (k == results.size()) {
                results.add(obj("Sequence", String.valueOf(k + 1)));
            }
            results.get(k).put("Round" + n, c.s.teamOf(c.l, c.s.users.get(pick.get(1))).name);
            results.get(k).put("Round" + n + "Player", c.name(pick.get(2)));
        }
        return obj("DraftDateId", id(c, d), "DraftDateDisplay", c.s.dateTime(c.s.at(d.Day)),
                "DraftStatus", done(c, d) ? "Completed" : "Pending", "DraftTotalRound", d.Rounds,
                "lstClaimOrder", orderRows, "lstClaimRecord", records, "lstResult", results);
    }

    /** MyTeam of the claim screens: my bench in release order and the free agents in my claim order. */
    static Map<String, Object> claims(Ctx c, TeamBook.ClaimDraft d) {
        Seed.Round r = c.current();
        Team.Roster ro = c.s.roster(c.t, r);
        Map<Integer, Team> owners = c.owners(r);
        List<Integer> release = c.s.book.list(c.s.book.benchClaims, c.t), claims = c.s.book.list(c.s.book.tradeClaims, c.t);
        release.retainAll(ro.bench);
        claims.removeAll(owners.keySet());
        List<Map<String, Object>> bench = new ArrayList<>(), free = new ArrayList<>();
        for (int id : release) {
            bench.add(withOrder(TeamRows.player(c, c.player(id), r), release, id));
        }
        for (int id : ro.bench) {
            if (!release.contains(id)) {
                bench.add(withOrder(TeamRows.player(c, c.player(id), r), release, id));
            }
        }
        for (int id : claims) {
            free.add(withOrder(TeamRows.player(c, c.player(id), r), claims, id));
        }
        for (Seed.Player p : c.players()) {
            if (!owners.containsKey(p.PlayerId) && !claims.contains(p.PlayerId)) {
                free.add(withOrder(TeamRows.player(c, p, r), claims, p.PlayerId));
            }
        }
        Map<String, Object> data = claimData(c, d);
        data.put("lstTradePlayer", free);
        Map<String, String> notes = c.s.seed.config.INoteURLs;
        return obj("AllowEdit", true, "lstBenchPlayer", bench, "lstTradeClaimData", Collections.singletonList(data),
                "DraftTotalRound", d.Rounds, "INoteURL", c.s.seed.teamPlay.ClaimINoteURL, "INoteURLHistory", notes.get("History"),
                "INoteURLOrder", notes.get("Order"), "INoteURLRecord", notes.get("Record"));
    }

    static Reply changeClaim(Ctx c, Request req, boolean bench) throws Refused {
        TeamBook.ClaimDraft d = pending(c);
        Seed.Round r = c.current();
        Seed.Player p = known(c, req.integer("playerid", 0));
        boolean fits = bench ? c.s.roster(c.t, r).bench.contains(p.PlayerId) : !c.owners(r).containsKey(p.PlayerId);
        String fault = !fits ? p.PlayerName + (bench ? " is not on your bench." : " plays for another team.")
                : edit(c.s.book.list(bench ? c.s.book.benchClaims : c.s.book.tradeClaims, c.t), p.PlayerId, p.PlayerName,
                req.str("command"), req.integer("pos", 0));
        return answer(fault, claims(c, d), null);
    }

    static Reply claimHistory(Ctx c, Request req) throws Refused {
        List<Map<String, Object>> dates = new ArrayList<>();
        TeamBook.ClaimDraft last = null;
        for (TeamBook.ClaimDraft d : drafts(draft(c))) {
            dates.add(obj("DraftDateId", id(c, d), "DraftDate", c.s.format("d MMM yyyy", c.s.at(d.Day)) + (done(c, d) ? "" : " (ahead)")));
            last = done(c, d) ? d : last;
        }
        if (last == null) {
            return Reply.empty("No claim drafts yet", "The claim drafts of " + c.l.name + " show here once they have run.", 0, null);
        }
        return Reply.ok(obj("DraftDateId", id(c, last), "lstDraftDate", dates, "TradeDraftInfo", claimData(c, last)));
    }

    static Reply claimDraft(Ctx c, Request req) throws Refused {
        for (TeamBook.ClaimDraft d : drafts(draft(c))) {
            if (id(c, d).equals(req.str("draftdateid"))) {
                if (!done(c, d)) {
                    throw new Refused("The claim draft of " + c.s.dateTime(c.s.at(d.Day)) + " has not run yet.");
                }
                return Reply.ok(claimData(c, d));
            }
        }
        throw new Refused("Claim draft " + req.str("draftdateid") + " is not a draft of " + c.l.name + ".");
    }

    // ---- tracker and players list ----

    static Reply tracker(Ctx c, Request req) {
        Seed.Round r = c.current();
        Map<Integer, Float> picks = new HashMap<>(), captains = new HashMap<>(), vices = new HashMap<>();
        List<Map<String, Object>> cvc = new ArrayList<>();
        int teams = 0;
        for (Team team : c.s.teams(c.l)) {
            Team.Roster ro = c.s.roster(team, r);
            if (ro != null) {
                teams++;
                for (int id : ro.lineup) {
                    picks.merge(id, 1f, Float::sum);
                }
                captains.merge(ro.captainId, 1f, Float::sum);
                vices.merge(ro.viceCaptainId, 1f, Float::sum);
                cvc.add(obj("TeamId", team.id, "TeamName", team.name, "UserName", c.s.users.get(team.userId).displayName,
                        "Captain", c.name(ro.captainId), "ViceCaptain", c.name(ro.viceCaptainId)));
            }
        }
        if (teams == 0) {
            return Reply.empty("Nothing to track yet", "The teams of " + c.l.name + " show here once they are made.", 3, "Team");
        }
        Map<String, Object> m = obj("lstCVC", cvc, "PlayerUpdateURL", c.s.seed.teamPlay.PlayerUpdateURL,
                "PlayerInjuryURL", c.s.seed.teamPlay.PlayerInjuryURL, "lstTopCaptain", top(c, r, captains, 0, teams),
                "lstTopVCaptain", top(c, r, vices, 0, teams));
        String[] keys = {null, "lstTopBat", "lstTopBowl", "lstTopAR", "lstTopWK"};
        for (int role = 1; role <= 4; role++) {
            m.put(keys[role], top(c, r, picks, role, teams));
        }
        return Reply.ok(m);
    }

    /** The three players most often picked (of the role, 0 any), then by points; TotalPlaying is the percent of teams. */
    static List<Map<String, Object>> top(Ctx c, Seed.Round r, Map<Integer, Float> counts, int role, int teams) {
        List<Seed.Player> list = new ArrayList<>();
        for (int id : counts.keySet()) {
            Seed.Player p = c.player(id);
            if (p != null && (role == 0 || p.PlayerTypeId == role)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingDouble((Seed.Player p) -> -counts.get(p.PlayerId)).thenComparingDouble(p -> -c.points(r, p.PlayerId)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Player p : list.subList(0, Math.min(3, list.size()))) {
            rows.add(obj("PlayerId", p.PlayerId, "PlayerName", p.PlayerName, "TeamName", c.s.realTeam(p.RealTeamId).Name,
                    "TotalScore", c.points(r, p.PlayerId), "TotalPlaying", (float) Math.round(counts.get(p.PlayerId) * 100 / teams)));
        }
        return rows;
    }

    /** Players of status 1 all, 2 available (on no roster of the league), 3 owned (TeamName is the owner), 4 injured or out. */
    static List<Map<String, Object>> players(Ctx c, int status) throws Refused {
        if (status < 1 || status > 4) {
            throw new Refused("Unknown player status " + status + ".");
        }
        Map<Integer, Team> owners = c.owners(c.current());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Player p : c.players()) {
            Team owner = owners.get(p.PlayerId);
            if (status == 1 || status == 2 && owner == null || status == 3 && owner != null
                    || status == 4 && (p.IsInjured == 1 || p.IsOut == 1)) {
                Map<String, Object> row = TeamRows.player(c, p, null);
                row.put("TeamName", owner != null ? owner.name : "");
                rows.add(row);
            }
        }
        return rows;
    }
}

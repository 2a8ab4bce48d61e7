// Part of the stand-in for the game's web service (stubs/server): joining public, private and prediction leagues.
package com.talroro.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.talroro.server.LeagueActions.PRIVATE;
import static com.talroro.server.LeagueActions.PUBLIC;
import static com.talroro.server.Rows.obj;

/**
 * API.md 3.5-3.7: the joinpublic*, joinprivate*, getprivatepublicleagues and joinprediction*
 * actions. Public leagues are offered per (tournament, model, type, round, time slot, size, paid
 * configuration): the offer shows the league of that kind the user is in, else the open one, else a
 * new one that the first join stores.
 */
public class JoinActions {

    public static void register(Map<String, Action> actions, Store store) {
        String[] names = {"draft", "salcap"};
        for (int i = 0; i < 2; i++) {
            int model = i + 1;
            String name = "joinpublic" + names[i] + "league";
            actions.put(name + "info", req -> publicInfo(store, req, model));
            actions.put(name + "tninfo", req -> LeagueActions.tournamentInfo(store, req, model, PUBLIC, true));
            actions.put(name + "roundtninfo", req -> LeagueActions.roundTournamentInfo(store, req, model, PUBLIC, true));
            actions.put(name + "roundinfo", req -> LeagueActions.roundInfo(store, req, model, PUBLIC, true));
            actions.put(name, req -> joinPublic(store, req, model));
        }
        actions.put("joinpublicsalcapulleague", req -> joinUnlimited(store, req));
        actions.put("joinprivateleagueinfo", req -> privateInfo(store, req));
        actions.put("getprivatepublicleagues", req -> privatePublicLeagues(store, req));
        actions.put("joinprivateleagueroundtninfo", req -> privateModel(req) == 0 ? badModel(req)
                : LeagueActions.roundTournamentInfo(store, req, privateModel(req), PRIVATE, false));
        actions.put("joinprivateleagueroundinfo", req -> privateModel(req) == 0 ? badModel(req)
                : LeagueActions.roundInfo(store, req, privateModel(req), PRIVATE, false));
        actions.put("joinprivateleague", req -> joinPrivate(store, req));
        actions.put("joinpredictionleagueinfo", req -> predictionInfo(store, req));
        actions.put("joinpredictionleague", req -> joinPrediction(store, req));
    }

    // ---- public leagues ----

    static Reply publicInfo(Store s, Request req, int model) {
        List<Seed.Tournament> list = LeagueActions.offering(s, model);
        if (list.isEmpty()) {
            return Reply.error("No tournament offers " + s.seed.config.LeagueModels.get(String.valueOf(model)) + " leagues.");
        }
        User u = s.user(req.str("userid"));
        boolean paid = req.bool("ispaid");
        Seed.Tournament t = LeagueActions.pick(s, list, req.integer("tournamentid", 0));
        return Reply.ok(obj("lstTournament", LeagueActions.tournamentRows(s, list), "TournamentId", t.TournamentId,
                "lstTimeSlot", s.seed.timeSlots,
                "TnInfo", t.IsRL ? null : LeagueActions.tnInfo(s, t, model, PUBLIC, paid, u),
                "RoundTnInfo", t.IsRL ? LeagueActions.roundTnInfo(s, t, model, PUBLIC, paid, null, null, u) : null));
    }

    /** The public league rows of one type: free sizes or paid configurations, times the draft time slots. */
    static List<Map<String, Object>> offers(Store s, Seed.Tournament t, int model, int type, int roundId, boolean paid, User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String key = LeagueActions.sizeKey(type);
        List<int[]> kinds = new ArrayList<>();
        if (paid) {
            for (Seed.PLConfig c : s.plConfigs(key + "Paid")) {
                kinds.add(new int[] {c.NoOfTeam, c.PLConfigId});
            }
        } else {
            for (int size : s.sizes(key)) {
                kinds.add(new int[] {size, 0});
            }
        }
        for (int[] kind : kinds) {
            if (model == 1) {
                for (Seed.TimeSlot slot : s.seed.timeSlots) {
                    rows.add(Rows.league(s, publicLeague(s, t, model, type, roundId, slot.TimeSlotId, kind[0], kind[1], u), u));
                }
            } else {
                rows.add(Rows.league(s, publicLeague(s, t, model, type, roundId, 0, kind[0], kind[1], u), u));
            }
        }
        return rows;
    }

    /** The user's public league of this kind, else the open one, else a new one (id 0, not stored yet). */
    static League publicLeague(Store s, Seed.Tournament t, int model, int type, int roundId, int slotId,
                               int maxTeam, int configId, User u) {
        League open = null;
        int count = 0;
        for (League l : s.leagues.values()) {
            if (l.auto && l.tournamentId == t.TournamentId && l.modelId == model && l.typeId == type && l.roundId == roundId
                    && l.timeSlotId == slotId && l.maxTeam == maxTeam && l.plConfigId == configId) {
                count++;
                if (s.teamOf(l, u) != null) {
                    return l;
                }
                if (open == null && !s.isFull(l)) {
                    open = l;
                }
            }
        }
        if (open != null) {
            return open;
        }
        Seed.Round r = s.round(roundId);
        Seed.PLConfig c = s.plConfig(configId);
        League l = new League();
        l.tournamentId = t.TournamentId;
        l.modelId = model;
        l.typeId = type;
        l.roundId = roundId;
        l.timeSlotId = slotId;
        l.maxTeam = maxTeam;
        l.plConfigId = configId;
        l.fee = c != null ? c.Fee : 0;
        l.auto = true;
        l.isPublic = true;
        l.createdAt = s.now();
        l.name = t.TournamentName + " " + (r != null ? r.RoundName : type == 2 ? "H2H" : "TPB") + " " + maxTeam + "-team"
                + (slotId > 0 ? " Slot " + slotId : "") + (l.fee > 0 ? " " + s.money(l.fee) : "") + " #" + (count + 1);
        if (model == 1) {
            Seed.TimeSlot slot = s.timeSlot(slotId);
            l.onlineDraft = true;
            l.draftStatus = "Pending";
            l.draftDate = s.appDate((r != null ? r.close : t.joinBy) + slot.DraftDayOffset * Store.DAY);
            l.draftTime = slot.DraftTime;
        }
        return l;
    }

    static Reply joinPublic(Store s, Request req, int model) {
        User u = s.user(req.str("userid"));
        if (u == null) {
            return Reply.error("Unknown user. Please sign in again.");
        }
        Seed.Tournament t = LeagueActions.offered(s, req, model);
        if (t == null) {
            return LeagueActions.noTournament(s, req, model);
        }
        if (!s.mode(t, model).AllowJoin) {
            return Reply.error(t.TournamentName + " takes no new teams.");
        }
        int type = t.IsRL ? 3 : req.integer("leaguetypeid", 0);
        int roundId = 0;
        if (t.IsRL) {
            Seed.Round r = s.round(req.integer("roundid", 0));
            r = r != null && r.TournamentId == t.TournamentId ? r : s.currentRound(t.TournamentId);
            if (s.isClosed(r)) {
                return Reply.error(r.RoundName + " has started; its leagues take no new teams.");
            }
            roundId = r.RoundId;
        } else if (type != 1 && type != 2) {
            return Reply.error("Unknown league type " + req.str("leaguetypeid") + ".");
        } else if (s.now() > t.joinBy) {
            return Reply.error("Public leagues of " + t.TournamentName + " closed on " + s.dateTime(t.joinBy) + ".");
        }
        int slotId = 0;
        if (model == 1) {
            slotId = req.integer("timeslotid", 0);
            if (s.timeSlot(slotId) == null) {
                return Reply.error("Please choose a draft time slot.");
            }
        }
        int configId = req.integer("plconfigid", 0);
        int maxTeam = req.integer("maxteam", 0);
        String key = LeagueActions.sizeKey(type);
        if (configId > 0 || req.bool("ispaid")) {
            Seed.PLConfig c = s.plConfig(configId);
            if (c == null || !s.plConfigs(key + "Paid").contains(c)) {
                return Reply.error("Unknown paid league configuration " + req.str("plconfigid") + ".");
            }
            maxTeam = c.NoOfTeam;
        } else if (maxTeam == 0 && model == 1 && !t.IsRL) {
            maxTeam = t.FreeDraftTeams;
        } else if (!s.sizes(key).contains(maxTeam)) {
            return Reply.error("There is no public league for " + maxTeam + " teams.");
        }
        League l = publicLeague(s, t, model, type, roundId, slotId, maxTeam, configId, u);
        return join(s, u, l, u.displayName);
    }

    /** Adds the user's team after the checks every join shares, charging the league's fee. */
    static Reply join(Store s, User u, League l, String teamName) {
        if (s.teamOf(l, u) != null) {
            return Reply.error("You have already joined " + l.name + ".");
        }
        if (s.isFull(l)) {
            return Reply.error(l.name + " is full.");
        }
        if (s.joinClosed(l)) {
            return Reply.error(l.name + " takes no new teams.");
        }
        if (!s.charge(u, l.fee)) {
            return Reply.error("Your cash balance of " + s.money(u.cash) + " does not cover the " + s.money(l.fee) + " entry fee.");
        }
        if (l.id == 0) {
            s.addLeague(l);
        }
        Team team = s.addTeam(l, u, teamName, l.fee);
        return Reply.ok(Rows.createLeague(s, l, team, u), "You have joined " + l.name + ".");
    }

    static Reply joinUnlimited(Store s, Request req) {
        User u = s.user(req.str("userid"));
        if (u == null) {
            return Reply.error("Unknown user. Please sign in again.");
        }
        League l = s.league(req.integer("leagueid", 0));
        if (l == null || !l.ul || l.tournamentId != req.integer("tournamentid", l.tournamentId)) {
            return Reply.error("Unknown unlimited league " + req.str("leagueid") + ".");
        }
        return join(s, u, l, u.displayName);
    }

    // ---- private leagues ----

    /** leaguemodelid 1 or 2; 0 when it is neither. */
    static int privateModel(Request req) {
        int model = req.integer("leaguemodelid", 0);
        return model == 1 || model == 2 ? model : 0;
    }

    static Reply badModel(Request req) {
        return Reply.error("Unknown league model " + req.str("leaguemodelid") + ".");
    }

    /** Leagues made public by their manager that still take teams (roundId -1: any round). */
    static List<League> listedLeagues(Store s, Seed.Tournament t, int model, int roundId) {
        List<League> list = new ArrayList<>();
        for (League l : s.leagues.values()) {
            if (l.isPublic && !l.auto && !l.ul && l.managerId > 0 && l.tournamentId == t.TournamentId && l.modelId == model
                    && (roundId < 0 || l.roundId == roundId) && !s.isFull(l) && !s.joinClosed(l)) {
                list.add(l);
            }
        }
        return list;
    }

    static Reply privateInfo(Store s, Request req) {
        int model = privateModel(req);
        if (model == 0) {
            return badModel(req);
        }
        List<Seed.Tournament> list = LeagueActions.offering(s, model);
        if (list.isEmpty()) {
            return Reply.error("No tournament offers " + s.seed.config.LeagueModels.get(String.valueOf(model)) + " leagues.");
        }
        User u = s.user(req.str("userid"));
        Seed.Tournament t = LeagueActions.pick(s, list, req.integer("tournamentid", 0));
        return Reply.ok(obj("lstTournament", LeagueActions.tournamentRows(s, list), "TournamentId", t.TournamentId,
                "lstPublicLeague", t.IsRL ? null : Rows.leagues(s, listedLeagues(s, t, model, -1), u),
                "RoundTnInfo", t.IsRL ? LeagueActions.roundTnInfo(s, t, model, PRIVATE, false, null, null, u) : null));
    }

    static Reply privatePublicLeagues(Store s, Request req) {
        int model = privateModel(req);
        if (model == 0) {
            return badModel(req);
        }
        Seed.Tournament t = LeagueActions.offered(s, req, model);
        if (t == null) {
            return LeagueActions.noTournament(s, req, model);
        }
        return Reply.ok(Rows.leagues(s, listedLeagues(s, t, model, -1), s.user(req.str("userid"))));
    }

    /** Joins the league with the invitation code TokenId (private, or listed by its manager). */
    static Reply joinPrivate(Store s, Request req) {
        User u = s.user(req.str("userid"));
        if (u == null) {
            return Reply.error("Unknown user. Please sign in again.");
        }
        String token = req.str("TokenId"), teamName = req.str("teamname");
        if (token == null) {
            return Reply.error("Please enter the invitation code.");
        }
        if (teamName == null) {
            return Reply.error("Please enter your team name.");
        }
        League l = s.leagueByToken(token);
        if (l == null || l.modelId == 3) {
            return Reply.error("No league has the invitation code " + token.trim() + ".");
        }
        int model = req.integer("leaguemodelid", l.modelId);
        if (model != l.modelId) {
            return Reply.error(l.name + " is a " + s.seed.config.LeagueModels.get(String.valueOf(l.modelId)) + " league.");
        }
        int tournamentId = req.integer("tournamentid", 0);
        if (tournamentId > 0 && tournamentId != l.tournamentId) {
            return Reply.error(l.name + " is a league of " + s.tournament(l.tournamentId).TournamentName + ".");
        }
        return join(s, u, l, teamName);
    }

    // ---- prediction leagues ----

    static Reply predictionInfo(Store s, Request req) {
        List<Seed.Tournament> list = LeagueActions.offering(s, 3);
        if (list.isEmpty()) {
            return Reply.error("No tournament offers prediction leagues.");
        }
        User u = s.user(req.str("userid"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Tournament t : list) {
            Map<String, Object> row = Rows.tournament(s, t);
            row.put("League", Rows.league(s, s.predictionLeague(t.TournamentId), u));
            rows.add(row);
        }
        return Reply.ok(obj("TournamentId", LeagueActions.pick(s, list, req.integer("tournamentid", 0)).TournamentId,
                "lstTournament", rows));
    }

    static Reply joinPrediction(Store s, Request req) {
        User u = s.user(req.str("userid"));
        if (u == null) {
            return Reply.error("Unknown user. Please sign in again.");
        }
        Seed.Tournament t = LeagueActions.offered(s, req, 3);
        if (t == null) {
            return LeagueActions.noTournament(s, req, 3);
        }
        League l = s.predictionLeague(t.TournamentId);
        if (req.str("leagueid") != null && req.integer("leagueid", 0) != l.id) {
            return Reply.error("League " + req.str("leagueid") + " is not the prediction league of " + t.TournamentName + ".");
        }
        if (!t.Pred.AllowJoin) {
            return Reply.error(l.name + " takes no new members.");
        }
        return join(s, u, l, u.displayName);
    }
}

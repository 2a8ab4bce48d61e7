// Part of the stand-in for the game's web service (stubs/server): My Fantasy and creating leagues.
package com.talroro.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.talroro.server.Rows.obj;

/**
 * API.md 3.2 and 3.4: myfantasyinfo, myleagues and the create-league actions, plus the info
 * builders (TournamentInfo, RoundTnInfo, RoundInfo) that the join screens share.
 */
public class LeagueActions {
    /** What a round or tournament info is built for: it decides which league lists it carries. */
    static final int CREATE = 0, PUBLIC = 1, PRIVATE = 2;

    public static void register(Map<String, Action> actions, Store store) {
        actions.put("myfantasyinfo", req -> myFantasy(store, req));
        actions.put("myleagues", req -> myLeagues(store, req));
        String[] names = {"draft", "salcap"};
        for (int i = 0; i < 2; i++) {
            int model = i + 1;
            String name = names[i];
            actions.put("create" + name + "leagueinfo", req -> createInfo(store, req, model));
            actions.put("create" + name + "leaguetninfo", req -> tournamentInfo(store, req, model, CREATE, false));
            actions.put("create" + name + "leagueroundtninfo", req -> roundTournamentInfo(store, req, model, CREATE, false));
            actions.put("create" + name + "leagueroundinfo", req -> roundInfo(store, req, model, CREATE, false));
            actions.put("create" + name + "league", req -> create(store, req, model));
        }
    }

    static Reply myFantasy(Store s, Request req) {
        User u = s.user(req.str("userid"));
        if (u == null) {
            return Reply.error("Unknown user. Please sign in again.");
        }
        Seed.MyFantasy cfg = s.seed.config.MyFantasy;
        List<Team> mine = s.teamsOf(u);
        if (mine.isEmpty() && "message".equals(cfg.EmptyMode)) {
            return Reply.empty(cfg.EmptyTitle, cfg.EmptyMessage, cfg.EmptyActionId, cfg.EmptyActionText);
        }
        double inPlay = 0;
        for (Team t : mine) {
            inPlay += t.paid;
        }
        int open = mine.isEmpty() ? 0 : s.league(mine.get(mine.size() - 1).leagueId).tournamentId;
        return Reply.ok(obj("InPlayAmount", s.money(inPlay), "JoinMessage", cfg.JoinMessage, "TournamentId", open,
                "lstTournament", myTournaments(s, u)));
    }

    static Reply myLeagues(Store s, Request req) {
        User u = s.user(req.str("userid"));
        return u == null ? Reply.error("Unknown user. Please sign in again.") : Reply.ok(myTournaments(s, u));
    }

    /** Every tournament with the user's leagues by model: lstDraft, lstSalCap, lstPred. */
    static List<Map<String, Object>> myTournaments(Store s, User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Tournament t : s.seed.tournaments) {
            List<List<League>> byModel = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                byModel.add(new ArrayList<>());
            }
            for (Team team : s.teamsOf(u)) {
                League l = s.league(team.leagueId);
                if (l.tournamentId == t.TournamentId) {
                    byModel.get(l.modelId - 1).add(l);
                }
            }
            Map<String, Object> row = Rows.tournament(s, t);
            row.put("lstDraft", Rows.leagues(s, byModel.get(0), u));
            row.put("lstSalCap", Rows.leagues(s, byModel.get(1), u));
            row.put("lstPred", Rows.leagues(s, byModel.get(2), u));
            list.add(row);
        }
        return list;
    }

    // ---- tournament lists and info builders ----

    /** Tournaments that offer the model (1 draft, 2 salary cap, 3 prediction). */
    static List<Seed.Tournament> offering(Store s, int model) {
        List<Seed.Tournament> list = new ArrayList<>();
        for (Seed.Tournament t : s.seed.tournaments) {
            if (model == 3 ? t.Pred.Enabled : s.mode(t, model).Enabled) {
                list.add(t);
            }
        }
        return list;
    }

    /** The requested tournament if it is in the list, else the seed's default, else the first. */
    static Seed.Tournament pick(Store s, List<Seed.Tournament> list, int requested) {
        for (int id : new int[] {requested, s.seed.config.DefaultTournamentId}) {
            for (Seed.Tournament t : list) {
                if (t.TournamentId == id) {
                    return t;
                }
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    static List<Map<String, Object>> tournamentRows(Store s, List<Seed.Tournament> list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Seed.Tournament t : list) {
            rows.add(Rows.tournament(s, t));
        }
        return rows;
    }

    static String sizeKey(int leagueTypeId) {
        return leagueTypeId == 1 ? "TPB" : leagueTypeId == 2 ? "H2H" : "RL";
    }

    /** TournamentInfo (TnInfo): team-count choices, paid configs, free-draft prizes, and for PUBLIC the open leagues. */
    static Map<String, Object> tnInfo(Store s, Seed.Tournament t, int model, int purpose, boolean paid, User u) {
        Seed.GameMode mode = s.mode(t, model);
        boolean closed = !(mode.Enabled && mode.AllowJoin && s.joinOpen(t));
        Map<String, Object> m = obj("TournamentId", t.TournamentId, "TournamentName", t.TournamentName,
                "JoinBy", s.dateTime(t.joinBy), "TotalPrize", t.TotalPrize, "NoOfTeam", t.FreeDraftTeams,
                "H2HTeams", t.FreeDraftTeams, "TPBTeams", t.FreeDraftTeams, "IsClosedH2H", closed, "IsClosedTPB", closed,
                "lstPrizeH2H", t.PrizesH2H, "lstPrizeTPB", t.PrizesTPB,
                "lstTeamsH2H", s.sizes("H2H"), "lstTeamsTPB", s.sizes("TPB"),
                "lstTeamsH2HPaid", s.sizes("H2HPaid"), "lstTeamsTPBPaid", s.sizes("TPBPaid"),
                "lstPLConfig", Rows.plConfigs(s, s.plConfigs("H2HPaid", "TPBPaid")));
        if (purpose == PUBLIC && model == 1 && paid) {
            m.put("lstPaidLeagueH2H", JoinActions.offers(s, t, 1, 2, 0, true, u));
            m.put("lstPaidLeagueTPB", JoinActions.offers(s, t, 1, 1, 0, true, u));
        } else if (purpose == PUBLIC && model == 2) {
            m.put("lstLeagueH2H", JoinActions.offers(s, t, 2, 2, 0, paid, u));
            m.put("lstLeagueTPB", JoinActions.offers(s, t, 2, 1, 0, paid, u));
            m.put("ULLeague", Rows.league(s, s.ulLeague(t, 0, paid), u));
        }
        return m;
    }

    /** Whether a match passes the series and team filters ("" or null = all). */
    static boolean passes(Store s, Seed.Match m, String series, String team) {
        return (series == null || series.equals(m.Series))
                && (team == null || team.equals(s.realTeam(m.Team1Id).Name) || team.equals(s.realTeam(m.Team2Id).Name));
    }

    static List<Seed.Match> filtered(Store s, Seed.Round r, String series, String team) {
        List<Seed.Match> list = new ArrayList<>();
        for (Seed.Match m : s.matches(r.RoundId)) {
            if (passes(s, m, series, team)) {
                list.add(m);
            }
        }
        return list;
    }

    /** RoundTnInfo: the rounds with matches that pass the filters, the filter choices, and the current round's info. */
    static Map<String, Object> roundTnInfo(Store s, Seed.Tournament t, int model, int purpose, boolean paid,
                                           String series, String team, User u) {
        List<Map<String, Object>> rounds = new ArrayList<>();
        Seed.Round current = s.currentRound(t.TournamentId), chosen = null, firstShown = null;
        for (Seed.Round r : s.rounds(t.TournamentId)) {
            List<Seed.Match> ms = filtered(s, r, series, team);
            if (ms.isEmpty()) {
                continue;
            }
            rounds.add(Rows.roundSchedule(s, r, ms));
            firstShown = firstShown == null ? r : firstShown;
            if (chosen == null && r.RoundNo >= current.RoundNo) {
                chosen = r;
            }
        }
        chosen = chosen != null ? chosen : firstShown != null ? firstShown : current;
        List<String> seriesList = new ArrayList<>(), teams = new ArrayList<>();
        for (Seed.Match m : s.seed.matches) {
            if (m.TournamentId != t.TournamentId) {
                continue;
            }
            if (!seriesList.contains(m.Series)) {
                seriesList.add(m.Series);
            }
            if (passes(s, m, series, null)) {
                for (int id : new int[] {m.Team1Id, m.Team2Id}) {
                    if (!teams.contains(s.realTeam(id).Name)) {
                        teams.add(s.realTeam(id).Name);
                    }
                }
            }
        }
        return obj("RoundId", chosen.RoundId, "lstRound", rounds, "lstSeries", seriesList, "lstTeam", teams,
                "RoundInfo", roundInfo(s, t, chosen, model, purpose, paid, series, team, u));
    }

    /** RoundInfo: one round's matches, round-league sizes and configs, and the leagues the purpose lists. */
    static Map<String, Object> roundInfo(Store s, Seed.Tournament t, Seed.Round r, int model, int purpose, boolean paid,
                                         String series, String team, User u) {
        List<Map<String, Object>> seriesTeams = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Seed.Match m : s.matches(r.RoundId)) {
            if (!seen.contains(m.Series)) {
                seen.add(m.Series);
                List<String> names = new ArrayList<>();
                for (Seed.Match n : s.matches(r.RoundId)) {
                    if (n.Series.equals(m.Series)) {
                        names.add(s.realTeam(n.Team1Id).Name);
                        names.add(s.realTeam(n.Team2Id).Name);
                    }
                }
                seriesTeams.add(obj("Series", m.Series, "lstTeam", names));
            }
        }
        int joined = 0;
        for (Team mine : s.teamsOf(u)) {
            joined += s.league(mine.leagueId).roundId == r.RoundId ? 1 : 0;
        }
        Map<String, Object> m = obj("RoundId", r.RoundId, "RoundKey", r.RoundKey, "RoundName", r.RoundName, "RoundDesc", r.RoundDesc,
                "StartDate", s.dateTime(r.start), "EndDate", s.dateTime(r.end), "CloseDate", s.dateTime(r.close),
                "IsClosed", s.isClosed(r), "IsRoundLocked", s.isClosed(r), "LeagueJoined", joined,
                "lstMatch", Rows.matches(s, filtered(s, r, series, team)), "lstSeries", seriesTeams,
                "lstTeams", s.sizes("RL"), "lstTeamsPaid", s.sizes("RLPaid"), "lstPLConfig", Rows.plConfigs(s, s.plConfigs("RLPaid")));
        if (purpose == PUBLIC) {
            m.put("lstLeague", JoinActions.offers(s, t, model, 3, r.RoundId, paid, u));
            if (model == 2) {
                m.put("ULLeague", Rows.league(s, s.ulLeague(t, r.RoundId, paid), u));
            }
        } else if (purpose == PRIVATE) {
            m.put("lstPublicLeague", Rows.leagues(s, JoinActions.listedLeagues(s, t, model, r.RoundId), u));
        }
        return m;
    }

    // ---- the info actions (create, and shared with the join screens) ----

    static Reply createInfo(Store s, Request req, int model) {
        List<Seed.Tournament> list = offering(s, model);
        if (list.isEmpty()) {
            return Reply.error("No tournament offers " + s.seed.config.LeagueModels.get(String.valueOf(model)) + " leagues.");
        }
        User u = s.user(req.str("userid"));
        Seed.Tournament t = pick(s, list, req.integer("tournamentid", 0));
        return Reply.ok(obj("lstTournament", tournamentRows(s, list), "TournamentId", t.TournamentId,
                "lstTimeZone", s.seed.timeZones, "lstDraftTime", s.seed.draftTimes, "lstTimeSlot", s.seed.timeSlots,
                "TnInfo", tnInfo(s, t, model, CREATE, false, u),
                "RoundTnInfo", t.IsRL ? roundTnInfo(s, t, model, CREATE, false, null, null, u) : null));
    }

    /** The requested tournament when it offers the model, else null. */
    static Seed.Tournament offered(Store s, Request req, int model) {
        Seed.Tournament t = s.tournament(req.integer("tournamentid", 0));
        return t != null && offering(s, model).contains(t) ? t : null;
    }

    static Reply noTournament(Store s, Request req, int model) {
        return Reply.error("Tournament " + req.str("tournamentid") + " has no "
                + s.seed.config.LeagueModels.get(String.valueOf(model)) + " leagues.");
    }

    static Reply tournamentInfo(Store s, Request req, int model, int purpose, boolean paidFromRequest) {
        Seed.Tournament t = offered(s, req, model);
        if (t == null) {
            return noTournament(s, req, model);
        }
        return Reply.ok(tnInfo(s, t, model, purpose, paidFromRequest && req.bool("ispaid"), s.user(req.str("userid"))));
    }

    static Reply roundTournamentInfo(Store s, Request req, int model, int purpose, boolean paidFromRequest) {
        Seed.Tournament t = offered(s, req, model);
        if (t == null) {
            return noTournament(s, req, model);
        }
        return Reply.ok(roundTnInfo(s, t, model, purpose, paidFromRequest && req.bool("ispaid"),
                req.str("series"), req.str("team"), s.user(req.str("userid"))));
    }

    /** RoundInfo of roundid (the current round when it is absent). */
    static Reply roundInfo(Store s, Request req, int model, int purpose, boolean paidFromRequest) {
        Seed.Tournament t = offered(s, req, model);
        if (t == null) {
            return noTournament(s, req, model);
        }
        Seed.Round r = req.str("roundid") == null ? s.currentRound(t.TournamentId) : s.round(req.integer("roundid", 0));
        if (r == null || r.TournamentId != t.TournamentId) {
            return Reply.error("Round " + req.str("roundid") + " is not a round of " + t.TournamentName + ".");
        }
        return Reply.ok(roundInfo(s, t, r, model, purpose, paidFromRequest && req.bool("ispaid"), null, null,
                s.user(req.str("userid"))));
    }

    // ---- create ----

    static Reply create(Store s, Request req, int model) {
        User u = s.user(req.str("userid"));
        if (u == null) {
            return Reply.error("Unknown user. Please sign in again.");
        }
        Seed.Tournament t = offered(s, req, model);
        if (t == null) {
            return noTournament(s, req, model);
        }
        String name = req.str("leaguename"), teamName = req.str("teamname");
        if (name == null) {
            return Reply.error("Please enter a league name.");
        }
        if (teamName == null) {
            return Reply.error("Please enter your team name.");
        }
        int type = t.IsRL ? 3 : req.integer("leaguetypeid", 0);
        if (type != 1 && type != 2 && type != 3) {
            return Reply.error("Please choose Head to Head or Total Points.");
        }
        Seed.Round round = null;
        if (t.IsRL) {
            round = s.round(req.integer("roundid", 0));
            round = round != null && round.TournamentId == t.TournamentId ? round : s.currentRound(t.TournamentId);
            if (s.isClosed(round)) {
                return Reply.error(round.RoundName + " has started; choose a later round.");
            }
        } else if (s.now() > t.joinBy) {
            return Reply.error("Leagues of " + t.TournamentName + " had to be created by " + s.dateTime(t.joinBy) + ".");
        }
        int configId = req.integer("plconfigid", 0);
        Seed.PLConfig config = s.plConfig(configId);
        if (configId != 0 && config == null) {
            return Reply.error("Unknown prize configuration " + configId + ".");
        }
        int totalTeam = req.integer("totalteam", 0);
        if (!s.sizes(sizeKey(type) + (config != null ? "Paid" : "")).contains(totalTeam)) {
            return Reply.error("Please choose the number of teams.");
        }
        String draftDate = req.str("draftdate"), draftTime = req.str("drafttime");
        int timeZoneId = req.integer("timezoneId", 0);
        if (model == 1) {
            if (draftDate == null || !validDraftDay(s, draftDate)) {
                return Reply.error("Please choose a draft day from today on.");
            }
            if (draftTime == null || !s.seed.draftTimes.contains(draftTime)) {
                return Reply.error("Please choose a draft time.");
            }
            if (s.timeZone(timeZoneId) == null) {
                return Reply.error("Please choose a time zone.");
            }
        }
        double fee = config != null ? config.Fee : 0;
        if (!s.charge(u, fee)) {
            return Reply.error("Your cash balance of " + s.money(u.cash) + " does not cover the " + s.money(fee) + " entry fee.");
        }
        League l = new League();
        l.tournamentId = t.TournamentId;
        l.modelId = model;
        l.typeId = type;
        l.roundId = round != null ? round.RoundId : 0;
        l.name = name;
        l.managerId = u.id;
        l.isPublic = req.bool("ispublic");
        l.maxTeam = totalTeam;
        l.plConfigId = configId;
        l.fee = fee;
        if (model == 1) {
            l.onlineDraft = req.bool("isonlinedraft");
            l.draftStatus = "Pending";
            l.draftDate = draftDate;
            l.draftTime = draftTime;
            l.timeZoneId = timeZoneId;
        }
        s.addLeague(l);
        Team team = s.addTeam(l, u, teamName, fee);
        return Reply.ok(Rows.createLeague(s, l, team, u), "League " + l.name + " created. Invitation code: " + l.token);
    }

    /** A "Y-M-D" date (not zero-padded) that is today or later. */
    static boolean validDraftDay(Store s, String date) {
        String[] p = date.trim().split("-");
        if (p.length != 3) {
            return false;
        }
        try {
            Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone(s.seed.config.TimeZone));
            c.setLenient(false);
            c.clear();
            c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
            return c.getTimeInMillis() + Store.DAY > s.now();
        } catch (RuntimeException e) {
            return false;
        }
    }
}

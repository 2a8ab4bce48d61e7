// Part of the stand-in for the game's web service (stubs/server): the JSON shapes the app parses.
package com.talroro.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builders for the shapes of API.md section 2, as maps whose keys are the app's Gson field names.
 * Ints stay Integer and floats Float, so int fields never receive a fraction.
 */
public class Rows {

    /** A map from alternating keys and values; null values are left out of the JSON. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** User: the session record the app stores whole. */
    public static Map<String, Object> user(Store s, User u) {
        return obj("UserID", String.valueOf(u.id), "UserName", u.email != null ? u.email : u.fbId, "Email", u.email,
                "DisplayName", u.displayName, "PhotoURL", s.photoUrl(u), "CountryID", u.countryId,
                "UID", u.fbId != null ? u.fbId : "", "SiteURLS", s.seed.config.SiteURLS, "UserAcBalInfo", balance(s, u));
    }

    /** UserAcBalInfo. */
    public static Map<String, Object> balance(Store s, User u) {
        return obj("CashBalance", s.money(u.cash), "CDBalance", s.money(u.cd));
    }

    /** PLConfig. */
    public static Map<String, Object> plConfig(Store s, Seed.PLConfig c) {
        return obj("PLConfigId", c.PLConfigId, "NoOfTeam", c.NoOfTeam, "PlayAmount", s.money(c.Fee), "WinDesc", c.WinDesc);
    }

    public static List<Map<String, Object>> plConfigs(Store s, List<Seed.PLConfig> configs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.PLConfig c : configs) {
            list.add(plConfig(s, c));
        }
        return list;
    }

    /** Tournament: identity and the per-model flags My Fantasy and the join screens read. */
    public static Map<String, Object> tournament(Store s, Seed.Tournament t) {
        boolean open = s.joinOpen(t);
        Seed.Round cur = s.currentRound(t.TournamentId);
        return obj("TournamentId", t.TournamentId, "TournamentName", t.TournamentName, "IsRL", t.IsRL, "INoteURL", t.INoteURL,
                "RoundId", cur != null ? cur.RoundId : 0,
                "IsDraft", t.Draft.Enabled, "IsPaidDraft", t.Draft.Paid, "AllowJoinDraft", t.Draft.Enabled && t.Draft.AllowJoin && open,
                "TournamentIdDraft", t.TournamentId,
                "IsSalCap", t.SalCap.Enabled, "IsPaidSalCap", t.SalCap.Paid, "AllowJoinSalCap", t.SalCap.Enabled && t.SalCap.AllowJoin && open,
                "TournamentIdSalCap", t.TournamentId,
                "IsPred", t.Pred.Enabled, "AllowJoinPred", t.Pred.Enabled && t.Pred.AllowJoin, "TournamentIdPred", t.TournamentId,
                "H2HTeams", t.FreeDraftTeams, "TPBTeams", t.FreeDraftTeams);
    }

    /** League: every field of LeagueModel, seen by user u (who may be null). */
    public static Map<String, Object> league(Store s, League l, User u) {
        Seed.Tournament t = s.tournament(l.tournamentId);
        Seed.PLConfig c = s.plConfig(l.plConfigId);
        Seed.Round r = s.round(l.roundId);
        Seed.TimeSlot slot = s.timeSlot(l.timeSlotId);
        Seed.Config cfg = s.seed.config;
        List<Team> teams = s.teams(l);
        Team mine = s.teamOf(l, u);
        User manager = s.users.get(l.managerId);
        boolean closed = s.joinClosed(l);
        boolean member = mine != null;

        String prize;
        List<Seed.Prize> prizes = new ArrayList<>();
        String totalPrize;
        if (c != null) {
            prize = c.WinDesc;
            prizes = c.Prizes;
            totalPrize = s.money(c.TotalPrize);
        } else if (l.ul) {
            prize = l.fee > 0 ? t.SalCap.ULPrize : t.SalCap.ULFreePrize;
            prizes = l.fee > 0 ? t.SalCap.ULPrizes : prizes;
            totalPrize = prize;
        } else if (l.modelId == 3) {
            prize = t.TotalPrize;
            totalPrize = t.TotalPrize;
        } else {
            prize = t.FreePrize;
            totalPrize = t.FreePrize;
        }

        Map<String, Object> m = obj("LeagueId", l.id, "LeagueName", l.name,
                "LeagueModelId", l.modelId, "LeagueModel", cfg.LeagueModels.get(String.valueOf(l.modelId)),
                "LeagueTypeId", l.typeId, "LeagueType", cfg.LeagueTypes.get(String.valueOf(l.typeId)),
                "TournamentId", l.tournamentId, "TournamentName", t.TournamentName, "IsUL", l.ul,
                "LeagueCategory", l.isPublic ? "Public" : "Private", "TokenID", l.token,
                "LeagueManager", manager != null ? manager.displayName : cfg.SystemManager,
                "LeagueDate", s.format("d MMM-yyyy", l.createdAt),
                "TeamCount", teams.size(), "MaxTeam", l.maxTeam,
                "Teams", teams.size() + "/" + (l.maxTeam > 0 ? String.valueOf(l.maxTeam) : "UL"),
                "IsClosed", closed || s.isFull(l), "IsMember", member, "IsLeagueMember", member,
                "AllowUnJoin", member && !closed && !"Completed".equals(l.draftStatus),
                "IsPaid", l.fee > 0, "IsPaidLeague", l.fee > 0, "PLConfigId", l.plConfigId,
                "PlayAmount", l.fee > 0 ? s.money(l.fee) : "Free", "Prize", prize, "lstPrize", prizes, "TotalPrize", totalPrize,
                "JoinBy", s.dateTime(r != null ? r.close : t.joinBy),
                "LeagueRuleURL", cfg.LeagueRuleURLs.get(String.valueOf(l.modelId)));
        if (l.modelId == 1) {
            m.put("DraftStatus", l.draftStatus);
            m.put("DraftType", cfg.DraftTypes.get(l.onlineDraft ? "online" : "offline"));
            m.put("DraftDate", l.draftDate);
            Seed.TimeZone z = s.timeZone(l.timeZoneId);
            m.put("DraftDateDisplay", l.draftDate == null ? null
                    : l.draftDate + (l.draftTime != null ? " " + l.draftTime : "") + (z != null ? " " + z.TimeZone : ""));
        }
        if (slot != null) {
            m.put("TimeSlotId", slot.TimeSlotId);
            m.put("TimeSlot", slot.TimeSlot);
        }
        if (l.modelId == 3) {
            m.put("LeagueImage", t.Pred.LeagueImage);
            m.put("lstWinPrize", t.Pred.lstWinPrize);
            m.put("lstPointsPrize", t.Pred.lstPointsPrize);
        }
        if (mine != null) {
            float score = s.teamScore(mine);
            int rank = s.rank(mine);
            m.put("TeamId", mine.id);
            m.put("TeamName", mine.name);
            m.put("Rank", rank);
            m.put("RankDesc", rank + " of " + teams.size());
            m.put("TotalScore", score);
            m.put("TotalPoints", Store.points(score));
            m.put("TeamCreated", !mine.rosters.isEmpty());
        }
        return m;
    }

    public static List<Map<String, Object>> leagues(Store s, List<League> leagues, User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (League l : leagues) {
            list.add(league(s, l, u));
        }
        return list;
    }

    /** CreateLeague: the result of every create and join action. */
    public static Map<String, Object> createLeague(Store s, League l, Team team, User u) {
        Map<String, Object> row = league(s, l, u);
        return obj("LeagueId", l.id, "LeagueName", l.name, "TeamId", team.id, "TeamName", team.name,
                "TournamentId", l.tournamentId, "TournamentName", row.get("TournamentName"),
                "LeagueTypeId", l.typeId, "LeagueModelId", l.modelId, "isUL", l.ul,
                "DraftStatus", row.get("DraftStatus"), "DraftType", row.get("DraftType"),
                "LeagueRuleURL", row.get("LeagueRuleURL"), "UserAcBalInfo", balance(s, u));
    }

    /** Match: a real fixture with its teams, time, result and countdown to the start. */
    public static Map<String, Object> match(Store s, Seed.Match m) {
        Seed.Tournament t = s.tournament(m.TournamentId);
        Seed.RealTeam a = s.realTeam(m.Team1Id), b = s.realTeam(m.Team2Id);
        boolean locked = s.isLocked(m);
        Map<String, Object> row = obj("MatchId", m.MatchId, "MatchName", a.ShortName + " vs " + b.ShortName,
                "TournamentId", m.TournamentId, "Series", m.Series, "IsLocked", locked,
                "MatchDate", s.format("EEE, d MMM h:mm a", m.start), "MatchDateDisplay", s.dateTime(m.start),
                "MatchLocation", m.Location, "LSMatchId", m.LSMatchId,
                "MatchResult", m.Result != null ? m.Result.Text : locked ? "In progress" : "",
                "Team1Id", a.RealTeamId, "Team1Name", a.Name, "Team1Flag", a.Flag, "Team1Image", a.Image,
                "Team2Id", b.RealTeamId, "Team2Name", b.Name, "Team2Flag", b.Flag, "Team2Image", b.Image,
                "IsAllowTie", t.Pred.AllowTie, "IsAllowSuperOver", t.Pred.AllowSuperOver);
        countdown(s, row, m.start);
        return row;
    }

    public static List<Map<String, Object>> matches(Store s, List<Seed.Match> matches) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Match m : matches) {
            list.add(match(s, m));
        }
        return list;
    }

    /** RoundSchedule: a round with the given matches and the countdown to its close. */
    public static Map<String, Object> roundSchedule(Store s, Seed.Round r, List<Seed.Match> matches) {
        List<String> teams = new ArrayList<>();
        for (Seed.Match m : matches) {
            for (int id : new int[] {m.Team1Id, m.Team2Id}) {
                String name = s.realTeam(id).Name;
                if (!teams.contains(name)) {
                    teams.add(name);
                }
            }
        }
        Map<String, Object> row = obj("RoundId", r.RoundId, "RoundNo", r.RoundNo, "RoundKey", r.RoundKey, "RoundName", r.RoundName,
                "RoundDesc", r.RoundDesc, "StartDate", s.dateTime(r.start), "EndDate", s.dateTime(r.end),
                "CloseDate", s.dateTime(r.close), "IsClosed", s.isClosed(r), "lstTeam", teams, "lstMatch", matches(s, matches));
        countdown(s, row, r.close);
        return row;
    }

    /** days/hours/mins and RemiangTime ("2d:3h:15m", or "CLOSE" once the time has passed). */
    public static void countdown(Store s, Map<String, Object> row, long until) {
        long left = Math.max(0, until - s.now());
        int days = (int) (left / Store.DAY), hours = (int) (left % Store.DAY / Store.HOUR), mins = (int) (left % Store.HOUR / 60000);
        row.put("days", days);
        row.put("hours", hours);
        row.put("mins", mins);
        row.put("RemiangTime", left == 0 ? "CLOSE" : days + "d:" + hours + "h:" + mins + "m");
    }
}

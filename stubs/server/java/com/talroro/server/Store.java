// Part of the stand-in for the game's web service (stubs/server): the seed and the in-memory state.
package com.talroro.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The seed (reference data, read-only) and the state the app's requests create (users, leagues,
 * teams, device tokens). Areas that need more state (trades, claims, picks...) add their tables
 * here. StandInServer runs every action while holding this object's lock, and the public methods
 * are synchronized, so tests may call them from their own thread.
 */
public class Store {
    static final long HOUR = 3600000L, DAY = 24 * HOUR;

    public final Seed seed;
    /** The moment the seed's day offsets count from: the load time, truncated to the hour. */
    public final long base;
    /** The server's own address, used for the photo URLs it serves (set by StandInServer). */
    String baseUrl = "http://127.0.0.1";

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, League> leagues = new LinkedHashMap<>();
    public final Map<Integer, Team> teams = new LinkedHashMap<>();
    /** Push tokens from gcmdevicereg: regid -> user id (0 when no user was signed in). */
    public final Map<String, Integer> devices = new LinkedHashMap<>();
    /** Prediction picks by "leagueId/userId/matchId". */
    public final Map<String, Pick> picks = new LinkedHashMap<>();

    /** Trade log of the league screens (leaguehome), oldest first. */
    public final List<Trade> trades = new ArrayList<>();
    /** The team screens' lists and counts (TeamActions). */
    public final TeamBook book = new TeamBook();

    private final List<Seed.Score> scores = new ArrayList<>();
    private int nextUserId = 1, nextLeagueId = 1, nextTeamId = 1;

    public static Store load(String path) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(in, Seed.class));
        }
    }

    public Store(Seed seed) {
        this.seed = seed;
        long now = System.currentTimeMillis();
        base = now - now % HOUR;
        for (Seed.Tournament t : seed.tournaments) {
            t.joinBy = at(t.JoinByDay);
        }
        for (Seed.Match m : seed.matches) {
            m.start = at(m.Day);
        }
        for (Seed.Round r : seed.rounds) {
            r.start = at(r.StartDay);
            r.end = at(r.EndDay);
            r.close = r.start;
            List<Seed.Match> ms = matches(r.RoundId);
            if (!ms.isEmpty()) {
                r.close = ms.get(0).start;
            }
        }
        Gson gson = new Gson();
        if (seed.scores != null) {
            for (List<Double> row : seed.scores.Rows) {
                JsonObject o = new JsonObject();
                for (int i = 0; i < row.size() && i < seed.scores.Columns.size(); i++) {
                    o.addProperty(seed.scores.Columns.get(i), row.get(i));
                }
                scores.add(gson.fromJson(o, Seed.Score.class));
            }
        }
        for (Seed.SeedUser su : seed.users) {
            User u = new User();
            u.id = su.UserID;
            u.email = su.Email;
            u.password = su.Password;
            u.displayName = su.DisplayName;
            u.countryId = su.CountryID;
            u.cash = su.Cash != null ? su.Cash : seed.config.StartingCash;
            u.cd = su.CD != null ? su.CD : seed.config.StartingCD;
            u.createdAt = now;
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (Seed.Tournament t : seed.tournaments) {
            if (t.Pred != null && t.Pred.Enabled) {
                League l = new League();
                l.id = t.Pred.LeagueId;
                l.tournamentId = t.TournamentId;
                l.modelId = 3;
                l.typeId = t.Pred.LeagueTypeId;
                l.name = t.Pred.LeagueName;
                l.isPublic = true;
                l.fee = t.Pred.Fee;
                addLeague(l);
            }
        }
        seed.leagues.addAll(seed.leagueScreens != null ? seed.leagueScreens.Leagues : new ArrayList<>());
        if (seed.teamPlay != null) {
            seed.leagues.addAll(seed.teamPlay.Leagues);
        }
        for (Seed.SeedLeague sl : seed.leagues) {
            League l = new League();
            l.id = sl.LeagueId;
            l.tournamentId = sl.TournamentId;
            l.modelId = sl.LeagueModelId;
            l.typeId = sl.LeagueTypeId;
            l.roundId = sl.RoundId;
            l.name = sl.LeagueName;
            l.token = sl.TokenID;
            l.managerId = sl.ManagerId;
            l.isPublic = sl.IsPublic;
            l.maxTeam = sl.MaxTeam;
            l.plConfigId = sl.PLConfigId;
            Seed.PLConfig c = plConfig(sl.PLConfigId);
            l.fee = c != null ? c.Fee : 0;
            l.timeZoneId = sl.TimeZoneId;
            l.onlineDraft = sl.OnlineDraft;
            if (l.modelId == 1) {
                l.draftStatus = sl.DraftStatus != null ? sl.DraftStatus : "Pending";
                l.draftDate = sl.DraftDay != null ? appDate(at(sl.DraftDay)) : null;
                l.draftTime = sl.DraftTime;
            }
            addLeague(l);
            List<Seed.Round> rs = rounds(l.tournamentId);
            for (Seed.SeedTeam st : sl.Teams) {
                Team team = addTeam(l, users.get(st.UserId), st.TeamName, l.fee);
                if (!st.Lineup.isEmpty() && !rs.isEmpty()) {
                    Team.Roster r = new Team.Roster();
                    r.lineup.addAll(st.Lineup);
                    r.bench.addAll(st.Bench);
                    r.captainId = st.CaptainId;
                    r.viceCaptainId = st.ViceCaptainId;
                    team.rosters.put(l.roundId > 0 ? round(l.roundId).RoundKey : rs.get(0).RoundKey, r);
                }
            }
        }
        seedPredictionPickers();
        loadLeagueScreens();
    }

    /**
     * The seed's prediction-only accounts: kept outside the id counters (so new users, leagues and
     * teams keep their numbers), each a member of the leagues its picks name.
     */
    private void seedPredictionPickers() {
        for (Seed.SeedPicker sp : seed.predPickers) {
            User u = new User();
            u.id = sp.UserID;
            u.email = sp.Email;
            u.password = sp.Password;
            u.displayName = sp.DisplayName;
            u.countryId = sp.CountryID;
            u.cash = seed.config.StartingCash;
            u.cd = seed.config.StartingCD;
            u.createdAt = base;
            users.put(u.id, u);
            for (Seed.SeedPick p : sp.Picks) {
                League l = league(p.LeagueId);
                if (teamOf(l, u) == null) {
                    Team t = new Team();
                    t.id = u.id * 10 + l.id;
                    t.leagueId = l.id;
                    t.userId = u.id;
                    t.name = u.displayName;
                    t.joinedAt = base;
                    teams.put(t.id, t);
                }
                Pick k = new Pick();
                k.leagueId = l.id;
                k.userId = u.id;
                k.matchId = p.MatchId;
                k.team1 = p.Team == 1;
                k.team2 = p.Team == 2;
                k.tie = p.Tie;
                k.later = p.Later;
                k.superOver = p.SuperOver;
                k.runs = p.Runs;
                k.wickets = p.Wickets;
                k.submittedAt = match(p.MatchId).start - (p.Early ? 2 * DAY : 2 * HOUR);
                putPick(k);
            }
        }
    }

    public synchronized Pick pick(League l, User u, Seed.Match m) {
        return picks.get(l.id + "/" + u.id + "/" + m.MatchId);
    }

    public synchronized void putPick(Pick p) {
        picks.put(p.leagueId + "/" + p.userId + "/" + p.matchId, p);
    }

    /** The league screens' seed: unlimited-league flags and the trade log. */
    private void loadLeagueScreens() {
        if (seed.leagueScreens == null) {
            return;
        }
        for (Seed.SeedLeague sl : seed.leagueScreens.Leagues) {
            leagues.get(sl.LeagueId).ul = sl.IsUL;
        }
        for (Seed.SeedTrade st : seed.leagueScreens.Trades) {
            Trade t = new Trade();
            t.leagueId = st.LeagueId;
            t.teamId = teamOf(league(st.LeagueId), users.get(st.UserId)).id;
            t.oldPlayerId = st.OldPlayerId;
            t.newPlayerId = st.NewPlayerId;
            t.at = at(st.Day);
            trades.add(t);
        }
    }

    // ---- time and text ----

    public long now() {
        return System.currentTimeMillis();
    }

    /** The epoch time of a seed day offset. */
    public long at(double dayOffset) {
        return base + (long) (dayOffset * DAY);
    }

    public String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(java.util.TimeZone.getTimeZone(seed.config.TimeZone));
        return f.format(new Date(time));
    }

    /** "12 Jul 2025, 7:30 PM". */
    public String dateTime(long time) {
        return format("d MMM yyyy, h:mm a", time);
    }

    /** A date the way the app sends one ("2025-7-12"). */
    public String appDate(long time) {
        return format("yyyy-M-d", time);
    }

    /** "$12.50" in the seed's currency. */
    public String money(double amount) {
        return seed.config.Currency + String.format(Locale.ENGLISH, "%.2f", amount);
    }

    /** Points as the app shows them: "42" or "42.5". */
    public static String points(float p) {
        return p == Math.rint(p) ? String.valueOf((long) p) : String.valueOf(p);
    }

    // ---- seed look-ups ----

    public Seed.Tournament tournament(int id) {
        for (Seed.Tournament t : seed.tournaments) {
            if (t.TournamentId == id) {
                return t;
            }
        }
        return null;
    }

    /** The tournament's draft (1) or salary-cap (2) settings; null for other models. */
    public Seed.GameMode mode(Seed.Tournament t, int modelId) {
        return modelId == 1 ? t.Draft : modelId == 2 ? t.SalCap : null;
    }

    public List<Seed.Round> rounds(int tournamentId) {
        List<Seed.Round> list = new ArrayList<>();
        for (Seed.Round r : seed.rounds) {
            if (r.TournamentId == tournamentId) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingInt(r -> r.RoundNo));
        return list;
    }

    public Seed.Round round(int id) {
        for (Seed.Round r : seed.rounds) {
            if (r.RoundId == id) {
                return r;
            }
        }
        return null;
    }

    public Seed.Round roundByKey(String key) {
        for (Seed.Round r : seed.rounds) {
            if (r.RoundKey.equals(key)) {
                return r;
            }
        }
        return null;
    }

    /** The first round that has not ended, else the last round. */
    public Seed.Round currentRound(int tournamentId) {
        List<Seed.Round> rs = rounds(tournamentId);
        for (Seed.Round r : rs) {
            if (r.end >= now()) {
                return r;
            }
        }
        return rs.isEmpty() ? null : rs.get(rs.size() - 1);
    }

    public boolean isClosed(Seed.Round r) {
        return now() >= r.close;
    }

    /** The round's matches in start order. */
    public List<Seed.Match> matches(int roundId) {
        List<Seed.Match> list = new ArrayList<>();
        for (Seed.Match m : seed.matches) {
            if (m.RoundId == roundId) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong(m -> m.start));
        return list;
    }

    public Seed.Match match(int id) {
        for (Seed.Match m : seed.matches) {
            if (m.MatchId == id) {
                return m;
            }
        }
        return null;
    }

    public boolean isLocked(Seed.Match m) {
        return now() >= m.start;
    }

    public Seed.RealTeam realTeam(int id) {
        for (Seed.RealTeam t : seed.realTeams) {
            if (t.RealTeamId == id) {
                return t;
            }
        }
        return null;
    }

    /** The seeded points of one match (empty before it starts; partial while it is in progress). */
    public List<Seed.Score> scores(int matchId) {
        List<Seed.Score> list = new ArrayList<>();
        for (Seed.Score s : scores) {
            if (s.MatchId == matchId) {
                list.add(s);
            }
        }
        return list;
    }

    public Seed.PLConfig plConfig(int id) {
        for (Seed.PLConfig c : seed.plConfigs) {
            if (c.PLConfigId == id) {
                return c;
            }
        }
        return null;
    }

    /** The paid configurations offered for the given team-size list (teamSizes key, e.g. "H2HPaid"). */
    public List<Seed.PLConfig> plConfigs(String... sizeKeys) {
        List<Seed.PLConfig> list = new ArrayList<>();
        for (Seed.PLConfig c : seed.plConfigs) {
            for (String key : sizeKeys) {
                if (sizes(key).contains(c.NoOfTeam) && !list.contains(c)) {
                    list.add(c);
                }
            }
        }
        return list;
    }

    public List<Integer> sizes(String key) {
        List<Integer> list = seed.teamSizes.get(key);
        return list != null ? list : new ArrayList<>();
    }

    public Seed.TimeSlot timeSlot(int id) {
        for (Seed.TimeSlot s : seed.timeSlots) {
            if (s.TimeSlotId == id) {
                return s;
            }
        }
        return null;
    }

    public Seed.TimeZone timeZone(int id) {
        for (Seed.TimeZone z : seed.timeZones) {
            if (z.TimeZoneId == id) {
                return z;
            }
        }
        return null;
    }

    public Seed.Country country(int id) {
        for (Seed.Country c : seed.countries) {
            if (c.CountryId == id) {
                return c;
            }
        }
        return null;
    }

    /** Whether new teams may still enter the tournament: a round still open, or before JoinBy. */
    public boolean joinOpen(Seed.Tournament t) {
        if (t.IsRL) {
            for (Seed.Round r : rounds(t.TournamentId)) {
                if (!isClosed(r)) {
                    return true;
                }
            }
            return false;
        }
        return now() <= t.joinBy;
    }

    // ---- users ----

    /** The user of a request's userid, or null. */
    public synchronized User user(String userId) {
        try {
            return userId == null ? null : users.get(Integer.parseInt(userId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && email != null && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByFacebookId(String fbId) {
        for (User u : users.values()) {
            if (u.fbId != null && u.fbId.equals(fbId)) {
                return u;
            }
        }
        return null;
    }

    /** Adds an account with the seed's starting balances. */
    public synchronized User addUser(String email, String password, String displayName, int countryId) {
        User u = new User();
        u.id = nextUserId++;
        u.email = email;
        u.password = password;
        u.displayName = displayName;
        u.countryId = countryId;
        u.cash = seed.config.StartingCash;
        u.cd = seed.config.StartingCD;
        u.createdAt = now();
        users.put(u.id, u);
        return u;
    }

    /** Takes a fee from the cash balance; false (and nothing taken) when the balance is short. */
    public synchronized boolean charge(User u, double amount) {
        if (amount <= 0) {
            return true;
        }
        if (u.cash + 1e-9 < amount) {
            return false;
        }
        u.cash -= amount;
        return true;
    }

    public String photoUrl(User u) {
        if (u.photo != null) {
            return baseUrl + "/photo/" + u.id;
        }
        return u.photoUrl != null ? u.photoUrl : seed.config.Images.User;
    }

    // ---- leagues and teams ----

    public synchronized League league(int id) {
        return leagues.get(id);
    }

    public synchronized League leagueByToken(String token) {
        for (League l : leagues.values()) {
            if (token != null && token.trim().equalsIgnoreCase(l.token)) {
                return l;
            }
        }
        return null;
    }

    /** Stores a league, giving it an id (when it has none), an invitation token and a creation time. */
    public synchronized League addLeague(League l) {
        if (l.id == 0) {
            l.id = nextLeagueId;
        }
        nextLeagueId = Math.max(nextLeagueId, l.id + 1);
        if (l.token == null) {
            String letters = l.name == null ? "" : l.name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ENGLISH);
            String token = (letters + "LGE").substring(0, 3) + l.id;
            while (leagueByToken(token) != null) {
                token = token + "X";
            }
            l.token = token;
        }
        if (l.createdAt == 0) {
            l.createdAt = now();
        }
        leagues.put(l.id, l);
        return l;
    }

    /** The league's teams in joining order. */
    public synchronized List<Team> teams(League l) {
        List<Team> list = new ArrayList<>();
        for (Team t : teams.values()) {
            if (t.leagueId == l.id) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized Team team(int id) {
        return teams.get(id);
    }

    /** The user's team in the league, or null. */
    public synchronized Team teamOf(League l, User u) {
        if (l == null || u == null) {
            return null;
        }
        for (Team t : teams.values()) {
            if (t.leagueId == l.id && t.userId == u.id) {
                return t;
            }
        }
        return null;
    }

    /** All the user's teams in joining order. */
    public synchronized List<Team> teamsOf(User u) {
        List<Team> list = new ArrayList<>();
        for (Team t : teams.values()) {
            if (u != null && t.userId == u.id) {
                list.add(t);
            }
        }
        return list;
    }

    public synchronized Team addTeam(League l, User u, String name, double paid) {
        Team t = new Team();
        t.id = nextTeamId++;
        t.leagueId = l.id;
        t.userId = u.id;
        t.name = name;
        t.paid = paid;
        t.joinedAt = now();
        teams.put(t.id, t);
        return t;
    }

    public synchronized boolean isFull(League l) {
        return l.maxTeam > 0 && teams(l).size() >= l.maxTeam;
    }

    /** Whether the league no longer takes teams because of time (its round or the tournament's JoinBy). */
    public boolean joinClosed(League l) {
        if (l.modelId == 3) {
            return false;
        }
        if (l.roundId > 0) {
            Seed.Round r = round(l.roundId);
            return r == null || isClosed(r);
        }
        Seed.Tournament t = tournament(l.tournamentId);
        return t == null || now() > t.joinBy;
    }

    /** The tournament's prediction league (created at load), or null. */
    public synchronized League predictionLeague(int tournamentId) {
        for (League l : leagues.values()) {
            if (l.modelId == 3 && l.tournamentId == tournamentId) {
                return l;
            }
        }
        return null;
    }

    /** The salary-cap unlimited league of a tournament (roundId 0) or of a round, free or paid; made on first use. */
    public synchronized League ulLeague(Seed.Tournament t, int roundId, boolean paid) {
        for (League l : leagues.values()) {
            if (l.ul && l.tournamentId == t.TournamentId && l.roundId == roundId && (l.fee > 0) == paid) {
                return l;
            }
        }
        League l = new League();
        l.tournamentId = t.TournamentId;
        l.modelId = 2;
        l.typeId = roundId > 0 ? 3 : 1;
        l.roundId = roundId;
        l.ul = true;
        l.isPublic = true;
        l.fee = paid ? t.SalCap.ULFee : 0;
        Seed.Round r = round(roundId);
        l.name = t.TournamentName + (r != null ? " " + r.RoundName : "") + " Unlimited" + (paid ? " (Paid)" : "");
        return addLeague(l);
    }

    // ---- scores ----

    /** The team's lineup for a round: the roster of that round or of the latest earlier one. */
    public synchronized Team.Roster roster(Team t, Seed.Round r) {
        Team.Roster found = null;
        int foundNo = -1;
        for (Map.Entry<String, Team.Roster> e : t.rosters.entrySet()) {
            Seed.Round rr = roundByKey(e.getKey());
            if (rr != null && rr.RoundNo <= r.RoundNo && rr.RoundNo > foundNo) {
                found = e.getValue();
                foundNo = rr.RoundNo;
            }
        }
        return found;
    }

    /** A player's points in a match for a roster: captain and vice-captain get the seed's factors. */
    public float points(Team.Roster roster, Seed.Score s) {
        if (roster == null || !roster.lineup.contains(s.PlayerId)) {
            return 0;
        }
        float f = s.PlayerId == roster.captainId ? seed.config.CaptainFactor
                : s.PlayerId == roster.viceCaptainId ? seed.config.ViceCaptainFactor : 1;
        return s.total() * f;
    }

    /** The sum of seeded points of the team's lineups over its league's rounds (one round for a round league). */
    public synchronized float teamScore(Team t) {
        League l = league(t.leagueId);
        float total = 0;
        if (l == null) {
            return 0;
        }
        for (Seed.Round r : rounds(l.tournamentId)) {
            if (l.roundId > 0 && r.RoundId != l.roundId) {
                continue;
            }
            Team.Roster roster = roster(t, r);
            for (Seed.Match m : matches(r.RoundId)) {
                for (Seed.Score s : scores(m.MatchId)) {
                    total += points(roster, s);
                }
            }
        }
        return total;
    }

    /** The league's teams by score (highest first), ties by joining order. */
    public synchronized List<Team> standings(League l) {
        List<Team> list = teams(l);
        Map<Team, Float> score = new LinkedHashMap<>();
        for (Team t : list) {
            score.put(t, teamScore(t));
        }
        list.sort((a, b) -> Float.compare(score.get(b), score.get(a)));
        return list;
    }

    /** 1-based position in the standings. */
    public synchronized int rank(Team t) {
        return standings(league(t.leagueId)).indexOf(t) + 1;
    }
}

// Part of the stand-in for the game's web service (stubs/server): the reference data read from seed.json.
package com.talroro.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The seed file, read with plain Gson: every field is named as its key in seed.json. Classes whose
 * field names are also the app's JSON keys (Country, TimeZone, TimeSlot, Status, Prize, Rule, Combo)
 * can be put into a reply as they are; the app ignores the extra keys. Times are stored in the file
 * as day offsets from the moment the server loads it (fractions allowed); Store fills the
 * transient epoch-millisecond fields from them.
 */
public class Seed {
    public App app;
    public Config config;
    public List<Country> countries = new ArrayList<>();
    public List<TimeZone> timeZones = new ArrayList<>();
    public List<String> draftTimes = new ArrayList<>();
    public List<TimeSlot> timeSlots = new ArrayList<>();
    /** Team-count choices: H2H, TPB, H2HPaid, TPBPaid, RL, RLPaid. */
    public Map<String, List<Integer>> teamSizes;
    public List<PLConfig> plConfigs = new ArrayList<>();
    public List<Status> statuses = new ArrayList<>();
    /** Team rules per league model ("1" draft, "2" salary cap). */
    public Map<String, Combo> combos;
    public PredRules predRules;
    public PredScoring predScoring;
    public List<RealTeam> realTeams = new ArrayList<>();
    public List<Tournament> tournaments = new ArrayList<>();
    public List<Round> rounds = new ArrayList<>();
    public List<Match> matches = new ArrayList<>();
    public List<Player> players = new ArrayList<>();
    /** Per-match player points, stored as a table; Store turns the rows into Score objects. */
    public ScoreTable scores;
    /** Accounts and leagues that exist when the server starts (state, copied into Store). */
    public List<SeedUser> users = new ArrayList<>();
    public List<SeedLeague> leagues = new ArrayList<>();
    /** Accounts that play only the prediction leagues, with their picks (Store.seedPredictionPickers). */
    public List<SeedPicker> predPickers = new ArrayList<>();
    /** The league screens' extra seed: more leagues (loaded with leagues) and the trade log. */
    public LeagueScreens leagueScreens;
    /** The team screens' part (TeamBook.SeedPart). */
    public TeamBook.SeedPart teamPlay;

    public static class App {
        public String Version, UpgradeTitle, UpgradeMessage, UpgradeActionText;
    }

    public static class Config {
        public String Currency, TimeZone, SystemManager;
        public double StartingCash, StartingCD;
        public int DefaultTournamentId;
        public Map<String, String> SiteURLS;
        public MyFantasy MyFantasy;
        public Map<String, String> LeagueModels, LeagueTypes, DraftTypes, LeagueRuleURLs, INoteURLs;
        public Images Images;
        public float CaptainFactor, ViceCaptainFactor;
    }

    /** How myfantasyinfo answers a user without leagues: EmptyMode "list" or "message" (-10). */
    public static class MyFantasy {
        public String EmptyMode, JoinMessage, EmptyTitle, EmptyMessage, EmptyActionText;
        public int EmptyActionId;
    }

    public static class Images {
        public Map<String, String> PlayerType, Status;
        public String Lock, Unlock, User, Player, PlayerProfile, UserProfile;
    }

    public static class Country {
        public int CountryId;
        public String CountryName;
    }

    public static class TimeZone {
        public int TimeZoneId;
        public String TimeZone, TimeZoneDesc;
        public float UTCHrsDiff;
    }

    /** A public draft time slot; a public draft is held DraftDayOffset days from the join deadline. */
    public static class TimeSlot {
        public int TimeSlotId, DraftDayOffset;
        public String TimeSlot, TimeSlotDesc, DraftTime;
    }

    /** A paid-league configuration: entry Fee, NoOfTeam teams, prizes. */
    public static class PLConfig {
        public int PLConfigId, NoOfTeam;
        public double Fee, TotalPrize;
        public String WinDesc;
        public List<Prize> Prizes = new ArrayList<>();
    }

    public static class Prize {
        public String PrizeNo, Prize, PrizeDesc;
    }

    public static class Status {
        public int StatusId;
        public String Status;
    }

    public static class Combo {
        public int TeamPlayers, BenchPlayers, BatMin, BatMax, BowlMin, BowlMax, ARMin, ARMax, WKMin, WKMax;
        public int TeamSpread, MaxBudget, MaxTrade, MaxCVCChanges;
        /** Salary cap: the DraftPlayerTypeId of each lineup slot (0 = any role). */
        public List<Integer> Slots = new ArrayList<>();
    }

    public static class Rule {
        public String RuleNo, Point, Condition;
    }

    public static class PredRules {
        public List<Rule> lstWPRule, lstMPRule, lstBPRule;
    }

    public static class PredScoring {
        public int Win, Tie, MarginRuns, MarginWickets, Margin, ExactMargin, SuperOver, Early;
        public int Runs_Min, Runs_Max, Wickets_Min, Wickets_Max;
    }

    public static class RealTeam {
        public int RealTeamId;
        public String Name, ShortName, Flag, Image;
    }

    public static class Tournament {
        public int TournamentId, FreeDraftTeams;
        public String TournamentName, TotalPrize, FreePrize, INoteURL;
        public boolean IsRL;
        public List<Integer> RealTeamIds = new ArrayList<>();
        /** Public leagues of a non-round tournament can be joined until this day offset. */
        public double JoinByDay;
        public List<Prize> PrizesH2H = new ArrayList<>(), PrizesTPB = new ArrayList<>();
        public GameMode Draft, SalCap;
        public Prediction Pred;
        public transient long joinBy;
    }

    /** Draft or salary-cap settings of a tournament; the UL fields are for salary cap only. */
    public static class GameMode {
        public boolean Enabled, Paid, AllowJoin;
        public double ULFee;
        public String ULPrize, ULFreePrize;
        public List<Prize> ULPrizes = new ArrayList<>();
    }

    /** The tournament's one prediction league, created under LeagueId when the store loads. */
    public static class Prediction {
        public boolean Enabled, AllowJoin, AllowTie, AllowSuperOver;
        public double Fee;
        public int LeagueId, LeagueTypeId;
        public String LeagueName, LeagueImage;
        public List<Prize> lstWinPrize = new ArrayList<>(), lstPointsPrize = new ArrayList<>();
    }

    /** A round; close is the first match's start (joins and edits lock then). */
    public static class Round {
        public int RoundId, TournamentId, RoundNo;
        public String RoundKey, RoundName, RoundDesc;
        public double StartDay, EndDay;
        public transient long start, end, close;
    }

    public static class Match {
        public int MatchId, TournamentId, RoundId, Team1Id, Team2Id;
        public long LSMatchId;
        public String Series, Location, Score;
        public double Day;
        /** Null until the match is over; a started match without a result is in progress. */
        public Result Result;
        public transient long start;
    }

    /** Winner 1 or 2 (for a tie, the Super Over winner), and the margin. */
    public static class Result {
        public int Winner, ByRuns, ByWickets;
        public boolean Tie, SuperOver;
        public String Text;
    }

    public static class Player {
        public int PlayerId, PlayerTypeId, RealTeamId, IsInjured, IsOut;
        public String PlayerName;
        public float Price, AvgScore;
    }

    public static class ScoreTable {
        public List<String> Columns = new ArrayList<>();
        public List<List<Double>> Rows = new ArrayList<>();
    }

    /** One player's figures and fantasy points in one match (Inning = his side's batting innings). */
    public static class Score {
        public int MatchId, PlayerId, Inning, Batting, Bowling, Fielding, Bonus;
        public int Runs, Balls, Fours, Sixes, Maiden, RunsGiven, Wicket, Catches, Stumpings;
        public float Overs;

        public int total() {
            return Batting + Bowling + Fielding + Bonus;
        }
    }

    public static class SeedUser {
        public int UserID, CountryID;
        public String Email, Password, DisplayName;
        public Double Cash, CD;
    }

    public static class SeedLeague {
        public int LeagueId, TournamentId, LeagueModelId, LeagueTypeId, ManagerId, MaxTeam, PLConfigId, RoundId, TimeZoneId;
        public String LeagueName, TokenID, DraftTime, DraftStatus;
        public boolean IsPublic, OnlineDraft, IsUL;
        public Double DraftDay;
        public List<SeedTeam> Teams = new ArrayList<>();
    }

    /** A member team; an optional Lineup becomes its roster from the first round on. */
    public static class SeedTeam {
        public int UserId, CaptainId, ViceCaptainId;
        public String TeamName;
        public List<Integer> Lineup = new ArrayList<>(), Bench = new ArrayList<>();
    }

    /** A prediction-only account: a member of each league its picks name. */
    public static class SeedPicker {
        public int UserID, CountryID;
        public String Email, Password, DisplayName;
        public List<SeedPick> Picks = new ArrayList<>();
    }

    /** Team 1 or 2 (0 none), a tie, pick later, super over, a margin; Early = made two days ahead. */
    public static class SeedPick {
        public int LeagueId, MatchId, Team, Runs, Wickets;
        public boolean Tie, Later, SuperOver, Early;
    }

    public static class LeagueScreens {
        public List<SeedLeague> Leagues = new ArrayList<>();
        public List<SeedTrade> Trades = new ArrayList<>();
    }

    /** A trade of the user's team in the league: OldPlayerId dropped, NewPlayerId picked (0 = none). */
    public static class SeedTrade {
        public int LeagueId, UserId, OldPlayerId, NewPlayerId;
        public double Day;
    }
}

/*
 * Collects the app's shared constants. These are the two request endpoint URLs and the switch that
 * picks between them, request parameter names, server action names, and integer codes for screens,
 * player roles, league types, sorting and list moves. getUrl reads the mutable IS_TEST_SERVER flag
 * on every call, so the endpoint follows the flag's current value. In the shown use, a caller puts
 * KEY_ACTION mapped to one PARAM_ string into a parameter map, and that is how an action name
 * reaches the request. Every member is static, so nothing here needs an instance.
 */
package com.talroro.app;

import android.widget.Toast;

public class ApiConstants {
    
    /**
     * Not final, so any code may flip it at runtime. getUrl checks it on each call, so requests
     * built after a change use the other endpoint. The initial false selects PRODUCTION_POST_URL.
     */
    public static boolean IS_TEST_SERVER = false;
    
    /**
     * Returned by getUrl only while IS_TEST_SERVER is true.
     */
    public static final String POST_URL = "http://staging.fantasy-league.example/Services/MobileWS.asmx/PostRequest";
    /**
     * Returned by getUrl while IS_TEST_SERVER is false, which is its starting value.
     */
    public static final String PRODUCTION_POST_URL = "http://www.fantasy-league.example/Services/MobileWS.asmx/PostRequest";
	/**
	 * getUrl never reads this, so flipping IS_TEST_SERVER leaves this address unchanged.
	 */
	public static final String TERMS_CONDITIONS_URL = "http://fantasy-league.example/Styles/test/terms.html";
	
    /**
     * Toast.makeText takes either LENGTH_SHORT or LENGTH_LONG as its duration, and this picks the
     * longer of the two.
     */
    public static final int TOAST_DURATION = Toast.LENGTH_LONG;

    /**
     * Final and false, unlike IS_TEST_SERVER, so it cannot be switched at runtime and changing it
     * needs a rebuild; the same holds for the next flag.
     */
    public static final boolean IS_TEST_DEBUG = false;
    public static final boolean IS_USER_TEST_DEBUG = false;

    /**
     * String KEY_ values are names matched exactly, so their mixed casing is part of the name and
     * must be kept. Examples are "MatchId", "oplayerId", "benchplayerId", "timezoneId" and
     * "Version_Id". A HashMap lookup for "matchid" would not find an entry stored under "MatchId".
     */
    public static final String KEY_ISPICKLATER = "IsPickLater";
    public static final String KEY_ISPICKTIE = "IsPickTie";
    public static final String KEY_ISPICKTEAM2 = "IsPickTeam2";
    public static final String KEY_ISPICKTEAM1 = "IsPickTeam1";
    public static final String KEY_ISPICKSUPEROVER = "IsPickSuperOver";
    public static final String KEY_MATCHID = "MatchId";
    public static final String KEY_ISONLINEDRAFT = "isonlinedraft";
    public static final String KEY_SERIES = "series";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_USERID = "userid";
    public static final String KEY_USERIMAGEDATA = "userimagedata";
    public static final String KEY_TOKENID = "TokenId";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_REGID = "regid";
    public static final String KEY_PASSWORD = "password";
    /**
     * Key under which the action name goes in the request map; checkAppVersion pairs it with
     * PARAM_CHECK_APP_VERSION.
     */
    public static final String KEY_ACTION = "action";
    public static final String KEY_DISPLAYNAME = "displayname";
    public static final String KEY_ISCREATETEAM = "iscreateteam";
    public static final String KEY_LEAGUENAME = "leaguename";
    public static final String KEY_LSTMATCHID = "lsmatchid";
    public static final String KEY_MAXTEAM = "maxteam";
    public static final String KEY_NPLAYERID = "nplayerid";
    public static final String KEY_OPLAYERID = "oplayerId";
    public static final String KEY_TOURNAMENTID = "tournamentid";
    public static final String KEY_ISPAID = "ispaid";
    public static final String KEY_ISPUBLIC = "ispublic";
    public static final String KEY_RUNS = "runs";
    public static final String KEY_WICKETS = "wickets";
    public static final String KEY_TEAM = "team";
    public static final String KEY_PLAYERID = "playerid";
    public static final String KEY_TEAMID = "teamid";
    public static final String KEY_LEAGUEID = "leagueid";
    public static final String KEY_TEAMNAME = "teamname";
    public static final String KEY_TEAMMANAGERID = "teammanagerid";
    public static final String KEY_POS = "pos";
    public static final String KEY_STATUSID = "statusid";
    public static final String KEY_LEAGUETYPEID = "leaguetypeid";
    public static final String KEY_ROUNDID = "roundid";
    public static final String KEY_LEAGUEMODELID = "leaguemodelid";
    public static final String KEY_ORDRNO = "ordno";
    public static final String KEY_VCPLAYERID = "vcplayerid";
    public static final String KEY_CPLAYERID = "cplayerid";
    public static final String KEY_BENCHPLAYERID = "benchplayerId";
    public static final String KEY_NEWPLAYERID = "newplayerid";
    public static final String KEY_OLDPLAYERID = "oldplayerid";
    public static final String KEY_COUNTRYID = "countryid";
    public static final String KEY_TOTALTEAM = "totalteam";
    public static final String KEY_PHOTOURL = "photourl";
    /**
     * Holds the same string as PARAM_PLAYER_LIST, so both constants yield "playerlist".
     */
    public static final String KEY_PLAYERLIST = "playerlist";
    public static final String KEY_STATTYPEID = "stattypeid";
    public static final String KEY_COMMAND = "command";
    public static final String KEY_PLCONFIGID = "plconfigid";
    public static final String KEY_ROUNDSCHEDULEID ="roundscheduleid"; 
    public static final String KEY_CID = "cid";
    public static final String KEY_UID = "uid";
    public static final String KEY_TIMESLOTID = "timeslotid";
    public static final String KEY_DRAFTDATEID = "draftdateid";
    public static final String KEY_TIMEZONEID = "timezoneId";
    public static final String KEY_DRAFTDATE = "draftdate";
    public static final String KEY_DRAFTTIME = "drafttime";
    public static final String KEY_ROUNDNO = "roundno";
    public static final String KEY_ROUNDKEY ="roundkey";
    public static final String KEY_VERSION_ID = "Version_Id";
    /**
     * Screen link ids run from 1 to 21 with no gaps or repeats. As compile-time int constants they
     * can serve as switch case labels. A new id needs an unused value, because two labels with the
     * same value cannot share one switch.
     */
    public static final int LEAGUE_HOME_LINK_ID = 1;
    public static final int PRE_DRAFT_LINK_ID = 2;
    public static final int TEAM_LINK_ID = 3;
    public static final int LEAGUE_RULE_LINK_ID = 4;
    public static final int TRADE_PLAYER_LINK_ID = 5;
    public static final int CLAIM_PLAYER_LINK_ID = 6;
    public static final int MATCH_UP_LINK_ID = 7;
    public static final int SCORE_HISTORY_LINK_ID = 8;
    public static final int FANTASY_TRACKER_LINK_ID = 9;
    public static final int DRAFT_SCHEDULE_LINK_ID = 10;
    public static final int ROUND_SCHEDULE_LINK_ID = 11;
    public static final int PLAYER_LIST_LINK_ID = 12;
    public static final int TOURNAMENT_LINK_ID = 13;
    public static final int PREDICTION_MY_PICKS_RESULT_LINK_ID = 14;
    public static final int PREDICTION_LEADERBOARD_LINK_ID = 15;
    public static final int PREDICTION_RULES_LINK_ID = 16;
    public static final int PREDICTION_PRIZES_LINK_ID = 17;
    public static final int JOIN_CREATE_LEAGUE_LINK_ID = 18;
	public static final int MY_FANTASY_LINK_ID = 19;
	public static final int HOW_TO_PLAY_LINK_ID = 20;
	public static final int OFFERS_LINK_ID = 21;

    /**
     * The string values, not the constant names, are what any store or lookup by these names
     * depends on.
     */
    public static final String REG_ID_FILE = "reg_id_file";
    public static final String REG_ID = "reg_id";

	/**
	 * A string name, unlike the int link ids above, so it cannot stand in for one of them in an
	 * int switch.
	 */
	public static final String NOTIFICATION_LINK_ID = "notification_link_id";

    public static final int KEY_PLAYER_LOCKED = 1;


    /**
     * Upper-case command strings. String.equals is case-sensitive, so "edit" would not equal
     * EDIT_COMMAND.
     */
    public static final String EDIT_COMMAND = "EDIT";
    public static final String DEL_COMMAND = "DEL";
    public static final String ADD_COMMAND = "ADD";

    /**
     * The three position codes are distinct and differ in sign: 1, -1 and 0. A direction can
     * therefore be read either by equality or by comparing against zero.
     */
    public static final int UP_POS = 1;
    public static final int DOWN_POS = -1;
    public static final int ELSE_POS = 0;

    /**
     * Values 2 and 3 differ from PLAYER_ACTION (0) below, so all three action codes can be told
     * apart in one switch.
     */
    public static final int UP_PRIORITY_ACTION = 2;
    public static final int DOWN_PRIORITY_ACTION = 3;

    public static final int PLAYER_ACTION = 0;

    /**
     * Role codes 1 to 4 are distinct, and 0 matches none of them.
     */
    public static final int KEY_PLAYER_BAT = 1;
    public static final int KEY_PLAYER_BOWL = 2;
    public static final int KEY_PLAYER_AR = 3;
    public static final int KEY_PLAYER_WK = 4;

    /**
     * League type ids 1 to 3, each distinct.
     */
    public static final int KEY_TPB_LEAGUE_TYPE_ID = 1;
    public static final int KEY_H2H_LEAGUE_TYPE_ID = 2;
    public static final int KEY_ROUND_LEAGUE_TYPE_ID = 3;

    /**
     * Sort keys 1 to 9 are distinct and say what to sort by. The separate order values 0 and 1
     * below say which direction.
     */
    public static final int SORT_BY_RANK = 1;
    public static final int SORT_BY_NAME = 2;
    public static final int SORT_BY_SAL = 3;
    public static final int SORT_BY_SEL = 4;
    public static final int SORT_BY_POINTS = 5;
    public static final int SORT_BY_TEAM = 6;
    public static final int SORT_BY_FAN_TEAM = 7;
    public static final int SORT_BY_PRIORITY = 8;
    public static final int SORT_BY_OWNED = 9;
    
    /**
     * Two-value direction flag: 0 for ascending, 1 for descending.
     */
    public static final int SORT_ORDER_ASCENDING = 0;
    public static final int SORT_ORDER_DESCENDING = 1;
    
    /**
     * Action names placed as the KEY_ACTION value. The string value, not the constant name, is
     * what goes into the request map.
     */
    public static final String PARAM_LOGIN = "login";
    public static final String PARAM_FORGOT_PASSWORD = "forgotpassword";
    public static final String PARAM_PRE_DRAFT_INFO = "predraftinfo";
    public static final String PARAM_CREATE_LEAGUE_INFO = "createleagueinfo";
    public static final String PARAM_CREATE_LEAGUE = "createleague";
    public static final String PARAM_MY_TEAM = "myteam";
    public static final String PARAM_TEAM_TRADE = "teamtrade";
    public static final String PARAM_FANTASY_SCORE_INFO = "fantasyscoreinfo";
    public static final String PARAM_TRADE_PLAYERS = "tradeplayers";
    public static final String PARAM_TEAM_TRADE_BY_ROUND = "teamtradebyround";
    public static final String PARAM_MY_TEAM_BY_ROUND = "myteambyround";
    public static final String PARAM_MY_LEAGUES = "myleagues";
    public static final String PARAM_MY_LEAGUES_INFO = "myleaguesinfo";
    public static final String PARAM_UL_MATCHUP = "ulmatchup";
    /**
     * This and PARAM_LIVESCORE_INFO on the next line hold the same string, so either one selects
     * the same action.
     */
    public static final String PARAM_LIVE_SCORE_INFO = "livescoreinfo";
    public static final String PARAM_LIVESCORE_INFO = "livescoreinfo";
    public static final String PARAM_LEAGUE_HOME = "leaguehome";
    public static final String PARAM_GCM_DEVICE_REG = "gcmdevicereg";
    public static final String PARAM_CHANGE_PRE_DRAFT_PLAYER = "changepredraftplayer";
    public static final String PARAM_CHANGE_BENCH_CLAIM_PLAYER = "changebenchclaimplayer";
    public static final String PARAM_CHANGE_TRADE_CLAIM_PLAYER = "changetradeclaimplayer";
    public static final String PARAM_REPLACE_TEAM_PLAYER = "replaceteamplayer";
    public static final String PARAM_FBLOGIN = "fblogin";
    public static final String PARAM_COUNTRY_LIST = "countrylist";
    public static final String PARAM_REGISTER = "register";
    public static final String PARAM_SAL_CAP_TOURNAMENTS = "salcaptournaments";
    public static final String PARAM_DRAFT_TOURNAMENTS = "drafttournaments";
    public static final String PARAM_CREATE_SAL_CAP_LEAGUE_INFO = "createsalcapleagueinfo";
    public static final String PARAM_CREATE_DRAFT_LEAGUE_INFO = "createdraftleagueinfo";
    public static final String PARAM_USERINFO = "userinfo";
    public static final String PARAM_LEAGUE_MATCHUP = "leaguematchup";
    /**
     * Same string as PARAM_MATCH_LIVE_FULL_SCORE, so the two names are interchangeable.
     */
    public static final String PARAM_MATCH_LIVEFULLSCORE = "matchlivefullscore";
    public static final String PARAM_JOIN_PUBLIC_LEAGUE = "joinpublicleague";
    public static final String PARAM_JOIN_PUBLIC_LEAGUE_INFO = "joinpublicleagueinfo";
    public static final String PARAM_JOIN_PRIVATE_LEAGUE = "joinprivateleague";
    public static final String PARAM_JOIN_PRIVATE_LEAGUE_INFO = "joinprivateleagueinfo";
    public static final String PARAM_DRAFT_SCHEDULE = "draftschedule";
    public static final String PARAM_ROUND_SCHEDULE = "roundschedule";
    public static final String PARAM_UPDATE_TEAM_CVC = "updateteamcvc";
    public static final String PARAM_TRADE_CLAIM_HISTORY = "tradeclaimhistory";
    public static final String PARAM_PLAYER_LIST = "playerlist";
    public static final String PARAM_LEAGUE_TOURNAMENT_INFO = "leaguetournamentinfo";
    public static final String PARAM_ROUND_SCHEDULE_INFO = "roundscheduleinfo";
    public static final String PARAM_UNJOIN_LEAGUE = "unjoinleague";
    public static final String PARAM_LEAGUE_SCORE_HISTORY = "leaguescorehistory";
    public static final String PARAM_TOURNAMENT_SCHEDULE_INFO = "tournamentscheduleinfo";
    public static final String PARAM_PLAYER_LIST_BY_STATUS = "playerlistbystatus";
    public static final String PARAM_GET_PLAYER_STATE = "getplayerstate";
    public static final String PARAM_GET_PRIVATE_PUBLIC_LEAGUES = "getprivatepublicleagues";
    public static final String PARAM_LEAGUE_MATCHUP_INFO = "leaguematchupinfo";
    public static final String PARAM_LEAGUE_TEAM_SCORE_BY_DATE = "leagueteamscorebydate";
    public static final String PARAM_JOIN_PUBLIC_SAL_CAP_LEAGUE = "joinpublicsalcapleague";
    public static final String PARAM_JOIN_PUBLIC_SAL_CAP_LEAGUE_INFO = "joinpublicsalcapleagueinfo";
    public static final String PARAM_JOIN_PUBLIC_SAL_CAP_LEAGUE_TOURNAMENT_INFO = "joinpublicsalcapleaguetninfo";
    public static final String PARAM_JOIN_PUBLIC_SAL_CAP_UL_LEAGUE = "joinpublicsalcapulleague";
    public static final String PARAM_CREATE_SAL_CAP_LEAGUE = "createsalcapleague";
    public static final String PARAM_AUTOCOMPLETE_SAL_CAP_TEAM = "autocompletesalcapteam";
    public static final String PARAM_MY_TEAM_SAL_CAP = "myteamsalcap";
    public static final String PARAM_MATCH_FANTASY_SCORE = "matchfantasyscore";
    public static final String PARAM_SAL_CAP_LEADERBOARD_INFO = "salcapleaderboardinfo";
    public static final String PARAM_MY_TEAM_SAL_CAP_BY_ROUND = "myteamsalcapbyround";
    public static final String PARAM_SUBMIT_MY_TEAM_SAL_CAP = "submitmyteamsalcap";
    public static final String PARAM_SAL_CAP_FANTASY_TRACKER_INFO = "salcapfantasytrackerinfo";
    public static final String PARAM_DRAFT_LEADERBOARD_BY_TYPE = "draftleaderboardbytype";
    public static final String PARAM_TRADE_CLAIM_INFO = "tradeclaiminfo";
    public static final String PARAM_TRADE_CLAIM_DRAFT_INFO = "tradeclaimdraftinfo";
    public static final String PARAM_TRADE_PLAYER_CLAIM_INFO = "tradeclaimplayerinfo";
    public static final String PARAM_DRAFT_LEADERBOARD_BY_INFO = "draftleaderboardinfo";
    public static final String PARAM_DRAFT_FANTASY_TRACKER_INFO = "draftfantasytrackerinfo";
    public static final String PARAM_JOIN_PRIVATE_LEAGUE_ROUND_INFO = "joinprivateleagueroundinfo";
    public static final String PARAM_JOIN_PRIVATE_LEAGUE_ROUND_TN_INFO = "joinprivateleagueroundtninfo";
    public static final String PARAM_JOIN_PUBLIC_SAL_CAP_LEAGUE_ROUND_INFO = "joinpublicsalcapleagueroundinfo";
    public static final String PARAM_JOIN_PUBLIC_SAL_CAP_LEAGUE_ROUND_TN_INFO = "joinpublicsalcapleagueroundtninfo";
    public static final String PARAM_CREATE_SAL_CAP_LEAGUE_TN_INFO = "createsalcapleaguetninfo";
    public static final String PARAM_CREATE_SAL_CAP_LEAGUE_ROUND_INFO = "createsalcapleagueroundinfo";
    public static final String PARAM_CREATE_SAL_CAP_LEAGUE_ROUND_TN_INFO = "createsalcapleagueroundtninfo";
    public static final String PARAM_JOIN_PUBLIC_DRAFT_LEAGUE = "joinpublicdraftleague";
    public static final String PARAM_JOIN_PUBLIC_DRAFT_LEAGUE_INFO = "joinpublicdraftleagueinfo";
    public static final String PARAM_JOIN_PUBLIC_DRAFT_LEAGUE_TOURNAMENT_INFO = "joinpublicdraftleaguetninfo";
    public static final String PARAM_JOIN_PUBLIC_DRAFT_LEAGUE_ROUND_INFO = "joinpublicdraftleagueroundinfo";
    public static final String PARAM_JOIN_PUBLIC_DRAFT_LEAGUE_ROUND_TN_INFO = "joinpublicdraftleagueroundtninfo";
    public static final String PARAM_CREATE_DRAFT_LEAGUE_TN_INFO = "createdraftleaguetninfo";
    public static final String PARAM_CREATE_DRAFT_LEAGUE_ROUND_INFO = "createdraftleagueroundinfo";
    public static final String PARAM_CREATE_DRAFT_LEAGUE_ROUND_TN_INFO = "createdraftleagueroundtninfo";
    public static final String PARAM_CREATE_DRAFT_LEAGUE = "createdraftleague";
    public static final String PARAM_PRED_TOURNAMENTS = "predtournaments";
    public static final String PARAM_PRED_LEAGUE_MY_PICKS = "predleaguemypicks";
    public static final String PARAM_PRED_LEAGUE_MY_PICKS_BY_ROUND = "predleaguemypicksbyround";
    public static final String PARAM_SUBMIT_PRED_LEAGUE_MY_PICKS = "submitpredleaguemypicks";
    public static final String PARAM_CHECK_APP_VERSION = "checkappversion";
    public static final String PARAM_CHECK_PREDLEAGUERULES = "predleaguerules";
    public static final String PARAM_JOIN_PREDICTION_LEAGUE_INFO = "joinpredictionleagueinfo";
    public static final String PARAM_JOIN_PREDICTION_LEAGUE = "joinpredictionleague";
    public static final String PARAM_PRED_LEAGUE_LBINFO = "predleaguelbinfo";
    public static final String PARAM_PRED_TOURNAMENT_HOME_INFO = "predtournamenthomeinfo";
    public static final String PARAM_MY_PRED_LEAGUES = "mypredleagues";
	public static final String PARAM_MATCH_LIVE_FULL_SCORE = "matchlivefullscore";
	public static final String PARAM_MY_FANTASY_INFO = "myfantasyinfo";
	public static final String PARAM_RL_MATCHUP = "rlmatchup";
	public static final String PARAM_RL_MATCHUP_TEAM_PLAYERS = "rlmatchupteamplayers";
	/**
	 * The string "matchlivescoresummary" is what gets sent, whatever the constant's own wording
	 * suggests.
	 */
	public static final String PARAM_MATCH_LIVESCORE_INFO = "matchlivescoresummary";
	public static final String PARAM_TOURNAMENT_HOME_INFO = "tournamenthomeinfo";
	public static final String PARAM_LEAGUE_ROUND_MATCHUP = "leagueroundmatchup";
	public static final String PARAM_TOURNAMENT_LEADERBOARD_INFO = "tournamentleaderboardinfo";
		
	public static final int ERROR_CODE_HANDLE_MESSAGE = -10;
	
    /**
     * Chooses the endpoint from IS_TEST_SERVER's current value: true gives POST_URL, false gives
     * PRODUCTION_POST_URL. Nothing is cached here, so a caller that keeps the returned string
     * keeps the old endpoint after a flip.
     */
    public static String getUrl(){
    	if(IS_TEST_SERVER){
    		return POST_URL;
    	}else{
    		return PRODUCTION_POST_URL;
    	}
    }
}

/*
 * Holds league data that Gson parses from server JSON, and sends the league-related server
 * requests that produce it. Each request method builds a map of form parameters, where the
 * "action" entry selects the server operation. It passes the map to RestJsonClient.getServerData
 * and parses the returned string into a response wrapper. That wrapper's single field d carries
 * ErrorCode, Message, action fields and a Result. A league response's Result is a
 * LeagueWrapperModel holding a nested LeagueModel plus team and trade lists, while the prediction
 * responses hold a PredictionLeaguePicksModel or a RoundInfoModel. Each request method catches any
 * exception, logs it through Logger.dump and returns null instead.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fields are named exactly like the server's JSON keys because a default Gson maps each field to
 * the key of the same name. Renaming a field, even changing only its case, leaves it at its
 * default value (0, false or null) after parsing. Most fields have only getters, so they are set
 * only by deserialization.
 */
public class LeagueModel {

	private int LeagueId;
	private String LeagueName;
	private int LeagueTypeId;
	private String LeagueType;
	private int TeamId;
	private String TeamName;
	private int Rank;
	private float TotalScore;
	private String Teams;
	private String LeagueCategory;
	private String DraftDateDisplay;
	private String LeagueManager;
	private String TokenID;
	private String RankDesc;
	private String DraftType;

	public String getRankDesc() {
		return RankDesc;
	}

	/**
	 * @return the totalPoints
	 */
	public String getTotalPoints() {
		return TotalPoints;
	}


	private String TotalPoints;
	private String LeagueImage;
	private String LeagueDate;
	private String DraftDate;
	private boolean IsLeagueMember;
	private int TournamentId;
	private String TournamentName;
	private float WP;
	private float MP;
	private float BP;
	private float Total;
	/**
	 * Each prize list is parsed element by element into TournamentModel.PrizeModel objects. A key
	 * missing from the JSON leaves the list null rather than empty, so check it before iterating.
	 */
	private ArrayList<TournamentModel.PrizeModel> lstWinPrize;
	private ArrayList<TournamentModel.PrizeModel> lstPointsPrize;
	private String TimeSlot;
	private int MaxTeam;
	private String PlayAmount;
	private String Prize;
	private int TeamCount;
	private boolean IsClosed;
	private boolean IsMember;
	private boolean IsPaid;
	private String JoinBy;
	private ArrayList<TournamentModel.PrizeModel> lstPrize;
	private int PLConfigId;
	private int TimeSlotId;
	private String DraftStatus;

	private boolean TeamCreated;
	private boolean IsPaidLeague;
	private boolean IsUL;

	private String LeagueModel;
	private int LeagueModelId;
	private String TotalPrize;

	private boolean AllowUnJoin;

	public String getTokenID() {
		return TokenID;
	}

	public void setTokenID(String tokenID) {
		TokenID = tokenID;
	}

	public int getLeagueId() {
		return LeagueId;
	}

	public void setLeagueId(int leagueId) {
		LeagueId = leagueId;
	}

	public String getLeagueName() {
		return LeagueName;
	}

	public void setLeagueName(String leagueName) {
		LeagueName = leagueName;
	}

	public int getLeagueTypeId() {
		return LeagueTypeId;
	}

	public void setLeagueTypeId(int leagueTypeId) {
		LeagueTypeId = leagueTypeId;
	}

	public int getTeamId() {
		return TeamId;
	}

	public void setTeamId(int teamId) {
		TeamId = teamId;
	}

	public String getTeamName() {
		return TeamName;
	}

	public void setTeamName(String teamName) {
		TeamName = teamName;
	}

	public int getRank() {
		return Rank;
	}

	public void setRank(int rank) {
		Rank = rank;
	}

	public float getTotalScore() {
		return TotalScore;
	}

	public void setTotalScore(float totalScore) {
		TotalScore = totalScore;
	}

	public String getTeams() {
		return Teams;
	}

	public void setTeams(String teams) {
		Teams = teams;
	}

	public String getLeagueCategory() {
		return LeagueCategory;
	}

	public void setLeagueCategory(String leagueCategory) {
		LeagueCategory = leagueCategory;
	}

	public String getDraftDateDisplay() {
		return DraftDateDisplay;
	}

	public void setDraftDateDisplay(String draftDateDisplay) {
		DraftDateDisplay = draftDateDisplay;
	}

	public String getLeagueManager() {
		return LeagueManager;
	}

	public void setLeagueManager(String leagueManager) {
		LeagueManager = leagueManager;
	}

	public String getLeagueType() {
		return LeagueType;
	}

	public void setLeagueType(String leagueType) {
		LeagueType = leagueType;
	}

	public String getLeagueDate() {
		return LeagueDate;
	}

	public String getDraftDate() {
		return DraftDate;
	}

	public String getLeagueImage() {
		return LeagueImage;
	}

	/**
	 * This method and isLeagueMember both read the IsLeagueMember field. isMember reads the
	 * separate IsMember field, so the two answers can differ.
	 */
	public boolean isIsLeagueMember() {
		return IsLeagueMember;
	}

	public ArrayList<TournamentModel.PrizeModel> getLstWinPrize() {
		return lstWinPrize;
	}

	public ArrayList<TournamentModel.PrizeModel> getLstPointsPrize() {
		return lstPointsPrize;
	}

	public int getTournamentId() {
		return TournamentId;
	}

	public String getTournamentName() {
		return TournamentName;
	}

	public float getWP() {
		return WP;
	}

	public float getMP() {
		return MP;
	}

	public float getBP() {
		return BP;
	}

	public float getTotal() {
		return Total;
	}

	public boolean isClosed() {
		return IsClosed;
	}

	public boolean isLeagueMember() {
		return IsLeagueMember;
	}

	public boolean isMember() {
		return IsMember;
	}

	public int getMaxTeam() {
		return MaxTeam;
	}

	public String getPlayAmount() {
		return PlayAmount;
	}

	public String getPrize() {
		return Prize;
	}

	public int getTeamCount() {
		return TeamCount;
	}

	public String getTimeSlot() {
		return TimeSlot;
	}

	public boolean isPaid() {
		return IsPaid;
	}

	public String getJoinBy() {
		return JoinBy;
	}

	public ArrayList<TournamentModel.PrizeModel> getLstPrize() {
		return lstPrize;
	}

	public int getPLConfigId() {
		return PLConfigId;
	}

	public int getTimeSlotId() {
		return TimeSlotId;
	}

	public String getDraftType() {
		return DraftType;
	}

	public boolean isTeamCreated() {
		return TeamCreated;
	}

	public boolean isPaidLeague() {
		return IsPaidLeague;
	}

	public boolean isUL() {
		return IsUL;
	}

	public String getLeagueModel() {
		return LeagueModel;
	}

	public int getLeagueModelId() {
		return LeagueModelId;
	}

	public String getTotalPrize() {
		return TotalPrize;
	}

	public boolean isAllowUnJoin() {
		return AllowUnJoin;
	}

	public String getDraftStatus() {
		return DraftStatus;
	}

	public String getLeagueRuleURL() {
		return LeagueRuleURL;
	}

	private String LeagueRuleURL;

	/**
	 * Top-level shape of a league response: the JSON object's key d holds the body, which
	 * getResponseBody returns, or null if the JSON has no d. getLeague and doUnjoinLeague both
	 * parse into this type.
	 */
	public class LeagueResponseModel {

		private LeagueResponseBodyContent d;

		public LeagueResponseModel() {
		}

		public LeagueResponseModel(LeagueResponseBodyContent d) {
			super();
			this.d = d;
		}

		public LeagueResponseBodyContent getResponseBody() {
			return d;
		}

		/**
		 * Body carried under d. getLeagueModel returns Result, which is the LeagueWrapperModel
		 * payload and not a LeagueModel itself. Result stays null when the JSON has no Result key.
		 */
		public class LeagueResponseBodyContent {
			private int ErrorCode;
			private String Message;
			private LeagueWrapperModel Result;
			private int ActionId;
			private String ActionText;
			private String MessageTitle;


			public LeagueWrapperModel getLeagueModel() {
				return Result;
			}

			public int getErrorCode() {
				return ErrorCode;
			}

			public String getMessage() {
				return Message;
			}

			public int getActionId() {
				return ActionId;
			}

			public String getActionText() {
				return ActionText;
			}

			public String getMessageTitle() {
				return MessageTitle;
			}
		}

	}

	/**
	 * Payload of a league response: the league itself as a nested LeagueModel, the team list, and
	 * three trade lists read from the separate keys lstTrade, lstTradeDrop and lstTradePick.
	 */
	public class LeagueWrapperModel {
		private LeagueModel league;
		private ArrayList<TeamModel> lstTeam;
		private ArrayList<TradeModel> lstTrade;
		private ArrayList<TradeModel> lstTradeDrop;
		private ArrayList<TradeModel> lstTradePick;


		public LeagueModel getLeague() {
			return league;
		}

		public void setLeague(LeagueModel league) {
			this.league = league;
		}

		public ArrayList<TeamModel> getLstTeam() {
			return lstTeam;
		}

		public void setLstTeam(ArrayList<TeamModel> lstTeam) {
			this.lstTeam = lstTeam;
		}


		public ArrayList<TradeModel> getLstTrade() {
			return lstTrade;
		}

		public void setLstTrade(ArrayList<TradeModel> lstTrade) {
			this.lstTrade = lstTrade;
		}

		public ArrayList<TradeModel> getLstTradeDrop() {
			return lstTradeDrop;
		}

		public ArrayList<TradeModel> getLstTradePick() {
			return lstTradePick;
		}
	}

	/**
	 * Requests the league home data for a league and user. It needs a non-null Context and a
	 * stored UserModel, yet the userid it sends is the userId argument, not the stored user's id.
	 * It returns null if either is missing, if the request or parsing throws, or if the response
	 * string is null, since Gson turns a null string into null.
	 */
	public LeagueResponseModel getLeague(Context mContext, String userId,
			String leagueId) {
		LeagueResponseModel mLeagueResponseModel = null;
		try {

			if (mContext != null) {
				UserModel mUserModel = UserModel.getUserModel(mContext);
				if (mUserModel != null) {
					HashMap<String, String> postParams = new HashMap<String, String>();
					// The action value selects the server operation, and the other entries are its
					// arguments, all passed as strings.
					postParams.put("action", "leaguehome");
					postParams.put("userid", userId);
					postParams.put("leagueid", leagueId);

					String mResponse = RestJsonClient.getServerData(mContext,
							postParams);
					mLeagueResponseModel = (new Gson()).fromJson(mResponse,
							LeagueResponseModel.class);
					// Returning here and returning after the catch give back the same variable, so
					// the caller gets either the parsed model or null.
					return mLeagueResponseModel;
				}
			}
		} catch (Exception ex) {
			// Any exception from the request or from malformed JSON is swallowed after logging, so
			// callers see only a null result and must check for it.
			Logger.dump(ex);
		}
		return mLeagueResponseModel;
	}

	/**
	 * Follows the same flow as getLeague, using action myfantasyinfo and only the userid argument.
	 * The reply is parsed into MyFantasyResponseModel, whose Result is a MyFantasyModel.
	 */
	public MyFantasyResponseModel getMyFantasyInfo(Context mContext, String userId) {
		MyFantasyResponseModel mFantasyResponseModel = null;
		try {

			if (mContext != null) {
				UserModel mUserModel = UserModel.getUserModel(mContext);
				if (mUserModel != null) {
					HashMap<String, String> postParams = new HashMap<String, String>();
					postParams.put("action", "myfantasyinfo");
					postParams.put("userid", userId);

					String mResponse = RestJsonClient.getServerData(mContext,
							postParams);
					mFantasyResponseModel = (new Gson()).fromJson(mResponse,
							MyFantasyResponseModel.class);
					return mFantasyResponseModel;
				}
			}
		} catch (Exception ex) {
			Logger.dump(ex);
		}
		return mFantasyResponseModel;
	}

	/**
	 * Response wrapper for the my-fantasy request, with the body under d as in the league
	 * response.
	 */
	public class MyFantasyResponseModel {

		private MyFantasyResponseBodyContent d;

		public MyFantasyResponseModel() {
		}

		public MyFantasyResponseModel(MyFantasyResponseBodyContent d) {
			super();
			this.d = d;
		}

		public MyFantasyResponseBodyContent getResponseBody() {
			return d;
		}

		/**
		 * In this body, getLeagueModel returns a MyFantasyModel, not a league payload.
		 */
		public class MyFantasyResponseBodyContent {
			private int ErrorCode;
			private String Message;
			private MyFantasyModel Result;
			private int ActionId;
			private String ActionText;
			private String MessageTitle;


			public MyFantasyModel getLeagueModel() {
				return Result;
			}

			public int getErrorCode() {
				return ErrorCode;
			}

			public String getMessage() {
				return Message;
			}

			public int getActionId() {
				return ActionId;
			}

			public String getActionText() {
				return ActionText;
			}

			public String getMessageTitle() {
				return MessageTitle;
			}
		}

	}

	/**
	 * Result of the my-fantasy request. InPlayAmount and JoinMessage stay strings as parsed, and
	 * lstTournament carries the tournaments. TournamentId is the only field with a setter, so
	 * callers can change it after parsing.
	 */
	public class MyFantasyModel {
		private String InPlayAmount;
		private String JoinMessage;
		private int TournamentId;
		private ArrayList<TournamentModel> lstTournament;


		public String getInPlayAmount() {
			return InPlayAmount;
		}

		public String getJoinMessage() {
			return JoinMessage;
		}

		public ArrayList<TournamentModel> getLstTournament() {
			return lstTournament;
		}

		public int getTournamentId() {
			return TournamentId;
		}

		public void setTournamentId(int tournamentId) {
			TournamentId = tournamentId;
		}
	}

	/**
	 * Result of the prediction-picks request. It holds the league, the values of the Runs_ and
	 * Wickets_ keys, the current round key, the list of rounds and the current round's info.
	 * RoundInfo has the same type as the Result of the by-round and submit responses. RoundInfo
	 * and CurrentRound are the only fields here with setters.
	 */
	public class PredictionLeaguePicksModel {
		private LeagueModel League;
		private int Runs_Min;
		private int Runs_Max;
		private int Wickets_Min;
		private int Wickets_Max;
		private String CurrentRound;
		private ArrayList<RoundListModel> lstRound;
		private RoundInfoModel RoundInfo;


		public LeagueModel getLeague() {
			return League;
		}

		public int getRuns_Min() {
			return Runs_Min;
		}

		public int getRuns_Max() {
			return Runs_Max;
		}

		public int getWickets_Min() {
			return Wickets_Min;
		}

		public int getWickets_Max() {
			return Wickets_Max;
		}

		public String getCurrentRound() {
			return CurrentRound;
		}

		public ArrayList<RoundListModel> getLstRound() {
			return lstRound;
		}

		public RoundInfoModel getRoundInfo() {
			return RoundInfo;
		}

		public void setRoundInfo(RoundInfoModel roundInfo) {
			RoundInfo = roundInfo;
		}

		public void setCurrentRound(String currentRound) {
			CurrentRound = currentRound;
		}


	}

	/**
	 * Wrapper for the predleaguemypicks response. getD returns the body, whose Result is a
	 * PredictionLeaguePicksModel.
	 */
	public class PredictionLeaguePicksResponseModel {

		private PredictionLeaguePicksBodyContent d;

		public PredictionLeaguePicksResponseModel() {
		}

		public PredictionLeaguePicksResponseModel(
				PredictionLeaguePicksBodyContent d) {
			super();
			this.d = d;
		}

		public PredictionLeaguePicksBodyContent getD() {
			return d;
		}

		public class PredictionLeaguePicksBodyContent {
			private int ErrorCode;
			private String Message;
			private PredictionLeaguePicksModel Result;
			private int ActionId;
			private String ActionText;
			private String MessageTitle;


			public PredictionLeaguePicksModel getPredictionLeaguePicksModel() {
				return Result;
			}

			public int getErrorCode() {
				return ErrorCode;
			}

			public String getMessage() {
				return Message;
			}

			public String getMessageTitle() {
				return MessageTitle;
			}

			public int getActionId() {
				return ActionId;
			}

			public String getActionText() {
				return ActionText;
			}
		}

	}

	/**
	 * Wrapper shared by the by-round fetch and by the pick submission. Its body has no
	 * MessageTitle field, so Gson ignores that key if the server sends it.
	 */
	public class PredictionLeaguePicksByRoundResponseModel {

		private PredictionLeaguePicksByRoundBodyContent d;

		public PredictionLeaguePicksByRoundResponseModel() {
		}

		public PredictionLeaguePicksByRoundResponseModel(
				PredictionLeaguePicksByRoundBodyContent d) {
			super();
			this.d = d;
		}

		public PredictionLeaguePicksByRoundBodyContent getD() {
			return d;
		}

		public class PredictionLeaguePicksByRoundBodyContent {
			private int ErrorCode;
			private String Message;
			private RoundInfoModel Result;
			private int ActionId;
			private String ActionText;


			public RoundInfoModel getPredictionLeaguePicksModel() {
				return Result;
			}

			public int getErrorCode() {
				return ErrorCode;
			}

			public String getMessage() {
				return Message;
			}

			public int getActionId() {
				return ActionId;
			}

			public String getActionText() {
				return ActionText;
			}
		}

	}

	/**
	 * Fetches the user's prediction picks for a tournament and league. Unlike getLeague, the
	 * userid it sends comes from the stored UserModel, so a stored user is needed and the caller
	 * passes no user id.
	 */
	public PredictionLeaguePicksResponseModel getPredictionLeaguePicks(
			Context mContext, String tournamentId, String leagueId) {
		PredictionLeaguePicksResponseModel mPredictionLeaguePicksResponseModel = null;
		try {

			if (mContext != null) {
				UserModel mUserModel = UserModel.getUserModel(mContext);
				if (mUserModel != null) {
					HashMap<String, String> postParams = new HashMap<String, String>();
					postParams.put("action", "predleaguemypicks");
					postParams.put("tournamentid", tournamentId);
					postParams.put("leagueid", leagueId);
					// Concatenating with an empty string sends the string form of whatever
					// getUserID returns; if it returns 42, "42" is sent.
					postParams.put("userid", "" + mUserModel.getUserID());

					String mResponse = RestJsonClient.getServerData(mContext,
							postParams);
					mPredictionLeaguePicksResponseModel = (new Gson())
							.fromJson(mResponse,
									PredictionLeaguePicksResponseModel.class);
					return mPredictionLeaguePicksResponseModel;
				}
			}
		} catch (Exception ex) {
			Logger.dump(ex);
		}
		return mPredictionLeaguePicksResponseModel;
	}


	/**
	 * Works like getPredictionLeaguePicks but adds a roundkey entry that picks one round. The
	 * body's Result is a RoundInfoModel rather than the full picks model.
	 */
	public PredictionLeaguePicksByRoundResponseModel getPredictionLeaguePicksByRound(
			Context mContext, String tournamentId, String leagueId, String roundKey) {
		PredictionLeaguePicksByRoundResponseModel mPredictionLeaguePicksByRoundResponseModel = null;
		try {

			if (mContext != null) {
				UserModel mUserModel = UserModel.getUserModel(mContext);
				if (mUserModel != null) {
					HashMap<String, String> postParams = new HashMap<String, String>();
					postParams.put("action", "predleaguemypicksbyround");
					postParams.put("tournamentid", tournamentId);
					postParams.put("leagueid", leagueId);
					postParams.put("userid", "" + mUserModel.getUserID());
					postParams.put("roundkey", roundKey);

					String mResponse = RestJsonClient.getServerData(mContext,
							postParams);
					mPredictionLeaguePicksByRoundResponseModel = (new Gson())
							.fromJson(mResponse,
									PredictionLeaguePicksByRoundResponseModel.class);
					return mPredictionLeaguePicksByRoundResponseModel;
				}
			}
		} catch (Exception ex) {
			Logger.dump(ex);
		}
		return mPredictionLeaguePicksByRoundResponseModel;
	}

	/**
	 * Asks the server to remove a team from a league. Only the Context is checked: no stored
	 * UserModel is needed, and every id comes from the arguments. The reply is parsed with the
	 * league response type, so its Result, if present, is a LeagueWrapperModel.
	 */
	public LeagueResponseModel doUnjoinLeague(
			Context mContext, String userId,
			String leagueId, String teamId, String teamManagerId) {
		LeagueResponseModel mLeagueResponseModel = null;
		try {

			if (mContext != null) {

					HashMap<String, String> postParams = new HashMap<String, String>();
					postParams.put("action", "unjoinleague");
					postParams.put("leagueid", leagueId);
					postParams.put("userid", userId);
					postParams.put("teamid", teamId);
					postParams.put("teammanagerid", teamManagerId);

					String mResponse = RestJsonClient.getServerData(mContext,
							postParams);
					mLeagueResponseModel = (new Gson()).fromJson(mResponse,
							LeagueResponseModel.class);
					return mLeagueResponseModel;

			}
		} catch (Exception ex) {
			Logger.dump(ex);
		}
		return mLeagueResponseModel;
	}

	/**
	 * Submits one match prediction for a round and returns the server's by-round response.
	 * selectedObj must be non-null, because a null one makes getMatchId throw; that exception is
	 * caught and logged, and the method returns null.
	 */
	public PredictionLeaguePicksByRoundResponseModel getSubmitPredictionPicks(
			Context mContext, String tournamentId, String leagueId,
			String roundKey, MatchModel selectedObj) {
		PredictionLeaguePicksByRoundResponseModel mPredictionLeaguePicksByRoundResponseModel = null;
		try {

			if (mContext != null) {
				UserModel mUserModel = UserModel.getUserModel(mContext);
				if (mUserModel != null) {
					HashMap<String, String> postParams = new HashMap<String, String>();
					postParams.put("action", "submitpredleaguemypicks");
					postParams.put("tournamentid", tournamentId);
					postParams.put("leagueid", leagueId);
					postParams.put("userid", "" + mUserModel.getUserID());
					postParams.put("roundkey", roundKey);

					postParams.put("MatchId", "" + selectedObj.getMatchId());

					// Each pick flag is sent as the literal string "true" or "false", and all five
					// keys are always present. A match with no flag set therefore sends five
					// "false" values.
					if (selectedObj.isUP_PickLater()) {
						postParams.put("IsPickLater", "true");
					} else {
						postParams.put("IsPickLater", "false");
					}

					if (selectedObj.isUP_IsTie()) {
						postParams.put("IsPickTie", "true");
					} else {
						postParams.put("IsPickTie", "false");
					}

					if (selectedObj.isUP_WinTeam1()) {
						postParams.put("IsPickTeam1", "true");
					} else {
						postParams.put("IsPickTeam1", "false");
					}

					if (selectedObj.isUP_WinTeam2()) {
						postParams.put("IsPickTeam2", "true");
					} else {
						postParams.put("IsPickTeam2", "false");
					}

					if (selectedObj.isUP_WinBySuperOver()) {
						postParams.put("IsPickSuperOver", "true");
					} else {
						postParams.put("IsPickSuperOver", "false");
					}

					// Runs and wickets are always sent, whichever flags are set, as the string
					// form of the match's values; a margin of 25 runs goes out as "25".
					postParams.put("runs", "" + selectedObj.getUP_WinByRuns());
					postParams.put("wickets", ""
							+ selectedObj.getUP_WinByWicket());

					String mResponse = RestJsonClient.getServerData(mContext,
							postParams);
					mPredictionLeaguePicksByRoundResponseModel = (new Gson())
							.fromJson(mResponse,
									PredictionLeaguePicksByRoundResponseModel.class);
					return mPredictionLeaguePicksByRoundResponseModel;
				}
			}
		} catch (Exception ex) {
			Logger.dump(ex);
		}
		return mPredictionLeaguePicksByRoundResponseModel;
	}

}

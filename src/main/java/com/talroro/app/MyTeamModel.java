/*
 * Sends team, trade and claim requests to a server and parses the JSON replies into nested models.
 * Each request method fills a HashMap with an "action" value picked from its flags and the user,
 * tournament, league and team ids, passes it to RestJsonClient.getServerData, and hands the
 * returned string to Gson. Replies come in two shapes: MyTeamModelResponse carries a
 * MyTeamRoundInfoModel that nests a MyTeamModel, and MyTeamModelResponseByRound carries a
 * MyTeamModel directly. The outer class is both request helper and parsed payload, and its request
 * methods read none of its fields. Each request method logs any exception and returns null.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTeamModel {
	//myteam Api response model;

	private ArrayList<MatchModel> lstMatch;
	/**
	 * Gson fills these fields by matching JSON keys to the exact field names, case included, so a
	 * renamed field stays null, zero or false after parsing.
	 */
	private ArrayList<PlayerModel> lstTeamPlayer;

	/**
	 * Reports the AllowEdit flag from the parsed reply; it is false whenever the reply omitted
	 * that key.
	 */
	public boolean isAllowEdit() {
		return AllowEdit;
	}

	private ArrayList<PlayerModel> lstBenchPlayer;
	private ArrayList<PlayerModel> lstAVPlayer;
	private boolean AllowEdit;
	private float TotalScore;
	private float TotalProjScore;

	private int MaxTrade;
	private int TradeCount;
	private String TradeAvailable;
	private ArrayList<PlayerModel> lstTradePlayer;
	private ArrayList<PlayerModel> lstCurrentCliam;
	private ArrayList<ClaimDataModel> lstTradeClaimData;
	private int AvTradeCount;
	private String Round1;
	private String Round2;
	private String Round3;
	private int DraftTotalRound;
	private int MaxBudget;
	private String INoteURL;
	private String INoteURLHistory;
	private String INoteURLOrder;
	private String INoteURLRecord;
	private float BudgetLeft;
	private ArrayList<PlayerModel> lstAllPlayer;
	private ArrayList<String> lstTeam;


	public float getTotalScore() {
		return TotalScore;
	}

	public float getTotalProjScore() {
		return TotalProjScore;
	}

	/**
	 * The outer class has five setters: both totals, BudgetLeft, and the all-player and
	 * team-player lists. Callers can overwrite these after parsing, while every other field keeps
	 * what Gson wrote.
	 */
	public void setTotalScore(float totalScore) {
		TotalScore = totalScore;
	}

	public void setTotalProjScore(float totalProjScore) {
		TotalProjScore = totalProjScore;
	}

	/**
	 * List getters hand back the stored reference, so changes a caller makes to the list change
	 * this model as well.
	 */
	public ArrayList<MatchModel> getLstMatch() {
		return lstMatch;
	}

	public ArrayList<PlayerModel> getLstTeamPlayer() {
		return lstTeamPlayer;
	}

	public ArrayList<PlayerModel> getLstBenchPlayer() {
		return lstBenchPlayer;
	}

	public ArrayList<PlayerModel> getLstAVPlayer() {
		return lstAVPlayer;
	}

	public int getMaxTrade() {
		return MaxTrade;
	}

	public int getTradeCount() {
		return TradeCount;
	}

	public String getTradeAvailable() {
		return TradeAvailable;
	}

	public ArrayList<PlayerModel> getLstTradePlayer() {
		return lstTradePlayer;
	}

	public ArrayList<PlayerModel> getLstCurrentCliam() {
		return lstCurrentCliam;
	}

	public int getAvTradeCount() {
		return AvTradeCount;
	}

	public String getRound1() {
		return Round1;
	}

	public String getRound2() {
		return Round2;
	}

	public String getRound3() {
		return Round3;
	}

	public ArrayList<ClaimDataModel> getLstTradeClaimData() {
		return lstTradeClaimData;
	}

	public int getDraftTotalRound() {
		return DraftTotalRound;
	}

	public float getBudgetLeft() {
		return BudgetLeft;
	}

	public void setBudgetLeft(float budgetLeft) {
		BudgetLeft = budgetLeft;
	}

	public ArrayList<PlayerModel> getLstAllPlayer() {
		return lstAllPlayer;
	}

	/**
	 * Stores the given list itself rather than a copy; later edits to the caller's list show up
	 * here.
	 */
	public void setLstAllPlayer(ArrayList<PlayerModel> lstAllPlayer) {
		this.lstAllPlayer = lstAllPlayer;
	}

	public void setLstTeamPlayer(ArrayList<PlayerModel> lstTeamPlayer) {
		this.lstTeamPlayer = lstTeamPlayer;
	}

	public int getMaxBudget() {
		return MaxBudget;
	}

	public String getINoteURL() {
		return INoteURL;
	}

	public String getINoteURLHistory() {
		return INoteURLHistory;
	}

	public String getINoteURLOrder() {
		return INoteURLOrder;
	}

	public String getINoteURLRecord() {
		return INoteURLRecord;
	}

	public ArrayList<String> getLstTeam() {
		return lstTeam;
	}

	/**
	 * Loads a team snapshot and returns the round-info wrapper, or null after any failure.
	 * isTeamTrade takes precedence over isSalaryCap: (true, true) sends "teamtrade", (false, true)
	 * sends "myteamsalcap", and (false, false) sends "myteam".
	 */
	public MyTeamModelResponse getMyTeam(Context mContext, String userId, String tournamentId, String leagueId, String teamId, String leagueTypeId, boolean isTeamTrade, boolean isSalaryCap) {
		MyTeamModelResponse returnValue = null;
		try {
			HashMap<String, String> postData = new HashMap();
			if (isTeamTrade) {
				postData.put("action", "teamtrade");
			} else {
				if (isSalaryCap)
					postData.put("action", "myteamsalcap");
				else
					postData.put("action", "myteam");
			}
			postData.put("userid", userId);
			postData.put("tournamentid", tournamentId);
			postData.put("leagueid", leagueId);
			postData.put("teamid", teamId);
			postData.put("leaguetypeid", leagueTypeId);
			// The string is parsed as soon as this returns. If it is null, Gson's fromJson returns
			// null without throwing, so this method can return null with nothing logged.
			String resultData = RestJsonClient.getServerData(mContext, postData);

			//parse response;
			Gson gson = new Gson();
			returnValue = gson.fromJson(resultData, MyTeamModelResponse.class);
		} catch (Exception e) {
			Logger.dump(e);
			try {
				returnValue = null;
			} catch (Exception ex) {
				Logger.dump(ex);
			}
		}
		return returnValue;
	}

	/**
	 * Same action precedence as getMyTeam, but with the by-round actions, and it also sends
	 * stattypeid and roundkey. The iscreateteam flag is sent only in the salary-cap branch. For
	 * example, (false, true, true) sends "myteamsalcapbyround" with iscreateteam "true", while
	 * isTeamTrade true ignores both later flags.
	 */
	public MyTeamModelResponseByRound getMyTeamByRound(Context mContext, String userId, String tournamentId, String leagueId, String teamId, String leagueTypeId, String statTypeId, String roundKey, boolean isTeamTrade, boolean isSalaryCap, boolean isCreateTeam) {
		MyTeamModelResponseByRound returnValue = null;
		try {
			HashMap<String, String> postData = new HashMap();
			if (isTeamTrade) {
				postData.put("action", "teamtradebyround");
			} else {
				if (isSalaryCap) {
					postData.put("action", "myteamsalcapbyround");
					if (isCreateTeam) {
						postData.put("iscreateteam", "true");
					} else {
						postData.put("iscreateteam", "false");
					}
				} else {
					postData.put("action", "myteambyround");
				}
			}
			postData.put("userid", userId);
			postData.put("tournamentid", tournamentId);
			postData.put("leagueid", leagueId);
			postData.put("teamid", teamId);
			postData.put("leaguetypeid", leagueTypeId);
			postData.put("stattypeid", statTypeId);
			postData.put("roundkey", roundKey);
			String resultData = RestJsonClient.getServerData(mContext, postData);

			//parse response;
			Gson gson = new Gson();
			returnValue = gson.fromJson(resultData, MyTeamModelResponseByRound.class);
		} catch (Exception e) {
			Logger.dump(e);
			try {
				returnValue = null;
			} catch (Exception ex) {
				Logger.dump(ex);
			}
		}
		return returnValue;
	}

	/**
	 * This method takes leagueTypeId before teamId, the reverse of the other request methods, so
	 * arguments must be passed in this order. It sends the fixed "autocompletesalcapteam" action
	 * without a stat type.
	 */
	public MyTeamModelResponseByRound doCreateTeamAutoComplete(Context mContext, String userId, String tournamentId, String leagueId, String leagueTypeId, String teamId, String roundKey) {
		MyTeamModelResponseByRound returnValue = null;
		try {
			HashMap<String, String> postData = new HashMap();
			postData.put("action", "autocompletesalcapteam");
			postData.put("userid", userId);
			postData.put("tournamentid", tournamentId);
			postData.put("leagueid", leagueId);
			postData.put("teamid", teamId);
			postData.put("leaguetypeid", leagueTypeId);
			postData.put("roundkey", roundKey);
			String resultData = RestJsonClient.getServerData(mContext, postData);

			//parse response;
			Gson gson = new Gson();
			returnValue = gson.fromJson(resultData, MyTeamModelResponseByRound.class);
		} catch (Exception e) {
			Logger.dump(e);
			try {
				returnValue = null;
			} catch (Exception ex) {
				Logger.dump(ex);
			}
		}
		return returnValue;
	}

	/**
	 * Submits a full team. playerListCSV is sent unchanged as "playerlist", so the caller must
	 * build the list in the format the server expects. Unlike getMyTeamByRound, iscreateteam is
	 * always sent here.
	 */
	public MyTeamModelResponseByRound submitSalCapTeam(Context mContext, String userId, String tournamentId, String leagueId, String teamId, String leagueTypeId, String roundKey, String playerListCSV, String cPlayerId, String vcPlayerId, boolean isCreateTeam) {
		MyTeamModelResponseByRound returnValue = null;
		try {
			HashMap<String, String> postData = new HashMap();
			postData.put("action", "submitmyteamsalcap");
			if (isCreateTeam)
				postData.put("iscreateteam", "true");
			else
				postData.put("iscreateteam", "false");

			postData.put("userid", userId);
			postData.put("tournamentid", tournamentId);
			postData.put("leagueid", leagueId);
			postData.put("teamid", teamId);
			postData.put("leaguetypeid", leagueTypeId);
			postData.put("roundkey", roundKey);
			postData.put("playerlist", playerListCSV);
			postData.put("cplayerid", cPlayerId);
			postData.put("vcplayerid", vcPlayerId);
			String resultData = RestJsonClient.getServerData(mContext, postData);

			//parse response;
			Gson gson = new Gson();
			returnValue = gson.fromJson(resultData, MyTeamModelResponseByRound.class);
		} catch (Exception e) {
			Logger.dump(e);
			try {
				returnValue = null;
			} catch (Exception ex) {
				Logger.dump(ex);
			}
		}
		return returnValue;
	}

	/**
	 * Sends only the two chosen player ids with the round and stat type; the rest of the lineup is
	 * not included.
	 */
	public MyTeamModelResponseByRound updateTeamCVC(Context mContext, String userId, String tournamentId, String leagueId, String teamId, String leagueTypeId, String roundKey, String cPlayerId, String vcPlayerId, String statTypeId) {
		MyTeamModelResponseByRound returnValue = null;
		try {
			HashMap<String, String> postData = new HashMap();

			postData.put("action", "updateteamcvc");

			postData.put("userid", userId);
			postData.put("tournamentid", tournamentId);
			postData.put("leagueid", leagueId);
			postData.put("teamid", teamId);
			postData.put("leaguetypeid", leagueTypeId);
			postData.put("stattypeid", statTypeId);
			postData.put("roundkey", roundKey);
			postData.put("cplayerid", cPlayerId);
			postData.put("vcplayerid", vcPlayerId);
			String resultData = RestJsonClient.getServerData(mContext, postData);

			//parse response;
			Gson gson = new Gson();
			returnValue = gson.fromJson(resultData, MyTeamModelResponseByRound.class);
		} catch (Exception e) {
			Logger.dump(e);
			try {
				returnValue = null;
			} catch (Exception ex) {
				Logger.dump(ex);
			}
		}
		return returnValue;
	}

	/**
	 * The two branches use different key names for the same ids: "oplayerId"/"nplayerid" for a
	 * trade and "oldplayerid"/"newplayerid" for a replacement. Keep each pair as written.
	 */
	public MyTeamModelResponseByRound replaceTeamPlayer(Context mContext, String userId, String tournamentId, String leagueId, String teamId, String leagueTypeId, String roundKey, String oldPlayerId, String newPlayerId, boolean isTeamTrade, String statTypeId) {
		MyTeamModelResponseByRound returnValue = null;
		try {
			HashMap<String, String> postData = new HashMap();
			if (isTeamTrade) {
				postData.put("action", "tradeplayers");
				postData.put("oplayerId", oldPlayerId);
				postData.put("nplayerid", newPlayerId);
			} else {
				postData.put("action", "replaceteamplayer");
				postData.put("oldplayerid", oldPlayerId);
				postData.put("newplayerid", newPlayerId);
			}


			postData.put("userid", userId);
			postData.put("tournamentid", tournamentId);
			postData.put("leagueid", leagueId);
			postData.put("teamid", teamId);
			postData.put("leaguetypeid", leagueTypeId);
			postData.put("roundkey", roundKey);
			postData.put("stattypeid", statTypeId);
			String resultData = RestJsonClient.getServerData(mContext, postData);

			//parse response;
			Gson gson = new Gson();
			returnValue = gson.fromJson(resultData, MyTeamModelResponseByRound.class);
		} catch (Exception e) {
			Logger.dump(e);
			try {
				returnValue = null;
			} catch (Exception ex) {
				Logger.dump(ex);
			}
		}
		return returnValue;
	}

	/**
	 * Sends only the four base ids, with no league type, round or stat type.
	 */
	public MyTeamModelResponseByRound getTradeClaimInfo(Context mContext, String userId, String tournamentId, String leagueId, String teamId) {
		MyTeamModelResponseByRound returnValue = null;
		try {
			HashMap<String, String> postData = new HashMap();
			postData.put("action", "tradeclaimplayerinfo");
			postData.put("userid", userId);
			postData.put("tournamentid", tournamentId);
			postData.put("leagueid", leagueId);
			postData.put("teamid", teamId);
			String resultData = RestJsonClient.getServerData(mContext, postData);

			//parse response;
			Gson gson = new Gson();
			returnValue = gson.fromJson(resultData, MyTeamModelResponseByRound.class);
		} catch (Exception e) {
			Logger.dump(e);
			try {
				returnValue = null;
			} catch (Exception ex) {
				Logger.dump(ex);
			}
		}
		return returnValue;
	}

	/**
	 * isBenchPlayer picks "changebenchclaimplayer" over "changetradeclaimplayer". command and pos
	 * are passed through as given, and ordrNo is sent under the key "ordno".
	 */
	public MyTeamModelResponseByRound getChangeBenchClaimPlayer(Context mContext, String userId, String tournamentId, String leagueId, String teamId, String playerId, String command, String ordrNo, String pos, boolean isBenchPlayer) {
		MyTeamModelResponseByRound returnValue = null;
		try {
			HashMap<String, String> postData = new HashMap();
			if (isBenchPlayer)
				postData.put("action", "changebenchclaimplayer");
			else
				postData.put("action", "changetradeclaimplayer");
			postData.put("userid", userId);
			postData.put("tournamentid", tournamentId);
			postData.put("leagueid", leagueId);
			postData.put("teamid", teamId);
			postData.put("playerid", playerId);
			postData.put("command", command);
			postData.put("ordno", ordrNo);
			postData.put("pos", pos);
			String resultData = RestJsonClient.getServerData(mContext, postData);

			//parse response;
			Gson gson = new Gson();
			returnValue = gson.fromJson(resultData, MyTeamModelResponseByRound.class);
		} catch (Exception e) {
			Logger.dump(e);
			try {
				returnValue = null;
			} catch (Exception ex) {
				Logger.dump(ex);
			}
		}
		return returnValue;
	}

	/**
	 * Matches a reply whose top-level JSON object holds everything under the key "d".
	 */
	public class MyTeamModelResponse {
		private MyTeamModelBodyContent d;

		public MyTeamModelBodyContent getD() {
			return this.d;
		}


	}

	/**
	 * Status fields sit beside Result, so a reply can carry an error code and message even when
	 * Result is absent and stays null.
	 */
	public class MyTeamModelBodyContent {
		private int ErrorCode;

		public MyTeamRoundInfoModel getResult() {
			return Result;
		}

		/**
		 * For this reply shape Result is the round wrapper, not a MyTeamModel; the team data is
		 * reached through getResult().getRoundInfo().
		 */
		private MyTeamRoundInfoModel Result;

		public String getMessage() {
			return Message;
		}

		public String getMessageTitle() {
			return MessageTitle;
		}

		public int getErrorCode() {
			return ErrorCode;
		}

		private String Message;
		private String MessageTitle;
		private int ActionId;
		private String ActionText;

		public int getActionId() {
			return ActionId;
		}

		public String getActionText() {
			return ActionText;
		}


	}

	/**
	 * Combines round navigation (current round, title, round list) with a nested MyTeamModel in
	 * RoundInfo. Its setters let callers swap the current round or the team snapshot after
	 * parsing.
	 */
	public class MyTeamRoundInfoModel {
		private String CurrentRound;
		private String CurrentRoundTitle;
		private String INoteURL;
		private ArrayList<RoundListModel> lstRound;
		private TeamCombinationModel TeamCombination;
		private int StatTypeId;
		private boolean IsCreateTeam;
		private MyTeamModel RoundInfo;
		private TeamModel Team;

		public ArrayList<RoundListModel> getLstRound() {
			return lstRound;
		}

		public TeamModel getTeam() {
			return Team;
		}

		public TeamCombinationModel getTeamCombination() {
			return TeamCombination;
		}

		public int getStatTypeId() {
			return StatTypeId;
		}

		public String getCurrentRound() {
			return CurrentRound;
		}

		public void setCurrentRound(String currentRound) {
			CurrentRound = currentRound;
		}

		public MyTeamModel getRoundInfo() {
			return RoundInfo;
		}

		public void setRoundInfo(MyTeamModel roundInfo) {
			RoundInfo = roundInfo;
		}

		public boolean isCreateTeam() {
			return IsCreateTeam;
		}

		public String getCurrentRoundTitle() {
			return CurrentRoundTitle;
		}

		public String getINoteURL() {
			return INoteURL;
		}


	}


	////////////BY ROUND

	public class MyTeamModelResponseByRound {
		/**
		 * Same "d" envelope as MyTeamModelResponse, but its body type differs.
		 */
		private MyTeamModelBodyContentByRound d;

		public MyTeamModelBodyContentByRound getD() {
			return this.d;
		}


	}

	/**
	 * Carries the same status fields as MyTeamModelBodyContent, but here Result is a MyTeamModel
	 * directly, with no round wrapper around it.
	 */
	public class MyTeamModelBodyContentByRound {
		private int ErrorCode;

		public MyTeamModel getResult() {
			return Result;
		}

		private MyTeamModel Result;

		public String getMessage() {
			return Message;
		}

		public int getErrorCode() {
			return ErrorCode;
		}

		private String Message;

		public String getMessageTitle() {
			return MessageTitle;
		}

		private String MessageTitle;

		public int getActionId() {
			return ActionId;
		}

		public String getActionText() {
			return ActionText;
		}

		private int ActionId;
		private String ActionText;
	}

}

/*
 * Holds the league-tournament info the server returns and fetches it with one request.
 * getTypeOfTournaments sends action leaguetournamentinfo with the user, league and tournament ids
 * through RestJsonClient.getServerData. Gson parses the reply into a response whose d body carries
 * ErrorCode, Message, action fields and a Result. That Result is an instance of this same class,
 * filled with schedule, leaderboard and fantasy scoring info.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.FantasyScoringModel;
import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Fields match the JSON keys by name, as a default Gson requires. None has a setter, so their
 * values come only from parsing.
 */
public class LeagueTournamentInfoModel {

	private int LeagueModelId;
	private int LeagueTypeId;
	private ScheduleInfoModel ScheduleInfo;
	private LeadershipBoardListModel LeaderBoardInfo;
	private boolean ShowLB;
	private int TabId;
	private FantasyScoringModel FantasyScoreInfo;

	public LeadershipBoardListModel getLeaderBoardInfo() {
		return LeaderBoardInfo;
	}

	public int getLeagueModelId() {
		return LeagueModelId;
	}

	public int getLeagueTypeId() {
		return LeagueTypeId;
	}

	public ScheduleInfoModel getScheduleInfo() {
		return ScheduleInfo;
	}

	public boolean isShowLB() {
		return ShowLB;
	}

	public int getTabId() {
		return TabId;
	}

	public FantasyScoringModel getFantasyScoreInfo() {
		return FantasyScoreInfo;
	}


	/**
	 * Unlike the LeagueModel requests, this makes no null check on mContext and needs no stored
	 * user. Any exception is logged and null is returned.
	 */
	public LeagueTournamentInfoModelResponse getTypeOfTournaments(
			Context mContext, String userId, String tournamentId, String leagueId) {
		LeagueTournamentInfoModelResponse mLeagueTournamentInfoModelResponse = null;
		try {

				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("action", "leaguetournamentinfo");
				postParams.put("userid", userId);
				postParams.put("leagueid", leagueId);
				postParams.put("tournamentid", tournamentId);
				
				String mResponse = RestJsonClient.getServerData(mContext,
						postParams);
				mLeagueTournamentInfoModelResponse = (new Gson()).fromJson(
						mResponse, LeagueTournamentInfoModelResponse.class);
				return mLeagueTournamentInfoModelResponse;
			
		} catch (Exception ex) {
			Logger.dump(ex);
		}
		return mLeagueTournamentInfoModelResponse;
	}

	public class LeagueTournamentInfoModelResponse {

		/**
		 * d has package access rather than private, so code in the same package can read it
		 * without getD.
		 */
		LeagueTournamentInfoModelBodyContent d;

		public LeagueTournamentInfoModelResponse() {
			super();
		}

		public LeagueTournamentInfoModelResponse(
				LeagueTournamentInfoModelBodyContent d) {
			super();
			this.d = d;
		}

		/**
		 * @return the d
		 */
		public LeagueTournamentInfoModelBodyContent getD() {
			return d;
		}

		public class LeagueTournamentInfoModelBodyContent {
			private int ErrorCode;
			private String Message;
			private LeagueTournamentInfoModel Result;
			private int ActionId;
			private String ActionText;
			private String MessageTitle;
			
			/**
			 * @return the errorCode
			 */
			public int getErrorCode() {
				return ErrorCode;
			}

			/**
			 * @return the message
			 */
			public String getMessage() {
				return Message;
			}

			/**
			 * @return the result
			 */
			public LeagueTournamentInfoModel getResult() {
				return Result;
			}

			/**
			 * @return the actionId
			 */
			public int getActionId() {
				return ActionId;
			}

			/**
			 * @return the actionText
			 */
			public String getActionText() {
				return ActionText;
			}

			/**
			 * @return the messageTitle
			 */
			public String getMessageTitle() {
				return MessageTitle;
			}


		}

	}

}

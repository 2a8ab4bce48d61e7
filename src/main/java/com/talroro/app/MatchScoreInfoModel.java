/*
 * Carries the live score of one match (status, each team's name, run rate and total, two innings
 * lists, commentary, bowler and batsman lists, toss, referee and man-of-the-match text) and
 * fetches it. getMatchLiveScoreSummary sends an action map through RestJsonClient and parses the
 * reply with Gson into the nested response classes. The caller then reads
 * getResponseBody().getResult(), which is a fresh MatchScoreInfoModel, not the instance the call
 * was made on.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchScoreInfoModel {

	private boolean IsCompleted;
	private String MatchStatus;
	private String Team1Name;
	private String Team1RR;
	private String Team1TotalScore;
	private String Team2Name;
	private String Team2RR;
	private String Team2TotalScore;

	private ArrayList<InningModel> Inning1;
	private ArrayList<InningModel> Inning2;
	private String MatchMOM;
	private String MatchReferee;
	private String MatchToss;
	private ArrayList<CommentaryModel> lstCommentary;
	private ArrayList<BowlerModel> lstBowler;
	private ArrayList<BatsmanModel> lstBatsman;

	public boolean isCompleted() {
		return IsCompleted;
	}

	public ArrayList<BatsmanModel> getLstBatsman() {
		return lstBatsman;
	}

	public ArrayList<BowlerModel> getLstBowler() {
		return lstBowler;
	}

	public ArrayList<CommentaryModel> getLstCommentary() {
		return lstCommentary;
	}

	public String getMatchStatus() {
		return MatchStatus;
	}

	public String getTeam1Name() {
		return Team1Name;
	}

	public String getTeam1RR() {
		return Team1RR;
	}

	public String getTeam1TotalScore() {
		return Team1TotalScore;
	}

	public String getTeam2Name() {
		return Team2Name;
	}

	public String getTeam2RR() {
		return Team2RR;
	}

	public String getTeam2TotalScore() {
		return Team2TotalScore;
	}

	public ArrayList<InningModel> getInning1() {
		return Inning1;
	}

	public ArrayList<InningModel> getInning2() {
		return Inning2;
	}

	public String getMatchMOM() {
		return MatchMOM;
	}

	public String getMatchReferee() {
		return MatchReferee;
	}

	public String getMatchToss() {
		return MatchToss;
	}

	/**
	 * Reads no field of this instance, so an empty one can make the call; any exception is only
	 * logged and null is returned, so check for null before getResponseBody().
	 */
	public MatchScoreInfoResponseModel getMatchLiveScoreSummary(
			Context mContext, String userId, String tournamentId,
			String lstMatchId) {
		MatchScoreInfoResponseModel response = null;

		try {

			// For example userId "12", tournamentId "3" and lstMatchId "900" give
			// action=matchlivescoresummary, userid=12, tournamentid=3, lsmatchid=900; the
			// lstMatchId parameter travels under the key lsmatchid.
			HashMap<String, String> args = new HashMap<String, String>();
			args.put("action", "matchlivescoresummary");
			args.put("userid", userId);
			args.put("tournamentid", tournamentId);
			args.put("lsmatchid", lstMatchId);

			String strContent = RestJsonClient.getServerData(mContext, args);

			Gson gson = new Gson();
			response = gson.fromJson(strContent,
					MatchScoreInfoResponseModel.class);

		} catch (Exception e) {
			Logger.dump(e);
		}

		return response;
	}

	/**
	 * A non-static inner class, so building one by hand needs an enclosing MatchScoreInfoModel;
	 * the field d keeps that name because it matches the JSON member that wraps the body.
	 */
	public class MatchScoreInfoResponseModel {

		private MatchScoreInfoResponseBodyContent d;

		public MatchScoreInfoResponseModel() {
			super();
		}

		public MatchScoreInfoResponseModel(
				MatchScoreInfoResponseBodyContent bodyContent) {

			this.d = bodyContent;

		}

		public MatchScoreInfoResponseBodyContent getResponseBody() {

			return d;
		}

		public class MatchScoreInfoResponseBodyContent {
			/**
			 * ErrorCode and Message are parsed but not checked here; callers decide from them
			 * whether Result can be used.
			 */
			private int ErrorCode;
			private String Message;
			private int ActionId;
			private String ActionText;
			private MatchScoreInfoModel Result;

			public MatchScoreInfoModel getResult() {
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

}

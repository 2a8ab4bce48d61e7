/*
 * Gson-mapped model of a match's fantasy scores: two team names and player lists for each team's
 * first and second innings. getMatchFantasyScore sends a matchfantasyscore request through
 * RestJsonClient and parses the reply into MatchScoreInfoModelResponse, whose d body carries
 * ErrorCode, Message and this model in Result.
 */
package com.talroro;

import android.content.Context;

import com.talroro.app.PlayerModel;
import com.talroro.app.RestJsonClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchScoreInfoModel {	
	
	
	/**
	 * Gson fills fields by their exact names, so these capitalised names must match the JSON keys;
	 * with no setters, parsing is the only way they get values.
	 */
	private String Team1Name;
	private String Team2Name;
	
	private ArrayList<PlayerModel> lstTeam1ScoreInning1;
	private ArrayList<PlayerModel> lstTeam1ScoreInning2;
	private ArrayList<PlayerModel> lstTeam2ScoreInning1;
	private ArrayList<PlayerModel> lstTeam2ScoreInning2;
	
	public ArrayList<PlayerModel> getLstTeam1ScoreInning1() {
		return lstTeam1ScoreInning1;
	}

	public ArrayList<PlayerModel> getLstTeam1ScoreInning2() {
		return lstTeam1ScoreInning2;
	}

	public ArrayList<PlayerModel> getLstTeam2ScoreInning1() {
		return lstTeam2ScoreInning1;
	}

	public ArrayList<PlayerModel> getLstTeam2ScoreInning2() {
		return lstTeam2ScoreInning2;
	}

	
	public String getTeam1Name() {
		return Team1Name;
	}

	public String getTeam2Name() {
		return Team2Name;
	}

 
	/**
	 * Blocking network call, so it belongs off the main thread. Any exception yields null, and
	 * Gson also returns null for a null response string, so callers must check for null before
	 * calling getD().
	 */
	public MatchScoreInfoModel.MatchScoreInfoModelResponse getMatchFantasyScore(Context mContext, String uSerId,String matchId,String leagueId)
    {
        try
        {
        	HashMap<String, String> requestMap = new HashMap<String, String>();
              String action = "matchfantasyscore";
              requestMap.put("action", action);
              requestMap.put("userid", uSerId);
              requestMap.put("MatchId", matchId);
              requestMap.put("leagueid", leagueId);
              
              String jsonResp = RestJsonClient.getServerData(mContext, requestMap);
            
              MatchScoreInfoModel.MatchScoreInfoModelResponse response = new Gson().fromJson(jsonResp, MatchScoreInfoModel.MatchScoreInfoModelResponse.class);
              return response;
            
            }
            catch (Exception e)
        {
            return null;
        }
    }
		
	public class MatchScoreInfoModelResponse{
		
		/**
		 * The reply body sits under a JSON key named d, matching this field's name.
		 */
		MatchScoreInfoModel.MatchScoreInfoModelResponse.MatchScoreInfoModelBodyContent d;
		
		public MatchScoreInfoModelResponse()
		{
			
		}
		
		public MatchScoreInfoModelResponse(MatchScoreInfoModel.MatchScoreInfoModelResponse.MatchScoreInfoModelBodyContent d){
			this.d = d;
		}
		
		public MatchScoreInfoModelResponse.MatchScoreInfoModelBodyContent getD() {
			return d;
		}
		
		public class MatchScoreInfoModelBodyContent{
			
			private MatchScoreInfoModel Result;
			/**
			 * When the JSON has no ErrorCode the field stays at the int default of 0, the value
			 * callers treat as success.
			 */
			private int ErrorCode;
			private String Message;
			private int ActionId;
			private String ActionText;
			private String MessageTitle;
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
			public String getMessageTitle() {
				return MessageTitle;
			} 
			
		}
	} 
	
}

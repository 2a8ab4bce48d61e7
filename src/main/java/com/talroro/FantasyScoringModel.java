/*
 * Holds Gson-mapped data for a fantasy scoring reply and the request that fetches it.
 * getFantasyScoring sends an action-tagged parameter map through RestJsonClient.getServerData and
 * parses the JSON into FantasyScoringResponse, whose d holds the error code, messages and a
 * FantasyScoringModel result. Gson matches JSON keys to field names, so the capitalised names here
 * must match the server's keys.
 */
package com.talroro;

import android.content.Context;

import com.talroro.app.MatchModel;
import com.talroro.app.RestJsonClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class FantasyScoringModel {

	private int MatchId;
	private MatchScoreInfoModel MatchScoreInfo;
	private ArrayList<MatchModel> lstMatch;

	public ArrayList<MatchModel> getLstMatch() {
		return lstMatch;
	}

	public int getMatchId() {
		return MatchId;
	}

	public MatchScoreInfoModel getMatchScoreInfo() {
		return MatchScoreInfo;
	}

	public void setMatchScoreInfo(MatchScoreInfoModel matchScoreInfo) {
		this.MatchScoreInfo = matchScoreInfo;
	}

	public class FantasyScoringResponse {

		FantasyScoringBodyContent d;

		public FantasyScoringResponse() {

		}

		public FantasyScoringResponse(FantasyScoringBodyContent d) {
			this.d = d;
		}

		public FantasyScoringBodyContent getD() {
			return d;
		}

		public class FantasyScoringBodyContent {

			private FantasyScoringModel Result;
			private int ErrorCode;
			private String Message;
			private int ActionId;
			private String ActionText;

			public FantasyScoringModel getResult() {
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

	public FantasyScoringResponse getFantasyScoring(Context mContext,
			String userId, String tournamentId, int tournamentModalId,
			String leagueId) {

		// Stays null if the request or parsing throws, because the exception is swallowed; callers
		// must check for a null reply.
		FantasyScoringResponse response = null;
		try {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "fantasyscoreinfo");
			params.put("userid", userId);
			// The tournament model id is sent as text under the key "leaguemodelid".
			params.put("leaguemodelid",
					"" + tournamentModalId);
			params.put("tournamentid", tournamentId);
			params.put("leagueid", leagueId);

			String json = RestJsonClient.getServerData(mContext, params);

			response = new Gson().fromJson(json, FantasyScoringResponse.class);
		} catch (Exception ignore) {

		}
		return response;
	}

}

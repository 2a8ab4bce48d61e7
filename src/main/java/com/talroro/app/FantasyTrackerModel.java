/*
 * Loads fantasy tracker data for a user in a league. getFantasyTracker chooses one of two server
 * actions from the salaryCap flag, sends it with the user and league ids through
 * RestJsonClient.getServerData, and parses the JSON with Gson. The parsed wrapper's d holds status
 * fields and a Result of this same class. That Result carries several top player lists, a
 * TeamModel list and two URL strings.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class FantasyTrackerModel {
	/**
	 * The fields are public and also have getters; Gson fills them from keys with the same names.
	 */
	public ArrayList<TeamModel> lstCVC;
	public ArrayList<PlayerModel> lstTopAR;
	public ArrayList<PlayerModel> lstTopBat;
	public ArrayList<PlayerModel> lstTopBowl;
	public ArrayList<PlayerModel> lstTopCaptain;
	public ArrayList<PlayerModel> lstTopVCaptain;
	public ArrayList<PlayerModel> lstTopWK;

	public String PlayerInjuryURL;
	public String PlayerUpdateURL;

	public ArrayList<TeamModel> getLstCVC() {
		return lstCVC;
	}

	public ArrayList<PlayerModel> getLstTopAR() {
		return lstTopAR;
	}

	public ArrayList<PlayerModel> getLstTopBat() {
		return lstTopBat;
	}

	public ArrayList<PlayerModel> getLstTopBowl() {
		return lstTopBowl;
	}

	public ArrayList<PlayerModel> getLstTopCaptain() {
		return lstTopCaptain;
	}

	public ArrayList<PlayerModel> getLstTopVCaptain() {
		return lstTopVCaptain;
	}

	public ArrayList<PlayerModel> getLstTopWK() {
		return lstTopWK;
	}

	public String getPlayerInjuryURL() {
		return PlayerInjuryURL;
	}

	public String getPlayerUpdateURL() {
		return PlayerUpdateURL;
	}

	public FantasyTrackerResponse getFantasyTracker(Context mContext,
			String userId, String leagueId, boolean salaryCap) {
		// Stays null when the context is null or when any step throws, after the exception is
		// logged.
		FantasyTrackerResponse obj = null;

		try {
			if (mContext != null) {
				HashMap<String, String> params = new HashMap<String, String>();

				// true selects "salcapfantasytrackerinfo" and false selects
				// "draftfantasytrackerinfo"; both replies are parsed into the same response type.
				if (salaryCap)
					params.put("action", "salcapfantasytrackerinfo");
				else
					params.put("action", "draftfantasytrackerinfo");

				params.put("userid", userId);
				params.put("leagueid", leagueId);
				String result = RestJsonClient.getServerData(mContext, params);
				Gson gson = new Gson();
				obj = gson.fromJson(result, FantasyTrackerResponse.class);
			} else {
				obj = null;
			}
		} catch (Exception ex) {
			Logger.dump(ex);
		}

		return obj;
	}

	public class FantasyTrackerResponse {

		private FantasyTrackerBodyContent d;

		/**
		 * The no-arg constructor is available for Gson, and the second constructor wraps an
		 * existing body.
		 */
		public FantasyTrackerResponse() {
		}

		public FantasyTrackerResponse(FantasyTrackerBodyContent d) {
			this.d = d;
		}

		public FantasyTrackerBodyContent getD() {
			return d;
		}

		public class FantasyTrackerBodyContent {
			private int ErrorCode;
			private String Message;
			private String MessageTitle;
			private int ActionId;
			private String ActionText;
			private FantasyTrackerModel Result;

			/**
			 * Returns Result under a different name, so callers reach the tracker data through
			 * getD().getFantasyTracker().
			 */
			public FantasyTrackerModel getFantasyTracker() {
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
}

/*
 * Holds the live-score list payload (matches, one MatchScoreInfoModel, a refresh interval and an
 * LSMatchId) and fetches it with the livescoreinfo action. getLiveScoreInfo follows the same path
 * as MatchScoreInfoModel's call: RestJsonClient returns text, Gson maps it into
 * MatchScoreResponseModel, and the data sits under getResponseBody().getResult().
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchScoreModel {

	private ArrayList<MatchModel> lstMatch;
	private MatchScoreInfoModel MatchScoreInfo;
	/**
	 * RefreshInterval is passed through as parsed; nothing in this class uses it for timing.
	 */
	private int RefreshInterval;
	private long LSMatchId;

	public long getLSMatchId() {
		return LSMatchId;
	}

	public ArrayList<MatchModel> getLstMatch() {
		return lstMatch;
	}

	public MatchScoreInfoModel getMatchScoreInfo() {
		return MatchScoreInfo;
	}

	public int getRefreshInterval() {
		return RefreshInterval;
	}

	/**
	 * Sends only action and userid, so userId "12" gives action=livescoreinfo, userid=12; it reads
	 * no field of this instance, and any exception is logged and yields null.
	 */
	public MatchScoreResponseModel getLiveScoreInfo(
			Context mContext, String userId) {
		MatchScoreResponseModel response = null;

		try {

			HashMap<String, String> args = new HashMap<String, String>();
			args.put("action", "livescoreinfo");
			args.put("userid", userId);

			String strContent = RestJsonClient.getServerData(mContext, args);

			Gson gson = new Gson();
			response = gson.fromJson(strContent,
					MatchScoreResponseModel.class);

		} catch (Exception e) {
			Logger.dump(e);
		}

		return response;
	}

	public class MatchScoreResponseModel {
		private MatchScoreResponseBodyContent d;

		public MatchScoreResponseModel() {
			super();
		}

		public MatchScoreResponseModel(MatchScoreResponseBodyContent bodyContent) {

			this.d = bodyContent;

		}

		public MatchScoreResponseBodyContent getResponseBody() {

			return d;
		}

		public class MatchScoreResponseBodyContent {

			private int ErrorCode;
			private String Message;
			private int ActionId;
			private String ActionText;
			private MatchScoreModel Result;

			public MatchScoreModel getResult() {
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

/*
 * Fetches trade claim history from the server and maps the reply with Gson. Each fetch method
 * builds a parameter map with an "action" key plus user, tournament and league ids, passes it to
 * RestJsonClient.getServerData, and parses the returned JSON into a wrapper whose d field carries
 * an error code, messages and a Result. The same class serves as the Result payload, holding a
 * draft date id, a list of draft dates and a ClaimDataModel. Both fetch methods log the exception
 * and return null when the context is null or when anything in the request or parse throws.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class ClaimHistoryModel {
    private String DraftDateId;
    /**
     * Has no setter, so within this class it is filled only when Gson parses a response.
     */
    private ArrayList<DraftDateModel> lstDraftDate;
    private ClaimDataModel TradeDraftInfo;

    public String getDraftDateId() {
        return DraftDateId;
    }

    public ArrayList<DraftDateModel> getLstDraftDate() {
        return lstDraftDate;
    }

    public ClaimDataModel getTradeDraftInfo() {
        return TradeDraftInfo;
    }

    public void setDraftDateId(String draftDateId) {
        DraftDateId = draftDateId;
    }

    public void setTradeDraftInfo(ClaimDataModel tradeDraftInfo) {
        TradeDraftInfo = tradeDraftInfo;
    }

    /**
     * Sends action "tradeclaimhistory", and the parsed Result is itself a ClaimHistoryModel.
     * Callers must check for a null return, then a null d, then ErrorCode before reading Result.
     */
    public ClaimHistoryModelMainResponse getTradeClaimHistory(Context mContext, String userId, String tournamentId, String leagueId) {
        try {
            if (mContext != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "tradeclaimhistory");
                params.put("userid", userId);
                params.put("tournamentid", tournamentId);
                params.put("leagueid", leagueId);

                String result = RestJsonClient.getServerData(mContext, params);
                Gson gson = new Gson();
                // Gson returns null for a null JSON string, so a missing server reply gives a null
                // result rather than an exception.
                ClaimHistoryModelMainResponse obj = gson.fromJson(result, ClaimHistoryModelMainResponse.class);
                return obj;
            }
        } catch (Exception ex) {
            Logger.dump(ex);
        }

        return null;
    }

    /**
     * Follows the same flow with action "tradeclaimdraftinfo" and an extra draftdateid parameter
     * that narrows the request to one draft date. The reply is parsed into ClaimDataModel's nested
     * response type, not into this class's wrapper.
     */
    public ClaimDataModel.ClaimDataModelMainResponse getTradeClaimHistoryByDraftDate(Context mContext, String userId, String tournamentId, String leagueId, String draftDateId) {
        try {
            if (mContext != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "tradeclaimdraftinfo");
                params.put("userid", userId);
                params.put("tournamentid", tournamentId);
                params.put("leagueid", leagueId);
                params.put("draftdateid", draftDateId);

                String result = RestJsonClient.getServerData(mContext, params);
                Gson gson = new Gson();
                ClaimDataModel.ClaimDataModelMainResponse obj = gson.fromJson(result, ClaimDataModel.ClaimDataModelMainResponse.class);
                return obj;
            }
        } catch (Exception ex) {
            Logger.dump(ex);
        }

        return null;
    }

    /**
     * Outer JSON object; Gson maps its single key "d" into the body class below.
     */
    public class ClaimHistoryModelMainResponse {
        private ClaimHistoryModelResponseBodyContent d;

        public ClaimHistoryModelResponseBodyContent getD() {
            return d;
        }
    }

    /**
     * Gson fills these fields by reflection from JSON keys that match the field names exactly,
     * such as "ErrorCode" and "Result". A key that is absent leaves a String null and an int 0.
     */
    public class ClaimHistoryModelResponseBodyContent {
        private int ErrorCode;
        private String Message;
        private String MessageTitle;
        private int ActionId;
        private String ActionText;
        private ClaimHistoryModel Result;

        public int getErrorCode() {
            return ErrorCode;
        }

        public String getMessage() {
            return Message;
        }

        public ClaimHistoryModel getResult() {
            return Result;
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

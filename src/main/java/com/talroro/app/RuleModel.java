/*
 * Describes one prediction rule as three strings, RuleNo, Point and Condition, and fetches the
 * rule sets for a tournament and league. getPredictionRules sends a predleaguerules request
 * through RestJsonClient.getServerData, and Gson parses the reply into RuleResponseModel. Its d
 * content holds status fields and a RuleResultModel with three rule lists.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class RuleModel
{
    /**
     * Point is kept as a String, so callers that need a number must parse it themselves.
     */
    private String RuleNo;
    private String Point;
    private String Condition;

    public String getRuleNo() {
        return RuleNo;
    }

    public String getPoint() {
        return Point;
    }

    public String getCondition() {
        return Condition;
    }

    /**
     * Static, so it needs no RuleModel instance. It returns null for a null context, for any
     * exception during the request or parsing (logged through Logger.dump), and for a null or
     * empty reply string.
     */
    public static RuleResponseModel getPredictionRules(Context mContext,String tournamentId, String leagueId)
    {
        if (null != mContext) {
            try {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("action", "predleaguerules");
                data.put("tournamentid", tournamentId);
                data.put("leagueid", leagueId);
                String jsonString = RestJsonClient.getServerData(mContext, data);
                RuleResponseModel response = new Gson().fromJson(jsonString, RuleResponseModel.class);
                return response;
            } catch (Exception e) {
                Logger.dump(e);
            }
        }
        return null;
    }


    public class RuleResponseModel
    {
        private RuleBodyContentModel d;

        public RuleBodyContentModel getD() {
            return d;
        }
    }

    public class RuleBodyContentModel
    {
        private int ErrorCode;
        private String Message;
        private String MessageTitle;
        private int ActionId;
        private String ActionText;

        private RuleResultModel Result;

        public RuleResultModel getResult() {
            return Result;
        }

        public String getMessage() {
            return Message;
        }

        public int getErrorCode() {
            return ErrorCode;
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
    /**
     * The three lists are separate fields; any one missing from the reply stays null rather than
     * empty, so check each before iterating.
     */
    public class RuleResultModel
    {
        private ArrayList<RuleModel> lstWPRule;
        private ArrayList<RuleModel> lstMPRule;
        private ArrayList<RuleModel> lstBPRule;

        public ArrayList<RuleModel> getLstWPRule() {
            return lstWPRule;
        }

        public ArrayList<RuleModel> getLstMPRule() {
            return lstMPRule;
        }

        public ArrayList<RuleModel> getLstBPRule() {
            return lstBPRule;
        }
    }
}

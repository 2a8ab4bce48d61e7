/*
 * Holds a tournament's match schedule as a list of TournamentScheduleModel entries with a TimeZone
 * string, and fetches that schedule from the server. getScheduleInfo sends a
 * tournamentscheduleinfo request with user, tournament and league model ids. Gson maps the reply
 * onto ScheduleInfoModelResponse, whose d content carries status fields and this class as Result.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleInfoModel
{
    private ArrayList<TournamentScheduleModel> lstSchedule;
    private String TimeZone;

    public ArrayList<TournamentScheduleModel> getLstSchedule() {
        return lstSchedule;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    /**
     * Passes mContext to getServerData without checking it. response starts as null and stays null
     * if anything in the try block throws, after Logger.dump records it, or if the reply string is
     * null or empty.
     */
    public ScheduleInfoModel.ScheduleInfoModelResponse getScheduleInfo(Context mContext, String userId, String tournamentId, String leagueModelId) {
        ScheduleInfoModel.ScheduleInfoModelResponse response = null;
        try {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("action", "tournamentscheduleinfo");
            data.put("userid", userId);
            data.put("tournamentid", tournamentId);
            data.put("leaguemodelid", leagueModelId);
            String jsonString = RestJsonClient.getServerData(mContext, data);
            response = new Gson().fromJson(jsonString, ScheduleInfoModel.ScheduleInfoModelResponse.class);

        }
        catch (Exception ex)
        {
            Logger.dump(ex);
        }

        return response;
    }

    public class ScheduleInfoModelResponse {
        /**
         * d is package-private; the one-argument constructor sets it directly, and the no-argument
         * one leaves it null.
         */
        ScheduleInfoModel.ScheduleInfoModelResponse.ScheduleInfoModelBodyContent d;

        public ScheduleInfoModelResponse() {

        }

        public ScheduleInfoModelResponse(ScheduleInfoModel.ScheduleInfoModelResponse.ScheduleInfoModelBodyContent d) {
            this.d = d;
        }

        public ScheduleInfoModel.ScheduleInfoModelResponse.ScheduleInfoModelBodyContent getD() {
            return d;
        }

        /**
         * Nested inside ScheduleInfoModelResponse, so its full name is
         * ScheduleInfoModel.ScheduleInfoModelResponse.ScheduleInfoModelBodyContent.
         */
        public class ScheduleInfoModelBodyContent
        {
            private ScheduleInfoModel Result;
            private int ErrorCode;
            private String Message;
            private int ActionId;
            private String ActionText;

            public ScheduleInfoModel getResult() {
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

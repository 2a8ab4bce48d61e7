/*
 * Fetches a league's draft schedule. getScheduleList sends action "draftschedule" with the league
 * id through RestJsonClient.getServerData and parses the reply with Gson. The result nests three
 * levels: a wrapper with d, a body with an error code, messages and Result, and a body model with
 * the draft type, league name, manager, draft date and the per-round list. Each list entry is this
 * same class, giving a round label and the team names for that round.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class DraftScheduleModel {

    private String Round;
    /**
     * Team names are plain strings, kept in the order of the JSON array.
     */
    private ArrayList<String> lstTeam;

    public String getRound() {
        return Round;
    }

    public ArrayList<String> getLstTeam() {
        return lstTeam;
    }

    /**
     * Logs the exception and returns null when the context is null or any step throws.
     */
    public DraftScheduleMainResponse getScheduleList(Context mContext,String leagueId){
        try{
            if(mContext != null){
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("action","draftschedule");
                params.put("leagueid",leagueId);

                String result = RestJsonClient.getServerData(mContext,params);
                Gson gson = new Gson();
                DraftScheduleMainResponse obj = gson.fromJson(result,DraftScheduleMainResponse.class);
                return obj;
            }

        }catch (Exception ex){
            Logger.dump(ex);
        }

        return null;
    }

    public class DraftScheduleMainResponse{

        private DraftScheduleResponseBodyContent d;

        public DraftScheduleResponseBodyContent getD() {
            return d;
        }
    }

    public class DraftScheduleResponseBodyContent{
        private int ErrorCode;
        private String Message;
        private String MessageTitle;
        private int ActionId;
        private String ActionText;
        private DraftScheduleBodyModel Result;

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

        public DraftScheduleBodyModel getResult() {
            return Result;
        }
    }

    /**
     * Field names must match the JSON keys exactly for Gson to fill them; a key with different
     * spelling leaves its field null.
     */
    public class DraftScheduleBodyModel{
        private String DraftType;
        private String LeagueManager;
        private String LeagueName;
        private String DraftDate;
        private ArrayList<DraftScheduleModel> lstSchedule;

        public ArrayList<DraftScheduleModel> getLstSchedule() {
            return lstSchedule;
        }

        public String getDraftType() {
            return DraftType;
        }

        public String getLeagueManager() {
            return LeagueManager;
        }

        public String getLeagueName() {
            return LeagueName;
        }

        public String getDraftDate() {
            return DraftDate;
        }
    }

}

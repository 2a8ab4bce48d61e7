/*
 * Holds one round's fields and fetches round schedules from the server. getRoundScheduleList and
 * getRoundInfo each put an action name and ids into a string map, send it through
 * RestJsonClient.getServerData, and have Gson map the returned JSON onto a wrapper class. Each
 * wrapper holds its payload under a field named d, whose content object carries ErrorCode, Message
 * and ActionId beside Result. Callers therefore unwrap the response, then getD(), then
 * getResult(), checking for null at each step. Both fetch methods are instance methods that read
 * no instance state, so any RoundScheduleModel instance can call them.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class RoundScheduleModel
{
    private String RoundKey;
    private String RoundName;
    private String StartDate;
    private String EndDate;
    private String CloseDate;
    private boolean IsClosed;
    private String RemiangTime;
    private int LeagueJoined;
    private String RoundDesc;
    private int RoundNo;
    private int RoundId;

    private ArrayList<String> lstTeam;
    private ArrayList<MatchModel> lstMatch;


    /**
     * days, hours and mins are the only fields with setters, so callers may overwrite them after
     * the object is built; nothing here derives them from RemiangTime or from the date strings.
     */
    private int days;
    private int hours;
    private int mins;

    public String getRoundKey() {
        return RoundKey;
    }

    public String getRoundName() {
        return RoundName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public ArrayList<String> getLstTeam() {
        return lstTeam;
    }

    public int getRoundId() {
        return RoundId;
    }

    public String getCloseDate() {
        return CloseDate;
    }

    public boolean isClosed() {
        return IsClosed;
    }

    public int getLeagueJoined() {
        return LeagueJoined;
    }

    public String getRoundDesc() {
        return RoundDesc;
    }

    public int getRoundNo() {
        return RoundNo;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMins(int mins) {
        this.mins = mins;
    }

    public int getHours() {
        return hours;
    }

    public ArrayList<MatchModel> getLstMatch() {
        return lstMatch;
    }

    public int getMins() {
        return mins;
    }

    public String getRemiangTime() {
        return RemiangTime;
    }

    /**
     * Returns null in three cases: mContext is null, getServerData or parsing throws (the
     * exception goes to Logger.dump), or the reply string is null or empty, for which
     * Gson.fromJson yields null. Otherwise it returns the parsed wrapper, whose ErrorCode still
     * needs checking.
     */
    public RoundScheduleMainResponse getRoundScheduleList(Context mContext,String leagueId,String tournamentId,String userId) {
        if (null != mContext) {
            try {
                HashMap<String, String> data = new HashMap<String, String>();
                // The action value sets this request apart from getRoundInfo's, which sends the
                // same ids plus roundkey; a null id is stored in the HashMap as a null value
                // rather than skipped.
                data.put("action", "roundschedule");
                data.put("leagueid", leagueId);
                data.put("tournamentid", tournamentId);
                data.put("userid", userId);

                String jsonString = RestJsonClient.getServerData(mContext, data);
                RoundScheduleMainResponse response = new Gson().fromJson(jsonString, RoundScheduleMainResponse.class);
                return response;
            } catch (Exception e) {
                Logger.dump(e);
            }
        }
        return null;
    }
    /**
     * Follows the same flow as getRoundScheduleList with the extra roundkey parameter, but parses
     * into RoundScheduleInfoBodyResponse, whose Result is a single RoundInfoModel rather than a
     * list of rounds. It also returns null for a null context, any exception or an empty reply.
     */
    public RoundScheduleInfoBodyResponse getRoundInfo(Context mContext,String leagueId,String tournamentId, String userId,String roundkey) {
        if (null != mContext) {
            try {
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("action", "roundscheduleinfo");
                data.put("leagueid", leagueId);
                data.put("tournamentid", tournamentId);
                data.put("roundkey", roundkey);
                data.put("userid", userId);
                String jsonString = RestJsonClient.getServerData(mContext, data);
                RoundScheduleInfoBodyResponse response = new Gson().fromJson(jsonString, RoundScheduleInfoBodyResponse.class);
                return response;
            } catch (Exception e) {
                Logger.dump(e);
            }
        }
        return null;
    }



   /**
    * Top-level wrapper Gson builds from the roundschedule reply; a reply without the d key yields
    * a wrapper whose getD() returns null.
    */
   public class RoundScheduleMainResponse{

       private RoundScheduleResponseBodyContent d;

       public RoundScheduleResponseBodyContent getD() {
           return d;
       }
   }

    /**
     * Status and payload of the round schedule reply; Result stays null whenever the reply omits
     * it, so read ErrorCode before using Result.
     */
    public class RoundScheduleResponseBodyContent
    {
        private int ErrorCode;
        private String Message;
        private String MessageTitle;
        private int ActionId;
        private String ActionText;

        private RoundScheduleBodyModel Result;

        public int getErrorCode() {
            return ErrorCode;
        }

        public String getMessage() {
            return Message;
        }

        public RoundScheduleBodyModel getResult() {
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
    /**
     * Result of the roundschedule call: the round list, the current round as a string, and a
     * RoundInfoModel that setRoundInfo lets callers replace after parsing.
     */
    public class RoundScheduleBodyModel
    {
        private ArrayList<RoundListModel> lstRound;
        private String CurrentRound;
        private RoundInfoModel RoundInfo;

        public ArrayList<RoundListModel> getLstRound() {
            return lstRound;
        }

        public String getCurrentRound() {
            return CurrentRound;
        }

        public RoundInfoModel getRoundInfo() {
            return RoundInfo;
        }

        public void setRoundInfo(RoundInfoModel roundInfo) {
            RoundInfo = roundInfo;
        }
    }

    /**
     * Wrapper for the roundscheduleinfo reply, unwrapped through getD() the same way as
     * RoundScheduleMainResponse.
     */
    public class RoundScheduleInfoBodyResponse{

        private RoundScheduleInfoBodyContent d;

        public RoundScheduleInfoBodyContent getD() {
            return d;
        }
    }

    /**
     * Unlike RoundScheduleResponseBodyContent, this content has no MessageTitle, and its Result is
     * one RoundInfoModel.
     */
    public class RoundScheduleInfoBodyContent
    {
        private int ErrorCode;
        private String Message;
        private RoundInfoModel Result;
        private int ActionId;
        private String ActionText;

        public int getErrorCode() {
            return ErrorCode;
        }

        public String getMessage() {
            return Message;
        }

        public RoundInfoModel getResult() {
            return Result;
        }

        public int getActionId() {
            return ActionId;
        }

        public String getActionText() {
            return ActionText;
        }
    }
}

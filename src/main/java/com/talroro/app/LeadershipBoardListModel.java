/*
 * Fetches leaderboard data from the server and also serves as the parsed leaderboard payload. Each
 * fetch method fills a string map with an "action" name plus ids and passes it to
 * RestJsonClient.getServerData with the context. Gson then parses the JSON reply into one of the
 * nested wrapper classes, whose "d" body carries ActionId, ErrorCode, Message and Result. For the
 * info requests that Result is itself a LeadershipBoardListModel, so the list fields and RoundNo
 * of this class are filled by Gson, not by the fetch methods. Every fetch returns null on a null
 * context or on any exception, which is logged.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class LeadershipBoardListModel {
    /**
     * Gson fills each leaderboard list from the JSON key that matches the field name. A list the
     * reply leaves out stays null, so callers must check before iterating.
     */
    private ArrayList<LeadershipBoardModel> lstLB;
    private ArrayList<LeadershipBoardModel> lstLBPaid;
    private ArrayList<LeadershipBoardModel> lstLBFree;
    private ArrayList<LeadershipBoardModel> lstLBWin;
    private ArrayList<LeadershipBoardModel> lstLBPoints;
    private ArrayList<LeadershipBoardModel> lstLBTPB;
    private ArrayList<LeadershipBoardModel> lstLBH2H;
    /**
     * Holds RoundScheduleModel items instead of leaderboard rows and is filled the same way from
     * the reply.
     */
    private ArrayList<RoundScheduleModel> lstH2HRound;

    public ArrayList<LeadershipBoardModel> getLstLBWin() {
        return lstLBWin;
    }

    public ArrayList<LeadershipBoardModel> getLstLBPoints() {
        return lstLBPoints;
    }

    public ArrayList<RoundScheduleModel> getLstH2HRound() {
        return lstH2HRound;
    }

    public ArrayList<LeadershipBoardModel> getLstLBH2H() {
        return lstLBH2H;
    }

    public ArrayList<LeadershipBoardModel> getLstLBTPB() {
        return lstLBTPB;
    }

    /**
     * Has no setter, so only Gson parsing gives it a value; an absent key leaves it at 0.
     */
    private int RoundNo;

    public int getRoundNo() {
        return RoundNo;
    }

    /**
     * Setters store the reference passed in, so later changes to that list are visible through the
     * getters.
     */
    public void setLstLBH2H(ArrayList<LeadershipBoardModel> lstLBH2H) {
        this.lstLBH2H = lstLBH2H;
    }

    public void setLstLB(ArrayList<LeadershipBoardModel> lstLB) {
        this.lstLB = lstLB;
    }

    public ArrayList<LeadershipBoardModel> getLstLBFree() {
        return lstLBFree;
    }

    public ArrayList<LeadershipBoardModel> getLstLBPaid() {
        return lstLBPaid;
    }

    public ArrayList<LeadershipBoardModel> getLstLB() {
        return lstLB;
    }

    /**
     * Unlike the four-argument overload, takes the user id from the UserModel loaded for the
     * context. Returns null before any request when no user is stored.
     */
    public LeadershipBoardResponseModel getLeadershipBoardInfo(Context mContext, String tournamentId, String leagueId) {
        try {
            if (mContext == null)
                return null;
            UserModel userData = UserModel.getUserModel(mContext);
            if (userData == null)
                return null;
            Gson mGson = new Gson();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("action", "predleaguelbinfo");
            parameters.put("tournamentid", tournamentId);
            parameters.put("leagueid", leagueId);
            // The parameter map holds only strings, so the numeric user id is turned into text by
            // string concatenation.
            parameters.put("userid", "" + userData.getUserID());
            String response = RestJsonClient.getServerData(mContext, parameters);
            // A reply that does not fit the wrapper makes Gson throw, and the catch turns that
            // into a logged null return.
            return mGson.fromJson(response, LeadershipBoardResponseModel.class);
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }


    /**
     * Chooses the action from tournamentTypeId: 1 sends draftleaderboardinfo and 2 sends
     * salcapleaderboardinfo. Any other value, for example 3 or 0, falls back to predleaguelbinfo
     * with leagueid fixed at "0". The user id is the caller's string, not one read from UserModel.
     */
    public LeadershipBoardResponseModel getDraftLeadershipDraftInfo(Context mContext, String userId, String tournamentId, int tournamentTypeId) {
        try {
            if (mContext == null)
                return null;
            Gson mGson = new Gson();
            HashMap<String, String> parameters = new HashMap<String, String>();
            if(tournamentTypeId==1) {
                parameters.put("action", "draftleaderboardinfo");
            }
            else if(tournamentTypeId==2) {
                parameters.put("action", "salcapleaderboardinfo");
            }
            else {
                parameters.put("action", "predleaguelbinfo");
                parameters.put("leagueid", "0");
            }
            parameters.put("tournamentid", tournamentId);
            parameters.put("userid", userId);
            String response = RestJsonClient.getServerData(mContext, parameters);
            return mGson.fromJson(response, LeadershipBoardResponseModel.class);
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }

    /**
     * Sends every argument unchanged under its own key with the fixed action
     * draftleaderboardbytype. Because roundNo and leagueTypeId are strings, the caller must format
     * any numeric values. Parses into the list wrapper, whose Result is a plain list of rows
     * rather than a LeadershipBoardListModel.
     */
    public LeadershipBoardListResponseModel getDraftLeadershipByType(Context mContext, String userId, String tournamentId,
                                                                     String roundNo, String leagueId, String leagueTypeId) {

        try {
            if (mContext == null)
                return null;
            Gson mGson = new Gson();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("action", "draftleaderboardbytype");
            parameters.put("userid", userId);
            parameters.put("tournamentid", tournamentId);
            parameters.put("leaguetypeid", leagueTypeId);
            parameters.put("leagueid", leagueId);
            parameters.put("roundno", roundNo);
            String response = RestJsonClient.getServerData(mContext, parameters);
            return mGson.fromJson(response, LeadershipBoardListResponseModel.class);
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }

    /**
     * Java picks between the overloads by argument count: four arguments select this one, with
     * userId first, while the three-argument form looks the user up. This one asks for
     * tournamentleaderboardinfo instead of predleaguelbinfo.
     */
    public LeadershipBoardResponseModel getLeadershipBoardInfo(Context mContext, String userId, String tournamentId,
                                                               String leagueId) {
        try {
            if (mContext == null)
                return null;
            Gson mGson = new Gson();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("action", "tournamentleaderboardinfo");
            parameters.put("userid", userId);
            parameters.put("tournamentid", tournamentId);
            parameters.put("leagueid", leagueId);
            String response = RestJsonClient.getServerData(mContext, parameters);
            return mGson.fromJson(response, LeadershipBoardResponseModel.class);
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }


    /**
     * Matches a reply whose top-level object holds the body under the key "d"; getD returns null
     * if that key is absent.
     */
    public class LeadershipBoardResponseModel {
        private LeadershipBoardBodyContentModel d;

        public LeadershipBoardBodyContentModel getD() {
            return d;
        }
    }

    /**
     * Result nests this outer class, so parsing one reply builds a new LeadershipBoardListModel
     * with all its lists.
     */
    public class LeadershipBoardBodyContentModel {
        private int ActionId;
        private String ActionText;
        private int ErrorCode;
        private String Message;
        private LeadershipBoardListModel Result;
        private String MessageTitle;

        public LeadershipBoardListModel getResult() {
            return Result;
        }

        public String getMessage() {
            return Message;
        }

        public String getMessageTitle() {
            return MessageTitle;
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

    }

    /**
     * One leaderboard row. Rank and PRank arrive as ints, but lRank, Prize and TotalScore arrive
     * as strings, so sorting or arithmetic on those needs parsing.
     */
    public class LeadershipBoardModel {
        private String UserName;
        private String TeamName;
        private String UserImage;
        private String lRank;
        private int PRank;
        private String Prize;
        private String LeagueName;
        private int Rank;
        private String TotalScore;
        private String UserProfile;
        private boolean IsNotQualified;
        private String NotQualifiedMessage;


        public int getRank() {
            return Rank;
        }

        public String getLeagueName() {
            return LeagueName;
        }

        public String getTotalScore() {
            return TotalScore;
        }

        public String getPrize() {
            return Prize;
        }

        public boolean isNotQualified() {
            return IsNotQualified;
        }

        public String getNotQualifiedMessage() {
            return NotQualifiedMessage;
        }

        public String getUserImage() {
            return UserImage;
        }

        public String getUserName() {
            return UserName;
        }

        public String getTeamName() {
            return TeamName;
        }

        public String getlRank() {
            return lRank;
        }

        public int getPRank() {
            return PRank;
        }

        public String getUserProfile() {
            return UserProfile;
        }
    }

    public class LeadershipBoardListResponseModel {
        private LeadershipBoardListBodyContentModel d;

        public LeadershipBoardListBodyContentModel getD() {
            return d;
        }
    }


    /**
     * Has the same status fields as LeadershipBoardBodyContentModel but no MessageTitle, and its
     * Result is typed as a list of rows.
     */
    public class LeadershipBoardListBodyContentModel {
        private int ActionId;
        private String ActionText;
        private int ErrorCode;
        private String Message;

        public ArrayList<LeadershipBoardModel> getResult() {
            return Result;
        }

        private ArrayList<LeadershipBoardModel> Result;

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

    }
}

/*
 * Requests league matchup data from the server and models the parsed replies. Each fetch method
 * builds a string map with an "action" name and ids, sends it through
 * RestJsonClient.getServerData, and parses the JSON with Gson into a wrapper whose "d" body holds
 * ActionId, ErrorCode, Message and Result. getLeagueMatchUp yields a LeagueMatchUpResultModel with
 * rounds, teams and a RoundMatchUp that is itself a LeagueMatchUpModel. getLeagueRoundMatchUpInfo
 * also returns a LeagueMatchUpModel as its Result. getLeagueMatchUpInfo returns a MatchUpInfoModel
 * with per-team player lists, a DiffMakerModel and a ReviewModel. Every fetch returns null on a
 * null context or on any exception, which is logged.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class LeagueMatchUpModel {
    /**
     * Gson fills these fields from JSON keys that match their names; a list absent from the reply
     * stays null.
     */
    private ArrayList<FanMatchModel> lstMatch;
    /**
     * RoundKey and RoundScheduleId are strings, the same type the round and matchup-info requests
     * take for roundkey and roundscheduleid.
     */
    private String RoundKey;
    private String RoundName;
    private String RoundScheduleId;
    private MatchUpInfoModel MatchUpInfo;

    public String getRoundKey() {
        return RoundKey;
    }

    public String getRoundName() {
        return RoundName;
    }

    public String getRoundScheduleId() {
        return RoundScheduleId;
    }

    public ArrayList<FanMatchModel> getLstMatch() {
        return lstMatch;
    }

    public MatchUpInfoModel getMatchUpInfo() {
        return MatchUpInfo;
    }

    /**
     * Replaces the stored MatchUpInfoModel reference. getLeagueMatchUpInfo returns one as its
     * Result, which a caller can attach here.
     */
    public void setMatchUpInfo(MatchUpInfoModel matchUpInfo) {
        MatchUpInfo = matchUpInfo;
    }

    /**
     * Picks the action in a fixed order, and isUL is checked first, so isUL true always sends
     * ulmatchup. Otherwise leagueTypeId "3" sends rlmatchup, and anything else, null included,
     * sends leaguematchup; for example, isUL false with "2" gives leaguematchup. Testing for null
     * before equals keeps a missing league type from throwing.
     */
    public LeagueMatchUpResponseBodyResponse getLeagueMatchUp(Context mContext, String userId, String leagueId, String tournamentId,
                                                              String teamId, String leagueTypeId, boolean isUL) {
        try {
            if (mContext == null)
                return null;
            Gson gson = new Gson();
            HashMap<String, String> parameters = new HashMap<String, String>();
            if (isUL)
                parameters.put("action", "ulmatchup");
            else if (leagueTypeId!=null && (leagueTypeId.equals("3")))
                parameters.put("action", "rlmatchup");
            else
                parameters.put("action", "leaguematchup");
            // These are added after the action branch, so all three actions carry the same user,
            // league, tournament and team ids.
            parameters.put("userid", userId);
            parameters.put("leagueid", leagueId);
            parameters.put("tournamentid", tournamentId);
            parameters.put("teamid", teamId);
            String response = RestJsonClient.getServerData(mContext, parameters);
            // A malformed reply makes Gson throw. The catch logs it and returns null, the same
            // result as a null context.
            return gson.fromJson(response, LeagueMatchUpResponseBodyResponse.class);
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }

    /**
     * The parameter order is leagueId, tournamentId, userId, roundKey, unlike getLeagueMatchUp
     * where userId comes first. The map keys, not the order, decide what the server receives.
     * Result is parsed into a LeagueMatchUpModel.
     */
    public LeagueRoundMatchUpInfoBodyResponse getLeagueRoundMatchUpInfo(Context mContext, String leagueId, String tournamentId
            , String userId, String roundKey) {
        try {
            if (mContext == null)
                return null;
            Gson gson = new Gson();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("action", "leagueroundmatchup");
            parameters.put("leagueid", leagueId);
            parameters.put("tournamentid", tournamentId);
            parameters.put("roundkey", roundKey);
            parameters.put("userid", userId);
            String response = RestJsonClient.getServerData(mContext, parameters);
            return gson.fromJson(response, LeagueRoundMatchUpInfoBodyResponse.class);
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }

    /**
     * Like the round request but with action leaguematchupinfo and an extra roundscheduleid, so
     * roundKey and roundScheduleId are sent together. Its Result is a MatchUpInfoModel.
     */
    public LeagueMatchUpInfoBodyResponse getLeagueMatchUpInfo(Context mContext, String leagueId, String tournamentId,
                                                              String userId, String roundKey, String roundScheduleId) {
        try {
            if (mContext == null)
                return null;
            Gson gson = new Gson();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("action", "leaguematchupinfo");
            parameters.put("roundscheduleid", roundScheduleId);
            parameters.put("leagueid", leagueId);
            parameters.put("tournamentid", tournamentId);
            parameters.put("roundkey", roundKey);
            parameters.put("userid", userId);
            String response = RestJsonClient.getServerData(mContext, parameters);
            return gson.fromJson(response, LeagueMatchUpInfoBodyResponse.class);
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }

    /**
     * Sends action rlmatchupteamplayers with selectedTeamId under the key teamid. The reply is
     * parsed into PlayerModel.PlayerListByStatusResponse rather than one of this file's wrappers.
     */
    public PlayerModel.PlayerListByStatusResponse getRLPlayersList(Context mContext, String leagueId, String tournamentId, String userId, String selectedTeamId) {
        try {
            if (mContext == null)
                return null;
            Gson gson = new Gson();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("action", "rlmatchupteamplayers");
            parameters.put("teamid", selectedTeamId);
            parameters.put("leagueid", leagueId);
            parameters.put("tournamentid", tournamentId);
            parameters.put("userid", userId);
            String response = RestJsonClient.getServerData(mContext, parameters);
            return gson.fromJson(response, PlayerModel.PlayerListByStatusResponse.class);
        } catch (Exception e) {
            Logger.dump(e);
        }
        return null;
    }


    /**
     * Holds two parallel player lists, one for each team, plus a DiffMakerModel comparison and a
     * ReviewModel. Its fields have package access and no modifiers, and Gson fills them by name.
     */
    public class MatchUpInfoModel {
        ArrayList<PlayerModel> lstTeam1Player;
        ArrayList<PlayerModel> lstTeam2Player;
        DiffMakerModel DiffMaker;
        ReviewModel Review;

        public ArrayList<PlayerModel> getLstTeam1Player() {
            return lstTeam1Player;
        }

        public ArrayList<PlayerModel> getLstTeam2Player() {
            return lstTeam2Player;
        }

        public ReviewModel getReview() {
            return Review;
        }

        public DiffMakerModel getDiffMaker() {
            return DiffMaker;
        }
    }


    /**
     * Puts one player from each team side by side. Every field is a string, including the scores,
     * so a numeric comparison needs parsing first.
     */
    public class DiffMakerModel {
        private String Team2PlayerName;
        private String Team2PlayerImage;
        private String Team1PlayerName;
        private String Team1PlayerImage;
        private String Team1PlayerScore;
        private String Team2PlayerScore;
        private String Team1PlayerTeamName;
        private String Team2PlayerTeamName;
        private String Team2PlayerTypeImage;
        private String Team1PlayerTypeImage;

        public String getTeam1PlayerName() {
            return Team1PlayerName;
        }

        public String getTeam1PlayerImage() {
            return Team1PlayerImage;
        }

        public String getTeam1PlayerTypeImage() {
            return Team1PlayerTypeImage;
        }

        public String getTeam1PlayerTeamName() {
            return Team1PlayerTeamName;
        }

        public String getTeam1PlayerScore() {
            return Team1PlayerScore;
        }

        public String getTeam2PlayerName() {
            return Team2PlayerName;
        }

        public String getTeam2PlayerImage() {
            return Team2PlayerImage;
        }

        public String getTeam2PlayerTypeImage() {
            return Team2PlayerTypeImage;
        }

        public String getTeam2PlayerTeamName() {
            return Team2PlayerTeamName;
        }

        public String getTeam2PlayerScore() {
            return Team2PlayerScore;
        }

    }


    /**
     * Holds review text split into title, heading and description. Each value stays null if its
     * key is missing from the reply.
     */
    public class ReviewModel {
        private String MatchReviewDesc;
        private String MatchReviewHeading;
        private String MatchReviewTitle;

        public String getMatchReviewHeading() {
            return MatchReviewHeading;
        }

        public String getMatchReviewTitle() {
            return MatchReviewTitle;
        }

        public String getMatchReviewDesc() {
            return MatchReviewDesc;
        }
    }

    /**
     * Wrapper for the leaguematchupinfo reply; the body sits under the key "d".
     */
    public class LeagueMatchUpInfoBodyResponse {
        private LeagueMatchUpInfoBodyContent d;

        public LeagueMatchUpInfoBodyContent getD() {
            return d;
        }
    }

    public class LeagueMatchUpInfoBodyContent {
        private int ActionId;
        private String ActionText;
        private int ErrorCode;
        private String Message;
        private MatchUpInfoModel Result;

        public int getErrorCode() {
            return ErrorCode;
        }

        public String getMessage() {
            return Message;
        }

        public MatchUpInfoModel getResult() {
            return Result;
        }

        public int getActionId() {
            return ActionId;
        }

        public String getActionText() {
            return ActionText;
        }
    }


    /**
     * Wrapper for the leagueroundmatchup reply. Its body's Result is the outer LeagueMatchUpModel,
     * so one parse yields a round with its match list and its MatchUpInfo, if the reply has one.
     */
    public class LeagueRoundMatchUpInfoBodyResponse {
        private LeagueRoundMatchUpInfoBodyContent d;

        public LeagueRoundMatchUpInfoBodyContent getD() {
            return d;
        }
    }

    public class LeagueRoundMatchUpInfoBodyContent {
        private int ActionId;
        private String ActionText;
        private int ErrorCode;
        private String Message;
        private LeagueMatchUpModel Result;

        public int getErrorCode() {
            return ErrorCode;
        }

        public String getMessage() {
            return Message;
        }

        public LeagueMatchUpModel getResult() {
            return Result;
        }

        /**
         * Replaces the parsed round, so a caller can put a different LeagueMatchUpModel into the
         * same body.
         */
        public void setResult(LeagueMatchUpModel result) {
            Result = result;
        }

        public int getActionId() {
            return ActionId;
        }

        public String getActionText() {
            return ActionText;
        }
    }


    /**
     * Wrapper for the reply of getLeagueMatchUp; each of its three actions is parsed into this
     * same shape.
     */
    public class LeagueMatchUpResponseBodyResponse {
        private LeagueMatchUpResponseBodyContent d;

        public LeagueMatchUpResponseBodyContent getD() {
            return d;
        }
    }

    /**
     * Carries MessageTitle as well as Message, which the round and matchup-info bodies lack.
     */
    public class LeagueMatchUpResponseBodyContent {
        private int ActionId;
        private String ActionText;
        private int ErrorCode;
        private String Message;
        private LeagueMatchUpResultModel Result;
        private String MessageTitle;

        public int getErrorCode() {
            return ErrorCode;
        }

        public String getMessage() {
            return Message;
        }

        public String getMessageTitle() {
            return MessageTitle;
        }

        public LeagueMatchUpResultModel getResult() {
            return Result;
        }

        public void setResult(LeagueMatchUpResultModel result) {
            Result = result;
        }

        public int getActionId() {
            return ActionId;
        }

        public String getActionText() {
            return ActionText;
        }
    }


    /**
     * Holds the result of getLeagueMatchUp: a round list with CurrentRound as a string, a
     * RoundMatchUp, a player list, teams split into lstTeam and lstOth, a MyTeam entry, a numeric
     * TeamId and a CurStandingModel.
     */
    public class LeagueMatchUpResultModel {

        private ArrayList<RoundListModel> lstRound;
        private String CurrentRound;
        private ArrayList<PlayerModel> lstPlayer;
        private LeagueMatchUpModel RoundMatchUp;
        private ArrayList<TeamModel> lstTeam;
        private ArrayList<TeamModel> lstOth;
        private TeamModel MyTeam;
        /**
         * TeamId is an int while getLeagueMatchUp sends teamid as a string, so reusing it in a
         * request needs a conversion.
         */
        private int TeamId;
        private CurStandingModel CurStanding;

        public ArrayList<RoundListModel> getLstRound() {
            return lstRound;
        }

        public String getCurrentRound() {
            return CurrentRound;
        }

        public LeagueMatchUpModel getRoundMatchUp() {
            return RoundMatchUp;
        }

        /**
         * RoundMatchUp and lstPlayer have setters, so a caller can swap in data fetched later,
         * such as a LeagueMatchUpModel from getLeagueRoundMatchUpInfo.
         */
        public void setRoundMatchUp(LeagueMatchUpModel roundMatchUp) {
            RoundMatchUp = roundMatchUp;
        }

        public ArrayList<PlayerModel> getLstPlayer() {
            return lstPlayer;
        }

        public void setLstPlayer(ArrayList<PlayerModel> lstPlayer) {
            this.lstPlayer = lstPlayer;
        }

        public ArrayList<TeamModel> getLstTeam() {
            return lstTeam;
        }

        public int getTeamId() {
            return TeamId;
        }

        public ArrayList<TeamModel> getLstOth() {
            return lstOth;
        }

        public TeamModel getMyTeam() {
            return MyTeam;
        }

        public CurStandingModel getCurStanding() {
            return CurStanding;
        }
    }
}

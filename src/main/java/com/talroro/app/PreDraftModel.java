/*
 * Carries the pre-draft state for a team, together with the three requests that fetch or change
 * it. getPreDraftInfo and getChangePreDraftPlayer both parse into PreDraftResponseModel, whose
 * Result is a new PreDraftModel, so a change request answers with the same shape as the first
 * fetch. getPlayerState parses into PlayerStateModel, whose Result is a PlayerStatModel that
 * setPlayerStat can place into an existing model. Each request builds a string map with an
 * "action" entry, calls RestJsonClient.getServerData and parses the reply with Gson; any exception
 * is logged and null is returned. None of the requests read this object's fields.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pre-draft payload. Fields are package-private, so any class in com.talroro.app can read or
 * write them without the getters. Parsing fills them by exact field name.
 */
public class PreDraftModel {
    boolean AllowEdit;
    /**
     * Null when the key is absent. Each entry is a full PlayerModel parsed by the same field-name
     * rules.
     */
    ArrayList<PlayerModel> lstPlayer;
    int PlayerId;

    String INoteURL;
    TournamentPrizeModel PrizeInfo;
    /**
     * Typed as the nested RuleModel.RuleResultModel, so the JSON object under this key must match
     * that class's fields.
     */
    RuleModel.RuleResultModel RuleInfo;

    PlayerStatModel PlayerStat;
    ArrayList<TournamentScheduleModel> lstSchedule;
    String TimeZone;
    String TournamentImage;

    public boolean isAllowEdit() {
        return AllowEdit;
    }

    public ArrayList<PlayerModel> getLstPlayer() {
        return lstPlayer;
    }

    public int getPlayerId() {
        return PlayerId;
    }

    public PlayerStatModel getPlayerStat() {
        return PlayerStat;
    }

    public ArrayList<TournamentScheduleModel> getLstSchedule() {
        return lstSchedule;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public String getTournamentImage() {
        return TournamentImage;
    }

    /**
     * Lets a caller put in a PlayerStatModel obtained elsewhere, such as the Result of
     * getPlayerState, without reparsing the whole model.
     */
    public void setPlayerStat(PlayerStatModel playerStatModel) {
        PlayerStat = playerStatModel;
    }

    public TournamentPrizeModel getPrizeInfo() {
        return PrizeInfo;
    }

    public RuleModel.RuleResultModel getRuleInfo() {
        return RuleInfo;
    }

    public String getINoteURL() {
        return INoteURL;
    }

    /// Models for Respons with REST API/RestClient
    public class PreDraftResponseModel {
        /**
         * Package-private like the outer fields, and read through getResponseBody rather than a
         * getD method as in PlayerModel's envelopes.
         */
        PreDraftResponseBodyContent d;

        public PreDraftResponseModel() {

        }

        public PreDraftResponseModel(PreDraftResponseBodyContent d) {
            this.d = d;
        }

        public PreDraftResponseBodyContent getResponseBody() {
            return d;
        }

        /**
         * Holds only ErrorCode, Message and Result; there are no action fields, unlike the other
         * envelopes here.
         */
        public class PreDraftResponseBodyContent {
            private int ErrorCode;
            private String Message;
            private PreDraftModel Result;


            public PreDraftModel getPreDraftModel() {
                return Result;
            }

            public int getErrorCode() {
                return ErrorCode;
            }

            public String getMessage() {
                return Message;
            }
        }
    }


    //----------------------------  Pre Draft Details  ------------------------------------//
    public PreDraftResponseModel getPreDraftInfo(Context mContext, String userId,
                                                 String tournamentId, String leagueId, String teamId) {
        // Starts as null so that the last return yields null when getServerData or fromJson
        // throws. Unlike PlayerModel's requests, there is no null check on mContext, so a null
        // context is passed to getServerData unchanged.
        PreDraftResponseModel gsonResponse = null;
        // Prepare call parameters
        try {


            HashMap<String, String> params = new HashMap<String, String>();

            params.put("action", "predraftinfo");
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);
            params.put("leagueid", leagueId);
            params.put("teamid", teamId);

            // Fetching data from server
            String response = RestJsonClient.getServerData(mContext, params);

            // Parsing response
            Gson gson = new Gson();
            gsonResponse = gson.fromJson(response, PreDraftResponseModel.class);

            // On success this return ends the method; only the catch path reaches the later one.
            return gsonResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }


        return gsonResponse;
    }

    //----------------------------  Change Pre Draft Player  ------------------------------------//
    public PreDraftResponseModel getChangePreDraftPlayer(Context mContext, String userId,
                                                         String tournamentId, String leagueId, String teamId, String playerid, String command, String ordno, String pos) {
        // Sends the ids plus playerid, command, ordno and pos exactly as given. None of them are
        // checked here, so their values and format are left to the caller and the server.
        PreDraftResponseModel gsonResponse = null;
        // Prepare call parameters
        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "changepredraftplayer");
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);
            params.put("leagueid", leagueId);
            params.put("teamid", teamId);
            params.put("playerid", playerid);
            params.put("command", command);
            params.put("ordno", ordno);
            params.put("pos", pos);

            // Fetching data from server
            String response = RestJsonClient.getServerData(mContext, params);

            // Parsing response
            Gson gson = new Gson();
            // Parsed into the same envelope as getPreDraftInfo, so callers read the updated list
            // from getResponseBody().getPreDraftModel() in the same way.
            gsonResponse = gson.fromJson(response, PreDraftResponseModel.class);

            return gsonResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }


        return gsonResponse;
    }


    /**
     * Envelope for getPlayerState; despite its name, its Result is a PlayerStatModel.
     */
    public class PlayerStateModel {
        PlayerStateModelBodyContent d;

        public PlayerStateModel() {

        }

        public PlayerStateModel(PlayerStateModelBodyContent d) {
            this.d = d;
        }

        public PlayerStateModelBodyContent getD() {
            return d;
        }

        public class PlayerStateModelBodyContent {
            private int ErrorCode;
            private String Message;
            private PlayerStatModel Result;
            private int ActionId;
            private String ActionText;

            public PlayerStatModel getPlayerStateModel() {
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

    //----------------------------  Player curent squad state  ------------------------------------//
    public PlayerStateModel getPlayerState(Context mContext, String tournamentId, String playerId) {
        // Sends only the tournament and player ids, with no user, league or team id. Failures
        // yield null as in getPreDraftInfo.
        PlayerStateModel gsonResponse = null;
        // Prepare call parameters
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "getplayerstate");
            params.put("tournamentid", tournamentId);
            params.put("playerid", playerId);

            // Fetching data from server
            String response = RestJsonClient.getServerData(mContext, params);

            // Parsing response
            Gson gson = new Gson();
            gsonResponse = gson.fromJson(response, PlayerStateModel.class);

            return gsonResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }


        return gsonResponse;
    }
}

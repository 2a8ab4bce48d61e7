/*
 * Holds one player's record as decoded from server JSON, along with the response envelopes and two
 * request methods that produce such records. Each request method puts an "action" value and its
 * ids into a string map and passes it to RestJsonClient.getServerData. It then parses the returned
 * text with Gson into a wrapper whose d field carries ErrorCode, Message and a Result payload.
 * Players arrive as PlayerModel entries inside that payload, and each field is filled by exact
 * name match against the JSON keys. After parsing, values change only through the few setters, or
 * through setInfo, which overwrites most fields from another model.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The two request methods read no field of this object, but they are instance methods, so a caller
 * needs a PlayerModel to invoke them; the response classes are inner classes of it.
 */
public class PlayerModel {

    /**
     * Gson matches fields to JSON keys by exact name, capital first letter included, so renaming a
     * field leaves it at its default. A key absent from the JSON leaves 0, false or null.
     */
    private int Rank;
    private int PlayerId;
    private String PlayerName;
    private String PlayerImage;
    private int PlayerTypeId;
    private String PlayerTypeName;
    private String PlayerTypeImage;
    private boolean IsCaptain;
    private boolean IsViceCaptain;

    /**
     * These four flags are ints, not booleans, so the server must send numbers for them; a
     * true/false value under these keys makes Gson fail the whole parse.
     */
    private int IsLocked;
    private int IsCLocked;
    private int IsOut;
    private int IsInjured;

    private String RealTeamName;
    private float TotalScore;
    private float TotalProjScore;
    private float TournamentTotalScore;

    /**
     * Null when the key is missing from the JSON, so callers check before iterating.
     */
    private ArrayList<String> OppTeamName;
    private float TotalOwned;
    private float TotalPlaying;

    /**
     * Each of the three round lists stays null when its key is missing.
     */
    private ArrayList<String> Round1Team;
    private ArrayList<String> Round2Team;
    private ArrayList<String> Round3Team;

    private String UnlockDateDisplay;
    private String PlayerStatusImage;
    private int TotalMin;
    private int OrdNo;


    private float Price;
    private String TeamName;

    private String NewsDesc;
    private String PlayerLockImage;
    private float CVCScore;
    private float CVCProjScore;

    private int DraftPlayerTypeId;
    private String DraftPlayerTypeImage;


    /**
     * Unlike its neighbours, this field starts with a lowercase letter, so the JSON key it reads
     * is "isTeamPlayer".
     */
    private boolean isTeamPlayer;

    public boolean isTeamPlayer() {
        return isTeamPlayer;
    }

    public void setIsTeamPlayer(boolean IsTeamPlayer) {
        this.isTeamPlayer = IsTeamPlayer;
    }


    /**
     * Whole-number scores. A fractional JSON value under these keys makes Gson throw, and the
     * request methods then return null.
     */
    private int BattingScore;
    private int BonousScore;
    private int BowlingScore;
    private int FieldingScore;

    public int getBattingScore() {
        return BattingScore;
    }

    public int getBonousScore() {
        return BonousScore;
    }

    public int getBowlingScore() {
        return BowlingScore;
    }

    public int getFieldingScore() {
        return FieldingScore;
    }

    public int getRank() {
        return Rank;
    }

    public int getPlayerId() {
        return PlayerId;
    }

    public String getPlayerName() {
        return PlayerName;
    }

    public String getPlayerImage() {
        return PlayerImage;
    }

    public int getPlayerTypeId() {
        return PlayerTypeId;
    }

    public String getPlayerTypeName() {
        return PlayerTypeName;
    }

    public String getPlayerTypeImage() {
        return PlayerTypeImage;
    }

    /**
     * isIsCaptain and isCaptain below both return IsCaptain, and isIsViceCaptain and isViceCaptain
     * both read IsViceCaptain, so either name gives the same value.
     */
    public boolean isIsCaptain() {
        return IsCaptain;
    }

    public boolean isIsViceCaptain() {
        return IsViceCaptain;
    }

    public int getIsLocked() {
        return IsLocked;
    }

    public int getIsCLocked() {
        return IsCLocked;
    }

    public int getIsOut() {
        return IsOut;
    }

    public int getIsInjured() {
        return IsInjured;
    }

    public String getRealTeamName() {
        return RealTeamName;
    }

    public float getTotalScore() {
        return TotalScore;
    }

    public float getTotalProjScore() {
        return TotalProjScore;
    }

    public float getTournamentTotalScore() {
        return TournamentTotalScore;
    }

    public ArrayList<String> getOppTeamName() {
        return OppTeamName;
    }

    public float getTotalOwned() {
        return TotalOwned;
    }

    public float getTotalPlaying() {
        return TotalPlaying;
    }

    public ArrayList<String> getRound1Team() {
        return Round1Team;
    }

    public ArrayList<String> getRound2Team() {
        return Round2Team;
    }

    public ArrayList<String> getRound3Team() {
        return Round3Team;
    }

    public String getUnlockDateDisplay() {
        return UnlockDateDisplay;
    }

    public String getPlayerStatusImage() {
        return PlayerStatusImage;
    }

    public int getTotalMin() {
        return TotalMin;
    }

    public int getOrdNo() {
        return OrdNo;
    }


    public String getClaimByTeamName() {
        return ClaimByTeamName;
    }

    public String getClaimByUserName() {
        return ClaimByUserName;
    }

    /**
     * Declared after their getters; where a field sits in the class has no effect on parsing.
     */
    private String ClaimByTeamName;
    private String ClaimByUserName;


    public String getDraftDateDisplay() {
        return DraftDateDisplay;
    }

    private String DraftDateDisplay;

    public boolean isCaptain() {
        return IsCaptain;
    }

    public boolean isViceCaptain() {
        return IsViceCaptain;
    }

    public float getPrice() {
        return Price;
    }

    public String getTeamName() {
        return TeamName;
    }

    public String getNewsDesc() {
        return NewsDesc;
    }

    public String getPlayerLockImage() {
        return PlayerLockImage;
    }

    public float getCVCProjScore() {
        return CVCProjScore;
    }

    public float getCVCScore() {
        return CVCScore;
    }


    public int getDraftPlayerTypeId() {
        return DraftPlayerTypeId;
    }

    public String getDraftPlayerTypeImage() {
        return DraftPlayerTypeImage;
    }


    public void setPlayerId(int playerId) {
        this.PlayerId = playerId;
    }


    /**
     * These setters change only this object in memory.
     */
    public void setIsCaptain(boolean isCaptain) {
        this.IsCaptain = isCaptain;
    }

    public void setIsViceCaptain(boolean isViceCaptain) {
        this.IsViceCaptain = isViceCaptain;
    }

    public void setTotalScore(float totalScore) {
        this.TotalScore = totalScore;
    }

    public void setTotalProjScore(float totalProjScore) {
        this.TotalProjScore = totalProjScore;
    }

    public String getPlayerProfile() {
        return PlayerProfile;
    }

    /**
     * Has a getter but no setter, and setInfo does not copy it, so it holds only what parsing put
     * there.
     */
    private String PlayerProfile;


    public void setIsLocked(int isLocked) {
        this.IsLocked = isLocked;
    }

    // Copies the player's values from another model
    public void setInfo(PlayerModel pm) {
        // Numbers, flags and strings need no deeper copy, but the list fields take the very list
        // objects pm holds, so a later change to one of those lists is seen through both models.
        // DraftPlayerTypeId, DraftPlayerTypeImage and PlayerProfile are not copied and keep this
        // object's values. pm must not be null, or the first getter call throws
        // NullPointerException.
        this.Rank = pm.getRank();
        this.PlayerId = pm.getPlayerId();
        this.PlayerName = pm.getPlayerName();
        this.PlayerImage = pm.getPlayerImage();
        this.PlayerTypeId = pm.getPlayerTypeId();
        this.PlayerTypeName = pm.getPlayerTypeName();
        this.PlayerTypeImage = pm.getPlayerTypeImage();
        this.IsCaptain = pm.isCaptain();
        this.IsViceCaptain = pm.isViceCaptain();
        this.IsLocked = pm.getIsLocked();
        this.IsCLocked = pm.getIsCLocked();
        this.IsOut = pm.getIsOut();
        this.IsInjured = pm.getIsInjured();


        this.RealTeamName = pm.getRealTeamName();
        this.TotalScore = pm.getTotalScore();
        this.TotalProjScore = pm.getTotalProjScore();
        this.TournamentTotalScore = pm.getTournamentTotalScore();
        this.OppTeamName = pm.getOppTeamName();
        this.TotalOwned = pm.getTotalOwned();
        this.TotalPlaying = pm.getTotalPlaying();
        this.Round1Team = pm.getRound1Team();
        this.Round2Team = pm.getRound2Team();
        this.Round3Team = pm.getRound3Team();
        this.UnlockDateDisplay = pm.getUnlockDateDisplay();
        this.PlayerStatusImage = pm.getPlayerStatusImage();
        this.TotalMin = pm.getTotalMin();
        this.OrdNo = pm.getOrdNo();
        this.ClaimByTeamName = pm.getClaimByTeamName();
        this.ClaimByUserName = pm.getClaimByUserName();
        this.DraftDateDisplay = pm.getDraftDateDisplay();

        this.Price = pm.getPrice();
        this.TeamName = pm.getTeamName();
        this.NewsDesc = pm.getNewsDesc();
        this.PlayerLockImage = pm.getPlayerLockImage();
        this.CVCScore = pm.getCVCScore();
        this.CVCProjScore = pm.getCVCProjScore();
        this.isTeamPlayer = pm.isTeamPlayer();

        this.BattingScore = pm.getBattingScore();
        this.BowlingScore = pm.getBowlingScore();
        this.FieldingScore = pm.getFieldingScore();
        this.BonousScore = pm.getBonousScore();

    }

    /// Models for Respons with REST API/RestClient

    //----------------------------  Player Details  ------------------------------------//
    public class PlayerListResponse {

        /**
         * The top-level JSON object must carry its content under the key "d" for this field to be
         * filled.
         */
        private PlayerListBodyContent d;

        public PlayerListResponse() {

        }

        public PlayerListResponse(PlayerListBodyContent d) {
            this.d = d;
        }

        public PlayerListBodyContent getD() {
            return d;
        }

        /**
         * Gson fills ErrorCode, Message, MessageTitle, ActionId and ActionText from same-named
         * keys. The payload comes from the key "Result", which getPlayerListWrapperModel returns
         * despite its different name.
         */
        public class PlayerListBodyContent {
            private int ErrorCode;
            private String Message;
            private String MessageTitle;
            private PlayerListWrapperModel Result;
            private int ActionId;
            private String ActionText;

            public PlayerListWrapperModel getPlayerListWrapperModel() {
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

            public String getMessageTitle() {
                return MessageTitle;
            }

        }
    }

    /**
     * Payload of the player-list response: the player list, a status list and one StatusId. Each
     * list stays null if the server omits it.
     */
    public class PlayerListWrapperModel {
        private ArrayList<PlayerModel> lstPlayer;
        private ArrayList<StatusModel> lstStatus;
        private int StatusId;

        public ArrayList<PlayerModel> getLstPlayer() {
            return lstPlayer;
        }

        public ArrayList<StatusModel> getLstStatus() {
            return lstStatus;
        }

        public void setLstPlayer(ArrayList<PlayerModel> lstPlayer) {
            this.lstPlayer = lstPlayer;
        }

        public void setStatusId(int statusId) {
            StatusId = statusId;
        }

        public int getStatusId() {
            return StatusId;
        }


    }


    /**
     * Returns null in three cases. A null mContext skips the request entirely; any exception
     * during the request or parsing is logged; and a null response text gives null from Gson. Even
     * a non-null result may hold a null d or Result when keys are missing, so callers check each
     * level.
     */
    public PlayerListResponse getPlayerList(Context mContext, String userId, String tournamentId, String leagueId) {
        if (mContext != null) {
            try {
                // Prepare call parameters
                HashMap<String, String> params = new HashMap<String, String>();
                // The "action" entry selects the server operation; the ids are passed on exactly
                // as given.
                params.put("action", "playerlist");
                params.put("userid", userId);
                params.put("tournamentid", tournamentId);
                params.put("leagueid", leagueId);

                // Fetching data from server
                String response = RestJsonClient.getServerData(mContext, params);

                // Parsing response
                Gson gson = new Gson();
                // JSON keys with no matching field are ignored, and fields with no matching key
                // keep their defaults. A changed server format therefore usually yields empty
                // values rather than an exception.
                PlayerListResponse gsonResponse = gson.fromJson(response, PlayerListResponse.class);

                return gsonResponse;

            } catch (Exception e) {
                // After logging, control falls through to the final return null.
                Logger.dump(e);
            }
        }
        return null;
    }

    /**
     * Same envelope shape as PlayerListResponse, except that Result is the player list itself
     * rather than a wrapper, and there is no MessageTitle.
     */
    public class PlayerListByStatusResponse {

        private PlayerListByStatusBodyContent d;

        public PlayerListByStatusResponse() {

        }

        public PlayerListByStatusResponse(PlayerListByStatusBodyContent d) {
            this.d = d;
        }

        public PlayerListByStatusBodyContent getD() {
            return d;
        }

        public class PlayerListByStatusBodyContent {
            private int ErrorCode;
            private String Message;
            private ArrayList<PlayerModel> Result;
            private int ActionId;
            private String ActionText;

            public ArrayList<PlayerModel> getPlayerList() {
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

    //----------------------------  Get Player List By Status   ------------------------------------//
    public PlayerListByStatusResponse getPlayerListByStatus(Context mContext, String userId, String tournamentId, String leagueId, String statusId) {
        // Mirrors getPlayerList, adding a statusid parameter and using the
        // PlayerListByStatusResponse envelope. It returns null under the same conditions, so
        // callers need null checks on the response and on d before calling getPlayerList().
        if (mContext != null) {
            try {
                // Prepare call parameters
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("action", "playerlistbystatus");
                params.put("userid", userId);
                params.put("tournamentid", tournamentId);
                params.put("leagueid", leagueId);
                params.put("statusid", statusId);

                // Fetching data from server
                String response = RestJsonClient.getServerData(mContext, params);

                // Parsing response
                Gson gson = new Gson();
                PlayerListByStatusResponse gsonResponse = gson.fromJson(response, PlayerListByStatusResponse.class);

                return gsonResponse;
            } catch (Exception e) {
                Logger.dump(e);
            }
        }
        return null;
    }


}

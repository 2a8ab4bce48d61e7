/*
 * Carries one draft date's claim data: the date's display text and id, its status and total round
 * count, plus lists of claim orders, claim records, tradable players and results.
 * ClaimDataModelMainResponse wraps the top-level JSON object. Its d member is a
 * ClaimDataModelResponseBodyContent holding the error code, message and action fields, with this
 * model as Result. The getters return the stored lists themselves, not copies, so a caller that
 * edits a list changes the model.
 */
package com.talroro.app;

import java.util.ArrayList;

public class ClaimDataModel {

    private String DraftDateDisplay;
    private String DraftDateId;
    private String DraftStatus;
    private int DraftTotalRound;
    /**
     * Gson leaves a list field null when its key is absent from the parsed JSON, so each list here
     * may be null.
     */
    private ArrayList<ClaimOrderModel> lstClaimOrder;
    private ArrayList<ClaimRecordModel> lstClaimRecord;
    private ArrayList<PlayerModel> lstTradePlayer;
    private ArrayList<ClaimOrderModel> lstResult;

    public String getDraftDateDisplay() {
        return DraftDateDisplay;
    }

    public String getDraftDateId() {
        return DraftDateId;
    }

    public ArrayList<ClaimOrderModel> getLstClaimOrder() {
        return lstClaimOrder;
    }

    public ArrayList<ClaimRecordModel> getLstClaimRecord() {
        return lstClaimRecord;
    }

    public ArrayList<PlayerModel> getLstTradePlayer() {
        return lstTradePlayer;
    }

    public String getDraftStatus() {
        return DraftStatus;
    }

    public ArrayList<ClaimOrderModel> getLstResult() {
        return lstResult;
    }

    public int getDraftTotalRound() {
        return DraftTotalRound;
    }

    public class ClaimDataModelMainResponse {
        private ClaimDataModelResponseBodyContent d;

        public ClaimDataModelResponseBodyContent getD() {
            return d;
        }
    }

    /**
     * Pairs the status fields with Result, so one parse yields both the outcome and the claim
     * data.
     */
    public class ClaimDataModelResponseBodyContent {
        private int ErrorCode, ActionId;
        private String Message, ActionText;
        private ClaimDataModel Result;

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

        public ClaimDataModel getResult() {
            return Result;
        }
    }


}

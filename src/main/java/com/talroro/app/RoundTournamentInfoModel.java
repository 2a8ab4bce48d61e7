/*
 * Holds a tournament's round data: a RoundInfoModel, the list of RoundScheduleModel rounds, series
 * and team name lists, and a RoundId. A nested response class carries this data as Result under d.
 * Only RoundInfo can be replaced after the object is built, through setRoundInfo.
 */
package com.talroro.app;

import java.util.ArrayList;

public class RoundTournamentInfoModel
{
    private RoundInfoModel RoundInfo;
    private ArrayList<RoundScheduleModel> lstRound;
    private ArrayList<String> lstSeries;
    private ArrayList<String> lstTeam;
    private int RoundId;

    public ArrayList<RoundScheduleModel> getLstRound() {
        return lstRound;
    }

    public ArrayList<String> getLstSeries() {
        return lstSeries;
    }

    public ArrayList<String> getLstTeam() {
        return lstTeam;
    }

    public int getRoundId() {
        return RoundId;
    }

    public RoundInfoModel getRoundInfo() {
        return RoundInfo;
    }

    public void setRoundInfo(RoundInfoModel roundInfo) {
        RoundInfo = roundInfo;
    }

    public class RoundTournamentInfoResponse
    {
        /**
         * d is package-private and can be set through the second constructor; the no-argument
         * constructor leaves it null.
         */
        RoundTournamentInfoBodyContent d;

        public RoundTournamentInfoResponse(){

        }

        public RoundTournamentInfoResponse(RoundTournamentInfoBodyContent d){
            this.d = d;
        }

        public RoundTournamentInfoBodyContent getD() {
            return d;
        }

        /**
         * Status fields sit beside Result, whose getter is named getRoundTournamentInfoModel
         * rather than getResult, so unwrapping code differs from that of the other response
         * classes.
         */
        public class RoundTournamentInfoBodyContent{
            private RoundTournamentInfoModel Result;
            private int ErrorCode;
            private String Message;
            private int ActionId;
            private String ActionText;

            public RoundTournamentInfoModel getRoundTournamentInfoModel() {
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

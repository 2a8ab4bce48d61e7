/*
 * Score card for one innings: the team name, lists of batsman and bowler entries, and extras and
 * total, each stored as a description plus a value string.
 */
package com.talroro.app;

import java.util.ArrayList;

public class InningScoreModel {
    private String TeamName;
    /**
     * Either list may be null when the JSON omits it, so check before iterating.
     */
    private ArrayList<BatsmanModel> lstBatsman;
    private String ExtraDesc;
    private String Extra;
    private String TotalDesc;
    private String Total;
    private ArrayList<BowlerModel> lstBowler;

    public String getExtra() {
        return Extra;
    }

    public String getExtraDesc() {
        return ExtraDesc;
    }

    public ArrayList<BatsmanModel> getLstBatsman() {
        return lstBatsman;
    }

    public ArrayList<BowlerModel> getLstBowler() {
        return lstBowler;
    }

    public String getTeamName() {
        return TeamName;
    }

    public String getTotal() {
        return Total;
    }

    public String getTotalDesc() {
        return TotalDesc;
    }
}

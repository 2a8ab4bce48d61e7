/*
 * Holds a team's per-player scores as a PlayerModel list, with total and projected total scores.
 * Only the list can be replaced, through setLstTeamScore, and the totals are not recomputed when
 * it changes.
 */
package com.talroro.app;

import java.util.ArrayList;

public class TeamScoreInfoModel
{
    private ArrayList<PlayerModel> lstTeamScore;
    private float TotalProjScore;
    private float TotalScore;

    public ArrayList<PlayerModel> getLstTeamScore() {
        return lstTeamScore;
    }

    public float getTotalProjScore() {
        return TotalProjScore;
    }

    public float getTotalScore() {
        return TotalScore;
    }

    public void setLstTeamScore(ArrayList<PlayerModel> lstTeamScore) {
        this.lstTeamScore = lstTeamScore;
    }
}

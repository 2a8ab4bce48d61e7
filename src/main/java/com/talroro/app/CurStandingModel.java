/*
 * Standings payload that keeps the user's own team apart from a list of the other teams, both as
 * TeamModel.
 */
package com.talroro.app;

import java.util.ArrayList;

public class CurStandingModel {
    private TeamModel MyTeam;
    private ArrayList<TeamModel> lstOth;

    public ArrayList<TeamModel> getLstOth() {
        return lstOth;
    }

    public TeamModel getMyTeam() {
        return MyTeam;
    }
}

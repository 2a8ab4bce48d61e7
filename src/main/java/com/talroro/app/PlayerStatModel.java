/*
 * Holds a player's identity fields and a list of StateModel entries, which Gson fills by field
 * name. Its package-private fields can also be set directly within com.talroro.app, and
 * getLstState returns the lstStat field.
 */
package com.talroro.app;

import java.util.ArrayList;

public class PlayerStatModel {

    String PlayerName;
    String PlayerImage;
    int PlayerId;
    String PlayerTypeImage;
    String TeamName;


    public String getPlayerName() {
        return PlayerName;
    }

    public String getPlayerImage() {
        return PlayerImage;
    }

    public ArrayList<StateModel> getLstState() {
        return lstStat;
    }

    public int getPlayerId() {
        return PlayerId;
    }

    public String getPlayerTypeImage() {
        return PlayerTypeImage;
    }

    public String getTeamName() {
        return TeamName;
    }


    ArrayList<StateModel> lstStat;


}

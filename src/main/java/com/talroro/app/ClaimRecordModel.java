/*
 * Holds one claim record: a team name, a user name and the claimed players joined in a single
 * string, all set by mapping because there are no setters.
 */
package com.talroro.app;

public class ClaimRecordModel {

    private String TeamName;
    private String UserName;
    private String ClaimPlayers;

    public String getClaimPlayers() {
        return ClaimPlayers;
    }

    public String getTeamName() {
        return TeamName;
    }

    public String getUserName() {
        return UserName;
    }
}

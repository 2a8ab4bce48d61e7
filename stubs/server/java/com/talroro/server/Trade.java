// Part of the stand-in for the game's web service (stubs/server): one entry of a league's trade log (state).
package com.talroro.server;

/**
 * A team's trade: oldPlayerId dropped and newPlayerId picked (0 = none). Draft leagues list the
 * pairs; salary-cap leagues list the picks and the drops apart. A swap is one trade.
 */
public class Trade {
    public int leagueId, teamId, oldPlayerId, newPlayerId;
    public long at;
}

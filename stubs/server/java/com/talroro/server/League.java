// Part of the stand-in for the game's web service (stubs/server): a fantasy league (state).
package com.talroro.server;

/**
 * A league. modelId: 1 draft, 2 salary cap, 3 prediction. typeId: 1 TPB, 2 H2H, 3 round league
 * (roundId set). A league made by createdraftleague/createsalcapleague has a manager; the public
 * leagues made on demand by the joinpublic* actions (auto), the unlimited leagues (ul) and the
 * prediction leagues belong to nobody (managerId 0). plConfigId 0 and fee 0 mean free; maxTeam 0
 * means no limit.
 */
public class League {
    public int id, tournamentId, modelId, typeId, roundId, plConfigId, maxTeam, timeSlotId, timeZoneId, managerId;
    public boolean isPublic, auto, ul, onlineDraft;
    public double fee;
    public String name, token;
    /** Draft leagues: "Pending" until a draft completes, then "Completed". Null for the other models. */
    public String draftStatus;
    /** Draft date as the app sends it ("Y-M-D"), and one of the seed's draft times. */
    public String draftDate, draftTime;
    public long createdAt;
}

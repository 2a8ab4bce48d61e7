/*
 * Describes one tournament as the server sends it, and also serves as the client for a set of
 * league server calls. Every call method builds a HashMap of string parameters, always with an
 * "action" and a "userid" entry. It passes the map with the Android Context to
 * RestJsonClient.getServerData and parses the returned text with a fresh Gson into one of the
 * nested response classes. Each response wraps its payload in a field d whose body holds Result,
 * ErrorCode, Message, ActionId and ActionText. The call methods read no instance fields, so any
 * instance can issue them. Each one returns null on any Exception after passing it to Logger.dump.
 */
package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gson fills these fields by reflection and matches JSON keys to field names exactly and
 * case-sensitively. Renaming a field such as TournamentId or lstPrizeH2H therefore leaves it at
 * its Java default after parsing. A key missing from the reply leaves 0, false or null, so a list
 * is null rather than empty when its key is absent.
 */
public class TournamentModel {
    private int TournamentId;
    private String TournamentName;
    private int H2HTeams;
    private int TPBTeams;
    private int RoundId;
    /**
     * The Is* and AllowJoin* flags have getters only, so outside this class they change only
     * through Gson parsing. A key absent from the reply reads as false.
     */
    private boolean IsRL;
    private boolean IsDraft;
    private boolean IsPaidDraft;
    private boolean IsPred;
    private boolean IsSalCap;
    private boolean IsPaidSalCap;
    private boolean AllowJoinDraft;
    private boolean AllowJoinPred;
    private boolean AllowJoinSalCap;
    /**
     * These three ids have getters only and read 0 when the reply carries no matching key.
     */
    private int TournamentIdDraft;
    private int TournamentIdPred;
    private int TournamentIdSalCap;
    /**
     * These lists are taken straight from the parsed JSON and may be null, so check before
     * iterating.
     */
    private ArrayList<LeagueModel> lstLeague;
    private ArrayList<LeagueModel> lstDraft;
    private ArrayList<LeagueModel> lstPred;
    private ArrayList<LeagueModel> lstSalCap;
    private ArrayList<Integer> lstTeamsH2H;
    private ArrayList<Integer> lstTeamsTPB;
    private ArrayList<PrizeModel> lstPrizeH2H;
    private ArrayList<PrizeModel> lstPrizeTPB;
    private LeagueModel League;
    private String INoteURL;

    /**
     * Gson uses this no-argument constructor when it builds TournamentModel objects, for example
     * for the lstTournament and Result lists of the nested responses.
     */
    public TournamentModel() {

    }

    public int getTournamentId() {
        return TournamentId;
    }

    public void setTournamentId(int tournamentId) {
        TournamentId = tournamentId;
    }

    public String getTournamentName() {
        return TournamentName;
    }

    public void setTournamentName(String tournamentName) {
        TournamentName = tournamentName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this model.
     */
    public ArrayList<LeagueModel> getLstLeague() {
        return lstLeague;
    }

    /**
     * Keeps the caller's list by reference, so later changes made through either reference are
     * seen by both.
     */
    public void setLstLeague(ArrayList<LeagueModel> lstLeague) {
        this.lstLeague = lstLeague;
    }

    public int getH2HTeams() {
        return H2HTeams;
    }

    public int getTPBTeams() {
        return TPBTeams;
    }

    public boolean getIsRL() {
        return IsRL;
    }

    public int getRoundId() {
        return RoundId;
    }

    public ArrayList<Integer> getLstTeamsH2H() {
        return lstTeamsH2H;
    }

    public ArrayList<Integer> getLstTeamsTPB() {
        return lstTeamsTPB;
    }

    public ArrayList<PrizeModel> getLstPrizeH2H() {
        return lstPrizeH2H;
    }

    public ArrayList<PrizeModel> getLstPrizeTPB() {
        return lstPrizeTPB;
    }

    /**
     * isDraft, isPred and isSalCap report flags on this one record. The separate ids for those
     * forms come from getTournamentIdDraft, getTournamentIdPred and getTournamentIdSalCap.
     */
    public boolean isDraft() {
        return IsDraft;
    }

    public boolean isPred() {
        return IsPred;
    }

    public boolean isSalCap() {
        return IsSalCap;
    }

    public int getTournamentIdDraft() {
        return TournamentIdDraft;
    }

    public int getTournamentIdPred() {
        return TournamentIdPred;
    }

    public int getTournamentIdSalCap() {
        return TournamentIdSalCap;
    }

    public LeagueModel getLeague() {
        return League;
    }

    public String getINoteURL() {
        return INoteURL;
    }

    public boolean isAllowJoinDraft() {
        return AllowJoinDraft;
    }

    public boolean isAllowJoinPred() {
        return AllowJoinPred;
    }

    public boolean isAllowJoinSalCap() {
        return AllowJoinSalCap;
    }

    public ArrayList<LeagueModel> getLstDraft() {
        return lstDraft;
    }

    public ArrayList<LeagueModel> getLstPred() {
        return lstPred;
    }

    public ArrayList<LeagueModel> getLstSalCap() {
        return lstSalCap;
    }

    public boolean isPaidDraft() {
        return IsPaidDraft;
    }

    public boolean isPaidSalCap() {
        return IsPaidSalCap;
    }

    /**
     * Fetches the user's tournaments with the "myleagues" action. On success the list is at
     * getResponseBody().getTournaments(), which is null when the JSON has no Result key.
     */
    public TournamentResponseModel getTournaments(Context mContext, String userId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "myleagues");
            params.put("userid", userId);
            // Any Exception thrown here or while parsing below jumps to the catch block. A network
            // failure and malformed JSON therefore both end as a null result, and the caller
            // cannot tell them apart.
            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            // Gson maps the top-level "d" object onto the wrapper. JSON whose shape does not fit
            // raises a JsonSyntaxException, and the catch below turns that into null.
            TournamentResponseModel lst = gson.fromJson(responseText, TournamentResponseModel.class);
            return lst;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * The tournaments of one type (1 draft, 2 salary cap, else prediction), with the default
     * tournament's home info.
     */
    public TournamentInfoResponseModel getTournamentsByType(Context mContext, String userId, int tournamentTypeId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Only the action differs between the branches; the userid entry is the same for every
            // type. A value such as 0 or 7 takes the last branch and requests the prediction list.
            // These action names come from ApiConstants, while the other methods spell theirs
            // inline.
            if (tournamentTypeId == 1) {
                params.put("action", ApiConstants.PARAM_DRAFT_TOURNAMENTS);
            } else if (tournamentTypeId == 2) {
                params.put("action", ApiConstants.PARAM_SAL_CAP_TOURNAMENTS);
            } else {
                params.put("action", ApiConstants.PARAM_PRED_TOURNAMENTS);
            }
            params.put("userid", userId);
            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            TournamentInfoResponseModel tournamentInfoResponse = gson.fromJson(responseText, TournamentInfoResponseModel.class);
            return tournamentInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Loads the data for the create-league form. isSalCap picks one of two action names and the
     * rest of the request is the same for both. The reply's body is reached with getD() rather
     * than getResponseBody().
     */
    public CreateLeagueInfoResponse getCreateLeagueInfo(Context mContext, String userId, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "createsalcapleagueinfo");
            } else {
                params.put("action", "createdraftleagueinfo");
            }
            params.put("userid", userId);
            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            CreateLeagueInfoResponse createLeagueInfoResponse = gson.fromJson(responseText, CreateLeagueInfoResponse.class);
            return createLeagueInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Same pattern as getCreateLeagueInfo, but for one tournament. tournamentId is stored as
     * given, null or empty included. The reply is parsed as a TournamentInfoResponseModel, so the
     * caller reads the payload through getResponseBody().getTournamentInfo().
     */
    public TournamentInfoResponseModel getCreateLeagueTnInfo(Context mContext, String userId, String tournamentId, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "createsalcapleaguetninfo");
            } else {
                params.put("action", "createdraftleaguetninfo");
            }
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            TournamentInfoResponseModel tournamentInfoResponse = gson.fromJson(responseText, TournamentInfoResponseModel.class);
            return tournamentInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Requests round-level tournament info narrowed by series and team. Both values are stored
     * unchecked, and the reply type is the RoundTournamentInfoResponse nested in
     * RoundTournamentInfoModel.
     */
    public RoundTournamentInfoModel.RoundTournamentInfoResponse getCreateLeagueRoundTnInfo(Context mContext, String userId, String tournamentId, String series, String team, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "createsalcapleagueroundtninfo");
            } else {
                params.put("action", "createdraftleagueroundtninfo");
            }
            params.put("tournamentid", tournamentId);
            params.put("userid", userId);
            params.put("series", series);
            params.put("team", team);

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            RoundTournamentInfoModel.RoundTournamentInfoResponse roundTournamentInfoResponse = gson.fromJson(responseText, RoundTournamentInfoModel.RoundTournamentInfoResponse.class);
            return roundTournamentInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Fetches one round's picks while a league is being created. roundId is stored as given here,
     * whereas getCreateLeague replaces a null roundId with "0".
     */
    public LeagueModel.PredictionLeaguePicksByRoundResponseModel getCreateLeagueRoundInfo(Context mContext, String userId, String tournamentId, String roundId, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "createsalcapleagueroundinfo");
            } else {
                params.put("action", "createdraftleagueroundinfo");
            }
            params.put("roundid", roundId);
            params.put("tournamentid", tournamentId);
            params.put("userid", userId);

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            LeagueModel.PredictionLeaguePicksByRoundResponseModel roundTournamentInfoResponse = gson.fromJson(responseText, LeagueModel.PredictionLeaguePicksByRoundResponseModel.class);
            return roundTournamentInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Submits the create-league form. Every value except isSalCap arrives as a caller-formatted
     * string and is stored unchecked; isSalCap only picks the action. The created league is
     * reached through getD().getResult(). The key "timezoneId" keeps its mixed case while the
     * other keys are lower case.
     */
    public CreateLeagueResponse getCreateLeague(Context mContext, String userId, String tournamentId, String leagueTypeId, String leagueName, String teamName, String totalTeam, String isPublic, String isOnlineDraft, String timezoneId, String draftDate, String draftTime, String roundId, String plConfigId, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "createsalcapleague");
            } else {
                params.put("action", "createdraftleague");
            }
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);
            params.put("leaguetypeid", leagueTypeId);
            params.put("leaguename", leagueName);
            params.put("teamname", teamName);
            params.put("totalteam", totalTeam);
            params.put("ispublic", isPublic);
            params.put("isonlinedraft", isOnlineDraft);
            params.put("timezoneId", timezoneId);
            params.put("draftdate", draftDate);
            params.put("drafttime", draftTime);
            // roundid and plconfigid always get an entry because a null argument becomes "0". For
            // example, roundId null with plConfigId "5" puts roundid=0 and plconfigid=5.
            if (roundId != null) {
                params.put("roundid", roundId);
            } else {
                params.put("roundid", "0");
            }
            if (plConfigId != null) {
                params.put("plconfigid", plConfigId);
            } else {
                params.put("plconfigid", "0");
            }


            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            CreateLeagueResponse createLeagueResponse = gson.fromJson(responseText, CreateLeagueResponse.class);
            return createLeagueResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Loads the join-public-league form. isPaid becomes the literal string "true" or "false", and
     * isSalCap picks the action.
     */
    public CreateLeagueInfoResponse getJoinPublicLeagueInfo(Context mContext, String userId, boolean isPaid, boolean isSalCap, String defaultTournamentId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "joinpublicsalcapleagueinfo");
            } else {
                params.put("action", "joinpublicdraftleagueinfo");
            }
            if (isPaid) {
                params.put("ispaid", "true");
            } else {
                params.put("ispaid", "false");
            }
            // tournamentid is added only for a non-null, non-empty id; otherwise the key is left
            // out rather than sent blank. For example, null and "" both omit it, while "12" adds
            // tournamentid=12.
            if (defaultTournamentId != null && !defaultTournamentId.equals("")) {
                params.put("tournamentid", defaultTournamentId);
            }
            params.put("userid", userId);

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            CreateLeagueInfoResponse createLeagueInfoResponse = gson.fromJson(responseText, CreateLeagueInfoResponse.class);
            return createLeagueInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Tournament-scoped follow-up to getJoinPublicLeagueInfo. Unlike that method it always puts
     * tournamentid, null included, and it parses into TournamentInfoResponseModel instead of
     * CreateLeagueInfoResponse.
     */
    public TournamentInfoResponseModel getJoinPublicLeagueTournamentInfo(Context mContext, String userId, String tournamentId, boolean isPaid, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "joinpublicsalcapleaguetninfo");
            } else {
                params.put("action", "joinpublicdraftleaguetninfo");
            }
            if (isPaid) {
                params.put("ispaid", "true");
            } else {
                params.put("ispaid", "false");
            }

            params.put("tournamentid", tournamentId);
            params.put("userid", userId);

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            TournamentInfoResponseModel tournamentInfoResponse = gson.fromJson(responseText, TournamentInfoResponseModel.class);
            return tournamentInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Round picks for joining a public league. The request is getCreateLeagueRoundInfo's set of
     * entries plus ispaid, under its own pair of action names.
     */
    public LeagueModel.PredictionLeaguePicksByRoundResponseModel getJoinPublicLeagueRoundInfo(Context mContext, String userId, String tournamentId, String roundId, boolean isPaid, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "joinpublicsalcapleagueroundinfo");
            } else {
                params.put("action", "joinpublicdraftleagueroundinfo");
            }
            if (isPaid) {
                params.put("ispaid", "true");
            } else {
                params.put("ispaid", "false");
            }
            params.put("roundid", roundId);
            params.put("tournamentid", tournamentId);
            params.put("userid", userId);

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            LeagueModel.PredictionLeaguePicksByRoundResponseModel roundTournamentInfoResponse = gson.fromJson(responseText, LeagueModel.PredictionLeaguePicksByRoundResponseModel.class);
            return roundTournamentInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Private-league counterpart of getJoinPublicLeagueRoundInfo. One action serves both kinds, so
     * isSalCap travels as leaguemodelid: "2" when true and "1" when false. The other
     * private-league calls and getGetPrivatePublicLeagues use the same mapping.
     */
    public LeagueModel.PredictionLeaguePicksByRoundResponseModel getJoinPrivateLeagueRoundInfo(Context mContext, String userId, String tournamentId, String roundId, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("action", "joinprivateleagueroundinfo");
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);

            if (isSalCap) {
                params.put("leaguemodelid", "2");
            } else {
                params.put("leaguemodelid", "1");
            }

            // A null roundId drops the roundid key instead of sending "0" as the create and join
            // calls do, so the server gets a different request in the two null cases.
            if (roundId != null) {
                params.put("roundid", roundId);
            }

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            LeagueModel.PredictionLeaguePicksByRoundResponseModel roundTournamentInfoResponse = gson.fromJson(responseText, LeagueModel.PredictionLeaguePicksByRoundResponseModel.class);
            return roundTournamentInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Public counterpart of getJoinPrivateLeagueRoundTnInfo. Here the kind is carried in the
     * action name and payment in ispaid, while series and team are stored unchecked.
     */
    public RoundTournamentInfoModel.RoundTournamentInfoResponse getJoinPublicLeagueRoundTnInfo(Context mContext, String userId, String tournamentId, String series, String team, boolean isPaid, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "joinpublicsalcapleagueroundtninfo");
            } else {
                params.put("action", "joinpublicdraftleagueroundtninfo");
            }
            if (isPaid) {
                params.put("ispaid", "true");
            } else {
                params.put("ispaid", "false");
            }
            params.put("tournamentid", tournamentId);
            params.put("userid", userId);
            params.put("series", series);
            params.put("team", team);

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            RoundTournamentInfoModel.RoundTournamentInfoResponse roundTournamentInfoResponse = gson.fromJson(responseText, RoundTournamentInfoModel.RoundTournamentInfoResponse.class);
            return roundTournamentInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * One action covers both kinds, with leaguemodelid carrying the choice. No ispaid entry is
     * added for this private-league request.
     */
    public RoundTournamentInfoModel.RoundTournamentInfoResponse getJoinPrivateLeagueRoundTnInfo(Context mContext, String userId, String tournamentId, String series, String team, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("action", "joinprivateleagueroundtninfo");
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);
            if (isSalCap) {
                params.put("leaguemodelid", "2");
            } else {
                params.put("leaguemodelid", "1");
            }
            params.put("series", series);
            params.put("team", team);

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            RoundTournamentInfoModel.RoundTournamentInfoResponse roundTournamentInfoResponse = gson.fromJson(responseText, RoundTournamentInfoModel.RoundTournamentInfoResponse.class);
            return roundTournamentInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Joins a public league and returns the resulting CreateLeague. The parameters it sends depend
     * on both flags, as the steps below show.
     */
    public CreateLeagueResponse getJoinPublicLeagueDraft(Context mContext, String userId, String tournamentId, String roundId, String leagueTypeId, String timeSlotId, String maxTeam, boolean isPaid, boolean isSalCap, int plConfigId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            if (isSalCap) {
                params.put("action", "joinpublicsalcapleague");
            } else {
                // timeslotid is put only on this draft branch, so a salary-cap join never includes
                // it, whatever timeSlotId holds.
                params.put("action", "joinpublicdraftleague");
                params.put("timeslotid", timeSlotId);
            }
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);
            params.put("leaguetypeid", leagueTypeId);
            // As in getCreateLeague, a null roundId is replaced with "0".
            if (roundId != null) {
                params.put("roundid", roundId);
            } else {
                params.put("roundid", "0");
            }
            params.put("maxteam", maxTeam);
            // plconfigid carries the real plConfigId, turned into text by string concatenation,
            // only for paid joins. For example, plConfigId 7 gives "7" when isPaid is true and "0"
            // when it is false, so free joins ignore the argument.
            if (isPaid) {
                params.put("ispaid", "true");
                params.put("plconfigid", "" + plConfigId);
            } else {
                params.put("ispaid", "false");
                params.put("plconfigid", "0");
            }

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            CreateLeagueResponse createLeagueResponse = gson.fromJson(responseText, CreateLeagueResponse.class);
            return createLeagueResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Loads the join-private-league form. It returns the same reply type as getCreateLeagueInfo
     * and getJoinPublicLeagueInfo, but the kind travels as leaguemodelid instead of in the action
     * name.
     */
    public CreateLeagueInfoResponse getJoinPrivateLeagueInfo(Context mContext, String userId, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "joinprivateleagueinfo");
            params.put("userid", userId);
            if (isSalCap) {
                params.put("leaguemodelid", "2");
            } else {
                params.put("leaguemodelid", "1");
            }

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            CreateLeagueInfoResponse createLeagueInfoResponse = gson.fromJson(responseText, CreateLeagueInfoResponse.class);
            return createLeagueInfoResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Joins a private league found by tokenId, which is stored under "TokenId", the only key here
     * that starts with a capital letter. roundid falls back to "0", and leaguemodelid follows
     * isSalCap.
     */
    public CreateLeagueResponse getJoinPrivateLeague(Context mContext, String userId, String tournamentId, String tokenId, String teamName, String roundId, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "joinprivateleague");
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);
            params.put("TokenId", tokenId);
            params.put("teamname", teamName);
            if (roundId != null) {
                params.put("roundid", roundId);
            } else {
                params.put("roundid", "0");
            }
            if (isSalCap) {
                params.put("leaguemodelid", "2");
            } else {
                params.put("leaguemodelid", "1");
            }

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            CreateLeagueResponse createLeagueResponse = gson.fromJson(responseText, CreateLeagueResponse.class);
            return createLeagueResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Lists the leagues of one tournament and kind. The body's Result is a plain list of
     * LeagueModel and is null when the reply has no Result key.
     */
    public PrivateLeaguesResponse getGetPrivatePublicLeagues(Context mContext, String userId, String tournamentId, boolean isSalCap) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "getprivatepublicleagues");
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);

            if (isSalCap) {
                params.put("leaguemodelid", "2");
            } else {
                params.put("leaguemodelid", "1");
            }

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            PrivateLeaguesResponse privateLeaguesResponse = gson.fromJson(responseText, PrivateLeaguesResponse.class);
            return privateLeaguesResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    public TournamentInfoResponseModel getPredictionLeagueInfo(Context mContext, String userId, String defaultTournamentId) {
        // This method and getJoinPredictionLeague keep the parsed value in a local that starts as
        // null and return it after the try. The outcome matches the other calls: null when
        // anything throws, because the assignment is the last step inside the try.
        TournamentInfoResponseModel tournamentInfo_JsonResponse = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "joinpredictionleagueinfo");
            params.put("userid", userId);
            // Same optional rule as getJoinPublicLeagueInfo: tournamentid is left out for a null
            // or empty id.
            if (defaultTournamentId != null && !defaultTournamentId.equals("")) {
                params.put("tournamentid", defaultTournamentId);
            }
            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            tournamentInfo_JsonResponse = gson.fromJson(responseText, TournamentInfoResponseModel.class);
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return tournamentInfo_JsonResponse;
    }

    /**
     * Joins a prediction league by leagueId. No kind or payment flag is sent, and the result comes
     * back as a CreateLeagueResponse like the other join calls.
     */
    public CreateLeagueResponse getJoinPredictionLeague(Context mContext, String userId, String tournamentId, String leagueId) {
        CreateLeagueResponse tournamentInfo_JsonResponse = null;
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "joinpredictionleague");
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);
            params.put("leagueid", leagueId);
            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            tournamentInfo_JsonResponse = gson.fromJson(responseText, CreateLeagueResponse.class);
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return tournamentInfo_JsonResponse;
    }

    /**
     * Joins a league by leagueId through its own action. No leaguemodelid or ispaid entry is sent,
     * and roundid defaults to "0" when null.
     */
    public CreateLeagueResponse getJoinSalCapULLeague(Context mContext, String userId, String tournamentId, String leagueId, String roundId) {

        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("action", "joinpublicsalcapulleague");
            params.put("userid", userId);
            params.put("tournamentid", tournamentId);
            params.put("leagueid", leagueId);
            if (roundId != null) {
                params.put("roundid", roundId);
            } else {
                params.put("roundid", "0");
            }
            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            CreateLeagueResponse createLeagueResponse = gson.fromJson(responseText, CreateLeagueResponse.class);
            return createLeagueResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    public PreDraftModel.PreDraftResponseModel getTournamentHomeInfo(Context mContext, String userId, int tournamentModalId, String tournamentId) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // Models 1 and 2 share one action and differ only in leaguemodelid. Any other value,
            // such as 0 or 3, switches to the prediction action and leaves leaguemodelid out.
            if (tournamentModalId == 1) {
                params.put("action", "tournamenthomeinfo");
                params.put("leaguemodelid", "1");
            } else if (tournamentModalId == 2) {
                params.put("action", "tournamenthomeinfo");
                params.put("leaguemodelid", "2");
            } else {
                params.put("action", "predtournamenthomeinfo");
            }
            params.put("tournamentid", tournamentId);
            params.put("userid", userId);

            final String responseText = RestJsonClient.getServerData(mContext, params);
            Gson gson = new Gson();
            PreDraftModel.PreDraftResponseModel preDraftResponse = gson.fromJson(responseText, PreDraftModel.PreDraftResponseModel.class);
            return preDraftResponse;
        } catch (Exception ex) {
            Logger.dump(ex);
        }
        return null;
    }

    /**
     * Internal Classes
     */
    public class TournamentResponseModel {

        /**
         * Holds the top-level "d" object of the reply. It stays null when the JSON lacks that key,
         * so getResponseBody() can return null even after a successful parse. This is a non-static
         * inner class, so creating one in code needs an enclosing instance, as in model.new
         * TournamentResponseModel().
         */
        TournamentResponseBodyContent d;

        public TournamentResponseModel() {

        }

        public TournamentResponseModel(TournamentResponseBodyContent d) {
            this.d = d;
        }

        public TournamentResponseBodyContent getResponseBody() {
            return d;
        }

        public class TournamentResponseBodyContent {
            /**
             * Every body class here declares the same five fields and differs only in the type of
             * Result. In this reply Result is a list of TournamentModel.
             */
            private ArrayList<TournamentModel> Result;
            private int ErrorCode;
            private String Message;
            private int ActionId;
            private String ActionText;

            /**
             * Exposes Result under the name getTournaments and returns the parsed list itself.
             */
            public ArrayList<TournamentModel> getTournaments() {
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

    public class TournamentInfoResponseModel {

        /**
         * Same wrapper shape as TournamentResponseModel.d, here wrapping a single TournamentInfo.
         * It is shared by getTournamentsByType, getCreateLeagueTnInfo,
         * getJoinPublicLeagueTournamentInfo and getPredictionLeagueInfo.
         */
        TournamentInfoResponseBodyContent d;

        public TournamentInfoResponseModel() {

        }

        public TournamentInfoResponseModel(TournamentInfoResponseBodyContent d) {
            this.d = d;
        }

        public TournamentInfoResponseBodyContent getResponseBody() {
            return d;
        }

        public class TournamentInfoResponseBodyContent {
            /**
             * Null when the reply has no Result key, so check it before reading any TournamentInfo
             * field.
             */
            private TournamentInfo Result;
            private int ErrorCode;
            private String Message;
            private int ActionId;
            private String ActionText;

            public TournamentInfo getTournamentInfo() {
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

    /**
     * Payload of the tournament-info calls, also held as TnInfo in CreateLeagueInfoModel. Its
     * lists are split between H2H and TPB and between plain and Paid variants. Any of them may be
     * null when the server leaves it out.
     */
    public class TournamentInfo {
        private int TournamentId;
        private String JoinBy;
        private ArrayList<TournamentModel> lstTournament;
        private String TotalPrize;
        private boolean IsClosedH2H;
        private boolean IsClosedTPB;
        private int NoOfTeam;
        private ArrayList<PrizeModel> lstPrizeH2H;
        private ArrayList<PrizeModel> lstPrizeTPB;
        private ArrayList<LeagueModel> lstPaidLeague;
        private LeagueModel ULLeague;
        private ArrayList<LeagueModel> lstLeagueH2H;
        private ArrayList<LeagueModel> lstLeagueTPB;
        private int H2HTeams;
        private ArrayList<Integer> lstTeamsH2H;
        private ArrayList<Integer> lstTeamsH2HPaid;
        private ArrayList<Integer> lstTeamsTPB;
        private ArrayList<Integer> lstTeamsTPBPaid;
        private int TPBTeams;
        private ArrayList<PLConfigModel> lstPLConfig;
        /**
         * Besides TournamentId, this is the only field with a setter, so callers can replace it
         * after parsing.
         */
        private PreDraftModel TournamentHomeInfo;
        private ArrayList<LeagueModel> lstPaidLeagueH2H;
        private ArrayList<LeagueModel> lstPaidLeagueTPB;

        public int getTournamentId() {
            return TournamentId;
        }

        public ArrayList<TournamentModel> getLstTournament() {
            return lstTournament;
        }

        /**
         * getLstPrizesH2H and getLstPrizeH2H return the same field, as do the two TPB getters, so
         * either name reads the same list.
         */
        public ArrayList<PrizeModel> getLstPrizesH2H() {
            return lstPrizeH2H;
        }

        public ArrayList<PrizeModel> getLstPrizesTPB() {
            return lstPrizeTPB;
        }

        public String getTotalPrize() {
            return TotalPrize;
        }

        /**
         * getIsClosedH2H and isClosedH2H both read IsClosedH2H, and the TPB pair likewise shares
         * IsClosedTPB.
         */
        public boolean getIsClosedH2H() {
            return IsClosedH2H;
        }

        public boolean getIsClosedTPB() {
            return IsClosedTPB;
        }

        public int getNoOfTeam() {
            return NoOfTeam;
        }

        public String getJoinBy() {
            return JoinBy;
        }

        /**
         * Apart from setTournamentHomeInfo, this is the only setter, so every other field changes
         * only through parsing.
         */
        public void setTournamentId(int tournamentId) {
            this.TournamentId = tournamentId;
        }

        public ArrayList<LeagueModel> getLstPaidLeague() {
            return lstPaidLeague;
        }

        public boolean isClosedH2H() {
            return IsClosedH2H;
        }

        public boolean isClosedTPB() {
            return IsClosedTPB;
        }

        public ArrayList<PrizeModel> getLstPrizeH2H() {
            return lstPrizeH2H;
        }

        public ArrayList<PrizeModel> getLstPrizeTPB() {
            return lstPrizeTPB;
        }

        public LeagueModel getULLeague() {
            return ULLeague;
        }

        public ArrayList<LeagueModel> getLstLeagueH2H() {
            return lstLeagueH2H;
        }

        public ArrayList<LeagueModel> getLstLeagueTPB() {
            return lstLeagueTPB;
        }

        public int getH2HTeams() {
            return H2HTeams;
        }

        public ArrayList<Integer> getLstTeamsH2H() {
            return lstTeamsH2H;
        }

        public ArrayList<Integer> getLstTeamsH2HPaid() {
            return lstTeamsH2HPaid;
        }

        public ArrayList<Integer> getLstTeamsTPB() {
            return lstTeamsTPB;
        }

        public ArrayList<Integer> getLstTeamsTPBPaid() {
            return lstTeamsTPBPaid;
        }

        public int getTPBTeams() {
            return TPBTeams;
        }

        public ArrayList<PLConfigModel> getLstPLConfig() {
            return lstPLConfig;
        }

        public PreDraftModel getTournamentHomeInfo() {
            return TournamentHomeInfo;
        }

        public void setTournamentHomeInfo(PreDraftModel tournamentHomeInfo) {
            TournamentHomeInfo = tournamentHomeInfo;
        }

        public ArrayList<LeagueModel> getLstPaidLeagueH2H() {
            return lstPaidLeagueH2H;
        }

        public ArrayList<LeagueModel> getLstPaidLeagueTPB() {
            return lstPaidLeagueTPB;
        }
    }

    /**
     * One prize row. All three fields are strings, so a numeric prize arrives as text and any
     * arithmetic needs parsing by the caller.
     */
    public class PrizeModel {
        String PrizeNo;
        String Prize;
        String PrizeDesc;

        public String getPrizeNo() {
            return PrizeNo;
        }

        public String getPrize() {
            return Prize;
        }

        public String getPrizeDesc() {
            return PrizeDesc;
        }
    }

    /**
     * Reply wrapper for getCreateLeagueInfo, getJoinPublicLeagueInfo and getJoinPrivateLeagueInfo.
     * Its body is reached with getD(), and d is null when the JSON lacks it.
     */
    public class CreateLeagueInfoResponse {
        CreateLeagueInfoBodyContent d;

        public CreateLeagueInfoResponse() {

        }

        public CreateLeagueInfoResponse(CreateLeagueInfoBodyContent d) {
            this.d = d;
        }

        public CreateLeagueInfoBodyContent getD() {
            return d;
        }

        public class CreateLeagueInfoBodyContent {
            private CreateLeagueInfoModel Result;
            private int ErrorCode;
            private String Message;
            private int ActionId;
            private String ActionText;

            public CreateLeagueInfoModel getCreateLeagueInfoModel() {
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

    /**
     * Form data for creating or joining a league. TnInfo uses the same TournamentInfo type that
     * the tournament-info calls return, and RoundTnInfo holds a RoundTournamentInfoModel. Both
     * have setters, so a caller can replace them after later calls.
     */
    public class CreateLeagueInfoModel {
        private ArrayList<TournamentModel> lstTournament;
        private int TournamentId;
        private ArrayList<TimeZoneModel> lstTimeZone;
        private ArrayList<String> lstDraftTime;
        private ArrayList<LeagueModel> lstPublicLeague;
        private ArrayList<TimeSlot> lstTimeSlot;
        private TournamentInfo TnInfo;
        private RoundTournamentInfoModel RoundTnInfo;

        public ArrayList<TournamentModel> getLstTournament() {
            return lstTournament;
        }

        public int getTournamentId() {
            return TournamentId;
        }

        public void setTournamentId(int tournamentId) {
            TournamentId = tournamentId;
        }

        public ArrayList<TimeZoneModel> getLstTimeZone() {
            return lstTimeZone;
        }

        public ArrayList<String> getLstDraftTime() {
            return lstDraftTime;
        }

        public ArrayList<LeagueModel> getLstPublicLeague() {
            return lstPublicLeague;
        }

        public void setLstPublicLeague(ArrayList<LeagueModel> lstPublicLeague) {
            this.lstPublicLeague = lstPublicLeague;
        }

        public ArrayList<TimeSlot> getLstTimeSlot() {
            return lstTimeSlot;
        }

        public TournamentInfo getTnInfo() {
            return TnInfo;
        }

        public void setTnInfo(TournamentInfo tnInfo) {
            TnInfo = tnInfo;
        }

        public void setRoundTnInfo(RoundTournamentInfoModel roundTnInfo) {
            RoundTnInfo = roundTnInfo;
        }

        public RoundTournamentInfoModel getRoundTnInfo() {
            return RoundTnInfo;
        }
    }

    /**
     * Reply wrapper for the create and join calls: getCreateLeague, getJoinPublicLeagueDraft,
     * getJoinPrivateLeague, getJoinPredictionLeague and getJoinSalCapULLeague.
     */
    public class CreateLeagueResponse {
        CreateLeagueBodyContent d;

        public CreateLeagueResponse() {

        }

        public CreateLeagueResponse(CreateLeagueBodyContent d) {
            this.d = d;
        }

        public CreateLeagueBodyContent getD() {
            return d;
        }

        public class CreateLeagueBodyContent {
            /**
             * The team and league details for the call's outcome; null when the reply has no
             * Result key.
             */
            private CreateLeague Result;
            private int ErrorCode;
            private String Message;
            private int ActionId;
            private String ActionText;

            public CreateLeague getResult() {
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

    /**
     * Describes the team and league returned by a create or join call, along with the user's
     * account balance info.
     */
    public class CreateLeague {
        private int TeamId;
        private String TeamName;
        private int LeagueId;
        private String LeagueName;
        private int TournamentId;
        private String TournamentName;
        private int LeagueTypeId;
        private int LeagueModelId;
        /**
         * This field starts with a lower-case letter, unlike its neighbours, so Gson fills it only
         * from a JSON key spelled exactly "isUL".
         */
        private boolean isUL;
        private String DraftStatus;
        private String DraftType;
        private String LeagueRuleURL;
        private UserAcBalInfoModel UserAcBalInfo;

        public int getTeamId() {
            return TeamId;
        }

        public String getTeamName() {
            return TeamName;
        }

        public int getLeagueId() {
            return LeagueId;
        }

        public String getLeagueName() {
            return LeagueName;
        }

        public int getTournamentId() {
            return TournamentId;
        }

        public String getTournamentName() {
            return TournamentName;
        }

        public int getLeagueTypeId() {
            return LeagueTypeId;
        }

        /**
         * Setters cover only the id and name fields. LeagueModelId, isUL, DraftStatus, DraftType,
         * LeagueRuleURL and UserAcBalInfo change only through parsing.
         */
        public void setTeamId(int teamId) {
            TeamId = teamId;
        }

        public void setTeamName(String teamName) {
            TeamName = teamName;
        }

        public void setLeagueId(int leagueId) {
            LeagueId = leagueId;
        }

        public void setLeagueName(String leagueName) {
            LeagueName = leagueName;
        }

        public void setTournamentId(int tournamentId) {
            TournamentId = tournamentId;
        }

        public void setTournamentName(String tournamentName) {
            TournamentName = tournamentName;
        }

        public void setLeagueTypeId(int leagueTypeId) {
            LeagueTypeId = leagueTypeId;
        }

        public int getLeagueModelId() {
            return LeagueModelId;
        }

        public boolean isUL() {
            return isUL;
        }

        public String getDraftStatus() {
            return DraftStatus;
        }

        public String getDraftType() {
            return DraftType;
        }

        public String getLeagueRuleURL() {
            return LeagueRuleURL;
        }

        public UserAcBalInfoModel getUserAcBalInfo() {
            return UserAcBalInfo;
        }
    }

    public class PrivateLeaguesResponse {
        /**
         * Reply wrapper for getGetPrivatePublicLeagues; getD() returns null when the JSON has no
         * "d" object.
         */
        PrivateLeaguesBodyContent d;

        public PrivateLeaguesResponse() {

        }

        public PrivateLeaguesResponse(PrivateLeaguesBodyContent d) {
            this.d = d;
        }

        public PrivateLeaguesBodyContent getD() {
            return d;
        }

        public class PrivateLeaguesBodyContent {
            private ArrayList<LeagueModel> Result;
            private int ErrorCode;
            private String Message;
            private int ActionId;
            private String ActionText;

            public ArrayList<LeagueModel> getResult() {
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

    /**
     * One time slot from CreateLeagueInfoModel.lstTimeSlot. The field TimeSlot shares the class's
     * name, which Java allows, and Gson maps it from the JSON key "TimeSlot".
     */
    public class TimeSlot {
        int TimeSlotId;
        String TimeSlot;
        String TimeSlotDesc;

        public int getTimeSlotId() {
            return TimeSlotId;
        }

        public String getTimeSlot() {
            return TimeSlot;
        }

        public String getTimeSlotDesc() {
            return TimeSlotDesc;
        }
    }
}

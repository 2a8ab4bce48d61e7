/*
 * Holds one team's standing in a league: its manager and user, rank values, win, loss and tie
 * counts, scores and points, trade and change limits, and the Captain and ViceCaptain names.
 * TeamId, TeamName, TeamManagerId, TeamManager, Rank, Win, Loss, Tie, Bonus, Points and TotalScore
 * have setters, so callers can fill or change them. Every other field is read-only.
 */
package com.talroro.app;

public class TeamModel
{

    private int TeamId;
    private String TeamName;
    private int TeamManagerId;
    private String TeamManager;
    /**
     * Rank has a setter but PRank does not, so code that reorders teams can change Rank while
     * PRank keeps its value.
     */
    private int Rank;
    private int PRank;
    private int Win;
    private int Loss;
    private int Tie;
    /**
     * TotalScore is a float while TotalScoreProj is an int, so comparing them mixes float and int
     * arithmetic.
     */
    private float TotalScore;
    private int TotalScoreProj;
    private int Bonus;
    private int Points;
    private String LeagueName;
    private int TablePoints;
    private String Record;
    /**
     * MaxTrade and TradeCount, and MaxCVCChanges with CChangeCount and VCChangeCount, are plain
     * ints. The TradeAvailable, CChangeAvailable and VCChangeAvailable strings are not derived
     * from them here, so read both as supplied.
     */
    private int MaxTrade;
    private int TradeCount;
    private int MaxCVCChanges;
    private int CChangeCount;
    private int VCChangeCount;
    private String TradeAvailable;
    private String CChangeAvailable;
    private String VCChangeAvailable;
    /**
     * CPoints is an int while VCPoints is a float; each has its own note string.
     */
    private int CPoints;
    private String CPointsNote;
    private int LeagueId;
    private int LeagueTypeId;
    private int TournamentId;
    private float VCPoints;
    private String VCPointsNote;
    private int UserId;
    private String Captain;
    private String ViceCaptain;
    private String UserImage;
    private String UserName;

    /**
     * AllowUnJoin is read through isAllowUnJoin, the boolean getter form, not getAllowUnJoin.
     */
    private boolean AllowUnJoin;
    private String UserProfile;
    private String TeamManagerProfile;

    public int getTeamId() {
        return TeamId;
    }

    public void setTeamId(int teamId) {
        TeamId = teamId;
    }

    public String getTeamName() {
        return TeamName;
    }

    public void setTeamName(String teamName) {
        TeamName = teamName;
    }

    public int getTeamManagerId() {
        return TeamManagerId;
    }

    public void setTeamManagerId(int teamManagerId) {
        TeamManagerId = teamManagerId;
    }

    public String getTeamManager() {
        return TeamManager;
    }

    public void setTeamManager(String teamManager) {
        TeamManager = teamManager;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public int getWin() {
        return Win;
    }

    public void setWin(int win) {
        Win = win;
    }

    public int getLoss() {
        return Loss;
    }

    public void setLoss(int loss) {
        Loss = loss;
    }

    public int getTie() {
        return Tie;
    }

    public void setTie(int tie) {
        Tie = tie;
    }

    public int getBonus() {
        return Bonus;
    }

    public void setBonus(int bonus) {
        Bonus = bonus;
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int points) {
        Points = points;
    }

    public float getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(float totalScore) {
        TotalScore = totalScore;
    }

    public String getLeagueName() {
        return LeagueName;
    }

    public String getRecord() {
        return Record;
    }

    public int getTablePoints() {
        return TablePoints;
    }

    public int getMaxTrade() {
        return MaxTrade;
    }

    public int getTradeCount() {
        return TradeCount;
    }

    public int getMaxCVCChanges() {
        return MaxCVCChanges;
    }

    public int getCChangeCount() {
        return CChangeCount;
    }

    public int getVCChangeCount() {
        return VCChangeCount;
    }

    public String getTradeAvailable() {
        return TradeAvailable;
    }

    public String getCChangeAvailable() {
        return CChangeAvailable;
    }

    public String getVCChangeAvailable() {
        return VCChangeAvailable;
    }

    public int getCPoints() {
        return CPoints;
    }

    public String getCPointsNote() {
        return CPointsNote;
    }

    public int getLeagueId() {
        return LeagueId;
    }

    public int getLeagueTypeId() {
        return LeagueTypeId;
    }

    public int getTournamentId() {
        return TournamentId;
    }

    public float getVCPoints() {
        return VCPoints;
    }

    public String getVCPointsNote() {
        return VCPointsNote;
    }

    public int getUserId() {
        return UserId;
    }

    public String getCaptain() {
        return Captain;
    }

    public String getViceCaptain() {
        return ViceCaptain;
    }

    public String getUserImage() {
        return UserImage;
    }

    public String getUserName() {
        return UserName;
    }

    public int getTotalScoreProj() {
        return TotalScoreProj;
    }

    public int getPRank() {
        return PRank;
    }

    public boolean isAllowUnJoin() {
        return AllowUnJoin;
    }

    public String getTeamManagerProfile() {
        return TeamManagerProfile;
    }

    public String getUserProfile() {
        return UserProfile;
    }
}

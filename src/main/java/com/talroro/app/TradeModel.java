/*
 * Holds one trade record as plain fields with accessors and no logic: a trade count and ready-made
 * date text, matching groups of name, type image, photo, total score, real-team short name and
 * profile for an old and a new player, and a separate single-player group with id, type, team,
 * manager and score. The old and new groups have setters, while the single-player group, the count
 * and all three profiles expose only getters.
 */
package com.talroro.app;

public class TradeModel {

	/**
	 * Fields are package-private, so code in the same package can also assign them directly; that,
	 * or reflection, is the only way to fill the getter-only ones.
	 */
	int TradeCount;
	/**
	 * Kept as display text; no date parsing or formatting happens in this class.
	 */
	String TradeDateDisplay;

	String OldPlayerName;
	int OldPlayerTotalScore;
	String OldPlayerTypeImage;
	String OldPlayerImage;

	String NewPlayerName;
	String NewPlayerTypeImage;
	String NewPlayerImage;
	/**
	 * Int scores stay at 0 when never assigned.
	 */
	int NewPlayerTotalScore;

	int PlayerId;
	String PlayerName;
	String PlayerImage;
	int PlayerTypeId;
	String PlayerTypeImage;
	String TeamName;
	int TotalScore;
	String TeamManager;

	String OldPlayerRealTeamShortName;
	String NewPlayerRealTeamShortName;

	public String getNewPlayerRealTeamShortName() {
		return NewPlayerRealTeamShortName;
	}
	public void setNewPlayerRealTeamShortName(String newPlayerRealTeamShortName) {
		NewPlayerRealTeamShortName = newPlayerRealTeamShortName;
	}
	public String getOldPlayerRealTeamShortName() {
		return OldPlayerRealTeamShortName;
	}
	public void setOldPlayerRealTeamShortName(String OldPlayerRealTeamShortName) {
		this.OldPlayerRealTeamShortName = OldPlayerRealTeamShortName;
	}
	public String getTeamManager() {
		return TeamManager;
	}
	public void setTeamManager(String teamManager) {
		TeamManager = teamManager;
	}
	public String getTradeDateDisplay() {
		return TradeDateDisplay;
	}
	public void setTradeDateDisplay(String tradeDateDisplay) {
		TradeDateDisplay = tradeDateDisplay;
	}

	public String getOldPlayerName() {
		return OldPlayerName;
	}
	public void setOldPlayerName(String oldPlayerName) {
		OldPlayerName = oldPlayerName;
	}
	public int getOldPlayerTotalScore() {
		return OldPlayerTotalScore;
	}
	public void setOldPlayerTotalScore(int oldPlayerTotalScore) {
		OldPlayerTotalScore = oldPlayerTotalScore;
	}
	public String getOldPlayerTypeImage() {
		return OldPlayerTypeImage;
	}
	public void setOldPlayerTypeImage(String oldPlayerTypeImage) {
		OldPlayerTypeImage = oldPlayerTypeImage;
	}
	public String getOldPlayerImage() {
		return OldPlayerImage;
	}
	public void setOldPlayerImage(String oldPlayerImage) {
		OldPlayerImage = oldPlayerImage;
	}
	public String getNewPlayerName() {
		return NewPlayerName;
	}
	public void setNewPlayerName(String newPlayerName) {
		NewPlayerName = newPlayerName;
	}
	public String getNewPlayerTypeImage() {
		return NewPlayerTypeImage;
	}
	public void setNewPlayerTypeImage(String newPlayerTypeImage) {
		NewPlayerTypeImage = newPlayerTypeImage;
	}
	public String getNewPlayerImage() {
		return NewPlayerImage;
	}
	public void setNewPlayerImage(String newPlayerImage) {
		NewPlayerImage = newPlayerImage;
	}
	public int getNewPlayerTotalScore() {
		return NewPlayerTotalScore;
	}
	public void setNewPlayerTotalScore(int newPlayerTotalScore) {
		NewPlayerTotalScore = newPlayerTotalScore;
	}




	public int getPlayerId() {
		return PlayerId;
	}
	public String getPlayerImage() {
		return PlayerImage;
	}
	public String getPlayerName() {
		return PlayerName;
	}
	public int getPlayerTypeId() {
		return PlayerTypeId;
	}
	public String getPlayerTypeImage() {
		return PlayerTypeImage;
	}
	public String getTeamName() {
		return TeamName;
	}
	public int getTotalScore() {
		return TotalScore;
	}
	public int getTradeCount() {
		return TradeCount;
	}
	public String getNewPlayerProfile() {
		return NewPlayerProfile;
	}

	public String getOldPlayerProfile() {
		return OldPlayerProfile;
	}

	public String getPlayerProfile() {
		return PlayerProfile;
	}

	/**
	 * These are ordinary fields declared after the getters; each profile getter returns null until
	 * its field is assigned.
	 */
	String PlayerProfile;
	String NewPlayerProfile;
	String OldPlayerProfile;
}

/*
 * Holds one match as read from the server: the two teams with ids, names, flags and images, the
 * date texts, lock state, tie and super-over options, prediction percentages, the user's pick and
 * points, and a days/hours/mins countdown. There is no constructor with arguments and most fields
 * have no setter, so values arrive through reflection-based filling such as Gson's, which matches
 * JSON members to these field names exactly.
 */
package com.talroro.app;

/**
 * Value object that holds the match information
 */
public class MatchModel {

	/**
	 * Field names, with their capitals and underscores, are the JSON keys Gson matches, so
	 * renaming one leaves it at its default of 0, false or null after parsing.
	 */
	private int MatchId;
	private String MatchName;
	private String Series;
	private boolean IsLocked;
	private int Team1Id;
	private int TournamentId;
	private String MatchDateDisplay;
	private String MatchSubmitDateDisplay;
	private String Team1Name;
	private String Team1Flag;
	private String Team1Image;
	private int Team2Id;
	private String Team2Name;
	private String Team2Flag;
	private String Team2Image;
	private String MatchLocation;
	private String MatchResult;
	private boolean IsAllowTie;
	private boolean IsAllowSuperOver;
	private int Pred_Team1_Per;
	private int Pred_Team2_Per;
	private int Pred_Tie_Per;

	private String YourPick;
	private float WP;
	private float MP;
	private float BP;
	private float Total;
	/**
	 * days, hours and mins sit beside the RemiangTime text and nothing here derives one from
	 * another, so each holds only what was delivered.
	 */
	private int days;
	private int hours;
	private int mins;
	private String RemiangTime;
	/**
	 * The UP_ fields are the only ones with setters, so a user's pick can be edited on a loaded
	 * instance while everything else stays as parsed.
	 */
	private boolean UP_PickLater;
	private boolean UP_IsTie;
	private boolean UP_WinTeam1;
	private boolean UP_WinTeam2;
	private int UP_WinByRuns;
	private int UP_WinByWicket;
	private boolean UP_WinBySuperOver;
	private String MatchDate;
	/**
	 * LSMatchId is a long while MatchId is an int; Gson fails the whole parse if a number does not
	 * fit the declared type, so keep these types in step with the data.
	 */
	private long LSMatchId;

	public String getMatchDate() {
		return MatchDate;
	}

	public String getTeam1Name() {
		return Team1Name;
	}

	public String getTeam2Name() {
		return Team2Name;
	}

	public String getMatchLocation() {
		return MatchLocation;
	}

	public String getRemiangTime() {
		return RemiangTime;
	}

	public int getDays() {
		return days;
	}

	public int getHours() {
		return hours;
	}

	public int getMins() {
		return mins;
	}

	public int getMatchId() {
		return MatchId;
	}

	public String getMatchDateDisplay() {
		return MatchDateDisplay;
	}

	public String getMatchSubmitDateDisplay() {
		return MatchSubmitDateDisplay;
	}

	public boolean isIsLocked() {
		return IsLocked;
	}

	public int getTeam1Id() {
		return Team1Id;
	}

	public String getTeam1Image() {
		return Team1Image;
	}

	public int getTeam2Id() {
		return Team2Id;
	}

	public String getTeam2Image() {
		return Team2Image;
	}

	public boolean isIsAllowTie() {
		return IsAllowTie;
	}

	public boolean isIsAllowSuperOver() {
		return IsAllowSuperOver;
	}

	public int getPred_Team1_Per() {
		return Pred_Team1_Per;
	}

	public int getPred_Team2_Per() {
		return Pred_Team2_Per;
	}

	public int getPred_Tie_Per() {
		return Pred_Tie_Per;
	}

	public boolean isUP_PickLater() {
		return UP_PickLater;
	}

	public boolean isUP_IsTie() {
		return UP_IsTie;
	}

	public boolean isUP_WinTeam1() {
		return UP_WinTeam1;
	}

	public boolean isUP_WinTeam2() {
		return UP_WinTeam2;
	}

	public int getUP_WinByRuns() {
		return UP_WinByRuns;
	}

	public int getUP_WinByWicket() {
		return UP_WinByWicket;
	}

	public boolean isUP_WinBySuperOver() {
		return UP_WinBySuperOver;
	}

	public String getYourPick() {
		return YourPick;
	}

	public String getMatchResult() {
		return MatchResult;
	}

	public float getWP() {
		return WP;
	}

	public float getMP() {
		return MP;
	}

	public float getBP() {
		return BP;
	}

	public float getTotal() {
		return Total;
	}

	/**
	 * Each setter changes one field and checks nothing else, so setting UP_WinTeam1 leaves
	 * UP_WinTeam2 and UP_IsTie as they were; callers keep the pick consistent.
	 */
	public void setUP_PickLater(boolean uP_PickLater) {
		UP_PickLater = uP_PickLater;
	}

	public void setUP_IsTie(boolean uP_IsTie) {
		UP_IsTie = uP_IsTie;
	}

	public void setUP_WinTeam1(boolean uP_WinTeam1) {
		UP_WinTeam1 = uP_WinTeam1;
	}

	public void setUP_WinTeam2(boolean uP_WinTeam2) {
		UP_WinTeam2 = uP_WinTeam2;
	}

	public void setUP_WinByRuns(int uP_WinByRuns) {
		UP_WinByRuns = uP_WinByRuns;
	}

	public void setUP_WinByWicket(int uP_WinByWicket) {
		UP_WinByWicket = uP_WinByWicket;
	}

	public void setUP_WinBySuperOver(boolean uP_WinBySuperOver) {
		UP_WinBySuperOver = uP_WinBySuperOver;
	}

	public String getSeries() {
		return Series;
	}

	public String getMatchName() {
		return MatchName;
	}

	public long getLSMatchId() {
		return LSMatchId;
	}

	public int getTournamentId() {
		return TournamentId;
	}

	public String getTeam1Flag() {
		return Team1Flag;
	}

	public String getTeam2Flag() {
		return Team2Flag;
	}
}

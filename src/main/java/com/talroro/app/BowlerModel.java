/*
 * Holds one bowler's figures (overs, maidens, runs, wickets, economy, extras) behind getters only.
 * Overs and economy are floats, Extra is a string, and no code here assigns the fields.
 */
package com.talroro.app;

public class BowlerModel{
	private float ER;
	private String Extra;
	private int Maiden;
	private float Overs;
	private String PlayerName;
	private int Runs;
	private int Wicket;
	
	public float getER() {
		return ER;
	}
	public String getExtra() {
		return Extra;
	}
	public int getMaiden() {
		return Maiden;
	}
	public float getOvers() {
		return Overs;
	}
	public String getPlayerName() {
		return PlayerName;
	}
	public int getRuns() {
		return Runs;
	}
	public int getWicket() {
		return Wicket;
	}
	
}

/*
 * Holds one batter's scorecard values behind getters only; with no constructor or setters here,
 * the fields keep their defaults unless set by reflection, as Gson parsing does.
 */
package com.talroro.app;

public class BatsmanModel{
	private int Balls;
	private int Fours;
	private String PlayerName;
	private int Runs;
	private int Sixes;
	private float SR;
	
	public int getBalls() {
		return Balls;
	}
	public int getFours() {
		return Fours;
	}
	public String getPlayerName() {
		return PlayerName;
	}
	public int getRuns() {
		return Runs;
	}
	public int getSixes() {
		return Sixes;
	}
	public float getSR() {
		return SR;
	}
}

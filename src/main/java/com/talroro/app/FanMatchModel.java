/*
 * Describes one head-to-head fixture in a round. Each of the two sides has a team id and name, a
 * manager id, name and image, an actual score and a projected score, mirrored across the Team1 and
 * Team2 fields. Scores are floats, so fractional points are kept.
 */
package com.talroro.app;

public class FanMatchModel {
	/**
	 * Links the fixture to its round schedule entry; it is an int, so a missing key reads as 0.
	 */
	private int RoundScheduleId;
	private int Team1Id;
	private String Team1Name;
	private int Team1ManagerId;
	private String Team1Manager;
	private String Team1ManagerImage;
	private float Team1Score;
	private float Team1ProjScore;
	private int Team2Id;
	private String Team2Name;
	private int Team2ManagerId;
	private String Team2Manager;
	private String Team2ManagerImage;
	private float Team2Score;
	private float Team2ProjScore;

	public int getRoundScheduleId() {
		return RoundScheduleId;
	}

	public int getTeam1Id() {
		return Team1Id;
	}

	public String getTeam1Name() {
		return Team1Name;
	}

	public int getTeam1ManagerId() {
		return Team1ManagerId;
	}

	public String getTeam1Manager() {
		return Team1Manager;
	}

	public String getTeam1ManagerImage() {
		return Team1ManagerImage;
	}

	public float getTeam1Score() {
		return Team1Score;
	}

	public float getTeam1ProjScore() {
		return Team1ProjScore;
	}

	public int getTeam2Id() {
		return Team2Id;
	}

	public String getTeam2Name() {
		return Team2Name;
	}

	public int getTeam2ManagerId() {
		return Team2ManagerId;
	}

	public String getTeam2Manager() {
		return Team2Manager;
	}

	public String getTeam2ManagerImage() {
		return Team2ManagerImage;
	}

	public float getTeam2Score() {
		return Team2Score;
	}

	public float getTeam2ProjScore() {
		return Team2ProjScore;
	}
}

/*
 * Read-only holder of a team count, play amount, id and win description, with getters but no
 * setters.
 */
package com.talroro.app;

public class PLConfigModel {
	private int NoOfTeam;
	private String PlayAmount;
	private int PLConfigId;
	private String WinDesc;

	public int getNoOfTeam() {
		return NoOfTeam;
	}

	public String getPlayAmount() {
		return PlayAmount;
	}

	public int getPLConfigId() {
		return PLConfigId;
	}

	public String getWinDesc() {
		return WinDesc;
	}
}

/*
 * Dialog that lists a team combination's limits: minimum and maximum counts for four player
 * groups, plus total, playing and bench player counts. The model comes through newInstance and is
 * read once by setView when the activity is created. A null model leaves the layout as inflated.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroro.app.TeamCombinationModel;

public class ViewCombinationDialogFragment extends DialogFragment
{

	/**
	 * Held only in this field, so a dialog re-created by the system has a null model, and setView
	 * returns early.
	 */
	private TeamCombinationModel teamCombination;

	public static ViewCombinationDialogFragment newInstance(
			TeamCombinationModel model)
	{
		ViewCombinationDialogFragment fragment = new ViewCombinationDialogFragment();
		fragment.teamCombination = model;

		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.view_combination_view,
				container, false);

		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setView();
	}

	public void onStop()
	{
		super.onStop();
	}

	public void setView()
	{
		if (getView() == null || teamCombination == null)
			return;

		TextView minBat = (TextView) getView()
				.findViewById(R.id.tv_min_bat);
		if (minBat != null)
			minBat.setText(teamCombination.getBatMin() + "");

		TextView minBowl = (TextView) getView()
				.findViewById(R.id.tv_min_bowl);
		if (minBowl != null)
			minBowl.setText(teamCombination.getBowlMin() + "");

		TextView minAr = (TextView) getView()
				.findViewById(R.id.tv_min_ar);
		if (minAr != null)
			minAr.setText(teamCombination.getARMin() + "");

		TextView minwk = (TextView) getView()
				.findViewById(R.id.tv_min_wk);
		if (minwk != null)
			minwk.setText(teamCombination.getWKMin() + "");

		TextView maxBat = (TextView) getView()
				.findViewById(R.id.tv_max_bat);
		if (maxBat != null)
			maxBat.setText(teamCombination.getBatMax() + "");

		TextView maxBowl = (TextView) getView()
				.findViewById(R.id.tv_max_bowl);
		if (maxBowl != null)
			maxBowl.setText(teamCombination.getBowlMax() + "");

		TextView maxAr = (TextView) getView()
				.findViewById(R.id.tv_max_ar);
		if (maxAr != null)
			maxAr.setText(teamCombination.getARMax() + "");

		TextView maxwk = (TextView) getView()
				.findViewById(R.id.tv_max_wk);
		if (maxwk != null)
			maxwk.setText(teamCombination.getWKMax() + "");

		TextView totalPlayers = (TextView) getView()
				.findViewById(R.id.tv_total_players);
		if (totalPlayers != null)
			totalPlayers.setText(teamCombination.getTeamPlayers()
					+ teamCombination.getBenchPlayers() + ", ");

		TextView playingPlayers = (TextView) getView().findViewById(
				R.id.tv_playing_team);
		if (playingPlayers != null)
			playingPlayers.setText(teamCombination.getTeamPlayers() + ", ");

		TextView benchPlayers = (TextView) getView().findViewById(
				R.id.tv_bench_players);
		if (benchPlayers != null)
			benchPlayers.setText(teamCombination.getBenchPlayers() + "");

	}
}

/*
 * Adapts a list of TeamModel entries for a list view, with one row per team showing the team name
 * and a combined captain/vice-captain line. The list is kept in a field and not handed to the
 * ArrayAdapter superclass, so getCount and getItem are overridden to read that field. getView
 * inflates or reuses a row, fills both text views and shades them by position parity.
 */
package com.talroro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talroro.app.TeamModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class FantasyTrackerCVCAdapter extends ArrayAdapter<TeamModel>{

	/**
	 * Backing list read by getCount and getItem; a null list yields zero rows.
	 */
	ArrayList<TeamModel> teams;
	private LayoutInflater mInflater;
	
	public FantasyTrackerCVCAdapter(Context context, ArrayList<TeamModel> teams)
	{
		// Only the context and row layout go to the superclass, so its own item store stays empty.
		super(context, R.layout.fantasy_tracker_cvc_row_view);
		this.teams = teams;		
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{		
		return teams != null ? teams.size() : 0;
	}
	
	@Override
	public TeamModel getItem(int position)
	{
		// Returns null when the list is null or the position is at or past its end, and getView
		// then leaves the row unfilled.
		return teams != null && position < teams.size() ? teams.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.fantasy_tracker_cvc_row_view, parent, false);
		
		TeamModel team = getItem(position);		
		if (team != null)
		{
			TextView tvPlayingTeam = (TextView) convertView.findViewById(R.id.tv_playing_team);
			if (tvPlayingTeam != null) {
				tvPlayingTeam.setText(team.getTeamName());
			}				
						
			TextView tvCVC = (TextView) convertView.findViewById(R.id.tv_cvc);			
			if (tvCVC != null)
			{
				// Example: captain "A" with vice-captain "B" gives "(C) A,\n(VC) B"; only "B"
				// gives "(VC) B"; neither gives "", which clears a recycled row.
				String playerCVC = "";
				
				if (team.getCaptain() != null && !team.getCaptain().equals("")) {
					playerCVC = "(C) " + team.getCaptain();
				}
				
				if (team.getViceCaptain() != null && !team.getViceCaptain().equals("")) {
					if (playerCVC.equals("")) {
						playerCVC += "(VC) " + team.getViceCaptain();
					}
					else {
						playerCVC += ",\n(VC) " + team.getViceCaptain();
					}
				}
				
				tvCVC.setText(playerCVC);
			}
							
			// Position 0 counts as even, so shading alternates starting from the first row.
			if (position % 2 == 0)
				setEvenColorOfPlayerRowView(getContext(), convertView);
			else
				setOddColorOfPlayerRowView(getContext(), convertView);
		}
		return convertView;
	}
	
	public static void setEvenColorOfPlayerRowView(Context mContext, View rowView)
	{
		if (rowView == null || mContext == null) 
			return;
		
		TextView tv_playing_team = (TextView) rowView.findViewById(R.id.tv_playing_team);
		TextView tv_cvc = (TextView) rowView.findViewById(R.id.tv_cvc);
				
		if (tv_playing_team != null)
			tv_playing_team.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_team_name_light_color));
		
		if (tv_cvc != null)
			tv_cvc.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_light_color));		
	}
	
	/**
	 * Odd rows put the points light color on the team name and the darker points color on the
	 * captain text.
	 */
	public static void setOddColorOfPlayerRowView(Context mContext, View rowView)
	{
		if (rowView == null || mContext == null) 
			return;
		
		TextView tv_playing_team = (TextView) rowView.findViewById(R.id.tv_playing_team);
		TextView tv_cvc = (TextView) rowView.findViewById(R.id.tv_cvc);
		
		if (tv_playing_team != null)
			tv_playing_team.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_light_color));
		
		if (tv_cvc != null)
			tv_cvc.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_color));
	}
}

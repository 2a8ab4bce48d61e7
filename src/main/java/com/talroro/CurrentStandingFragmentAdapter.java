/*
 * Binds a list of TeamModel standings into rows of current_standing_row_view, one row per team,
 * and reuses recycled row views. Each row shows rank, name, manager and point columns, with even
 * and odd rows in alternating colours. It wires two taps: an unjoin button that finds the team by
 * id in the same list and passes it to the parent fragment's unjoinTeam, and a team-name tap that
 * opens the manager profile through UIUtils. When isTPB is set, the win, loss, tie, bonus and
 * points columns are hidden and the fan-points column is widened.
 */
package com.talroro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroro.app.TeamModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class CurrentStandingFragmentAdapter extends ArrayAdapter<TeamModel> {
	/**
	 * Backing list, held as passed in; super gets no list, so count and items come only from the
	 * overridden getters. A null list shows no rows.
	 */
	ArrayList<TeamModel> leagues;
	private LayoutInflater mInflater;
	LeagueHomePagerFragment parentFragment;
	/**
	 * Set only in the constructor, so the column layout it picks stays the same for every row this
	 * adapter binds.
	 */
	private boolean isTPB;
	public CurrentStandingFragmentAdapter(Context context,
			LeagueHomePagerFragment parentFragment,
			ArrayList<TeamModel> leagues, boolean isTPB) {
		super(context, R.layout.current_standing_row_view);
		this.leagues = leagues;
		this.isTPB=isTPB;
		this.mInflater = LayoutInflater.from(context);
		this.parentFragment = parentFragment;
	}

	public int getCount() {
		return leagues != null ? leagues.size() : 0;
	}

	public TeamModel getItem(int position) {
		// Returns null for a null list or a position at or past the end; getView then leaves the
		// row unbound.
		return (leagues != null && position < leagues.size()) ? leagues
				.get(position) : null;
	}

	public long getItemId(int position) {
		// The row id is simply its position, so ids shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views keep whatever the last bind set, so each optional state below is set in
		// both branches (visibility, tag, listener) to avoid leaking a previous team's state.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.current_standing_row_view,
					parent, false);
		}
		TeamModel team = getItem(position);
		if (team != null) {
			TextView teamRank = (TextView) convertView
					.findViewById(R.id.tv_rank);
			TextView teamName = (TextView) convertView
					.findViewById(R.id.tv_team_name);
			TextView teamManager = (TextView) convertView
					.findViewById(R.id.tv_team_manager);
			TextView winPoints = (TextView) convertView
					.findViewById(R.id.tv_win_points);
			TextView losePoints = (TextView) convertView
					.findViewById(R.id.tv_lose_points);
			TextView tiePoints = (TextView) convertView
					.findViewById(R.id.tv_tie_points);
			TextView bonusPoints = (TextView) convertView
					.findViewById(R.id.tv_bonus_points);
			TextView WPoints = (TextView) convertView
					.findViewById(R.id.tv_W_points);
			TextView fanPoints = (TextView) convertView
					.findViewById(R.id.tv_fan_points);
			
			LinearLayout llUnjoin = (LinearLayout) convertView
					.findViewById(R.id.ll_unjoin);

			if (llUnjoin != null) {
				// The team id goes on the tag, and the click handler reads it back at click time
				// instead of holding a reference to the team.
				llUnjoin.setTag(team.getTeamId());
				if (team.isAllowUnJoin()) {
					llUnjoin.setVisibility(View.VISIBLE);
					llUnjoin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								// the tag holds the team id; look the team up in the list
								String tagId=v.getTag().toString();
								// For a tag of 42, toString gives "42" and parseInt gives 42; a
								// tag that is not numeric throws, and the catch below logs it.
								int selectedTeamId=Integer.parseInt(tagId);
								TeamModel selectedTeamModel=null;
								// Ids of zero or below are never looked up, so no unjoin is sent
								// for them.
								if(selectedTeamId>0 && leagues!=null){
									for(int i=0;i<leagues.size();i++){
										if(leagues.get(i).getTeamId()==selectedTeamId){
											selectedTeamModel=leagues.get(i);
											break;
										}
									}
								}
								
								if (selectedTeamModel != null
										&& parentFragment != null) {
									parentFragment
											.unjoinTeam(selectedTeamModel);
								}
							} catch (Exception ex) {
								Logger.dump(ex);
							}
						}
					});
				} else {
					llUnjoin.setVisibility(View.GONE);
				}
			}

			if (teamRank != null) {
				// Position 0 gets the light rank colour, position 1 the darker one, and so on.
				if (position % 2 == 0) // rank column
					teamRank.setBackgroundColor(UIUtils.getColor(getContext(),
							R.color.team_list_row_rank_light_color));
				else
					teamRank.setBackgroundColor(UIUtils.getColor(getContext(),
							R.color.team_list_row_rank_color));
				// Appending "" passes a String, so setText never treats the number as a string
				// resource id.
				teamRank.setText(team.getRank() + "");
			}
			if (teamName != null) {
				teamName.setText(team.getTeamName());
				// Only a non-empty profile link makes the name tappable; the link travels on the
				// tag and is read when the name is tapped.
				if(team.getTeamManagerProfile() != null && !team.getTeamManagerProfile().equals("")){
					teamName.setTag(team.getTeamManagerProfile());
					teamName.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								if(v != null){
									String url = v.getTag().toString();
									if(url != null && parentFragment != null){
										UIUtils.setPlayerProfilePage(parentFragment.getActivity(), url);
									}
								}
							}catch(Exception ignore){
								Logger.dump(ignore);
							}
						}
					});
				} else {
					// Setting a null listener can still leave the view clickable, so clickability
					// is turned off afterwards; the order matters.
					teamName.setTag(null);
					teamName.setOnClickListener(null);
					teamName.setClickable(false);
				}
			}
			if (teamManager != null)
				teamManager.setText(team.getTeamManager());
			if (winPoints != null)
				winPoints.setText(team.getWin() + "");
			if (losePoints != null)
				losePoints.setText(team.getLoss() + "");
			if (bonusPoints != null)
				bonusPoints.setText(team.getBonus() + "");
			if (tiePoints != null)
				tiePoints.setText(team.getTie() + "");
			if (WPoints != null)
				WPoints.setText(team.getPoints() + "");
			if (fanPoints != null)
				fanPoints.setText(team.getTotalScore() + "");
			
			
			// Nothing here sets these columns back to VISIBLE. This is fine only because isTPB
			// never changes for this adapter, so recycled rows stay consistent.
			if(isTPB){
				if(getContext() != null && fanPoints != null){				
					fanPoints.getLayoutParams().width = UIUtils.dpToPx(getContext(),100);		
				}
				if (winPoints != null)
					winPoints.setVisibility(View.GONE);
				if (losePoints != null)
					losePoints.setVisibility(View.GONE);
				if (bonusPoints != null)
					bonusPoints.setVisibility(View.GONE);
				if (tiePoints != null)
					tiePoints.setVisibility(View.GONE);
				if (WPoints != null)
					WPoints.setVisibility(View.GONE);
			}
			
			
			LinearLayout right = (LinearLayout) convertView
					.findViewById(R.id.ll_right);
			if (right != null && getContext() != null) {
				// Points panel: even rows use the light points colour, odd rows the darker points
				// colour.
				if (position % 2 == 0)
					right.setBackgroundColor(UIUtils.getColor(
							getContext(),
							R.color.team_list_row_points_light_color));
				else
					right.setBackgroundColor(UIUtils.getColor(
							getContext(),
							R.color.team_list_row_points_color));
			}

			LinearLayout name = (LinearLayout) convertView
					.findViewById(R.id.ll_name);
			if (name != null && getContext() != null) {
				// Name panel: even rows use the light team-name colour, odd rows reuse the light
				// points colour.
				if (position % 2 == 0)
					name.setBackgroundColor(UIUtils.getColor(getContext(),
							R.color.team_list_row_team_name_light_color));
				else
					name.setBackgroundColor(UIUtils.getColor(getContext(),
							R.color.team_list_row_points_light_color));
			}

		}

		return convertView;
	}
}

/*
 * Shows one team's summary as a pager row: the user's image and name, the actual and projected
 * total scores, and the team name. newInstance stores the team model, onCreateView inflates the
 * row layout, and onActivityCreated calls setView, which copies the model's values into whichever
 * of those views the layout provides.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroro.app.TeamModel;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PagerTeamRowViewFragment extends Fragment {

	/**
	 * Set only by newInstance; while it is null, setView does nothing.
	 */
	private TeamModel	teamModel	= null;

	public static PagerTeamRowViewFragment newInstance(TeamModel teamModel) {
		PagerTeamRowViewFragment pagerTeamRowViewFragment = new PagerTeamRowViewFragment();
		pagerTeamRowViewFragment.teamModel = teamModel;
		return pagerTeamRowViewFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pager_team_row_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setView();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Can be called again to refresh the row, and returns early while there is no view, no
	 * activity or no model.
	 */
	public void setView() {
		if( getActivity() == null || getView() == null || teamModel == null ){
			return;
		}

		ImageView iv_user = (ImageView) getView().findViewById(R.id.iv_user);
		if(iv_user != null){
			ImageLoader lazyLoader = ImageLoader.getInstance();
			lazyLoader.displayImage(teamModel.getUserImage(), iv_user, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
		}
		
		TextView tv_user_name = (TextView) getView().findViewById(R.id.tv_user_name);
		if(tv_user_name != null){
			tv_user_name.setText(teamModel.getUserName());
		}
		
		TextView tv_team_actual_score = (TextView) getView().findViewById(R.id.tv_team_actual_score);
		if(tv_team_actual_score != null){
			// Concatenating with an empty string turns the total score into text.
			tv_team_actual_score.setText(""+teamModel.getTotalScore());
		}
		
		TextView tv_team_proj_score = (TextView) getView().findViewById(R.id.tv_team_proj_score);
		if(tv_team_proj_score != null){
			// The projected total is appended without rounding, so a value of 98.5 is shown as
			// "98.5 Pro".
			tv_team_proj_score.setText(teamModel.getTotalScoreProj()+" Pro");
		}
		
		TextView tv_team_name = (TextView) getView().findViewById(R.id.tv_team_name);
		if(tv_team_name != null){
			tv_team_name.setText(teamModel.getTeamName());
		}
	}
}

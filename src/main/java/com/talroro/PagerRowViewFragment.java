/*
 * Shows one match between two sides as a pager row: left and right manager images, current scores,
 * projected scores, manager names and team names. newInstance stores the match model in a field,
 * onCreateView inflates the row layout, and onActivityCreated then calls setView. setView copies
 * each value from the model into the matching view in the inflated layout, with team 1 on the left
 * and team 2 on the right.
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

import com.talroro.app.FanMatchModel;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PagerRowViewFragment extends Fragment {

	/**
	 * Held only in memory and set through newInstance; while it is null, setView leaves the layout
	 * unfilled.
	 */
	private FanMatchModel	matchModel	= null;

	/**
	 * Assigns the model straight to the field rather than passing it through fragment arguments,
	 * then returns the new fragment.
	 */
	public static PagerRowViewFragment newInstance(FanMatchModel matchModel) {
		PagerRowViewFragment fanMatchesFragment = new PagerRowViewFragment();
		fanMatchesFragment.matchModel = matchModel;
		return fanMatchesFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pager_row_view, container, false);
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
	 * Public, so callers can run it again to refresh the row after the model changes; it fills
	 * only the views that the layout actually contains.
	 */
	public void setView() {
		// Before the view has been inflated, or once the fragment is detached, there is nothing to
		// fill, so the method returns without touching any view.
		if (getActivity() == null || getView() == null || matchModel == null) {
			return;
		}

		ImageView leftPlayerImage = (ImageView) getView().findViewById(R.id.iv_left_team_player);
		if(leftPlayerImage != null){
			// Uses the Universal Image Loader singleton, which must already be initialised; it
			// loads the image asynchronously and applies the shared display options and listener
			// from UIUtils.
			ImageLoader lazyLoader = ImageLoader.getInstance();
			lazyLoader.displayImage(matchModel.getTeam1ManagerImage(), leftPlayerImage, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
		}
		
		ImageView rightPlayerImage = (ImageView) getView().findViewById(R.id.iv_right_team_player);
		if(rightPlayerImage != null){
			ImageLoader lazyLoader = ImageLoader.getInstance();
			lazyLoader.displayImage(matchModel.getTeam2ManagerImage(), rightPlayerImage, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
		}
		
		TextView left_score = (TextView) getView().findViewById(R.id.tv_left_team_score);
		if(left_score != null){
			// Concatenating with an empty string turns whatever the score getter returns into its
			// text form.
			left_score.setText("" + matchModel.getTeam1Score());
		}
		
		TextView right_score = (TextView) getView().findViewById(R.id.tv_right_team_score);
		if(right_score != null){
			right_score.setText("" + matchModel.getTeam2Score());
		}

		TextView proj_left_score = (TextView) getView().findViewById(R.id.tv_left_team_proj_score);
		if(proj_left_score != null){
			// Rounds the projected score to one decimal in the default locale and wraps it in
			// brackets, so 12.34 is shown as "(12.3)"; the getter must return a floating-point
			// type or the format call throws.
			proj_left_score.setText("(" + String.format("%.1f", matchModel.getTeam1ProjScore()) + ")");
		}
		
		TextView proj_right_score = (TextView) getView().findViewById(R.id.tv_right_team_proj_score);
		if(proj_right_score != null){
			proj_right_score.setText("(" + String.format("%.1f", matchModel.getTeam2ProjScore()) + ")");
		}

		TextView proj_left_manager_name = (TextView) getView().findViewById(R.id.tv_left_manager_name);
		if(proj_left_manager_name != null){
			proj_left_manager_name.setText(matchModel.getTeam1Manager());
		}
		
		TextView proj_right_manager_name = (TextView) getView().findViewById(R.id.tv_right_manager_name);
		if(proj_right_manager_name != null){
			proj_right_manager_name.setText(matchModel.getTeam2Manager());
		}

		TextView proj_left_team_name = (TextView) getView().findViewById(R.id.tv_left_team_name);
		if(proj_left_team_name != null){
			proj_left_team_name.setText(matchModel.getTeam1Name());
		}
		
		TextView proj_right_team_name = (TextView) getView().findViewById(R.id.tv_right_team_name);
		if(proj_right_team_name != null){
			proj_right_team_name.setText(matchModel.getTeam2Name());
		}
	}

}

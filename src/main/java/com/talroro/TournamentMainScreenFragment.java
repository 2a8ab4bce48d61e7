/*
 * Shows the tournament menu screen, where three buttons each pass the activity and a number (1, 2
 * or 3) to TournamentActivity.setTournamentActivity. The header gets the tournament title, a
 * visible back icon and a hidden menu icon.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TournamentMainScreenFragment extends Fragment {

	public static TournamentMainScreenFragment newInstance() {
		return new TournamentMainScreenFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tournament_main_screen_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setView runs from onActivityCreated, so the buttons are bound again each time the view
		// is recreated.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		setView();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Any exception while restyling the header, such as one from a missing action bar, is
		// ignored.
		try {
			if(getActivity() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if(customView != null){
					TextView title = (TextView) customView.findViewById(R.id.tv_header_title);
					if(title != null) {
						title.setText(getActivity().getResources().getString(R.string.tournament_header_title));
					}
					ImageView backIcon = (ImageView) customView.findViewById(R.id.iv_header_back);
					if(backIcon != null) {
						backIcon.setVisibility(View.VISIBLE);
					}
					ImageView menuIcon = (ImageView) customView.findViewById(R.id.iv_header_menu);
					if(menuIcon != null) {
						menuIcon.setVisibility(View.GONE);
					}
				}
			}
		} catch(Exception e){}
	}

	/**
	 * Each button is bound only if the layout contains it; the draft, salary cap and prediction
	 * buttons pass 1, 2 and 3 in that order.
	 */
	public void setView() {
		// Draft fantasy tournament button click listener

		if(getView() != null) {
			Button btnDraftFantasy = (Button)getView().findViewById(R.id.btn_draft_fantasy);
			if(btnDraftFantasy != null) {
				btnDraftFantasy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A click can arrive after the fragment is detached, so nothing is opened
						// without an activity.
						if(getActivity() != null) {
							TournamentActivity.setTournamentActivity(getActivity(), 1);
						}
					}
				});
			}

			// Salary cap tournament button click listener
			Button btnSalCapFantasy = (Button) getView().findViewById(R.id.btn_salary_cap_fantasy);
			if(btnSalCapFantasy != null) {
				btnSalCapFantasy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(getActivity() != null) {
							TournamentActivity.setTournamentActivity(getActivity(), 2);
						}
					}
				});
			}

			// Prediction tournament button click listener
			Button btnPredFantasy = (Button) getView().findViewById(R.id.btn_prediction_fantasy);
			if(btnPredFantasy != null) {
				btnPredFantasy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(getActivity() != null) {
							TournamentActivity.setTournamentActivity(getActivity(), 3);
						}
					}
				});
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

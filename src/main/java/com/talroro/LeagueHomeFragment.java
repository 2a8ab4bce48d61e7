/*
 * Shows the details of one league in league_home_view. newInstance keeps the LeagueModel in a
 * field, and once the view exists onActivityCreated calls setView, which copies the model's
 * getters into TextViews. setView hides the online draft row for league model id 2. When a prize
 * list is present, it also makes the prize amount open a PrizePopupDialogFragment.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talroro.app.LeagueModel;

/**
 * @description this class show league home view. Like leagues detail. 
 */
public class LeagueHomeFragment extends Fragment {

	/**
	 * Held only in this field, not in the fragment arguments, so an instance created without
	 * newInstance has null here and setView leaves the layout unfilled.
	 */
	private LeagueModel leagueModel = null;

	public static LeagueHomeFragment newInstance(LeagueModel leagueModel) {

		LeagueHomeFragment f = new LeagueHomeFragment();
		f.leagueModel = leagueModel;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.league_home_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// setView runs here rather than in onCreateView because it reads views through getView(),
		// which is only non-null once onCreateView has returned.
		setView();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setView() {

		// Both checks are needed: without a view there is nothing to fill, and without a model
		// there is nothing to show.
		if (getView() != null && leagueModel != null) {

			// For league model id 2 both the online draft row and its divider line are hidden, so
			// no empty section is left behind.
			if (leagueModel.getLeagueModelId() == 2) {
				getView().findViewById(R.id.ll_online_draft).setVisibility(
						View.GONE);
				getView().findViewById(R.id.line_online_draft).setVisibility(
						View.GONE);
			}

			TextView tvFantasy = (TextView) getView().findViewById(
					R.id.tv_fantasy);
			TextView tvLeagueManager = (TextView) getView().findViewById(
					R.id.tv_league_manager);
			TextView tvToken = (TextView) getView().findViewById(R.id.tv_token);
			TextView tvOnlineDraft = (TextView) getView().findViewById(
					R.id.tv_online_draft);
			TextView tvLeagueType = (TextView) getView().findViewById(
					R.id.tv_league_type);
			TextView tvTeams = (TextView) getView().findViewById(R.id.tv_teams);
			TextView tvLeagueName = (TextView) getView().findViewById(
					R.id.tv_league_name);
			TextView tvFantasyType = (TextView) getView().findViewById(
					R.id.tv_fantasy_type);
			TextView tvPlayAmount = (TextView) getView().findViewById(
					R.id.tv_league_play_amount);
			TextView tvWinnerAmount = (TextView) getView().findViewById(
					R.id.tv_winner_amount);

			// Each field is set only if the layout contains its view, so a layout variant may
			// leave any of them out.
			if (tvFantasy != null) {
				tvFantasy.setText(leagueModel.getLeagueModel());
			}

			if (tvLeagueManager != null) {
				tvLeagueManager.setText(leagueModel.getLeagueManager());
			}

			if (tvToken != null) {
				tvToken.setText(leagueModel.getTokenID());
			}

			if (tvOnlineDraft != null) {
				tvOnlineDraft.setText(leagueModel.getDraftDateDisplay());
			}

			if (tvLeagueType != null) {
				tvLeagueType.setText(leagueModel.getLeagueCategory());
			}

			if (tvTeams != null) {
				tvTeams.setText(leagueModel.getTeams());
			}

			if (tvLeagueName != null) {
				tvLeagueName.setText(leagueModel.getLeagueName());
			}

			if (tvFantasyType != null) {
				tvFantasyType.setText(leagueModel.getLeagueType());
			}

			if (tvPlayAmount != null) {
				tvPlayAmount.setText(leagueModel.getPlayAmount());
			}

			// The amount is shown only when a total prize exists, and it becomes tappable only
			// when there is at least one prize entry to list.
			if (tvWinnerAmount != null && leagueModel.getTotalPrize() != null) {
				tvWinnerAmount.setText(leagueModel.getTotalPrize());

				if (leagueModel.getLstPrize() != null
						&& leagueModel.getLstPrize().size() > 0) {

					tvWinnerAmount.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Checked again at tap time because the fragment may have been
							// detached since the listener was set.
							if (getActivity() != null && leagueModel != null) {

								PrizePopupDialogFragment fragmentPopup = PrizePopupDialogFragment
										.newInstance(leagueModel
												.getTotalPrize(), leagueModel
												.getLstPrize(), 1);
								FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
								// The style must be set before show(), which commits the
								// transaction and builds the dialog.
								fragmentPopup.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
								fragmentPopup.show(ft, "PrizePopupDialogFragment");
							}
						}
					});
				}
			}
		}
	}
}

/*
 * Binds a list of LeagueModel rows into league_row_view rows and turns taps on a row into an
 * Intent that opens LeagueActivity for that league. getView stores the row position as the tag of
 * each clickable view; the click listeners read it back and call performAction with one of
 * OPEN_LEAGUE, OPEN_TEAM or OPEN_MATCHUP. performAction looks the league up in the same list and
 * copies its fields into Intent extras. The isPredictionLeague flag, fixed at construction, swaps
 * the team and matchup labels and blanks the score.
 */
package com.talroro;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroro.app.LeagueModel;
import com.talroro.uiutils.Logger;

import java.util.ArrayList;

/**
 * @description this is a custom class to show league list.
 */
public class LeagueFragmentAdapter extends ArrayAdapter<LeagueModel> {

	/**
	 * Rows come only from this list, not from ArrayAdapter's own storage, which is why getCount
	 * and getItem are overridden.
	 */
	ArrayList<LeagueModel> leagues;
	private LayoutInflater mInflater;
	public FragmentActivity myActivity;

	/**
	 * These codes are passed to LeagueActivity as the "selectedPosition" extra to say which part
	 * of the row was tapped.
	 */
	public static final int OPEN_LEAGUE = 1;
	public static final int OPEN_TEAM = 2;
	public static final int OPEN_MATCHUP = 3;

	private String tournamentId;
	public boolean isPredictionLeague;

	public LeagueFragmentAdapter(FragmentActivity context,
			ArrayList<LeagueModel> leagues, String tournamentId,
			boolean isPredictionLeague) {

		// No list is handed to ArrayAdapter here, so its internal data stays empty and every count
		// or item lookup must go through leagues.
		super(context, R.layout.league_row_view);

		this.leagues = leagues;
		this.tournamentId = tournamentId;
		this.mInflater = LayoutInflater.from(context);
		this.myActivity = context;
		this.isPredictionLeague = isPredictionLeague;
	}

	public int getCount() {
		// A null list is treated as zero rows.
		return (leagues != null) ? leagues.size() : 0;
	}

	public LeagueModel getItem(int position) {
		// An index at or past the end yields null, and getView then returns the row without
		// binding it.
		return (leagues != null && position < leagues.size()) ? leagues
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row keeps its old tags and listeners; the tags are overwritten below, so a
		// tap always maps to the position bound last.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.league_row_view, parent,
					false);
		}

		final LeagueModel tournament = getItem(position);

		if (tournament != null) {

			TextView txt_name = (TextView) convertView
					.findViewById(R.id.tv_tournamentName);
			if (txt_name != null) {
				txt_name.setText(tournament.getLeagueName());
				txt_name.setTag(position);
				txt_name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Any failure, such as a missing or non-Integer tag, is logged through
							// Logger.dump instead of being thrown from the click.
							int pos = (Integer) (v.getTag());
							if (pos >= 0) {
								performAction(pos, OPEN_LEAGUE,
										isPredictionLeague);
							}
						} catch (Exception e) {
							Logger.dump(e);
						}
					}
				});
			}

			TextView txt_team_name = (TextView) convertView
					.findViewById(R.id.tv_teamName);
			if (txt_team_name != null) {
				if (isPredictionLeague) {
					txt_team_name.setText("Pick & Result");
				} else {
					txt_team_name.setText(tournament.getTeamName());
				}

				txt_team_name.setTag(position);
				txt_team_name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							int pos = (Integer) v.getTag();
							if (pos >= 0) {
								performAction(pos, OPEN_TEAM,
										isPredictionLeague);
							}
						} catch (Exception e) {
							Logger.dump(e);
						}

					}
				});
			}

			TextView matchup = (TextView) convertView
					.findViewById(R.id.tv_matchup);
			if (isPredictionLeague) {
				matchup.setText("Leadership Board");
			} else if (matchup != null) {
				// League type 1 gets "Score History" and shows its score; any other type gets
				// "Matchup" and an empty score.
				if (tournament.getLeagueTypeId() == 1) {
					matchup.setText("Score History");
				} else {
					matchup.setText("Matchup");
				}
			}

			TextView txt_team_score = (TextView) convertView
					.findViewById(R.id.tv_teamScore);
			if (txt_team_score != null) {
				// The text is cleared in the other cases so a recycled row does not keep a
				// previous score; a total of 42 is shown as "42".
				if (!isPredictionLeague && tournament.getLeagueTypeId() == 1) {
					txt_team_score.setText("" + tournament.getTotalScore());
				} else {
					txt_team_score.setText("");
				}
			}

			LinearLayout ll_matchup = (LinearLayout) convertView
					.findViewById(R.id.ll_matchup);
			ll_matchup.setTag(position);
			if (ll_matchup != null) {

				ll_matchup.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							int pos = (Integer) v.getTag();
							if (pos >= 0) {
								performAction(pos, OPEN_MATCHUP,
										isPredictionLeague);
							}
						} catch (Exception e) {
							Logger.dump(e);
						}
					}
				});
			}
		}

		return convertView;
	}

	public void performAction(int position, int selectedPosition,
			boolean isPredictionLeagues) {

		// The index is checked against the list again at tap time, because the list can differ
		// from when the row was bound.
		if (this.getContext() != null && leagues != null
				&& position < leagues.size()) {

			LeagueModel league = leagues.get(position);

			if (league != null) {

				Intent i = new Intent(myActivity, LeagueActivity.class);
				// Numeric ids are sent as strings by concatenation, so a league id of 15 becomes
				// "15"; tournamentId comes from the constructor, not from the row.
				i.putExtra("leagueId", "" + league.getLeagueId());
				i.putExtra("tournamentId", tournamentId);
				i.putExtra("tournamentName", league.getTournamentName());

				i.putExtra("leagueModelId", "" + league.getLeagueModelId());
				i.putExtra("leagueTypeId", "" + league.getLeagueTypeId());
				i.putExtra("teamId", "" + league.getTeamId());
				i.putExtra("selectedPosition", selectedPosition);
				i.putExtra("isUL", league.isUL());
				i.putExtra("draftType", league.getDraftType());
				i.putExtra("draftStatus", league.getDraftStatus());
				i.putExtra("leagueRulesUrl", league.getLeagueRuleURL());

				myActivity.startActivity(i);
			}
		}
	}
}

/*
 * Shows a league's standings as a list beneath a header row whose columns depend on the league
 * kind. newInstance supplies the team list, the parent fragment and two flags, and
 * onActivityCreated calls setView. setView binds a list adapter built from those values and then
 * relabels the header cells. For TPB leagues the win, loss, tie, bonus and W columns are hidden
 * and the fantasy columns are widened to 100 dp; other leagues label those columns W, L, T and B.
 * The header note appears only when the league allows unjoining.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talroro.app.TeamModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class CurrentStandingFragment extends Fragment {
    /**
     * Team rows to display. newInstance stores the caller's list reference, and setView does
     * nothing while the list is null.
     */
    private ArrayList<TeamModel> teamModels = null;


    private CurrentStandingFragmentAdapter adapter;
    /**
     * isTPBLeague switches the header between a fantasy-points-only layout and one with W/L/T/B
     * columns; isLeagueAllowUnjoin controls only the header note.
     */
    private boolean isTPBLeague, isLeagueAllowUnjoin;
    /**
     * Passed through to the list adapter together with the team list.
     */
    LeagueHomePagerFragment parentFragment;


    /**
     * All values are assigned directly on the new instance rather than placed in an arguments
     * bundle.
     */
    public static CurrentStandingFragment newInstance(LeagueHomePagerFragment parentFragment, ArrayList<TeamModel> leagueModel, boolean isTPBLeague, boolean isLeagueAllowUnjoin) {
        CurrentStandingFragment currentStandingFragment = new CurrentStandingFragment();
        currentStandingFragment.teamModels = leagueModel;
        currentStandingFragment.isTPBLeague = isTPBLeague;
        currentStandingFragment.isLeagueAllowUnjoin = isLeagueAllowUnjoin;
        currentStandingFragment.parentFragment = parentFragment;
        return currentStandingFragment;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.current_standing_view, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setView();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void setView() {
        // All three are needed: the team list feeds the adapter, the view serves the lookups, and
        // the activity supplies resources and colors.
        if (teamModels != null && getView() != null && getActivity() != null) {
            LinearLayout llHeaderNote = (LinearLayout) getView().findViewById(R.id.ll_header_note);
            if (llHeaderNote != null) {
                if (isLeagueAllowUnjoin) {
                    llHeaderNote.setVisibility(View.VISIBLE);
                } else {
                    llHeaderNote.setVisibility(View.GONE);
                }
            }
            ListView listView = (ListView) getView().findViewById(R.id.lv_cur_standing);
            if (listView != null) {
                // A new adapter is built on each call from the current team list and the TPB flag.
                adapter = new CurrentStandingFragmentAdapter(getActivity(), parentFragment, teamModels, isTPBLeague);
                listView.setAdapter(adapter);
            }
            TextView teamRank = (TextView) getView().findViewById(R.id.tv_rank);
            TextView teamManager = (TextView) getView().findViewById(R.id.tv_team_manager);
            TextView teamName = (TextView) getView().findViewById(R.id.tv_team_name);
            TextView winPoints = (TextView) getView().findViewById(R.id.tv_win_points);
            TextView losePoints = (TextView) getView().findViewById(R.id.tv_lose_points);
            TextView tiePoints = (TextView) getView().findViewById(R.id.tv_tie_points);
            TextView bonusPoints = (TextView) getView().findViewById(R.id.tv_bonus_points);
            TextView WPoints = (TextView) getView().findViewById(R.id.tv_W_points);
            TextView fanPoints = (TextView) getView().findViewById(R.id.tv_fan_points);
            TextView headerFantasy = (TextView) getView().findViewById(R.id.tv_header_points);
            LinearLayout llUnJoin = (LinearLayout) getView().findViewById(R.id.ll_unjoin);
            if (llUnJoin != null) {
                // The header's unjoin section is hidden whatever the flags are.
                llUnJoin.setVisibility(View.GONE);
            }
            if (teamRank != null) {
                teamRank.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
                teamRank.setText(getActivity().getResources().getString(R.string.rank));
                teamRank.setTextColor(UIUtils.getColor(getActivity(), R.color.black));
            }
            if (teamName != null) {
                // The header's team-name cell is hidden, and the team-manager cell below carries
                // the team-name label instead.
                teamName.setVisibility(View.GONE);
            }
            if (headerFantasy != null) {
                headerFantasy.setVisibility(View.VISIBLE);
                if (isTPBLeague) {
                    // The width is changed in place on the existing layout params, using 100 dp
                    // converted to pixels for the screen density.
                    headerFantasy.getLayoutParams().width = UIUtils.dpToPx(getActivity(), 100);
                }
            }
            if (teamManager != null) {
                teamManager.setText(getActivity().getResources().getString(R.string.team_name));
                teamManager.setGravity(Gravity.CENTER_VERTICAL);
                teamManager.setTextColor(UIUtils.getColor(getActivity(), R.color.black));
            }
            if (WPoints != null) {
                if (isTPBLeague) {
                    WPoints.setVisibility(View.GONE);
                } else {
                    WPoints.setText(getActivity().getResources().getString(R.string.w_point));
                }
            }
            if (fanPoints != null) {
                if (isTPBLeague) {
                    // The fantasy-points column gets the same 100 dp width as the header column
                    // above, so both line up in TPB leagues.
                    fanPoints.getLayoutParams().width = UIUtils.dpToPx(getActivity(), 100);
                }
                fanPoints.setText(getActivity().getResources().getString(R.string.fan_point));
            }
            if (winPoints != null) {
                if (isTPBLeague) {
                    winPoints.setVisibility(View.GONE);
                } else {
                    winPoints.setText("W");
                }
            }
            if (losePoints != null) {
                if (isTPBLeague) {
                    losePoints.setVisibility(View.GONE);
                } else {
                    losePoints.setText("L");
                }
            }
            if (tiePoints != null) {
                if (isTPBLeague) {
                    tiePoints.setVisibility(View.GONE);
                } else {
                    tiePoints.setText("T");
                }
            }
            if (bonusPoints != null) {
                if (isTPBLeague) {
                    bonusPoints.setVisibility(View.GONE);
                } else {
                    bonusPoints.setText("B");
                }
            }

            if (isTPBLeague) {
                // The separator beside the W column is hidden together with that column.
                getView().findViewById(R.id.view_line_W_points).setVisibility(View.GONE);
            }

            // The right block and the name block get different header background colors.
            LinearLayout right = (LinearLayout) getView().findViewById(R.id.ll_right);
            if (right != null) {
                right.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_header_dark_color));
            }

            LinearLayout name = (LinearLayout) getView().findViewById(R.id.ll_name);
            if (name != null) {
                name.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
            }


        }

    }


}

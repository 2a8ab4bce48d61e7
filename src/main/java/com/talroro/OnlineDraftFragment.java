/*
 * Shows the online draft screen, whose single button leads to the team when the draft status is
 * Completed and to the pre-draft screen otherwise. The status reaches the fragment only through
 * the fields newInstance sets, and setRetainInstance keeps that instance across configuration
 * changes. Navigation goes through LeagueActivity.goToDynamicAction, and the header title is set
 * each time the options menu is prepared.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class OnlineDraftFragment extends Fragment {

    private String draftType = null, draftStatus = null;

    public static OnlineDraftFragment newInstance(String draftType, String draftStatus) {
        OnlineDraftFragment draftFragment = new OnlineDraftFragment();
        draftFragment.draftType = draftType;
        draftFragment.draftStatus = draftStatus;
        return draftFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.online_draft_view, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The retained instance keeps draftStatus, which is held only in a field, across
        // configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        setView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Failures while setting the title, such as a missing action bar, are ignored.
        try {
            if (getActivity() != null) {
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
                    TextView tvTitle = (TextView) customView.findViewById(R.id.tv_header_title);
                    if (tvTitle != null) {
                        tvTitle.setText(getActivity().getResources().getString(R.string.draft_title));
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    public void setView() {
        if (getView() != null) {
            // The comparison is exact and case-sensitive; a null status or any other value takes
            // the pre-draft branch.
            if (draftStatus != null && draftStatus.equals("Completed")) {
                TextView tv_online_draft_note = (TextView) getView().findViewById(R.id.tv_online_draft_note);
                if (tv_online_draft_note != null)
                    tv_online_draft_note.setText(getActivity().getResources().getString(R.string.online_draft_my_team_note));
                Button btn_pre_draft = (Button) getView().findViewById(R.id.btn_pre_draft);
                if (btn_pre_draft != null) {
                    // Only this branch changes the note and button text; the pre-draft branch
                    // keeps the layout's own text.
                    btn_pre_draft.setText("Go to Team");
                    btn_pre_draft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The type check makes the tap do nothing when the fragment is hosted
                            // by any other activity.
                            if (getActivity() != null && getActivity() instanceof LeagueActivity) {
                                LeagueActivity leagueActivity = ((LeagueActivity) getActivity());
                                leagueActivity.goToDynamicAction("Team");
                            }
                        }
                    });
                }
            } else {
                Button btn_pre_draft = (Button) getView().findViewById(R.id.btn_pre_draft);
                if (btn_pre_draft != null) {
                    btn_pre_draft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null && getActivity() instanceof LeagueActivity) {
                                LeagueActivity leagueActivity = ((LeagueActivity) getActivity());
                                leagueActivity.goToDynamicAction("Pre Draft");
                            }
                        }
                    });
                }
            }
        }
    }


}

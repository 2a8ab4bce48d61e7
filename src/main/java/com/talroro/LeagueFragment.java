/*
 * Loads the signed-in user's fantasy leagues in a background task and draws them as a list of
 * tournaments that can be expanded and collapsed. Each tournament can have prediction, draft and
 * salary-cap sections. onActivityCreated and onResume start DoGetFantasyLeagues, and its
 * onPostExecute calls setView and then setEmptyViewIfNeeded. setView builds one row per tournament
 * and calls setLeagues for each section. Clickable views carry tags of the form
 * "type_index_parentIndex", which performAction decodes to open LeagueActivity. The shared state
 * is resultModel, previousSelectedPos and the OPENED/CLOSED tags on each row's iv_action image,
 * which together record which rows are open.
 */
package com.talroro;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.LeagueModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class LeagueFragment extends Fragment {

    /**
     * The most recent fetch task, kept so that onStop and onResume can check its status and cancel
     * it. It stays null until the first fetch starts, and each refetch replaces it with a new
     * task.
     */
    private AsyncTask<Void, Void, Void> mDoGetFantasyLeagesInfo;
    /**
     * The response from the last fetch. doInBackground writes it. setView, setEmptyViewIfNeeded,
     * performAction and the join and expand click listeners all read it, looking up tournaments
     * and leagues by list index. Because the instance is retained, the value survives activity
     * recreation, so onActivityCreated can redraw from it without fetching again.
     */
    LeagueModel.MyFantasyResponseModel resultModel;
    /**
     * Index of the tournament row that is open in single-open (accordion) mode, or -1 when no row
     * is open. setView resets it to -1 before rebuilding and then sets it to the row whose
     * tournament id matches the response's tournament id.
     */
    private int previousSelectedPos = -1;
    /**
     * Values stored as the tag of each row's iv_action image to record whether the row is open or
     * closed. toggleVisibilityView compares the parsed tag with these two values, so they must
     * stay different.
     */
    private int OPENED_TAG_ID = 1;
    private int CLOSED_TAG_ID = 2;

    /**
     * Factory that takes no arguments; the fragment reads no arguments bundle.
     */
    public static LeagueFragment newInstance() {
        LeagueFragment fragment = new LeagueFragment();
        return fragment;
    }

    public LeagueFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.league_view, container,
                false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps resultModel alive across activity recreation.
        // setHasOptionsMenu makes the framework call onPrepareOptionsMenu, which sets up the
        // header.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // With no response yet, start a fetch; its onPostExecute draws the screen. resultModel is
        // also still null when an earlier fetch never produced a result, so that case fetches
        // again too.
        if (resultModel == null) {
            mDoGetFantasyLeagesInfo = new DoGetFantasyLeagues().execute();
        } else {
            // A retained response is redrawn straight into the new view. setEmptyViewIfNeeded must
            // run after setView, because it decides whether the list or the empty view is visible.
            setView();
            setEmptyViewIfNeeded();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Sets up the activity's custom action bar view: the title text, the back icon hidden and
        // the menu icon shown. Any exception, such as getActionBar returning null, is caught and
        // logged, so the menu preparation itself goes on.
        try {
            if (getActivity() != null) {
                try {

                    View customView = getActivity().getActionBar().getCustomView();
                    if (customView != null) {
                        TextView title = (TextView) customView.findViewById(R.id.tv_header_title);
                        if (title != null)
                            title.setText("My Fantasy");

                        // findViewById is not null-checked for these two icons; a missing icon
                        // throws into the inner catch, which logs it and skips the rest.
                        customView.findViewById(R.id.iv_header_back).setVisibility(View.GONE);
                        customView.findViewById(R.id.iv_header_menu).setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    Logger.dump(ex);
                }
            }
        } catch (Exception ex) {
            Logger.dump(ex);
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // A running fetch is cancelled when the fragment stops. After cancel, AsyncTask calls
        // onCancelled instead of onPostExecute, so the task's progress dialog is hidden here
        // explicitly. onResume later notices the cancelled task and starts a new one.
        if (mDoGetFantasyLeagesInfo != null) {
            if (mDoGetFantasyLeagesInfo.getStatus() == AsyncTask.Status.RUNNING) {
                mDoGetFantasyLeagesInfo.cancel(true);
                UIUtils.hideProgressDialogBox(mDoGetFantasyLeagesInfo);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // A positive id means a dynamic link is waiting to be handled. It is reset to 0 before
            // dispatch so that the link is acted on only once, even if onResume runs again.
            int linkId = UIUtils.getDynamicLinkIdToRefresh(getActivity());
            if (linkId > 0) {
                UIUtils.setDynamicLinkIdToRefresh(getActivity(), 0);
                // Each known id opens the matching HomeActivity screen through selectItem, and
                // only when the host is a HomeActivity. Any other positive id is cleared and
                // ignored.
                switch (linkId) {
                    case ApiConstants.JOIN_CREATE_LEAGUE_LINK_ID:
                        //Join / Create League
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).selectItem(HomeActivity.JOIN_OR_CREATE_LEAGUE);
                        }
                        break;
                    case ApiConstants.HOW_TO_PLAY_LINK_ID:
                        //How to play
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).selectItem(HomeActivity.HOW_TO_PLAY);
                        }
                        break;
                    case ApiConstants.OFFERS_LINK_ID:
                        //Offers
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).selectItem(HomeActivity.OFFERS);
                        }
                        break;
                }
            }
            // A refetch happens when the stored refresh flag is set or when a fetch was cancelled
            // before any response arrived. For example, if the user leaves during loading, onStop
            // cancels the task with resultModel still null, isCancelled() returns true, and
            // returning here starts a fresh fetch.
            boolean isRefreshRequired = UIUtils.getRefreshFantasyLeagues(getActivity());
            if (isRefreshRequired || (resultModel == null && mDoGetFantasyLeagesInfo != null && mDoGetFantasyLeagesInfo.isCancelled())) {
                // A fetch still running is cancelled and its dialog hidden before a new one
                // starts, so two tasks never write resultModel at the same time.
                if (mDoGetFantasyLeagesInfo != null) {
                    if (mDoGetFantasyLeagesInfo.getStatus() == AsyncTask.Status.RUNNING) {
                        mDoGetFantasyLeagesInfo.cancel(true);
                        UIUtils.hideProgressDialogBox(mDoGetFantasyLeagesInfo);
                    }
                }
                // A new DoGetFantasyLeagues object is created because an AsyncTask instance can be
                // executed only once.
                mDoGetFantasyLeagesInfo = new DoGetFantasyLeagues().execute();
            }
        }
    }

    /**
     * Fetch task, written as an inner class so that it can reach getActivity() and write the
     * fragment's resultModel. It runs three steps in order: show a dialog, fetch in the
     * background, then render and report on the main thread.
     */
    public class DoGetFantasyLeagues extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is registered against this task object. Every hide call in this
            // class passes the same task, whether it runs in onPostExecute, onStop or onResume.
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while),
                    this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread. If the activity is detached or no user model is stored,
            // resultModel keeps whatever value it had before, which onPostExecute then treats as
            // the result.
            if (getActivity() != null) {
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    // The numeric user id is turned into a String by concatenating it with an
                    // empty string before it is passed to getMyFantasyInfo.
                    String userId = model.getUserID() + "";
                    resultModel = new LeagueModel().getMyFantasyInfo(getActivity(), userId);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is hidden before the activity check, so it is dismissed even when the
            // fragment has already been detached.
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                if (resultModel != null) {

                    // Error code 0 means success. The refresh flag is cleared so that onResume
                    // does not refetch, and then the list is drawn.
                    if (resultModel.getResponseBody().getErrorCode() == 0) {
                        UIUtils.setRefreshFantasyLeagues(getActivity(), false);
                        setView();
                    } else if (resultModel.getResponseBody().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
                        Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                    // Runs for success and for both error paths, so the choice between the list
                    // and the empty view always follows the latest response.
                    setEmptyViewIfNeeded();
                } else {
                    // A null result produces only the toast. Nothing is redrawn, and the previous
                    // screen content stays.
                    Toast.makeText(getActivity(), "fail to connect",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Rebuilds the tournament list in ll_main from resultModel. It does nothing unless the view,
     * the activity, the response body, the league model and its tournament list are all present.
     * It sets the total in-play amount and then adds one inflated row per non-null tournament.
     */
    public void setView() {
        if (getView() != null && getActivity() != null) {
            if (resultModel != null) {
                if (resultModel.getResponseBody() != null) {
                    if (resultModel.getResponseBody().getLeagueModel() != null) {

                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        LinearLayout llMain = (LinearLayout) getView().findViewById(R.id.ll_main);
                        if (resultModel.getResponseBody().getLeagueModel().getLstTournament() != null && llMain != null) {
                            // Old rows are removed so that repeated calls do not duplicate them.
                            // previousSelectedPos is reset because the row it pointed to no longer
                            // exists.
                            llMain.removeAllViews();
                            previousSelectedPos = -1;
                            TextView tvTotalAmtPlay = (TextView) getView().findViewById(R.id.tv_total_amount_play);
                            if (tvTotalAmtPlay != null) {
                                tvTotalAmtPlay.setText(resultModel.getResponseBody().getLeagueModel().getInPlayAmount());
                            }
                            // The loop index i identifies the tournament everywhere else. It goes
                            // into the row tag, the join button tags, the expand tag and the
                            // league tags built by setLeagues, and it is used to look the
                            // tournament up again in resultModel at click time.
                            for (int i = 0; i < resultModel.getResponseBody().getLeagueModel().getLstTournament().size(); i++) {

                                TournamentModel indexTour = resultModel.getResponseBody().getLeagueModel().getLstTournament().get(i);
                                if (indexTour != null) {
                                    // The row is inflated with no parent, so the layout parameters
                                    // on the row's root are not applied; addView later gives it
                                    // default ones.
                                    View indexTourView = inflater.inflate(R.layout.my_fantasy_row_view, null);
                                    if (indexTourView != null) {

                                        // The row is tagged "tour_i" so that toggleVisibilityView,
                                        // openView and closeView can find it again with
                                        // findViewWithTag.
                                        indexTourView.setTag("tour_" + i);

                                        TextView tvTourName = (TextView) indexTourView.findViewById(R.id.tv_tour_name);
                                        if (tvTourName != null) {
                                            tvTourName.setText(indexTour.getTournamentName());
                                        }

                                        // The prediction section is hidden when the tournament has
                                        // no prediction part. Otherwise it shows the league list
                                        // when there are leagues, or an error panel with the
                                        // shared join message and, if joining is allowed, a join
                                        // button.
                                        LinearLayout llPredLeagues = (LinearLayout) indexTourView.findViewById(R.id.ll_main_prediction_leagues);
                                        if (llPredLeagues != null) {
                                            if (indexTour.isPred()) {
                                                llPredLeagues.setVisibility(View.VISIBLE);
                                                if (indexTour.getLstPred() != null && indexTour.getLstPred().size() > 0) {
                                                    LinearLayout llContent = (LinearLayout) llPredLeagues.findViewById(R.id.ll_prediction_leagues);
                                                    if (llContent != null) {
                                                        llContent.setVisibility(View.VISIBLE);
                                                        // Type 3 marks prediction leagues in setLeagues and
                                                        // in the tags that performAction decodes.
                                                        setLeagues(inflater, llContent, indexTour.getLstPred(), 3, i);
                                                    }
                                                } else {
                                                    RelativeLayout rlError = (RelativeLayout) llPredLeagues.findViewById(R.id.rl_error_pred);
                                                    if (rlError != null) {
                                                        rlError.setVisibility(View.VISIBLE);
                                                        TextView tvError = (TextView) rlError.findViewById(R.id.tv_pred_error);
                                                        if (tvError != null) {
                                                            tvError.setText(resultModel.getResponseBody().getLeagueModel().getJoinMessage());
                                                        }
                                                        if (indexTour.isAllowJoinPred()) {
                                                            Button btnPredJoin = (Button) rlError.findViewById(R.id.btn_pred_join);
                                                            if (btnPredJoin != null) {
                                                                btnPredJoin.setVisibility(View.VISIBLE);
                                                                // The button stores only the tournament index. The
                                                                // listener reads the tournament again from
                                                                // resultModel when clicked, checking that the index
                                                                // is still within the list.
                                                                btnPredJoin.setTag(i);
                                                                btnPredJoin.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        try {
                                                                            int tagInt = Integer.parseInt(v.getTag().toString());
                                                                            if (tagInt >= 0 && tagInt < resultModel.getResponseBody().getLeagueModel().getLstTournament().size()) {
                                                                                TournamentModel indexTour = resultModel.getResponseBody().getLeagueModel().getLstTournament().get(tagInt);
                                                                                // Navigation happens only for a positive prediction
                                                                                // tournament id. The join fragment replaces
                                                                                // R.id.container and is added to the back stack, so
                                                                                // pressing back returns to this list.
                                                                                if (indexTour.getTournamentIdPred() > 0) {
                                                                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                                                    JoinPredictionLeagueFreePagerFragment joinPredictionLeagueFragment = JoinPredictionLeagueFreePagerFragment.newInstance("" + indexTour.getTournamentIdPred());
                                                                                    transaction.replace(R.id.container, joinPredictionLeagueFragment, "JoinPredictionLeagueFreePagerFragment");
                                                                                    transaction.addToBackStack(null);
                                                                                    transaction.commit();
                                                                                }
                                                                            }
                                                                        } catch (Exception ex) {
                                                                            Logger.dump(ex);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            Button btnPredJoin = (Button) rlError.findViewById(R.id.btn_pred_join);
                                                            if (btnPredJoin != null) {
                                                                btnPredJoin.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                llPredLeagues.setVisibility(View.GONE);
                                            }
                                        }
                                        // The draft section follows the same pattern as the
                                        // prediction section, using type 1 and the draft-specific
                                        // view ids and join flag.
                                        LinearLayout llDraftLeagues = (LinearLayout) indexTourView.findViewById(R.id.ll_main_draft_leagues);
                                        if (llDraftLeagues != null) {
                                            if (indexTour.isDraft()) {
                                                llDraftLeagues.setVisibility(View.VISIBLE);
                                                if (indexTour.getLstDraft() != null && indexTour.getLstDraft().size() > 0) {
                                                    LinearLayout llContent = (LinearLayout) llDraftLeagues.findViewById(R.id.ll_draft_leagues);
                                                    if (llContent != null) {
                                                        llContent.setVisibility(View.VISIBLE);
                                                        setLeagues(inflater, llContent, indexTour.getLstDraft(), 1, i);
                                                    }
                                                } else {
                                                    RelativeLayout rlError = (RelativeLayout) llDraftLeagues.findViewById(R.id.rl_error_draft);
                                                    if (rlError != null) {
                                                        rlError.setVisibility(View.VISIBLE);
                                                        TextView tvError = (TextView) rlError.findViewById(R.id.tv_draft_error);
                                                        if (tvError != null) {
                                                            tvError.setText(resultModel.getResponseBody().getLeagueModel().getJoinMessage());
                                                        }
                                                        if (indexTour.isAllowJoinDraft()) {
                                                            Button btnDraftJoin = (Button) rlError.findViewById(R.id.btn_draft_join);
                                                            if (btnDraftJoin != null) {
                                                                btnDraftJoin.setVisibility(View.VISIBLE);
                                                                btnDraftJoin.setTag(i);
                                                                btnDraftJoin.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        try {
                                                                            int tagInt = Integer.parseInt(v.getTag().toString());
                                                                            if (tagInt >= 0 && tagInt < resultModel.getResponseBody().getLeagueModel().getLstTournament().size()) {
                                                                                TournamentModel indexTour = resultModel.getResponseBody().getLeagueModel().getLstTournament().get(tagInt);
                                                                                if (indexTour.getTournamentIdDraft() > 0) {
                                                                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                                                    JoinPublicLeagueFreePagerFragment joinLeagueFragment = JoinPublicLeagueFreePagerFragment.newInstance(indexTour.isPaidDraft(), false, indexTour.getTournamentIdDraft() + "");
                                                                                    transaction.replace(R.id.container, joinLeagueFragment, "JoinPublicLeagueFreePagerFragment");
                                                                                    transaction.addToBackStack(null);
                                                                                    transaction.commit();
                                                                                }
                                                                            }
                                                                        } catch (Exception ex) {
                                                                            Logger.dump(ex);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            Button btnDraftJoin = (Button) rlError.findViewById(R.id.btn_draft_join);
                                                            if (btnDraftJoin != null) {
                                                                btnDraftJoin.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                llDraftLeagues.setVisibility(View.GONE);
                                            }
                                        }
                                        // The salary-cap section follows the same pattern as the
                                        // other two sections, using type 2 and the salary-cap ids.
                                        LinearLayout llSalCapLeagues = (LinearLayout) indexTourView.findViewById(R.id.ll_main_sal_cap_leagues);
                                        if (llSalCapLeagues != null) {
                                            if (indexTour.isSalCap()) {
                                                llSalCapLeagues.setVisibility(View.VISIBLE);
                                                if (indexTour.getLstSalCap() != null && indexTour.getLstSalCap().size() > 0) {
                                                    LinearLayout llContent = (LinearLayout) llSalCapLeagues.findViewById(R.id.ll_sal_cap_leagues);
                                                    if (llContent != null) {
                                                        llContent.setVisibility(View.VISIBLE);
                                                        setLeagues(inflater, llContent, indexTour.getLstSalCap(), 2, i);
                                                    }
                                                } else {
                                                    RelativeLayout rlError = (RelativeLayout) llSalCapLeagues.findViewById(R.id.rl_error_sal_cap);
                                                    if (rlError != null) {
                                                        rlError.setVisibility(View.VISIBLE);
                                                        TextView tvError = (TextView) rlError.findViewById(R.id.tv_sal_cap_error);
                                                        if (tvError != null) {
                                                            tvError.setText(resultModel.getResponseBody().getLeagueModel().getJoinMessage());
                                                        }
                                                        if (indexTour.isAllowJoinSalCap()) {
                                                            Button btnSalCapJoin = (Button) rlError.findViewById(R.id.btn_sal_cap_join);
                                                            if (btnSalCapJoin != null) {
                                                                btnSalCapJoin.setVisibility(View.VISIBLE);
                                                                btnSalCapJoin.setTag(i);
                                                                btnSalCapJoin.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        try {
                                                                            int tagInt = Integer.parseInt(v.getTag().toString());
                                                                            if (tagInt >= 0 && tagInt < resultModel.getResponseBody().getLeagueModel().getLstTournament().size()) {
                                                                                TournamentModel indexTour = resultModel.getResponseBody().getLeagueModel().getLstTournament().get(tagInt);
                                                                                if (indexTour.getTournamentIdSalCap() > 0) {
                                                                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                                                                    JoinPublicLeagueFreePagerFragment joinLeagueFragment = JoinPublicLeagueFreePagerFragment.newInstance(indexTour.isPaidSalCap(), true, indexTour.getTournamentIdSalCap() + "");
                                                                                    transaction.replace(R.id.container, joinLeagueFragment, "JoinPublicLeagueFreePagerFragment");
                                                                                    transaction.addToBackStack(null);
                                                                                    transaction.commit();
                                                                                }
                                                                            }
                                                                        } catch (Exception ex) {
                                                                            Logger.dump(ex);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        } else {
                                                            Button btnSalCapJoin = (Button) rlError.findViewById(R.id.btn_sal_cap_join);
                                                            if (btnSalCapJoin != null) {
                                                                btnSalCapJoin.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                llSalCapLeagues.setVisibility(View.GONE);
                                            }
                                        }
                                        RelativeLayout rlExpand = (RelativeLayout) indexTourView.findViewById(R.id.rl_action_main);
                                        if (rlExpand != null) {
                                            // The header is tagged "iv_i", and the listener strips
                                            // the prefix to recover the index. For example, "iv_4"
                                            // becomes 4.
                                            rlExpand.setTag("iv_" + i);
                                            rlExpand.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        String tagString = v.getTag().toString();
                                                        if (tagString != null) {
                                                            int tagInt = Integer.parseInt(tagString.replace("iv_", ""));
                                                            if (tagInt >= 0) {
                                                                // When the response names a tournament id greater
                                                                // than 0, the rows behave as an accordion with at
                                                                // most one open. For example, with row 2 open,
                                                                // tapping row 5 closes 2, opens 5 and stores 5;
                                                                // tapping 5 again closes it and stores -1. Without a
                                                                // positive id, each row toggles on its own.
                                                                if (resultModel.getResponseBody().getLeagueModel().getTournamentId() > 0) {
                                                                    if (tagInt != previousSelectedPos) {
                                                                        if (previousSelectedPos != -1) {
                                                                            closeView(previousSelectedPos);
                                                                        }
                                                                        openView(tagInt);
                                                                        previousSelectedPos = tagInt;
                                                                    } else {
                                                                        closeView(previousSelectedPos);
                                                                        previousSelectedPos = -1;
                                                                    }
                                                                } else {
                                                                    toggleVisibilityView(tagInt);
                                                                }
                                                            }
                                                        }

                                                    } catch (Exception ex) {
                                                        Logger.dump(ex);
                                                    }
                                                }
                                            });
                                        }
                                        // Sets each row's starting state. With a positive response
                                        // tournament id, only the matching row starts open and its
                                        // index is recorded; all others start closed. With no
                                        // positive id, every row starts open. The tags set here
                                        // are what toggleVisibilityView reads later.
                                        LinearLayout llContent = (LinearLayout) indexTourView.findViewById(R.id.ll_content);
                                        ImageView ivExpand = (ImageView) indexTourView.findViewById(R.id.iv_action);
                                        if (llContent != null && ivExpand != null) {
                                            if (resultModel.getResponseBody().getLeagueModel().getTournamentId() > 0) {
                                                if (indexTour.getTournamentId() == resultModel.getResponseBody().getLeagueModel().getTournamentId()) {
                                                    llContent.setVisibility(View.VISIBLE);
                                                    previousSelectedPos = i;
                                                    ivExpand.setImageResource(R.drawable.minus_green_icon);
                                                    ivExpand.setTag(OPENED_TAG_ID);
                                                } else {
                                                    llContent.setVisibility(View.GONE);
                                                    ivExpand.setImageResource(R.drawable.add_green_icon);
                                                    ivExpand.setTag(CLOSED_TAG_ID);
                                                }
                                            } else {
                                                llContent.setVisibility(View.VISIBLE);
                                                ivExpand.setImageResource(R.drawable.minus_green_icon);
                                                ivExpand.setTag(OPENED_TAG_ID);
                                            }
                                        }

                                        // Rows are added in list order, so their position on
                                        // screen matches the index in their tags.
                                        llMain.addView(indexTourView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Flips one tournament row between open and closed, based on the integer tag of its iv_action
     * image. If the row cannot be found, or the tag is neither OPENED_TAG_ID nor CLOSED_TAG_ID,
     * nothing changes.
     */
    public void toggleVisibilityView(int tagPos) {
        if (getView() != null) {
            View tourView = getView().findViewWithTag("tour_" + tagPos);
            if (tourView != null) {
                ImageView ivAction = (ImageView) tourView.findViewById(R.id.iv_action);
                LinearLayout llContent = (LinearLayout) tourView.findViewById(R.id.ll_content);
                if (ivAction != null && llContent != null) {
                    String tagString = ivAction.getTag().toString();
                    if (tagString != null) {
                        // The tag was stored as an Integer, so it is read back through toString
                        // and parseInt.
                        int tagCurAction = Integer.parseInt(tagString);
                        if (tagCurAction == OPENED_TAG_ID) {
                            //close view
                            ivAction.setImageResource(R.drawable.add_green_icon);
                            ivAction.setTag(CLOSED_TAG_ID);
                            llContent.setVisibility(View.GONE);
                        } else if (tagCurAction == CLOSED_TAG_ID) {
                            //open view
                            ivAction.setImageResource(R.drawable.minus_green_icon);
                            ivAction.setTag(OPENED_TAG_ID);
                            llContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forces a row closed whatever its current state, and updates the icon, the tag and the
     * content visibility together. For a position with no row, such as -1, findViewWithTag finds
     * nothing and the method does nothing.
     */
    public void closeView(int tagPos) {
        if (getView() != null) {
            View tourView = getView().findViewWithTag("tour_" + tagPos);
            if (tourView != null) {
                ImageView ivAction = (ImageView) tourView.findViewById(R.id.iv_action);
                if (ivAction != null) {
                    ivAction.setImageResource(R.drawable.add_green_icon);
                    ivAction.setTag(CLOSED_TAG_ID);
                }
                LinearLayout llContent = (LinearLayout) tourView.findViewById(R.id.ll_content);
                if (llContent != null) {
                    llContent.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The counterpart of closeView: it forces a row open and sets the minus icon, OPENED_TAG_ID
     * and visible content, so a later toggleVisibilityView reads a consistent tag.
     */
    public void openView(int tagPos) {
        if (getView() != null) {
            View tourView = getView().findViewWithTag("tour_" + tagPos);
            if (tourView != null) {
                ImageView ivAction = (ImageView) tourView.findViewById(R.id.iv_action);
                if (ivAction != null) {
                    ivAction.setImageResource(R.drawable.minus_green_icon);
                    ivAction.setTag(OPENED_TAG_ID);
                }
                LinearLayout llContent = (LinearLayout) tourView.findViewById(R.id.ll_content);
                if (llContent != null) {
                    llContent.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Fills one section container with a row per non-null league. Every clickable view in a row is
     * tagged "type_i_parentIndex", and its listener passes that tag and an action code to
     * performAction. The codes are 0 for name, 1 for my pick, 2 for leaders, 4 for matchup, 5 for
     * manage team, 6 for scores, 7 for pre-draft and 8 for create team.
     */
    public void setLeagues(LayoutInflater inflater, LinearLayout llContent, ArrayList<LeagueModel> leagues, int type, int parentIndex) {
        //type : 1-draft,2-salcap, 3-pred
        if (llContent != null && inflater != null && leagues != null) {
            // Old league rows are cleared first, so redrawing a section does not append to rows
            // already shown.
            llContent.removeAllViews();
            for (int i = 0; i < leagues.size(); i++) {
                LeagueModel myLeague = leagues.get(i);
                if (myLeague != null) {

                    View rowView = inflater.inflate(R.layout.new_league_row_view, null);

                    TextView tvName = (TextView) rowView.findViewById(R.id.tv_tournamentName);
                    if (tvName != null) {
                        tvName.setText(myLeague.getLeagueName());
                        // For example, the third draft league of tournament 4 gets the tag
                        // "1_2_4": type 1, league index 2, tournament index 4.
                        tvName.setTag(type + "_" + i + "_" + parentIndex);
                        tvName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null) {
                                    performAction(v.getTag().toString(), 0);
                                }
                            }
                        });
                    }

                    TextView tvRank = (TextView) rowView.findViewById(R.id.tv_rank);
                    if (tvRank != null) {
                        tvRank.setText(myLeague.getRankDesc());
                    }

                    TextView tvEntry = (TextView) rowView.findViewById(R.id.tv_entry);
                    if (tvEntry != null) {
                        tvEntry.setText(myLeague.getPlayAmount());
                    }

                    TextView tvPrize = (TextView) rowView.findViewById(R.id.tv_prizes);
                    if (tvPrize != null) {
                        tvPrize.setText(myLeague.getPrize());
                    }

                    TextView tvPoints = (TextView) rowView.findViewById(R.id.tv_points);
                    if (tvPoints != null) {
                        tvPoints.setText(myLeague.getTotalPoints());
                    }

                    LinearLayout llMain = (LinearLayout) rowView.findViewById(R.id.ll_main);
                    if (llMain != null) {
                        // Rows alternate background colours: even indexes are white and odd
                        // indexes use the alternate row colour.
                        if (i % 2 == 0) {
                            llMain.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.white));
                        } else {
                            llMain.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.my_fantasy_row_alternate_color));
                        }
                    }
                    //Prediction
                    if (type == 3) {
                        // Prediction rows show the prediction options, where my pick sends action
                        // 1 and leaders sends action 2. The draft options panel is left untouched
                        // for prediction rows.
                        LinearLayout llPrediction = (LinearLayout) rowView.findViewById(R.id.ll_pred_options);
                        if (llPrediction != null) {
                            llPrediction.setVisibility(View.VISIBLE);
                            TextView tvMyPick = (TextView) llPrediction.findViewById(R.id.tv_mypick);
                            if (tvMyPick != null) {
                                tvMyPick.setTag(type + "_" + i + "_" + parentIndex);
                                tvMyPick.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v != null) {
                                            performAction(v.getTag().toString(), 1);
                                        }
                                    }
                                });
                            }
                            LinearLayout llLeaders = (LinearLayout) llPrediction.findViewById(R.id.ll_leaders);
                            if (llLeaders != null) {
                                llLeaders.setTag(type + "_" + i + "_" + parentIndex);
                                llLeaders.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v != null) {
                                            performAction(v.getTag().toString(), 2);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    //Draft,Salcap leagues
                    else {
                        // Draft and salary-cap rows show the draft options. Which buttons appear
                        // depends on whether the user's team is already created and, for created
                        // teams, on leagueTypeId.
                        LinearLayout llDraft = (LinearLayout) rowView.findViewById(R.id.ll_draft_options);
                        if (llDraft != null) {
                            llDraft.setVisibility(View.VISIBLE);
                            if (myLeague.isTeamCreated()) {
                                // A created team in a league with leagueTypeId 1 gets scores
                                // (action 6); any other type id gets matchup (action 4). Manage
                                // team (action 5) is shown for every created team.
                                if (myLeague.getLeagueTypeId() == 1) {
                                    LinearLayout llScores = (LinearLayout) llDraft.findViewById(R.id.ll_scores);
                                    if (llScores != null) {
                                        llScores.setVisibility(View.VISIBLE);
                                        llScores.setTag(type + "_" + i + "_" + parentIndex);
                                        llScores.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (v != null) {
                                                    performAction(v.getTag().toString(), 6);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    LinearLayout llMatchUp = (LinearLayout) llDraft.findViewById(R.id.ll_matchup);
                                    if (llMatchUp != null) {
                                        llMatchUp.setVisibility(View.VISIBLE);
                                        llMatchUp.setTag(type + "_" + i + "_" + parentIndex);
                                        llMatchUp.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (v != null) {
                                                    performAction(v.getTag().toString(), 4);
                                                }
                                            }
                                        });
                                    }
                                }
                                LinearLayout llManageTeam = (LinearLayout) llDraft.findViewById(R.id.ll_manage_team);
                                if (llManageTeam != null) {
                                    llManageTeam.setVisibility(View.VISIBLE);
                                    llManageTeam.setTag(type + "_" + i + "_" + parentIndex);
                                    llManageTeam.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (v != null) {
                                                performAction(v.getTag().toString(), 5);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // With no team yet, draft leagues (type 1) show pre-draft (action
                                // 7) and salary-cap leagues show create team (action 8).
                                if (type == 1) {
                                    LinearLayout llPreDraft = (LinearLayout) llDraft.findViewById(R.id.ll_pre_draft);
                                    if (llPreDraft != null) {
                                        llPreDraft.setVisibility(View.VISIBLE);
                                        llPreDraft.setTag(type + "_" + i + "_" + parentIndex);
                                        llPreDraft.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (v != null) {
                                                    performAction(v.getTag().toString(), 7);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    LinearLayout llCreateTeam = (LinearLayout) llDraft.findViewById(R.id.ll_create_team);
                                    if (llCreateTeam != null) {
                                        llCreateTeam.setVisibility(View.VISIBLE);
                                        llCreateTeam.setTag(type + "_" + i + "_" + parentIndex);
                                        llCreateTeam.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (v != null) {
                                                    performAction(v.getTag().toString(), 8);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    llContent.addView(rowView);
                }
            }

        }
    }

    /**
     * Decodes a "type_leagueIndex_parentIndex" tag, finds the league in resultModel and opens
     * LeagueActivity. The action code is passed as the selectedPosition extra. A non-numeric part
     * makes parseInt throw, and the exception is caught and logged with no navigation.
     */
    public void performAction(String tag, int action) {
        try {
            if (tag != null && getActivity() != null) {
                String[] strArray = tag.split("_");
                int[] intArray = new int[strArray.length];
                for (int i = 0; i < strArray.length; i++) {
                    intArray[i] = Integer.parseInt(strArray[i]);
                }
                // Only three-part tags are handled; any other tag is ignored. For example, "2_0_3"
                // means the salary-cap list of tournament 3, league 0.
                if (intArray.length == 3) {

                    int parentIndex = intArray[2];
                    // The tournament index is bounds-checked against the current response before
                    // use. The league index is checked only against the upper end of its list,
                    // since tags come from a loop that starts at 0.
                    if (parentIndex >= 0 && resultModel.getResponseBody().getLeagueModel() != null && resultModel.getResponseBody().getLeagueModel().getLstTournament() != null && parentIndex < resultModel.getResponseBody().getLeagueModel().getLstTournament().size()) {
                        TournamentModel selectedTourModel = resultModel.getResponseBody().getLeagueModel().getLstTournament().get(parentIndex);
                        if (selectedTourModel != null) {

                            if (intArray[0] == 3) {
                                if (selectedTourModel.getLstPred() != null && intArray[1] < selectedTourModel.getLstPred().size()) {
                                    LeagueModel selectedLeague = selectedTourModel.getLstPred().get(intArray[1]);
                                    if (selectedLeague != null) {
                                        // The extras carry ids as Strings, made by concatenation,
                                        // and the league type as an int equal to the tag's type
                                        // code. The prediction intent sends no leagueRulesUrl,
                                        // unlike the draft and salary-cap intents below.
                                        Intent i = new Intent(getActivity(), LeagueActivity.class);
                                        i.putExtra("leagueId", selectedLeague.getLeagueId() + "");
                                        i.putExtra("tournamentId", selectedLeague.getTournamentId() + "");
                                        i.putExtra("tournamentName", selectedLeague.getTournamentName());
                                        i.putExtra("leagueType", 3);
                                        i.putExtra("leagueTypeId", selectedLeague.getLeagueTypeId() + "");
                                        i.putExtra("teamId", selectedLeague.getTeamId() + "");
                                        i.putExtra("selectedPosition", action);
                                        i.putExtra("isUL", selectedLeague.isUL());
                                        i.putExtra("draftType", selectedLeague.getDraftType());
                                        i.putExtra("draftStatus", selectedLeague.getDraftStatus());
                                        getActivity().startActivity(i);
                                    }
                                }
                            } else if (intArray[0] == 1) {
                                if (selectedTourModel.getLstDraft() != null && intArray[1] < selectedTourModel.getLstDraft().size()) {
                                    LeagueModel selectedLeague = selectedTourModel.getLstDraft().get(intArray[1]);
                                    if (selectedLeague != null) {
                                        Intent i = new Intent(getActivity(), LeagueActivity.class);
                                        i.putExtra("leagueId", selectedLeague.getLeagueId() + "");
                                        i.putExtra("tournamentId", selectedLeague.getTournamentId() + "");
                                        i.putExtra("tournamentName", selectedLeague.getTournamentName());
                                        // Apart from leagueType 1 and the extra leagueRulesUrl,
                                        // the draft intent carries the same extras as the
                                        // prediction intent.
                                        i.putExtra("leagueType", 1);
                                        i.putExtra("leagueTypeId", selectedLeague.getLeagueTypeId() + "");
                                        i.putExtra("teamId", selectedLeague.getTeamId() + "");
                                        i.putExtra("selectedPosition", action);
                                        i.putExtra("isUL", selectedLeague.isUL());
                                        i.putExtra("draftType", selectedLeague.getDraftType());
                                        i.putExtra("draftStatus", selectedLeague.getDraftStatus());
                                        i.putExtra("leagueRulesUrl", selectedLeague.getLeagueRuleURL());
                                        getActivity().startActivity(i);
                                    }
                                }
                            } else if (intArray[0] == 2) {
                                if (selectedTourModel.getLstSalCap() != null && intArray[1] < selectedTourModel.getLstSalCap().size()) {
                                    LeagueModel selectedLeague = selectedTourModel.getLstSalCap().get(intArray[1]);
                                    if (selectedLeague != null) {
                                        Intent i = new Intent(getActivity(), LeagueActivity.class);
                                        i.putExtra("leagueId", selectedLeague.getLeagueId() + "");
                                        i.putExtra("tournamentId", selectedLeague.getTournamentId() + "");
                                        i.putExtra("tournamentName", selectedLeague.getTournamentName());
                                        // This block differs from the draft block only in using
                                        // leagueType 2 and the salary-cap league list.
                                        i.putExtra("leagueType", 2);
                                        i.putExtra("leagueTypeId", selectedLeague.getLeagueTypeId() + "");
                                        i.putExtra("teamId", selectedLeague.getTeamId() + "");
                                        i.putExtra("selectedPosition", action);
                                        i.putExtra("isUL", selectedLeague.isUL());
                                        i.putExtra("draftType", selectedLeague.getDraftType());
                                        i.putExtra("draftStatus", selectedLeague.getDraftStatus());
                                        i.putExtra("leagueRulesUrl", selectedLeague.getLeagueRuleURL());
                                        getActivity().startActivity(i);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception ex) {
            Logger.dump(ex);
        }
    }

    /**
     * Chooses between the main content and the empty view. It acts only when a response body
     * exists, so with no response the current visibility stays. ERROR_CODE_HANDLE_MESSAGE shows
     * the empty view, filled by UIUtils.setInnerEmptyView with the server's title, message, action
     * id and action text, and hides the content. Any other code, including success, reverses this.
     */
    public void setEmptyViewIfNeeded() {
        if (getView() != null && getActivity() != null) {
            LinearLayout llEmptyView = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
            if (llEmptyView != null && resultModel != null && resultModel.getResponseBody() != null) {

                if (resultModel.getResponseBody().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
                    llEmptyView.setVisibility(View.VISIBLE);
                    LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
                    if (llMainContent != null)
                        llMainContent.setVisibility(View.GONE);
                    UIUtils.setInnerEmptyView(getActivity(), llEmptyView, resultModel.getResponseBody().getMessageTitle(),
                            resultModel.getResponseBody().getMessage(), resultModel.getResponseBody().getActionId(), resultModel.getResponseBody().getActionText());
                } else {
                    llEmptyView.setVisibility(View.GONE);
                    LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
                    if (llMainContent != null)
                        llMainContent.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

/*
 * Fetches prediction league rules for a tournament and league on an AsyncTask, then renders three
 * optional sections (win, margin and bonus points) as rows of point and condition pairs. The
 * fragment retains its instance, so the fetched response survives activity re-creation;
 * onActivityCreated either starts a fetch or redraws from the kept response. onStop cancels a
 * running fetch, and onStart starts a new one when the previous task was cancelled before a
 * response arrived. When the server returns ERROR_CODE_HANDLE_MESSAGE, the main content is
 * replaced by an empty view built from the response's message fields; any other nonzero code shows
 * a toast.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.RuleModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class PredictionRulesFragment extends DialogFragment {

    public String tournmentId;
    /**
     * Both ids are set only by the factory and are not stored in arguments, so they live only as
     * long as this instance.
     */
    public String leagueId;

    /**
     * Written on the background thread and read on the main thread; null means nothing has been
     * fetched yet or the fetch returned nothing.
     */
    RuleModel.RuleResponseModel response = null;
    /**
     * Kept so that onStop can cancel a running fetch and onStart can tell whether it was
     * cancelled.
     */
    private AsyncTask<Void,Void,Void> mDoGetPredictionRules;

    public static PredictionRulesFragment newInstance(String tournmentId,String leagueId) {
        PredictionRulesFragment prizeDistributionFragment = new PredictionRulesFragment();
        prizeDistributionFragment.tournmentId = tournmentId;
        prizeDistributionFragment.leagueId = leagueId;
        return prizeDistributionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.join_prediction_league_rules_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With retention, this method runs again against the new activity after re-creation, and
        // the kept response is redrawn without a new request.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        if(response == null){
            mDoGetPredictionRules = new DoGetPredictionRules().execute();
        }else{
            setView();
            setEmptyViewIfNeeded();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restarts only a task that was cancelled before a response arrived; a task that finished
        // with a null response is not cancelled, so it is not retried here.
        if(response == null && mDoGetPredictionRules != null && mDoGetPredictionRules.isCancelled()){
            mDoGetPredictionRules = new DoGetPredictionRules().execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // A cancelled AsyncTask never reaches onPostExecute, so its progress dialog must be hidden
        // here. The response stays null, so onStart or the next onActivityCreated fetches again.
        if(mDoGetPredictionRules != null && mDoGetPredictionRules.getStatus() == AsyncTask.Status.RUNNING){
            mDoGetPredictionRules.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetPredictionRules);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(getActivity() != null){
            try {
                View actionBarView = getActivity().getActionBar().getCustomView();
                if(actionBarView != null){
                    TextView pageTitle = (TextView)actionBarView.findViewById(R.id.tv_header_title);
                    if(pageTitle != null){
                        // Sets the shared action bar title to this screen's rules title and hides
                        // the spinner menu; any exception is logged.
                        pageTitle.setText(getActivity().getResources().getString(R.string.prediction_rules_pager_title));
                    }
                }
                View spinMenu = actionBarView.findViewById(R.id.spin_menu);
                spinMenu.setVisibility(View.GONE);
            }catch (Exception e){Logger.dump(e);}
        }
    }

    public void setView(){
        // Draws nothing unless the activity, view, response, its D object and its result are all
        // present.
        if(getActivity() != null && getView() != null && response != null && response.getD() != null && response.getD().getResult() != null){
            RuleModel.RuleResultModel result = response.getD().getResult();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // A null list hides the whole section, while an empty list shows the section header
            // with no rows.
            if(result.getLstWPRule() != null){
                getView().findViewById(R.id.ll_win_points).setVisibility(View.VISIBLE);
                LinearLayout ll_content = (LinearLayout)getView().findViewById(R.id.ll_win_points_content);
                if(ll_content != null){
                    // The last argument, 0, 1 or 2, picks the colour scheme in addContent; even
                    // values share one scheme, so the win and bonus sections look alike and the
                    // margin section differs.
                    addDataToContent(inflater,ll_content, result.getLstWPRule(),0);
                }
            }else {
                getView().findViewById(R.id.ll_win_points).setVisibility(View.GONE);
            }

            if(result.getLstMPRule() != null){
                getView().findViewById(R.id.ll_margin_points).setVisibility(View.VISIBLE);
                LinearLayout ll_content = (LinearLayout)getView().findViewById(R.id.ll_margin_points_content);
                if(ll_content != null){
                    addDataToContent(inflater,ll_content, result.getLstMPRule(),1);
                }
            }else {
                getView().findViewById(R.id.ll_margin_points).setVisibility(View.GONE);
            }

            if(result.getLstBPRule() != null){
                getView().findViewById(R.id.ll_bonus_points).setVisibility(View.VISIBLE);
                LinearLayout ll_content = (LinearLayout)getView().findViewById(R.id.ll_bonus_points_content);
                if(ll_content != null){
                    addDataToContent(inflater,ll_content, result.getLstBPRule(),2);
                }
            }else {
                getView().findViewById(R.id.ll_bonus_points).setVisibility(View.GONE);
            }

        }
    }

    public class DoGetPredictionRules extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is registered with this task so that hideProgressDialogBox, here or in
            // onStop, can find and close it.
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if(getActivity() != null) {
                // The result goes into the shared field, and onPostExecute reads it later on the
                // main thread.
                response = RuleModel.getPredictionRules(getActivity(),tournmentId,leagueId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            UIUtils.hideProgressDialogBox(this);

            if(getActivity() != null) {
                if(response != null){
                        // Code 0 draws the sections; ERROR_CODE_HANDLE_MESSAGE is left to
                        // setEmptyViewIfNeeded; any other code shows the server's message as a
                        // toast.
                        if(response.getD().getErrorCode() == 0){
                            setView();
                        }else if(response.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE){
                            Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    // Runs for every non-null response, so the main and empty views are switched
                    // to match the error code.
                    setEmptyViewIfNeeded();
                }else {
                    // A null response keeps the field null, so re-creating the fragment tries the
                    // fetch again.
                    Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Inflates one row per non-null rule and appends it to the given container, skipping null
     * entries.
     */
    public void addDataToContent(LayoutInflater inflater,LinearLayout content,ArrayList<RuleModel> winPoints,int pos){
        for(int i=0; i<winPoints.size(); i++){
            RuleModel rule = winPoints.get(i);

            if(rule != null){
                View rowView = inflater.inflate(R.layout.prediction_league_rules_row_view, null);
                TextView tv_prize = (TextView)rowView.findViewById(R.id.tv_prize);
                if(tv_prize != null){
                    tv_prize.setText(rule.getPoint());
                    // The parity is that of the section, not of the row, so every row in a section
                    // has the same colours; for example, pos 1 (margin) uses the light points
                    // colour for points and the darker points colour for the condition.
                    if(pos % 2 == 0){
                        tv_prize.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_team_name_light_color));
                    }else {
                        tv_prize.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_points_light_color));
                    }
                }

                TextView tv_win_points = (TextView)rowView.findViewById(R.id.tv_win_points);
                if(tv_win_points != null){
                    tv_win_points.setText(rule.getCondition());
                    if(pos % 2 == 0){
                        tv_win_points.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_points_light_color));
                    }else {
                        tv_win_points.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_points_color));
                    }
                }
                content.addView(rowView);
            }
        }
    }

    /**
     * Needs both the response and its D object; when the response is null, the empty view and the
     * main content are not touched and keep their layout defaults.
     */
    public void setEmptyViewIfNeeded(){
        if(getView() != null && getActivity() != null) {
            LinearLayout llEmptyView = (LinearLayout)getView().findViewById(R.id.ll_empty_view);
            if(llEmptyView != null && response != null && response.getD()!= null) {
                // This code means the server sent a message to show in place of the rules, so the
                // empty view gets its title, message and action, and the main content is hidden.
                if(response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
                    llEmptyView.setVisibility(View.VISIBLE);
                    LinearLayout llMainContent = (LinearLayout)getView().findViewById(R.id.ll_main_content);
                    if(llMainContent != null){
                        llMainContent.setVisibility(View.GONE);
                    }

                    UIUtils.setInnerEmptyView(getActivity(), llEmptyView, response.getD().getMessageTitle(), response.getD().getMessage(),  response.getD().getActionId(),  response.getD().getActionText());
                }else {
                    llEmptyView.setVisibility(View.GONE);
                    LinearLayout llMainContent = (LinearLayout)getView().findViewById(R.id.ll_main_content);
                    if(llMainContent != null){
                        llMainContent.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}

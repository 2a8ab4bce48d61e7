/*
 * Shows a dialog listing trade claims for one round, built in code from the round response passed
 * to newInstance. onActivityCreated calls setView, which calls addPlayers once both the view and
 * the response exist. For each claim-data group, addPlayers appends a divider line, a draft-time
 * banner, a second divider, a header row and one striped row per claim record. The static helpers
 * fill inflated row views by looking up child ids and skipping any that are absent, so one helper
 * can serve layouts that lack some of those ids.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroro.app.ClaimDataModel;
import com.talroro.app.ClaimRecordModel;
import com.talroro.app.CustomFontTextView;
import com.talroro.app.MyTeamModel;
import com.talroro.app.PlayerModel;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The response and position live only in plain fields, not in the fragment's arguments Bundle, so
 * they are present only on an instance built by newInstance.
 */
public class ClaimProcessFragment extends DialogFragment {

        /**
         * Source of every row drawn by addPlayers; setView draws nothing while it is null.
         */
        private MyTeamModel.MyTeamModelResponseByRound response;
        public int pos;
        /**
         * Both values are assigned directly to the new instance's fields, so a caller must go
         * through this factory rather than the no-argument constructor.
         */
        public static ClaimProcessFragment newInstance(MyTeamModel.MyTeamModelResponseByRound response, int position){
            ClaimProcessFragment f=new ClaimProcessFragment();
            f.response=response;
            f.pos = position;
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the dialog machinery attaches the returned view
            // itself.
            View view=inflater.inflate(R.layout.claim_process_view, container, false);

            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // getView() already returns the layout from onCreateView at this point, so the guards
            // in setView and addPlayers pass.
            setView();
        }

        @Override
        public void onStop(){
            super.onStop();
        }

        public void setView(){
            if(getView() == null || response == null){
                return;
            }
            addPlayers();
        }

    public void addPlayers(){
        if(getActivity()==null || getView()==null)
            return;
        LinearLayout ll_content = (LinearLayout) getView().findViewById(R.id.ll_content);
        if(ll_content ==null)
            return;

        // Clearing first means a repeated call replaces the list instead of appending a second
        // copy.
        ll_content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Each link of response.getD().getResult() is checked, so a partial response leaves the
        // cleared container empty.
        if(response== null || response.getD()== null || response.getD().getResult()== null)
            return;
        ArrayList<ClaimDataModel> claimDataModels = response.getD().getResult().getLstTradeClaimData();
        if(claimDataModels == null)
            return;
        for(int iii = 0; iii < claimDataModels.size(); iii++) {
            ClaimDataModel indexClaimModel = claimDataModels.get(iii);
            // A group with no record list is skipped entirely, banner included, not shown with an
            // empty body.
            if(indexClaimModel == null || indexClaimModel.getLstClaimRecord() == null)
                continue;

            // The banner is 40dp tall and full width, with centered 18dip black text on a gray
            // gradient.
            CustomFontTextView tvDraftDate = new CustomFontTextView(getActivity());
            tvDraftDate.setText("Draft Time : "+indexClaimModel.getDraftDateDisplay());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(getActivity(), 40));
            tvDraftDate.setLayoutParams(params);
            tvDraftDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvDraftDate.setGravity(Gravity.CENTER);
            tvDraftDate.setTextColor(UIUtils.getColor(getActivity(), R.color.black));
            UIUtils.setBackgroundDrawable(tvDraftDate, UIUtils.getDrawable(getActivity(), R.drawable.gray_gradient_background_color));
            // The line above the banner gets a 15dp top margin, which separates consecutive
            // groups. The line below it (params2) has no margin.
            LinearLayout.LayoutParams params1 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(getActivity(), 1));
            params1.topMargin = UIUtils.dpToPx(getActivity(), 15);

            LinearLayout.LayoutParams params2 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(getActivity(), 1));

            View horizontal_line = new View(getActivity());
            horizontal_line.setLayoutParams(params1);
            horizontal_line.setBackgroundColor(UIUtils.getColor(getActivity(),
                    R.color.tournament_fantasy_scoring_header_tab_border_background_color));
            // Adding order fixes the on-screen order: spaced divider, banner, divider, header,
            // then record rows.
            ll_content.addView(horizontal_line);
            ll_content.addView(tvDraftDate);
            View horizontal_line1 = new View(getActivity());
            horizontal_line1.setLayoutParams(params2);
            horizontal_line1.setBackgroundColor(UIUtils.getColor(getActivity(),
                    R.color.tournament_fantasy_scoring_header_tab_border_background_color));
            ll_content.addView(horizontal_line1);

            // With a null parent the header layout's own root layout params are not applied, and
            // addView gives it the container's default LinearLayout params.
            View view1 = inflater.inflate(R.layout.claim_record_header_row_view, null);
            ll_content.addView(view1);

            // A fresh row is inflated for each record, and the stripe index i restarts at 0 in
            // every group.
            for (int i = 0; i < indexClaimModel.getLstClaimRecord().size(); i++) {
                View view = inflater.inflate(R.layout.claim_records_row_view, null);
                ClaimRecordModel claimRecordModel = indexClaimModel.getLstClaimRecord().get(i);
                if (view == null || claimRecordModel == null)
                    continue;
                setClaimRecordsSubView(view, claimRecordModel);
                // Row 0 takes the even style, row 1 the odd style, and so on. For example, three
                // records are styled even, odd, even.
                if ((i % 2) == 0) {
                    MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(), view, false, 0);
                } else {
                    MyTeamFragment.setOddColorOfPlayerRowView(getActivity(), view, false, 0);
                }
                ll_content.addView(view);
            }
        }


    }

    /**
     * Fills a claim row with the manager's user name and the claimed-players text. It does nothing
     * on a null view or model, and skips any of the two TextViews the layout does not contain.
     */
    public static void setClaimRecordsSubView(View view, ClaimRecordModel claimRecordModel) {
        if(view == null ||  claimRecordModel== null)
            return;

        TextView tvMangerName = (TextView) view.findViewById(R.id.tv_manager_name);
        if(tvMangerName!=null){
            tvMangerName.setText(claimRecordModel.getUserName());
        }

        TextView tvClaimedPlayers = (TextView) view.findViewById(R.id.tv_claimed_by);
        if(tvClaimedPlayers!=null){
            tvClaimedPlayers.setText(claimRecordModel.getClaimPlayers());
        }
    }


            /**
             * Fills a player row. view and item must be non-null. When isShowPoint is false,
             * tv_points and view_points_border are hidden without null checks, so both ids must
             * exist in that layout.
             */
            public static void setDataInSubView(View view, PlayerModel item, int pos, int lengthOfList, boolean isShowPoint){
                TextView tv_name = (TextView) view.findViewById(R.id.tv_player_name);
                if(tv_name!=null){
                    tv_name.setText(item.getPlayerName());
                }


                TextView tv_rank = (TextView) view.findViewById(R.id.tv_rank);
                if(tv_rank!=null){
                    tv_rank.setText(""+item.getRank());
                }


                TextView tv_location = (TextView) view.findViewById(R.id.tv_location);
                if(tv_location!=null){
                    // The unlock date, when present, follows the team name after one space.
                    // Otherwise only the team name is shown.
                    if(item.getUnlockDateDisplay()!=null)
                        tv_location.setText(item.getRealTeamName()+" "+item.getUnlockDateDisplay());
                    else
                        tv_location.setText(item.getRealTeamName());
                }

                if(isShowPoint) {
                    TextView tv_points = (TextView) view.findViewById(R.id.tv_points);
                    if (tv_points != null) {
                        // A total score of 0 is shown as "-" rather than "0".
                        if (item.getTotalScore() != 0) {
                            tv_points.setText("" + item.getTotalScore());
                        } else
                            tv_points.setText("-");
                    }
                } else {
                    view.findViewById(R.id.tv_points).setVisibility(View.GONE);
                    view.findViewById(R.id.view_points_border).setVisibility(View.GONE);
                }

                TextView tv_priority = (TextView) view.findViewById(R.id.tv_priority);
                if(tv_priority!=null){
                    // Priority shows the order number only when the score is non-zero. For
                    // example, a score of 0 with ordNo 3 shows "-", while tv_ordrno below still
                    // shows 3.
                    if(item.getTotalScore()!=0){
                        tv_priority.setText(""+item.getOrdNo());
                    }else
                        tv_priority.setText("-");
                }

                ImageView imgViewType = (ImageView) view.findViewById(R.id.iv_type);
                if(imgViewType != null){
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // The image is requested by URL through the shared loader instance, with the
                    // display options and listener from UIUtils.
                    imageLoader.displayImage(item.getPlayerTypeImage(), imgViewType, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
                }

                LinearLayout ll_orderno = (LinearLayout) view.findViewById(R.id.ll_ordrno);
                if(ll_orderno!=null){
                    // The order-number container is made visible here, whatever its visibility in
                    // the layout.
                    ll_orderno.setVisibility(View.VISIBLE);
                }

                TextView tv_orderno = (TextView) view.findViewById(R.id.tv_ordrno);
                if(tv_orderno!=null){
                    tv_orderno.setText(""+item.getOrdNo());
                }

                TextView tv_draftTime= (TextView) view.findViewById(R.id.tv_draft_time);
                if(tv_draftTime!=null){
                    // Only the first space becomes a line break, so "A B C" shows as "A" over "B
                    // C". getDraftDateDisplay must not return null here.
                    tv_draftTime.setText(item.getDraftDateDisplay().replaceFirst(" ", "\n"));
                }

                TextView tv_claimUserName= (TextView) view.findViewById(R.id.tv_claimed_by);
                if(tv_claimUserName!=null){
                    tv_claimUserName.setText(item.getClaimByUserName());
                }

                TextView tv_player_points= (TextView) view.findViewById(R.id.tv_player_points);
                if(tv_player_points!=null){
                    // Unlike tv_points, a zero score appears as "0 pt " here instead of "-".
                    tv_player_points.setText(item.getTotalScore() + " pt ");
                }
            }
        }

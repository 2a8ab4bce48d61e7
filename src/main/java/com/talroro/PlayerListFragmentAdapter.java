/*
 * Binds a caller-supplied list of PlayerModel objects to the rows of a list view. getCount and
 * getItem read that list directly instead of ArrayAdapter's own storage, and getView fills each
 * recycled row's text, images and name click handler from the player at that position. A
 * salary-cap flag fixed at construction makes the third text column show a price instead of a team
 * name. Row backgrounds alternate by position parity through two static helpers that can be called
 * on any view carrying the same ids. Tapping a name passes the player's profile link and the
 * parent fragment's activity to UIUtils.
 */
package com.talroro;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroro.app.PlayerModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PlayerListFragmentAdapter extends ArrayAdapter<PlayerModel> {

    /**
     * Held by reference, not copied, and read on every getCount, getItem and getView call, so
     * later changes by the owner show up on later calls.
     */
    ArrayList<PlayerModel> playerList;
    private LayoutInflater mInflater;
    private boolean isSalaryCap = false;
    private PlayerListFragment parentFragment;

    public PlayerListFragmentAdapter(Context context,PlayerListFragment parentFragment, ArrayList<PlayerModel> players, boolean isSalaryCap) {
        // Only the row layout is passed up, so ArrayAdapter's internal list stays empty and all
        // count and item lookups must go through the overrides below.
        super(context, R.layout.player_list_row_view);
        this.playerList = players;
        this.isSalaryCap = isSalaryCap;
        this.parentFragment = parentFragment;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows instead of failing.
        return playerList != null ? playerList.size() : 0;
    }

    @Override
    public PlayerModel getItem(int position) {
        // Returns null for a null list or a position at or past the end, for example position 5 in
        // a 5-player list; getView then returns the row without binding anything.
        return playerList != null && position < playerList.size() ? playerList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id moves to a different player when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so every branch below that sets a listener, tag or visibility also
        // resets it in its other branch; otherwise a reused row would keep the previous player's
        // state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.player_list_row_view, parent, false);
        }

        PlayerModel player = getItem(position);
        if (player != null) {

            TextView tvRank = (TextView) convertView.findViewById(R.id.tv_rank);
            if (tvRank != null) {
                tvRank.setText(String.format("%d", player.getRank()));
            }

            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            if (tvName != null) {
                tvName.setText(player.getPlayerName());
                // The name becomes clickable only when the profile link is non-null and non-empty.
                if(player.getPlayerProfile() != null && !player.getPlayerProfile().equals("") ){
                    // The link is kept on the view's tag, and the listener reads it back at click
                    // time.
                    tvName.setTag(player.getPlayerProfile());
                    tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v != null){
                                try{
                                    // Any exception while reading the tag or opening the page is
                                    // caught and logged, so a tap does not take down the list.
                                    String playerProfileUrl = v.getTag().toString();
                                    if(playerProfileUrl != null && parentFragment != null) {
                                        UIUtils.setPlayerProfilePage(parentFragment.getActivity(),playerProfileUrl);
                                    }
                                }catch (Exception e){Logger.dump(e);}
                            }
                        }
                    });
                }else{
                    // Clears the link and handler left over from whatever player this recycled row
                    // showed before.
                    tvName.setTag(null);
                    tvName.setOnClickListener(null);
                }
            }

            TextView tvFanTeam = (TextView) convertView.findViewById(R.id.tv_fan_team);
            if (tvFanTeam != null) {
                if(isSalaryCap){
                    // Salary-cap mode shows the price with two decimals, centred; for example 7.5
                    // becomes "7.50".
                    tvFanTeam.setText(String.format("%.2f", player.getPrice()));
                    tvFanTeam.setGravity(Gravity.CENTER);
                }else{
                    tvFanTeam.setText(player.getTeamName());
                }
            }

            TextView tvTeam = (TextView) convertView.findViewById(R.id.tv_team);
            if (tvTeam != null) {
                tvTeam.setText(player.getRealTeamName());
            }

            ImageView playerType = (ImageView) convertView.findViewById(R.id.iv_type);
            if (playerType != null) {
                // ImageLoader is a shared singleton that loads the image into the view with the
                // display options and listener supplied by UIUtils.
                ImageLoader lazyLoader = ImageLoader.getInstance();
                lazyLoader.displayImage(player.getPlayerTypeImage(), playerType, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
            }

            ImageView userIcon = (ImageView) convertView.findViewById(R.id.iv_user_icon);
            if(userIcon != null){
                // An empty or null status image hides the icon with GONE, so it takes no space and
                // a recycled row does not keep the previous player's icon.
                if(player.getPlayerStatusImage() != null && !player.getPlayerStatusImage().equals("")) {
                    userIcon.setVisibility(View.VISIBLE);
                    ImageLoader lazyLoader = ImageLoader.getInstance();
                    lazyLoader.displayImage(player.getPlayerStatusImage(), userIcon, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
                }else{
                    userIcon.setVisibility(View.GONE);
                }
            }

            ImageView lockIcon = (ImageView) convertView.findViewById(R.id.iv_player_lock_icon);
            if(lockIcon != null){
                if(player.getPlayerLockImage() != null && !player.getPlayerLockImage().equals("")) {
                    lockIcon.setVisibility(View.VISIBLE);
                    ImageLoader lazyLoader = ImageLoader.getInstance();
                    lazyLoader.displayImage(player.getPlayerLockImage(), lockIcon, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
                }else{
                    lockIcon.setVisibility(View.GONE);
                }
            }

            TextView tvTotalScore = (TextView) convertView.findViewById(R.id.tv_total_scores);
            if (tvTotalScore != null) {
                // One decimal place; for example 12.34 is shown as "12.3".
                tvTotalScore.setText(String.format("%.1f",player.getTotalScore()));
            }

            // Positions 0, 2, 4 get the light palette and 1, 3, 5 the darker one, giving striped
            // rows.
            if (position % 2 == 0) {
                setEvenColorOfPlayerRowView(getContext(), convertView);
            } else {
                setOddColorOfPlayerRowView(getContext(), convertView);
            }
        }

        return convertView;
    }

    /**
     * Static so other screens can stripe rows built from the same layout; a null view or context
     * does nothing, and any child id missing from the row is skipped.
     */
    public static void setEvenColorOfPlayerRowView(Context mContext,View rowView){
        if(rowView != null && mContext != null) {

            TextView tv_rank = (TextView) rowView.findViewById(R.id.tv_rank);
            TextView tv_fan_team = (TextView) rowView.findViewById(R.id.tv_fan_team);
            TextView tv_team = (TextView) rowView.findViewById(R.id.tv_team);
            LinearLayout llLocation = (LinearLayout) rowView.findViewById(R.id.ll_location);
            TextView tv_total_scores = (TextView) rowView.findViewById(R.id.tv_total_scores);

            if (tv_rank != null) {
                tv_rank.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_rank_light_color));
            }
            if(llLocation != null){
                llLocation.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_team_name_light_color));
            }
            if(tv_fan_team != null){
                tv_fan_team.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_light_color));
            }
            if(tv_team != null){
                tv_team.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_light_color));
            }
            if(tv_total_scores != null){
                tv_total_scores.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_light_color));
            }
        }
    }

    /**
     * The odd-row palette uses a different rank colour, the light points colour for the location
     * block, and the darker points colour for the team and score columns.
     */
    public static void setOddColorOfPlayerRowView(Context mContext,View rowView){
        if(rowView != null && mContext != null) {

            TextView tv_rank = (TextView) rowView.findViewById(R.id.tv_rank);
            LinearLayout llLocation = (LinearLayout) rowView.findViewById(R.id.ll_location);
            TextView tv_fan_team = (TextView) rowView.findViewById(R.id.tv_fan_team);
            TextView tv_team = (TextView) rowView.findViewById(R.id.tv_team);
            TextView tv_total_scores = (TextView) rowView.findViewById(R.id.tv_total_scores);

            if (tv_rank != null) {
                tv_rank.setBackgroundColor(UIUtils.getColor(mContext, R.color.draft_vertical_pick_dark_color));
            }
            if(llLocation != null){
                llLocation.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_light_color));
            }
            if(tv_fan_team != null){
                tv_fan_team.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_color));
            }
            if(tv_team != null){
                tv_team.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_color));
            }
            if(tv_total_scores != null){
                tv_total_scores.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_color));
            }
        }
    }


}

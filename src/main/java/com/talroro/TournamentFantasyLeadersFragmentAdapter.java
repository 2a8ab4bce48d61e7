/*
 * Binds leaderboard entries from a list to recycled row views in a list widget. The count and item
 * lookup read the list passed to the constructor, and getView fills each row's rank, name, team,
 * avatar, score, prize and status views, skipping any view the row layout lacks. Clicking a name
 * opens a profile page through the hosting fragment's activity, and clicking the status icon shows
 * a dialog with that entry's not-qualified message. The tournament type id decides whether a
 * rank-movement icon and the secondary rank column show, and two static helpers paint alternating
 * background colours by row position.
 */
package com.talroro;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroro.app.LeadershipBoardListModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * This is a list adapter for displaying the tournament fantasy leaderboard rows.
 * User can see the list of leaders with their details (rank, name, team, points, prize etc..)
 */
public class TournamentFantasyLeadersFragmentAdapter extends ArrayAdapter<LeadershipBoardListModel.LeadershipBoardModel> {
    private LayoutInflater mInflater;
    /**
     * The caller's list is stored as given, so getCount, getItem and the status click handler all
     * read its current contents, including later changes.
     */
    ArrayList<LeadershipBoardListModel.LeadershipBoardModel> leadershipBoardModels;
    private Fragment parentFragment;
    /**
     * Value 2 shows the movement icon and hides the secondary rank; value 3 hides the secondary
     * rank only; any other value hides the movement icon.
     */
    private int tournamentTypeId;

    //constructor
    public TournamentFantasyLeadersFragmentAdapter(Context context ,Fragment fragment,
                                                   ArrayList<LeadershipBoardListModel.LeadershipBoardModel> leadershipBoardModels,
                                                   int tournamentTypeId) {
        super(context , R.layout.tournament_fantasy_scoring_player_row_view);
        this.leadershipBoardModels = leadershipBoardModels;
        this.parentFragment = fragment;
        // The inflater is created once from the constructor context and reused for every new row.
        mInflater = LayoutInflater.from(context);
        this.tournamentTypeId = tournamentTypeId;
    }

    //get total number of leaderboard entries
    public int getCount() {
        // A null list yields zero rows instead of throwing, so the adapter can be built before
        // data arrives.
        return leadershipBoardModels != null ? leadershipBoardModels.size() : 0;
    }

    //get particular leaderboard entry at some position
    public LeadershipBoardListModel.LeadershipBoardModel getItem(int position) {
       // Returns null for a null list or an index at or past the end, for example position 10 of a
       // 10-entry list; getView then leaves that row unbound.
       return leadershipBoardModels!=null && position< leadershipBoardModels.size() ?  leadershipBoardModels.get(position): null;
    }

    //get current position id
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes when the list is reordered.
        return position;
    }

    //get row view from leaders row view layout
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled convertView keeps its previous text, tags and listeners, which is why the
        // name view's tag and listener are cleared below when there is no profile.
        View rowView = convertView;
        //if convertView is null than inflate row view from leaders row view layout
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.tournament_fantasy_leaders_row_view, parent , false);
        }

        // A null entry here means the view is returned with whatever it showed before.
        LeadershipBoardListModel.LeadershipBoardModel leadership = getItem(position);
        if(leadership!=null){

            TextView tv_rank = (TextView) rowView.findViewById(R.id.tv_rank);
            if(tv_rank!=null){
                // Rank is formatted as a decimal integer, so a rank of 7 shows as "7".
                tv_rank.setText(String.format("%d", leadership.getRank()));
            }

            TextView tv_name = (TextView) rowView.findViewById(R.id.tv_name);
            if(tv_name!=null){
                tv_name.setText(leadership.getUserName());

                // Only a non-null, non-empty profile value makes the name clickable; the value
                // goes into the view tag so the listener reads it at click time.
                if(leadership.getUserProfile()!=null && !leadership.getUserProfile().equals("")){
                    tv_name.setTag(leadership.getUserProfile());
                    tv_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The tag is read from the clicked view rather than captured, so
                                // it always reflects the row's latest binding.
                                String userNameTag = v.getTag().toString();
                                if(userNameTag!=null && parentFragment!=null){
                                    UIUtils.setPlayerProfilePage(parentFragment.getActivity(),userNameTag);
                                }
                            } catch (Exception e) {
                                // Failures while opening the profile are logged and swallowed so a
                                // click does not crash the list.
                                Logger.dump(e);
                            }
                        }
                    });
                }else {
                    tv_name.setTag(null);
                    tv_name.setOnClickListener(null);
                }
            }

            TextView tv_team_name = (TextView) rowView.findViewById(R.id.tv_team_name);
            if(tv_team_name!=null){
                // A missing or empty team name hides the view entirely (GONE, not blank), so it
                // takes no space in the row.
                if(leadership.getTeamName()!=null && !leadership.getTeamName().equals("")){
                    tv_team_name.setVisibility(View.VISIBLE);
                    tv_team_name.setText(leadership.getTeamName());
                }else {
                    tv_team_name.setVisibility(View.GONE);
                }

            }

            ImageView iv_player_type = (ImageView) rowView.findViewById(R.id.iv_player_type);
            if(iv_player_type!=null){
                // The shared image loader fetches the user image asynchronously into the view
                // using the app-wide display options and listener.
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(leadership.getUserImage(), iv_player_type, UIUtils.getDisplayOptions() , UIUtils.getDisplayListener());

            }


            ImageView iv_status = (ImageView) rowView.findViewById(R.id.iv_status);
            if(iv_status!=null){
                if(leadership.isNotQualified()){
                    iv_status.setVisibility(View.VISIBLE);
                    // The row position, not the entry, is stored in the tag; the click handler
                    // parses it back and re-checks it against the list size before reading the
                    // entry's message.
                    iv_status.setTag(position);
                    iv_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String userNameTag = v.getTag().toString();
                                if(userNameTag!=null){
                                    int pos = Integer.parseInt(userNameTag);
                                    if(leadershipBoardModels!=null && pos< leadershipBoardModels.size()){
                                        LeadershipBoardListModel.LeadershipBoardModel indexModel = leadershipBoardModels.get(pos);
                                        if(indexModel!=null && getContext()!=null){
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                            builder.setTitle(getContext().getResources().getString(R.string.app_name));
                                            String msg = indexModel.getNotQualifiedMessage();
                                            // A null message is replaced with an empty string so
                                            // the dialog still shows, with just the title.
                                            if(msg==null){
                                                msg = "";
                                            }
                                            builder.setMessage(msg);
                                            builder.setPositiveButton("OK", null);
                                            builder.show();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }else {
                    iv_status.setVisibility(View.GONE);
                }
            }

            TextView tv_points = (TextView) rowView.findViewById(R.id.tv_points);
            if (tv_points != null) {
                tv_points.setText(leadership.getTotalScore());
            }

            TextView tv_i_rank = (TextView) rowView.findViewById(R.id.tv_i_rank);
            if (tv_i_rank != null) {
                // A missing secondary rank shows a dash instead of blank text.
                if(leadership.getlRank()!=null){
                    tv_i_rank.setText(leadership.getlRank());
                }else {
                    tv_i_rank.setText("-");
                }

            }

            TextView tv_prize = (TextView) rowView.findViewById(R.id.tv_prize);
            if (tv_prize != null) {
                tv_prize.setText(leadership.getPrize());
            }

            ImageView iv_p_type = (ImageView) rowView.findViewById(R.id.iv_p_type);
            if(iv_p_type!=null){
                // Only type 2 shows the movement icon: a rank equal to the previous rank gives
                // yellow, a larger rank number (for example 5 after 3) means the entry moved down
                // and gives red, and a smaller one gives green.
                if(tournamentTypeId == 2){
                    iv_p_type.setVisibility(View.VISIBLE);
                    if(leadership.getRank() == leadership.getPRank()){
                        iv_p_type.setImageResource(R.drawable.form_yello);
                    }else if(leadership.getRank() > leadership.getPRank()){
                        //player moved down
                        iv_p_type.setImageResource(R.drawable.form_red);
                    }else if(leadership.getRank() < leadership.getPRank()){
                        //player moved up
                        iv_p_type.setImageResource(R.drawable.form_green);
                    }
                }else {
                    iv_p_type.setVisibility(View.GONE);
                }
            }

            // Types 2 and 3 hide the secondary rank column and its divider line; this runs after
            // the rank text is set, so that text is filled but not shown.
            if(tournamentTypeId == 3 || tournamentTypeId == 2){
                View lineView = rowView.findViewById(R.id.line_i_rank);
                if(lineView!=null){
                    lineView.setVisibility(View.GONE);
                }
                if(tv_i_rank!=null){
                    tv_i_rank.setVisibility(View.GONE);
                }

            }

            //create row view background background with different colors
            if (position % 2 == 0) {
                //if position is even number then,set even row color
                setEvenColorOfPlayerRowView(getContext(), rowView);
            } else {
                //if position is odd number then,set odd row color
                setOddColorOfPlayerRowView(getContext(), rowView);
            }
        }

        // A view is returned for every position the list widget asks for, even when no entry was
        // found.
        return rowView;
    }

    //set row view background color when position is even number
    public static void setEvenColorOfPlayerRowView(Context mContext, View rowView) {
        // Static and driven only by the ids it finds, so it works on any row containing these ids;
        // it does nothing without both a row and a context.
        if(rowView!=null && mContext!=null){
            LinearLayout ll_rank = (LinearLayout) rowView.findViewById(R.id.ll_rank);
            TextView tv_points = (TextView) rowView.findViewById(R.id.tv_points);
            TextView tv_i_rank = (TextView) rowView.findViewById(R.id.tv_i_rank);
            TextView tv_prize = (TextView) rowView.findViewById(R.id.tv_prize);
            LinearLayout ll_team_name = (LinearLayout) rowView.findViewById(R.id.ll_team_name);
            if(ll_rank!=null){
                // Even rows use light shades: the rank block and team block each have their own
                // colour resource, while points, secondary rank and prize share one.
                ll_rank.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_rank_light_color));
            }
            if(ll_team_name!=null){
                ll_team_name.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_team_name_light_color));
            }
            if(tv_points!=null){
                tv_points.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_light_color));
            }
            if(tv_i_rank!=null){
                tv_i_rank.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_light_color));
            }
            if(tv_prize!=null){
                tv_prize.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_light_color));
            }



        }
    }

    //set row view background color when position is odd number
    public static void setOddColorOfPlayerRowView(Context mContext, View rowView) {
        // Mirrors the even-row method with the same null checks; getView calls it for positions
        // such as 1 and 3, where position % 2 is 1.
        if(rowView!=null && mContext!=null){

            LinearLayout ll_rank = (LinearLayout) rowView.findViewById(R.id.ll_rank);
            TextView tv_points = (TextView) rowView.findViewById(R.id.tv_points);
            TextView tv_i_rank = (TextView) rowView.findViewById(R.id.tv_i_rank);
            TextView tv_prize = (TextView) rowView.findViewById(R.id.tv_prize);
            LinearLayout ll_team_name = (LinearLayout) rowView.findViewById(R.id.ll_team_name);

            if(ll_rank!=null){
                // Odd rows use a darker rank block and darker numeric columns, while the team
                // block takes the light colour that even rows give their numeric columns.
                ll_rank.setBackgroundColor(UIUtils.getColor(mContext, R.color.draft_vertical_pick_dark_color));
            }
            if(ll_team_name!=null){
                ll_team_name.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_light_color));
            }
            if(tv_points!=null){
                tv_points.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_color));
            }
            if(tv_i_rank!=null){
                tv_i_rank.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_color));
            }
            if(tv_prize!=null){
                tv_prize.setBackgroundColor(UIUtils.getColor(mContext, R.color.team_list_row_points_color));
            }


        }
    }
}

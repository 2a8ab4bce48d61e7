/*
 * Binds a list of player models to rows of a scrolling list, each row showing rank, name, a
 * player-type image and batting, bowling, fielding, bonus and total scores. The adapter keeps the
 * players in its own list field, so row count and item lookup read that field instead of the base
 * adapter's storage. For each row, getView reuses or inflates a view, fills every field it finds,
 * links the name to a profile page through the parent fragment's activity when a profile value
 * exists, and then applies alternating background colors. The two public static color helpers need
 * only a context and a row view, not an adapter instance.
 */
package com.talroro;

import android.content.Context;
import android.support.v4.app.Fragment;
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

public class TournamentFantasyScoringFragmentAdapter extends
    ArrayAdapter<PlayerModel> {
    
    /**
     * Read only when a name is clicked, to reach the hosting activity; the click handler checks it
     * for null.
     */
    private Fragment parentFragment;
    private LayoutInflater mInflater;
    /**
     * Holds the list passed to the constructor, assigned as given; every count and lookup in this
     * adapter comes from here.
     */
    ArrayList<PlayerModel> playerList;
    
    public TournamentFantasyScoringFragmentAdapter(
        Context context, Fragment parentFragment,
        ArrayList<PlayerModel> players) {
        // The base adapter receives no items, so its internal list stays empty; that is why
        // getCount and getItem are overridden to read playerList.
        super(context, R.layout.tournament_fantasy_scoring_player_row_view);
        this.playerList = players;
        this.mInflater = LayoutInflater.from(context);
        this.parentFragment = parentFragment;
    }
    
    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return playerList != null ? playerList.size() : 0;
    }
    
    @Override
    public PlayerModel getItem(int position) {
        // Returns null when the list is null or the position is past the end, e.g. size 3 and
        // position 3 gives null.
        return (playerList != null && position < playerList.size()) ? playerList
            .get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        // The id equals the row index, so the same player moved to a new index gets a new id.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        // A recycled row is reused as is; inflating with the parent and false gives the row layout
        // parameters from the parent while leaving it unattached, because the list attaches it
        // itself.
        if (convertView == null) {
            convertView = mInflater.inflate(
                R.layout.tournament_fantasy_scoring_player_row_view, parent,
                false);
        }
        // When getItem returns null the view is returned without changes, so a reused view keeps
        // what it showed before.
        final PlayerModel player = getItem(position);
        if (player != null) {
            
            final TextView tvRank = (TextView) convertView
                .findViewById(R.id.tv_rank);
            if (tvRank != null) {
                // The %d conversion needs an integral rank and formats its digits with the default
                // locale.
                tvRank.setText(String.format("%d", player.getRank()));
            }
            final TextView tvName = (TextView) convertView
                .findViewById(R.id.tv_name);
            
            if (tvName != null) {
                tvName.setText(player.getPlayerName());
                
                // The name is clickable only when the profile value is present and non-empty.
                if ((player.getPlayerProfile() != null)
                    && (!player.getPlayerProfile().equals(""))) {
                    
                    // The profile is stored on the view and read back at click time from the
                    // clicked view's tag.
                    tvName.setTag(player.getPlayerProfile());
                    tvName.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(final View v) {
                            // Every exception in the handler is logged through Logger.dump and not
                            // rethrown, so a failed profile open does not propagate out of the
                            // click.
                            try {
                                final String tag = v.getTag().toString();
                                if ((tag != null)
                                    && (TournamentFantasyScoringFragmentAdapter.this
                                        .parentFragment != null)) {
                                    
                                    // Passes the fragment's activity and the profile string; the
                                    // handler does not check whether getActivity returns null.
                                    UIUtils
                                        .setPlayerProfilePage(
                                            TournamentFantasyScoringFragmentAdapter.this
                                                .parentFragment
                                                .getActivity(), tag);
                                    
                                }
                            } catch (Exception e) {
                                Logger.dump(e);
                            }
                        }
                    });
                } else {
                    // recycled rows must not keep the previous player's profile link
                    tvName.setTag(null);
                    tvName.setOnClickListener(null);
                }
            }
            
            final ImageView playerType = (ImageView) convertView
                .findViewById(R.id.iv_player_type);
            if (playerType != null) {
                // The image loader is a shared singleton and loads asynchronously; passing the
                // same ImageView each time lets it replace a pending load left from the row's
                // earlier use.
                final ImageLoader lazyLoader = ImageLoader.getInstance();
                lazyLoader
                    .displayImage(player.getPlayerTypeImage(), playerType,
                        UIUtils.getDisplayOptions(),
                        UIUtils.getDisplayListener());
            }
            final TextView tvBat = (TextView) convertView
                .findViewById(R.id.tv_bat);
            if (tvBat != null) {
                // Concatenating with an empty string turns the score into a String, so setText
                // takes the text overload and never reads a number as a resource id.
                tvBat.setText("" + player.getBattingScore());
            }
            final TextView tvBowl = (TextView) convertView
                .findViewById(R.id.tv_bowl);
            if (tvBowl != null) {
                tvBowl.setText("" + player.getBowlingScore());
            }
            final TextView tvField = (TextView) convertView
                .findViewById(R.id.tv_field);
            if (tvField != null) {
                tvField.setText("" + player.getFieldingScore());
            }
            final TextView tvBonus = (TextView) convertView
                .findViewById(R.id.tv_bonus);
            if (tvBonus != null) {
                // Reads the bonus through getBonousScore, spelled as the model declares it.
                tvBonus.setText("" + player.getBonousScore());
            }
            final TextView tvTotal = (TextView) convertView
                .findViewById(R.id.tv_total);
            if (tvTotal != null) {
                tvTotal.setText("" + player.getTotalScore());
            }
            // Position 0 counts as even, giving rows 0, 2, 4 one scheme and 1, 3, 5 the other;
            // both branches set every background, so a recycled row never keeps the other row's
            // colors.
            if ((position % 2) == 0) {
                
                setEvenColorOfPlayerRowView(this.getContext(), convertView);
                
            } else {
                
                setOddColorOfPlayerRowView(this.getContext(), convertView);
            }
        }
        
        return convertView;
    }
    
    /**
     * Applies the even-row scheme: rank gets the round background color, the team-name container
     * the light name color, and all five score cells the light points color. It does nothing when
     * either argument is null, and it skips any view the row lacks.
     */
    public static void setEvenColorOfPlayerRowView(final Context mContext,
        final View rowView) {
        
        if ((rowView != null) && (mContext != null)) {
            final TextView tv_rank = (TextView) rowView
                .findViewById(R.id.tv_rank);
            final TextView tv_bat = (TextView) rowView.findViewById(R.id.tv_bat);
            final TextView tv_bowl = (TextView) rowView
                .findViewById(R.id.tv_bowl);
            final TextView tv_field = (TextView) rowView
                .findViewById(R.id.tv_field);
            final TextView tv_bonus = (TextView) rowView
                .findViewById(R.id.tv_bonus);
            final TextView tv_total = (TextView) rowView
                .findViewById(R.id.tv_total);
            // The team-name container is colored here although getView fills no content in it.
            final LinearLayout ll_team_name = (LinearLayout) rowView
                .findViewById(R.id.ll_team_name);
            
            if (tv_rank != null) {
                tv_rank.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.tournament_sal_cap_schedule_round_background_color));
            }
            if (ll_team_name != null) {
                
                ll_team_name.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.team_list_row_team_name_light_color));
            }
            if (tv_bat != null) {
                tv_bat.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.team_list_row_points_light_color));
            }
            if (tv_bowl != null) {
                tv_bowl.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.team_list_row_points_light_color));
            }
            if (tv_field != null) {
                tv_field.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.team_list_row_points_light_color));
            }
            if (tv_bonus != null) {
                tv_bonus.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.team_list_row_points_light_color));
            }
            if (tv_total != null) {
                tv_total.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.team_list_row_points_light_color));
            }
        }
    }
    
    /**
     * Applies the odd-row scheme to the same seven views, with the same null checks as the even
     * version.
     */
    public static void setOddColorOfPlayerRowView(final Context mContext,
        final View rowView) {
        if ((rowView != null) && (mContext != null)) {
            
            final TextView tv_rank = (TextView) rowView
                .findViewById(R.id.tv_rank);
            final TextView tv_bat = (TextView) rowView.findViewById(R.id.tv_bat);
            final TextView tv_bowl = (TextView) rowView
                .findViewById(R.id.tv_bowl);
            final TextView tv_field = (TextView) rowView
                .findViewById(R.id.tv_field);
            final TextView tv_bonus = (TextView) rowView
                .findViewById(R.id.tv_bonus);
            final TextView tv_total = (TextView) rowView
                .findViewById(R.id.tv_total);
            final LinearLayout ll_team_name = (LinearLayout) rowView
                .findViewById(R.id.ll_team_name);
            
            if (tv_rank != null) {
                // Rank uses the odd round background color, the counterpart of the even row's rank
                // color.
                tv_rank
                    .setBackgroundColor(UIUtils
                        .getColor(
                            mContext,
                            R.color.tournament_sal_cap_schedule_round_odd_background_color));
            }
            if (ll_team_name != null) {
                
                // On odd rows the team-name container takes the light points color, the color the
                // even scheme gives the score cells.
                ll_team_name.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.team_list_row_points_light_color));
            }
            if (tv_bat != null) {
                // All five score cells on odd rows use the alternate score-row color, which is
                // what sets them apart from the even rows.
                tv_bat.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.league_matchup_score_row_alternate_color));
            }
            if (tv_bowl != null) {
                tv_bowl.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.league_matchup_score_row_alternate_color));
            }
            if (tv_field != null) {
                tv_field.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.league_matchup_score_row_alternate_color));
            }
            if (tv_bonus != null) {
                tv_bonus.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.league_matchup_score_row_alternate_color));
            }
            if (tv_total != null) {
                tv_total.setBackgroundColor(UIUtils.getColor(mContext,
                    R.color.league_matchup_score_row_alternate_color));
            }
        }
        
    }
    
}

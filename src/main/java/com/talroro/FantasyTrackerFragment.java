/*
 * Shows a fantasy tracker model in one of three panels chosen by selectedMatchUpAction. A value of
 * 0 loads a player-update page in a web view. A value of 1 lists top players by role when
 * isSalaryCap is set, or a captain/vice-captain list otherwise. Any other value hides all three
 * panels. newInstance assigns the model and modes straight onto the instance, onCreateView
 * inflates the layout, and onActivityCreated then calls setView, which needs that view.
 * updateTopPlayers fills six role sections through setTopRowViews, while updateCVCListView hands
 * the model's captain list to FantasyTrackerCVCAdapter.
 */
package com.talroro;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talroro.app.FantasyTrackerModel;
import com.talroro.app.PlayerModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class FantasyTrackerFragment extends Fragment {
	
	/**
	 * Data behind every panel, set here only by newInstance; when it is null, onActivityCreated
	 * skips setView.
	 */
	FantasyTrackerModel fantasyTrackerModel = null;
	public String leagueId = null;
	
	public AsyncTask<Void, Void, Void> mDoGetFantasyTracker;
	
	/**
	 * Panel selector read by setView: 0 for the player-update page, 1 for top players or captains,
	 * anything else for none.
	 */
	public int selectedMatchUpAction = 0;
	public boolean isSalaryCap = false;
    
	FantasyTrackerCVCAdapter cvcAdapter = null;
	
	/**
	 * pos becomes selectedMatchUpAction, and the model is kept by reference.
	 */
	public static FantasyTrackerFragment newInstance (FantasyTrackerModel fantasyTrackerModel, int leagueType, int pos) {
		FantasyTrackerFragment f = new FantasyTrackerFragment();
		f.fantasyTrackerModel = fantasyTrackerModel;
		// isSalaryCap is true only when leagueType is 2; every other value takes the captain-list
		// path in mode 1.
		f.isSalaryCap = leagueType == 2;
		f.selectedMatchUpAction = pos;
        return f;
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
		
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fantasy_tracker_view, container, false);
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreateView because setView finds views through getView(),
        // which is non-null only after onCreateView has returned.
        if (fantasyTrackerModel != null)
        	setView();
    }
    
    /**
     * Returns at once when getView() is null, so it does nothing if called before onCreateView or
     * after the view is destroyed.
     */
    public void setView() {
    	if (getView() == null)
    		return;
    	    	  
    	ScrollView topPlayers = (ScrollView) getView().findViewById(R.id.scroll_top_players); 
    	LinearLayout llCVC = (LinearLayout) getView().findViewById(R.id.ll_cvc);
    	RelativeLayout rlPlayerUpdate = (RelativeLayout) getView().findViewById(R.id.rl_player_update);
    	
    	// Mode 0 hides the captain list and top players and shows only the player-update panel.
    	if (selectedMatchUpAction == 0) {
    		if (llCVC != null) {
	    		llCVC.setVisibility(View.GONE);
    		}
	    	if (rlPlayerUpdate != null) {
		    	rlPlayerUpdate.setVisibility(View.VISIBLE);
		    	
		    	WebView wvPlayerUpdate = (WebView) rlPlayerUpdate.findViewById(R.id.wv_player_update);
		    	// The page is loaded only when the web view exists and the model carries a
		    	// non-null player-update URL; otherwise the panel is shown with no page.
		    	if (wvPlayerUpdate != null && fantasyTrackerModel != null && 
		    			fantasyTrackerModel.getPlayerUpdateURL() != null) {
		    		wvPlayerUpdate.loadUrl(fantasyTrackerModel.getPlayerUpdateURL());
		    		
		    		wvPlayerUpdate.getSettings().setJavaScriptEnabled(true);
		    		
		    		// The client drives the pb_player_update progress bar: it is shown when a page
		    		// starts and hidden when the page finishes or reports an error.
		    		wvPlayerUpdate.setWebViewClient(new WebViewClient(){
		    		    public void onPageFinished(WebView view, String url)
		    		    {
		    		        super.onPageFinished(view, url);
		    		        
		    		        // Callbacks can arrive after the fragment's view is gone, so each one
		    		        // re-checks getView() before looking up the progress bar.
		    		        if (getView() != null) {
		    		        	ProgressBar pbPlayerUpdate = (ProgressBar) getView().findViewById(R.id.pb_player_update);
		    		        	if (pbPlayerUpdate != null)
		    		        		pbPlayerUpdate.setVisibility(View.GONE);
		    		        }
		    		    }
		    		    
		    		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		    		super.onPageStarted(view, url, favicon);
	    		    		
	    		    		if (getView() != null) {
	    		    			ProgressBar pbPlayerUpdate = (ProgressBar) getView().findViewById(R.id.pb_player_update);
		    		        	if (pbPlayerUpdate != null)
		    		        		pbPlayerUpdate.setVisibility(View.VISIBLE);
		    		    	}
		            	}
		    		    
		    		    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		    		    	super.onReceivedError(view, request, error);
	    		    		
		    		    	if (getView() != null) {
		    		    		ProgressBar pbPlayerUpdate = (ProgressBar) getView().findViewById(R.id.pb_player_update);
		    		        	if (pbPlayerUpdate != null)
		    		        		pbPlayerUpdate.setVisibility(View.GONE);
		    		    	}
		    		    }
		    		});
		    	}				    	
	    	}
	    	if (topPlayers != null)
	    		topPlayers.setVisibility(View.GONE);
    	}
    	else if (selectedMatchUpAction == 1) {
    		
    		// In mode 1 the top-player panel and the captain list are alternatives, and which one
    		// is filled depends only on isSalaryCap.
    		if (isSalaryCap) {
    			
	    		if (topPlayers != null) {
    				topPlayers.setVisibility(View.VISIBLE);
    				llCVC.setVisibility(View.GONE);
    				updateTopPlayers();
    			}
    		}
    		else {
    			if (llCVC != null) {
    				llCVC.setVisibility(View.VISIBLE);
    				topPlayers.setVisibility(View.GONE);
    				updateCVCListView();
    			}  			
    		}
    		// The player-update panel is hidden in mode 1 whichever list is shown.
    		if (rlPlayerUpdate != null)
    			rlPlayerUpdate.setVisibility(View.GONE);    			
    	}
    	else {
    		// Any selector value other than 0 or 1 hides all three panels.
    		if (llCVC != null) {
	    		llCVC.setVisibility(View.GONE);
    		}
	    	if (rlPlayerUpdate != null) {	    	    
	    		rlPlayerUpdate.setVisibility(View.GONE);			    			    	
	    	}	
	    	if (topPlayers != null)
	    		topPlayers.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Needs both the view and the activity, the latter for the inflater that setTopRowViews uses
     * to build rows.
     */
    public void updateTopPlayers() {
    	if (getView() == null || getActivity() == null)
    		return;
    	
    	LayoutInflater inflater = LayoutInflater.from(getActivity());
    	if (fantasyTrackerModel != null) {

    		LinearLayout llTopCaptains = (LinearLayout) getView().findViewById(R.id.ll_top_captain);
    		// Each of the six sections (captain, vice-captain, batsman, bowler, all-rounder,
    		// wicket keeper) follows the same steps: it becomes visible only when its list is
    		// non-null and non-empty, its header gets a fixed title, and its content layout is
    		// refilled; a section with an empty list keeps the visibility it already has.
    		if (llTopCaptains != null && fantasyTrackerModel.getLstTopCaptain() != null &&
    				fantasyTrackerModel.getLstTopCaptain().size() > 0) {
    			llTopCaptains.setVisibility(View.VISIBLE);
    			
    			// Every header uses the same tv_top_name id, so the lookup is scoped to this
    			// section's header view to reach its own title and not another section's.
    			View topCaptains = llTopCaptains.findViewById(R.id.ll_top_captain_header);
    			if (topCaptains != null) {
    				TextView tvTopName = (TextView) topCaptains.findViewById(R.id.tv_top_name);
    				if (tvTopName != null) {
    					tvTopName.setText("Top 3 Captain");
    				}
    			}
    			
    			LinearLayout llContent = (LinearLayout) llTopCaptains.findViewById(R.id.ll_top_captain_content);
    			if (llContent != null) {
    				setTopRowViews(inflater, llContent, fantasyTrackerModel.getLstTopCaptain());
    			}
    		}
    		
    		LinearLayout llTopViceCaptains = (LinearLayout) getView().findViewById(R.id.ll_top_vice_captain);
    		if (llTopViceCaptains != null && fantasyTrackerModel.getLstTopVCaptain() != null &&
    				fantasyTrackerModel.getLstTopVCaptain().size() > 0) {
    			llTopViceCaptains.setVisibility(View.VISIBLE);
    			
    			View topVC = llTopViceCaptains.findViewById(R.id.ll_top_vice_captain_header);
    			if (topVC != null) {
    				TextView tvTopName = (TextView) topVC.findViewById(R.id.tv_top_name);
    				if (tvTopName != null) {
    					tvTopName.setText("Top 3 Vice-Captain");
    				}
    			}
    			
    			LinearLayout llContent = (LinearLayout) llTopViceCaptains.findViewById(R.id.ll_top_vice_captain_content);
    			if (llContent != null) {
    				setTopRowViews(inflater, llContent, fantasyTrackerModel.getLstTopVCaptain());
    			}
    		}
    		
    		LinearLayout llTopBatsman = (LinearLayout) getView().findViewById(R.id.ll_top_batsman);
    		if (llTopBatsman != null && fantasyTrackerModel.getLstTopBat() != null &&
    				fantasyTrackerModel.getLstTopBat().size() > 0) {
    			llTopBatsman.setVisibility(View.VISIBLE);
    			
    			View topCaptains = llTopBatsman.findViewById(R.id.ll_top_batsman_header);
    			if (topCaptains != null) {
    				TextView tvTopName = (TextView) topCaptains.findViewById(R.id.tv_top_name);
    				if (tvTopName != null) {
    					tvTopName.setText("Top 3 Batsman");
    				}
    			}
    			
    			LinearLayout llContent = (LinearLayout) llTopBatsman.findViewById(R.id.ll_top_batsman_content);
    			if (llContent != null) {
    				setTopRowViews(inflater, llContent, fantasyTrackerModel.getLstTopBat());
    			}
    		}
    		
    		LinearLayout llTopBowlers = (LinearLayout) getView().findViewById(R.id.ll_top_bowler);
    		if (llTopBowlers != null && fantasyTrackerModel.getLstTopBowl() != null &&
    				fantasyTrackerModel.getLstTopBowl().size() > 0) {
    			llTopBowlers.setVisibility(View.VISIBLE);
    			
    			View topBowler = llTopBowlers.findViewById(R.id.ll_top_bowler_header);
    			if (topBowler != null) {
    				TextView tvTopName = (TextView) topBowler.findViewById(R.id.tv_top_name);
    				if (tvTopName != null) {
    					tvTopName.setText("Top 3 Bowler");
    				}
    			}
    			
    			LinearLayout llContent = (LinearLayout) llTopBowlers.findViewById(R.id.ll_top_bowler_content);
    			if (llContent != null) {
    				setTopRowViews(inflater, llContent, fantasyTrackerModel.getLstTopBowl());
    			}
    		}
    		
    		LinearLayout llTopAllRounder = (LinearLayout) getView().findViewById(R.id.ll_top_all_rounder);
    		if (llTopAllRounder != null && fantasyTrackerModel.getLstTopAR() != null &&
    				fantasyTrackerModel.getLstTopAR().size() > 0) {
    			llTopAllRounder.setVisibility(View.VISIBLE);
    			
    			View topAR = llTopAllRounder.findViewById(R.id.ll_top_all_rounder_header);
    			if (topAR != null) {
    				TextView tvTopName = (TextView) topAR.findViewById(R.id.tv_top_name);
    				if (tvTopName != null) {
    					tvTopName.setText("Top 3 All Rounder");
    				}
    			}
    			
    			LinearLayout llContent = (LinearLayout) llTopAllRounder.findViewById(R.id.ll_top_all_rounder_content);
    			if (llContent != null) {
    				setTopRowViews(inflater, llContent, fantasyTrackerModel.getLstTopAR());
    			}
    		}
    		
    		LinearLayout llTopWK = (LinearLayout) getView().findViewById(R.id.ll_top_wicket_keeper);
    		if (llTopWK != null && fantasyTrackerModel.getLstTopWK() != null &&
    				fantasyTrackerModel.getLstTopWK().size() > 0) {
    			llTopWK.setVisibility(View.VISIBLE);
    			
    			View topWk = llTopWK.findViewById(R.id.ll_top_wicket_keeper_header);
    			if (topWk != null) {
    				TextView tvTopName = (TextView) topWk.findViewById(R.id.tv_top_name);
    				if (tvTopName != null) {
    					tvTopName.setText("Top 3 Wicket Keeper");
    				}
    			}
    			
    			LinearLayout llContent = (LinearLayout) llTopWK.findViewById(R.id.ll_top_wicket_keeper_content);
    			if (llContent != null) {
    				setTopRowViews(inflater, llContent, fantasyTrackerModel.getLstTopWK());
    			}
    		}
    	}
    }
    
    /**
     * Rebuilds one section's rows from topPlayers, and does nothing if any argument is null.
     */
    public void setTopRowViews(LayoutInflater inflater, LinearLayout llContent, 
    		ArrayList<PlayerModel> topPlayers) {
    	if (inflater == null || llContent == null || topPlayers == null)
    		return;
    	
    	// Clearing first means repeated calls, such as setView running again, replace rows instead
    	// of appending duplicates.
    	llContent.removeAllViews();
    	
    	for (int i = 0 ; i < topPlayers.size() ; i++) {
    		PlayerModel player = topPlayers.get(i);
    		
    		// Null entries are skipped but still advance i, so shading follows list position: for
    		// [p0, null, p2], both p0 and p2 get the even colors.
    		if (player != null) {
    			// Inflated without a parent; llContent.addView below attaches it.
    			View rowView = inflater.inflate(R.layout.fantasy_tracker_top_players_row_view, null);
    			
    			TextView tvName = (TextView) rowView.findViewById(R.id.tv_name);
    			if (tvName != null) {
    				tvName.setText(player.getPlayerName());
    			}
    			
    			TextView tvTeamName = (TextView) rowView.findViewById(R.id.tv_team);
    			if (tvTeamName != null) {
    				tvTeamName.setText(player.getTeamName());
    			}
    			
    			TextView tvPick = (TextView) rowView.findViewById(R.id.tv_pick);
    			if (tvPick != null) {
    				// Both numeric columns are formatted to two decimals, so 12.5 becomes "12.50";
    				// String.format uses the default locale, so the decimal separator can differ
    				// by device.
    				tvPick.setText(String.format("%.2f", player.getTotalPlaying()));
    			}
    			
    			TextView tvActual = (TextView) rowView.findViewById(R.id.tv_actual);
    			if (tvActual != null) {
    				tvActual.setText(String.format("%.2f", player.getTotalScore()));
    			}
    			
    			// These unqualified calls resolve to this class's four-column static methods, not
    			// the adapter's same-named two-column ones.
    			if (i % 2 == 0)
    				setEvenColorOfPlayerRowView(getActivity(), rowView);
    			else
    				setOddColorOfPlayerRowView(getActivity(), rowView);
    			
    			llContent.addView(rowView);
    		}
    	}
    }
    
    /**
     * Even rows: the name column gets the team-name light color and the other three columns get
     * the points light color.
     */
    public static void setEvenColorOfPlayerRowView(Context mContext, View rowView)
	{
		if (rowView == null || mContext == null) 
			return;
		
		TextView tv_name = (TextView) rowView.findViewById(R.id.tv_name);
		TextView tv_team = (TextView) rowView.findViewById(R.id.tv_team);
		TextView tv_pick = (TextView) rowView.findViewById(R.id.tv_pick);
		TextView tv_actual = (TextView) rowView.findViewById(R.id.tv_actual);
		
		if (tv_name != null)
			tv_name.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_team_name_light_color));
		
		if (tv_team != null)
			tv_team.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_light_color));
		
		if (tv_pick != null)
			tv_pick.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_light_color));
		
		if (tv_actual != null)
			tv_actual.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_light_color));
	}
	
	/**
	 * Odd rows: the name column gets the points light color and the other three get the darker
	 * points color, giving a two-tone alternation with the even rows.
	 */
	public static void setOddColorOfPlayerRowView(Context mContext, View rowView)
	{
		if (rowView == null || mContext == null) 
			return;
		
		TextView tv_name = (TextView) rowView.findViewById(R.id.tv_name);
		TextView tv_team = (TextView) rowView.findViewById(R.id.tv_team);
		TextView tv_pick = (TextView) rowView.findViewById(R.id.tv_pick);
		TextView tv_actual = (TextView) rowView.findViewById(R.id.tv_actual);
		
		if (tv_name != null)
			tv_name.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_light_color));
		
		if (tv_team != null)
			tv_team.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_color));
		
		if (tv_pick != null)
			tv_pick.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_color));
		
		if (tv_actual != null)
			tv_actual.setBackgroundColor(UIUtils.getColor(mContext,R.color.team_list_row_points_color));
	}
    
    /**
     * Each call builds a new adapter from the model's captain list; if the model is null, the
     * adapter from an earlier call, if any, is set again.
     */
    public void updateCVCListView() {
    	if (getView() == null)
    		return;
    	
    	ListView lvCVC = (ListView) getView().findViewById(R.id.lv_cvc);    		
    	if (lvCVC == null)
    		return;
    	
		if (fantasyTrackerModel != null) {
			cvcAdapter = new FantasyTrackerCVCAdapter(getActivity(), fantasyTrackerModel.getLstCVC());
		}
		
		if (cvcAdapter != null)
			lvCVC.setAdapter(cvcAdapter);		
    }
}

/*
 * Loads one tournament's details in the background, then shows them in a tabbed pager with a
 * schedule page, an optional leaderboard page and a fantasy scoring page. In onActivityCreated, a
 * retained resultModel goes straight to setView; otherwise DoGetTournament fetches it. On success,
 * its onPostExecute takes the starting tab from the response and calls setView. The pager adapter,
 * the page listener and setView share resultModel and curPage. The response's isShowLB flag
 * decides both the tab titles and which fragment each position gets. The action bar header is set
 * on resume and menu preparation, and its refresh icon is hidden on stop.
 */
package com.talroro;

import android.app.ActionBar;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.talroro.app.ApiConstants;
import com.talroro.app.LeagueTournamentInfoModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class LeagueTournamentPagerFragment extends Fragment {

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	public MySubPagerAdapter adapter;
	
	/**
	 * Set only by newInstance, not through an arguments Bundle. They live on this object, which
	 * setRetainInstance(true) keeps across configuration changes.
	 */
	private String tournamentId=null,leagueId=null,leagueTypeId=null, tournamentName=null;
	

	/**
	 * These titles are added in a fixed order in setView, and getItem and updateOptionsMenu pick
	 * fragments by that same position order.
	 */
	private final String SCHEDULE = "Schedule";
	private final String LEADERBOARD = "Leaderboard";
	private final String FANTASY_SCORING = "Fantasy Scoring";

	
	
	private AsyncTask<Void, Void, Void> mDoGetTournament;
	/**
	 * Written in doInBackground and read on the UI thread afterwards. It stays null until a fetch
	 * returns a response, and every reader checks it for null first.
	 */
	LeagueTournamentInfoModel.LeagueTournamentInfoModelResponse resultModel;
	private String selectedText;
	
	
	private int leagueModelId;
	private AsyncTask<Void, Void, Void> mDoGetFantasyScoring;
	private AsyncTask<Void, Void, Void> mDoGetFantasyLeaders;
	private AsyncTask<Void, Void, Void> mDoGetMyTeamByRound;
	private AsyncTask<Void, Void, Void> mDoGetMyTeam;
	private AsyncTask<Void, Void, Void> mDoGetTournamentHomeInfo;
	
	
	public static LeagueTournamentPagerFragment newInstance(String tournamentId, String tournamentName, String leagueId, String leagueTypeId, int leagueModelId) {
		LeagueTournamentPagerFragment f = new LeagueTournamentPagerFragment();
		f.leagueId = leagueId;
		f.leagueTypeId = leagueTypeId;
		f.tournamentId = tournamentId;
		f.tournamentName = tournamentName;
		f.leagueModelId = leagueModelId;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.league_home_pager_view, container, false);
		return view;
	}
	
	

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// The retained instance keeps resultModel and adapter, so a recreated view reuses the
		// loaded data instead of fetching again.
		setRetainInstance(true);
		if(resultModel!= null){
			setView();
		}else{
			mDoGetTournament = new DoGetTournament().execute();
		}
	}

	/**
	 * Hides the header refresh icon while this screen is not visible. Any exception, such as a
	 * missing action bar, is only logged.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try{
			if(getActivity()!=null){
				ActionBar ab = getActivity().getActionBar();
				View view =  ab.getCustomView();
				if(view !=null){
					ImageView ivRefresh = (ImageView) view.findViewById(R.id.iv_refresh);
					if(ivRefresh!=null){
						ivRefresh.setVisibility(View.GONE);
					}
				}
			}
			
		}catch(Exception e){
			Logger.dump(e);
		}
	}
	
	
	/**
	 * Re-applies the header and lets the current page refresh its menu. The adapter is null until
	 * the first fetch has called setView.
	 */
	public void onResume() {
		super.onResume();
		setCustomView();
		if (adapter != null) {
			adapter.updateOptionsMenu(curPage);
		}
	}

	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		setCustomView();
    }
	
	/**
	 * Shows the tournament name as the header title, or a string resource when no name was passed.
	 * It also shows the back icon and hides the menu icon.
	 */
	public void setCustomView() {
		if(getActivity()!=null){
			ActionBar ab = getActivity().getActionBar();
			View view = ab.getCustomView();
			if(view !=null){				
				TextView tvHeaderTitle = (TextView)view.findViewById(R.id.tv_header_title);
				if(tvHeaderTitle!=null){
					if(tournamentName == null){
						tvHeaderTitle.setText(getActivity().getResources().getString(R.string.tournament_header_title));	
					}else{
						tvHeaderTitle.setText(tournamentName);
					}
				}
				
				ImageView ivHeaderBack = (ImageView)view.findViewById(R.id.iv_header_back);
				if(ivHeaderBack!=null){
					ivHeaderBack.setVisibility(View.VISIBLE);
				}
				
				ImageView ivHeaderMenu = (ImageView)view.findViewById(R.id.iv_header_menu);
				if(ivHeaderMenu!=null){
					ivHeaderMenu.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	/**
	 * Does nothing without a view. The adapter is built only once, so later calls reattach the
	 * same adapter to the new pager. For example, with isShowLB false the titles are [Schedule,
	 * Fantasy Scoring], so position 1 is the scoring page.
	 */
	public void setView() {
		if(getView() != null){
			if (adapter == null) {
				ArrayList<String> TITLES = new ArrayList<String>();

				TITLES.add(SCHEDULE);
				if(resultModel != null && resultModel.getD()!= null && resultModel.getD().getResult()!=null && resultModel.getD().getResult().isShowLB()){
					TITLES.add(LEADERBOARD);
				}
				TITLES.add(FANTASY_SCORING);
				adapter = new MySubPagerAdapter(getChildFragmentManager(), TITLES);
			}

			tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.league_home_tabs);
			pager = (ViewPager) getView().findViewById(R.id.league_home_pager);

			pager.setAdapter(adapter);
			pager.setOffscreenPageLimit(1);
			// curPage holds the server tab id from DoGetTournament, or the last page the user
			// selected.
			pager.setCurrentItem(curPage);

			// Together with getItemPosition returning POSITION_NONE, this makes the pager discard
			// and rebuild its pages.
			adapter.notifyDataSetChanged();
			pager.destroyDrawingCache();
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// Acts only on a real change. It records the new index, lets that page update
					// the menu and keeps the tab title.
					if(curPage != position){
						curPage = position;
						if (adapter != null) {
							adapter.updateOptionsMenu(position);
						}
						if(adapter!=null){
							selectedText = adapter.getPageTitle(position).toString();
						}
						
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			if (tabs != null) {
				tabs.setIndicatorColor(UIUtils.getColor(getActivity(), R.color.background_gray));
				tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
				tabs.setViewPager(pager);
			}
		}
	}
	
	/**
	 * curPage is the selected tab index shared by setView, the page listener and onResume.
	 */
	int curPage, selectedTournamentId;

	public class MySubPagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<String> TITLES;

		/**
		 * Last fragments handed out by getItem. updateOptionsMenu uses them, and each stays null
		 * until its position has been created.
		 */
		private TournamentHomeFragment homeFragment;
		private TournamentFantasyScoringFragment scoringFragment;
		private TournamentFantasyLeadersFragment leadersFragment;
		

		public MySubPagerAdapter(FragmentManager fm,ArrayList<String> TITLES) {
			super(fm);
			this.TITLES = TITLES;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A position beyond the title list yields "Default" instead of throwing.
			if(position < TITLES.size()){
				return TITLES.get(position);
			}
			return "Default";
		}

		@Override
		public int getCount() {
			return TITLES != null ? TITLES.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			// Mirrors the title layout. With the leaderboard shown, 0 is home (created once, then
			// reused), 1 is leaders and anything higher is scoring. Without it, 0 is home, rebuilt
			// on each call, and anything else is scoring with null score info. Any exception is
			// logged and null is returned.
			DialogFragment myFragment = null;
			try{
				if(resultModel != null && resultModel.getD()!= null && resultModel.getD().getResult()!=null && resultModel.getD().getResult().isShowLB()){
					if (position == 0) {
						if(homeFragment == null){
							homeFragment = TournamentHomeFragment.newInstance(resultModel.getD().getResult().getScheduleInfo(),tournamentId, leagueModelId);
						}
						myFragment = homeFragment;
					} else if(position == 1){
						if(leagueModelId == 3){
							leadersFragment = TournamentFantasyLeadersFragment.newInstance(resultModel.getD().getResult().getLeaderBoardInfo(), tournamentId, leagueModelId, leagueId, resultModel.getD().getResult().getLeagueTypeId()+"");
						}else{
							leadersFragment = TournamentFantasyLeadersFragment.newInstance(resultModel.getD().getResult().getLeaderBoardInfo(), tournamentId, leagueModelId, leagueId, resultModel.getD().getResult().getLeagueTypeId()+"");
						}
						myFragment = leadersFragment;
					}else {
						scoringFragment = TournamentFantasyScoringFragment.newInstance(resultModel.getD().getResult().getFantasyScoreInfo(),tournamentId, leagueModelId, leagueId);
						myFragment = scoringFragment;
					}
				}else{
					if (position == 0) {
						if(resultModel != null && resultModel.getD()!= null && resultModel.getD().getResult()!=null){
							homeFragment = TournamentHomeFragment.newInstance(resultModel.getD().getResult().getScheduleInfo(),tournamentId, leagueModelId);	
						}else{
							// With no usable response, the schedule info comes from a freshly
							// created model.
							homeFragment = TournamentHomeFragment.newInstance(new LeagueTournamentInfoModel().getScheduleInfo(),tournamentId, leagueModelId);	
						}
						
						myFragment = homeFragment;
					} else {
						
						scoringFragment = TournamentFantasyScoringFragment.newInstance(null,tournamentId, leagueModelId, leagueId);
						myFragment = scoringFragment;
					}
				}
			}catch(Exception e){
				Logger.dump(e);
			}
			return myFragment;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so notifyDataSetChanged recreates each visible
			// fragment rather than keeping the old one.
			return FragmentStatePagerAdapter.POSITION_NONE;
		}

		/**
		 * Uses the same position-to-fragment mapping as getItem, keyed on isShowLB. Pages not yet
		 * created are skipped silently.
		 */
		public void updateOptionsMenu(int postition) {
			try{
				if(resultModel != null && resultModel.getD()!= null && resultModel.getD().getResult()!=null && resultModel.getD().getResult().isShowLB()){
					if (postition == 0) {
						if (homeFragment != null) {
							homeFragment.updateOptionsMenu();
						}
					}else if (postition == 1) {
						if (leadersFragment != null) {
							leadersFragment.updateOptionsMenu();
						}
					}else {
						if (scoringFragment != null) {
							scoringFragment.updateOptionsMenu();
						}
					}
				}else{
					if (postition == 0) {
						if (homeFragment != null) {
							homeFragment.updateOptionsMenu();
						}
					} else {
						if (scoringFragment != null) {
							scoringFragment.updateOptionsMenu();
						}
					}
				}
			}catch(Exception e){
				Logger.dump(e);
			}
		}
	}

	/**
	 * Shows a progress dialog while the tournament info is fetched for the stored user. Without a
	 * stored user, resultModel stays null and the "fail to connect" toast appears.
	 */
	public class DoGetTournament extends AsyncTask<Void, Void, Void>{
		
		
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			UserModel userModel = UserModel.getUserModel(getActivity().getApplicationContext());
			if(userModel != null){
				String userId = userModel.getUserID()+"";
				 resultModel = new LeagueTournamentInfoModel().getTypeOfTournaments(getActivity(), userId, tournamentId, leagueId);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);

			if(resultModel != null && resultModel.getD() != null){
				if(resultModel.getD().getErrorCode() == 0){
					// Error code 0 means success. The server's tab id becomes the initially
					// selected page before the pager is built.
					curPage = resultModel.getD().getResult().getTabId();
					setView();
				}else{
					// A non-zero error code shows the server's message, and the pager is not
					// built.
					Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	/**
	 * Uses the response's error code to pick the view. ERROR_CODE_HANDLE_MESSAGE shows the empty
	 * view, filled from the message fields, and hides the main content. Any other code reverses
	 * that. Nothing changes while resultModel or its payload is null.
	 */
	public void setEmptyViewIfNeeded(){
		if(getView() !=null && getActivity()!=null){
			LinearLayout llEmptyView = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
			if(llEmptyView != null){
				if(resultModel != null && resultModel.getD()!=null){
					if(resultModel.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE){
						llEmptyView.setVisibility(View.VISIBLE);

						LinearLayout llMainContent = (LinearLayout)getView().findViewById(R.id.ll_main_content);
						if(llMainContent!=null){
							llMainContent.setVisibility(View.GONE);
						}	
						UIUtils.setInnerEmptyView(getActivity(), llEmptyView, resultModel.getD().getMessageTitle(), resultModel.getD().getMessage(), resultModel.getD().getActionId(), resultModel.getD().getActionText());
					}else{
						llEmptyView.setVisibility(View.GONE);
						
						LinearLayout llMainContent = (LinearLayout)getView().findViewById(R.id.ll_main_content);
						if(llMainContent!=null){
							llMainContent.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	
	
}

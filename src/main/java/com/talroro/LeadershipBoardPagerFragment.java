/*
 * Hosts a two-page leaderboard pager, win points and prediction points, for one tournament and
 * league. A fetch task loads the response on a background thread into a shared field; on success
 * setView builds a new adapter whose two LeadershipBoardFragment pages both read that response. A
 * fetch starts when the view is first set up without a response, from the refresh icon in the
 * action bar, and on resume after a stop cancelled it. The response's error code chooses between
 * the pager, a toast and an inner empty view.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.talroro.app.LeadershipBoardListModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class LeadershipBoardPagerFragment extends Fragment{
	private ViewPager pager;
	private MyClaimPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private AsyncTask<Void, Void, Void> mDoGetLeadershipBoardInfo;
	/**
	 * Last selected page; the page-change listener updates it and setView restores it after each
	 * rebuild.
	 */
	public int curPage=0;
	private String tournamentId=null;
	private String leagueId=null;
	private String leagueTypeId=null;
	public int tournamentTypeId;
	public int selectedRoundPosition;
	/**
	 * Written on the fetch task's background thread, then read on the main thread by
	 * onPostExecute, setView and the adapter.
	 */
	private LeadershipBoardListModel.LeadershipBoardResponseModel response=null;

	/**
	 * Values go into both fields and the arguments bundle, so onCreate can restore them when the
	 * framework rebuilds the fragment from arguments alone.
	 */
	public static LeadershipBoardPagerFragment newInstance(String tournamentId,String leagueId,String leagueTypeId,int tournamentTypeId) {
		LeadershipBoardPagerFragment f = new LeadershipBoardPagerFragment();
		f.leagueId = leagueId;
		f.tournamentId = tournamentId;
		f.tournamentTypeId = tournamentTypeId;
		f.leagueTypeId = leagueTypeId;
		Bundle args = new Bundle();
		args.putString("tournamentId", tournamentId);
		args.putString("leagueId", leagueId);
		args.putString("leagueTypeId", leagueTypeId);
		args.putInt("tournamentTypeId", tournamentTypeId);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			tournamentId = args.getString("tournamentId");
			leagueId = args.getString("leagueId");
			leagueTypeId = args.getString("leagueTypeId");
			tournamentTypeId = args.getInt("tournamentTypeId");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.league_home_pager_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// The first setup fetches; if a response is already held, the pager is rebuilt from it
		// without a new request.
		if(response==null){
			updatePagerContentView();
		}
		else{
			setView();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancelling here lets onResume see isCancelled and start a new fetch.
		if (mDoGetLeadershipBoardInfo != null && mDoGetLeadershipBoardInfo.getStatus() == AsyncTask.Status.RUNNING){
			mDoGetLeadershipBoardInfo.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetLeadershipBoardInfo);
		} 
		
		// Hides the refresh icon while stopped; exceptions from the lookup are ignored.
		try{
			if(getActivity()!=null){
				View customNav = getActivity().getActionBar().getCustomView(); 
				if(customNav!=null){
					ImageView ivRefresh = (ImageView) customNav.findViewById(R.id.iv_refresh);
					ivRefresh.setVisibility(View.GONE);
				}
			}
		} catch(Exception e) {}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only a cancelled task triggers a refetch; a finished one is left as is.
		if (mDoGetLeadershipBoardInfo != null && mDoGetLeadershipBoardInfo.isCancelled()){
			updatePagerContentView();
		}
		setCustomView();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		setCustomView();
	}
	
	/**
	 * Sets the title, hides the spinner and shows the refresh icon, whose click starts a new
	 * fetch; exceptions are ignored.
	 */
	public void setCustomView() {
		try{
			if(getActivity()!=null){
				View customNav = getActivity().getActionBar().getCustomView(); 
				if(customNav!=null){
					TextView title=(TextView)customNav.findViewById(R.id.tv_header_title);
					if(title!=null)
						title.setText(getActivity().getResources().getString(R.string.leadership_board));
					
					View spin_menu=customNav.findViewById(R.id.spin_menu);
					spin_menu.setVisibility(View.GONE);
					
					ImageView ivRefresh = (ImageView) customNav.findViewById(R.id.iv_refresh);
					if(ivRefresh!=null){
						ivRefresh.setVisibility(View.VISIBLE);
						ivRefresh.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								updatePagerContentView();
							}
						});
					}
				}
			}
		} catch(Exception e) {}
	}
	
	public void setView() {
		if (getView()!=null) {
			
			tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.league_home_tabs);
			pager = (ViewPager) getView().findViewById(R.id.league_home_pager);
			
			// Two titles make two pages, since getCount follows this list's size.
			ArrayList<String> titles=new ArrayList<String>();
			titles.add(getActivity().getResources().getString(R.string.leadership_pager_win_points));
			titles.add(getActivity().getResources().getString(R.string.leadership_pager_prediction_points));
			// A new adapter is built on each setView, so after a refresh both pages get the latest
			// response. Pages go to this fragment's child manager.
			adapter = new MyClaimPagerAdapter(getChildFragmentManager(),titles);
			pager.setAdapter(adapter);
			if(tabs!=null){
				tabs.setIndicatorColor(UIUtils.getColor(getActivity(), R.color.background_gray));
				tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
				tabs.setViewPager(pager);
			}
			// Restores the page the user was on before the adapter was replaced.
			pager.setCurrentItem(curPage);
			adapter.notifyDataSetChanged();
			pager.destroyDrawingCache();
			
			// Set on the tab strip, which after setViewPager passes the pager's page changes on to
			// this listener.
			tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if(curPage!=position){
						curPage=position;
					}
				}
			});
		}
	}
	
	/**
	 * Both page fragments are made once per adapter from the response held at construction, so a
	 * newer response needs a new adapter.
	 */
	public class MyClaimPagerAdapter extends FragmentStatePagerAdapter { 
		private ArrayList<String> TITLES;
		private LeadershipBoardFragment winPointsFragment;
		private LeadershipBoardFragment predictionPointsFragment;
		public MyClaimPagerAdapter(FragmentManager fm,ArrayList<String> titles) {
			super(fm);
			this.TITLES=titles;
			winPointsFragment=LeadershipBoardFragment.newInstance(response,0,tournamentTypeId);
			predictionPointsFragment=LeadershipBoardFragment.newInstance(response,1,tournamentTypeId);
		}
	
		@Override
		public CharSequence getPageTitle(int position) {
			// Positions past the title list fall back to the text Default.
			return position < TITLES.size() ? TITLES.get(position) : "Default";
		}
	
		@Override
		public int getCount() {
			return TITLES != null ? TITLES.size() : 0;
		}
	
		@Override
		public Fragment getItem(int position) {
			if(position==0)
				return winPointsFragment;
			else if(position==1)
				return predictionPointsFragment;
			return null;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Reports the page's pos as its position, 0 or 1, so the pager keeps the page in
			// place; null or negative pos gives POSITION_NONE. The inner fragment's taps also
			// change pos, so the reported position follows the list a page currently shows.
			LeadershipBoardFragment checkMyClaimsFragment=(LeadershipBoardFragment)object;
			if (checkMyClaimsFragment!=null){
				
				if (checkMyClaimsFragment.pos >= 0)
					return checkMyClaimsFragment.pos;
				else
					return POSITION_NONE;
			} 
			else
				return POSITION_NONE;
		}
	}
	 
	public  class DoGetLeadershipBoardInfo extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The dialog is keyed to this task, so hideProgressDialogBox with the same task closes
			// it.
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getActivity() != null) {
				// A null result is reported in onPostExecute as fail to connect.
				response=new LeadershipBoardListModel().getLeadershipBoardInfo(getActivity(),tournamentId,leagueId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused) {
			super.onPostExecute(unused);
			
			UIUtils.hideProgressDialogBox(this);
			if (getActivity() != null) {
				if (response != null) {
					
					// Code 0 rebuilds the pager; ERROR_CODE_HANDLE_MESSAGE gets no toast because
					// the empty view shows its message; any other code shows a toast.
					if (response.getD().getErrorCode() == 0){
						setView();
					}
					else if (response.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE){
						Toast.makeText(getActivity(),response.getD().getMessage(),Toast.LENGTH_LONG).show();
					}
					// Runs for every non-null response, so the empty view is toggled even when
					// setView was skipped.
					setEmptyViewIfNeeded();
				} 
				else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	public void updatePagerContentView(){
		// Keeps at most one fetch and one dialog by cancelling a running task before the next
		// starts.
		if (mDoGetLeadershipBoardInfo != null && mDoGetLeadershipBoardInfo.getStatus() == AsyncTask.Status.RUNNING){
			mDoGetLeadershipBoardInfo.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetLeadershipBoardInfo);
		} 
		mDoGetLeadershipBoardInfo = new DoGetLeadershipBoardInfo().execute();
	}
	
	public void setEmptyViewIfNeeded() {
		if(getView()!=null && getActivity()!=null){
			LinearLayout ll_empty_view=(LinearLayout)getView().findViewById(R.id.ll_empty_view);
			if(ll_empty_view!=null && response!=null && response.getD() != null){
				// Only ERROR_CODE_HANDLE_MESSAGE shows the empty view with the response's title,
				// message and action and hides the main content; any other code, 0 included, does
				// the reverse.
				if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
					ll_empty_view.setVisibility(View.VISIBLE);
					LinearLayout ll_main_content=(LinearLayout)getView().findViewById(R.id.ll_main_content);
					if(ll_main_content!=null){
						ll_main_content.setVisibility(View.GONE);
					}
					UIUtils.setInnerEmptyView(getActivity(), ll_empty_view, response.getD().getMessageTitle(),
							response.getD().getMessage(), response.getD().getActionId(),response.getD().getActionText());
				} 
				else {
					ll_empty_view.setVisibility(View.GONE);
					LinearLayout ll_main_content=(LinearLayout)getView().findViewById(R.id.ll_main_content);
					if(ll_main_content!=null){
						ll_main_content.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
}

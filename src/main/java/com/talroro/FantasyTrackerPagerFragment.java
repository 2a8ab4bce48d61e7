/*
 * Shows a fantasy tracker screen as two swipeable tabs, after loading the data in the background
 * for the current user and league. On first creation, onActivityCreated starts
 * DoGetFantasyTracker, which stores the result in response; onPostExecute then builds the pager
 * through setView and toggles an empty-state panel through setEmptyViewIfNeeded. Because the
 * instance is retained, a recreated view reuses response instead of fetching again. The action bar
 * title and refresh icon are refreshed from onResume, onPrepareOptionsMenu and page changes. The
 * refresh icon appears only on the first tab, and tapping it redraws that tab's child fragment.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.talroro.app.FantasyTrackerModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class FantasyTrackerPagerFragment extends Fragment 
{	
	protected String tournamentId;
	protected String leagueId;
	
	/**
	 * Written on the background thread in doInBackground and read on the main thread afterwards;
	 * it stays null until a load finishes, and is also null if no user model was found.
	 */
	private FantasyTrackerModel.FantasyTrackerResponse response;
	private AsyncTask<Void, Void, Void> mDoGetFantasyTracker;
	private int tournamentTypeId;
	private MySubPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	/**
	 * Index of the selected tab; it decides whether the refresh icon is shown, and it is restored
	 * into a newly built pager.
	 */
	private int curPage = 0;
	
	private final String CRITICAL_UPDATES = "Critical Updates";
	private final String PLAYERS_WATCH = "Players Watch";
	private final String OPPONENT_WATCH = "Opponent Watch";
	
	/**
	 * The three values are assigned straight to fields rather than passed as a Bundle, so they
	 * live only in this instance, which setRetainInstance keeps across configuration changes.
	 */
	public static FantasyTrackerPagerFragment newInstance(String tournamentId, 
			String leagueId, 
			int tournamentTypeId) 
	{
		FantasyTrackerPagerFragment f = new FantasyTrackerPagerFragment();
		
		f.tournamentId = tournamentId;
		f.leagueId = leagueId;
		f.tournamentTypeId = tournamentTypeId;
		
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.league_home_pager_view, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		setHasOptionsMenu(true);
		setRetainInstance(true);
		
		// A retained instance that already holds data skips the network call and only rebuilds the
		// views for the new layout.
		if (response == null)
		{
			mDoGetFantasyTracker = new DoGetFantasyTracker().execute();	
		}
		else
		{
			setView();
			setEmptyViewIfNeeded();
		}
		
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		
		// A cancelled AsyncTask does not run onPostExecute, so the progress dialog is hidden here,
		// or it would stay on screen.
		if (mDoGetFantasyTracker != null && mDoGetFantasyTracker.getStatus() == AsyncTask.Status.RUNNING)
		{
			mDoGetFantasyTracker.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetFantasyTracker);
		}
		
		try
		{
			if (getActivity() != null)
			{
				// The refresh icon belongs to the activity's shared action bar view, so it is
				// hidden when this screen stops. Any failure, such as a missing action bar, is
				// ignored.
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null)
				{
					View refresh = customView.findViewById(R.id.iv_refresh);
					refresh.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception ex)
		{
			
		}	
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// A request cancelled in onStop is started again on return.
		if (mDoGetFantasyTracker != null && mDoGetFantasyTracker.isCancelled())
		{
			mDoGetFantasyTracker = new DoGetFantasyTracker().execute();
		}
		setCustomView();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		super.onPrepareOptionsMenu(menu);
		
		setCustomView();
	}
	
	/**
	 * Sets the header title and the refresh icon for the current tab. Exceptions are swallowed, so
	 * a missing action bar view leaves the header unchanged.
	 */
	public void setCustomView()
	{
		try
		{
			if (getActivity() != null)
			{
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null)
				{
					TextView text = (TextView) customView.findViewById(R.id.tv_header_title);
					if (text != null)
					{
						text.setText(getActivity().getResources().getString(R.string.fantasy_tracker));		
					}
					
					setHeaderRefreshIcon();
				}
			}
		}
		catch (Exception ex)
		{
			
		}	
		
	}
	
	public class DoGetFantasyTracker extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);


		}
	
		@Override
		protected Void doInBackground(Void... params) 
		{
			if (getActivity() != null)
			{
				UserModel userModel = UserModel.getUserModel(getActivity());
				if (userModel != null)
				{
					String userId = "" + userModel.getUserID();
					
					boolean isSalaryCapLeague = false;
					
					// Type id 2 marks a salary cap league; the same value selects the "Players
					// Watch" tab in setView.
					if (tournamentTypeId == 2)
					{
						isSalaryCapLeague = true;
					}
					
					response = new FantasyTrackerModel().getFantasyTracker(getActivity(), userId, leagueId, isSalaryCapLeague);	
				}	
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			UIUtils.hideProgressDialogBox(this);
			
			if (getActivity() != null)
			{
				if (response != null)
				{
					// Error code 0 means success and builds the pager. A code equal to
					// ERROR_CODE_HANDLE_MESSAGE gets no toast, because setEmptyViewIfNeeded shows
					// its message inside the layout. Any other code shows a toast and leaves the
					// pager unbuilt.
					if (response.getD().getErrorCode() == 0) 
					{
						setView();
					}
					else
					{
						if (response.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE)
						{
							Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
						}
						
					}
					
					//Show view like empty view here
					setEmptyViewIfNeeded();
				}
				else
				{
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		
		}
		
	}
	
	public void setView()
	{
		// Needs both loaded tracker data and an existing view, so it quietly does nothing if it
		// runs before either exists.
		if (response != null && response.getD() != null && response.getD().getFantasyTracker() != null && getView() != null)
		{
			tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.league_home_tabs);
			pager = (ViewPager) getView().findViewById(R.id.league_home_pager);
			
			// The local list hides the tabs field, which is why the strip is reached through
			// this.tabs below. There are always two titles: for example, type 2 gives ["Critical
			// Updates", "Players Watch"], and any other type gives ["Critical Updates", "Opponent
			// Watch"].
			ArrayList<String> tabs = new ArrayList<String>();
			tabs.add(CRITICAL_UPDATES);
			
			if (tournamentTypeId == 2)
			{
				tabs.add(PLAYERS_WATCH);
			}
			else
			{
				tabs.add(OPPONENT_WATCH);
			}
			
			adapter = new MySubPagerAdapter(getChildFragmentManager(), tabs);
			pager.setAdapter(adapter);
			// Reapplies the tab saved in curPage, so a rebuilt view opens on the tab that was last
			// selected.
			pager.setCurrentItem(curPage);

			if(this.tabs!=null){
				this.tabs.setIndicatorColor(UIUtils.getColor(getActivity(),R.color.background_gray));
				this.tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(),2));
				this.tabs.setViewPager(pager);
			}
			
			// notifyDataSetChanged makes the adapter call getItemPosition for each attached page,
			// which redraws those fragments.
			adapter.notifyDataSetChanged();
			pager.destroyDrawingCache();
			
			this.tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
			{
				@Override
				public void onPageSelected(int position) 
				{
					if (curPage != position)
					{
						curPage = position;
						
						// Returning to the first tab refreshes its content through
						// notifyDataSetChanged and getItemPosition.
						if (curPage == 0)
						{	
							if (adapter != null)
							{
								adapter.notifyDataSetChanged();
							}
						}
						
						setHeaderRefreshIcon();
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				
				@Override
				public void onPageScrollStateChanged(int state) {}
			});	
		}
	}
	
	public void setHeaderRefreshIcon()
	{
		try
		{
			if (getActivity() != null)
			{
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null)
				{
					ImageView refresh = (ImageView) customView.findViewById(R.id.iv_refresh);
					if (refresh != null)
					{	
						// The click listener is attached again each time the icon becomes visible.
						// It reads adapter at click time, so it reaches whichever adapter the
						// latest setView created.
						if (curPage == 0)
						{
							refresh.setVisibility(View.VISIBLE);
							refresh.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v) 
								{
									if (adapter != null && adapter.fragment1 != null)
									{
										adapter.fragment1.setView();
									}
								}
								
							});
						}
						else
						{
							refresh.setVisibility(View.GONE);
						}
						
					}
				}
			}
		}
		catch (Exception ex)
		{
			
		}	
	}
	
	/**
	 * Serves at most two FantasyTrackerFragment pages and caches them in fragment1 and fragment2.
	 * The refresh icon reaches the first page through fragment1.
	 */
	public class MySubPagerAdapter extends FragmentPagerAdapter 
	{
		private ArrayList<String> TITLES;
		FantasyTrackerFragment fragment1;
		FantasyTrackerFragment fragment2;
		
		public MySubPagerAdapter(FragmentManager fm, ArrayList<String> tabsList) 
		{
			super(fm);
			TITLES = tabsList;
		}
		
		@Override
		public CharSequence getPageTitle(int position) 
		{
			// Positions beyond the title list fall back to "Default".
			return position < TITLES.size() ? TITLES.get(position) : "Default";
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			// After a restore, FragmentPagerAdapter can return a fragment already held by the
			// FragmentManager without calling getItem. Capturing it here keeps fragment1 pointing
			// at the page on screen.
			Object item = super.instantiateItem(container, position);
			if (position == 0 && item instanceof FantasyTrackerFragment)
			{
				fragment1 = (FantasyTrackerFragment) item;
			}
			return item;
		}
		
		@Override
		public int getCount() 
		{
			return TITLES != null ? TITLES.size() : 0;
		}
		
		@Override
		public Fragment getItem(int position) 
		{
			Fragment result = null;
			// Without loaded data this returns null. Otherwise each position builds its fragment
			// once and reuses it; position 0 uses fragment1, and every other position uses
			// fragment2.
			if(response != null && response.getD() != null && response.getD().getFantasyTracker() != null){
				if(position==0){
					if(fragment1 == null){
						fragment1 = FantasyTrackerFragment.newInstance(response.getD().getFantasyTracker(), tournamentTypeId, position);
					}
					result = fragment1;
				} else {
					if(fragment2 == null){
						fragment2 = FantasyTrackerFragment.newInstance(response.getD().getFantasyTracker(), tournamentTypeId, position);
					}
					result = fragment2;
				}
			}
			return result;
		}
		
		@Override
		public int getItemPosition(Object object) {
			
			if (object != null && object instanceof FantasyTrackerFragment)
			{
				FantasyTrackerFragment myFragment = (FantasyTrackerFragment) object;
				// Pages whose selectedMatchUpAction is 0 are redrawn in place. Returning the
				// superclass result, POSITION_UNCHANGED, keeps the existing fragments instead of
				// recreating them.
				if (myFragment.selectedMatchUpAction == 0)
				{
					myFragment.setView();
				}
			}
			
			return super.getItemPosition(object);
		}
	}
	
	/**
	 * Does nothing when response or its payload is null, so after a connection failure the layout
	 * stays as it was.
	 */
	public void setEmptyViewIfNeeded()
	{
		if (getView() != null && getActivity() != null)
		{
			LinearLayout ll_empty_view = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
			if (ll_empty_view != null && response != null && response.getD() != null)
			{
				// This error code is treated as a message to show in the layout rather than a
				// failure. The main content is hidden, and the empty panel is filled with the
				// server's title, message and action.
				if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE)
				{
					ll_empty_view.setVisibility(View.VISIBLE);
					
					LinearLayout ll_main_content = (LinearLayout) getView().findViewById(R.id.ll_main_content);
					if (ll_main_content != null)
					{
						ll_main_content.setVisibility(View.GONE);
					}
					
					UIUtils.setInnerEmptyView(getActivity(), ll_empty_view, 
							response.getD().getMessageTitle(), response.getD().getMessage(), 
							response.getD().getActionId(),
							response.getD().getActionText());
					

				}
				else
				{
					ll_empty_view.setVisibility(View.GONE);
					
					LinearLayout ll_main_content = (LinearLayout) getView().findViewById(R.id.ll_main_content);
					if (ll_main_content != null)
					{
						ll_main_content.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}

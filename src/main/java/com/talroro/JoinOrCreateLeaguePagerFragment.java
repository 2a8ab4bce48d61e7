/*
 * Hosts a tabbed pager with three fixed league-type pages, Draft, SalaryCap and Prediction, each a
 * JoinOrCreateLeagueFragment built with its tab's name. newInstance stores the preferred type.
 * onActivityCreated reads it, retains the instance, enables the options menu and calls setView.
 * setView builds the type list once, picks the starting tab by name, and binds the adapter and tab
 * strip. onPrepareOptionsMenu sets the action bar header's title and icons.
 */
package com.talroro;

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
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class JoinOrCreateLeaguePagerFragment extends Fragment{
	private static final String SELECTED_DRAFT_PARAM = "selected_draft_param";
	/**
	 * Each string serves as both a tab title and the argument of its page, and
	 * JoinOrCreateLeagueFragment matches on it with equals, so renaming one changes both.
	 */
	public static final String CREATE_LEAGUE_DRAFT_NAME = "Draft";
	public static final String CREATE_LEAGUE_SALARYCAP_NAME = "SalaryCap";
	public static final String CREATE_LEAGUE_PREDICTION_NAME = "Prediction";
	
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	/**
	 * Starts at 0, the Draft tab, unless setView finds the selected type in drafts.
	 */
	private int selectedTab;
	private MySubPagerAdapter adapter;
	
	private String selectedDraftNamed; // Chooses the tab the pager opens on
	
	/**
	 * Built once in setView; its order fixes the tab positions Draft 0, SalaryCap 1, Prediction 2.
	 */
	private ArrayList<String> drafts = null;
	
	public static JoinOrCreateLeaguePagerFragment newInstance(String selectedDraftType)
	{
		JoinOrCreateLeaguePagerFragment fragment = new JoinOrCreateLeaguePagerFragment();
		Bundle args = new Bundle();		
		args.putString(SELECTED_DRAFT_PARAM, selectedDraftType);
		fragment.setArguments(args);
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_join_or_create_league_pager, container, false);
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments() != null)
			selectedDraftNamed = getArguments().getString(SELECTED_DRAFT_PARAM);
		// Retaining the instance keeps drafts across configuration changes, and setView reuses
		// it through its null check; the adapter is rebuilt on the current child fragment manager.
		setRetainInstance(true);		
		// Without this call onPrepareOptionsMenu is not invoked, and the header would not be
		// updated.
		setHasOptionsMenu(true);
		setView();
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Set up the action bar's custom header view
		try {
			if(getActivity() != null)
			{
				View customView = getActivity().getActionBar().getCustomView();
				if(customView != null)
				{
					TextView title = (TextView) customView.findViewById(R.id.tv_header_title);
					if( title != null)
						title.setText(getActivity().getResources().getString(R.string.join_or_create_league_title));
					ImageView backIcon = (ImageView) customView.findViewById(R.id.iv_header_back);
					if(backIcon != null)
						backIcon.setVisibility(View.VISIBLE);
					ImageView menuIcon = (ImageView) customView.findViewById(R.id.iv_header_menu);
					if( menuIcon != null)
						menuIcon.setVisibility(View.GONE);
				}
			}
		}catch(Exception e)
		{}
	}

	
	public void setView()
	{
		if(getView() != null)
		{
			tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.sub_tabs);
			pager = (ViewPager) getView().findViewById(R.id.sub_pager);
			if(drafts == null)
			{
				drafts = new ArrayList<String>();
				drafts.add(CREATE_LEAGUE_DRAFT_NAME);
				drafts.add(CREATE_LEAGUE_SALARYCAP_NAME);
				drafts.add(CREATE_LEAGUE_PREDICTION_NAME);
				// Example: "SalaryCap" gives index 1; a null or unknown name gives -1, and
				// selectedTab keeps its value, 0 on first run.
				int selectedIndex = drafts.indexOf(selectedDraftNamed);
				if(selectedIndex >= 0)
					selectedTab = selectedIndex;
			}
			// A new adapter is built on every call, on the child fragment manager, so the pages
			// are nested under this fragment.
			adapter = new MySubPagerAdapter(getChildFragmentManager(), drafts);
			
			pager.setAdapter(adapter);
			// Opens on index selectedTab, the tab of the selected draft type, or 0, the Draft tab.
			pager.setCurrentItem(selectedTab);

			if(tabs != null)
			{
				tabs.setIndicatorColor(UIUtils.getColor(getActivity(), R.color.background_gray));
				tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
				// Called after setAdapter because the strip reads its tab titles from the pager's
				// adapter.
				tabs.setViewPager(pager);
			}
		}
	}
	
	
	public class MySubPagerAdapter extends FragmentPagerAdapter{
		/**
		 * Holds the same list object as drafts, passed in by setView.
		 */
		private ArrayList<String> TITLES; 
		public MySubPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
			super(fm);
			this.TITLES = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A position past the end of the list gets the title "Default".
			if(position < TITLES.size())
				return TITLES.get(position);

			return "Default";
		}	
		
		@Override
		public int getCount() {
			if(TITLES != null)
				return TITLES.size();
			return 0;
		}

		@Override
		public Fragment getItem(int position) {
			// Reads the outer drafts field, which is the same list as TITLES; a position beyond it
			// gets a page with a null type, which keeps its inflated layout.
			if(drafts != null && position < drafts.size())
			{
				return JoinOrCreateLeagueFragment.newInstance(drafts.get(position));
			}
			else
				return JoinOrCreateLeagueFragment.newInstance(null);

		}
		
	}	
	
}

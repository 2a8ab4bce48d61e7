/*
 * Hosts three tabs for one league (home, standing and trade history) in a ViewPager with a
 * PagerSlidingTabStrip. DoGetLeague loads the league for leagueId into resultModel, and setView
 * then builds MySubPagerAdapter from that response. The fragment is retained, so an existing
 * resultModel is reused after re-creation instead of being fetched again. The action bar title and
 * refresh icon are kept in step with the selected tab, and the refresh icon reruns DoGetLeague.
 * unjoinTeam runs DoUnjoinLeague, whose result either replaces resultModel and rebuilds the pages
 * or closes the activity. onStop cancels any running task, and onResume restarts a load that was
 * cancelled.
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
import com.talroro.app.LeagueModel;
import com.talroro.app.TeamModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

/**
 * @description this class show league home pager view: league home,
 *              current standing and trade history view.
 */
public class LeagueHomePagerFragment extends Fragment {

	private ViewPager pager;
	private PagerSlidingTabStrip tabs;
	public MySubPagerAdapter adapter;
	/**
	 * Set both here and in the arguments so onCreate can recover it when the field is empty.
	 */
	public String leagueId;
	/**
	 * The tab to reopen when setView rebuilds the pager; the page change listener updates it.
	 */
	private int curPage = 0;

	private LeagueModel.LeagueResponseModel resultModel;

	/**
	 * Held so a running load or unjoin can be cancelled and its progress dialog hidden before a
	 * new one starts or the fragment stops.
	 */
	private AsyncTask<Void, Void, Void> mDoGetLeague;
	private AsyncTask<Void, Void, Void> mDoUnjoinLeague;

	/**
	 * Set by unjoinTeam just before DoUnjoinLeague starts, and read from its background thread.
	 */
	private String selectedTeamId;
	private String selectedTeamMangerId;

	/**
	 * These titles are compared by value in setHeaderRefresh, so changing TRADE_HISTORY changes
	 * which tab shows the refresh icon.
	 */
	private final String LEAGUE_HOME = "League Home";
	private final String STANDING = "Standing";
	private final String TRADE_HISTORY = "Trade History";

	public static LeagueHomePagerFragment newInstance(String leagueId) {

		LeagueHomePagerFragment f = new LeagueHomePagerFragment();

		f.leagueId = leagueId;

		Bundle args = new Bundle();
		args.putString("leagueId", leagueId);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A fragment re-created by the system has no field value, so the id is read back from the
		// arguments saved in newInstance.
		if (leagueId == null && getArguments() != null) {
			leagueId = getArguments().getString("leagueId");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.league_home_pager_view, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Retaining the instance keeps resultModel across configuration changes, which lets the
		// check below reuse it instead of reloading.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		if (resultModel == null) {

			// A load still running is cancelled first so two loads never write resultModel and
			// show dialogs at once.
			if (mDoGetLeague != null
					&& mDoGetLeague.getStatus() == AsyncTask.Status.RUNNING) {

				mDoGetLeague.cancel(true);

				UIUtils.hideProgressDialogBox(mDoGetLeague);
			}

			mDoGetLeague = new DoGetLeague().execute();

		} else {

			setView();
		}
	}

	@Override
	public void onStop() {

		super.onStop();

		// AsyncTask does not call onPostExecute after cancel, so each progress dialog is hidden
		// here explicitly.
		if (mDoUnjoinLeague != null
				&& mDoUnjoinLeague.getStatus() == AsyncTask.Status.RUNNING) {

			mDoUnjoinLeague.cancel(true);

			UIUtils.hideProgressDialogBox(mDoUnjoinLeague);
		}

		if (mDoGetLeague != null
				&& mDoGetLeague.getStatus() == AsyncTask.Status.RUNNING) {

			mDoGetLeague.cancel(true);

			UIUtils.hideProgressDialogBox(mDoGetLeague);
		}

		// Any exception, for example when the activity has no action bar, is ignored here, so
		// stopping is never interrupted by it.
		try {
			if(getActivity()!=null){
				View customView = getActivity().getActionBar().getCustomView();

				if (customView != null) {

					ImageView ivRefresh = (ImageView) customView
							.findViewById(R.id.iv_refresh);

					ivRefresh.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A reload happens only when there is no data and the last load was cancelled, which is
		// the case after onStop stopped it mid-request.
		if (resultModel == null && mDoGetLeague != null && mDoGetLeague.isCancelled()) {
			mDoGetLeague = new DoGetLeague().execute();
		}

		setCustomView();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Because setHasOptionsMenu(true) was called, this runs when the menu is prepared, and it
		// reapplies the title and refresh icon another screen may have changed.
		setCustomView();
	}

	public void setCustomView() {

		try {

			if (getActivity() != null) {
				View customView = getActivity().getActionBar().getCustomView();

				if (customView != null) {
					TextView title = (TextView) customView
							.findViewById(R.id.tv_header_title);

					if (title != null) {
						title.setText(getActivity().getResources().getString(
								R.string.league_home_pager_title));
					}

					setHeaderRefresh();
				}
			}
		} catch (Exception e) {

		}
	}

	public void setView() {

		// Pages are built only once a response with a league wrapper exists and the fragment still
		// has both an activity and a view.
		if (getActivity() != null
				&& getView() != null
				&& resultModel != null
				&& resultModel.getResponseBody() != null
				&& resultModel.getResponseBody().getLeagueModel() != null) {

			// The child fragment manager is used because the pages are fragments nested inside
			// this one.
			adapter = new MySubPagerAdapter(getChildFragmentManager(),
					resultModel.getResponseBody().getLeagueModel());

			tabs = (PagerSlidingTabStrip) getView().findViewById(
					R.id.league_home_tabs);

			// Initialize the ViewPager and set an adapter
			pager = (ViewPager) getView().findViewById(R.id.league_home_pager);

			pager.setAdapter(adapter);
			// With only three pages, a limit of 3 keeps all of them alive, so swiping between tabs
			// does not re-create them.
			pager.setOffscreenPageLimit(3);

			// Restores the tab that was open before the rebuild, for example the trade history tab
			// (index 2) after a refresh.
			pager.setCurrentItem(curPage);
			adapter.notifyDataSetChanged();

			pager.destroyDrawingCache();

			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					// Tracking the page here lets setHeaderRefresh decide the icon from the tab
					// now on screen.
					curPage = position;

					setHeaderRefresh();
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			if (tabs != null) {

				tabs.setIndicatorColor(UIUtils.getColor(getActivity(),
						R.color.background_gray));
				tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
				tabs.setViewPager(pager);
			}

		}

	}

	public void setHeaderRefresh() {

		// adapter is null until setView has run, so the icon is left alone before the first
		// successful load.
		if (adapter != null && getActivity() != null) {

			try {
				View customView = getActivity().getActionBar().getCustomView();

				if (customView != null) {

					ImageView ivRefresh = (ImageView) customView
							.findViewById(R.id.iv_refresh);

					if (ivRefresh != null) {

						// Only position 2 maps to TRADE_HISTORY, so the icon is visible on the
						// third tab and hidden on the other two.
						CharSequence selectedPageTitle = adapter
								.getPageTitle(curPage);

						if (selectedPageTitle != null
								&& selectedPageTitle
										.equals(TRADE_HISTORY)) {

							ivRefresh.setVisibility(View.VISIBLE);

							ivRefresh
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											// A tap while a load is running cancels it and starts
											// a fresh one instead of queuing a second request.
											if (mDoGetLeague != null
													&& mDoGetLeague
															.getStatus() == AsyncTask.Status.RUNNING) {

												mDoGetLeague.cancel(true);

												UIUtils.hideProgressDialogBox(mDoGetLeague);
											}

											mDoGetLeague = new DoGetLeague()
													.execute();
										}
									});
						} else {
							ivRefresh.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
			}

		}
	}

	/*
	 * method to unjoin team.
	 */
	public void unjoinTeam(TeamModel teamModel) {

		if (this.getActivity() != null && teamModel != null) {

			// Ids are turned into strings here and stored in fields because the task reads them
			// later on its background thread.
			selectedTeamId = "" + teamModel.getTeamId();
			selectedTeamMangerId = "" + teamModel.getTeamManagerId();

			if (mDoUnjoinLeague != null
					&& mDoUnjoinLeague.getStatus() == AsyncTask.Status.RUNNING) {

				mDoUnjoinLeague.cancel(true);
			}
			UIUtils.hideProgressDialogBox(mDoUnjoinLeague);

			mDoUnjoinLeague = new DoUnjoinLeague().execute();
		}
	}

	/*
	 * async task to unjoin league
	 */
	public class DoUnjoinLeague extends AsyncTask<Void, Void, Void> {

		LeagueModel.LeagueResponseModel responseModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Show a progress dialog while in progress
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getActivity() != null) {

				UserModel userModel = UserModel.getUserModel(getActivity());

				if (userModel != null) {

					String userId = "" + userModel.getUserID();

					// The league id is read from resultModel, so an unjoin needs a league response
					// to have been loaded first.
					responseModel = new LeagueModel().doUnjoinLeague(
							getActivity(),
							userId,
							""
									+ resultModel.getResponseBody()
											.getLeagueModel().getLeague()
											.getLeagueId(), selectedTeamId,
							selectedTeamMangerId);

				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			UIUtils.hideProgressDialogBox(this);

			if (getActivity() != null) {

				if (responseModel != null) {

					// show response message to user
					Toast.makeText(getActivity(),
							responseModel.getResponseBody().getMessage(),
							Toast.LENGTH_LONG).show();

					// Error code 0 means success: the returned response replaces resultModel and
					// the pages are rebuilt from it.
					if (responseModel.getResponseBody().getErrorCode() == 0) {

						resultModel = responseModel;

						setView();

					} else if (responseModel.getResponseBody().getErrorCode() == -1) {

						// Error code -1 flags the fantasy league list for refresh and closes the
						// screen; any other code only shows the message.
						UIUtils.setRefreshFantasyLeagues(getActivity(), true);

						getActivity().finish();
					}

				} else {
					Toast.makeText(getActivity(), "fail to connect",
							Toast.LENGTH_LONG).show();
				}
			}

		}

	}

	/*
	 * async task to get league data.
	 */
	public class DoGetLeague extends AsyncTask<Void, Void, Void> {

		/**
		 * True when the request returned nothing. In that case resultModel keeps any earlier
		 * value, so this flag tells a fresh failure apart from old data.
		 */
		private boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Show a progress dialog while in progress
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {

			UserModel model = UserModel.getUserModel(getActivity());

			if (model != null) {

				String userId = "" + model.getUserID();

				if (leagueId != null && !leagueId.equals("")) {

					LeagueModel.LeagueResponseModel response = new LeagueModel().getLeague(getActivity(),
							userId, leagueId);

					failed = response == null;

					if (response != null) {
						resultModel = response;
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			UIUtils.hideProgressDialogBox(this);

			if (getActivity() != null) {

				// Code 0 rebuilds the pages. Codes other than ERROR_CODE_HANDLE_MESSAGE show their
				// message in a toast, and that code is left to the empty view instead.
				if (resultModel != null && !failed) {

					if (resultModel.getResponseBody().getErrorCode() == 0) {

						setView();

					} else if (resultModel.getResponseBody().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {

						// show response message to user
						Toast.makeText(getActivity(),
								resultModel.getResponseBody().getMessage(),
								Toast.LENGTH_LONG).show();
					}

					// Runs for every response that arrived, so the empty view and the main content
					// are switched to match the latest error code.
					setEmptyViewIfNeeded();

				} else {
					
					Toast.makeText(getActivity(), "fail to connect",
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	public void setEmptyViewIfNeeded() {

		if (getView() != null && getActivity() != null) {

			LinearLayout llEmptyView = (LinearLayout) getView().findViewById(
					R.id.ll_empty_view);

			if (llEmptyView != null && resultModel != null
					&& resultModel.getResponseBody() != null) {

				// The handled-message code swaps the main content for an empty view filled with
				// the server's title, message and action; any other code shows the main content
				// again.
				if (resultModel.getResponseBody().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {

					// show empty error view
					llEmptyView.setVisibility(View.VISIBLE);

					LinearLayout llMainContent = (LinearLayout) getView()
							.findViewById(R.id.ll_main_content);

					if (llMainContent != null) {
						llMainContent.setVisibility(View.GONE);
					}

					UIUtils.setInnerEmptyView(
							getActivity(),
							llEmptyView,
							resultModel.getResponseBody().getMessageTitle(),
							resultModel.getResponseBody().getMessage(),
							resultModel.getResponseBody().getActionId(),
							resultModel.getResponseBody().getActionText());

				} else {

					llEmptyView.setVisibility(View.GONE);

					LinearLayout llMainContent = (LinearLayout) getView()
							.findViewById(R.id.ll_main_content);

					if (llMainContent != null) {
						llMainContent.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/*
	 * Adapter for PagerSliding.
	 */
	public class MySubPagerAdapter extends FragmentStatePagerAdapter {

		LeagueModel.LeagueWrapperModel model;

		public MySubPagerAdapter(FragmentManager fm,
				LeagueModel.LeagueWrapperModel league) {
			super(fm);

			this.model = league;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Positions 0 to 2 map to the three tab titles; "default" covers any other index.
			return ((position == 0) ? LEAGUE_HOME
					: ((position == 1) ? STANDING
							: ((position == 2) ? TRADE_HISTORY : "default")));
		}

		@Override
		public int getCount() {

			// The count is fixed at three whatever the league data holds.
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			
			Fragment fragment = null;

			if (position == 0) {

				fragment = LeagueHomeFragment.newInstance(model.getLeague());

			} else if (position == 1) {

				// isTPB is true for league type 1 or 3; a type 2 league, for example, gets false.
				boolean isTPB = false;

				if (model.getLeague().getLeagueTypeId() == 1) {
					isTPB = true;
				}

				if (model.getLeague().getLeagueTypeId() == 3) {
					isTPB = true;
				}

				fragment = CurrentStandingFragment.newInstance(
						LeagueHomePagerFragment.this, model.getLstTeam(),
						isTPB, model.getLeague().isAllowUnJoin());

			} else if (position == 2) {

				// League model id 2 passes separate pick and drop lists, while every other model
				// passes one combined trade list.
				if (model.getLeague().getLeagueModelId() == 2) {

					fragment = TradeHistoryFragment.newInstance(
							model.getLstTradePick(), model.getLstTradeDrop());
				} else {
					fragment = TradeHistoryFragment.newInstance(model
							.getLstTrade());
				}

			} else {
				// Reached only for positions outside 0 to 2, which the fixed count of three does
				// not ask for.
				fragment = LeagueFragment.newInstance();
			}

			return fragment;
		}
	}
}

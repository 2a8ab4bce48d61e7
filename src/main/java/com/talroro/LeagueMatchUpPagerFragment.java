/*
 * Fetches a league match-up response in the background and shows it as two tabbed pages in a
 * ViewPager. newInstance stores the ids in fields, and onActivityCreated starts DoGetLeagueMatchUp
 * unless a response is already held. When the fetch finishes, onPostExecute calls setView and
 * setEmptyViewIfNeeded on the UI thread. The fragment also drives the activity's action bar custom
 * view: it sets the title, shows or hides a spinner, and wires a refresh icon that restarts the
 * task. The response field is written by the background task and read by the page adapter when it
 * creates its child fragments.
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
import com.talroro.app.LeagueMatchUpModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class LeagueMatchUpPagerFragment extends Fragment {
	/**
	 * Stays null until a fetch returns a result. Once it is non-null, onActivityCreated skips the
	 * network call and rebuilds the pages from it.
	 */
	private LeagueMatchUpModel.LeagueMatchUpResponseBodyResponse response = null;
	private String leagueId;
	private String tournamentId;
	private String teamId;
	private String leagueTypeId;;
	/**
	 * Together with leagueTypeId, this flag decides whether spin_menu is shown in setCustomView.
	 */
	private boolean isUl =  false;
	private AsyncTask<Void, Void, Void> mDoGetMatchUp;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MySubPagerAdapter adapter;
	/**
	 * Holds the last selected page index. setView reapplies it, so rebuilding the adapter keeps
	 * the user on the same tab.
	 */
	private int curPage = 0;
	private int leagueModelId;

	/**
	 * Values are assigned straight to fields rather than through an arguments Bundle.
	 */
	public static LeagueMatchUpPagerFragment newInstance(String leagueId,
			String tournamentId, String teamId, String leagueTypeId,
			boolean isUl, int leagueModelId) {
		LeagueMatchUpPagerFragment f = new LeagueMatchUpPagerFragment();
		f.isUl = isUl;
		f.leagueId = leagueId;
		f.tournamentId = tournamentId;
		f.teamId = teamId;
		f.leagueTypeId = leagueTypeId;
		f.leagueModelId = leagueModelId;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		setHasOptionsMenu(true);
		// Retaining the instance keeps response and curPage across activity recreation. This is
		// what lets the null check below reuse an earlier result.
		setRetainInstance(true);

		if (response == null)
			mDoGetMatchUp = new DoGetLeagueMatchUp().execute();
		else
			setView();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		setCustomView();
	}

	/**
	 * The whole body sits in a try with an empty catch, so any exception here is swallowed and the
	 * header is left as it was. One example is getActionBar() returning null.
	 */
	public void setCustomView() {

		try {
			if (this.getActivity() != null) {
				View v = this.getActivity().getActionBar()
						.getCustomView();
				if (v != null) {
					TextView titleTxt = (TextView) v
							.findViewById(R.id.tv_header_title);

					if (titleTxt != null)
						titleTxt.setText(this.getActivity().getResources()
								.getString(R.string.match_up_pager_title));

					// The spinner is shown only when isUl is false and leagueTypeId is exactly
					// "2". A null leagueTypeId hides it.
					if (!isUl
							&& (leagueTypeId != null && leagueTypeId
									.equals("2")))
						v.findViewById(R.id.spin_menu).setVisibility(View.VISIBLE);
					else
						v.findViewById(R.id.spin_menu).setVisibility(
								View.GONE);

					ImageView ivRefresh = (ImageView) v
							.findViewById(R.id.iv_refresh);

					if (ivRefresh != null) {
						ivRefresh.setVisibility(View.VISIBLE);

						ivRefresh.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View vi) {
								// A running fetch is cancelled before a new one starts, so two
								// tasks do not both write response. The dialog is hidden by hand
								// because a cancelled AsyncTask skips onPostExecute, which is
								// where the dialog is normally hidden.
								if (mDoGetMatchUp != null
										&& mDoGetMatchUp.getStatus() == AsyncTask.Status.RUNNING) {
									mDoGetMatchUp.cancel(true);
									UIUtils.hideProgressDialogBox(mDoGetMatchUp);
								}
								mDoGetMatchUp = new DoGetLeagueMatchUp()
										.execute();

							}
						});
					}
					}
			}

		} catch (Exception e) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// For the same reason, the dialog of a cancelled task is hidden here. The spinner and
		// refresh icon are then hidden so the shared action bar does not keep them after this
		// fragment stops.
		if (mDoGetMatchUp != null
				&& mDoGetMatchUp.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetMatchUp.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetMatchUp);
		}
		try {
			if (this.getActivity() != null) {
				View v = this.getActivity().getActionBar()
						.getCustomView();
				if (v != null) {
					v.findViewById(R.id.spin_menu)
							.setVisibility(View.GONE);
					ImageView ivRefresh = (ImageView) v
							.findViewById(R.id.iv_refresh);
					if (ivRefresh != null)
						ivRefresh.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setCustomView();
		// The fetch is restarted only when an earlier one was cancelled, for example by onStop,
		// and left no response. A task that completed with a null response is not retried here.
		if (response == null && mDoGetMatchUp != null && mDoGetMatchUp.isCancelled())
			mDoGetMatchUp = new DoGetLeagueMatchUp().execute();
	}

	/**
	 * Does nothing until the fragment has a view. Each call builds a fresh adapter with the two
	 * fixed titles, so new child fragments are created from the current response.
	 */
	public void setView() {
		if (this.getView() != null) {
			tabs = (PagerSlidingTabStrip) this.getView().findViewById(
					R.id.league_home_tabs);
			pager = (ViewPager) this.getView().findViewById(
					R.id.league_home_pager);
			ArrayList<String> myTitles = new ArrayList<String>();
			myTitles.add("Current Standing");
			myTitles.add("Team Scores");
			adapter = new MySubPagerAdapter(this.getChildFragmentManager(),
					myTitles);
			pager.setAdapter(adapter);
			if (tabs != null) {
				tabs.setIndicatorColor(UIUtils.getColor(
						getActivity(), R.color.background_gray));
				tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
				tabs.setViewPager(pager);
			}
			pager.setCurrentItem(curPage);
			adapter.notifyDataSetChanged();
			pager.destroyDrawingCache();

			// After setViewPager, the tab strip forwards the pager's page changes to this
			// listener, which records the selected index into curPage.
			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					if (curPage != arg0) {
						curPage = arg0;
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			
		}
	}

	public class MySubPagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<String> TITLES = new ArrayList<String>();

		public MySubPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
			super(fm);
			this.TITLES = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A position beyond the title list gets the title "Default". With two titles, position
			// 2 would show "Default".
			return position < TITLES.size() ? TITLES.get(position) : "Default";
		}


		@Override
		public int getCount() {
			return TITLES != null ? TITLES.size() : 0;
		}

		LeagueMatchUpUnlimitedFragment fragment1;
		LeagueMatchUpFragment fragment2;

		/**
		 * Position 0 gets the unlimited fragment, and every other position gets
		 * LeagueMatchUpFragment. Each child is created once per adapter and keeps the response it
		 * was built with. A later refresh reaches it only through the new adapter made in setView.
		 */
		@Override
		public Fragment getItem(int position) {
			if(position == 0) {
				if(fragment1 == null) {
					fragment1 = LeagueMatchUpUnlimitedFragment.newInstance(response);
				}
				return fragment1;
			} else {
				if(fragment2 == null) {
					fragment2 = LeagueMatchUpFragment.newInstance(leagueId, tournamentId,
							teamId, leagueTypeId, isUl, leagueModelId, response);
				}
				return fragment2;
			}
			
		}

	}

	/**
	 * Shows a progress dialog, loads the match-up on a background thread into the shared response
	 * field, then builds the pages or reports the error.
	 */
	public class DoGetLeagueMatchUp extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), this);
		};

		/**
		 * Response is assigned only when the fragment is attached and a user model exists.
		 * Otherwise it keeps its previous value, which may be null.
		 */
		protected Void doInBackground(Void... params) {
			if (LeagueMatchUpPagerFragment.this.getActivity() != null) {
				UserModel userModel = UserModel
						.getUserModel(LeagueMatchUpPagerFragment.this
								.getActivity());
				if (userModel != null) {
					String userId = (userModel.getUserID() + "");
					response = new LeagueMatchUpModel().getLeagueMatchUp(
							LeagueMatchUpPagerFragment.this.getActivity(),
							userId, leagueId, tournamentId, teamId,
							leagueTypeId, isUl);
				}
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (response != null) {
				// Error code 0 builds the pages. ERROR_CODE_HANDLE_MESSAGE skips the toast because
				// setEmptyViewIfNeeded shows that message in the empty view. Any other code toasts
				// the server's message.
				if (response.getD().getErrorCode() == 0) {
					LeagueMatchUpPagerFragment.this.setView();
				} else {
					if (response.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE)
						Toast.makeText(LeagueMatchUpPagerFragment.this.getActivity(),
								response.getD().getMessage(),
								Toast.LENGTH_LONG).show();
				}
				// Runs for every non-null response, so a successful fetch that follows an error
				// hides the old empty view again.
				LeagueMatchUpPagerFragment.this.setEmptyViewIfNeeded();
			} else {
				Toast.makeText(LeagueMatchUpPagerFragment.this.getActivity(),
						"fail to connect", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Switches between the empty view and the main content. The empty view, filled with the
	 * server's title, message and action, is shown only for ERROR_CODE_HANDLE_MESSAGE. Nothing
	 * changes while the view, the activity or the response body is missing.
	 */
	public void setEmptyViewIfNeeded() {
		if (this.getView() != null && this.getActivity() != null) {
			LinearLayout llEmptyView = (LinearLayout) this.getView()
					.findViewById(R.id.ll_empty_view);
			if (llEmptyView != null && response != null
					&& response.getD() != null) {
				if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
					llEmptyView.setVisibility(View.VISIBLE);
					LinearLayout llMain = (LinearLayout) this.getView()
							.findViewById(R.id.ll_main_content);
					if (llMain != null)
						llMain.setVisibility(View.GONE);
					UIUtils.setInnerEmptyView(this.getActivity(), llEmptyView,
							response.getD().getMessageTitle(), response.getD()
									.getMessage(), response.getD()
									.getActionId(), response.getD()
									.getActionText());
				} else {
					llEmptyView.setVisibility(View.GONE);
					LinearLayout llMain = (LinearLayout) this.getView()
							.findViewById(R.id.ll_main_content);
					if (llMain != null)
						llMain.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}

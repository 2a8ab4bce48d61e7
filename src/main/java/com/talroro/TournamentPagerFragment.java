/*
 * Shows a tabbed pager of tournaments of one type, loading the list over the network once and
 * reusing it afterwards. The type comes from newInstance and is read back from the arguments in
 * onCreate. onActivityCreated then calls updateView, which either starts DoGetTournaments or, when
 * a list is already held, builds the tabs at once through setView. The background task stores the
 * list and the tab to preselect in fields that setView and the adapter also read. onStop cancels a
 * running load, and onResume starts it again when that happened before any list arrived.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class TournamentPagerFragment extends Fragment {

	private PagerSlidingTabStrip tabs;
	private TournamentPagerFragment.MySubPagerAdapter adapter;
	private ViewPager pager;
	/**
	 * Index of the page shown when setView binds the adapter. DoGetTournaments sets it to the
	 * position of the tournament whose id the response marks; otherwise it stays at 0.
	 */
	private int selectedTab = 0;
	private int tournamentType = 0;

	/**
	 * Kept so onStop can cancel a load that is still running, and so onResume can tell that the
	 * last load was cancelled.
	 */
	private AsyncTask<Void, Void, Void> mDoGetTournaments;

	/**
	 * Null until a successful response with a non-null list arrives. While it is null, updateView
	 * starts a new load instead of building the view.
	 */
	private ArrayList<TournamentModel> tournaments = null;

	/**
	 * The type is kept in the field set here and in the fragment arguments.
	 */
	public static TournamentPagerFragment newInstance(int tournamentType) {
		TournamentPagerFragment f = new TournamentPagerFragment();
		f.tournamentType = tournamentType;
		Bundle args = new Bundle();
		// This key must match the one read in onCreate. The arguments survive the system
		// re-creating the fragment, while the field set above does not.
		args.putInt("tournamentType", tournamentType);
		f.setArguments(args);
		return f;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			tournamentType = getArguments().getInt("tournamentType", tournamentType);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tournament_pager, container,
				false);

		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		updateView();
	}

	public void updateView() {
		if (tournaments == null) {

			// Nothing is bound here; the task's onPostExecute calls setView once the response is
			// in.
			mDoGetTournaments = new DoGetTournaments().execute();
		} else {
			setView();
		}
	}

	public void onStop() {
		super.onStop();

		// Only a running task is cancelled. After cancel(true), the task's onCancelled hides the
		// progress dialog and onPostExecute does not run.
		if (mDoGetTournaments != null
				&& mDoGetTournaments.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetTournaments.cancel(true);
		}
	}

	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Any exception is caught and ignored, for example when the activity has no action bar and
		// getActionBar() returns null.
		try {
			if (getActivity() != null) {
				View customView = getActivity().getActionBar()
						.getCustomView();
				if (customView != null) {
					TextView mTileTextView = (TextView) customView
							.findViewById(R.id.tv_header_title);
					if (mTileTextView != null)
					mTileTextView.setText(getActivity().getResources()
						.getString(R.string.tournament_header_title));

					ImageView iv_header_menu = (ImageView) customView
							.findViewById(R.id.iv_header_menu);
					if (iv_header_menu != null)
					iv_header_menu.setVisibility(View.VISIBLE);

					ImageView iv_header_back = (ImageView) customView
							.findViewById(R.id.iv_header_back);
					if (iv_header_back != null)
					iv_header_back.setVisibility(View.GONE);
				}
			}
		} catch (Exception ex) {

		}
	}

	public void onResume() {
		super.onResume();
		// Restarts the load only when the previous one was cancelled before a list arrived. A task
		// that finished with an error also leaves tournaments null, but it is not cancelled, so it
		// does not run again here.
		if (tournaments == null && mDoGetTournaments != null && mDoGetTournaments.isCancelled())
			updateView();
	}

	public class MySubPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<String> TITLES;

		public MySubPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
			super(fm);
			TITLES = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Positions past the end of the title list get the literal title "Default".
			return position < TITLES.size() ? TITLES.get(position) : "Default";
		}

		@Override
		public int getCount() {
			return TITLES != null ? TITLES.size() : 0;
		}

		@Override
		public android.support.v4.app.Fragment getItem(int pos) {
			// Both branches return a new LeagueFragment built with no arguments, so a page's
			// content does not depend on its position or tournament. FragmentPagerAdapter calls
			// this only when it has no fragment cached for that position.
			if (tournaments != null && pos < tournaments.size()) {
				return LeagueFragment.newInstance();
			} else {
				return LeagueFragment.newInstance();
			}

		}
	}

	public void setView() {
		if (getView() == null)
			return;

		tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.sub_tabs);
		pager = (ViewPager) getView().findViewById(R.id.sub_pager);

		// With no loaded list, three fixed titles are used, so the pager still shows three pages.
		// Otherwise there is one tab per tournament, in list order.
		if (tournaments == null) {
			ArrayList<String> titles = new ArrayList<String>();
			titles.add("First");
			titles.add("Second");
			titles.add("Third");

			adapter = new MySubPagerAdapter(getChildFragmentManager(), titles);
		} else {
			ArrayList<String> titles = new ArrayList<String>();
			for (int i = 0; i < tournaments.size(); i++) {
				titles.add(tournaments.get(i).getTournamentName());
			}
			adapter = new MySubPagerAdapter(getChildFragmentManager(), titles);
		}
		pager.setAdapter(adapter);
		// Runs after setAdapter so the index refers to the pages of the new adapter.
		pager.setCurrentItem(selectedTab);

		// Converts 4 dp to pixels for the current screen. At a density of 2.0 this gives 8.0,
		// which the cast makes 8 px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		if (tabs != null) {
			tabs.setIndicatorColor(UIUtils.getColor(getActivity(),
					R.color.app_common_color));
			tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
			// Bind the tabs to the ViewPager
			tabs.setViewPager(pager);
		}
	}

	public class DoGetTournaments extends AsyncTask<Void, Void, Void> {

		TournamentModel.TournamentInfoResponseModel resultModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The same task object is passed again when the dialog is hidden in onCancelled and
			// onPostExecute.
			UIUtils.showProgressDialogBox(getActivity(),
					getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// "0" is sent as the user id when no stored user model exists. If the fragment has no
			// activity, no request is made and resultModel stays null.
			String userId = "0";
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					userId = model.getUserID() + "";
				}
				resultModel = new TournamentModel().getTournamentsByType(getActivity(), userId, tournamentType);
			}

			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			UIUtils.hideProgressDialogBox(this);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);

			if (getActivity() == null)
				return;

			if (resultModel != null) {
				// An error code of 0 means success. Any other code shows the response's message as
				// a toast and leaves the view as it was.
				if (resultModel.getResponseBody().getErrorCode() == 0) {
					if (resultModel.getResponseBody().getTournamentInfo()
							.getLstTournament() != null) {

						int tourId = resultModel.getResponseBody()
								.getTournamentInfo().getTournamentId();

						tournaments = resultModel.getResponseBody()
								.getTournamentInfo().getLstTournament();

						// Picks the tab to show first. For a marked id of 12 and tournaments with
						// ids 5, 12 and 7, selectedTab becomes 1. With an id of 0 or less, or with
						// no match, selectedTab keeps its previous value.
						if (tourId > 0) {
							for (int i = 0; i < tournaments.size(); i++) {
								TournamentModel tour = tournaments.get(i);
								if (tour != null) {
									if (tour.getTournamentId() == tourId) {
										selectedTab = i;
										break;
									}
								}
							}
						}
					}
					// Runs on every success, even when the list was null; in that case setView
					// falls back to the three fixed titles.
					setView();
				} else {
					Toast.makeText(getActivity(),
							resultModel.getResponseBody().getMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else {
				// A null result means the request returned no model, or the activity was gone when
				// the background work ran.
				Toast.makeText(getActivity(), "fail to connect",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}

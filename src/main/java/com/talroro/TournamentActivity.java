/*
 * Runs a tournament screen with a horizontal row of section titles above a tab strip and pager
 * that has one page per tournament of the type passed in the launch intent. onCreate closes the
 * screen unless tournamentTypeId is positive. Otherwise DoGetTournament loads the tournament list,
 * picks the starting tab and calls replaceView, which builds both the title row and the pager.
 * Choosing a section or swiping to another tab starts one of three AsyncTasks. Each task stores
 * its result in a shared field and rebuilds the pager, and MySubPagerAdapter.getItem reads
 * selectedText to decide which fragment each page gets. onDestroy cancels the latest task of each
 * kind.
 */
package com.talroro;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.talroro.app.LeadershipBoardListModel;
import com.talroro.app.PreDraftModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.util.ArrayList;

/**
 * @Description: This Activity implements Tournament UI
 */
public class TournamentActivity extends FragmentActivity {

	/**
	 * Tournament info from DoGetTournament: its list backs the tabs, and its home info is handed
	 * to every Home page; it stays null until the first successful load.
	 */
	TournamentModel.TournamentInfo model;
	/**
	 * Latest leaders and scoring results, shared by every page built for those sections and
	 * replaced by each successful fetch.
	 */
	LeadershipBoardListModel leadershipBoardModel;
	FantasyScoringModel fantasyModel;


	/**
	 * Section titles are shown to the user and also act as the keys compared against selectedText,
	 * so changing a label's text changes which fragment and fetch it maps to.
	 */
	private final String HOME = "Home";
	private final String FANTASY_SCORING = "Fantasy Scoring";
	private final String FANTASY_LEADERS = "Fantasy Leaders";
	private final String PREDICTION_LEADERS="Prediction Leaders";
	
	/**
	 * Index of the visible tab; DoGetTournament sets it to the tournament that matches the info's
	 * id, and the page listener updates it on each swipe.
	 */
	int curPage;

	HorizontalListViewAdapter horizontalAdapter;
	/**
	 * Ids sent by the fetch tasks; those tasks skip the request while selectedTournamentId is not
	 * above zero.
	 */
	int selectedTournamentId;
	/**
	 * Current section title; null until replaceView sets it to Home.
	 */
	private String selectedText;
	int tournamentTypeId;
	int leagueId;

	/**
	 * Types 1 and 2 get Home, Fantasy Scoring and Fantasy Leaders; any other positive type gets
	 * only Home and Prediction Leaders.
	 */
	public final static int DRAFT_TOURNAMENT_TYPE = 1;
	public final static int SALARY_CAP_TOURNAMENT_TYPE = 2;
	public final static int PREDICTION_TOURNAMENT_TYPE = 3;
	
	

	ArrayList<String> titles;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tournament);
		UIUtils.lockScreenOrientation(this);
		UIUtils.initImageLoader(getApplicationContext());

		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);

		View header = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.header, null);

		actionBar.setCustomView(header,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT));

		TextView header_title = (TextView) header
				.findViewById(R.id.tv_header_title);
		if (header_title != null) {
			header_title
					.setText(getResources().getString(R.string.tournament_header_title));
		}

		ImageView backIcon = (ImageView) header
				.findViewById(R.id.iv_header_back);
		if (backIcon != null) {
			backIcon.setVisibility(View.VISIBLE);
			backIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TournamentActivity.this.onBackPressed();
				}
			});
		}

		ImageView menuIcon = (ImageView) header
				.findViewById(R.id.iv_header_menu);
		if (menuIcon != null) {
			menuIcon.setVisibility(View.GONE);
		}
		actionBar.setCustomView(header);

		// A missing extra leaves tournamentTypeId at 0, which sends control to finish() below.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("tournamentTypeId")) {
				this.tournamentTypeId = extras.getInt("tournamentTypeId");
			}
		}

		if (this.tournamentTypeId > 0) {
			// model has not been assigned anywhere in onCreate before this check, so this run
			// fetches the list, and the fetch's onPostExecute calls replaceView.
			if (this.model != null) {
				replaceView();
			} else {
				mDoGetTournament = new DoGetTournament()
						.execute(new Void[0]);
			}
		} else {
			finish();
		}
	}

	/**
	 * Starts this screen with the extra that onCreate requires; passing 0 or a negative id makes
	 * the new screen close at once.
	 */
	public static void setTournamentActivity(Context mContext, int tournamentTypeId) {
		Intent intent = new Intent(mContext, TournamentActivity.class);
		intent.putExtra("tournamentTypeId", tournamentTypeId);
		mContext.startActivity(intent);
	}

	/**
	 * Builds a fresh adapter from model's tournament list on every call and does nothing while
	 * model is null; each fetch task calls it so that pages are recreated with the newest data.
	 */
	public void setPagerView() {
		if (model != null) {
			MySubPagerAdapter mSubPagerAdapter = new MySubPagerAdapter(
					getSupportFragmentManager(), model.getLstTournament());
			PagerSlidingTabStrip subTabs = (PagerSlidingTabStrip) this
					.findViewById(R.id.tournament_tabs);
			ViewPager mSubViewPager = (ViewPager) this
					.findViewById(R.id.tournament_pager);

			mSubViewPager.setAdapter(mSubPagerAdapter);

			final int pageMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
							.getDisplayMetrics());
			mSubViewPager.setPageMargin(pageMargin);
			// Keeps up to three pages on each side of the current one alive.
			mSubViewPager.setOffscreenPageLimit(3);
			mSubViewPager.setCurrentItem(this.curPage);
			mSubPagerAdapter.notifyDataSetChanged();
			mSubViewPager.destroyDrawingCache();
			// This runs on the same ViewPager each time the pager is rebuilt. Clearing first keeps
			// a single listener; otherwise each rebuild would add one more, and a swipe would
			// start several fetches.
			mSubViewPager.clearOnPageChangeListeners();
			mSubViewPager
					.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							// Ignores reports of the page already recorded, so only a real tab
							// change triggers a fetch.
							if (TournamentActivity.this.curPage != position) {
								TournamentActivity.this.curPage = position;
								if (model != null
										&& model.getLstTournament() != null
										&& TournamentActivity.this.curPage < model
												.getLstTournament().size()) {
									// Ids for the newly visible tournament are stored before the
									// fetch below reads them on its background thread.
									selectedTournamentId = model
											.getLstTournament()
											.get(TournamentActivity.this.curPage)
											.getTournamentId();
									leagueId = model
											.getLstTournament()
											.get(TournamentActivity.this.curPage)
											.getLeague().getLeagueId();

									// The fetch follows the active tab. Any tab other than Fantasy
									// Scoring, Fantasy Leaders and Prediction Leaders reloads the
									// home info.
									if (selectedText != null
											&& selectedText.equals(FANTASY_SCORING)) {
										mDoGetFantasyScoring = new DoGetFantasyScoringInfo()
												.execute(new Void[0]);
									} else if (selectedText != null
											&& (selectedText.equals(FANTASY_LEADERS) || selectedText.equals(PREDICTION_LEADERS))) {
										mDoGetFantasyLeaders = new DoGetFantasyLeaders()
												.execute(new Void[0]);
									}else {
										mDoGetTournamentHomeInfo = new DoGetTournamentHomeInfo()
												.execute(new Void[0]);
									}
								}
							}
						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});

			// Without the tab strip the pager still works, just without styled tabs.
			if (subTabs == null)
				return;

			subTabs.setIndicatorColor(UIUtils.getColor(getApplicationContext(),
					R.color.app_common_color));
			subTabs.setIndicatorHeight(UIUtils.dpToPx(getApplicationContext(),
					2));
			// Binds the strip to the pager; tab labels come from getPageTitle.
			subTabs.setViewPager(mSubViewPager);
		}
	}

	/**
	 * One page per tournament in the list it is given.
	 */
	public class MySubPagerAdapter extends FragmentStatePagerAdapter {
		ArrayList<TournamentModel> tournaments;

		public MySubPagerAdapter(FragmentManager fm,
				ArrayList<TournamentModel> tournamentList) {
			super(fm);
			this.tournaments = tournamentList;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (tournaments != null) {
				if (position < tournaments.size()) {
					return tournaments.get(position).getTournamentName();
				}
			}
			// Returned when the list is null or the position is past its end.
			return "default";
		}

		@Override
		public int getCount() {
			return this.tournaments != null ? this.tournaments.size() : 0;
		}

		/**
		 * The fragment type is fixed by selectedText at the moment a page is created. Home pages
		 * all get the same home info from model, while scoring and leaders pages get the shared
		 * result fields. Null is returned if selectedText matches no section.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment frag = null;
			if (selectedText != null && selectedText.equals(HOME)) {
				if (tournaments != null && position < tournaments.size()) {
					frag = PreDraftFragment.newInstance("" + tournaments.get(position).getTournamentId(),
							"" + tournaments.get(position).getLeague().getLeagueId(),
							"" + tournaments.get(position).getLeague().getTeamId(), model.getTournamentHomeInfo());
				}

			} else if (selectedText != null
					&& selectedText.equals(FANTASY_SCORING)) {
				frag = TournamentFantasyScoringFragment.newInstance(fantasyModel, "" + tournaments.get(position).getTournamentId(),
						tournamentTypeId, "" + tournaments.get(position).getLeague().getLeagueId());
			} else if (selectedText != null
					&& (selectedText.equals(FANTASY_LEADERS) || selectedText.equals(PREDICTION_LEADERS))) {
				frag = TournamentFantasyLeadersFragment.newInstance(leadershipBoardModel, "" + tournaments.get(position).getTournamentId(),
						tournamentTypeId, "" + tournaments.get(position).getLeague().getLeagueId(),
						"" + tournaments.get(position).getLeague().getLeagueTypeId());
			}

			return frag;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// so pages switch to the new section's fragment even at unchanged positions.
			return POSITION_NONE;
		}
	}

	/**
	 * Resets the section to Home, then rebuilds the title row, with index 0 highlighted, and the
	 * pager, so the highlight and selectedText agree.
	 */
	public void replaceView() {
		selectedText = HOME;
		setHorizontalListView();
		setPagerView();
	}

	public void setHorizontalListView() {
		// Rebuilt on every call. For example, type 2 gives [Home, Fantasy Scoring, Fantasy
		// Leaders], and type 3 gives [Home, Prediction Leaders].
		titles = new ArrayList<String>();
		if(tournamentTypeId==DRAFT_TOURNAMENT_TYPE||tournamentTypeId==SALARY_CAP_TOURNAMENT_TYPE)
		{
			titles.add(HOME);
			titles.add(FANTASY_SCORING);
			titles.add(FANTASY_LEADERS);
		}else
		{
			titles.add(HOME);
			titles.add(PREDICTION_LEADERS);
		}
		// Index 0 is Home in both lists, matching the selectedText that replaceView sets.
		int adapterSelectedPosition = 0;

		horizontalAdapter = new HorizontalListViewAdapter(
				getApplicationContext(), titles, adapterSelectedPosition);

		HorizontalListView listView = (HorizontalListView) findViewById(R.id.horizontalScrollView);
		if (listView != null) {
			listView.setAdapter(horizontalAdapter);
			horizontalAdapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int clickedPosition, long id) {
					if (titles != null && clickedPosition < titles.size()) {

						if (horizontalAdapter != null) {
							// The highlight moves right away, before any fetch finishes.
							horizontalAdapter.selectedPosition = clickedPosition;
							horizontalAdapter.notifyDataSetChanged();
						}
						// Set before the fetch starts so that setPagerView, when the fetch
						// finishes, builds fragments for the new section.
						selectedText = titles.get(clickedPosition);
						if (selectedText != null
								&& selectedText.equals(FANTASY_SCORING)) {
							mDoGetFantasyScoring = new DoGetFantasyScoringInfo()
									.execute(new Void[0]);
						} else if (selectedText != null
								&& selectedText.equals(FANTASY_LEADERS)) {
							// Both leader sections use the same task; the tournamentTypeId it
							// sends distinguishes the board.
							mDoGetFantasyLeaders = new DoGetFantasyLeaders()
									.execute(new Void[0]);
						} 
						else if (selectedText != null
								&& selectedText.equals(PREDICTION_LEADERS)) {
							mDoGetFantasyLeaders = new DoGetFantasyLeaders()
									.execute(new Void[0]);
						}else {
							// Home loads the selected tournament's home info again, and the
							// pager is rebuilt from it.
							mDoGetTournamentHomeInfo = new DoGetTournamentHomeInfo()
									.execute(new Void[0]);
						}
					}
				}
			});
		}
	}

	/**
	 * Draws the section titles and emphasizes the selected one; the click listener in the outer
	 * class writes selectedPosition directly.
	 */
	public class HorizontalListViewAdapter extends ArrayAdapter<String> {
		public ArrayList<String> titles;
		private LayoutInflater mInflater;
		private int selectedPosition = 0;

		public HorizontalListViewAdapter(Context context,
				ArrayList<String> titles, int selectedPosition) {
			// No list is passed to the superclass, so getCount and getItem below supply the rows
			// from titles.
			super(context, R.layout.horizontal_list_row_view);
			this.titles = titles;
			this.mInflater = LayoutInflater.from(context);
			this.selectedPosition = selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.horizontal_list_row_view, parent, false);
			}
			// A null item, which only happens past the end of titles, leaves the row as inflated.
			if (getItem(position) != null) {
				TextView txt_name = (TextView) convertView
						.findViewById(R.id.txt_alert_name);
				txt_name.setText(getItem(position));
				txt_name.setTag(position);
				// 0x00 is the normal typeface style. The selected title is drawn at 18dp in the
				// selected color, and the others at 16dp in black.
				if (position == selectedPosition) {
					txt_name.setTypeface(null, 0x00);
					txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					if (getContext() != null) {
						txt_name.setTextColor(UIUtils.getColor(getContext(),
								R.color.footer_selected_font_color));
					}

				} else {
					txt_name.setTypeface(null, 0x00);
					txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					if (getContext() != null) {
						txt_name.setTextColor(UIUtils.getColor(getContext(),
								R.color.black));
					}
				}
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return titles != null ? titles.size() : 0;
		}

		@Override
		public String getItem(int position) {
			// Positions at or beyond the size give null rather than an exception.
			return titles.size() > position ? titles.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * One handle per task kind. Each launch overwrites its handle, so onDestroy cancels only the
	 * most recent task of each kind.
	 */
	private AsyncTask<Void, Void, Void> mDoGetTournament,
			mDoGetFantasyScoring, mDoGetFantasyLeaders, mDoGetTournamentHomeInfo;

	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask does not run onPostExecute, so a task still running when the
		// screen is destroyed never reaches its view updates.
		if (mDoGetTournament != null)
			mDoGetTournament.cancel(true);
		if (mDoGetFantasyScoring != null)
			mDoGetFantasyScoring.cancel(true);
		if (mDoGetFantasyLeaders != null)
			mDoGetFantasyLeaders.cancel(true);
		if (mDoGetTournamentHomeInfo != null)
			mDoGetTournamentHomeInfo.cancel(true);
		super.onDestroy();
	}

	/**
	 * Fetches the tournaments of the current type for the stored user in the background, then on
	 * the UI thread stores the info, works out the starting tab and builds the screen.
	 */
	public class DoGetTournament extends
			AsyncTask<Void, Void, Void> {
		TournamentModel.TournamentInfoResponseModel resultModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(TournamentActivity.this, getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			UserModel userModel = UserModel
					.getUserModel(TournamentActivity.this.getApplicationContext()
							.getApplicationContext());
			// With no stored user, resultModel stays null and the user sees the connection failure
			// toast.
			if (userModel != null) {
				String userId = "" + userModel.getUserID();
				if (tournamentTypeId > 0) {
					resultModel = new TournamentModel().getTournamentsByType(
							TournamentActivity.this.getApplicationContext(), userId, tournamentTypeId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (resultModel != null) {
				// An error code of 0 means success; any other code shows the server's message and
				// leaves the screen unchanged.
				if (resultModel.getResponseBody().getErrorCode() == 0) {
					selectedTournamentId = resultModel.getResponseBody()
							.getTournamentInfo().getTournamentId();
					model = resultModel.getResponseBody().getTournamentInfo();

					if (model != null && model.getLstTournament() != null) {
						// Finds the tab whose tournament id matches the info's id. For ids [11,
						// 12, 13] and info id 12, curPage becomes 1 and leagueId comes from the
						// second tournament's league. If nothing matches, curPage stays 0 and
						// leagueId keeps its value.
						for (int i = 0; i < model.getLstTournament().size(); i++) {
							TournamentModel tourModel = model.getLstTournament()
									.get(i);
							if (tourModel != null
									&& tourModel.getTournamentId() == model
											.getTournamentId()) {
								curPage = i;
								leagueId = tourModel.getLeague().getLeagueId();
								break;
							}
						}
					}
					// Runs after curPage is set so that setPagerView opens the matching tab.
					TournamentActivity.this.replaceView();
				} else {
					Toast.makeText(
							TournamentActivity.this.getApplicationContext(),
							resultModel.getResponseBody().getMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(TournamentActivity.this.getApplicationContext(),
						"fail to connect", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads fantasy scoring for the selected tournament, sending the tournament id, type and
	 * leagueId, and rebuilds the pager with the result.
	 */
	public class DoGetFantasyScoringInfo extends
			AsyncTask<Void, Void, Void> {
		FantasyScoringModel.FantasyScoringResponse resultModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(TournamentActivity.this, getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			UserModel userModel = UserModel
					.getUserModel(TournamentActivity.this.getApplicationContext()
							.getApplicationContext());
			if (userModel != null) {
				String userId = "" + userModel.getUserID();
				if (tournamentTypeId > 0 && selectedTournamentId > 0) {
					resultModel = new FantasyScoringModel()
							.getFantasyScoring(
									TournamentActivity.this
											.getApplicationContext(), userId,
									"" + selectedTournamentId,
									tournamentTypeId,""+leagueId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (resultModel != null) {
				if (resultModel.getD().getErrorCode() == 0) {
					// selectedText is already Fantasy Scoring by now, so the rebuilt pages are
					// scoring fragments that receive this result.
					fantasyModel = resultModel.getD().getResult();
					TournamentActivity.this.setPagerView();
				} else {
					Toast.makeText(
							TournamentActivity.this.getApplicationContext(),
							resultModel.getD().getMessage(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(TournamentActivity.this.getApplicationContext(),
						"fail to connect", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads the leadership board for the selected tournament and type; it serves both the Fantasy
	 * Leaders and Prediction Leaders sections.
	 */
	public class DoGetFantasyLeaders extends
			AsyncTask<Void, Void, Void> {
		LeadershipBoardListModel.LeadershipBoardResponseModel resultModel = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(TournamentActivity.this, getResources().getString(R.string.plz_wait_while), this);

		}

		@Override
		protected Void doInBackground(Void... params) {
			UserModel userModel = UserModel
					.getUserModel(TournamentActivity.this.getApplicationContext()
							.getApplicationContext());
			if (userModel != null) {
				String userId = "" + userModel.getUserID();
				if (tournamentTypeId > 0 && selectedTournamentId > 0) {
					resultModel = new LeadershipBoardListModel()
							.getDraftLeadershipDraftInfo(
									TournamentActivity.this
											.getApplicationContext(), userId,
									"" + selectedTournamentId, tournamentTypeId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (resultModel != null) {
				if (resultModel.getD().getErrorCode() == 0) {
					// The rebuilt pages are leaders fragments that receive this board, because
					// selectedText was set to a leaders title before the fetch.
					leadershipBoardModel = resultModel.getD().getResult();
					TournamentActivity.this.setPagerView();
				} else {
					Toast.makeText(
							TournamentActivity.this.getApplicationContext(),
							resultModel.getD().getMessage(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(TournamentActivity.this.getApplicationContext(),
						"fail to connect", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Reloads the home info for the selected tournament and then rebuilds the whole screen in the
	 * Home section.
	 */
	public class DoGetTournamentHomeInfo extends
	AsyncTask<Void, Void, Void> {
		PreDraftModel.PreDraftResponseModel resultModel;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(TournamentActivity.this, getResources().getString(R.string.plz_wait_while), this);

		}

		@Override
		protected Void doInBackground(Void... params) {
			UserModel userModel = UserModel
					.getUserModel(TournamentActivity.this.getApplicationContext()
							.getApplicationContext());
			if (userModel != null) {
				String userId = "" + userModel.getUserID();
				if (tournamentTypeId > 0 && selectedTournamentId > 0) {
					resultModel = new TournamentModel()
							.getTournamentHomeInfo(
									TournamentActivity.this
											.getApplicationContext()
											.getApplicationContext(), userId,
									tournamentTypeId,
									"" + selectedTournamentId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (resultModel != null) {
				if (resultModel.getResponseBody().getErrorCode() == 0) {
					// Creates an empty info holder if none exists so that the home info has
					// somewhere to go. An existing holder keeps its tournament list, so the tabs
					// survive.
					if (model == null)
						model = new TournamentModel().new TournamentInfo();
					model.setTournamentHomeInfo(resultModel.getResponseBody()
							.getPreDraftModel());
					// replaceView resets the section to Home and rebuilds both the title row and
					// the pager around the new home info.
					TournamentActivity.this.replaceView();
				} else {
					Toast.makeText(
							TournamentActivity.this.getApplicationContext(),
							resultModel.getResponseBody().getMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(TournamentActivity.this.getApplicationContext(),
						"fail to connect", Toast.LENGTH_LONG).show();
			}
		}
	}
}

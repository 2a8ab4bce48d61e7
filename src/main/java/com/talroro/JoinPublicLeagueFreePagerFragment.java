/*
 * Shows a tabbed list of public leagues the user can join, filtered by the paid and salary-cap
 * flags. On first creation a background task loads the league list into joinPublicInfo, and
 * setView then builds one tab and one child page per tournament. Changing tabs, tapping refresh or
 * calling changeSeriesOrTeamEvent starts a second task that fetches details for the tournament at
 * curPage. That task writes the details back into the shared joinPublicInfo and rebuilds the view.
 * The action-bar header is filled in onResume and onPrepareOptionsMenu, and onStop hides its
 * extras and cancels any running task.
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
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.talroro.app.RoundTournamentInfoModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class JoinPublicLeagueFreePagerFragment extends Fragment{

	private ViewPager pager;
	private MySubPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;
	/**
	 * Stays null until the first list request succeeds. It is shared by both tasks, the adapter
	 * and the header click handlers, and detail requests store the selected tournament id and its
	 * info in it.
	 */
	private TournamentModel.CreateLeagueInfoModel joinPublicInfo = null;
	/**
	 * Index into getLstTournament() of the selected tab. setView sets it to the tournament chosen
	 * last, and the page listener changes it; the detail task and the i-note handler read it.
	 */
	private int curPage = 0;
	private boolean isPaid = false, isSalaryCap = false;
	/**
	 * Kept so a running request can be cancelled, and its progress dialog closed, before a new one
	 * starts or when the fragment stops.
	 */
	private AsyncTask<Void, Void, Void> mDoGetTournaments;
	private AsyncTask<Void, Void, Void> mDoGetTournamentsInfo;
	/**
	 * Sent only with round-league detail requests; a null value is replaced by an empty string
	 * before sending.
	 */
	protected String series = "", team = "";
	/**
	 * Passed to the league-list request; it stays empty unless the three-argument factory is used.
	 */
	protected String defaultTournamentId="";
	/**
	 * Both factories set fields directly; this one leaves defaultTournamentId empty.
	 */
	public static JoinPublicLeagueFreePagerFragment newInstance(boolean isPaid, boolean isSalaryCap){
		JoinPublicLeagueFreePagerFragment f = new JoinPublicLeagueFreePagerFragment();
		f.isPaid = isPaid;
		f.isSalaryCap = isSalaryCap;
		return f;
	}
	
	public static JoinPublicLeagueFreePagerFragment newInstance(boolean isPaid, boolean isSalaryCap,String defaultTournamentId){
		JoinPublicLeagueFreePagerFragment f = new JoinPublicLeagueFreePagerFragment();
		f.isPaid = isPaid;
		f.isSalaryCap = isSalaryCap;
		f.defaultTournamentId =defaultTournamentId;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tournament_pager, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setHasOptionsMenu(true);
		// Loads the list only while none is held; if the view is recreated with info still in
		// memory, only the pager is rebuilt.
		if(joinPublicInfo == null){
			mDoGetTournaments = new DoGetJoinPublicInfo().execute();
		}else{
			setView();
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		setCustomView();
	}
	
	/**
	 * Each header view is looked up by id and skipped if absent, and any exception is only logged.
	 * The subtitle is one of four strings, chosen by the isPaid and isSalaryCap pair.
	 */
	public void setCustomView(){
		try {
			if(getActivity() != null){
				View customView = getActivity().getActionBar().getCustomView();
				if(customView != null){
					TextView title = (TextView) customView.findViewById(R.id.tv_header_title);
					if(title != null)
						title.setText(getActivity().getResources().getString(R.string.join_public_league_page_title));
					TextView tvSubTitle = (TextView) customView.findViewById(R.id.tv_header_sub_title);
					if(tvSubTitle != null){
						tvSubTitle.setVisibility(View.VISIBLE);
						if(isPaid){
							if(isSalaryCap){
								tvSubTitle.setText(getActivity().getResources().getString(R.string.join_public_league_page_sub_title_sal_cap_paid));
							}else{
								tvSubTitle.setText(getActivity().getResources().getString(R.string.join_public_league_page_sub_title_paid));
							}
						}else{
							if(isSalaryCap){
								tvSubTitle.setText(getActivity().getResources().getString(R.string.join_public_league_page_sub_title_sal_cap_free));
							}else{
								tvSubTitle.setText(getActivity().getResources().getString(R.string.join_public_league_page_sub_title_free));
							}
						}
					}
					ImageView ivRefresh = (ImageView) customView.findViewById(R.id.iv_refresh);
					if(ivRefresh != null){
						ivRefresh.setVisibility(View.VISIBLE);
						ivRefresh.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Reload the league list if it was never loaded, otherwise only the current tournament info
								if(joinPublicInfo == null){
									// Cancels the running request first so that two of the same
									// request cannot both update the view. The dialog is closed
									// here because a cancelled AsyncTask calls onCancelled instead
									// of onPostExecute.
									if(mDoGetTournaments != null && mDoGetTournaments.getStatus() == AsyncTask.Status.RUNNING){
										mDoGetTournaments.cancel(true);
										UIUtils.hideProgressDialogBox(mDoGetTournaments);
									}
									mDoGetTournaments = new DoGetJoinPublicInfo().execute();
								}else{
									if(mDoGetTournamentsInfo != null && mDoGetTournamentsInfo.getStatus() == AsyncTask.Status.RUNNING){
										mDoGetTournamentsInfo.cancel(true);
										UIUtils.hideProgressDialogBox(mDoGetTournamentsInfo);
									}
									mDoGetTournamentsInfo = new DoGetJoinPublicTournamentInfo().execute();
								}
							}
						});
					}
					
					ImageView ivINote = (ImageView) customView.findViewById(R.id.iv_i_note);
					if(ivINote != null){
						ivINote.setVisibility(View.VISIBLE);
						ivINote.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(getActivity() != null){
									// Does nothing when there is no list or curPage is past its
									// end, for example when the list is empty.
									if(joinPublicInfo == null || joinPublicInfo.getLstTournament() == null || curPage >= joinPublicInfo.getLstTournament().size())
										return;
									UIUtils.setPlayerProfilePage(getActivity(), joinPublicInfo.getLstTournament().get(curPage).getINoteURL());
								}
							}
						});
					}
					
					ImageView ivMenu = (ImageView) customView.findViewById(R.id.iv_header_menu);
					if(ivMenu != null){
						ivMenu.setVisibility(View.GONE);
					}
					ImageView ivBack = (ImageView) customView.findViewById(R.id.iv_header_back);
					if(ivBack != null){
						ivBack.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			Logger.dump(e);
		}
		
	}
	
	@Override
	public void onStop() {
		// Hides the header extras that setCustomView turned on, so other screens using the same
		// action bar do not show them.
		super.onStop();
		try {
			if(getActivity() != null){
				View customView = getActivity().getActionBar().getCustomView();
				if(customView != null){
					TextView tvSubTitle = (TextView) customView.findViewById(R.id.tv_header_sub_title);
					if(tvSubTitle != null){
						tvSubTitle.setVisibility(View.GONE);
					}
					
					ImageView refresh = (ImageView) customView.findViewById(R.id.iv_refresh);
					refresh.setVisibility(View.GONE);
					
					ImageView ivINote = (ImageView) customView.findViewById(R.id.iv_i_note);
					ivINote.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Logger.dump(e);
		}
		// Stops requests from finishing after the fragment has stopped; onResume restarts the list
		// load if it was cancelled here.
		if(mDoGetTournaments != null && mDoGetTournaments.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetTournaments.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetTournaments);
		}
		if(mDoGetTournamentsInfo != null && mDoGetTournamentsInfo.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetTournamentsInfo.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetTournamentsInfo);
		}
	}
	
	/**
	 * Loads the league list. The progress dialog is tied to this task instance so it can be hidden
	 * later through the task handle.
	 */
	public class DoGetJoinPublicInfo extends AsyncTask<Void, Void, Void> {

		TournamentModel.CreateLeagueInfoResponse resultModel;
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(),
					getResources().getString(R.string.plz_wait_while),
					this);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			
			// With no activity or no user, resultModel stays null and onPostExecute shows the
			// "fail to connect" toast.
			if (getActivity() != null) {
				final UserModel userInfo = UserModel.getUserModel(getActivity());
				if (userInfo != null) {
					final String userId = "" + userInfo.getUserID();
					final TournamentModel tournamentModel = new TournamentModel();
					resultModel = tournamentModel.getJoinPublicLeagueInfo(getActivity(), userId, isPaid, isSalaryCap,defaultTournamentId);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			UIUtils.hideProgressDialogBox(this);

			if (getActivity() != null) {
				if (resultModel != null) {
					// An error code of 0 means success. Otherwise the server message is shown and
					// joinPublicInfo stays null, so refresh retries the whole list.
					if (resultModel.getD().getErrorCode() == 0) {
						joinPublicInfo = resultModel.getD().getCreateLeagueInfoModel();
						setView();
					} else {
						Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Re-fetches details for the current tab after the filters change, replacing any detail
	 * request still running.
	 */
	public void changeSeriesOrTeamEvent(){
		if(mDoGetTournamentsInfo != null && mDoGetTournamentsInfo.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetTournamentsInfo.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetTournamentsInfo);
		}
		
		mDoGetTournamentsInfo = new DoGetJoinPublicTournamentInfo().execute();
	}
	
	/**
	 * Fetches details for the tournament at curPage. Round leagues use the round endpoint with
	 * series and team; other tournaments use the plain info endpoint. The isRL value set in the
	 * background step decides which result onPostExecute reads.
	 */
	public class DoGetJoinPublicTournamentInfo extends AsyncTask<Void, Void, Void> {

		TournamentModel.TournamentInfoResponseModel resultModel;
		RoundTournamentInfoModel.RoundTournamentInfoResponse roundModel;
		int tourId;
		
		boolean isRL = false;
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(),
					getResources().getString(R.string.plz_wait_while),
					this);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			
			if (getActivity() != null) {
				final UserModel userInfo = UserModel.getUserModel(getActivity());
				if (userInfo != null) {
					final String userId = "" + userInfo.getUserID();
					// With no list, or a tab index past its end, no request is made; isRL stays
					// false and resultModel stays null, so the user sees "fail to connect".
					if(joinPublicInfo == null || curPage >= joinPublicInfo.getLstTournament().size())
						return null;
					else{
						TournamentModel curTour = joinPublicInfo.getLstTournament().get(curPage);
						if(curTour != null){
							tourId = curTour.getTournamentId();
							// Storing the id makes the next setView reopen this tab.
							joinPublicInfo.setTournamentId(tourId);
							isRL = curTour.getIsRL();
							// Round leagues are queried with the selected series and team filters
							if(isRL){
								
								if (series == null) {
									series = "";
								}
								if(team == null){
									team = "";
								}
								final TournamentModel tournamentModel = new TournamentModel();
								roundModel = tournamentModel.getJoinPublicLeagueRoundTnInfo(getActivity(), userId, "" + tourId, series, team, isPaid, isSalaryCap);
								
							}else{
								final TournamentModel tournamentModel = new TournamentModel();
								resultModel = tournamentModel.getJoinPublicLeagueTournamentInfo(getActivity(), userId, "" + tourId, isPaid, isSalaryCap);
							}
						}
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
				if(isRL){
					if (roundModel != null) {
						if (roundModel.getD().getErrorCode() == 0) {
							if(joinPublicInfo != null){
								// Copies the tournament id into any plain info already held, then
								// stores the round details beside it.
								if(joinPublicInfo.getTnInfo() != null)
									joinPublicInfo.getTnInfo().setTournamentId(tourId);
								joinPublicInfo.setRoundTnInfo(roundModel.getD().getRoundTournamentInfoModel());
							}
							setView();
						} else {
							Toast.makeText(getActivity(), roundModel.getD().getMessage(), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
					}
				}else{
					if (resultModel != null) {
						if (resultModel.getResponseBody().getErrorCode() == 0) {
							if(joinPublicInfo != null)
								joinPublicInfo.setTnInfo(resultModel.getResponseBody().getTournamentInfo());
							setView();
						} else {
							Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setCustomView();
		// Restarts the list load only if an earlier one was cancelled, as onStop does, before it
		// succeeded.
		if(joinPublicInfo == null && mDoGetTournaments != null && mDoGetTournaments.isCancelled()){
			mDoGetTournaments = new DoGetJoinPublicInfo().execute();
		}
	}
	
	/**
	 * Rebuilds the tab strip and adapter from scratch on each call. Returns without changes until
	 * both the list and the fragment view exist.
	 */
	public void setView(){
		if(joinPublicInfo == null || joinPublicInfo.getLstTournament() == null || getView() == null)
			return;
		
		tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.sub_tabs);
		pager = (ViewPager) getView().findViewById(R.id.sub_pager);
		
		ArrayList<TournamentModel> tournaments = joinPublicInfo.getLstTournament();
		ArrayList<String> titles = new ArrayList<String>();
		// Tournament ids [5, 9, 12] with a stored id of 9 give curPage 1. A stored id of 0 or less
		// leaves curPage unchanged.
		for(int i = 0; i < tournaments.size(); i++){
			titles.add(tournaments.get(i).getTournamentName());
			// Start on the tab of the tournament selected last
			if(joinPublicInfo.getTournamentId() > 0){
				if(joinPublicInfo.getTournamentId() == tournaments.get(i).getTournamentId()){
					curPage = i;
				}
			}
		}
		adapter = new MySubPagerAdapter(getChildFragmentManager(), titles);
		pager.setAdapter(adapter);
		pager.setCurrentItem(curPage);
		if(tabs != null){
			tabs.setIndicatorColor(UIUtils.getColor(getActivity(), R.color.background_gray));
			tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
			tabs.setViewPager(pager);
			
		}
		
		// The listener is set on the tab strip, which receives the pager's page events once
		// setViewPager has been called.
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Only a real tab change starts a request, so setCurrentItem on the page already
				// shown does not fetch again.
				if(curPage != arg0){
					curPage = arg0;
					if(mDoGetTournamentsInfo != null && mDoGetTournamentsInfo.getStatus() == AsyncTask.Status.RUNNING) {
						mDoGetTournamentsInfo.cancel(true);
						UIUtils.hideProgressDialogBox(mDoGetTournamentsInfo);
						mDoGetTournamentsInfo = null;
					}
					mDoGetTournamentsInfo = new DoGetJoinPublicTournamentInfo().execute();
				}
			}
		});
	}
	
	/**
	 * One page per title. Each page is a new JoinPublicLeagueFreeFragment given this fragment, the
	 * shared info and its position. FragmentPagerAdapter calls getItem only for positions it has
	 * not yet added to the child manager.
	 */
	public class MySubPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<String> TITLES;
		public MySubPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
			super(fm);
			TITLES = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions past the end of the title list get the title "Default".
			return (position < TITLES.size())? TITLES.get(position):"Default";
		}
		
		@Override
		public int getCount() {
			return (TITLES != null)?TITLES.size():0;
		}

		@Override
		public Fragment getItem(int position) {
			return (joinPublicInfo != null)?JoinPublicLeagueFreeFragment.newInstance(JoinPublicLeagueFreePagerFragment.this, joinPublicInfo, position, isPaid, isSalaryCap):null;
		}
	}

}

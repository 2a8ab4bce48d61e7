/*
 * Loads the user's private-league join info on a background task, then builds a tab strip and
 * pager with one page per tournament, opening on the tournament the server marks as current. The
 * loaded model is kept in joinPublicInfo, and curPage holds the selected tab index. Changing tabs
 * or tapping the refresh icon starts a second task for the selected tournament. That task fetches
 * either round info (when the tournament's getIsRL is true) or its league list, stores the result
 * in the shared model and rebuilds the pager. onStop cancels running tasks and hides the action
 * bar items that setCustomView shows.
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

public class JoinPrivateLeagueFreePagerFragment extends Fragment
{
	/**
	 * Stays null until the first load returns error code 0; onActivityCreated and the refresh
	 * button use that null to decide between a full reload and a per-tab reload.
	 */
	private TournamentModel.CreateLeagueInfoModel	joinPublicInfo				= null;
	/**
	 * Task references are kept so that onStop, refresh and tab changes can cancel a request still
	 * running and close its progress dialog.
	 */
	private AsyncTask<Void, Void, Void>	mDoGetTournaments		= null;
	private AsyncTask<Void, Void, Void>	mDoGetPrivateLeagues	= null;
	/**
	 * Set only through newInstance, and passed unchanged to every server request and to each page
	 * fragment.
	 */
	private boolean	isSalaryCap	= false;
	
	public static JoinPrivateLeagueFreePagerFragment newInstance(final boolean isSalaryCap)
	{
		JoinPrivateLeagueFreePagerFragment f = new JoinPrivateLeagueFreePagerFragment();
		f.isSalaryCap	= isSalaryCap;
		return f;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{

		return inflater.inflate(R.layout.tournament_pager, container, false);
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		this.setHasOptionsMenu(true);
		// When the model is already loaded, for example because the view was recreated on the same
		// instance, the pager is rebuilt from memory without a new request.
		if (joinPublicInfo == null)
		{
			mDoGetTournaments = new DoGetJoinPublicInfo().execute();
		}
		else
		{
			setView();
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		setCustomView();
	}
	
	public void setCustomView()
	{
		try
		{
			View v = null;
			// The assignment inside the condition fetches the action bar's custom view once; any
			// exception from this header setup is logged by the catch below rather than thrown.
			if (getActivity() != null && (v = getActivity().getActionBar().getCustomView()) != null)
			{
				TextView tvTitle = (TextView) v.findViewById(R.id.tv_header_title);
				if (tvTitle != null)
				{
					tvTitle.setText(getActivity().getResources().getString(
									R.string.join_private_league_page_title));
				}

				TextView tvSubTitle = (TextView) v.findViewById(R.id.tv_header_sub_title);
				if (tvSubTitle != null)
				{
					tvSubTitle.setVisibility(ImageView.VISIBLE);
					tvSubTitle.setText(getActivity().getResources().getString(
									R.string.join_private_league_page_sub_title));
				}
				ImageView ivRefresh = (ImageView) v.findViewById(R.id.iv_refresh);

				if (ivRefresh != null)
				{
					ivRefresh.setVisibility(View.VISIBLE);
					ivRefresh.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Before the first successful load, refresh restarts the initial
							// request, cancelling one still running. After it, only the current
							// tab's data is refetched.
							if(joinPublicInfo == null ) {
								if(mDoGetTournaments != null && mDoGetTournaments.getStatus() == AsyncTask.Status.RUNNING) {
									mDoGetTournaments.cancel(true);
									UIUtils.hideProgressDialogBox(mDoGetTournaments);
								}
								mDoGetTournaments = new DoGetJoinPublicInfo().execute();
							} else {
								changeSeriesOrTeamEvent();
							}
						};
					});
				}
				
				ImageView iv_i_note = (ImageView) v.findViewById(R.id.iv_i_note);
				if (iv_i_note != null)
				{
					iv_i_note.setVisibility(View.VISIBLE);
					iv_i_note.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// curPage is checked against the list size before indexing, so a stale
							// index does nothing.
							if(getActivity() != null && joinPublicInfo != null && joinPublicInfo.getLstTournament() != null && curPage < joinPublicInfo.getLstTournament().size()) {
								TournamentModel indexTourModel = joinPublicInfo.getLstTournament().get(curPage);
									if(indexTourModel != null && indexTourModel.getINoteURL() != null)
										UIUtils.setPlayerProfilePage(getActivity(),indexTourModel.getINoteURL() );
							} 
						}
						});
				}
			}
		}
		catch (Exception e)
		{
			Logger.dump(e);
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// A cancelled AsyncTask never runs onPostExecute, so its progress dialog would stay open
		// unless it is hidden here.
		if(mDoGetTournaments != null && mDoGetTournaments.getStatus() == AsyncTask.Status.RUNNING)
		{
			mDoGetTournaments.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetTournaments);
		}
		if(mDoGetPrivateLeagues != null && mDoGetPrivateLeagues.getStatus() == AsyncTask.Status.RUNNING)
		{
			mDoGetPrivateLeagues.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetPrivateLeagues);
		}
		View v = null;
		try
		{
			// These header items are hidden again because setCustomView makes them visible on
			// resume.
			if(getActivity() != null && (v= getActivity().getActionBar().getCustomView()) != null)
			{
				TextView tvSubTitle = (TextView) v.findViewById(R.id.tv_header_sub_title);
				if (tvSubTitle != null)
					tvSubTitle.setVisibility(ImageView.GONE);
				v.findViewById(R.id.iv_refresh).setVisibility(ImageView.GONE);
				v.findViewById(R.id.iv_i_note).setVisibility(ImageView.GONE);
			}
			
		} catch (Exception e){
			Logger.dump(e);
		}
		
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-applies the title, subtitle and buttons each time the fragment resumes, undoing what
		// onStop hid.
		setCustomView();
	}
	
	public void changeSeriesOrTeamEvent()
	{
		// Cancelling first keeps only one league request active, so an older response cannot
		// overwrite the newer tab's data.
		if(mDoGetPrivateLeagues != null && mDoGetPrivateLeagues.getStatus() == AsyncTask.Status.RUNNING)
		{
			mDoGetPrivateLeagues.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetPrivateLeagues);
		}
		
		mDoGetPrivateLeagues = new DoGetJoinPrivateTournamentInfo().execute();
	}
	
	public class DoGetJoinPublicInfo extends AsyncTask<Void, Void, Void>
	{
		TournamentModel.CreateLeagueInfoResponse	resultModel		= null;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is registered under this task, so hideProgressDialogBox(this) or the task
			// reference can close it later.
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (getActivity() != null)
			{
				if (resultModel != null)
				{
					// Error code 0 means success; any other code shows the server's message and
					// leaves the model unchanged.
					if (resultModel.getD().getErrorCode() == 0)
					{
						joinPublicInfo		= resultModel.getD().getCreateLeagueInfoModel();
						// Select the page of the tournament the server marks as current
						int curTourId	= 0;
						ArrayList<TournamentModel>lstTournament = joinPublicInfo.getLstTournament();
						// The loop keeps the last matching index and falls back to 0 when nothing
						// matches. With ids [5, 9, 12] and a current id of 9, curPage becomes 1.
						for(int i = 0; i < lstTournament.size(); i++ ) {
							if(joinPublicInfo.getTournamentId() == lstTournament.get(i).getTournamentId())
							{
								curTourId	= i;
							}
						}
						curPage			= curTourId;
						setView();
					}
					else
					{
						Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG)
						.show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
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
					resultModel	= new TournamentModel().getJoinPrivateLeagueInfo(getActivity(),
									userId, isSalaryCap);
				}
			}
			
			return null;
		}
	}
	
	
	/**
	 * Sent only with the round-info request; a null value is replaced by an empty string before
	 * sending.
	 */
	protected String series = "";
	protected String team = "";
	/**
	 * Index of the selected tab, which is also the index in getLstTournament, because titles are
	 * built in list order.
	 */
	public int curPage = 0;
	public class DoGetJoinPrivateTournamentInfo extends AsyncTask<Void, Void, Void>
	{
		TournamentModel.PrivateLeaguesResponse	resultModel		= null;
		RoundTournamentInfoModel.RoundTournamentInfoResponse			roundModel 		= null;
		/**
		 * Captured in doInBackground so that onPostExecute knows which of the two responses to
		 * handle and which tournament id to record.
		 */
		int tourId  = 0;
		boolean isRL = false; 
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if (getActivity() != null)
			{
				// A true isRL means only roundModel was requested; otherwise only resultModel was.
				if(isRL) {
				if (roundModel != null)
				{
					if (roundModel.getD().getErrorCode() == 0)
					{
						if(joinPublicInfo != null ) {
							if(joinPublicInfo.getTnInfo() != null ) {
								// Records on the tournament info the id that the round data was
								// fetched for, before storing that round data.
								joinPublicInfo.getTnInfo().setTournamentId(tourId);
							}
						joinPublicInfo.setRoundTnInfo(roundModel.getD().getRoundTournamentInfoModel());
						}
						// setView rebuilds the whole adapter, and curPage keeps the user on the
						// same tab.
						setView();
					}
					else
					{
						Toast.makeText(getActivity(), roundModel.getD().getMessage(), Toast.LENGTH_LONG)
						.show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
				
				
			} else {
			if (resultModel != null)
				{
					if (resultModel.getD().getErrorCode() == 0)
					{
						// The fetched leagues replace the model's public-league list, so pages
						// read them after setView rebuilds the pager.
						if(joinPublicInfo != null )
							joinPublicInfo.setLstPublicLeague(resultModel.getD().getResult());
						
						setView();
					}
					else
					{
						Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG)
						.show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
			}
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
					// When this check fails, neither response is set, and onPostExecute takes the
					// non-RL branch and shows "fail to connect".
					if(joinPublicInfo != null && curPage < joinPublicInfo.getLstTournament().size())
					{
						TournamentModel curTournament = joinPublicInfo.getLstTournament().get(curPage);	
						if(curTournament != null ) {
							tourId = curTournament.getTournamentId();
							isRL	= curTournament.getIsRL();
							if(isRL) {
								if(series == null) series = "";
								if(team == null) team = "";
								roundModel	= new TournamentModel().getJoinPrivateLeagueRoundTnInfo(getActivity(),
										userId, "" + tourId, series, team, isSalaryCap);
							} else {
								resultModel	= new TournamentModel().getGetPrivatePublicLeagues(getActivity(),
										userId, "" + curTournament.getTournamentId(), isSalaryCap);
							}
						}
					}
					
				}
			}
			
			return null;
		}
	}
	
	
	public class MySubPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<String> TITLES;
		
		public MySubPagerAdapter(final FragmentManager fm, final ArrayList<String> list) {
			super(fm);
			TITLES = list;
			
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// A position past the title list gets the label "Default" instead of throwing.
			if(position < TITLES.size()) {	
				return TITLES.get(position); }else
			return "Default";
		}
		
		@Override
		public int getCount() {
			// A null title list yields zero pages.
			return TITLES != null ? TITLES.size():0;
		}
		
		@Override
		public Fragment getItem(int position) {
			// Every page receives this parent, the shared model, its own position and the
			// salary-cap flag; with no model, no fragment is created.
			return joinPublicInfo != null ? JoinPrivateLeagueFreeFragment.newInstance(JoinPrivateLeagueFreePagerFragment.this,joinPublicInfo, position,isSalaryCap) : null;
		}
	}
	
	private MySubPagerAdapter adapter;
	private PagerSlidingTabStrip tabs = null ;
	private ViewPager pager = null;
	public void setView() {
		
		// Nothing can be drawn until the first load succeeds.
		if(joinPublicInfo == null || joinPublicInfo.getLstTournament() == null) return;
		if(getView() != null)
		{
			tabs	= (PagerSlidingTabStrip) getView().findViewById(R.id.sub_tabs);
			pager	= (ViewPager) getView().findViewById(R.id.sub_pager);
			ArrayList< TournamentModel> list = joinPublicInfo.getLstTournament();
			// Titles follow list order, so tab i shows tournament i.
			ArrayList<String >titles = new ArrayList<String>();for(int i = 0; i < list.size(); i++) {titles.add(list.get(i).getTournamentName()); }
			adapter	= new MySubPagerAdapter(JoinPrivateLeagueFreePagerFragment.this.getChildFragmentManager(),titles);
			pager.setAdapter(adapter);
			// Restores the tab chosen before the rebuild, or the server's current tournament after
			// the first load.
			pager.setCurrentItem(curPage);
			if(tabs != null ){
				tabs.setIndicatorColor(UIUtils.getColor(getActivity(), R.color.background_gray));
				tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
				tabs.setViewPager(pager);
			}

			// The listener is attached to the tab strip, which is bound to the pager just above.
			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
		
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
					
				}
		
				@Override
				public void onPageSelected(int position) {
					// Only a real change of tab starts a fetch; re-selecting the same position
					// does nothing.
					if(curPage != position) {
						curPage = position;
						if(mDoGetPrivateLeagues != null && mDoGetPrivateLeagues.getStatus() == AsyncTask.Status.RUNNING)
						{
							mDoGetPrivateLeagues.cancel(true);
							UIUtils.hideProgressDialogBox(mDoGetPrivateLeagues);
							mDoGetPrivateLeagues	= null;
						}
						// The new task reads the updated curPage in doInBackground, so it fetches
						// data for the tab just selected.
						mDoGetPrivateLeagues	 = new DoGetJoinPrivateTournamentInfo().execute();
					}
				}
			});
			}
}
}

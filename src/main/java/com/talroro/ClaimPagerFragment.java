/*
 * Hosts four claim pages (claim, records, order, history) in a ViewPager with a tab strip, and
 * loads the shared trade-claim response they display. When no response is held, a
 * DoGetClaimTradeInfo task fetches it in the background, and on success setView builds a new
 * adapter whose pages receive that response. onStop cancels a running task, and onStart then
 * starts a new one. The selected page index, curPage, chooses the note URL opened by the action
 * bar info icon and which page adjusts the options menu. An error code equal to
 * ApiConstants.ERROR_CODE_HANDLE_MESSAGE swaps the main content for an inner empty view.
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
import com.talroro.app.MyTeamModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class ClaimPagerFragment extends Fragment {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	/**
	 * Index of the selected page, 0 to 3. It is kept across setView calls and restored with
	 * setCurrentItem.
	 */
	public int curPage = 0;
	
	public int leagueTypeId = 0;
	
	// set through newInstance
	private String tournamentId = null;
	private String leagueId = null;
	private String teamId = null;
	
	/**
	 * The latest fetch task. onStart checks whether it was cancelled to decide whether to fetch
	 * again.
	 */
	private AsyncTask<Void, Void, Void> mDoGetClaimTradeInfo;
	
	/**
	 * Written by doInBackground on a worker thread and read on the main thread from onPostExecute
	 * onward. It is null until a fetch returns.
	 */
	private MyTeamModel.MyTeamModelResponseByRound response;
	private MyClaimPagerAdapter adapter;
	
	public int selectedRoundPosition;
	
	/**
	 * Arguments are kept in fields and also in the arguments Bundle, so they survive if the system
	 * recreates this fragment.
	 */
	public static ClaimPagerFragment newInstance (String tournamentId, String leagueId, String teamId, int leagueTypeId) {
		ClaimPagerFragment f = new ClaimPagerFragment();
		f.teamId = teamId;
		f.leagueId = leagueId;
		f.tournamentId = tournamentId;
		f.leagueTypeId = leagueTypeId;
		Bundle args = new Bundle();
		args.putString("tournamentId", tournamentId);
		args.putString("leagueId", leagueId);
		args.putString("teamId", teamId);
		args.putInt("leagueTypeId", leagueTypeId);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the ids from the arguments, so a fragment recreated by the system, whose fields
		// start null, still has them.
		Bundle args = getArguments();
		if (args != null) {
			tournamentId = args.getString("tournamentId");
			leagueId = args.getString("leagueId");
			teamId = args.getString("teamId");
			leagueTypeId = args.getInt("leagueTypeId");
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reload if the previous request was cancelled when the fragment stopped.
		if (mDoGetClaimTradeInfo != null && mDoGetClaimTradeInfo.isCancelled()) {
			updatePagerContentView();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tournament_pager,container, false);
	}
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Enables the options menu, so onPrepareOptionsMenu can reapply the custom action bar
		// view.
		setHasOptionsMenu(true);
		
		// With no response yet a fetch starts. When the view is recreated while a response is
		// already held, the pages are rebuilt directly.
		if (response == null) {
			updatePagerContentView();
		} else {
			setView();
		}
	}
    
    @Override
	public void onStop() {
		super.onStop();
    	
		// Only a running task is cancelled, and that cancelled state is what makes onStart fetch
		// again.
		if (mDoGetClaimTradeInfo != null && mDoGetClaimTradeInfo.getStatus() == AsyncTask.Status.RUNNING) {
			mDoGetClaimTradeInfo.cancel(true);
		}
		
		// Hides the spinner and info icon so they do not stay on the next screen. Exceptions such
		// as a missing action bar are ignored.
		try {
			if (getActivity() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null) {
					customView.findViewById(R.id.spin_menu).setVisibility(View.GONE);
					customView.findViewById(R.id.iv_i_note).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			
		}
	}
    
    @Override
	public void onResume() {
		super.onResume();
		// Restores the title and info icon, then lets the current page adjust the menu.
		setCustomView();
		
		if (adapter != null) {
			adapter.updateOptionsMenu(curPage);
		}
	}
    
    @Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		setCustomView();
	}
    
    public void setCustomView() {
	
		try {
			if (getActivity() != null) {
			 
				View customView = getActivity().getActionBar().getCustomView();
		        if (customView != null) {
		        	
		        	TextView title = (TextView)customView.findViewById(R.id.tv_header_title);
		        	if (title != null) {
		        		title.setText(getActivity().getResources().getString(R.string.trade_claim_info_pager_title));
		        	}

		            // Each call sets a fresh listener, and the click reads curPage and response at
		            // click time.
		            ImageView ivINOte = (ImageView)customView.findViewById(R.id.iv_i_note);
		            if (ivINOte != null) {
		            	ivINOte.setVisibility(View.VISIBLE);
		            	
		            	ivINOte.setOnClickListener(new View.OnClickListener() {
		    				@Override
		    				public void onClick(View v) {
		    					
		    					if (getActivity() != null && response != null) {
		    			    		if (response.getD() != null && response.getD().getResult() != null) {

		    			    			// The page index picks the note URL: 0 claim, 1 records, 2
		    			    			// order, any other value history. A null URL does nothing.
		    			    			if (curPage == 0) {
		    			    				if (response.getD().getResult().getINoteURL() != null) {
		    			    					UIUtils.setPlayerProfilePage(getActivity(), response.getD().getResult().getINoteURL());
		    			    				}
		    			    			} else if (curPage == 1) {
		    			    				if (response.getD().getResult().getINoteURLRecord() != null) {
		    			    					UIUtils.setPlayerProfilePage(getActivity(), response.getD().getResult().getINoteURLRecord());
		    			    				}
		    			    			} else if (curPage == 2) {
		    			    				if (response.getD().getResult().getINoteURLOrder() != null) {
		    			    					UIUtils.setPlayerProfilePage(getActivity(), response.getD().getResult().getINoteURLOrder());
		    			    				}
		    			    			} else {
		    			    				if (response.getD().getResult().getINoteURLHistory() != null) {
		    			    					UIUtils.setPlayerProfilePage(getActivity(), response.getD().getResult().getINoteURLHistory());
		    			    				}
		    			    			}
		    			    		} 
		    			    	}
		    				}
		    			});
		            }
		        }
			}
		} catch (Exception e) {
			
		}
    }
    
    public void setView() {
    	
    	if (getView() != null) {
    		
    		tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.sub_tabs);
			pager = (ViewPager) getView().findViewById(R.id.sub_pager);

			// Tab titles in page order. Their count is the adapter's page count.
			ArrayList<String> titles = new ArrayList<String>();
			titles.add("Claim");
			titles.add("Records");	
			titles.add("Order");
			titles.add("History");
			
			
			// The title order must match getItem, the info-icon lookup and the index passed to
			// each page. Pages go to this fragment's child manager.
			adapter = new MyClaimPagerAdapter(getChildFragmentManager(),titles);
			// A new adapter each time means its pages are built from whatever response is held
			// now.
			pager.setAdapter(adapter);

			if (tabs != null) {
				tabs.setIndicatorColor(UIUtils.getColor(getActivity(), R.color.app_common_color));
				tabs.setIndicatorHeight(UIUtils.dpToPx(getActivity(), 2));
				tabs.setViewPager(pager);
			}
			
			// Restores the last selected page after the adapter is replaced.
			pager.setCurrentItem(curPage);
			// Registered on the tab strip, which forwards the pager's page changes once
			// setViewPager has run.
			tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					
					// Reselecting the current page does nothing.
					if (curPage != position) {
					
						curPage = position;
						
						if (adapter != null) {
							adapter.updateOptionsMenu(curPage);
						}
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
	
    public void updatePagerContentView() {
    	// Each call starts a new task and replaces the stored reference, so onStop can cancel only
    	// the newest task.
    	mDoGetClaimTradeInfo = new DoGetClaimTradeInfo().execute();
    }
    
    /**
     * Chooses between the empty view and the main content by error code. A null response or body
     * leaves both as they are.
     */
    public void setEmptyViewIfNeeded() {
		if (getView() != null && getActivity() != null) {
			LinearLayout llEmptyView = (LinearLayout) getView().findViewById(R.id.ll_empty_view);
			if (llEmptyView != null) {
				if (response != null) {
					if (response.getD() != null) {
					
						if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
							llEmptyView.setVisibility(View.VISIBLE);
							
							LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
							if (llMainContent != null) {
								llMainContent.setVisibility(View.GONE);
							}
							
							UIUtils.setInnerEmptyView(getActivity(), llEmptyView, response.getD().getMessageTitle(), response.getD().getMessage(), response.getD().getActionId() , response.getD().getActionText());
							
						} else {
							llEmptyView.setVisibility(View.GONE);
							
							LinearLayout llMainContent = (LinearLayout) getView().findViewById(R.id.ll_main_content);
							if (llMainContent != null) {
								llMainContent.setVisibility(View.VISIBLE);
							}
						}
					}
				} 
			}
		}
	}
    
    
	public class DoGetClaimTradeInfo extends AsyncTask<Void, Void, Void> { 
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is tied to this task, so it is hidden in both onCancelled and
			// onPostExecute.
			UIUtils.showProgressDialogBox(getActivity(),getResources().getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// The user id comes from the stored user model. Without an activity or model no
			// request is made, and response keeps its previous value.
			if (getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity());
				if (model != null) {
					String userId = "" + model.getUserID();
					response = new MyTeamModel().getTradeClaimInfo(getActivity(), userId, tournamentId, leagueId, teamId);
				}
			}
			
			return null;
		}

		@Override
		protected void onCancelled(Void result) {
			super.onCancelled(result);
			UIUtils.hideProgressDialogBox(this);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			
			if (getActivity() != null) {
				if (response != null && response.getD() != null) {
					
					
					// Code 0 builds the pages. The handle-message code is shown by
					// setEmptyViewIfNeeded instead of a toast, and any other code shows the server
					// message in a toast.
					if (response.getD().getErrorCode() == 0) {
						setView();
					} else if (response.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
						Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
					} 
					setEmptyViewIfNeeded();
				} else {
					// A null response or body is treated as a connection failure.
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Builds all four pages once in the constructor, and getItem returns those same instances.
	 */
	public class MyClaimPagerAdapter extends FragmentStatePagerAdapter {
		
		private ArrayList<String> TITLES;
		private ClaimedPlayersFragment claimPlayersFragment;
		private ClaimProcessFragment claimProcessFragment;
		private ClaimOrderFragment claimOrderFragment;
		private ClaimHistoryFragment claimHistoryFragment;
		
		
		public MyClaimPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
			super(fm);
			TITLES = titles;
			
			
			// The index passed to each newInstance is the pos that getItemPosition later reports.
			// The response is captured as it stands when the adapter is created.
			claimPlayersFragment = ClaimedPlayersFragment.newInstance(response, 0, tournamentId, leagueId, teamId);
			claimProcessFragment = ClaimProcessFragment.newInstance(response, 1);
			claimOrderFragment = ClaimOrderFragment.newInstance(response, 2);
			claimHistoryFragment = ClaimHistoryFragment.newInstance(tournamentId, leagueId, leagueTypeId, 3);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Positions past the end of the title list get the label Default.
			return position < TITLES.size() ? TITLES.get(position) : "Default";
		}
		
		@Override
		public int getCount() {
			return TITLES != null ? TITLES.size() : 0;
		}
		
		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 3 map to the claim, process, order and history pages. Any other
			// position gives null.
			return position == 0 ? claimPlayersFragment : (position == 1 ? claimProcessFragment : (position == 2 ? claimOrderFragment : (position == 3 ? claimHistoryFragment : null)));
		}
		
		
		/**
		 * Reports each page's stored pos, so a page keeps its place after notifyDataSetChanged. A
		 * negative pos or an object of another type returns POSITION_NONE, which lets the manager
		 * drop it.
		 */
		@Override
		public int getItemPosition(Object item) {
			
			ClaimedPlayersFragment cpf = item instanceof ClaimedPlayersFragment ? (ClaimedPlayersFragment) item : null;
			ClaimProcessFragment pf = item instanceof ClaimProcessFragment ? (ClaimProcessFragment) item : null;
			ClaimOrderFragment cof = item instanceof ClaimOrderFragment ? (ClaimOrderFragment) item : null;
			ClaimHistoryFragment chf = item instanceof ClaimHistoryFragment ? (ClaimHistoryFragment) item : null;
			
			if (cpf != null) {
				int pos = cpf.pos;
				if (pos < 0) {
					return POSITION_NONE;
				}
				return pos;
			} else if (pf != null) {
				int pos = pf.pos;
				if (pos < 0) {
					return POSITION_NONE;
				}
				return pos;
			} else if (cof != null) {
				int pos = cof.pos;
				if (pos < 0) {
					return POSITION_NONE;
				}
				return pos;
			} else if (chf != null) {
				int pos = chf.pos;
				if (pos < 0) {
					return POSITION_NONE;
				}
				return pos;
			}
			return POSITION_NONE;
		}
		
		/**
		 * Only the order page (2) and the history page (3) react. Positions 0 and 1 do nothing.
		 */
		public void updateOptionsMenu(int position) {

			if (position == 2) {
		
				if(claimOrderFragment != null) {
					claimOrderFragment.updateOptionsMenu();
				}
			
			} else if (position == 3) {
				if(claimHistoryFragment != null) {
					claimHistoryFragment.updateOptionsMenu();
				}
			}
		}
	}
}

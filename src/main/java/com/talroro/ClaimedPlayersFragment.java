/*
 * Shows a dialog listing a round response's bench players and, grouped under draft-time headers,
 * its trade players, letting the user add, remove or reorder their priority when the response
 * allows edits. addPlayers draws each row through the shared static setDataInSubView, which tags
 * the row's controls with a string encoding the list and index. A click comes back through
 * updatePlayerWithTagAndAction, which decodes the tag, fills the selected* fields and starts
 * DoChangeTradeClaimPlayer. That task sends those fields to the server, and on success swaps in
 * the new response and redraws; onStop cancels a task still running.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ClaimDataModel;
import com.talroro.app.CustomFontTextView;
import com.talroro.app.MyTeamModel;
import com.talroro.app.MyTeamModel.MyTeamModelResponseByRound;
import com.talroro.app.PlayerModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ClaimedPlayersFragment extends DialogFragment {

	/**
	 * Put in front of the row index to form a bench row tag, e.g. row 3 gets "benchPlayer_3".
	 */
	public final String BENCH_PLAYER_SUFFIX = "benchPlayer_";
	
	/**
	 * Put in front of "<group>_<index>" to form a trade row tag, e.g. the first player of the
	 * second draft-time group gets "tradePlayer_1_0".
	 */
	public final String TRADE_PLAYER_SUFFIX = "tradePlayer_";
	
	public int pos;
	
	public String tournamentId;
	public String leagueId;
	public String teamId;
	/**
	 * Reset and set from the decoded tag on each click, then passed to getChangeBenchClaimPlayer
	 * along with the other selected fields.
	 */
	public boolean isBenchPlayer;
	
	/**
	 * Player resolved from the last clicked tag; doInBackground reads its id.
	 */
	public PlayerModel selectedPlayer = null;
	
	/**
	 * this is for selected command
	 * ADD -> for add any player in lineup
	 * DEL -> for delete player from lineup
	 * EDIT ->for edit player's in lineup(it may be up or down)
	 */
	public String selectedCommand = null;
	
	/**
	 * this is for selected position for edit lineup,
	 * it may be -1,+1 or 0
	 * -1->up shift
	 * +1->down shift
	 * 0->as it is
	 */
	public int selectedPOS = 0;
	
	/**
	 * Player's current ordNo for EDIT moves and 0 for ADD or DEL; sent to the server as a string.
	 */
	public int selectedOrdrNo = 0;
	
	/**
	 * Rows are drawn from this response and tag indices are resolved against its lists, so the
	 * tags stay meaningful only because setView redraws every row right after a successful reply
	 * replaces it.
	 */
	private MyTeamModelResponseByRound response;
	
	/**
	 * Kept so onStop can cancel the request and hide its progress dialog.
	 */
	public AsyncTask<Void, Void, Void> mDoTradeClaimPlayer;
	
	public ClaimedPlayersFragment() {
	}

	/**
	 * Return an instance of ClaimedPlayersFragment for the given round response
	 */
	public static ClaimedPlayersFragment newInstance(MyTeamModelResponseByRound responseByRound,	int pos,
			String tournamentId, String leagueId, String teamId) {
		// Fields are set directly on the instance; a fragment built only through the no-argument
		// constructor has a null response, so setView draws nothing.
		ClaimedPlayersFragment myFragment = new ClaimedPlayersFragment();
		myFragment.response = responseByRound;
		myFragment.pos = pos;
		myFragment.tournamentId = tournamentId;
		myFragment.leagueId = leagueId;
		myFragment.teamId=teamId;
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.claimed_players_view, container,false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is non-null by now because onCreateView has returned the inflated layout.
		setView();
	}
	@Override
	public void onStop() {
		
		super.onStop();
		// Only a RUNNING task is cancelled; after cancel onPostExecute does not run, so the
		// progress dialog is hidden here instead.
		if (mDoTradeClaimPlayer!= null && mDoTradeClaimPlayer.getStatus() == AsyncTask.Status.RUNNING) {
			mDoTradeClaimPlayer.cancel(true);
			UIUtils.hideProgressDialogBox(mDoTradeClaimPlayer);
		}
	}
	/**
	 * Alter view
	 */
	public void setView() {
		if (getView() != null) {
			if (response != null) {
				addPlayers();
			}
		}	
	}

	public void addPlayers(){
		if(getActivity() != null && getView() != null ) {
			if(response != null ) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				
				/**
				 * for bench player
				 */
				if(response.getD() != null && response.getD().getResult() != null && response.getD().getResult().getLstBenchPlayer() != null) {
					ArrayList<PlayerModel> benchPlayers=response.getD().getResult().getLstBenchPlayer();
					LinearLayout ll_content = (LinearLayout) getView().findViewById(R.id.ll_content);
					if(ll_content != null) {
						// Cleared first so a redraw after a change replaces the bench rows instead
						// of appending a second copy.
						ll_content.removeAllViews();
						// Count of players with ordNo > 0, passed as the size for position-based
						// arrows, e.g. five bench players of whom three are prioritized give 3, so
						// row 2 satisfies pos == size-1 and gets only the up arrow.
						int totalPriorityRecords=updateHavingPrioritesPlayers(benchPlayers);
						for(int i=0;i<benchPlayers.size();i++) {
							View rowView = inflater.inflate(R.layout.claimed_player_row_view, null);
							PlayerModel player = benchPlayers.get(i);
							if(rowView != null && player != null) {
								// Passing -1 for both order bounds makes setDataInSubView pick
								// arrow states from the row position i and this count.
								setDataInSubView(this,rowView,player,i, totalPriorityRecords,true,BENCH_PLAYER_SUFFIX+i,
										response.getD().getResult().isAllowEdit(),-1,-1);
								// A locked player's colouring takes precedence over the even/odd
								// alternation, and only that call receives the row index.
								if(player.getIsLocked() == 1) {
			     					MyTeamFragment.setLockedColorOfPlayerRowView(getActivity(), rowView, false,i);
			     				}
								else if(i%2 == 0) {
									MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(), rowView, false,0);
								}
								else {
									MyTeamFragment.setOddColorOfPlayerRowView(getActivity(), rowView, false,0);
								}
			     				
								ll_content.addView(rowView);
							}
						}
					}
				}
				
				if(response.getD() != null && response.getD().getResult() != null ) {
					ArrayList<ClaimDataModel> claimDataModels=response.getD().getResult().getLstTradeClaimData();
					// The section is made visible only when at least one group exists; otherwise
					// its visibility is left as the layout sets it.
					if(claimDataModels != null && claimDataModels.size() > 0) {
						getView().findViewById(R.id.ll_claim_available_players).setVisibility(View.VISIBLE);
						LinearLayout ll_content = (LinearLayout) getView().findViewById(R.id.ll_filter_content);
						if(ll_content != null) {
							ll_content.removeAllViews();
							for(int i=0;i<claimDataModels.size();i++) {
								ClaimDataModel indexClaimModel=claimDataModels.get(i);
								// A group with a null player list is skipped without a header, but
								// i still advances, so tags keep the group's real index in
								// getLstTradeClaimData.
								if(indexClaimModel != null && indexClaimModel.getLstTradePlayer() != null) {
									CustomFontTextView tvDraftDate= new CustomFontTextView(getActivity());
									tvDraftDate.setText("Draft Time : "+indexClaimModel.getDraftDateDisplay());
									// Full-width header 40dp tall, converted to pixels for this
									// device.
									LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(getActivity(),40));
									tvDraftDate.setLayoutParams(params);
									tvDraftDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
									tvDraftDate.setGravity(Gravity.CENTER);
									tvDraftDate.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.claimed_players_draft_date_display_background_color));
									tvDraftDate.setTextColor(UIUtils.getColor(getActivity(), R.color.white));
									ll_content.addView(tvDraftDate);
									
									// Counted per group, so each group's first and last
									// prioritized rows are judged on their own.
									int totalPriorityRecords=updateHavingPrioritesPlayers(indexClaimModel.getLstTradePlayer());
									for(int j=0;j<indexClaimModel.getLstTradePlayer().size();j++) {
										View rowView = inflater.inflate(R.layout.claimed_player_row_view, null);
										PlayerModel player = indexClaimModel.getLstTradePlayer().get(j);
										if(rowView != null && player != null) {
											// The tag holds both the group index i and the player
											// index j so a click can find the player again.
											setDataInSubView(this,rowView,player,j, totalPriorityRecords,true,TRADE_PLAYER_SUFFIX+i+"_"+j,
												response.getD().getResult().isAllowEdit(),-1,-1);
											if(player.getIsLocked() == 1) {
						     					MyTeamFragment.setLockedColorOfPlayerRowView(getActivity(), rowView, false,j);
						     				}
											else if(j%2 == 0) {
												MyTeamFragment.setEvenColorOfPlayerRowView(getActivity(), rowView, false,0);
											}
											else {
												MyTeamFragment.setOddColorOfPlayerRowView(getActivity(), rowView, false,0);
											}
				                     				
											ll_content.addView(rowView);	
										}
									}
								}
								
							}
						}
									
					}
				}
				
				
			}
		}
	}
	/**
	 * Counts the non-null entries whose ordNo is above 0; a null list gives 0, e.g. ordNos [2, 0,
	 * 1] plus one null entry give 2.
	 */
	public static int updateHavingPrioritesPlayers(ArrayList<PlayerModel> models){
		/**
		 * calculate of playerModel which is having priority assigned
		 */
		int totalRowsWithOrdrNos=0;
		if(models != null) {
			for(int i=0;i<models.size();i++) {
				PlayerModel player = models.get(i);
				if(player != null) {
					if(player.getOrdNo() > 0) {
						++totalRowsWithOrdrNos;
					}
				}
			}
		}
		return totalRowsWithOrdrNos;
	}
	/**
	 * Fills one row view for a player; it takes any DialogFragment, and each click listener checks
	 * whether that fragment is a ClaimedPlayersFragment or a PreDraftFragment before calling back
	 * with action 0 (add or remove), 2 (up) or 3 (down). Every child view is looked up and skipped
	 * when absent, and withPoints false hides the points column and its border.
	 */
	public static void setDataInSubView(final DialogFragment fragment,View rowView,PlayerModel player,int pos, int size,boolean withPoints,
			String tagId, boolean isAllowEdit,int minOrderNo, int maxOrderNo) {
			
		/**
		 * clicking on the whole row is handled only in predraft fragment
		 */
		if(fragment instanceof PreDraftFragment) {
			// Whole-row clicks send the row tag to PreDraftFragment.updatePlayerState.
			LinearLayout llMain=(LinearLayout)rowView.findViewById(R.id.ll_main);
			if(llMain != null) {
				llMain.setTag(tagId);
				llMain.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							PreDraftFragment preDraft= (PreDraftFragment)fragment;
							preDraft.updatePlayerState(v.getTag()+"");
						}
						catch(Exception e) {
							
						}
						
					}
				});
			}
		}
		
		TextView playerName= (TextView)rowView.findViewById(R.id.tv_player_name);
		if(playerName != null ) {
			playerName.setText(player.getPlayerName());
			// The name becomes clickable only when a profile value exists; that value is kept as
			// the tag and passed to UIUtils.setPlayerProfilePage.
			if(player.getPlayerProfile() != null) {
				playerName.setTag(player.getPlayerProfile());
				playerName.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try
						{	
						
						
							if (v != null && fragment != null) {
							
								String tag = v.getTag().toString();
								if (tag != null && !tag.equals("")) {
								
									UIUtils.setPlayerProfilePage(fragment.getActivity(), tag);
								
								}
							}
						}
						catch (Exception e) {
						}
					
					}
				});
			}
		}
		TextView tv_rank= (TextView)rowView.findViewById(R.id.tv_rank);
		if(tv_rank != null) {
			tv_rank.setText(player.getRank() + "");
		}
		TextView location= (TextView)rowView.findViewById(R.id.tv_location);
		if(location != null) {
			if(player.getUnlockDateDisplay() != null) {
				location.setText(player.getRealTeamName()+ " " + player.getUnlockDateDisplay() );
			}
			else {
				location.setText(player.getRealTeamName());
			}
		}
		
		if(withPoints) {
			TextView points = (TextView) rowView.findViewById(R.id.tv_points);
			if(points != null ) {
				// A score of exactly 0 is shown as "-".
				if (player.getTotalScore() != 0) {
					points.setText(player.getTotalScore() + "");
				} else {
					points.setText("-");
				}
			}
		}
		else {
			TextView points = (TextView) rowView.findViewById(R.id.tv_points);
			if(points != null ) {
				points.setVisibility(View.GONE);
			}
			View border = rowView.findViewById(R.id.view_points_border);
			if(border != null ) {
				border.setVisibility(View.GONE);
			}
		}
		
		TextView priority= (TextView)rowView.findViewById(R.id.tv_priority);
		if(priority != null ) {
			// A player without a priority (ordNo 0) shows "-".
			if (player.getOrdNo() != 0) {
				priority.setText(player.getOrdNo() + "");
			} else {
				priority.setText("-");
			}
		}
		ImageView iv_type = (ImageView) rowView.findViewById(R.id.iv_type);
		if(iv_type != null) {
			ImageLoader lazyLoader = ImageLoader.getInstance();
			lazyLoader.displayImage(player.getPlayerTypeImage(), iv_type,UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
		}
		
		ImageView iv_user_icon = (ImageView) rowView.findViewById(R.id.iv_user_icon);
		if(iv_user_icon != null) {
			// Hidden when there is no status image URL, null or empty.
			if (player.getPlayerStatusImage() == null || player.getPlayerStatusImage().equals("") ) {
				iv_user_icon.setVisibility(View.GONE);
			} else {
				iv_user_icon.setVisibility(View.VISIBLE);
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(player.getPlayerStatusImage(), iv_user_icon,UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
			}
		}		
		
		
		ImageView iv_player_lock_icon = (ImageView) rowView.findViewById(R.id.iv_player_lock_icon);
		if(iv_player_lock_icon != null) {
			if (player.getPlayerLockImage() == null || player.getPlayerLockImage().equals("")) {
				iv_player_lock_icon.setVisibility(View.GONE);
			} else {
				iv_player_lock_icon.setVisibility(View.VISIBLE);
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(player.getPlayerLockImage(), iv_player_lock_icon, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			}
		}
		
		// The icon reflects the toggle: a plus for ordNo 0, which updatePlayerWithTagAndAction
		// turns into ADD, and a minus otherwise, which becomes DEL; when edits are not allowed
		// gray icons are shown and no listener is attached.
		ImageView iv_exchange = (ImageView) rowView.findViewById(R.id.iv_exchange);
		if(iv_exchange != null) {
			iv_exchange.setVisibility(View.VISIBLE);
			if(isAllowEdit) {
				if (player.getOrdNo() == 0) {
					iv_exchange.setImageResource(R.drawable.plus_green_bordered_icon);
				} else {
					iv_exchange.setImageResource(R.drawable.red_minus_bordered_icon);
				}
				iv_exchange.setTag(tagId);
				iv_exchange.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						if (fragment != null) {
							if(((fragment instanceof ClaimedPlayersFragment)))
							{
							
								((ClaimedPlayersFragment) fragment).updatePlayerWithTagAndAction(v
										.getTag() + "", 0);
							}
							if(((fragment instanceof PreDraftFragment)))
							{
								((PreDraftFragment) fragment).updatePlayerWithTagAndAction(v
										.getTag() + "", 0);
							}
						}
	
					}
				});
			}
			else {
				if (player.getOrdNo() == 0) {
					iv_exchange.setImageResource(R.drawable.gray_add);
				} else {
					iv_exchange.setImageResource(R.drawable.gray_minus);
				}
			}
		}
		
		ImageView iv_up_arrow = (ImageView) rowView.findViewById(R.id.iv_up_arrow);
		ImageView iv_down_arrow = (ImageView) rowView.findViewById(R.id.iv_down_arrow);
		if(iv_up_arrow != null && iv_down_arrow != null) {
			// Default images; rows with ordNo <= 0 keep these and their enabled state is not
			// changed here.
			iv_up_arrow.setImageResource(R.drawable.up_show);
         	iv_down_arrow.setImageResource(R.drawable.down_hide);
         	/**
         	 * arrows are only updated for players having a priority
         	 */
			if(player.getOrdNo() > 0) {
				if(isAllowEdit) {
					/**
					 * no order range given, use the row position
					 */
					if((minOrderNo <= 0 &&  maxOrderNo <=0)) {
						// With no range given, position decides: a single prioritized row disables
						// both arrows, the first allows only down, the last only up, and any other
						// row both.
						if(pos == 0 && pos == (size-1)) {
                 			  iv_up_arrow.setEnabled(false);
                 			  iv_down_arrow.setEnabled(false);
                 			 iv_up_arrow.setImageResource(R.drawable.up_show);
                          	iv_down_arrow.setImageResource(R.drawable.down_hide);
                 		  }
                 	  else if(pos == 0) {
                 		  iv_up_arrow.setEnabled(false);
                 		  iv_down_arrow.setEnabled(true);
                 		  iv_up_arrow.setImageResource(R.drawable.up_show);
                           iv_down_arrow.setImageResource(R.drawable.down_new);
                 	  }
                 	  else if(pos == (size-1)) {
                 		  iv_up_arrow.setEnabled(true);
                 		  iv_down_arrow.setEnabled(false);
                 		 iv_up_arrow.setImageResource(R.drawable.up_new);
                         iv_down_arrow.setImageResource(R.drawable.down_hide);
                 	  }
                 	  else {
    					iv_up_arrow.setEnabled(true);
                 		iv_down_arrow.setEnabled(true);
    					iv_up_arrow.setImageResource(R.drawable.up_new);
                        iv_down_arrow.setImageResource(R.drawable.down_new);
    				}	
					}
					else if(minOrderNo == maxOrderNo){
						iv_up_arrow.setEnabled(false);
                		  iv_down_arrow.setEnabled(false);
                		  iv_up_arrow.setImageResource(R.drawable.up_show);
                          iv_down_arrow.setImageResource(R.drawable.down_hide);
					}
					else {
						if(player.getOrdNo() == minOrderNo) {
	                		  iv_up_arrow.setEnabled(false);
	                		  iv_down_arrow.setEnabled(true);
	                		  
	                		  iv_up_arrow.setImageResource(R.drawable.up_show);
	                          iv_down_arrow.setImageResource(R.drawable.down_new);
	                	  }
	                	  else if(player.getOrdNo() == maxOrderNo) {
	                		  iv_up_arrow.setEnabled(true);
	                		  iv_down_arrow.setEnabled(false);
	                		  iv_up_arrow.setImageResource(R.drawable.up_new);
	                        iv_down_arrow.setImageResource(R.drawable.down_hide);
	    				}
	                	  else {
	    					iv_up_arrow.setEnabled(true);
	                		iv_down_arrow.setEnabled(true);
	    					iv_up_arrow.setImageResource(R.drawable.up_new);
	                       iv_down_arrow.setImageResource(R.drawable.down_new);
	    				}		
					}
					 
				}
				else {
					iv_up_arrow.setEnabled(false);
               		 iv_down_arrow.setEnabled(false);
               		iv_up_arrow.setImageResource(R.drawable.up_show);
                       iv_down_arrow.setImageResource(R.drawable.down_hide);
				}
				 
				
			}
			// Both arrows carry the same row tag; the listener attached below supplies the
			// direction as the action number.
			iv_up_arrow.setTag(tagId);
			iv_down_arrow.setTag(tagId);
			if(isAllowEdit) {
				// Up sends action 2, which becomes EDIT with a shift of -1.
				iv_up_arrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (fragment != null) {
							if(((fragment instanceof ClaimedPlayersFragment)))
							{
							
								((ClaimedPlayersFragment) fragment).updatePlayerWithTagAndAction(v
										.getTag() + "", 2);
							}
							if(((fragment instanceof PreDraftFragment)))
							{
								((PreDraftFragment) fragment).updatePlayerWithTagAndAction(v
										.getTag() + "", 2);
							}
						}

					}
				});
				// Down sends action 3, which becomes EDIT with a shift of +1.
				iv_down_arrow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (fragment != null) {
							if(((fragment instanceof ClaimedPlayersFragment)))
							{
							
								((ClaimedPlayersFragment) fragment).updatePlayerWithTagAndAction(v
										.getTag() + "", 3);
							}
							if(((fragment instanceof PreDraftFragment)))
							{
								((PreDraftFragment) fragment).updatePlayerWithTagAndAction(v
										.getTag() + "", 3);
							}
						}

					}
				});
			}
		}
		
	}
	/**
	 * For tagId on clicking on any row
	 */
	
	
	public void updatePlayerWithTagAndAction(String tagId,int action) {
		/**
		 * Tag ids look like benchPlayer_<pos> or tradePlayer_<group>_<index>
		 */
		if(tagId!= null) {
			// The prefix is stripped, e.g. "tradePlayer_1_0" becomes "1_0"; a tag with neither
			// prefix is left unchanged and the equality check below then skips it.
			String tempTagId=tagId;
			isBenchPlayer= false;
			/**
			 * For bench player-> benchPlayer_<pos>
			 */
			if(tempTagId.contains(BENCH_PLAYER_SUFFIX)) {
				tempTagId=tempTagId.replace(BENCH_PLAYER_SUFFIX, "");
				isBenchPlayer=true;
			}
			else if(tempTagId.contains(TRADE_PLAYER_SUFFIX)){
				tempTagId=tempTagId.replace(TRADE_PLAYER_SUFFIX, "");
			}
			if(!tempTagId.equals(tagId)) {
				try {
					// Edit permission is checked again against the current response before
					// anything is sent.
					if(response.getD().getResult().isAllowEdit()){
						PlayerModel model=null;
						if(isBenchPlayer) {
							int pos = Integer.parseInt(tempTagId);
							model=response.getD().getResult().getLstBenchPlayer().get(pos);
						}
						else {
							int groupPos=0;
							int indexPos=0;
							String[] splitArray=tempTagId.split("_");
							// When the remainder does not split into exactly two parts, group and
							// index stay 0 and the first player of the first group is used.
							if(splitArray.length == 2) {
								groupPos = Integer.parseInt(splitArray[0]);
								indexPos = Integer.parseInt(splitArray[1]);
							}
							// A tag that does not parse or points past a list throws inside the
							// try, and the click is dropped without a request.
							model=response.getD().getResult().getLstTradeClaimData().get(groupPos).getLstTradePlayer().get(indexPos);
						}
						/**
						 * add,delete,up and down cases
						 */
						if(model != null ) {
							selectedPlayer= model;
							// Action 0 toggles membership: ADD when the player has no priority
							// yet, DEL otherwise, with shift and order both 0.
							if(action == 0) {
								if(selectedPlayer.getOrdNo() == 0) {
									selectedCommand="ADD";	
								}
								else {
									selectedCommand="DEL";
								}
								selectedPOS=0;
								selectedOrdrNo=0;
							}
							else if(action == 3) {
								selectedCommand="EDIT";
								selectedPOS=1;
								selectedOrdrNo=selectedPlayer.getOrdNo();
							}
							else if(action == 2) {
								selectedCommand="EDIT";
								selectedPOS=-1;
								selectedOrdrNo=selectedPlayer.getOrdNo();
							}
							// The handle is stored so onStop can cancel this request.
							mDoTradeClaimPlayer = new DoChangeTradeClaimPlayer().execute();
						}
					}
				}
				catch(Exception e) {
					
				}
			}
		}
	}
	public class DoChangeTradeClaimPlayer extends AsyncTask<Void, Void, Void>{

		private MyTeamModelResponseByRound newResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is tied to this task so the same task can be passed to
			// hideProgressDialogBox later.
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// With no activity or no stored user, newResponse stays null and onPostExecute reports
			// "fail to connect".
			if(getActivity() != null ) {
				UserModel model=UserModel.getUserModel(getActivity());
				if(model != null) {
					String userId=model.getUserID()+"";
					// A successful server reply replaces the whole response, which onPostExecute
					// then redraws.
					newResponse = new MyTeamModel().getChangeBenchClaimPlayer(getActivity(),userId, tournamentId, leagueId, teamId, selectedPlayer.getPlayerId()+"", selectedCommand,selectedOrdrNo+"",selectedPOS+"",isBenchPlayer);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(getActivity() != null ){
				if(newResponse != null) {
		    		// Error code 0 marks success; the new response replaces the old one and
		    		// setView redraws both sections.
		    		if(newResponse.getD().getErrorCode() == 0) {
		    			response = newResponse;
		    			setView();
		    		}
		    		else {
		    			Toast.makeText(getActivity(), newResponse.getD().getMessage(), Toast.LENGTH_LONG).show();
		    		}
		    	}
		    	else {
		          	Toast.makeText(getActivity(),"fail to connect", Toast.LENGTH_LONG).show();
		        }
			}
			// Runs after every outcome, including a detached activity, so the dialog never stays
			// open.
			UIUtils.hideProgressDialogBox(this);
		  
		}
	}

}

/*
 * Shows a league's claim draft history as a grid of rounds and picks inside a dialog fragment,
 * with a draft-date spinner in the action bar's custom view. updateOptionsMenu shows the spinner
 * and either starts DoGetClaimTradeHistory or redraws from the cached response. A successful fetch
 * stores the whole result in the shared response field and calls setView, which refreshes the
 * spinner through setSpinner and rebuilds the grid. Picking another date in the spinner runs
 * DoGetClaimTradeHistoryByDraftDate, which swaps only the trade draft info inside response and
 * redraws. onStop cancels any running fetch, hides its progress dialog and hides the spinner
 * again.
 */
package com.talroro;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.ClaimDataModel;
import com.talroro.app.ClaimHistoryModel;
import com.talroro.app.ClaimOrderModel;
import com.talroro.app.CustomFontTextView;
import com.talroro.app.DraftDateModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class ClaimHistoryFragment extends DialogFragment {
	
	/**
	 * tournamentId and leagueId are passed to both history requests.
	 */
	String tournamentId;
	String leagueId;
	String teamId;
	int leagueModalId;
	
	/**
	 * Last full result from the server, shared by both tasks and the view code; null means nothing
	 * has loaded yet, which makes updateOptionsMenu fetch instead of redraw.
	 * DoGetClaimTradeHistory writes it from its background thread.
	 */
	ClaimHistoryModel.ClaimHistoryModelMainResponse response;
	
	/**
	 * This is the value used when the round count is odd, greater than 1 and not divisible by 3
	 * (for example 5 or 7). setView sets it on every build, so a rebuild does not keep a value
	 * that an earlier build set.
	 */
	int columnPerRow = 3;
	/**
	 * Heights in dp, converted to pixels in setView; header cells use the shorter height.
	 */
	int heightPerCell = 50;
	int heightPerHeaderCell = 30;
	
	/**
	 * Sizes in dip: the first is for headers and team names, the second for pick numbers and
	 * player names.
	 */
	int headerTextSize = 14;
	int contentTextSize = 12;
	
	/**
	 * Number of pick rows, set by setView from the length of the claim order list so the Pick
	 * column has as many cells as each round column.
	 */
	int rowPerColumn = 0;
	
	/**
	 * Index into the draft-date list that the spinner shows; setSpinner sets it from the
	 * response's draft date id, the listener updates it, and the by-date task reads it to choose
	 * which date to request. If no id matches, it keeps its earlier value, 0 at first.
	 */
	int selectedDraftDatePosition = 0;
	
	int pos = 0;
	
	/**
	 * Sets the arguments straight into fields rather than into a Bundle, so they are lost if the
	 * system recreates the fragment through its no-argument constructor.
	 */
	public static ClaimHistoryFragment newInstance(String tournamentId, String leagueId,int legaueModalId,int pos) {
		ClaimHistoryFragment claimHistoryFragment = new ClaimHistoryFragment();
		claimHistoryFragment.tournamentId = tournamentId;
		claimHistoryFragment.leagueId = leagueId;
		claimHistoryFragment.leagueModalId = legaueModalId;
		claimHistoryFragment.pos = pos;
		return claimHistoryFragment;
	}
	
	/**
	 * Kept so onStop can cancel them while they are still running.
	 */
	private AsyncTask<Void, Void, Void> mDoGetTradeClaimHistory;
	private AsyncTask<Void, Void, Void> mDoGetTradeClaimHistoryDraftDate;
	
	
	/**
	 * Only inflates the layout; the data load starts from updateOptionsMenu, not here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.claim_history_view, container, false);
		
		return v;
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	}
	
	public void updateOptionsMenu() {
		// Any exception from the action bar lookup, such as when the activity has no action bar,
		// is logged and does not stop the load below.
		try {
			if(getActivity()!=null) {
				View v = getActivity().getActionBar().getCustomView();
				if(v!=null) {
					v.findViewById(R.id.spin_menu).setVisibility(View.VISIBLE);
				}
			}
		} catch(Exception ex) {
			Logger.dump(ex);
		}
		// A cached response is redrawn without a network call; the full fetch starts only while
		// nothing has loaded.
		if(response==null) {
	    	mDoGetTradeClaimHistory = new DoGetClaimTradeHistory().execute();
	    } else {
	    	setView();
	    }
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Only tasks that are still running are cancelled; a cancelled AsyncTask skips
		// onPostExecute, which is where the progress dialog is normally hidden, so it is hidden
		// here instead.
		if (mDoGetTradeClaimHistory != null && mDoGetTradeClaimHistory.getStatus()==AsyncTask.Status.RUNNING) {
			mDoGetTradeClaimHistory.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetTradeClaimHistory);
	    }
		if (mDoGetTradeClaimHistoryDraftDate != null && mDoGetTradeClaimHistoryDraftDate.getStatus()==AsyncTask.Status.RUNNING) {
			mDoGetTradeClaimHistoryDraftDate.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetTradeClaimHistoryDraftDate);
	    }
		// Hides the spinner that updateOptionsMenu showed, so it does not stay in the action bar
		// after the fragment stops.
		try {
			if(getActivity()!=null) {
				View v = getActivity().getActionBar().getCustomView();
				if(v!=null) {
					v.findViewById(R.id.spin_menu).setVisibility(View.GONE);
				}
			}
		} catch(Exception ex) {
			Logger.dump(ex);
		}
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	    super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Runs on every setView, so the spinner items, selection and listener are reset on each
	 * rebuild.
	 */
	public void setSpinner() {
		
		if(response!=null && response.getD()!=null && response.getD().getResult()!=null) {
			if(response.getD().getResult().getLstDraftDate()!=null && getActivity()!=null) {
				ArrayList<DraftDateModel> listRounds = response.getD().getResult().getLstDraftDate();
				
				// Fills the header spinner with the draft dates; the selection and listener below
				// are then set on spin_menu in the same custom view.
				UIUtils.setDraftDatesToHeaderSpinner(getActivity(),getActivity().getActionBar().getCustomView(), listRounds);
				
				if(getActivity()!=null) {
					View v = getActivity().getActionBar().getCustomView();
					if(v!=null) {
						Spinner spinerMenu = (Spinner)v.findViewById(R.id.spin_menu);
						
						if(response!=null) {
							ArrayList<DraftDateModel> roundLists = response.getD().getResult().getLstDraftDate();
							// Finds the first date whose id equals the response's current
							// draftDateId; with dates [A, B, C] and current id B, the selection
							// becomes 1.
							for(int i=0;i<roundLists.size();i++) {
								DraftDateModel indexRound = roundLists.get(i);
								if(indexRound!=null) {
									if(indexRound.getDraftDateId().equals(response.getD().getResult().getDraftDateId())) {
										selectedDraftDatePosition = i;
										break;
									}
								}
							}
						}
						// The selection is set before the listener is attached, and the listener
						// ignores the position equal to selectedDraftDatePosition, so the callback
						// the spinner fires for this selection does not start a second request.
						spinerMenu.setSelection(selectedDraftDatePosition);
						
						spinerMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
								
								// Only a change of date triggers a reload; the response's
								// draftDateId is updated first, so a later setSpinner selects the
								// same position again.
								if(position!=selectedDraftDatePosition) {
									
									if(response!=null && response.getD()!=null && response.getD().getResult()!=null && response.getD().getResult().getLstDraftDate()!=null) {
										if(position< response.getD().getResult().getLstDraftDate().size()) {
											DraftDateModel round = response.getD().getResult().getLstDraftDate().get(position);
											if(round!=null) {
												response.getD().getResult().setDraftDateId(round.getDraftDateId());
											}
										}
									}
									
									// Must be set before the task runs, since its doInBackground
									// reads this field to pick the date to request.
									selectedDraftDatePosition = position;
									mDoGetTradeClaimHistoryDraftDate =  new DoGetClaimTradeHistoryByDraftDate().execute();
								}
								
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
								
							}
						});
					}
				}
			}
		}
		
	}
	
	
	/**
	 * Rebuilds the whole grid from response and does nothing unless the view, the activity and the
	 * trade draft info are all present; ll_content is cleared first so repeated calls do not stack
	 * rows.
	 */
	public void setView() {
		
		if(getView() !=null && getActivity()!=null && response!=null && response.getD()!=null && response.getD().getResult()!=null && response.getD().getResult().getTradeDraftInfo()!=null) {
			
			setSpinner();
			
			ArrayList<ClaimOrderModel> claimOrderModels = response.getD().getResult().getTradeDraftInfo().getLstResult();
			
			if(claimOrderModels!=null) {
				
				TextView draftDate = (TextView)getView().findViewById(R.id.tv_draft_date);
				if(draftDate!=null) {
					draftDate.setText(response.getD().getResult().getTradeDraftInfo().getDraftDateDisplay());
				}
				
				TextView draftStatus = (TextView)getView().findViewById(R.id.tv_draft_status);
				if(draftStatus!=null) {
					draftStatus.setText(response.getD().getResult().getTradeDraftInfo().getDraftStatus());
				}
				
				rowPerColumn = claimOrderModels.size();
				
				int size = response.getD().getResult().getTradeDraftInfo().getDraftTotalRound();
				
				// Columns per row follow the total round count: 1 round gives 1, an even count
				// gives 2 (4 rounds make 2 rows of 2), and any other count gives 3 (9 rounds make
				// 3 rows of 3, 5 rounds make a row of 3 and a row of 2).
				if(size == 1) {
					columnPerRow = 1;
				} else if(size%2 == 0) {
					columnPerRow = 2;
				} else if(size%3 == 0) {
					columnPerRow = 3;
				} else {
					columnPerRow = 3;
				}
				
				int heightPerCellPx = UIUtils.dpToPx(getActivity(), heightPerCell);
				int heightPerHeaderPx = UIUtils.dpToPx(getActivity(), heightPerHeaderCell);
				
				Display display = getActivity().getWindowManager().getDefaultDisplay();
				Point tempSize = new Point();
				display.getSize(tempSize);
				
				int dp1Padding = UIUtils.dpToPx(getActivity(), 1);
				int dp5Padding = UIUtils.dpToPx(getActivity(), 5);
				int dp10Padding = UIUtils.dpToPx(getActivity(), 10);
				int dp15Padding = UIUtils.dpToPx(getActivity(), 15);
				int dp25Padding = UIUtils.dpToPx(getActivity(), 25);
				
				int width = tempSize.x-dp25Padding;
				
				// Cell width is a third of the screen width left after the 25dp Pick column,
				// whatever columnPerRow is; if that remainder is 1005 px, each round cell is 335
				// px wide.
				int widthPerCell = width/3;
				
				LinearLayout ll_content = (LinearLayout)getView().findViewById(R.id.ll_content);
				
				if(ll_content!=null) {
					ll_content.removeAllViews();
					
					// Ceiling division: 5 rounds with 3 per row give 1 remainder 2, so 2 rows; 4
					// rounds with 2 per row give exactly 2.
					int row_count = size/columnPerRow;
					int reminder = size%columnPerRow;
					if(reminder>0) {
						row_count = row_count+1;
					}

					for(int i=0;i<row_count;i++) {
					
						LinearLayout ll_indexContent = new LinearLayout(getActivity());
						ll_indexContent.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						ll_indexContent.setLayoutParams(params);
						
						// Number of rounds before this row; adding the 1-based column k gives the
						// round number for that column.
						int startIndex = (i*columnPerRow);
						
						// k runs up to columnPerRow inclusive because k 0 is the Pick column and 1
						// to columnPerRow are round columns.
						for(int k=0;k<=columnPerRow;k++) {
							
							// indexPath is the 0-based round index of column k, so the check drops
							// columns past the last round. For k 0 it is one below the row's first
							// round and always passes, so every row gets a Pick column. With 5
							// rounds in rows of 3, row 1 keeps R4 and R5 and drops k 3 (indexPath
							// 5).
							int indexPath = (columnPerRow*i)+k-1;
							
							if(indexPath<size) {
								
								LinearLayout ll_horizontalIndexContent = new LinearLayout(getActivity());
								ll_horizontalIndexContent.setOrientation(LinearLayout.HORIZONTAL);
								LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								ll_horizontalIndexContent.setLayoutParams(horizontalParams);
		
								LinearLayout ll_verticalIndexContent = new LinearLayout(getActivity());
								ll_verticalIndexContent.setOrientation(LinearLayout.VERTICAL);
								LinearLayout.LayoutParams VerticalParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								ll_verticalIndexContent.setLayoutParams(VerticalParams);
									
								if(k==0) {
									
									// A header cell plus one cell per claim order entry, so this
									// column lines up with the round columns.
									for(int j=0;j<=rowPerColumn;j++) {
										
										CustomFontTextView text = new CustomFontTextView(getActivity());
										
										if(j==0) {
											text.setText("Pick");
											text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, headerTextSize);
											LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(dp25Padding, heightPerHeaderPx);
											text.setLayoutParams(textParams);
											text.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
										} else {
											text.setTextColor(UIUtils.getColor(getActivity(), R.color.white));
											text.setText(j+"");
											text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
											// Pick cells alternate background colours, and pick 1
											// gets the dark one.
											if (j % 2 == 0) {
												text.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_rank_light_color));
											} else {
												text.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.draft_vertical_pick_dark_color));
											}
											LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(dp25Padding, heightPerCellPx);
											text.setLayoutParams(textParams);
										}
										
										text.setSingleLine();
										text.setEllipsize(TruncateAt.END);
										text.setGravity(Gravity.CENTER);
										
										ll_verticalIndexContent.addView(text);
										
									}
									
									
									
								} else {
									
									// A 1px divider goes before a round column except when k is 1
									// or columnPerRow-1. With 3 columns only R3 of each row gets
									// one, with 2 columns only the second, and with 1 column none.
									// Its top part matches the header height and colour, and the
									// rest uses the border colour.
									if(k!=1 && k!=(columnPerRow-1)) {
										LinearLayout ll_vertical_border_content = new LinearLayout(getActivity());
										ll_vertical_border_content.setOrientation(LinearLayout.VERTICAL);
										LinearLayout.LayoutParams verticalContentParams = new LinearLayout.LayoutParams(dp1Padding, LayoutParams.MATCH_PARENT);
										ll_vertical_border_content.setLayoutParams(verticalContentParams);
										
										View headerBorderView = new View(getActivity());
										LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(dp1Padding, heightPerHeaderPx);
										headerBorderView.setLayoutParams(borderParams);
										headerBorderView.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
										ll_vertical_border_content.addView(headerBorderView);
										
										View borderView = new View(getActivity());
										LinearLayout.LayoutParams borderParams1 = new LinearLayout.LayoutParams(dp1Padding, LayoutParams.MATCH_PARENT);
										borderView.setLayoutParams(borderParams1);
										borderView.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.draft_vertical_border_color));
										ll_vertical_border_content.addView(borderView);
										
										ll_horizontalIndexContent.addView(ll_vertical_border_content);
									}
									
									// j 0 is the round header, and j 1 to size maps to
									// claimOrderModels entry j-1, one cell per pick.
									for(int j=0;j<=claimOrderModels.size();j++) {
										
										if(j==0) {
											
											CustomFontTextView text = new CustomFontTextView(getActivity());
											// The label is the 1-based round number: row 1 with 3
											// columns and k 2 gives R5.
											text.setText("R"+(columnPerRow*i+k));
											text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, headerTextSize);
											LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(widthPerCell, heightPerHeaderPx);
											text.setLayoutParams(textParams);
											text.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
											text.setGravity(Gravity.CENTER);
											
											text.setSingleLine();
											text.setEllipsize(TruncateAt.END);
											
											ll_verticalIndexContent.addView(text);
											
										} else {
											
											// The same 1-based round number used in the header
											// label.
											int positionIndex = startIndex+k;
											
											LinearLayout indexVerticalContent = new LinearLayout(getActivity());
											indexVerticalContent.setOrientation(LinearLayout.VERTICAL);
											LinearLayout.LayoutParams indexVerticalContentParams = new LinearLayout.LayoutParams(widthPerCell, heightPerCellPx);
											indexVerticalContent.setLayoutParams(indexVerticalContentParams);
											indexVerticalContent.setGravity(Gravity.CENTER_VERTICAL);
											indexVerticalContent.setPadding(dp5Padding, 0, dp5Padding, 0);
											
											// The empty defaults remain when the entry is null or
											// the round is above 6, because only rounds 1 to 6
											// have getters here; such cells show blank text.
											String playerName = "";
											String teamUserName = "";
											
											if((j-1)<claimOrderModels.size()) {
												ClaimOrderModel indexOrderModel = claimOrderModels.get(j-1);
												if(indexOrderModel!=null) {
													
													if(positionIndex==1) {
														teamUserName = indexOrderModel.getRound1();
														playerName = indexOrderModel.getRound1Player();
													} else if(positionIndex==2) {
														teamUserName = indexOrderModel.getRound2();
														playerName = indexOrderModel.getRound2Player();
													} else if(positionIndex==3) {
														teamUserName = indexOrderModel.getRound3();
														playerName = indexOrderModel.getRound3Player();
													} else if(positionIndex==4) {
														teamUserName = indexOrderModel.getRound4();
														playerName = indexOrderModel.getRound4Player();
													} else if(positionIndex==5) {
														teamUserName = indexOrderModel.getRound5();
														playerName = indexOrderModel.getRound5Player();
													} else if(positionIndex==6) {
														teamUserName = indexOrderModel.getRound6();
														playerName = indexOrderModel.getRound6Player();
													}
												}
											}
											
											CustomFontTextView text = new CustomFontTextView(getActivity());
											text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, headerTextSize);
											text.setSingleLine();
											text.setEllipsize(TruncateAt.END);

											text.setTextColor(UIUtils.getColor(getActivity(), R.color.live_scoring_batsmen_font_color));
											LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
											text.setLayoutParams(textParams);
											text.setText(teamUserName);
											
											CustomFontTextView playerNameTextView = new CustomFontTextView(getActivity());
											playerNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentTextSize);
											playerNameTextView.setSingleLine();
											playerNameTextView.setEllipsize(TruncateAt.END);
											playerNameTextView.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));
											LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
											playerNameTextView.setLayoutParams(textParams1);
											playerNameTextView.setText(playerName);
											
											indexVerticalContent.addView(text);
											indexVerticalContent.addView(playerNameTextView);
											
											// Backgrounds alternate by pick, white on even picks.
											if(j%2==0) {
												indexVerticalContent.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.white));
											}else {
												indexVerticalContent.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
											}
											
											ll_verticalIndexContent.addView(indexVerticalContent);
										}
									}
									
								}
								
								// Each column ends with a 1px bottom line, added after its cells
								// so it sits below them.
								View bottomLineView = new View(getActivity());
								LinearLayout.LayoutParams horizontalBottomLineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp1Padding);
								bottomLineView.setLayoutParams(horizontalBottomLineParams);
								bottomLineView.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.draft_schedule_bottom_border_color));
								
								ll_verticalIndexContent.addView(bottomLineView);
								
								ll_horizontalIndexContent.addView(ll_verticalIndexContent);
								
								ll_indexContent.addView(ll_horizontalIndexContent);
								
							}
							
						}
						// A full-width Round banner is added above each row of columns, and its
						// 10dp top margin separates one row from the next.
						CustomFontTextView roundTextView = new CustomFontTextView(getActivity());
						roundTextView.setGravity(Gravity.CENTER);
						roundTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, headerTextSize);
						LinearLayout.LayoutParams roundParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightPerHeaderPx);
						roundParams.topMargin = dp10Padding;
						roundTextView.setLayoutParams(roundParams);
						roundTextView.setText("Round");
						roundTextView.setPadding(0, dp5Padding, 0, dp5Padding);
						roundTextView.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
						
						ll_content.addView(roundTextView);
						ll_content.addView(ll_indexContent);
						
					}
					
				}
			}
			
		}
		
	}
	
	/**
	 * Switches between the empty-state panel and the main content by the response error code.
	 * ERROR_CODE_HANDLE_MESSAGE shows the server's title, message and action in the empty panel,
	 * and any other code shows the content. With no response or no d object, visibility stays as
	 * it was.
	 */
	public void setEmptyViewIfNeeded() {
		if(getView()!=null && getActivity()!=null) {
			LinearLayout llEmptyView = (LinearLayout)getView().findViewById(R.id.ll_empty_view);
			if(llEmptyView!=null) {
				if(response!=null && response.getD()!=null) {
					if(response.getD().getErrorCode()==ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
						llEmptyView.setVisibility(View.VISIBLE);
						
						LinearLayout llMainContent = (LinearLayout)getView().findViewById(R.id.ll_main_content);
						if(llMainContent!=null) {
							llMainContent.setVisibility(View.GONE);
						}
						
						UIUtils.setInnerEmptyView(getActivity(), llEmptyView, response.getD().getMessageTitle(), response.getD().getMessage(), response.getD().getActionId(), response.getD().getActionText());
					}else{
						llEmptyView.setVisibility(View.GONE);
						
						LinearLayout llMainContent = (LinearLayout)getView().findViewById(R.id.ll_main_content);
						if(llMainContent!=null) {
							llMainContent.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Loads the full history, including the draft-date list; doInBackground writes the shared
	 * response field off the main thread, and onPostExecute reads it back on the main thread.
	 */
	public class DoGetClaimTradeHistory extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(),getResources().getString(R.string.plz_wait_while), DoGetClaimTradeHistory.this);
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			if(getActivity()!=null) {
				
				UserModel model = UserModel.getUserModel(getActivity());
				if(model!=null) {
					
					String userId  = model.getUserID()+"";
					
					response = new ClaimHistoryModel().getTradeClaimHistory(getActivity(),userId,tournamentId,leagueId);
					
				}
				
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if(getActivity()!=null) {
				if(response!=null) {
					// Code 0 draws the grid; ERROR_CODE_HANDLE_MESSAGE does nothing here because
					// setEmptyViewIfNeeded below shows its message; other codes show the server
					// message as a toast. A null response, as when no activity or user model was
					// found in doInBackground, gives a generic failure toast.
					if(response.getD().getErrorCode() == 0) {
						
						setView();
						
					} else if(response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
						
						
						
					} else {
						Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
					setEmptyViewIfNeeded();
				} else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Reloads only the trade draft info for the date at selectedDraftDatePosition and keeps its
	 * result in resultModel rather than in response.
	 */
	public class DoGetClaimTradeHistoryByDraftDate extends AsyncTask<Void, Void, Void> {
		
		ClaimDataModel.ClaimDataModelMainResponse resultModel;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(),getResources().getString(R.string.plz_wait_while), DoGetClaimTradeHistoryByDraftDate.this);
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			if(getActivity()!=null) {
				
				UserModel model = UserModel.getUserModel(getActivity());
				if(model!=null) {
					
					String userId  = model.getUserID()+"";
					
					if(response!=null && response.getD()!=null && response.getD().getResult()!=null && response.getD().getResult().getLstDraftDate()!=null) {
						
						// An out-of-range position leaves resultModel null, which onPostExecute
						// reports as a connection failure.
						if(selectedDraftDatePosition<response.getD().getResult().getLstDraftDate().size()) {
							resultModel = new ClaimHistoryModel().getTradeClaimHistoryByDraftDate(getActivity(),userId,tournamentId,leagueId,response.getD().getResult().getLstDraftDate().get(selectedDraftDatePosition).getDraftDateId());	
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
			if(getActivity()!=null) {
				if(resultModel!=null) {
					if(resultModel.getD().getErrorCode() == 0) {
						
						// On success only the trade draft info inside response is replaced, so the
						// draft-date list and spinner contents are kept. setEmptyViewIfNeeded is
						// not called, so the empty or content state stays as the first load left
						// it.
						if(response!=null)
							response.getD().getResult().setTradeDraftInfo(resultModel.getD().getResult());
						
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
	

}

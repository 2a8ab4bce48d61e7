/*
 * Builds a grid of claim orders for each draft inside the ll_content container of the inflated
 * layout. newInstance stores the response and page index directly in fields. onActivityCreated
 * then calls setView, which clears the container and, for every ClaimDataModel, adds a draft-time
 * header followed by rows of round columns. Each column is a vertical stack of a round header cell
 * and one cell per claim order entry, with 1 dp borders between cells. Sizes given in dp are
 * converted to pixels once per setView call.
 */
package com.talroro;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talroro.app.ClaimDataModel;
import com.talroro.app.ClaimOrderModel;
import com.talroro.app.CustomFontTextView;
import com.talroro.app.MyTeamModel;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

/**
 * Shows the claim order of each draft as a grid of rounds.
 * Use the {@link #newInstance} factory method to
 * create an instance of this fragment.
 */
public class ClaimOrderFragment extends DialogFragment {
    
	
	/**
	 * Columns per grid row. setView overwrites it from the round count only for some counts, so it
	 * can keep the value chosen by an earlier call.
	 */
	public int columnPerRow = 3;
	/**
	 * Set to the number of drafts each time setView runs.
	 */
	public int rowPerColumn;

	/**
	 * Cell heights in dp, converted to pixels in setView. Round header cells and the draft header
	 * use the smaller header value.
	 */
	int heightPerCell = 40;
	int heightPerHeaderCell = 30;
	
	/**
	 * Text sizes applied with COMPLEX_UNIT_DIP, so they are measured in dp rather than scaled
	 * pixels.
	 */
	int textSize = 14;
	int headerTextSize = 18;
	

	/**
	 * Trade-claim response shared with the other claim pages. While it is null, setView draws
	 * nothing.
	 */
	private MyTeamModel.MyTeamModelResponseByRound response;
	/**
	 * Page index read by the pager adapter's getItemPosition, where a negative value means
	 * POSITION_NONE.
	 */
	int pos;
	 /**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @return A new instance of fragment ClaimOrderFragment.
	 */
	public static ClaimOrderFragment newInstance (MyTeamModel.MyTeamModelResponseByRound model, int pos) {
	    // Values go only into fields, not into an arguments Bundle. A fragment recreated by the
	    // system therefore starts with a null response and shows an empty grid.
	    ClaimOrderFragment fragment = new ClaimOrderFragment();
	    fragment.response = model;
	    fragment.pos = pos;
	    return fragment;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.claim_process_view,container, false);
    }
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// setView needs getView(), which exists only after onCreateView has returned, so the grid
		// is built here.
		setView();
	}
    
    @Override
	public void onStop() {
		super.onStop();
	}
    
    /**
     * Hides the action bar spinner while this page is shown. Any exception, such as a missing
     * action bar, is swallowed.
     */
    public void updateOptionsMenu() {
		
		try {
			if (getActivity() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null) {
					customView.findViewById(R.id.spin_menu).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			
		}
	}
    
    public void setView() {
		// The view holds the container, and the activity supplies the context and display metrics,
		// so both must be present along with the response.
		if (getView() != null && getActivity() != null && response != null) {
			if (response.getD() != null && response.getD().getResult() != null) {
				
				int dp5Padding = UIUtils.dpToPx(getActivity(), 5);
				int dp10Padding = UIUtils.dpToPx(getActivity(), 10);
				int dp20Padding = UIUtils.dpToPx(getActivity(), 20);
				int dp1Padding = UIUtils.dpToPx(getActivity(), 1);
				
				int heightPerCellInt = UIUtils.dpToPx(getActivity(), heightPerCell);
				int heightPerHeaderCellInt = UIUtils.dpToPx(getActivity(), heightPerHeaderCell);
				
				
				
				
				ArrayList<ClaimDataModel> claimDataModels = response.getD().getResult().getLstTradeClaimData();
				if (claimDataModels != null) {
					
					LinearLayout ll_content = (LinearLayout) getView().findViewById(R.id.ll_content);
					if (ll_content != null) {
						// Clearing first lets setView run again without duplicating the grid.
						ll_content.removeAllViews();
						ll_content.setPadding(0,dp10Padding,0,0);
						
						rowPerColumn = claimDataModels.size();
						// Total number of rounds, which sets how many round columns each draft
						// section gets.
						int size = response.getD().getResult().getDraftTotalRound();
						
						// Screen width in pixels. Each cell is a third of it whatever columnPerRow
						// turns out to be.
						Display display = getActivity().getWindowManager().getDefaultDisplay();
		                Point tempSize = new Point();
						display.getSize(tempSize);
		                int width = tempSize.x;
		                
						// A single round gives 1 column, any even count gives 2, and any other
						// multiple of 3 gives 3. Counts such as 5 or 7 match no branch and keep
						// the current columnPerRow, which is 3 on a fresh instance.
						if (size == 1) {
							columnPerRow = 1;
						} else if (size%2 == 0) {
							columnPerRow = 2;
						} else if (size%3 == 0) {
							columnPerRow = 3;
						}
							
						
						int widthPerCell = width/3;
						
						// Ceiling division. With size 5 and 3 columns, 5/3 is 1 with remainder 2,
						// so row_count becomes 2. With size 6 and 2 columns it is exactly 3 rows.
						int row_count = size/columnPerRow;
						int reminder = size%columnPerRow;
						if (reminder > 0) {
							row_count = row_count + 1;
						}
						

						// One section per draft: a draft-time header, then row_count rows of
						// columns. Null entries add nothing.
						for (int i = 0; i < claimDataModels.size(); i++) {
							
							ClaimDataModel indexClaimModel = claimDataModels.get(i);
							if (indexClaimModel != null) {
								/***
								 * Draft Time header
								 */
								CustomFontTextView tvDraftDate = new CustomFontTextView(getActivity());
								tvDraftDate.setText("Draft Time : " + indexClaimModel.getDraftDateDisplay());
								LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										heightPerHeaderCellInt);
								tvDraftDate.setLayoutParams(params1);
								tvDraftDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, headerTextSize);
								tvDraftDate.setGravity(Gravity.LEFT);
								tvDraftDate.setPadding(dp10Padding,dp5Padding,dp10Padding,dp5Padding);
								tvDraftDate.setTextColor(UIUtils.getColor(getActivity(), R.color.black));
								tvDraftDate.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
								ll_content.addView(tvDraftDate);
								
								
								for (int j = 0; j < row_count; j++) {
									
									LinearLayout ll_indexContent = new LinearLayout(getActivity());
									ll_indexContent.setOrientation(LinearLayout.HORIZONTAL);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									params.bottomMargin = dp20Padding;
									ll_indexContent.setLayoutParams(params);
									
									// Round index of this row's first column. The inner loop also
									// stops at size, so for size 5 and 3 columns the second row
									// starts at 3 and holds only R4 and R5.
									int startIndex = (j*columnPerRow);
									/***
									 * Create Column 
									 */
									for (int l = 0; l < columnPerRow && (startIndex + l) < size; l++) {
										
										LinearLayout ll_verticalIndexContent = new LinearLayout(getActivity());
										ll_verticalIndexContent.setOrientation(LinearLayout.VERTICAL);
										LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.WRAP_CONTENT,
												LinearLayout.LayoutParams.WRAP_CONTENT);
										ll_verticalIndexContent.setLayoutParams(verticalParams);
										
										
										/***
										 * Create header cell plus one cell per claim order entry
										 */
										for (int k = 0; k <= indexClaimModel.getLstClaimOrder().size(); k++) {
											
											// k = 0 builds the round header and k = 1..n the n
											// claim order entries, so the loop runs one more time
											// than the list size. getLstClaimOrder must not be
											// null here.
											CustomFontTextView text = new CustomFontTextView(getActivity());
											String displayText = "";
											if (k == 0) {
												// Header labels are 1-based, so round index 0 shows
												// R1.
												displayText = "R" + ((startIndex+l) + 1);
												text.setGravity(Gravity.CENTER);
											} else {
												text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
												text.setPadding(dp10Padding,0,0,0);
												
												int positionIndex = (startIndex+l);
												if ((k-1) < indexClaimModel.getLstClaimOrder().size()) {
													ClaimOrderModel indexOrderModel = indexClaimModel.getLstClaimOrder().get(k-1);
													
													if (indexOrderModel != null) {
														
														// Only round indices 0 to 5 map to a getter. A
														// seventh or later round leaves the entry cells with
														// empty text.
														if (positionIndex == 0) {
															displayText = indexOrderModel.getRound1();
														} else if (positionIndex == 1) {
															displayText = indexOrderModel.getRound2();
														} else if (positionIndex == 2) {
															displayText = indexOrderModel.getRound3();
														} else if (positionIndex == 3) {
															displayText = indexOrderModel.getRound4();
														} else if (positionIndex == 4) {
															displayText = indexOrderModel.getRound5();
														} else if (positionIndex == 5) {
															displayText = indexOrderModel.getRound6();
														}
													}
												}
												
											}
											text.setText(displayText);
											
											// Header cells get the border color and header height.
											// Entry cells alternate two background colors by the
											// parity of k.
											if (k == 0) {
												text.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
												LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
														widthPerCell,
														heightPerHeaderCellInt);
												text.setLayoutParams(textParams);
											} else {
												LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
														widthPerCell,
														heightPerCellInt);
												text.setLayoutParams(textParams);
												
												if (k%2 == 0) {
													text.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_team_name_light_color));
												} else {
													text.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
												}
											}
											
											text.setTextColor(UIUtils.getColor(getActivity(), R.color.black));
											text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
											
											// Wraps the cell in a horizontal row so a 1 dp
											// vertical border can sit to its right.
											LinearLayout ll_horizontalIndexContent = new LinearLayout(getActivity());
											ll_horizontalIndexContent.setOrientation(LinearLayout.HORIZONTAL);
											LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
											ll_horizontalIndexContent.setLayoutParams(horizontalParams);
											ll_horizontalIndexContent.addView(text);
											
											
											
												   
											if (l != (columnPerRow-1)) { // vertical border for all but the last column
												View view = new View(getActivity());
												LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
														dp1Padding,
														LinearLayout.LayoutParams.MATCH_PARENT);	
												view.setLayoutParams(params2);
												
												// Beside the header cell the border uses the header
												// color, and beside entry cells it uses a separate
												// border color.
												if (k == 0) {
													view.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_list_row_border_color));
												} else {
													view.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.league_matchup_score_border_color));
												}
												ll_horizontalIndexContent.addView(view);
											}
											
											ll_verticalIndexContent.addView(ll_horizontalIndexContent);
											
											
											// Horizontal dividers go between entries only, never
											// after the header or after the last entry, so n
											// entries get n-1 dividers.
											if (k != 0 && k != indexClaimModel.getLstClaimOrder().size()) {
												View view1 = new View(getActivity());
												LinearLayout.LayoutParams borderParams1 = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														UIUtils.dpToPx(getActivity(), 1));	
												view1.setLayoutParams(borderParams1);
												view1.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_border_color));
												ll_verticalIndexContent.addView(view1);
											}
											
										}
										
										ll_indexContent.addView(ll_verticalIndexContent);
									}
									
									// Each row carries a 20 dp bottom margin from its params and
									// stacks below the draft header added above.
									ll_content.addView(ll_indexContent);
								}
								
							}
						}
					}
				}
			}
		}
    }
}

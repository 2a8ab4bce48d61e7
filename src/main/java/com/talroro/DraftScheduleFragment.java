/*
 * Shows a league's draft schedule. It fetches the schedule in the background with
 * DoGetScheduleList, keeps the reply in the response field and builds the whole grid in code.
 * setView lays schedule entries out three to a row, puts a "Round" label above each row and a
 * leading "Pick" column that numbers the team slots. Each entry's teams run down its own column.
 * setEmptyViewIfNeeded swaps the main content for a server-supplied empty-state panel when the
 * reply carries ERROR_CODE_HANDLE_MESSAGE. The instance is retained, so a cached successful reply
 * survives recreation and onResume rebuilds from it without a new request. onStop cancels a
 * running fetch.
 */
package com.talroro;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.ApiConstants;
import com.talroro.app.CustomFontTextView;
import com.talroro.app.DraftScheduleModel;
import com.talroro.uiutils.UIUtils;

public class DraftScheduleFragment extends Fragment {

	private DraftScheduleModel.DraftScheduleMainResponse response;
	public String leagueId;
	/**
	 * Number of schedule entries placed side by side in one grid row.
	 */
	int columnPerRow = 3;
	/**
	 * Overwritten in setView with the number of schedule entries.
	 */
	int size = 20;
	/**
	 * Overwritten in setView with the first entry's team count. Every column draws this many
	 * cells, so an entry with fewer teams leaves blank cells and one with more is cut off.
	 */
	int rowPerColumn = 6;
	/**
	 * The four sizes here are in dp and text units; setView converts the two heights to pixels
	 * before use.
	 */
	int heightPerCell = 40;
	int heightPerHeader = 30;
	int headerTextSize = 14;
	int contentTextSize = 12;

	/**
	 * Kept so onStop can cancel the task while it is still running.
	 */
	public AsyncTask<Void, Void, Void> mDoGetScheduleList;

	/**
	 * leagueId is set on the field and also kept in the arguments Bundle, so it survives the
	 * fragment being recreated by the system.
	 */
	public static DraftScheduleFragment newInstance(String leagueId) {
		DraftScheduleFragment f = new DraftScheduleFragment();
		f.leagueId = leagueId;
		Bundle args = new Bundle();
		args.putString("leagueId", leagueId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the system recreates the fragment, the field is empty, so the id is read back from
		// the arguments Bundle.
		if (leagueId == null && getArguments() != null) {
			leagueId = getArguments().getString("leagueId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.draft_schedule_view, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps response and leagueId across configuration changes, which
		// is what lets onResume skip the fetch.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fetch while no successful response is cached; a cached successful response is rebuilt
		// into views straight away.
		if (response == null || response.getD() == null
				|| response.getD().getErrorCode() != 0) {
			mDoGetScheduleList = new DoGetScheduleList()
					.execute(new Void[] {});
		} else {
			setView();
			setEmptyViewIfNeeded();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only a running task is cancelled. A cancelled AsyncTask does not run onPostExecute, so
		// its progress dialog is hidden here instead.
		if (mDoGetScheduleList != null
				&& mDoGetScheduleList.getStatus() == Status.RUNNING) {
			mDoGetScheduleList.cancel(true);
			UIUtils.hideProgressDialogBox(mDoGetScheduleList);

		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Any exception while reaching the action bar's custom view leaves the title unchanged and
		// is swallowed.
		try {
			if (getActivity() != null) {
				View customView = getActivity().getActionBar().getCustomView();
				if (customView != null) {

					TextView title = (TextView) customView
							.findViewById(R.id.tv_header_title);
					if (title != null) {
						title.setText(getActivity().getResources().getString(
								R.string.draft_schedule_title));
					}
				}
			}
		} catch (Exception ignore) {
		}
	}

	public class DoGetScheduleList extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The task itself is passed as the dialog's key, so hideProgressDialogBox(this) closes
			// the same dialog.
			UIUtils.showProgressDialogBox(getActivity(), getResources()
					.getString(R.string.plz_wait_while), this);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs off the UI thread and writes the shared response field, which onResume, setView
			// and setEmptyViewIfNeeded later read on the UI thread.
			response = new DraftScheduleModel().getScheduleList(getActivity(),
					leagueId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			// The fragment may have been detached by the time the fetch ends; in that case nothing
			// is shown.
			if (getActivity() != null) {
				if (response != null && response.getD() != null) {
					// Code 0 builds the grid. ERROR_CODE_HANDLE_MESSAGE shows no toast because
					// setEmptyViewIfNeeded displays that message instead. Any other code shows the
					// server message as a toast.
					if (response.getD().getErrorCode() == 0)// success
					{
						setView();
					} else if (response.getD().getErrorCode() != ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
						// error
						Toast.makeText(getActivity(), response.getD().getMessage(),
								Toast.LENGTH_LONG).show();
					}
					setEmptyViewIfNeeded();
				} else {
					// error
					Toast.makeText(getActivity(), "fail to connect",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	public void setView() {
		if (response != null && response.getD() != null
				&& response.getD().getResult() != null && getView() != null) {

			TextView draft_type = (TextView) getView().findViewById(
					R.id.tv_draft_type);
			if (draft_type != null) {
				draft_type.setText(response.getD().getResult().getDraftType());
			}
			TextView league_manager = (TextView) getView().findViewById(
					R.id.tv_league_manager);
			if (league_manager != null) {
				league_manager.setText(response.getD().getResult()
						.getLeagueManager());
			}
			TextView draft_date = (TextView) getView().findViewById(
					R.id.tv_draft_date);
			if (draft_date != null) {
				draft_date
						.setText(response.getD().getResult().getDraftDate());
			}
			if (response.getD().getResult().getLstSchedule() != null
					&& getView() != null && getActivity() != null) {

				// The first entry's team list sets the column height for every entry.
				if (response.getD().getResult().getLstSchedule().size() > 0) {
					if (response.getD().getResult().getLstSchedule().get(0)
							.getLstTeam() != null)
						rowPerColumn = response.getD().getResult()
								.getLstSchedule().get(0).getLstTeam().size();
				}
				// Converting once here keeps every cell and header the same pixel height.
				int heightPerCellPx = UIUtils.dpToPx(getActivity(),
						heightPerCell);
				int heightPerHeaderPx = UIUtils.dpToPx(getActivity(),
						heightPerHeader);
				size = response.getD().getResult().getLstSchedule().size();
				Display display = getActivity().getWindowManager()
						.getDefaultDisplay();
				Point tempSize = new Point();
				display.getSize(tempSize);
				int dp1Padding = UIUtils.dpToPx(getActivity(), 1);
				int dp5Padding = UIUtils.dpToPx(getActivity(), 5);
				int dp10Padding = UIUtils.dpToPx(getActivity(), 10);
				int dp15Padding = UIUtils.dpToPx(getActivity(), 15);
				int dp25Padding = UIUtils.dpToPx(getActivity(), 25);
				// The 25 dp taken off the width is the Pick column, and the rest is split three
				// ways. For example, with a 1080 px display and dp25Padding of 75 px, width is
				// 1005 and each cell is 335 px.
				int width = tempSize.x - dp25Padding;
				int widthPerCell = width / 3;// 3 is column per row
				LinearLayout ll_content = (LinearLayout) getView()
						.findViewById(R.id.ll_content);
				if (ll_content != null) {
					// setView runs again on every resume that has a cached reply, so old children
					// are cleared first to avoid duplicating the grid.
					ll_content.removeAllViews();
					// Ceiling division: 6 entries give 2 rows, and 7 entries give 2 plus a
					// remainder of 1, so 3 rows.
					int row_count = size / columnPerRow;
					int reminder = size % columnPerRow;
					if (reminder > 0)
						row_count++;
					for (int i = 0; i < row_count; i++) {
						LinearLayout ll_indexContent = new LinearLayout(
								getActivity());
						ll_indexContent.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						ll_indexContent.setLayoutParams(params);

						// one extra first column holds the pick numbers
						for (int k = 0; k <= columnPerRow; k++) {
							// Slot k=0 is the Pick column and k=1..3 map to entries 3i+k-1. For 7
							// entries, row i=2 gives indexPath 5, 6, 7 and 8; only k=0 and k=1
							// pass the size check, so the last row has the Pick column and entry
							// 6.
							int indexPath = (columnPerRow * i) + k - 1;
							if (indexPath < response.getD().getResult()
									.getLstSchedule().size()) {
								// ll_indexContent->ll_horizontalIndexContent
								LinearLayout ll_horizontalIndexContent = new LinearLayout(
										getActivity());
								ll_horizontalIndexContent
										.setOrientation(LinearLayout.HORIZONTAL);
								LinearLayout.LayoutParams horizontalParams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								ll_horizontalIndexContent
										.setLayoutParams(horizontalParams);

								// ll_indexContent->ll_horizontalIndexContent->ll_verticalIndexContent
								LinearLayout ll_verticalIndexContent = new LinearLayout(
										getActivity());
								ll_verticalIndexContent
										.setOrientation(LinearLayout.VERTICAL);
								LinearLayout.LayoutParams verticalParams = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								ll_verticalIndexContent
										.setLayoutParams(verticalParams);

								// The Pick column is 25 dp wide and numbers the slots
								// 1..rowPerColumn below its header.
								if (k == 0) {
									// for row column texts
									for (int j = 0; j <= rowPerColumn; j++) {
										CustomFontTextView text = new CustomFontTextView(
												getActivity());
										if (j == 0) { // header table title
											text.setText("Pick");
											text.setTextSize(
													TypedValue.COMPLEX_UNIT_DIP,
													headerTextSize);
											LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
													dp25Padding,
													heightPerHeaderPx);

											text.setLayoutParams(textParams);
											text.setBackgroundColor(UIUtils
													.getColor(
															getActivity(),
															R.color.league_list_row_border_color));
										} else {
											text.setTextColor(UIUtils.getColor(
													getActivity(), R.color.white));
											text.setText(j + "");
											text.setTextSize(
													TypedValue.COMPLEX_UNIT_DIP,
													contentTextSize);
											// Odd and even pick numbers alternate between the two
											// pick colours.
											if (j % 2 == 0) {
												text.setBackgroundColor(UIUtils
														.getColor(
																getActivity(),
																R.color.team_list_row_rank_light_color));
											} else {
												text.setBackgroundColor(UIUtils
														.getColor(
																getActivity(),
																R.color.draft_vertical_pick_dark_color));
											}

											LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
													dp25Padding,
													heightPerCellPx);
											text.setLayoutParams(textParams);
										}
										text.setSingleLine();
										text.setEllipsize(TruncateAt.END);
										text.setGravity(Gravity.CENTER);

										ll_verticalIndexContent.addView(text);
									}
								} else {
									// Each entry column except the first in the row gets a 1 dp
									// vertical divider on its left. The divider's top part takes
									// the header colour and its lower part the border colour.
									if (k != 1) {
										LinearLayout ll_vertical_border_content = new LinearLayout(
												getActivity());
										ll_vertical_border_content
												.setOrientation(LinearLayout.VERTICAL);
										LinearLayout.LayoutParams verticalContentParams = new LinearLayout.LayoutParams(
												dp1Padding,
												LinearLayout.LayoutParams.MATCH_PARENT);
										ll_vertical_border_content
												.setLayoutParams(verticalContentParams);

										// header top border
										View headerBorderView = new View(
												getActivity());
										LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(
												dp1Padding, heightPerHeaderPx);
										headerBorderView
												.setLayoutParams(borderParams);
										headerBorderView
												.setBackgroundColor(UIUtils
														.getColor(
																getActivity(),
																R.color.league_list_row_border_color));
										ll_vertical_border_content
												.addView(headerBorderView);

										// set vertical border
										View borderView = new View(
												getActivity());
										LinearLayout.LayoutParams borderParams1 = new LinearLayout.LayoutParams(
												dp1Padding, LayoutParams.MATCH_PARENT);
										borderView
												.setLayoutParams(borderParams1);
										borderView
												.setBackgroundColor(UIUtils
														.getColor(
																getActivity(),
																R.color.draft_vertical_border_color));
										ll_vertical_border_content
												.addView(borderView);

										ll_horizontalIndexContent
												.addView(ll_vertical_border_content);
									}

									// for row column texts
									for (int j = 0; j <= rowPerColumn; j++) {
										CustomFontTextView text = new CustomFontTextView(
												getActivity());
										if (j == 0) { // header table title
											// The header is the 1-based entry number. For example,
											// i=1 and k=2 give 5, which is indexPath 4.
											text.setText((columnPerRow * i)
													+ k + "");
											text.setTextSize(
													TypedValue.COMPLEX_UNIT_DIP,
													headerTextSize);
											LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
													widthPerCell,
													heightPerHeaderPx);
											
											text.setLayoutParams(textParams);
											text.setBackgroundColor(UIUtils
													.getColor(
															getActivity(),
															R.color.league_list_row_border_color));
											text.setGravity(Gravity.CENTER);
										} else {
											text.setPadding(dp5Padding, 0,
													dp5Padding, 0);
											text.setGravity(Gravity.CENTER_VERTICAL);
											text.setTextSize(
													TypedValue.COMPLEX_UNIT_DIP,
													contentTextSize);
											// Cell j shows team j-1 of this entry. If the entry's
											// list is shorter than rowPerColumn, the cell keeps
											// its background but has no text.
											if (indexPath < response.getD()
													.getResult()
													.getLstSchedule().size()) {
												DraftScheduleModel scheduleModel = response
														.getD()
														.getResult()
														.getLstSchedule()
														.get(indexPath);
												if (scheduleModel != null
														&& scheduleModel
																.getLstTeam() != null
														&& j - 1 < scheduleModel
																.getLstTeam()
																.size())
													text.setText(response
															.getD()
															.getResult()
															.getLstSchedule()
															.get(indexPath)
															.getLstTeam()
															.get(j - 1));
											}

											// Even cells are white and odd cells are light
											// grey-blue, counted from the first team cell as odd.
											if (j % 2 == 0) {
												text.setBackgroundColor(UIUtils
														.getColor(
																getActivity(),
																R.color.white));
											} else {
												text.setBackgroundColor(UIUtils
														.getColor(
																getActivity(),
																R.color.team_list_row_points_light_color));
											}

											LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
													widthPerCell,
													heightPerCellPx);
											text.setLayoutParams(textParams);

										}
										text.setSingleLine();
										text.setEllipsize(TruncateAt.END);

										ll_verticalIndexContent.addView(text);
									}
								}
								// add bottom line view for whole column
								View bottomLineView = new View(getActivity());
								LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, dp1Padding);
								bottomLineView.setLayoutParams(bottomLineParams);
								bottomLineView
										.setBackgroundColor(UIUtils
												.getColor(
														getActivity(),
														R.color.draft_schedule_bottom_border_color));
								ll_verticalIndexContent.addView(bottomLineView);

								// add column to row
								ll_horizontalIndexContent
										.addView(ll_verticalIndexContent);

								// add ll_horizontalIndexContent to
								// ll_indexContent
								ll_indexContent
										.addView(ll_horizontalIndexContent);
							}
						}

						// A fixed "Round" label with a 10 dp top margin goes above each row, so
						// rows read as separate blocks.
						CustomFontTextView roundTextView = new CustomFontTextView(
								getActivity());
						roundTextView.setGravity(Gravity.CENTER);
						roundTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								headerTextSize);
						LinearLayout.LayoutParams roundParams = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, heightPerHeaderPx);
						roundParams.topMargin = dp10Padding;
						roundTextView.setLayoutParams(roundParams);
						roundTextView.setText("Round");
						roundTextView.setPadding(0, dp5Padding, 0, dp5Padding);
						roundTextView
								.setBackgroundColor(UIUtils
										.getColor(
												getActivity(),
												R.color.league_list_row_border_color));
						ll_content.addView(roundTextView);
						ll_content.addView(ll_indexContent);
					}
				}

			}

		}
	}

	/**
	 * Does nothing when there is no reply, so a failed connection only shows the toast. Both
	 * branches set both panels, so a later normal reply brings the main content back after an
	 * empty state.
	 */
	public void setEmptyViewIfNeeded() {

		if (getView() != null && getActivity() != null) {
			LinearLayout llEmptyView = (LinearLayout) getView().findViewById(
					R.id.ll_empty_view);
			if (llEmptyView != null) {
				if (response != null && response.getD() != null) {
					if (response.getD().getErrorCode() == ApiConstants.ERROR_CODE_HANDLE_MESSAGE) {
						llEmptyView.setVisibility(View.VISIBLE);

						LinearLayout llMainContent = (LinearLayout) getView()
								.findViewById(R.id.ll_main_content);
						if (llMainContent != null) {
							llMainContent.setVisibility(View.GONE);
						}
						// The panel's title, message and action all come from the server reply.
						UIUtils.setInnerEmptyView(getActivity(), llEmptyView,
								response.getD().getMessageTitle(), response
										.getD().getMessage(), response.getD()
										.getActionId(), response.getD()
										.getActionText());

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
	}
}

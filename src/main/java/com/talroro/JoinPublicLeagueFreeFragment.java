/*
 * Shows the public leagues that one tournament offers for joining, as one page of a parent pager,
 * and starts the server calls that join a league or reload a round. setView picks one of two
 * layouts. Round tournaments get a pager of rounds, series and team filters, a match strip and a
 * league list. Other tournaments get one of three paid, salary-cap or free variants. Each join
 * click first sets leagueTypeId, timeSlotId, plConfigId, maxTeam and isULLeagueSelected, then
 * starts DoJoinPublicLeague, which reads those fields. A round swipe sets pagerRoundId and starts
 * DoGetJoinPublicRoundLeagueInfo, which replaces the shown round's info and redraws it.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.LeagueModel;
import com.talroro.app.LeagueModel.PredictionLeaguePicksByRoundResponseModel;
import com.talroro.app.MatchModel;
import com.talroro.app.RoundInfoModel;
import com.talroro.app.RoundScheduleModel;
import com.talroro.app.RoundTournamentInfoModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.TournamentModel.CreateLeagueResponse;
import com.talroro.app.TournamentModel.PrizeModel;
import com.talroro.app.TournamentModel.TimeSlot;
import com.talroro.app.TournamentModel.TournamentInfo;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

/**
 * Built only through newInstance, which sets plain fields and no arguments Bundle. A fragment
 * recreated by the framework therefore starts with a null curTourModel, and setView then draws
 * nothing from the model.
 */
public class JoinPublicLeagueFreeFragment extends Fragment {

	/**
	 * Server data for every tournament in the parent pager. DoGetJoinPublicRoundLeagueInfo swaps
	 * its round info in place, and the click handlers look leagues up in it by index.
	 */
	private TournamentModel.CreateLeagueInfoModel leagueInfoModel = null;
	/**
	 * Index of this page's tournament in leagueInfoModel.getLstTournament(). DoJoinPublicLeague
	 * reads the tournament through this index rather than through curTourModel.
	 */
	private int position = 0;
	/**
	 * isPaid and isSalaryCap choose the setView branch, and both are sent with the server
	 * requests.
	 */
	private boolean isPaid = false;
	private boolean isSalaryCap = false;
	
	
	/**
	 * Set by a join click just before DoJoinPublicLeague starts. The free H2H button uses type "2"
	 * and the free TPB button uses "1". The time slot is "1", or "2" when the matching t2 radio is
	 * checked.
	 */
	protected String leagueTypeId = null;
	protected String timeSlotId = null;
	/**
	 * roundId is the tournament's current round. pagerRoundId is the round shown in the pager; it
	 * fetches round info and is sent with round-league joins.
	 */
	protected String roundId = null;
	protected String pagerRoundId = null;
	
	/**
	 * Only a league row's join click writes plConfigId and maxTeam. Other joins send whatever
	 * these last held, which is 0 until a row has been clicked.
	 */
	private int plConfigId = 0;
	private int maxTeam = 0;
	
	/**
	 * First entry of each filter spinner. Choosing it sets the parent's series or team to "",
	 * which means no filter.
	 */
	private final String DEFAULT_TOURNAMENT = "All Tournaments";
	private final String DEFAULT_TEAM = "All Teams";
	/**
	 * The tournament at position, or null when position is past the end of the list. When it is
	 * null, setView leaves the page empty.
	 */
	private TournamentModel curTourModel;
	
	/**
	 * Exists only once a round tournament's pager is built. The slider clicks and the page
	 * listener check it for null.
	 */
	MySubPagerAdapter adapter;
	
	/**
	 * Kept as fields so the spinner listeners can map a selected position back to its string.
	 */
	SpinnerAdapter spinTournamentsAdapter;
	SpinnerAdapter spinTeamsAdapter;

	/**
	 * Each handle is kept so a new start can cancel a running one and onStop can cancel both.
	 */
	private AsyncTask<Void, Void, Void> mDoJoinPublicLeagueTask = null;
	private AsyncTask<Void, Void, Void> mDoJoinPublicGetRoundLeague = null;
	
	/**
	 * Holds the series and team filters that all pages share. This page writes them and calls
	 * changeSeriesOrTeamEvent when a spinner changes them.
	 */
	private JoinPublicLeagueFreePagerFragment parentPagerFragment  = null;
	
	/**
	 * True only from an unlimited-league join click until the next join click or setView.
	 * DoJoinPublicLeague uses it to choose the unlimited-league request.
	 */
	private boolean isULLeagueSelected = false;
	
	/**
	 * curTourModel is set only when position indexes the list, so position 2 in a list of 2
	 * tournaments leaves it null.
	 */
	public static JoinPublicLeagueFreeFragment newInstance(JoinPublicLeagueFreePagerFragment pagerFragment, TournamentModel.CreateLeagueInfoModel infoModel, int position, boolean isPaid, boolean isSalaryCap) {
		JoinPublicLeagueFreeFragment f = new JoinPublicLeagueFreeFragment();
		f.leagueInfoModel = infoModel;
		f.position = position;
		f.isPaid = isPaid;
		f.isSalaryCap = isSalaryCap;
		if(f.leagueInfoModel != null && f.leagueInfoModel.getLstTournament() != null && position < f.leagueInfoModel.getLstTournament().size()) {
			f.curTourModel = f.leagueInfoModel.getLstTournament().get(position); 
		}
		f.parentPagerFragment = pagerFragment;
				
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.join_public_league_free_view, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// setView needs both getActivity() and getView(), and both are available at this point.
		setView();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// A cancelled AsyncTask skips onPostExecute. So no toast, redraw or fragment switch
		// happens after the page stops.
		cancelIfJoinPublicIsRunning();
		cancelIfPublicRoundLeagueIsRunning();
		
	}
	
	/**
	 * Only a RUNNING task is cancelled. The progress dialog is hidden here because onPostExecute,
	 * which would normally hide it, will not run after the cancel.
	 */
	public void cancelIfJoinPublicIsRunning() {
		if(mDoJoinPublicLeagueTask != null && mDoJoinPublicLeagueTask.getStatus() == AsyncTask.Status.RUNNING) {
			mDoJoinPublicLeagueTask.cancel(true);
			UIUtils.hideProgressDialogBox(mDoJoinPublicLeagueTask);
			mDoJoinPublicLeagueTask = null;
		}
	}
	
	public void cancelIfPublicRoundLeagueIsRunning() {
		if(mDoJoinPublicGetRoundLeague != null && mDoJoinPublicGetRoundLeague.getStatus() == AsyncTask.Status.RUNNING) {
			mDoJoinPublicGetRoundLeague.cancel(true);
			UIUtils.hideProgressDialogBox(mDoJoinPublicGetRoundLeague);
			mDoJoinPublicGetRoundLeague = null;
		}
	}
	
	/**
	 * Keeps at most one round fetch running. When pages are swiped quickly, the earlier fetch is
	 * dropped and the last page shown is the one loaded.
	 */
	public void updateRound() {
		cancelIfPublicRoundLeagueIsRunning();
		mDoJoinPublicGetRoundLeague = new DoGetJoinPublicRoundLeagueInfo().execute();
	}
	
	/**
	 * Redraws the whole page and can be called again. Every list container is cleared before rows
	 * are added, so repeated calls do not duplicate rows. It returns early if there is no activity
	 * or view yet.
	 */
	public void setView() {
		isULLeagueSelected = false;
		if(getActivity() == null || getView() == null) {
			return;
		}
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		if(curTourModel != null && getView() != null) {
			if(curTourModel.getIsRL()) {
				
				// Round tournaments use only the ll_round section.
				getView().findViewById(R.id.ll_common).setVisibility(View.GONE);
				getView().findViewById(R.id.ll_round).setVisibility(View.VISIBLE);
				
				ImageView sliderLeft = (ImageView) getView().findViewById(R.id.iv_slider_left);
				if(sliderLeft != null) {
					sliderLeft.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Steps back one page. From page 0 it asks for adapter.getCount(), and
							// ViewPager clamps an index past the end to the last page. With 5
							// rounds, page 0 goes to 5, which shows as 4.
							ViewPager pager = (ViewPager)getView().findViewById(R.id.pager_rounds);
							if(pager != null && adapter != null) {
								if(pager.getCurrentItem() - 1 >= 0) {
									pager.setCurrentItem(pager.getCurrentItem() - 1);
								} else {
									pager.setCurrentItem(adapter.getCount());
								}
							}
						}
					});
				}
				
				ImageView sliderRight = (ImageView) getView().findViewById(R.id.iv_slider_right);
				if(sliderRight != null) {
					sliderRight.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ViewPager pager = (ViewPager)getView().findViewById(R.id.pager_rounds);
							if(pager != null && adapter != null) {
								// Steps forward one page and wraps. With 5 rounds, page 4 goes
								// back to 0.
								if(pager.getCurrentItem() + 1 < adapter.getCount()) {
									pager.setCurrentItem(pager.getCurrentItem() + 1);
								} else {
									pager.setCurrentItem(0);
								}
							}
						}
					});
				}
				
				if(leagueInfoModel != null && leagueInfoModel.getRoundTnInfo() != null && getView() != null) {
					// Both ids start at the tournament's current round. A swipe later changes only
					// pagerRoundId.
					roundId = "" + leagueInfoModel.getRoundTnInfo().getRoundId();
					pagerRoundId = roundId;
					
					Spinner spinTournaments = (Spinner) getView().findViewById(R.id.spin_tournaments);
					if(spinTournaments != null) {
						ArrayList<String> tournaments = new ArrayList<String>();
						// When the parent already has a series, the list is just the default plus
						// that series, and the series is selected. For series "X" the list is
						// ["All Tournaments", "X"] with selection 1. Otherwise the list is the
						// default plus every series, with the default selected.
						tournaments.add(DEFAULT_TOURNAMENT);
						
						int tournamentSelection = 0;
						if(parentPagerFragment != null) {
							if(parentPagerFragment.series != null && !parentPagerFragment.series.equals("")) {
								tournaments.add(parentPagerFragment.series);
								tournamentSelection = 1;
							} else if(leagueInfoModel.getRoundTnInfo().getLstSeries() != null) {
								tournaments.addAll(leagueInfoModel.getRoundTnInfo().getLstSeries());
							}
						}
						
						
						spinTournamentsAdapter = new SpinnerAdapter(getActivity(), tournaments, 1);
						spinTournaments.setAdapter(spinTournamentsAdapter);
						spinTournaments.setSelection(tournamentSelection);
						spinTournaments.setOnItemSelectedListener(new OnItemSelectedListener() {
							
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								if(spinTournamentsAdapter != null) {
									String selectedTournament = spinTournamentsAdapter.getItem(position);
									
									if(selectedTournament != null && selectedTournament.equals(DEFAULT_TOURNAMENT)) {
										selectedTournament = "";
									}
									
									// The check against the parent's current series stops a
									// selection that only restates the filter, such as the first
									// one, from raising an event.
									if(parentPagerFragment != null && !parentPagerFragment.series.equals(selectedTournament)) {
										parentPagerFragment.series = selectedTournament;
										parentPagerFragment.changeSeriesOrTeamEvent();
									}
								}
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> parent) {}
						});
					}
					
					Spinner spinTeams = (Spinner) getView().findViewById(R.id.spin_team);
					if(spinTeams != null) {
						// Built like the series spinner: either the default plus the parent's
						// chosen team at index 1, or the default plus every team.
						int teamSelection = 0;
						ArrayList<String> teams = new ArrayList<String>();
						teams.add(DEFAULT_TEAM);
						
						if(parentPagerFragment != null) {
							if(parentPagerFragment.team != null && !parentPagerFragment.team.equals("")) {
								teams.add(parentPagerFragment.team);
								teamSelection = 1;
							} else if(leagueInfoModel.getRoundTnInfo().getLstTeam() != null) {
								teams.addAll(leagueInfoModel.getRoundTnInfo().getLstTeam());
							}
						}
						
						
						spinTeamsAdapter = new SpinnerAdapter(getActivity(), teams, 1);
						spinTeams.setAdapter(spinTeamsAdapter);
						spinTeams.setSelection(teamSelection);
						spinTeams.setOnItemSelectedListener(new OnItemSelectedListener() {
							
							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								if(spinTeamsAdapter != null) {
									String selectedTeam = spinTeamsAdapter.getItem(position);
									
									if(selectedTeam != null && selectedTeam.equals(DEFAULT_TEAM)) {
										selectedTeam = "";
									}
									
									// As with series, an unchanged team raises no event and "All
									// Teams" maps to "".
									if(parentPagerFragment != null && !parentPagerFragment.team.equals(selectedTeam)) {
										parentPagerFragment.team = selectedTeam;
										parentPagerFragment.changeSeriesOrTeamEvent();
									}
								}
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> parent) {}
						});
					}
					
					
					ViewPager pager = (ViewPager) getView().findViewById(R.id.pager_rounds);
					if(pager != null) {
						// The round cards of an earlier view come back with the child fragments. They are
						// removed, so the new adapter builds each card from the current round list.
						for(Fragment card : getChildFragmentManager().getFragments()) {
							getChildFragmentManager().beginTransaction().remove(card).commitNow();
						}
						// Round cards are child fragments, so they live and die with this
						// fragment.
						adapter = new MySubPagerAdapter(getChildFragmentManager(), leagueInfoModel.getRoundTnInfo().getLstRound());
						pager.setAdapter(adapter);
					
						
						// Converts 4 dp to pixels for the gap between cards. At a density of 2.0
						// this gives 8 px.
						int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,getResources().getDisplayMetrics());
						pager.setPageMargin(pageMargin);
						
						
						// j ends at the index of the last round whose id equals the current round
						// id. It stays 0 when none matches or the loop throws.
						int j = 0;
						try {
							if(leagueInfoModel.getRoundTnInfo().getLstRound() != null) {
								for(int i = 0; i < leagueInfoModel.getRoundTnInfo().getLstRound().size(); i++) {
									RoundScheduleModel roundScheduleModel = leagueInfoModel.getRoundTnInfo().getLstRound().get(i);
									if(roundScheduleModel != null && roundScheduleModel.getRoundId() == leagueInfoModel.getRoundTnInfo().getRoundId()) {
										j = i;
									}
								}
							}
						}catch (Exception ex) {
							Logger.dump(ex);
						}
					
						// Set before the listener below is added, so this first positioning does
						// not start a round fetch.
						pager.setCurrentItem(j);
			        	
						// The page listener is added here, so only pages the user picks fire it
						// and start a fetch.
						pager.addOnPageChangeListener(new OnPageChangeListener() {
							
							@Override
							public void onPageSelected(int position) {
								
								if(adapter != null) {
									// Because getItemPosition returns POSITION_NONE, this rebuilds
									// every card.
									adapter.notifyDataSetChanged();
								}
								
								// Only pagerRoundId follows the pager, and the round info is
								// refetched for the page now shown. roundId keeps the tournament's
								// current round.
								if(leagueInfoModel != null && leagueInfoModel.getRoundTnInfo() != null && position < leagueInfoModel.getRoundTnInfo().getLstRound().size()) {
									pagerRoundId = "" + leagueInfoModel.getRoundTnInfo().getLstRound().get(position).getRoundId();
									updateRound();
								}
								
							}
							
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
							
							@Override
							public void onPageScrollStateChanged(int arg0) {}
						});
					}
					
					// A salary-cap round hides the time row and shows the unlimited-league box.
					// The unlimited note appears only when the league is paid.
					if(isSalaryCap) {
						getView().findViewById(R.id.ll_rl_time).setVisibility(View.GONE);
						LinearLayout salCap = (LinearLayout) getView().findViewById(R.id.ll_round_sal_cap_view);
						if(salCap != null) {
							salCap.findViewById(R.id.ll_sal_cap_free).setVisibility(View.VISIBLE);
						}
						
						if(leagueInfoModel.getRoundTnInfo().getRoundInfo() != null) {
							updateULLeagueView(leagueInfoModel.getRoundTnInfo().getRoundInfo().getULLeague(), salCap, isPaid);	
						}
						
					} else {
						// A round tournament without a salary cap lists its time slots instead.
						getView().findViewById(R.id.ll_time_slots_main).setVisibility(View.VISIBLE);
						
						ArrayList<TimeSlot> slots = leagueInfoModel.getLstTimeSlot();
						LinearLayout llSlots = (LinearLayout) getView().findViewById(R.id.ll_time_slots);
						if(slots != null && llSlots != null && getActivity() != null) {
							llSlots.removeAllViews();
							
							
							for(int i = 0; i < slots.size(); i++) {
								TimeSlot indexSlot = slots.get(i);
								
								// A slot is skipped if its name or description is null.
								if(indexSlot != null && indexSlot.getTimeSlot() != null && indexSlot.getTimeSlotDesc() != null) {
									View rowView = inflater.inflate(R.layout.time_slot_row_view, null);
									
									TextView slotName = (TextView) rowView.findViewById(R.id.tv_slot_name);
									if(slotName != null) {
										slotName.setText(indexSlot.getTimeSlot());
									}
									
									TextView slotDesc = (TextView) rowView.findViewById(R.id.tv_slot_desc);
									if(slotDesc != null) {
										slotDesc.setText(indexSlot.getTimeSlotDesc());
									}
									
									llSlots.addView(rowView);	
								}
							}
						}
					}
					
					// Fills the match strip and the league list for the round loaded at this
					// point.
					updateMatchesLeagues(inflater);
				}
				
				
			} else {
				// Tournaments without rounds use only ll_common.
				getView().findViewById(R.id.ll_round).setVisibility(View.GONE);
				getView().findViewById(R.id.ll_common).setVisibility(View.VISIBLE);
				
	
				
				if(isPaid) {
					
					// Paid with salary cap uses the free H2H and TPB lists, with isPaidInt 0, plus
					// the unlimited league with its note shown.
					if(isSalaryCap) {
						getView().findViewById(R.id.ll_common_paid).setVisibility(View.VISIBLE);
						getView().findViewById(R.id.ll_common_free).setVisibility(View.GONE);
						getView().findViewById(R.id.ll_common_paid).setVisibility(View.VISIBLE);
						
						LinearLayout salCap = (LinearLayout) getView().findViewById(R.id.ll_common_sal_cap_view);
						if(salCap != null) {
							salCap.findViewById(R.id.ll_sal_cap_free).setVisibility(View.VISIBLE);
						}
						
						getView().findViewById(R.id.ll_label_h2h_time).setVisibility(View.GONE);
						getView().findViewById(R.id.ll_label_tpb_time).setVisibility(View.GONE);
						
						if(leagueInfoModel.getTnInfo() != null) {
							
							LinearLayout llLeagueEntry = (LinearLayout) getView().findViewById(R.id.ll_league_info_h2h_paid);
							if(llLeagueEntry != null) {
								llLeagueEntry.removeAllViews();
								// leaguesType 0 means H2H and 1 means TPB. isPaidInt 1 selects the
								// paid lists. The row click handlers decode both values from the
								// row tags.
								setLeaguesInfo(llLeagueEntry, inflater, leagueInfoModel.getTnInfo().getLstLeagueH2H(), false, 0, 0);
							}
							
							LinearLayout llLeagueEntryTPB = (LinearLayout) getView().findViewById(R.id.ll_league_info_tpb_paid);
							if(llLeagueEntryTPB != null) {
								llLeagueEntryTPB.removeAllViews();
								setLeaguesInfo(llLeagueEntryTPB, inflater, leagueInfoModel.getTnInfo().getLstLeagueTPB(), false, 1, 0);
							}
							
							updateULLeagueView(leagueInfoModel.getTnInfo().getULLeague(), salCap, true);
						}
					}else {
						
						// Paid without salary cap shows time slots and the paid H2H and TPB lists,
						// with isPaidInt 1.
						getView().findViewById(R.id.ll_common_paid).setVisibility(View.VISIBLE);
						getView().findViewById(R.id.ll_time_slots_main).setVisibility(View.VISIBLE);
						getView().findViewById(R.id.ll_common_free).setVisibility(View.GONE);
						
						LinearLayout salCap = (LinearLayout) getView().findViewById(R.id.ll_common_sal_cap_view);
						if(salCap != null) {
							salCap.findViewById(R.id.ll_sal_cap_free).setVisibility(View.GONE);
						}
						
						if(leagueInfoModel != null) {
							

							ArrayList<TimeSlot> slots = leagueInfoModel.getLstTimeSlot();
							LinearLayout llSlots = (LinearLayout) getView().findViewById(R.id.ll_time_slots);
							if(slots != null && llSlots != null && getActivity() != null) {
								llSlots.removeAllViews();
								
								
								for(int i = 0; i < slots.size(); i++) {
									TimeSlot indexSlot = slots.get(i);
									
									if(indexSlot != null && indexSlot.getTimeSlot() != null && indexSlot.getTimeSlotDesc() != null) {
										View rowView = inflater.inflate(R.layout.time_slot_row_view, null);
										
										TextView slotName = (TextView) rowView.findViewById(R.id.tv_slot_name);
										if(slotName != null) {
											slotName.setText(indexSlot.getTimeSlot());
										}
										
										TextView slotDesc = (TextView) rowView.findViewById(R.id.tv_slot_desc);
										if(slotDesc != null) {
											slotDesc.setText(indexSlot.getTimeSlotDesc());
										}
										
										llSlots.addView(rowView);	
									}
								}
							}
						}
						
						if(leagueInfoModel != null && leagueInfoModel.getTnInfo() != null) {
							LinearLayout llLeagueEntry = (LinearLayout) getView().findViewById(R.id.ll_league_info_h2h_paid);
							if(llLeagueEntry != null) {
								llLeagueEntry.removeAllViews();
								// These rows tag isPaidInt 1, so their clicks read
								// getLstPaidLeagueH2H and getLstPaidLeagueTPB.
								setLeaguesInfo(llLeagueEntry, inflater, leagueInfoModel.getTnInfo().getLstPaidLeagueH2H(), false, 0, 1);
							}
							
							LinearLayout llLeagueEntryTPB = (LinearLayout) getView().findViewById(R.id.ll_league_info_tpb_paid);
							if(llLeagueEntryTPB != null) {
								llLeagueEntryTPB.removeAllViews();
								setLeaguesInfo(llLeagueEntryTPB, inflater, leagueInfoModel.getTnInfo().getLstPaidLeagueTPB(), false, 1, 1);
							}
						}
					}
				} else if(isSalaryCap) {
					// Free with salary cap matches the paid salary-cap branch, except that the
					// unlimited note stays hidden.
					LinearLayout salCap = (LinearLayout) getView().findViewById(R.id.ll_common_sal_cap_view);
					if(salCap != null) {
						salCap.findViewById(R.id.ll_sal_cap_free).setVisibility(View.VISIBLE);
					}
					
					getView().findViewById(R.id.ll_common_paid).setVisibility(View.VISIBLE);
					getView().findViewById(R.id.ll_common_free).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_label_h2h_time).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_label_tpb_time).setVisibility(View.GONE);
					
					if(leagueInfoModel.getTnInfo() != null) {
						
						LinearLayout llLeagueEntry = (LinearLayout) getView().findViewById(R.id.ll_league_info_h2h_paid);
						if(llLeagueEntry != null) {
							llLeagueEntry.removeAllViews();
							setLeaguesInfo(llLeagueEntry, inflater, leagueInfoModel.getTnInfo().getLstLeagueH2H(), false, 0, 0);
						}
						
						LinearLayout llLeagueEntryTPB = (LinearLayout) getView().findViewById(R.id.ll_league_info_tpb_paid);
						if(llLeagueEntryTPB != null) {
							llLeagueEntryTPB.removeAllViews();
							setLeaguesInfo(llLeagueEntryTPB, inflater, leagueInfoModel.getTnInfo().getLstLeagueTPB(), false, 1, 0);
						}
						
						updateULLeagueView(leagueInfoModel.getTnInfo().getULLeague(), salCap, false);
					}
				
				} else {
					// The free variant has its own layout: time slots, totals, prize tables and
					// two join buttons.
					LinearLayout salCap = (LinearLayout) getView().findViewById(R.id.ll_common_sal_cap_view);
					if(salCap != null) {
						salCap.findViewById(R.id.ll_sal_cap_free).setVisibility(View.GONE);
					}
						
					getView().findViewById(R.id.ll_common_paid).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_common_free).setVisibility(View.VISIBLE);
					
					getView().findViewById(R.id.ll_time_slots_main_free).setVisibility(View.VISIBLE);
					if(leagueInfoModel != null) {
						
						
						ArrayList<TimeSlot> slots = leagueInfoModel.getLstTimeSlot();
						LinearLayout llSlots = (LinearLayout) getView().findViewById(R.id.ll_time_slots_free);
						if(slots != null && llSlots != null && getActivity() != null) {
							llSlots.removeAllViews();
							
							
							for(int i = 0; i < slots.size(); i++) {
								TimeSlot indexSlot = slots.get(i);
								
								if(indexSlot != null && indexSlot.getTimeSlot() != null && indexSlot.getTimeSlotDesc() != null) {
									View rowView = inflater.inflate(R.layout.time_slot_row_view, null);
									
									TextView slotName = (TextView) rowView.findViewById(R.id.tv_slot_name);
									if(slotName != null) {
										slotName.setText(indexSlot.getTimeSlot());
									}
									
									TextView slotDesc = (TextView) rowView.findViewById(R.id.tv_slot_desc);
									if(slotDesc != null) {
										slotDesc.setText(indexSlot.getTimeSlotDesc());
									}
									
									llSlots.addView(rowView);	
								}
							}
						}
						
						
						
						TournamentInfo tournamentInfo = leagueInfoModel.getTnInfo();
						if(tournamentInfo != null) {
							
							if(tournamentInfo.getTotalPrize() != null) {
								TextView tvTotalPrize = (TextView) getView().findViewById(R.id.total_prizes);
								if(tvTotalPrize != null) {
									tvTotalPrize.setText(tournamentInfo.getTotalPrize());
								}
							}
							
							
							TextView tvNoOfMembers = (TextView) getView().findViewById(R.id.total_members);
							if(tvNoOfMembers != null) {
								// Shows the team count as a decimal number.
								tvNoOfMembers.setText(String.format("%d", tournamentInfo.getNoOfTeam()));
							}
							
							if(tournamentInfo.getJoinBy() != null) {
								TextView tvMustJoinBy = (TextView) getView().findViewById(R.id.must_join_by);
								if(tvMustJoinBy != null) {
									tvMustJoinBy.setText(tournamentInfo.getJoinBy());
								}
							}
							
							
							if(tournamentInfo.getLstPrizesH2H() != null) {
								LinearLayout ll_prizes = (LinearLayout) getView().findViewById(R.id.ll_h2h_prizes);
								if(ll_prizes != null) {
									ll_prizes.removeAllViews();
								
									setPrizeRowViews(tournamentInfo.getLstPrizesH2H(), ll_prizes, inflater);
								}
							}
							
							
							if(tournamentInfo.getLstPrizesTPB() != null) {
								LinearLayout ll_prizes = (LinearLayout) getView().findViewById(R.id.ll_tpb_prizes);
								if(ll_prizes != null) {
									ll_prizes.removeAllViews();
									
									setPrizeRowViews(tournamentInfo.getLstPrizesTPB(), ll_prizes, inflater);
								}
							}
							
							
							// A closed league greys the button and labels it "Close". The listener
							// is attached either way, but a disabled button takes no clicks.
							Button btnJoinH2h = (Button) getView().findViewById(R.id.btn_h2h_join_free);
							if(btnJoinH2h != null) {
								if(tournamentInfo.getIsClosedH2H()) {
									btnJoinH2h.setText("Close");
									btnJoinH2h.setEnabled(false);
									btnJoinH2h.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.join_public_league_disable_color));
									btnJoinH2h.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));
								} else {
									btnJoinH2h.setEnabled(true);
									btnJoinH2h.setText(getActivity().getResources().getString(R.string.join_free));
								}
								
								btnJoinH2h.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// The free H2H join sends league type "2". plConfigId and
										// maxTeam are not set here.
										leagueTypeId  = "2";
										timeSlotId  = "1";
										
										if(getView() != null) {
											RadioButton t2 = (RadioButton) getView().findViewById(R.id.radio_h2h_t2);
											if(t2 != null && t2.isChecked()) {
												timeSlotId  = "2";
											}
										}
										
										isULLeagueSelected = false;
										
										cancelIfJoinPublicIsRunning();
										mDoJoinPublicLeagueTask = new DoJoinPublicLeague().execute();
									}
								});
							}
							
							Button btnJoinTpb = (Button) getView().findViewById(R.id.btn_tpb_join_free);
							if(btnJoinTpb != null) {
								if(tournamentInfo.getIsClosedTPB()) {
									btnJoinTpb.setText("Close");
									btnJoinTpb.setEnabled(false);
									btnJoinTpb.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.join_public_league_disable_color));
									btnJoinTpb.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));
								} else {
									btnJoinTpb.setEnabled(true);
									btnJoinTpb.setText(getActivity().getResources().getString(R.string.join_free));
								}
								
								btnJoinTpb.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// The free TPB join sends league type "1".
										leagueTypeId = "1";
										timeSlotId = "1";
										
										if(getView() != null) {
											RadioButton t2 = (RadioButton) getView().findViewById(R.id.radio_tpb_t2);
											if(t2 != null && t2.isChecked()) {
												timeSlotId = "2";
											}
										}
										
										isULLeagueSelected = false;
										
										cancelIfJoinPublicIsRunning();
										mDoJoinPublicLeagueTask = new DoJoinPublicLeague().execute();
										
									}
								});
							}
							
						}
					}
				}
			}	
		}
	}
	
	/**
	 * Shows the unlimited league in parentView, which is either the round box or the common
	 * salary-cap box. The note is only ever made visible here, never hidden. When there is no
	 * league or view, the else branch hides the unlimited section.
	 */
	public void updateULLeagueView(final LeagueModel leagueModel, LinearLayout parentView, boolean showUnlimitedNote) {
		if(leagueModel != null && parentView != null && getView() != null) {
			
			
			if(showUnlimitedNote) {
				parentView.findViewById(R.id.ll_unlimited_league_note).setVisibility(View.VISIBLE);	
			}
			
			parentView.findViewById(R.id.tv_unlimited_league).setVisibility(View.VISIBLE);
			parentView.findViewById(R.id.ll_unlimited_league).setVisibility(View.VISIBLE);
			
			TextView tvWinPrize = (TextView) parentView.findViewById(R.id.tv_win_prize);
			if(tvWinPrize != null) {
				// The prize text opens a popup only when the league has at least one prize entry.
				tvWinPrize.setText(leagueModel.getPrize());
				if(leagueModel.getLstPrize() != null && leagueModel.getLstPrize().size() > 0) {
					
					tvWinPrize.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(getView() != null && getActivity() != null) {
								String prize = null;
								ArrayList<PrizeModel> prizes = null;	
								
								// Reads the unlimited league again from leagueInfoModel instead of
								// the captured leagueModel. After a round refresh, the popup
								// therefore shows the round now loaded.
								if(curTourModel != null && curTourModel.getIsRL()) {
									if(leagueInfoModel != null && leagueInfoModel.getRoundTnInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo().getULLeague() != null) {
										LeagueModel ulLeagueModel = leagueInfoModel.getRoundTnInfo().getRoundInfo().getULLeague();
										
										prize = ulLeagueModel.getPrize();
										prizes = ulLeagueModel.getLstPrize();
									}
								} else if(leagueInfoModel != null && leagueInfoModel.getTnInfo() != null && leagueInfoModel.getTnInfo().getULLeague() != null) {
									LeagueModel ulLeagueModel = leagueInfoModel.getTnInfo().getULLeague();
									
									prize = ulLeagueModel.getPrize();
									prizes = ulLeagueModel.getLstPrize();
								}
								
								if(prize != null && prizes != null) {
									// Popup layout 0 is for paid leagues and 2 for free ones.
									int layoutType = 2;
									
									if(isPaid) {
										layoutType = 0;
									}
									
									PrizePopupDialogFragment fragment = PrizePopupDialogFragment.newInstance(prize, prizes, layoutType);
	
									FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
									fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
									fragment.show(ft, "PrizePopupDialogFragment");
									
								}
							}
						}
					});

				}
			}
			
			TextView tvMemberUl = (TextView) parentView.findViewById(R.id.tv_member_ul);
			if(tvMemberUl != null) {
				// The team count, with "UL" where other rows show the maximum. For example, 12
				// teams gives "12/UL".
				tvMemberUl.setText(String.format("%d/UL", leagueModel.getTeamCount()));
			}
			
			Button btnJoin = (Button) parentView.findViewById(R.id.btn_sal_cap_join_free);
			if(btnJoin != null) {
				// Closed is checked before membership, so a closed league that was joined still
				// reads "Close".
				if(leagueModel.isClosed()) {
					btnJoin.setEnabled(false);
					btnJoin.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.join_public_league_disable_color));
					btnJoin.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));
					btnJoin.setText("Close");
				
				} else if(leagueModel.isMember()) {
					btnJoin.setEnabled(false);
					btnJoin.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.join_public_league_disable_color));
					btnJoin.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));
					btnJoin.setText("Joined");
				} else {
			
					// A paid league with a play amount shows it on the button. Otherwise the
					// button shows "Join".
					if(isPaid && leagueModel.getPlayAmount() != null && !leagueModel.getPlayAmount().equals("")) {
						btnJoin.setText(String.format("Join with %s", leagueModel.getPlayAmount()));
					} else {
						btnJoin.setText("Join");
					}
					
					btnJoin.setEnabled(true);
					// The closed and joined branches grey the button out. An open round shown
					// after one of them takes back the plain button look that the layout gives.
					Button plainButton = new Button(getActivity());
					UIUtils.setBackgroundDrawable(btnJoin, plainButton.getBackground());
					btnJoin.setTextColor(plainButton.getTextColors());
					
					btnJoin.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								
								// The join task reads this flag to choose the unlimited-league
								// request. Every other join click sets it back to false.
								isULLeagueSelected = true;
								
								cancelIfJoinPublicIsRunning();
								mDoJoinPublicLeagueTask = new DoJoinPublicLeague().execute();
								
							} catch (Exception ex) {
								Logger.dump(ex);
							}
						}
					});
				}
			}
		} else {
			parentView.findViewById(R.id.tv_unlimited_league).setVisibility(View.GONE);
			parentView.findViewById(R.id.ll_unlimited_league).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Requires leagueInfoModel.getRoundTnInfo() to be non-null, which both callers ensure. When
	 * round info is missing, the strip and list are left as they were.
	 */
	public void updateMatchesLeagues(LayoutInflater inflater) {
		if(getView() != null) {
			LinearLayout llHorizontalMatches = (LinearLayout) getView().findViewById(R.id.ll_horizontal_content);
			LinearLayout llLeagueEntry = (LinearLayout) getView().findViewById(R.id.ll_league_info);
			
			RoundInfoModel myInfoRound = leagueInfoModel.getRoundTnInfo().getRoundInfo();
			if(myInfoRound != null) {
				if(myInfoRound.getLstMatch() != null && myInfoRound.getLstMatch().size() > 0) {
					getView().findViewById(R.id.hsv_matches).setVisibility(View.VISIBLE);
					if(llHorizontalMatches != null) {
						llHorizontalMatches.removeAllViews();
						setMatches(llHorizontalMatches, inflater, myInfoRound.getLstMatch());
					}
				} else {
					// A round with no matches hides the whole horizontal match strip.
					getView().findViewById(R.id.hsv_matches).setVisibility(View.GONE);
				}
				
				
				if(llLeagueEntry != null) {
					llLeagueEntry.removeAllViews();
					// Round leagues use type 2, so their clicks read
					// getRoundInfo().getLstLeague().
					setLeaguesInfo(llLeagueEntry, inflater, myInfoRound.getLstLeague(), false, 2, 0);
				}
			}
		}
	}
	
	/**
	 * Adds one row per non-null league. Each clickable view is tagged "type_paid_index", and its
	 * click looks the league up again by that index. Null entries are skipped but still count
	 * toward i, so the index always matches the position in the source list.
	 */
	public void setLeaguesInfo(LinearLayout llContent, LayoutInflater inflater, ArrayList<LeagueModel> leagues, boolean showLeagueType, final int leaguesType, final int isPaidInt) {
		if(leagues != null) {
			for(int i = 0; i < leagues.size(); i++) {
				LeagueModel indexLeague = leagues.get(i);
				
				if(indexLeague != null) {
					View rowView = inflater.inflate(R.layout.join_public_league_entry_points_row_view, null);
					
					ProgressBar progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);
					if(progressBar != null) {
						// The bar's maximum is the league size and its progress is the team count.
						// A league of 10 with 7 teams shows 70 percent.
						progressBar.setMax(indexLeague.getMaxTeam());
						progressBar.setProgress(indexLeague.getTeamCount());
						
					}
					
					TextView tvEntrySize = (TextView) rowView.findViewById(R.id.tv_entries_size);
					if(tvEntrySize != null) {
						tvEntrySize.setText(String.format("%d/%d", indexLeague.getTeamCount(),indexLeague.getMaxTeam()));
					}
					
					TextView tvEntry = (TextView) rowView.findViewById(R.id.tv_entry);
					if(tvEntry != null) {
						tvEntry.setText(indexLeague.getPlayAmount());
					}
					
					TextView tvPrize = (TextView) rowView.findViewById(R.id.tv_prize);
					if(tvPrize != null) {
						tvPrize.setText(indexLeague.getPrize());
						if(indexLeague.getLstPrize() != null && indexLeague.getLstPrize().size() > 0) {
							// For example, "1_1_3" is the fourth paid TPB league.
							tvPrize.setTag(leaguesType + "_" + isPaidInt + "_" + i);
							
							tvPrize.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try {
										if(getActivity() != null) {
											String tagId = v.getTag().toString();
											if(tagId != null) {
												String[] splitIds = tagId.split("_");
												
												// A tag that does not split into exactly three parts
												// is ignored.
												if(splitIds.length == 3) {
													int indexLeague = Integer.parseInt(splitIds[0]);
													int indexLeagueIsPaid = Integer.parseInt(splitIds[1]);
													int indexLeaguePrize = Integer.parseInt(splitIds[2]);
													
													String prize = null;
													ArrayList<PrizeModel> prizes = null;	
													// The popup layout is 1 for tournament leagues and 2
													// for round leagues.
													int layoutType = 1;
													if(indexLeague == 0) {
														if(leagueInfoModel != null && leagueInfoModel.getTnInfo() != null) {
															if(indexLeagueIsPaid == 1) {
																if(leagueInfoModel.getTnInfo().getLstPaidLeagueH2H() != null && indexLeaguePrize < leagueInfoModel.getTnInfo().getLstPaidLeagueH2H().size()) {
																	LeagueModel leagueModel = leagueInfoModel.getTnInfo().getLstPaidLeagueH2H().get(indexLeaguePrize);
																	if(leagueModel != null) {
																		prize = leagueModel.getPrize();
																		prizes = leagueModel.getLstPrize();
																	}
																}
															} else {
																if(leagueInfoModel.getTnInfo().getLstLeagueH2H() != null && indexLeaguePrize < leagueInfoModel.getTnInfo().getLstLeagueH2H().size()) {
																	LeagueModel leagueModel = leagueInfoModel.getTnInfo().getLstLeagueH2H().get(indexLeaguePrize);
																	if(leagueModel != null) {
																		prize = leagueModel.getPrize();
																		prizes = leagueModel.getLstPrize();
																	}
																}
															}
														}
													} else if(indexLeague == 1) {
														if(leagueInfoModel != null && leagueInfoModel.getTnInfo() != null) {
															if(indexLeagueIsPaid == 1) {
																if(leagueInfoModel.getTnInfo().getLstPaidLeagueTPB() != null && indexLeaguePrize < leagueInfoModel.getTnInfo().getLstPaidLeagueTPB().size()) {
																	LeagueModel leagueModel = leagueInfoModel.getTnInfo().getLstPaidLeagueTPB().get(indexLeaguePrize);
																	if(leagueModel != null) {
																		prize = leagueModel.getPrize();
																		prizes = leagueModel.getLstPrize();
																	}
																}
															} else {
																if(leagueInfoModel.getTnInfo().getLstLeagueTPB() != null && indexLeaguePrize < leagueInfoModel.getTnInfo().getLstLeagueTPB().size()) {
																	LeagueModel leagueModel = leagueInfoModel.getTnInfo().getLstLeagueTPB().get(indexLeaguePrize);
																	if(leagueModel != null) {
																		prize = leagueModel.getPrize();
																		prizes = leagueModel.getLstPrize();
																	}
																}
															}
														}
													}else {
														layoutType = 2;
														if(leagueInfoModel.getRoundTnInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstLeague() != null && indexLeaguePrize < leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstLeague().size()) {
															LeagueModel leagueModel = leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstLeague().get(indexLeaguePrize);
															if(leagueModel != null) {
																prize = leagueModel.getPrize();
																prizes = leagueModel.getLstPrize();
															}
														}
													}	
													
													// The popup opens only when the tagged index still
													// finds a league with a prize list.
													if(prize != null && prizes != null) {
														PrizePopupDialogFragment fragment = PrizePopupDialogFragment.newInstance(prize, prizes, layoutType);

														FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
														fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
														fragment.show(ft, "PrizePopupDialogFragment");
														
													}
												}
											}
										}
									} catch (Exception ex) {
										
									}
								}
							});
						}
					}
					
					// Salary-cap rows have no time slot, so the time row is hidden.
					if(isSalaryCap) {
						rowView.findViewById(R.id.ll_time).setVisibility(View.GONE);
					} else {
						TextView tvTime = (TextView) rowView.findViewById(R.id.tv_time);
						if(tvTime != null) {
							tvTime.setText(indexLeague.getTimeSlot());
						}
					}
					
					// Every call in this file passes false for showLeagueType, so the type row
					// stays hidden here.
					if(showLeagueType && (indexLeague.isPaid() || isSalaryCap)) {
												
						LinearLayout llType = (LinearLayout) rowView.findViewById(R.id.ll_type);
						if(llType != null) {
							llType.setVisibility(View.VISIBLE);
						}
						
						TextView tvType = (TextView) rowView.findViewById(R.id.tv_type);
						if(tvType != null) {
							tvType.setText(indexLeague.getLeagueType());
						}
					}
					
					Button btnJoin = (Button) rowView.findViewById(R.id.btn_join);
					if(btnJoin != null) {
						if(indexLeague.isClosed()) {
							btnJoin.setEnabled(false);
							btnJoin.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.join_public_league_disable_color));
							btnJoin.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));
							btnJoin.setText("Close");
						
						} else if(indexLeague.isMember()) {
							btnJoin.setEnabled(false);
							btnJoin.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.join_public_league_disable_color));
							btnJoin.setTextColor(UIUtils.getColor(getActivity(), R.color.trade_player_available_search_background_color));
							btnJoin.setText("Joined");
						} else {
							btnJoin.setEnabled(true);
							// Only an open league that the user has not joined gets the tag and
							// the join listener.
							btnJoin.setTag(leaguesType + "_" + isPaidInt + "_" + i);
							
							btnJoin.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									try {
										if(getActivity() != null) {
											String tagId = v.getTag().toString();
											if(tagId != null) {
												String[] splitIds = tagId.split("_");
												
												if(splitIds.length == 3) {
													int indexLeague = Integer.parseInt(splitIds[0]);
													int indexLeagueIsPaid = Integer.parseInt(splitIds[1]);
													int indexLeaguePrize = Integer.parseInt(splitIds[2]);
													
													LeagueModel indexLeagueModel = null;
													if(indexLeague == 0) {
														if(leagueInfoModel != null && leagueInfoModel.getTnInfo() != null) {
															if(indexLeagueIsPaid == 1) {
																if(leagueInfoModel.getTnInfo().getLstPaidLeagueH2H() != null && indexLeaguePrize < leagueInfoModel.getTnInfo().getLstPaidLeagueH2H().size()) {
																	indexLeagueModel = leagueInfoModel.getTnInfo().getLstPaidLeagueH2H().get(indexLeaguePrize);
																}
															} else {
																if(leagueInfoModel.getTnInfo().getLstLeagueH2H() != null && indexLeaguePrize < leagueInfoModel.getTnInfo().getLstLeagueH2H().size()) {
																	indexLeagueModel = leagueInfoModel.getTnInfo().getLstLeagueH2H().get(indexLeaguePrize);
																}
															}
														}
													} else if(indexLeague == 1) {
														if(leagueInfoModel != null && leagueInfoModel.getTnInfo() != null) {
															if(indexLeagueIsPaid == 1) {
																if(leagueInfoModel.getTnInfo().getLstPaidLeagueTPB() != null && indexLeaguePrize < leagueInfoModel.getTnInfo().getLstPaidLeagueTPB().size()) {
																	indexLeagueModel = leagueInfoModel.getTnInfo().getLstPaidLeagueTPB().get(indexLeaguePrize);
																}
															} else {
																if(leagueInfoModel.getTnInfo().getLstLeagueTPB() != null && indexLeaguePrize < leagueInfoModel.getTnInfo().getLstLeagueTPB().size()) {
																	indexLeagueModel = leagueInfoModel.getTnInfo().getLstLeagueTPB().get(indexLeaguePrize);
																}
															}
														}
													} else {
														
														if(leagueInfoModel.getRoundTnInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstLeague() != null && indexLeaguePrize < leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstLeague().size()) {
															indexLeagueModel = leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstLeague().get(indexLeaguePrize);
														}
													}
												
													// When the index no longer finds a league, for
													// example because a refresh shortened the list, the
													// fields keep their earlier values and the join
													// still starts.
													if(indexLeagueModel != null) {
														plConfigId = indexLeagueModel.getPLConfigId();
														leagueTypeId = "" + indexLeagueModel.getLeagueTypeId();
														timeSlotId = "" + indexLeagueModel.getTimeSlotId();
														maxTeam = indexLeagueModel.getMaxTeam();	
													}
													
													isULLeagueSelected = false;
													
													cancelIfJoinPublicIsRunning();
													mDoJoinPublicLeagueTask = new DoJoinPublicLeague().execute();
												}
											}
										}
									} catch (Exception ex) {
										Logger.dump(ex);
									}
								}
							});
						}
					}
					
					// The last row drops its divider line.
					if(i == leagues.size() -1) {
						View bottomLine = rowView.findViewById(R.id.line_bottom);
						if(bottomLine != null) {
							bottomLine.setVisibility(View.GONE);
						}
					}
					
					llContent.addView(rowView);
				}
			}
		}
	}
	
	/**
	 * Adds one card per non-null match to the horizontal strip. It appends only, so the caller
	 * clears the container first.
	 */
	public void setMatches(LinearLayout llContent, LayoutInflater inflater, ArrayList<MatchModel> lstMatches) {
		if(lstMatches != null) {
			for(int i = 0; i < lstMatches.size(); i++) {
				MatchModel indexMatch = lstMatches.get(i);
				
				if(indexMatch != null) {
					View rowView = inflater.inflate(R.layout.join_public_league_match_row_view, null);
					
					TextView tvTime = (TextView) rowView.findViewById(R.id.tv_time);
					if(tvTime != null) {
						tvTime.setText(indexMatch.getMatchDate());
					}
					
					TextView tvLeftTeamName = (TextView) rowView.findViewById(R.id.tv_left_team_name);
					if(tvLeftTeamName != null) {
						tvLeftTeamName.setText(indexMatch.getTeam1Name());
					}
					
					TextView tvRightTeamName = (TextView) rowView.findViewById(R.id.tv_right_team_name);
					if(tvRightTeamName != null) {
						tvRightTeamName.setText(indexMatch.getTeam2Name());
					}
					
					TextView tvTourName = (TextView) rowView.findViewById(R.id.tv_tournament_name);
					if(tvTourName != null) {
						tvTourName.setText(indexMatch.getSeries());
					}
				
					
					llContent.addView(rowView);
				}
			}
		}
	}
	
	
	/**
	 * The prizes list must not be null, because its size is read at once. Both callers check this.
	 * Each row's divider is set explicitly, and only the last row's divider is hidden.
	 */
	public void setPrizeRowViews(ArrayList<PrizeModel> prizes, LinearLayout ll_prizes, LayoutInflater inflater) {
		for(int i = 0; i < prizes.size(); i++) {
			PrizeModel prize = prizes.get(i);
			if(prize != null) {
				View rowView = inflater.inflate(R.layout.price_row_view, null);
			
				TextView price = (TextView) rowView.findViewById(R.id.tv_prize);
				if(price != null) {
					price.setText(prize.getPrize());
				}
				
				TextView price_desc = (TextView) rowView.findViewById(R.id.tv_prize_desc);
				if(price_desc != null) {
					price_desc.setText(prize.getPrizeDesc());
				}
				
				View lineView = rowView.findViewById(R.id.view_horizontal_line_bottom);
				if(lineView != null) {
					if(i == prizes.size() - 1) {
						lineView.setVisibility(View.GONE);
					} else {
						lineView.setVisibility(View.VISIBLE);
					}
				}
				
				ll_prizes.addView(rowView);
			}
		}
	}
	
	
	

	/**
	 * Supplies one round card per RoundScheduleModel. Because FragmentStatePagerAdapter is used,
	 * off-screen cards can be destroyed and rebuilt from the list.
	 */
	public class MySubPagerAdapter extends FragmentStatePagerAdapter {
		
		private ArrayList<RoundScheduleModel> rounds = null;
		
		public MySubPagerAdapter(FragmentManager fm, ArrayList<RoundScheduleModel> myRounds) {
			super(fm);
			rounds = myRounds;
		}
		
		@Override
		public int getCount() {
			return (rounds != null) ? rounds.size() : 0;
		}
		
		@Override
		public JoinPublicLeagueRoundPagerRowView getItem(int position) {
			// A position past the end yields null instead of throwing.
			return (rounds != null && position < rounds.size()) ? JoinPublicLeagueRoundPagerRowView.newInstance(JoinPublicLeagueFreeFragment.this,
					rounds.get(position)) : null;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// Each notifyDataSetChanged call therefore recreates every card from the latest round
			// data.
			return POSITION_NONE;
		}
	}
	
	
	/**
	 * Fetches the round info for pagerRoundId and writes it into leagueInfoModel. It then redraws
	 * the matches, the leagues and, for salary cap, the unlimited league.
	 */
	public class DoGetJoinPublicRoundLeagueInfo extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is tied to this task, which lets the cancel methods hide it by task.
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);	
		}
		
		/**
		 * Stays null when there is no activity or stored user. onPostExecute then shows "fail to
		 * connect".
		 */
		PredictionLeaguePicksByRoundResponseModel resultModel;
		
		@Override
		protected Void doInBackground(Void... params) {
			if(getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity()); 
				if(model != null) {
					String userId = "" + model.getUserID();
					
					// Requires curTourModel to be non-null. This holds because only the
					// round-tournament branch of setView, which requires it, starts this task.
					resultModel = (new TournamentModel()).getJoinPublicLeagueRoundInfo(getActivity(), userId, "" + JoinPublicLeagueFreeFragment.this.curTourModel.getTournamentId(), "" + pagerRoundId, isPaid, isSalaryCap);
				}
			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			
			if(getActivity() != null) {
				if(resultModel != null) {
					if(resultModel.getD().getErrorCode() == 0) {
						
						// Builds any missing containers, so the round info can be stored even if
						// the page started without it.
						if(leagueInfoModel == null) {
							leagueInfoModel = (new TournamentModel()).new CreateLeagueInfoModel();
						}
						
						if(leagueInfoModel.getRoundTnInfo() == null) {
							leagueInfoModel.setRoundTnInfo(new RoundTournamentInfoModel());
						}
						
						if(leagueInfoModel.getRoundTnInfo().getRoundInfo() == null) {
							leagueInfoModel.getRoundTnInfo().setRoundInfo(new RoundInfoModel());
						}
						// The server's picks model replaces the round info entirely.
						leagueInfoModel.getRoundTnInfo().setRoundInfo(resultModel.getD().getPredictionLeaguePicksModel());
						
						
						updateMatchesLeagues(LayoutInflater.from(getActivity()));
						
						// A salary-cap page also redraws the unlimited league of the round shown.
						if(isSalaryCap && getView() != null) {
							updateULLeagueView(leagueInfoModel.getRoundTnInfo().getRoundInfo().getULLeague(), (LinearLayout) getView().findViewById(R.id.ll_round_sal_cap_view), isPaid);
						}
						
						if(adapter != null) {
							// Recreates the round cards so they show the refreshed round.
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		}
		
	}
	
	
	
	/**
	 * Sends one join request, built from the fields that the clicked button or row set. On success
	 * it updates the stored balance and the home screen, then switches to the joined league.
	 */
	public class DoJoinPublicLeague extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);	
		}
		
		CreateLeagueResponse resultModel;
		
		@Override
		protected Void doInBackground(Void... params) {
			if(getActivity() != null) {
				UserModel model = UserModel.getUserModel(getActivity()); 
				if(model != null) {
					String userId = "" + model.getUserID();

					// Salary-cap unlimited joins go to getJoinSalCapULLeague, with a round id only
					// for round tournaments. Other salary-cap round tournaments send league type
					// "3" with the round the pager shows. Every other join sends pagerRoundId plus
					// the leagueTypeId set by the clicked button or row.
					if(isSalaryCap) {
						
						if(isULLeagueSelected) {
							
							// The tournament is read again through position. An unlimited join in
							// a round tournament takes the unlimited league from the round info
							// that is loaded now.
							if(leagueInfoModel.getLstTournament().get(position).getIsRL()) {
								resultModel = (new TournamentModel()).getJoinSalCapULLeague(getActivity(), userId, "" + leagueInfoModel.getLstTournament().get(position).getTournamentId(), "" + leagueInfoModel.getRoundTnInfo().getRoundInfo().getULLeague().getLeagueId(), pagerRoundId);
							} else {
								resultModel = (new TournamentModel()).getJoinSalCapULLeague(getActivity(), userId, "" + leagueInfoModel.getLstTournament().get(position).getTournamentId(), "" + leagueInfoModel.getTnInfo().getULLeague().getLeagueId(), null);
							}
							
							
						} else if(leagueInfoModel.getLstTournament().get(position).getIsRL()) {
							resultModel = (new TournamentModel()).getJoinPublicLeagueDraft(getActivity(), userId, "" + leagueInfoModel.getLstTournament().get(position).getTournamentId(), pagerRoundId, "3", timeSlotId, ""+maxTeam, isPaid, isSalaryCap, plConfigId);
						} else {
							// Salary-cap joins outside round tournaments send roundId, which only
							// setView's round branch assigns.
							resultModel = (new TournamentModel()).getJoinPublicLeagueDraft(getActivity(), userId, "" + leagueInfoModel.getLstTournament().get(position).getTournamentId(), roundId, leagueTypeId, timeSlotId, ""+maxTeam, isPaid, isSalaryCap, plConfigId);
						}
					} else {
						resultModel = (new TournamentModel()).getJoinPublicLeagueDraft(getActivity(), userId, "" + leagueInfoModel.getLstTournament().get(position).getTournamentId(), pagerRoundId, leagueTypeId, timeSlotId, ""+maxTeam, isPaid, isSalaryCap, plConfigId);
					}
					
				}
			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			UIUtils.hideProgressDialogBox(this);
			if(getActivity() != null) {
				if(resultModel != null) {
					if(resultModel.getD().getErrorCode() == 0) {
						
						// The balance returned by the server is saved before the user interface is
						// refreshed.
						UserModel.updateUserModelUserBalance(getActivity(), resultModel.getD().getResult().getUserAcBalInfo());
						Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
						// The cast assumes the host activity is a HomeActivity.
						HomeActivity activity = (HomeActivity) getActivity();
						if(activity != null) {
							HomeActivity.doUpdateUserGUI(activity);
							// The switch uses mode 2 after a salary-cap join and mode 1 otherwise,
							// and passes on whether the joined league is unlimited.
							if(isSalaryCap) {
								activity.replaceFragment(resultModel.getD().getResult(), 2, resultModel.getD().getResult().isUL());
							} else {
								activity.replaceFragment(resultModel.getD().getResult(), 1, resultModel.getD().getResult().isUL());
							}
							
						}
					} else {
						Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
				}
			}
		}
		
	}
}

/*
 * Shows one tournament's page for joining a private league: a list of leagues, for round-based
 * tournaments a round pager with series and team filters plus the round's matches, and a form
 * taking an invitation code and team name. A parent pager builds each page through newInstance,
 * passing the shared league info and the tournament's index, and setView wires the views once the
 * activity exists. Changing the round page stores that round's id in pagerRoundId and starts a
 * background fetch. The fetch result replaces the round info and redraws matches, leagues and
 * cards. The join button validates the form and runs a background join request, and onStop cancels
 * running requests.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.LeagueModel;
import com.talroro.app.MatchModel;
import com.talroro.app.RoundInfoModel;
import com.talroro.app.RoundScheduleModel;
import com.talroro.app.RoundTournamentInfoModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

public class JoinPrivateLeagueFreeFragment extends Fragment {

    /**
     * Shared league data handed in by the parent; because it is that same object, replacing its
     * round info after a fetch changes it for every holder of the object.
     */
    private TournamentModel.CreateLeagueInfoModel leagueInfoModel = null;
    /**
     * Index of this page's tournament in the model's tournament list; it picks curTourModel, the
     * tournament id sent with a join, and the first part of each league row tag.
     */
    private int position = 0;
    /**
     * Passed through to both server calls and the join dialog, and picks screen code 2 instead of
     * 1 after a successful join.
     */
    private boolean isSalaryCap = false;

    protected String leagueTypeId = null;
    /**
     * Round the server marked as current when the view was built; set only for round-based
     * tournaments.
     */
    protected String roundId = null;
    /**
     * Round of the page now shown in the pager; it starts equal to roundId, changes on each page
     * selection, and is sent with both the round fetch and the join request. For tournaments
     * without rounds it stays null.
     */
    protected String pagerRoundId = null;
    /**
     * Tournament at position in the shared list, or null when the index is out of range, in which
     * case setView builds nothing.
     */
    private TournamentModel curTourModel;
    /**
     * First series entry; choosing it is stored on the parent as an empty series, which stands for
     * no filter.
     */
    private final  String DEFAULT_TOURNAMENT = "All Tournaments";
    /**
     * First team entry, mapped to an empty team on the parent in the same way.
     */
    private final  String DEFAULT_TEAM = "All Teams";
    /**
     * Adapters kept as fields so the selection listeners can read the chosen label by position.
     */
    SpinnerAdapter spinTournamentsAdapter;
    SpinnerAdapter spinTeamsAdapter;
    /**
     * Round pager adapter; the slider arrows and the page listener read its count and rebuild its
     * cards.
     */
    MySubPagerAdapter adapter;
    private AsyncTask<Void, Void, Void> mDoJoinPrivateLeagueTask = null;
    /**
     * Holds the join request started by the join button.
     */
    private AsyncTask<Void, Void, Void> mDoGetRegister;
    /**
     * Holds the round fetch; updateRound replaces it after cancelling the previous one.
     */
    private AsyncTask<Void, Void, Void> mDoJoinPrivateGetRoundLeague = null;
    /**
     * Parent pager that owns the series and team filters; the spinners read and write its fields
     * and call its change event.
     */
    private JoinPrivateLeagueFreePagerFragment parentPagerFragment = null;

    /**
     * Empty public constructor, which the framework uses when it recreates a fragment.
     */
    public JoinPrivateLeagueFreeFragment(){

    }
    /**
     * Sets the parent, model, index and salary-cap flag straight on the new instance's fields.
     * curTourModel is looked up only when the list exists and position is inside it; e.g. position
     * 3 with a list of 3 tournaments leaves it null.
     */
    public static  JoinPrivateLeagueFreeFragment newInstance(JoinPrivateLeagueFreePagerFragment parentPagerFragment,TournamentModel.CreateLeagueInfoModel infoModel,int position,boolean isSalaryCap){
        JoinPrivateLeagueFreeFragment f = new JoinPrivateLeagueFreeFragment();
        f.parentPagerFragment = parentPagerFragment;
        f.leagueInfoModel = infoModel;
        f.position = position;
        if(infoModel != null && infoModel.getLstTournament() != null && position < infoModel.getLstTournament().size()){
            f.curTourModel = infoModel.getLstTournament().get(position);
        }
        f.isSalaryCap = isSalaryCap;
        return  f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.join_private_league_free_view,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wiring waits until here because setView needs both getView() and getActivity(), which
        // are set by this point.
        setView();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops every request handle when the page leaves the screen; a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so a late answer does not redraw a stopped page.
        cancelIfJoinPublicIsRunning();
        cancelIfPublicRoundLeagueIsRunning();
        cancelIfJoinPrivateIsRunning();
    }

    /**
     * Cancels the handle set by the join button. Only a RUNNING task is touched; a pending or
     * finished one keeps its field. The progress dialog is hidden here because the cancelled
     * task's onPostExecute, which would hide it, does not run.
     */
    public void cancelIfJoinPrivateIsRunning(){
        if(mDoGetRegister != null && mDoGetRegister.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetRegister.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetRegister);
            mDoGetRegister = null;
        }
    }
    /**
     * Same steps for mDoJoinPrivateLeagueTask.
     */
    public void cancelIfJoinPublicIsRunning(){
        if(mDoJoinPrivateLeagueTask != null && mDoJoinPrivateLeagueTask.getStatus() == AsyncTask.Status.RUNNING) {
            mDoJoinPrivateLeagueTask.cancel(true);
            UIUtils.hideProgressDialogBox(mDoJoinPrivateLeagueTask);
            mDoJoinPrivateLeagueTask = null;
        }
    }
    /**
     * Same steps for the round fetch; updateRound calls it first so only one fetch runs at a time.
     */
    public void cancelIfPublicRoundLeagueIsRunning(){
        if(mDoJoinPrivateGetRoundLeague != null && mDoJoinPrivateGetRoundLeague.getStatus() == AsyncTask.Status.RUNNING) {
            mDoJoinPrivateGetRoundLeague.cancel(true);
            UIUtils.hideProgressDialogBox(mDoJoinPrivateGetRoundLeague);
            mDoJoinPrivateGetRoundLeague = null;
        }
    }

    /**
     * Starts a fetch for the round in pagerRoundId after dropping any fetch still running, so a
     * quick run of page changes leaves only the latest round's answer to apply.
     */
    public void updateRound(){
        cancelIfPublicRoundLeagueIsRunning();
        mDoJoinPrivateGetRoundLeague = (new DoGetJoinPrivateRoundLeagueInfo()).execute();
    }

    /**
     * Builds the page in two branches. A round-based tournament with round info gets the round
     * area, the slider arrows, both filter spinners and the round pager; otherwise the round area
     * is hidden. Both branches then draw matches and leagues and wire the join button. Nothing
     * happens without a view or a tournament.
     */
    public void setView(){

        if(getView()!= null && curTourModel != null) {
            LinearLayout llRound = (LinearLayout) getView().findViewById(R.id.ll_round);
            if (curTourModel.getIsRL()) {
                 if(llRound !=null){
                     llRound.setVisibility(View.VISIBLE);
                 }


                 ImageView sliderLeft = (ImageView)getView().findViewById(R.id.iv_slider_left);
                 if(sliderLeft != null){
                     sliderLeft.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             ViewPager pagerRound = (ViewPager) getView().findViewById(R.id.pager_rounds);
                             if (pagerRound != null && adapter != null) {

                                 // Left arrow steps back one page; on the first page it asks for
                                 // the index one past the end, which ViewPager clamps to its last
                                 // page, so the arrow wraps around.
                                 if (pagerRound.getCurrentItem() - 1 >= 0) {
                                     pagerRound.setCurrentItem(pagerRound.getCurrentItem() - 1);
                                 } else {
                                     pagerRound.setCurrentItem(adapter.getCount());
                                 }
                             }

                         }
                     });
                 }
                ImageView sliderRight = (ImageView)getView().findViewById(R.id.iv_slider_right);
                if(sliderRight != null){
                    sliderRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewPager pagerRound = (ViewPager) getView().findViewById(R.id.pager_rounds);
                            if (pagerRound != null && adapter != null) {

                                // Right arrow steps forward, or wraps to the first page from the
                                // last; e.g. with 3 rounds, page 2 goes to 0.
                                if (pagerRound.getCurrentItem() + 1 < adapter.getCount()) {
                                    pagerRound.setCurrentItem(pagerRound.getCurrentItem() + 1);
                                } else {
                                    pagerRound.setCurrentItem(0);
                                }
                            }

                        }
                    });

                }
                if(leagueInfoModel != null  && leagueInfoModel.getRoundTnInfo() != null && getView() != null){
                    // Concatenation turns the numeric round id into the text the requests take.
                    roundId = ""+leagueInfoModel.getRoundTnInfo().getRoundId();
                    pagerRoundId = roundId;
                    Spinner spinTournaments = (Spinner)getView().findViewById(R.id.spin_tournaments);
                    if(spinTournaments != null){
                        // jj is the spinner index to select: 1 when the parent already has a
                        // series, which then sits right after the default label, else 0.
                        int jj = 0;
                        ArrayList<String> tournaments = new ArrayList<>();
                        tournaments.add(DEFAULT_TOURNAMENT);
                        if(parentPagerFragment != null){
                            // With a series chosen, the list holds only the default label and that
                            // series; without one, it holds the default label and every series of
                            // the round info. Without a parent only the default label appears.
                            if(parentPagerFragment.series != null && !parentPagerFragment.series.equals("")){
                                tournaments.add(parentPagerFragment.series);
                                jj = 1;
                            } else if(leagueInfoModel.getRoundTnInfo().getLstSeries() != null){
                                tournaments.addAll(leagueInfoModel.getRoundTnInfo().getLstSeries());
                            }
                        }
                         spinTournamentsAdapter = new SpinnerAdapter(getActivity(), tournaments, 1);
                        spinTournaments.setAdapter(spinTournamentsAdapter);
                        spinTournaments.setSelection(jj);
                        spinTournaments.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(spinTournamentsAdapter != null) {
                                    // The default label becomes an empty string, the parent's
                                    // value for no filter. The parent is told only when the value
                                    // differs, which also keeps the callback the spinner makes for
                                    // its first selection from firing a change, since that value
                                    // already matches the parent's.
                                    String selectedTeam =  spinTournamentsAdapter.getItem(position);
                                    if(selectedTeam != null && selectedTeam.equals(DEFAULT_TOURNAMENT)){
                                        selectedTeam = "";
                                    }
                                    if(parentPagerFragment != null && !parentPagerFragment.series.equals(selectedTeam)) {
                                        parentPagerFragment.series = selectedTeam;
                                        parentPagerFragment.changeSeriesOrTeamEvent();
                                    }


                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }

                    Spinner spinTeams = (Spinner)getView().findViewById(R.id.spin_team);
                    if(spinTeams != null){
                        // Built the same way as the series list, from the parent's team and the
                        // round info's team list.
                        int jj = 0;
                        ArrayList<String> teams = new ArrayList<>();
                        teams.add(DEFAULT_TEAM);
                        if(parentPagerFragment != null){
                            if(parentPagerFragment.team != null && !parentPagerFragment.team.equals("")){
                                teams.add(parentPagerFragment.team);
                                jj = 1;
                            } else if(leagueInfoModel.getRoundTnInfo().getLstTeam() != null){
                                teams.addAll(leagueInfoModel.getRoundTnInfo().getLstTeam());
                            }
                        }
                        spinTeamsAdapter = new SpinnerAdapter(getActivity(), teams, 1);
                        spinTeams.setAdapter(spinTeamsAdapter);
                        spinTeams.setSelection(jj);
                        spinTeams.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if(spinTeamsAdapter != null) {
                                    // Same mapping and change test as the series spinner, writing
                                    // the team field instead.
                                    String selectedTeam =  spinTeamsAdapter.getItem(position);
                                    if(selectedTeam != null && selectedTeam.equals(DEFAULT_TEAM)){
                                        selectedTeam = "";
                                    }
                                    if(parentPagerFragment != null && !parentPagerFragment.team.equals(selectedTeam)) {
                                        parentPagerFragment.team = selectedTeam;
                                        parentPagerFragment.changeSeriesOrTeamEvent();
                                    }

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }


                    ViewPager pagerRound = (ViewPager) getView().findViewById(R.id.pager_rounds);
                    if (pagerRound != null) {
                        // The round cards of an earlier view come back with the child fragments. They are
                        // removed, so the new adapter builds each card from the current round list.
                        for (Fragment card : getChildFragmentManager().getFragments()) {
                            getChildFragmentManager().beginTransaction().remove(card).commitNow();
                        }
                        // One card per entry of the round list; the adapter creates cards as the
                        // pager needs them.
                        adapter = new MySubPagerAdapter(getChildFragmentManager(),leagueInfoModel.getRoundTnInfo().getLstRound());
                        pagerRound.setAdapter(adapter);
                        // 4 dp converted to pixels for this screen's density, used as the gap
                        // between round cards.
                        int mPageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                        pagerRound.setPageMargin(mPageMargin);
                        // ii ends as the index of the last round whose id equals the current round
                        // id, or 0 when none does; e.g. round ids 5, 6, 7 with current round 6
                        // give 1.
                        int ii = 0;

                        // Any exception while scanning is logged, and the pager opens on whatever
                        // index was found so far.
                        try {
                            if(leagueInfoModel.getRoundTnInfo().getLstRound() != null){

                                for(int j=0;j<leagueInfoModel.getRoundTnInfo().getLstRound().size();j++){
                                    RoundScheduleModel roundScheduleModel = leagueInfoModel.getRoundTnInfo().getLstRound().get(j);
                                   if(roundScheduleModel != null && roundScheduleModel.getRoundId() ==leagueInfoModel.getRoundTnInfo().getRoundId()){
                                       ii = j;
                                   }

                                }

                            }
                        } catch (Exception ex){
                            Logger.dump(ex);
                        }
                        // Set before the listener is added, so opening on the current round starts
                        // no fetch.
                        pagerRound.setCurrentItem(ii);
                        pagerRound.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                                if(adapter != null){
                                    // With getItemPosition returning POSITION_NONE, this makes the
                                    // pager create every card again from the adapter.
                                    adapter.notifyDataSetChanged();
                                }

                                // The bound check skips positions outside the round list;
                                // otherwise the selected round's id becomes pagerRoundId and that
                                // round's matches and leagues are fetched.
                                if(leagueInfoModel != null && leagueInfoModel.getRoundTnInfo() != null  && position < leagueInfoModel.getRoundTnInfo().getLstRound().size()) {
                                    pagerRoundId = "" + leagueInfoModel.getRoundTnInfo().getLstRound().get(position).getRoundId();
                                    updateRound();
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }
                } else  {
                    if(llRound !=null){
                        llRound.setVisibility(View.GONE);
                    }
                }


            } else  {
                if(llRound !=null){
                    llRound.setVisibility(View.GONE);
                }
            }
            // Runs for both round and plain tournaments, drawing whatever round info or league
            // list the model already holds.
            updateMatchesLeagues();

            Button btnJoinLeague = (Button)getView().findViewById(R.id.btn_join_league);
            if(btnJoinLeague != null){
                btnJoinLeague.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The join is sent only when both fields are filled; otherwise the first
                        // failing check's message is shown. The started task is kept in
                        // mDoGetRegister so onStop can cancel it.
                        String errorStr = validateInputs();
                        if(errorStr != null){
                            Toast.makeText(getActivity(),errorStr,Toast.LENGTH_LONG).show();
                        } else {
                            mDoGetRegister = (new DoJoinPrivateLeague()).execute();
                        }
                    }
                });
            }





        }

    }

    /**
     * Appends one row per non-null match with its time, both team names and series; null entries
     * are skipped, and the container is not cleared here, so the caller empties it first.
     */
    public void setMatches(LinearLayout llMatches,LayoutInflater inflater,ArrayList<MatchModel> lstMatches ){
        if(lstMatches != null){
            for(int i=0;i<lstMatches.size();i++){

                MatchModel  match = lstMatches.get(i);
                if(match != null){
                    View rowView = inflater.inflate(R.layout.join_public_league_match_row_view, null);
                    TextView tvTime = (TextView)rowView.findViewById(R.id.tv_time);
                    if(tvTime != null){
                        tvTime.setText(match.getMatchDate());
                    }
                    TextView tvTeamName = (TextView)rowView.findViewById(R.id.tv_left_team_name);
                    if(tvTeamName != null){
                        tvTeamName.setText(match.getTeam1Name());
                    }
                    tvTeamName = (TextView)rowView.findViewById(R.id.tv_right_team_name);
                    if(tvTeamName != null){
                        tvTeamName.setText(match.getTeam2Name());
                    }
                    TextView tvTourName = (TextView)rowView.findViewById(R.id.tv_tournament_name);
                    if(tvTourName != null){
                        tvTourName.setText(match.getSeries());
                    }
                    llMatches.addView(rowView);

                }

            }

        }
    }

    /**
     * Redraws the match strip and the league list from leagueInfoModel. Both containers are
     * emptied first, so calling it again after a round fetch replaces rows rather than appending
     * them. The match strip is shown only when the round info has at least one match.
     */
    public void updateMatchesLeagues(){
        if(getView() != null){
            LinearLayout ll_content = (LinearLayout)getView().findViewById(R.id.ll_private_league_content);
            LinearLayout llHorizontalMatches = (LinearLayout)getView().findViewById(R.id.ll_horizontal_content);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if(getActivity() != null && leagueInfoModel != null){
               if(llHorizontalMatches!= null){
                   llHorizontalMatches.removeAllViews();
                   if(leagueInfoModel.getRoundTnInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstMatch() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstMatch().size() > 0){
                       getView().findViewById(R.id.hsv_matches).setVisibility(View.VISIBLE);
                       setMatches(llHorizontalMatches, inflater, leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstMatch());
                   } else {
                       getView().findViewById(R.id.hsv_matches).setVisibility(View.GONE);
                   }
               }
                if(ll_content != null){
                   ll_content.removeAllViews();
                    //Set Public Leagues

                    if (curTourModel != null && curTourModel.getIsRL()) {
                                     if(leagueInfoModel.getRoundTnInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo() != null){
                                             addLeagues(leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstPublicLeague(), inflater, ll_content);
                                     }
                        } else {
                            addLeagues(leagueInfoModel.getLstPublicLeague(), inflater, ll_content);
                        }
                }
            }

        }
    }

    /**
     * Adds one row per league, tagged with the page index and row index; e.g. page 2, row 3 gives
     * 2_3. Each join button holds its row index as a tag, which its click handler reads back to
     * find the league.
     */
    public void addLeagues(ArrayList<LeagueModel> lstLeagues,LayoutInflater inflater,LinearLayout ll_content){
        if(lstLeagues != null && ll_content != null){

           for(int j=0;j<lstLeagues.size();j++){
                 String idStr = position + "_"+j;
                 View rowView = inflater.inflate(R.layout.join_private_league_row_view, null);
                 rowView.setTag(idStr);
                 TextView tvDate = (TextView)rowView.findViewById(R.id.tv_date);
                 TextView tvLeagueName = (TextView)rowView.findViewById(R.id.tv_league_name);
                 TextView tvLeagueManager = (TextView)rowView.findViewById(R.id.tv_league_manager);
                 TextView tvType = (TextView)rowView.findViewById(R.id.tv_type);
                 TextView tvTeams = (TextView)rowView.findViewById(R.id.tv_teams);
                 LinearLayout llName = (LinearLayout)rowView.findViewById(R.id.ll_name);
                 RelativeLayout rlOthers = (RelativeLayout)rowView.findViewById(R.id.rl_join_now);
                 Button button = (Button)rowView.findViewById(R.id.btn_join);
                 if(button != null){
                       // The click handler parses this tag back into an index and looks the league
                       // up again in the model, in the round info or the plain list by the same
                       // rule as updateMatchesLeagues, instead of using lstLeagues.
                       button.setTag(j);
                   button.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {


                           try {
                               if (v != null) {
                                   int index = Integer.parseInt("" + v.getTag());
                                   if (leagueInfoModel != null) {
                                       String tourModel = null;
                                       LeagueModel leagueModel = null;
                                       // The tournament id comes from the list at position;
                                       // without it, or without a league at the index, no dialog
                                       // opens. Any exception, such as a tag that does not parse,
                                       // is logged.
                                       if (leagueInfoModel.getLstTournament() != null && position < leagueInfoModel.getLstTournament().size()) {
                                           tourModel = "" + leagueInfoModel.getLstTournament().get(position).getTournamentId();
                                       }

                                       if (curTourModel != null && curTourModel.getIsRL()) {

                                               if (leagueInfoModel != null && leagueInfoModel.getRoundTnInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstPublicLeague() != null && index < leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstPublicLeague().size()) {
                                                   leagueModel = leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstPublicLeague().get(index);
                                               }

                                       } else {
                                           if (leagueInfoModel != null && leagueInfoModel.getLstPublicLeague() != null && index < leagueInfoModel.getLstPublicLeague().size()) {
                                               leagueModel = leagueInfoModel.getLstPublicLeague().get(index);
                                           }

                                       }
                                       if (tourModel != null && leagueModel != null) {
                                           // The dialog is shown on the activity's fragment
                                           // manager, with no title bar.
                                           PrivateLeagueJoinDialogFragment privateLeagueJoinDialogFragment = PrivateLeagueJoinDialogFragment.newInstance(tourModel, leagueModel, isSalaryCap);
                                           FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                           privateLeagueJoinDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                           privateLeagueJoinDialogFragment.show(ft, "PrivateLeagueJoinDialogFragment");
                                       }


                                   }

                               }

                           } catch (Exception e) {
                               Logger.dump(e);
                           }

                       }
                   });
                 }
                 // A null entry still adds a row, left with the layout's own texts.
                 LeagueModel leagueModel = lstLeagues.get(j);
                 if(leagueModel != null){
                     tvLeagueName.setText(leagueModel.getLeagueName());
                     tvLeagueManager.setText(leagueModel.getLeagueManager());
                     tvType.setText(leagueModel.getLeagueType());
                     tvTeams.setText(leagueModel.getTeams());
                     // Each dash in the date text becomes a line break, so a value made of
                     // dash-joined parts shows one part per line.
                     tvDate.setText(leagueModel.getLeagueDate().replace("-","\n"));
                 }

                 // Even rows take the light colours and odd rows the darker or alternate ones, so
                 // the list alternates starting with a light row at index 0.
                 if(j%2 ==0){
                     tvDate.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_rank_light_color));
                     llName.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_team_name_light_color));
                     rlOthers.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_points_light_color));
                     tvType.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_points_light_color));
                     tvTeams.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_points_light_color));
                 } else {
                     tvDate.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_rank_color));
                     llName.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.team_list_row_points_light_color));
                     rlOthers.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.league_matchup_score_row_alternate_color));
                     tvType.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.league_matchup_score_row_alternate_color));
                     tvTeams.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.league_matchup_score_row_alternate_color));
                 }
                 rowView.setVisibility(View.VISIBLE);
                 ll_content.addView(rowView);
           }

        }
    }

    /**
     * Returns the message of the first empty field, checking the invitation code before the team
     * name, or null when both have text or the view is gone. A field missing from the layout is
     * not checked.
     */
    public String validateInputs() {

        String retValue = null;
        if(getView() != null){
            EditText etInvCode = (EditText)getView().findViewById(R.id.et_invitation_code);
            if(etInvCode != null && etInvCode.getText().toString().length() == 0){
                return getActivity().getResources().getString(R.string.join_private_invitation_empty_error);
            }
            EditText etTeamName = (EditText)getView().findViewById(R.id.et_team_name);
            if(etTeamName != null && etTeamName.getText().toString().length() == 0){
                return getActivity().getResources().getString(R.string.join_league_enter_team_error);
            }
        }

        return  retValue;
    }


    /**
     * Pager adapter with one round card per round; the cards live in the child fragment manager
     * passed in, and FragmentStatePagerAdapter saves and destroys those that scroll far away.
     */
    public class MySubPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<RoundScheduleModel> rounds ;
        public MySubPagerAdapter(FragmentManager fm,ArrayList<RoundScheduleModel> myRounds) {
            super(fm);
            this.rounds = myRounds;

        }

        @Override
        public int getCount() {
            // A null round list gives an empty pager.
            return rounds != null?rounds.size():0;
        }

        @Override
        public JoinPublicLeagueRoundPagerRowView getItem(int position) {

            // Each card gets this fragment and its round; past the end of the list it returns
            // null.
            return rounds != null && position < rounds.size()?JoinPublicLeagueRoundPagerRowView.newInstance(JoinPrivateLeagueFreeFragment.this,rounds.get(position)):null;
        }


        @Override
        public int getItemPosition(Object object) {

            // Marks every card as gone on each notifyDataSetChanged, so the pager destroys and
            // rebuilds all of them instead of keeping old cards.
            return POSITION_NONE;
        }



    }

    /**
     * Sends the join request. Form text is read in onPreExecute on the UI thread, since views must
     * not be touched from doInBackground. The progress dialog is keyed by the task, which is how
     * the cancel methods hide it.
     */
    public class DoJoinPrivateLeague extends AsyncTask<Void, Void, Void> {
        TournamentModel.CreateLeagueResponse resultModel;
        String teamName;
        String tokenId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(getView() != null){
                EditText etTeamName = (EditText)getView().findViewById(R.id.et_team_name);
                teamName = etTeamName.getText().toString();
                EditText etToken = (EditText)getView().findViewById(R.id.et_invitation_code);
                tokenId = etToken.getText().toString();

            }
            UIUtils.showProgressDialogBox(getActivity(),
                    getResources().getString(R.string.plz_wait_while),
                    this);
        }

        @Override
        protected Void doInBackground(Void... lstReg) {
            if(getActivity() != null) {
                UserModel model = UserModel.getUserModel(getActivity());
                if(model != null){
                    String userId = "" + model.getUserID();
                    // Sends the user id, the tournament id at position, the invitation code, the
                    // team name, the round of the shown page and the salary-cap flag. Without an
                    // activity or a stored user the result stays null, which onPostExecute reports
                    // as a failed connection.
                    resultModel = (new TournamentModel()).getJoinPrivateLeague(getActivity(),userId, "" + leagueInfoModel.getLstTournament().get(position).getTournamentId(),tokenId,teamName, pagerRoundId,isSalaryCap);

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if(getActivity() != null){
                if (resultModel != null) {
                    // Error code 0 means success: the stored balance is updated from the response,
                    // the server message is shown, the user interface is refreshed and the
                    // activity moves to the joined league with screen code 2 for salary cap or 1
                    // otherwise. Any other code only shows the server message.
                    if(resultModel.getD().getErrorCode()==0){
                        UserModel.updateUserModelUserBalance(getActivity(), resultModel.getD().getResult().getUserAcBalInfo());
                        Toast.makeText(getActivity(), resultModel.getD().getMessage(), Toast.LENGTH_LONG).show();
                        HomeActivity activity = (HomeActivity) getActivity();
                        if (activity != null) {
                            HomeActivity.doUpdateUserGUI(activity);
                            if(isSalaryCap){
                                 activity.replaceFragment(resultModel.getD().getResult(),2,resultModel.getD().getResult().isUL());
                            } else {
                                activity.replaceFragment(resultModel.getD().getResult(),1,resultModel.getD().getResult().isUL());
                            }

                        }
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
     * Fetches the matches and leagues of the round in pagerRoundId for this tournament and puts
     * them into the shared model.
     */
    public class DoGetJoinPrivateRoundLeagueInfo extends AsyncTask<Void, Void, Void> {
        LeagueModel.PredictionLeaguePicksByRoundResponseModel resultModel;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(),
                    getResources().getString(R.string.plz_wait_while),
                    this);
        }

        @Override
        protected Void doInBackground(Void... lstReg) {
            if(getActivity() != null) {
                UserModel model = UserModel.getUserModel(getActivity());
                if(model != null){
                    String userId = "" + model.getUserID();

                    // Sends the user id, this tournament's id, the shown page's round and the
                    // salary-cap flag.
                    resultModel = (new TournamentModel()).getJoinPrivateLeagueRoundInfo(getActivity(),userId,""+curTourModel.getTournamentId(),""+pagerRoundId, isSalaryCap);

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if(getActivity() != null){
                if (resultModel != null) {
                    if(resultModel.getD().getErrorCode()==0){
                        // Missing levels of the model are created before the round info is set, so
                        // the update works even when the page began with no model or round info.
                        if(leagueInfoModel == null){
                            leagueInfoModel = (new TournamentModel()).new CreateLeagueInfoModel();
                        }
                        if(leagueInfoModel.getRoundTnInfo() == null){
                            leagueInfoModel.setRoundTnInfo(new RoundTournamentInfoModel());
                        }
                        if(leagueInfoModel.getRoundTnInfo().getRoundInfo() == null){
                            leagueInfoModel.getRoundTnInfo().setRoundInfo(new RoundInfoModel());
                        }
                        // The round info is replaced by the response's picks model;
                        // updateMatchesLeagues then redraws from it, and the adapter rebuilds the
                        // cards.
                        leagueInfoModel.getRoundTnInfo().setRoundInfo(resultModel.getD().getPredictionLeaguePicksModel());
                        updateMatchesLeagues();
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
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

/*
 * Builds and drives one page of a league-creation form for a single tournament, which is taken
 * from the info model by pager position. newInstance stores the model, the position and the
 * salary-cap flag. Once the activity exists, setView picks one of four layouts from the salary-cap
 * flag and the tournament's getIsRL flag, and every path runs setDraftNotRL to fill the spinners
 * and wire the listeners. On the round layouts, a ViewPager of rounds reloads round info in a
 * background task each time a new round is selected, then rebuilds the prize spinner and the match
 * rows. Register validates the form, then a second task reads the widgets, sends the request and
 * hands the result to HomeActivity; onStop cancels both tasks.
 */
package com.talroro;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.LeagueModel;
import com.talroro.app.MatchModel;
import com.talroro.app.PLConfigModel;
import com.talroro.app.RoundInfoModel;
import com.talroro.app.RoundScheduleModel;
import com.talroro.app.RoundTournamentInfoModel;
import com.talroro.app.TimeZoneModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.Logger;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * All state comes from newInstance, which writes the fields straight onto the new instance;
 * nothing is read from a Bundle.
 */
public class CreateLeagueFragment extends Fragment {

    /**
     * Raw draft-time strings; the draft-time spinner shows them after one header entry, so spinner
     * position p maps to index p - 1.
     */
    private ArrayList<String> draftTimes;
    /**
     * Time zones behind the time-zone spinner, with the same one-entry header offset as
     * draftTimes.
     */
    private ArrayList<TimeZoneModel> showingTimeZones;
    /**
     * Prize configs behind the prize spinner, taken from round info or tournament info depending
     * on getIsRL; replaced only when a non-null list is found, so an earlier list stays otherwise.
     */
    private ArrayList<PLConfigModel> showingConfigModels;
    private TournamentModel.CreateLeagueInfoModel leagueInfoModel = null;
    /**
     * Index into the info model's tournament list; the register request reads the tournament at
     * this index again.
     */
    private int position = 0;
    /**
     * mYear, mMonth and mDay hold the picked draft date; all three at zero means no date picked
     * yet. mMonth is zero-based as in Calendar, so it is shown and sent plus one.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;

    /**
     * Handle of the latest round-info load; cancelIfPublicRoundLeagueIsRunning sets it back to
     * null.
     */
    private AsyncTask<Void, Void, Void> mDoJoinPublicGetRoundLeague = null;

    /**
     * Chooses the layout branch in setView, is sent with both server calls, and picks screen 2
     * rather than 1 in replaceFragment after a successful create.
     */
    private boolean isSalaryCap = false;

    private CreateLeaguePagerFragment parentPagerFragment = null;

    /**
     * Tournament at position, or null when the list is missing or position is out of range;
     * setView then builds nothing.
     */
    private TournamentModel curTourModel = null;

    /**
     * With a tournament list of size 1 and position 1, the bounds check fails and curTourModel
     * stays null, so the page shows an unfilled layout.
     */
    public static CreateLeagueFragment newInstance(CreateLeaguePagerFragment parentFragment, TournamentModel.CreateLeagueInfoModel infoModel, int position, boolean isSalaryCap) {
        CreateLeagueFragment f = new CreateLeagueFragment();
        f.leagueInfoModel = infoModel;
        f.position = position;
        f.isSalaryCap = isSalaryCap;
        f.parentPagerFragment = parentFragment;
        if (f.leagueInfoModel != null && f.leagueInfoModel.getLstTournament() != null && f.position < f.leagueInfoModel.getLstTournament().size()) {
            f.curTourModel = f.leagueInfoModel.getLstTournament().get(f.position);
        }
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.create_league_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setView needs both getView and getActivity, and both are available once the activity is
        // created.
        setView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops both tasks when the page is no longer visible; their onPostExecute also checks
        // getActivity before touching the UI.
        cancelIfPublicRoundLeagueIsRunning();
        cancelIfRegisterTaskIsRunning();
    }

    private final String DEFAULT_TOURNAMENT = "All Tournaments";
    private final String DEFAULT_TEAM = "All Teams";
    /**
     * Placeholder row for the prize spinner, used only when no prize config list is found.
     */
    private final String DEFAULT_TOTAL_PRIZES = "Prize and Entry Fee/User";

    /**
     * Set by the register button; onStop uses it to cancel an in-flight create request.
     */
    private AsyncTask<Void, Void, Void> mDoGetRegister;

    /**
     * Only a RUNNING task is cancelled. Unlike the round-task variant, this one leaves the handle
     * in place.
     */
    public void cancelIfRegisterTaskIsRunning() {
        if (mDoGetRegister != null && mDoGetRegister.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetRegister.cancel(true);
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so the dialog tied
            // to this task is hidden here.
            UIUtils.hideProgressDialogBox(mDoGetRegister);
        }
    }

    /**
     * Reads every form value in onPreExecute on the UI thread, so doInBackground works only on
     * these captured strings and never touches widgets off the main thread.
     */
    public class DoGetRegisterNow extends AsyncTask<Void, Void, Void> {
        TournamentModel.CreateLeagueResponse resultModel;

        /**
         * Stays 2 unless a tournament is present: getIsRL tournaments send 3, a checked
         * traditional radio sends 1, and anything else sends 2.
         */
        int selectedLeagueTypeId = 2;
        String leagueName;
        String teamName;
        String selectedTeams;
        /**
         * The public and online-draft flags are sent as the strings "true" or "false".
         */
        String isPublic = "false";
        String isOnlineDraft = "false";
        /**
         * Left empty when no time zone is chosen; draftTime, draftDate and plConfigId stay null in
         * that case.
         */
        String selectedTimezoneId = "";
        String draftTime;
        String draftDate;
        String plConfigId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // If the view or activity is gone, the fields keep their defaults, but doInBackground
            // still runs with them.
            if (getView() != null && getActivity() != null) {
                UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);

                if (curTourModel != null) {
                    if (curTourModel.getIsRL()) {
                        selectedLeagueTypeId = 3;
                    } else {
                        RadioButton traditional = (RadioButton) getView().findViewById(R.id.radio_traditional);
                        if (traditional != null && traditional.isChecked()) {
                            selectedLeagueTypeId = 1;
                        } else {
                            selectedLeagueTypeId = 2;
                        }
                    }
                }
                // These EditText lookups are cast and used without a null check, unlike the
                // optional widgets below.
                leagueName = ((EditText) getView().findViewById(R.id.et_league_name)).getText().toString();
                teamName = ((EditText) getView().findViewById(R.id.et_your_team_name)).getText().toString();
                Spinner spin_teams = (Spinner) getView().findViewById(R.id.spin_number_of_teams);
                // The spinner's display string is sent as the team count, for example "10".
                // Position 0 is the header text, which checkRegisterValidations blocks first.
                selectedTeams = "" + spin_teams.getAdapter().getItem(spin_teams.getSelectedItemPosition());
                CheckBox radio_public = (CheckBox) getView().findViewById(R.id.radio_public);
                if (radio_public != null && radio_public.isChecked()) {
                    isPublic = "true";
                }
                RadioButton radio_online = (RadioButton) getView().findViewById(R.id.radio_online_draft);
                if (radio_online != null && radio_online.isChecked()) {
                    isOnlineDraft = "true";
                }
                Spinner spin_timezone = (Spinner) getView().findViewById(R.id.spin_time_zone);
                if (spin_timezone != null) {
                    int selectedTimeZone = spin_timezone.getSelectedItemPosition();
                    // spinner position 0 is the header entry
                    if (selectedTimeZone > 0 && showingTimeZones != null && selectedTimeZone <= showingTimeZones.size()) {
                        // For example, spinner position 3 reads showingTimeZones.get(2).
                        selectedTimezoneId = "" + showingTimeZones.get(selectedTimeZone - 1).getTimeZoneId();
                    }
                }
                Spinner spin_draft_time = (Spinner) getView().findViewById(R.id.spin_draft_time);
                if (spin_draft_time != null) {
                    int selectedDraftTimeIndex = spin_draft_time.getSelectedItemPosition();
                    // spinner position 0 is the header entry
                    if (selectedDraftTimeIndex > 0 && draftTimes != null && selectedDraftTimeIndex <= draftTimes.size()) {
                        draftTime = draftTimes.get(selectedDraftTimeIndex - 1);
                        if (draftTime != null) {
                            // The date is sent only together with a draft time, as year-month-day
                            // without zero padding. A month index of 2 and a day of 5 become the
                            // parts "3" and "5".
                            draftDate = mYear + "-" + (mMonth + 1) + "-" + mDay;
                        }
                    }
                }

                RadioButton radio_paid = (RadioButton) getView().findViewById(R.id.radio_paid);
                if (radio_paid != null && radio_paid.isChecked()) {
                    Spinner spin_total_prizes = (Spinner) getView().findViewById(R.id.spin_total_prize);
                    if (spin_total_prizes != null) {
                        int selectedIndex = spin_total_prizes.getSelectedItemPosition();
                        // A prize config id is sent only for paid leagues; free leagues leave it
                        // null. The spinner lists only the configs for the chosen team count, so
                        // its position counts among those.
                        for (int i = 0; showingConfigModels != null && i < showingConfigModels.size(); i++) {
                            // Worked case: configs with team counts 8, 10 and 10, selected teams
                            // "10", spinner index 1. At i=0 there is no match, and short-circuit
                            // skips the decrement. At i=1, 1 is not 0 and the index drops to 0. At
                            // i=2 it matches and the third config's id is used.
                            if (selectedTeams.equals("" + showingConfigModels.get(i).getNoOfTeam()) && selectedIndex-- == 0) {
                                plConfigId = "" + showingConfigModels.get(i).getPLConfigId();
                            }
                        }
                    }
                }

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (getActivity() != null) {
                // With no stored user, resultModel stays null and onPostExecute shows the "fail to
                // connect" toast.
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    String userId = "" + model.getUserID();
                    // Sends the tournament id from the list at position together with
                    // pagerRoundId, which is still null on layouts that never call setRoundView.
                    resultModel = new TournamentModel().getCreateLeague(getActivity(), userId, "" + leagueInfoModel.getLstTournament().get(position).getTournamentId(), "" + selectedLeagueTypeId, leagueName, teamName, selectedTeams, isPublic, isOnlineDraft, selectedTimezoneId, draftDate, draftTime, pagerRoundId, plConfigId, isSalaryCap);
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is hidden before the activity check, so it is dismissed even when the
            // page has gone.
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() != null) {
                if (resultModel != null) {
                    // An error code of 0 means success; any other code shows the server's message
                    // as a toast.
                    if (resultModel.getD().getErrorCode() == 0) {
                        // The balance is stored before doUpdateUserGUI so the refreshed header
                        // shows the new amount.
                        UserModel.updateUserModelUserBalance(getActivity(), resultModel.getD().getResult().getUserAcBalInfo());
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.create_league_succesfully), Toast.LENGTH_LONG).show();
                        // The cast assumes this fragment is hosted by HomeActivity.
                        HomeActivity activity = (HomeActivity) getActivity();
                        if (activity != null) {
                            HomeActivity.doUpdateUserGUI(activity);
                            if (isSalaryCap) {
                                activity.replaceFragment(resultModel.getD().getResult(), 2, resultModel.getD().getResult().isUL());
                            } else {
                                activity.replaceFragment(resultModel.getD().getResult(), 1, resultModel.getD().getResult().isUL());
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
     * Always clears the handle, whatever the task's state, so the next updateRound starts fresh.
     */
    public void cancelIfPublicRoundLeagueIsRunning() {
        if (mDoJoinPublicGetRoundLeague != null && mDoJoinPublicGetRoundLeague.getStatus() == AsyncTask.Status.RUNNING) {
            mDoJoinPublicGetRoundLeague.cancel(true);
            UIUtils.hideProgressDialogBox(mDoJoinPublicGetRoundLeague);
        }
        mDoJoinPublicGetRoundLeague = null;
    }


    /**
     * Cancelling first means only the most recent round selection is loaded, so a slow reply for
     * an earlier round can't overwrite a newer one.
     */
    public void updateRound() {
        cancelIfPublicRoundLeagueIsRunning();
        mDoJoinPublicGetRoundLeague = new DoGetJoinPublicRoundLeagueInfo().execute();
    }

    /**
     * Loads the round info for pagerRoundId and merges it into leagueInfoModel so the prize
     * options and matches follow the selected round.
     */
    public class DoGetJoinPublicRoundLeagueInfo extends AsyncTask<Void, Void, Void> {
        LeagueModel.PredictionLeaguePicksByRoundResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (getActivity() != null) {
                UserModel model = UserModel.getUserModel(getActivity());
                if (model != null) {
                    String userId = "" + model.getUserID();
                    // Reads curTourModel without a check; this task starts only from the round
                    // pager, which setView builds only when curTourModel is non-null.
                    resultModel = new TournamentModel().getCreateLeagueRoundInfo(getActivity(), userId, "" + curTourModel.getTournamentId(), "" + pagerRoundId, isSalaryCap);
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
                    if (resultModel.getD().getErrorCode() == 0) {
                        // Missing containers are created so the round info set below always has a
                        // parent object to live in.
                        if (leagueInfoModel == null) {
                            leagueInfoModel = new TournamentModel().new CreateLeagueInfoModel();
                        }
                        if (leagueInfoModel.getRoundTnInfo() == null) {
                            leagueInfoModel.setRoundTnInfo(new RoundTournamentInfoModel());
                        }
                        if (leagueInfoModel.getRoundTnInfo().getRoundInfo() == null) {
                            leagueInfoModel.getRoundTnInfo().setRoundInfo(new RoundInfoModel());
                        }
                        // Only the round info is replaced. The prize spinner and match rows are
                        // rebuilt from it, but the team-count spinner keeps its current list.
                        leagueInfoModel.getRoundTnInfo().setRoundInfo(resultModel.getD().getPredictionLeaguePicksModel());
                        setDraftNotRLUpdateSpinnerPrize();
                        updateMatchesLeagues(LayoutInflater.from(getActivity()));
                        // With POSITION_NONE in the adapter, this makes the pager rebuild every
                        // round page.
                        if (adapter != null) {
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

    /**
     * Dispatches on two flags: salary cap with getIsRL goes to setSalaryCapRL, salary cap alone to
     * setSalaryCapNotRL, getIsRL alone to setDraftRL, and neither to setDraftNotRL.
     */
    public void setView() {
        if (getView() != null && curTourModel != null) {
            if (isSalaryCap) {
                if (curTourModel.getIsRL()) {
                    setSalaryCapRL();
                } else {
                    setSalaryCapNotRL();
                }
            } else {
                if (curTourModel.getIsRL()) {
                    setDraftRL();
                } else {
                    setDraftNotRL();
                }
            }
        }
    }

    /**
     * Hides the draft-type block and the league-type radio group, then shows the round row.
     */
    public void setSalaryCapRL() {
        if (getView() != null) {
            LinearLayout llDraftType = (LinearLayout) getView().findViewById(R.id.ll_draft_type_common);
            if (llDraftType != null) {
                llDraftType.setVisibility(View.GONE);
            }
            RadioGroup radioLeagueType = (RadioGroup) getView().findViewById(R.id.radiogroup_league_type);
            if (radioLeagueType != null) {
                radioLeagueType.setVisibility(View.GONE);
            }
            LinearLayout llRound = (LinearLayout) getView().findViewById(R.id.ll_round);
            if (llRound != null) {
                llRound.setVisibility(View.VISIBLE);
            }
            // The common form setup runs before setRoundView, which then hides the league-type
            // block and sets pagerRoundId for later requests.
            setDraftNotRL();
            setRoundView();
        }
    }

    /**
     * Hides only the draft-type block; the league-type radios stay available.
     */
    public void setSalaryCapNotRL() {
        if (getView() != null) {
            LinearLayout llDraftType = (LinearLayout) getView().findViewById(R.id.ll_draft_type_common);
            if (llDraftType != null) {
                llDraftType.setVisibility(View.GONE);
            }
            setDraftNotRL();
        }
    }

    /**
     * Shows both the draft-type block and the round row, then runs the same setup as the
     * salary-cap round layout.
     */
    public void setDraftRL() {
        if (getView() != null) {
            LinearLayout llDraftType = (LinearLayout) getView().findViewById(R.id.ll_draft_type_common);
            if (llDraftType != null) {
                llDraftType.setVisibility(View.VISIBLE);
            }
            LinearLayout llRound = (LinearLayout) getView().findViewById(R.id.ll_round);
            if (llRound != null) {
                llRound.setVisibility(View.VISIBLE);
            }
            setDraftNotRL();
            setRoundView();
        }
    }

    /**
     * Expects leagueInfoModel and its getRoundTnInfo to be non-null, which both callers ensure. It
     * hides the scroller when the round has no matches.
     */
    public void updateMatchesLeagues(LayoutInflater inflater) {
        if (getView() != null) {
            LinearLayout llHorizontalMatches = (LinearLayout) getView().findViewById(R.id.ll_horizontal_content);
            RoundInfoModel myInfoRound = leagueInfoModel.getRoundTnInfo().getRoundInfo();
            if (myInfoRound != null && myInfoRound.getLstMatch() != null && myInfoRound.getLstMatch().size() > 0) {
                getView().findViewById(R.id.hsv_matches).setVisibility(View.VISIBLE);
                if (llHorizontalMatches != null) {
                    // Old rows are removed first, because setMatches only appends and repeated
                    // calls would duplicate the matches.
                    llHorizontalMatches.removeAllViews();
                    setMatches(llHorizontalMatches, inflater, myInfoRound.getLstMatch());
                }
            } else {
                getView().findViewById(R.id.hsv_matches).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The round shown in the pager. It starts equal to roundId and changes on page selection, and
     * both server calls send it.
     */
    protected String pagerRoundId = null;
    /**
     * The default round id from the round-tournament info, used to pick the first page.
     */
    protected String roundId = null;
    MySubPagerAdapter adapter;

    public void setRoundView() {

        if (getView() != null) {
            LinearLayout llLeagueType = (LinearLayout) getView().findViewById(R.id.ll_league_type_common);
            if (llLeagueType != null) {
                llLeagueType.setVisibility(View.GONE);
            }

            // The pager is looked up again at click time rather than captured when the listener is
            // set.
            ImageView sliderLeft = (ImageView) getView().findViewById(R.id.iv_slider_left);
            if (sliderLeft != null) {
                sliderLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewPager pager = (ViewPager) getView().findViewById(R.id.pager_rounds);
                        if (pager != null && adapter != null) {
                            // Steps back one page; on the first page it wraps toward the end of
                            // the list.
                            if (pager.getCurrentItem() - 1 >= 0) {
                                pager.setCurrentItem(pager.getCurrentItem() - 1);
                            } else {
                                pager.setCurrentItem(adapter.getCount());
                            }
                        }
                    }
                });
            }

            ImageView sliderRight = (ImageView) getView().findViewById(R.id.iv_slider_right);
            if (sliderRight != null) {
                sliderRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewPager pager = (ViewPager) getView().findViewById(R.id.pager_rounds);
                        if (pager != null && adapter != null) {
                            // Steps forward and wraps to page 0; with 3 rounds, page 2 goes to 0.
                            if (pager.getCurrentItem() + 1 < adapter.getCount()) {
                                pager.setCurrentItem(pager.getCurrentItem() + 1);
                            } else {
                                pager.setCurrentItem(0);
                            }
                        }
                    }
                });
            }


            if (leagueInfoModel != null && leagueInfoModel.getRoundTnInfo() != null && getView() != null) {
                // The default round, converted with string concatenation, seeds both ids so a
                // request made before any swipe still carries a round.
                roundId = "" + leagueInfoModel.getRoundTnInfo().getRoundId();
                pagerRoundId = roundId;

                ViewPager pager = (ViewPager) getView().findViewById(R.id.pager_rounds);
                if (pager != null) {
                    // Pages are fragments nested in this one, so they use the child fragment
                    // manager.
                    adapter = new MySubPagerAdapter(getChildFragmentManager(), leagueInfoModel.getRoundTnInfo().getLstRound());
                    pager.setAdapter(adapter);
                    // Converts 4dp to pixels; at a density of 2.0 this gives 8 px.
                    int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                    pager.setPageMargin(pageMargin);
                    int selection = 0;
                    try {
                        if (leagueInfoModel.getRoundTnInfo().getLstRound() != null) {
                            // Finds the page whose round id equals the default round. The last
                            // match wins, and the selection stays 0 when none matches.
                            for (int j = 0; j < leagueInfoModel.getRoundTnInfo().getLstRound().size(); j++) {
                                RoundScheduleModel roundScheduleModel = leagueInfoModel.getRoundTnInfo().getLstRound().get(j);
                                if (roundScheduleModel != null) {
                                    if (roundScheduleModel.getRoundId() == leagueInfoModel.getRoundTnInfo().getRoundId()) {
                                        selection = j;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Logger.dump(ex);
                    }
                    // The initial page is set before the listener is added, so opening the page
                    // doesn't start a round reload.
                    pager.setCurrentItem(selection);
                    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            if (leagueInfoModel != null && leagueInfoModel.getRoundTnInfo() != null) {
                                if (position < leagueInfoModel.getRoundTnInfo().getLstRound().size()) {
                                    pagerRoundId = "" + leagueInfoModel.getRoundTnInfo().getLstRound().get(position).getRoundId();
                                    updateRound();
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
                // Shows the matches of the round info already held, before any reload.
                updateMatchesLeagues(LayoutInflater.from(getActivity()));
            }
        }
    }

    /**
     * One page per round schedule; the list is held as given and may be null, which yields zero
     * pages.
     */
    public class MySubPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<RoundScheduleModel> rounds;

        public MySubPagerAdapter(FragmentManager fm, ArrayList<RoundScheduleModel> myRounds) {
            super(fm);
            this.rounds = myRounds;
        }

        @Override
        public int getCount() {
            return rounds != null ? rounds.size() : 0;
        }

        @Override
        public JoinPublicLeagueRoundPagerRowView getItem(int position) {
            // Returns null for an index past the list; FragmentPagerAdapter only asks for indices
            // below getCount.
            return rounds != null && position < rounds.size() ? JoinPublicLeagueRoundPagerRowView.newInstance(CreateLeagueFragment.this, rounds.get(position)) : null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged
            // and instantiate them again.
            return POSITION_NONE;
        }

    }

    /**
     * Appends one row per non-null match, showing the time, both team names and the series; the
     * caller clears the container first.
     */
    public void setMatches(LinearLayout llContent, LayoutInflater inflater, ArrayList<MatchModel> lstMatches) {
        if (lstMatches != null) {
            for (int i = 0; i < lstMatches.size(); i++) {
                MatchModel indexMatch = lstMatches.get(i);
                if (indexMatch != null) {
                    View rowView = inflater.inflate(R.layout.join_public_league_match_row_view, null);
                    TextView tvTime = (TextView) rowView.findViewById(R.id.tv_time);
                    if (tvTime != null) {
                        tvTime.setText(indexMatch.getMatchDate());
                    }
                    TextView tvLeftTeamName = (TextView) rowView.findViewById(R.id.tv_left_team_name);
                    if (tvLeftTeamName != null) {
                        tvLeftTeamName.setText(indexMatch.getTeam1Name());
                    }
                    TextView tvRightTeamName = (TextView) rowView.findViewById(R.id.tv_right_team_name);
                    if (tvRightTeamName != null) {
                        tvRightTeamName.setText(indexMatch.getTeam2Name());
                    }
                    TextView tvTourName = (TextView) rowView.findViewById(R.id.tv_tournament_name);
                    if (tvTourName != null) {
                        tvTourName.setText(indexMatch.getSeries());
                    }
                    llContent.addView(rowView);
                }
            }
        }
    }

    /**
     * Shared setup for all four layouts. It builds the prize spinner, the date picker, the
     * register button, and the time-zone, draft-time and team-count spinners with their listeners.
     */
    public void setDraftNotRL() {
        if (getView() != null) {

            // The prize spinner is built before the team spinner exists, so at this point it may
            // list every config.
            setDraftNotRLUpdateSpinnerPrize();

            RelativeLayout rl_calendar = (RelativeLayout) getView().findViewById(R.id.rl_calendar);
            if (rl_calendar != null) {
                rl_calendar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getView() != null) {
                            // All-zero fields mean no date has been picked, so the dialog opens at
                            // today instead of year 0.
                            if (mYear == 0 && mMonth == 0 && mDay == 0) {
                                Calendar c = Calendar.getInstance();
                                mYear = c.get(Calendar.YEAR);
                                mMonth = c.get(Calendar.MONTH);
                                mDay = c.get(Calendar.DAY_OF_MONTH);
                            }
                            DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    if (getView() != null) {
                                        mYear = year;
                                        mMonth = monthOfYear;
                                        mDay = dayOfMonth;
                                        TextView txtDate = (TextView) getView().findViewById(R.id.tv_draft_day);
                                        // The label shows day-month-year, while the request sends
                                        // year-month-day.
                                        txtDate.setText(String.format("%d-%d-%d", mDay, (mMonth + 1), mYear));
                                    }
                                }
                            }, mYear, mMonth, mDay);
                            dpd.show();
                        }
                    }
                });
            }

            Button btnRegister = (Button) getView().findViewById(R.id.btn_register);
            if (btnRegister != null) {
                btnRegister.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getView() != null) {
                            String error = checkRegisterValidations();
                            if (error == null) {
                                // The handle is kept so onStop can cancel the request.
                                mDoGetRegister = new DoGetRegisterNow().execute();
                            } else {
                                Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
            }


            // Without the info model the spinners keep their layout defaults and no league-type
            // listeners are set.
            if (leagueInfoModel != null) {

                showingTimeZones = leagueInfoModel.getLstTimeZone();
                if (showingTimeZones != null) {
                    ArrayList<String> timeZoneArray = new ArrayList<String>();
                    // The header string takes position 0, which gives the -1 offsets in
                    // DoGetRegisterNow and the position-0 checks in checkRegisterValidations.
                    timeZoneArray.add(getActivity().getResources().getString(R.string.time_zone));
                    for (int i = 0; i < showingTimeZones.size(); i++) {
                        timeZoneArray.add(showingTimeZones.get(i).getTimeZone());
                    }
                    Spinner spin_timeZones = (Spinner) getView().findViewById(R.id.spin_time_zone);
                    if (spin_timeZones != null) {
                        spinTimeAdapter = new SpinnerAdapter(getActivity(), timeZoneArray, 2);
                        spin_timeZones.setAdapter(spinTimeAdapter);
                    }
                }

                draftTimes = leagueInfoModel.getLstDraftTime();
                if (draftTimes != null) {
                    ArrayList<String> newStringArray = new ArrayList<>();
                    newStringArray.add(getActivity().getResources().getString(R.string.draft_time));
                    // The draft-time spinner has the same one-entry header before the server's
                    // times.
                    newStringArray.addAll(draftTimes);
                    Spinner spin_draftTimes = (Spinner) getView().findViewById(R.id.spin_draft_time);
                    if (spin_draftTimes != null) {
                        SpinnerAdapter spinAdapter = new SpinnerAdapter(getActivity(), newStringArray, 2);
                        spin_draftTimes.setAdapter(spinAdapter);
                    }
                }

                // The first team-count list is built as head-to-head and free, whatever the radios
                // show.
                refreshTeamsAdapter(true, false);
                RadioGroup group = (RadioGroup) getView().findViewById(R.id.radiogroup_league_type);
                if (group != null) {
                    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (getView() != null) {
                                boolean isPaid = false;
                                RadioButton radioPaid = (RadioButton) getView().findViewById(R.id.radio_paid);
                                if (radioPaid != null && radioPaid.isChecked()) {
                                    isPaid = true;
                                }
                                switch (checkedId) {
                                    case R.id.radio_head:
                                        refreshTeamsAdapter(true, isPaid);
                                        break;
                                    case R.id.radio_traditional:
                                        refreshTeamsAdapter(false, isPaid);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }

                RadioGroup groupIsFree = (RadioGroup) getView().findViewById(R.id.radiogroup_free_league_type);
                if (groupIsFree != null) {
                    groupIsFree.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (getView() != null) {
                                setDraftNotRLUpdateSpinnerPrize();

                                boolean isH2H = false;
                                RadioButton radioH2H = (RadioButton) getView().findViewById(R.id.radio_head);
                                if (radioH2H != null && radioH2H.isChecked()) {
                                    isH2H = true;
                                }
                                boolean isPaid = false;
                                RadioButton radioPaid = (RadioButton) getView().findViewById(R.id.radio_paid);
                                if (radioPaid != null && radioPaid.isChecked()) {
                                    isPaid = true;
                                }
                                if (isPaid) {
                                    CheckBox radio_public = (CheckBox) getView().findViewById(R.id.radio_public);
                                    if (radio_public != null) {
                                        radio_public.setChecked(false);
                                        radio_public.setEnabled(false);
                                    }
                                } else {
                                    CheckBox radio_public = (CheckBox) getView().findViewById(R.id.radio_public);
                                    if (radio_public != null) {
                                        radio_public.setEnabled(true);
                                    }
                                }
                                refreshTeamsAdapter(isH2H, isPaid);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the prize spinner only when paid is checked, filling it with the descriptions of the
     * configs whose team count equals the selected count, or with all configs when no count is
     * chosen.
     */
    public void setDraftNotRLUpdateSpinnerPrize() {
        if (getView() != null) {
            boolean isPaid = false;
            String noOfTeamsSelected = null;
            // A missing spinner or adapter throws here, and the exception leaves noOfTeamsSelected
            // null, which means no filter.
            try {
                Spinner spin_teams = (Spinner) getView().findViewById(R.id.spin_number_of_teams);
                noOfTeamsSelected = "" + spin_teams.getAdapter().getItem(spin_teams.getSelectedItemPosition());
            } catch (Exception ex) {

            }
            // The header text counts as no selection, so all configs are listed.
            if (noOfTeamsSelected != null && !noOfTeamsSelected.equals("") && noOfTeamsSelected.equals(getActivity().getResources().getString(R.string.number_of_teams))) {
                noOfTeamsSelected = null;
            }

            RadioButton radioPaid = (RadioButton) getView().findViewById(R.id.radio_paid);
            if (radioPaid != null && radioPaid.isChecked()) {
                isPaid = true;
            }
            Spinner spinTotalPrize = (Spinner) getView().findViewById(R.id.spin_total_prize);
            if (spinTotalPrize != null) {
                if (isPaid) {
                    spinTotalPrize.setVisibility(View.VISIBLE);
                    ArrayList<String> totalPrizeList = new ArrayList<String>();
                    // The placeholder stays only when no config list is found. Once a list exists
                    // it is cleared, so a count with no matching config leaves the spinner empty.
                    totalPrizeList.add(DEFAULT_TOTAL_PRIZES);

                    if (curTourModel != null) {
                        if (curTourModel.getIsRL()) { // RL
                            if (leagueInfoModel != null) {
                                if (leagueInfoModel.getRoundTnInfo() != null) {
                                    if (leagueInfoModel.getRoundTnInfo().getRoundInfo() != null) {
                                        if (leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstPLConfig() != null) {
                                            showingConfigModels = leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstPLConfig();
                                        }
                                    }
                                }
                            }
                        } else { // NON RL

                            if (leagueInfoModel != null && leagueInfoModel.getTnInfo() != null && leagueInfoModel.getTnInfo().getLstPLConfig() != null) {
                                showingConfigModels = leagueInfoModel.getTnInfo().getLstPLConfig();
                            }
                        }
                    }

                    if (showingConfigModels != null) {
                        totalPrizeList.clear();
                        for (int i = 0; i < showingConfigModels.size(); i++) {
                            if (noOfTeamsSelected != null) {
                                // For example, selection "8" with configs for 8, 8 and 12 teams
                                // lists two descriptions.
                                if (noOfTeamsSelected.equals("" + showingConfigModels.get(i).getNoOfTeam())) {
                                    totalPrizeList.add(showingConfigModels.get(i).getWinDesc());
                                }
                            } else {
                                totalPrizeList.add(showingConfigModels.get(i).getWinDesc());
                            }
                        }
                    }
                    // A new adapter is set on every call, which resets the prize selection to its
                    // first entry.
                    spinTotalPrizesAdapter = new SpinnerAdapter(getActivity(), totalPrizeList, 2);
                    spinTotalPrize.setAdapter(spinTotalPrizesAdapter);
                } else {
                    spinTotalPrize.setVisibility(View.GONE);
                }
            }
        }
    }

    SpinnerAdapter spinTournamentsAdapter, spinTeamsAdapter, spinTimeAdapter, spinTotalPrizesAdapter;

    /**
     * Returns the message for the first failed check, or null when all pass. The order is league
     * name, team name, team count, draft time, time zone and draft day, and a widget that is not
     * found skips its check.
     */
    public String checkRegisterValidations() {
        if (getView() != null) {
            EditText et_league_name = (EditText) getView().findViewById(R.id.et_league_name);
            if (et_league_name != null) {
                if (et_league_name.getText().toString().length() == 0) {
                    return getActivity().getResources().getString(R.string.create_league_league_name_validation_error);
                }
            }

            EditText et_team_name = (EditText) getView().findViewById(R.id.et_your_team_name);
            if (et_team_name != null) {
                if (et_team_name.getText().toString().length() == 0) {
                    return getActivity().getResources().getString(R.string.create_league_team_name_validation_error);
                }
            }

            Spinner spin_teams = (Spinner) getView().findViewById(R.id.spin_number_of_teams);
            if (spin_teams != null) {
                // Position 0 of each of these spinners is the header entry, so it counts as
                // nothing chosen.
                if (spin_teams.getSelectedItemPosition() == 0) {
                    return getActivity().getResources().getString(R.string.create_league_number_of_teams_validation_error);
                }
            }

            Spinner spin_draft_time = (Spinner) getView().findViewById(R.id.spin_draft_time);
            if (spin_draft_time != null) {
                if (spin_draft_time.getSelectedItemPosition() == 0) {
                    return getActivity().getResources().getString(R.string.create_league_draft_time_validation_error);
                }
            }
            Spinner spin_time_zone = (Spinner) getView().findViewById(R.id.spin_time_zone);
            if (spin_time_zone != null) {
                if (spin_time_zone.getSelectedItemPosition() == 0) {
                    return getActivity().getResources().getString(R.string.create_league_time_zone_validation_error);
                }
            }

            TextView tvDate = (TextView) getView().findViewById(R.id.tv_draft_day);
            if (tvDate != null) {
                // The draft day passes once the date picker has replaced the placeholder label
                // text.
                if (tvDate.getText().toString().equals(getActivity().getResources().getString(R.string.draft_day))) {
                    return getActivity().getResources().getString(R.string.create_league_draft_day_validation_error);
                }
            }

        }
        return null;
    }

    /**
     * Picks the list of team counts: getIsRL tournaments use the paid or free list from the round
     * info and ignore head-to-head. Other tournaments choose among four lists by paid and
     * head-to-head.
     */
    public void refreshTeamsAdapter(boolean isHead2head, boolean isPaid) {
        if (getView() != null) {
            ArrayList<Integer> teamSizeList = null;
            if (curTourModel != null) {

                if (curTourModel.getIsRL()) { // RL
                    if (leagueInfoModel != null && leagueInfoModel.getRoundTnInfo() != null && leagueInfoModel.getRoundTnInfo().getRoundInfo() != null) {
                        if (isPaid) {
                            teamSizeList = leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstTeamsPaid();
                        } else {
                            teamSizeList = leagueInfoModel.getRoundTnInfo().getRoundInfo().getLstTeams();
                        }
                    }
                } else { // NON RL

                    if (leagueInfoModel != null && leagueInfoModel.getTnInfo() != null) {
                        if (isPaid) {
                            if (isHead2head) {
                                teamSizeList = leagueInfoModel.getTnInfo().getLstTeamsH2HPaid();
                            } else {
                                teamSizeList = leagueInfoModel.getTnInfo().getLstTeamsTPBPaid();
                            }
                        } else {
                            if (isHead2head) {
                                teamSizeList = leagueInfoModel.getTnInfo().getLstTeamsH2H();
                            } else {
                                teamSizeList = leagueInfoModel.getTnInfo().getLstTeamsTPB();
                            }
                        }
                    }
                }
            }
            // When no list is found, the spinner keeps its previous adapter and listener.
            if (teamSizeList != null) {
                ArrayList<String> teamStringList = new ArrayList<String>();
                teamStringList.add(getActivity().getResources().getString(R.string.number_of_teams));
                for (int i = 0; i < teamSizeList.size(); i++) {
                    // Each count is shown as its decimal string, for example 12 becomes "12",
                    // after the header.
                    teamStringList.add("" + String.valueOf(teamSizeList.get(i)));
                }
                Spinner spin_numTeams = (Spinner) getView().findViewById(R.id.spin_number_of_teams);
                if (spin_numTeams != null) {
                    SpinnerAdapter spinAdapter = new SpinnerAdapter(getActivity(), teamStringList, 2);
                    // The new adapter resets the selection to the header, so the user must choose
                    // a count again.
                    spin_numTeams.setAdapter(spinAdapter);
                    // Each change of team count rebuilds the prize spinner so it lists only the
                    // configs for that count.
                    spin_numTeams.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            setDraftNotRLUpdateSpinnerPrize();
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

/*
 * Shows one prediction league's tournament as a dialog fragment: the league image, a win-prize
 * table, a points-prize table and a button that either opens the league for a member or joins it
 * for a non-member. The tournament comes either from newInstance(tour, position), or from an id
 * string, in which case setView finds no tournament, starts DoGetTournaments, and on a match
 * stores the model and calls setView again. The two AsyncTask fields are shared with onStop, which
 * cancels whichever task is running and hides its progress dialog. Joining runs
 * DoJoinPredictionLeague, which updates the stored balance and switches the HomeActivity screen.
 */
package com.talroro;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talroro.app.LeagueModel;
import com.talroro.app.TournamentModel;
import com.talroro.app.UserModel;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class JoinPredictionLeagueFreeFragment extends DialogFragment {
    public int pos;
    private TournamentModel tournament;
    /**
     * Tournament id as text; when set, setView fetches the tournament list and picks the entry
     * whose id, turned into a string, equals this value.
     */
    public String tournmentId;
    /**
     * Handles of the join and fetch tasks, kept so onStop can cancel them and the button click can
     * refuse to start a second join while one is running.
     */
    public AsyncTask<Void, Void, Void> mDoJoinPredictionLeague, mDoGetTournaments;

    public JoinPredictionLeagueFreeFragment() {
    }

    /**
     * Builds the fragment for a tournament that is already loaded, as the pager does for each
     * page; the fields are set directly, not through arguments.
     */
    public static JoinPredictionLeagueFreeFragment newInstance(TournamentModel tour, int position) {
        JoinPredictionLeagueFreeFragment fragment = new JoinPredictionLeagueFreeFragment();
        fragment.tournament = tour;
        fragment.pos = position;
        return fragment;
    }

    /**
     * Builds the fragment from an id alone; the tournament itself is fetched when the view is
     * first set up.
     */
    public static JoinPredictionLeagueFreeFragment newInstance(String tournmentId) {
        JoinPredictionLeagueFreeFragment fragment = new JoinPredictionLeagueFreeFragment();
        fragment.tournmentId = tournmentId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.join_prediction_league_free, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the id-based instance retains itself across configuration changes and takes part in
        // the options menu, so only then does onPrepareOptionsMenu retitle the header.
        if (tournmentId != null) {
            setRetainInstance(true);
            setHasOptionsMenu(true);
        }
        // Runs here rather than in onCreateView because setView needs both getActivity() and
        // getView() to be non-null.
        setView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDoJoinPredictionLeague != null && mDoJoinPredictionLeague.getStatus() == AsyncTask.Status.RUNNING) {
            mDoJoinPredictionLeague.cancel(true);
            // These task classes do not override onCancelled and onPostExecute does not run after
            // cancel, so the progress dialog each one opened in onPreExecute is hidden here.
            UIUtils.hideProgressDialogBox(mDoJoinPredictionLeague);
        }
        if (mDoGetTournaments != null && mDoGetTournaments.getStatus() == AsyncTask.Status.RUNNING) {
            mDoGetTournaments.cancel(true);
            UIUtils.hideProgressDialogBox(mDoGetTournaments);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Action bar lookups may fail; any exception is swallowed and the header is left as it
        // was.
        try {
            if (getActivity() != null) {
                View customView = getActivity().getActionBar().getCustomView();
                if (customView != null) {
                    TextView tvTitle = (TextView) customView.findViewById(R.id.tv_header_title);
                    if (tvTitle != null) {
                        tvTitle.setText(getActivity().getResources().getString(R.string.prizes_page_title));
                    }
                }
                customView.findViewById(R.id.spin_menu).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * this method set view
     */
    public void setView() {
        // Every step below reads resources or views, so nothing is done while detached or before
        // the view exists.
        if (getActivity() == null || getView() == null) return;
        //init button join with facebook
        Button button = (Button) getView().findViewById(R.id.btn_join_with_facebook);
        if (button != null) {
            // The id-based instance hides the button; otherwise a league member sees it relabelled
            // as the picks-results entry instead of a join action.
            if (tournmentId != null) {
                button.setVisibility(View.GONE);
            } else {
                if (tournament != null && tournament.getLeague() != null && tournament.getLeague().isIsLeagueMember()) {
                    button.setText(getActivity().getResources().getString(R.string.picks_results_title));
                }
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no tournament the click does nothing; a member opens the league screen,
                    // and a non-member with a league starts the join request.
                    if (tournament != null) {
                        if (tournament.getLeague() != null && tournament.getLeague().isIsLeagueMember()) {
                            HomeActivity activity = (HomeActivity) getActivity();
                            if (activity != null) {
                                //create create league model and set data
                                TournamentModel.CreateLeague league = new TournamentModel().new CreateLeague();
                                league.setLeagueId(tournament.getLeague().getLeagueId());
                                league.setLeagueName(tournament.getLeague().getLeagueName());
                                league.setLeagueTypeId(tournament.getLeague().getLeagueTypeId());
                                league.setTournamentId(tournament.getTournamentId());
                                league.setTournamentName(tournament.getTournamentName());
                                //update ui from fragment
                                activity.replaceFragment(league, 3, league.isUL());
                            }
                        } else if (tournament.getLeague() != null) {
                            // A second tap while the join task is still running is ignored, so
                            // only one join request is sent at a time.
                            if (mDoJoinPredictionLeague == null || mDoJoinPredictionLeague.getStatus() != AsyncTask.Status.RUNNING) {
                                mDoJoinPredictionLeague = new DoJoinPredictionLeague().execute();
                            }
                        }
                    }
                }
            });
        }
        if (tournament != null) {
            // Inflater for the prize rows that addDataToContent adds below.
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            //init league image view
            ImageView iv_league_image = (ImageView) getView().findViewById(R.id.iv_league_image);
            if (iv_league_image != null) {
                LeagueModel league = tournament.getLeague();
                if (league != null) {
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    // Images are cached in memory and on disk and scaled exactly to the view's
                    // size.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
                    imageLoader.displayImage(league.getLeagueImage(), iv_league_image, options, UIUtils.getDisplayListener());
                }
            }
            //add win points data
            if (tournament.getLeague() != null && tournament.getLeague().getLstWinPrize() != null && tournament.getLeague().getLstWinPrize().size() > 0) {
                // Each prize section is shown only when its list has at least one entry; a null or
                // empty list hides both the header and the content.
                getView().findViewById(R.id.ll_win_points_header).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.ll_win_points_main_content).setVisibility(View.VISIBLE);
                ArrayList<TournamentModel.PrizeModel> winPoints = tournament.getLeague().getLstWinPrize();
                LinearLayout ll_win_points_content = (LinearLayout) getView().findViewById(R.id.ll_win_points_content);
                if (ll_win_points_content != null) {
                    // Old rows are removed first, so calling setView again, as the fetch task
                    // does, does not duplicate them.
                    ll_win_points_content.removeAllViews();
                    addDataToContent(inflater, ll_win_points_content, winPoints);
                }
            } else {
                getView().findViewById(R.id.ll_win_points_header).setVisibility(View.GONE);
                getView().findViewById(R.id.ll_win_points_main_content).setVisibility(View.GONE);
            }
            //add prediction points data
            if (tournament.getLeague() != null && tournament.getLeague().getLstPointsPrize() != null && tournament.getLeague().getLstPointsPrize().size() > 0) {
                getView().findViewById(R.id.ll_prediction_points_header).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.ll_prediction_points_main_content).setVisibility(View.VISIBLE);
                ArrayList<TournamentModel.PrizeModel> predictionPoints = tournament.getLeague().getLstPointsPrize();
                LinearLayout ll_prediction_points_content = (LinearLayout) getView().findViewById(R.id.ll_prediction_points_content);
                if (ll_prediction_points_content != null) {
                    ll_prediction_points_content.removeAllViews();
                    addDataToContent(inflater, ll_prediction_points_content, predictionPoints);
                }
            } else {
                getView().findViewById(R.id.ll_prediction_points_header).setVisibility(View.GONE);
                getView().findViewById(R.id.ll_prediction_points_main_content).setVisibility(View.GONE);
            }
        }else{
            // No tournament yet, so fetch the list; onPostExecute calls setView again only after a
            // match, so an unmatched fetch does not loop.
            mDoGetTournaments=new DoGetTournaments().execute();
        }
    }

    /**
     * Adds one inflated row per non-null prize, showing the prize and its description, with
     * background colours that alternate by list position. A null entry still uses up its index, so
     * the stripes follow the list rather than the visible rows. For example, with entries at
     * indices 0, 1 and 2, rows 0 and 2 get the light colours and row 1 gets the darker ones.
     */
    public void addDataToContent(LayoutInflater inflater, LinearLayout ll_win_points_content, ArrayList<TournamentModel.PrizeModel> prizes) {
        for (int i = 0; i < prizes.size(); i++) {
            TournamentModel.PrizeModel model = prizes.get(i);
            if (model != null) {
                View row_view = inflater.inflate(R.layout.prediction_league_points_row_view, null);
                TextView tv_prize = (TextView) row_view.findViewById(R.id.tv_prize);
                if (tv_prize != null) {
                    tv_prize.setText(model.getPrize());
                    // Even indices (0, 2, 4...) get the light shade and odd indices get the other
                    // one, giving striped rows.
                    if (i % 2 == 0) {
                        tv_prize.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_rank_light_color));
                    } else {
                        tv_prize.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_rank_color));
                    }
                }
                TextView tv_win_points = (TextView) row_view.findViewById(R.id.tv_win_points);
                if (tv_win_points != null) {
                    tv_win_points.setText(model.getPrizeDesc());
                    if (i % 2 == 0) {
                        tv_win_points.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_team_name_light_color));
                    } else {
                        tv_win_points.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.team_list_row_points_light_color));
                    }
                }
                ll_win_points_content.addView(row_view);
            }
        }
    }


    /**
     * Fetches the prediction league info for the current user and, on success, replaces the
     * fragment's tournament with the entry that matches tournmentId.
     */
    public class DoGetTournaments extends AsyncTask<Void, Void, Void> {
        TournamentModel.TournamentInfoResponseModel resultModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task itself is handed to the dialog helper, so the same dialog can later be
            // hidden through the task in onPostExecute or onStop.
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread; without an activity there is no context for the user
            // lookup, so resultModel stays null.
            if (getActivity() == null) return null;
            UserModel user = UserModel.getUserModel(getActivity());
            if (user != null) {
                String userId = user.getUserID() + "";
                TournamentModel model = new TournamentModel();
                // An empty tournament id is sent, so the matching against tournmentId is done
                // locally in onPostExecute.
                resultModel = model.getPredictionLeagueInfo(getActivity(), userId, "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() == null) return;
            // A null result, whether from no user or no response, is reported as a connection
            // failure.
            if (resultModel != null) {
                if (resultModel.getResponseBody().getErrorCode() == 0) {
                    if (resultModel.getResponseBody().getTournamentInfo().getLstTournament() != null) {
                        int tourId = resultModel.getResponseBody().getTournamentInfo().getTournamentId();
                        ArrayList<TournamentModel> tournaments = resultModel.getResponseBody().getTournamentInfo().getLstTournament();
                        // Matching happens only when the server reports a positive tournament id;
                        // ids are compared as text, so tournmentId "12" matches a model whose
                        // getTournamentId() is 12.
                        if (tourId > 0) {
                            for (int i = 0; i < tournaments.size(); i++) {
                                TournamentModel model = tournaments.get(i);
                                if (model != null) {
                                    if ((model.getTournamentId() + "").equals(tournmentId)) {
                                        tournament=model;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // If nothing matched, tournament stays null and the view is left unfilled
                    // rather than starting another fetch.
                    if (tournament != null) {
                        setView();
                    }
                } else {
                    Toast.makeText(getActivity(), resultModel.getResponseBody().getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * task that calls a server api to join the prediction league
     */
    public class DoJoinPredictionLeague extends AsyncTask<Void, Void, Void> {
        /**
         * Server reply; stays null when there is no activity or user, and onPostExecute treats
         * that as a connection failure.
         */
        TournamentModel.CreateLeagueResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            UIUtils.showProgressDialogBox(getActivity(), getResources().getString(R.string.plz_wait_while), this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (getActivity() == null) return null;
            //get user model
            UserModel user = UserModel.getUserModel(getActivity());
            if (user != null) {
                TournamentModel model = new TournamentModel();
                // tournament and its league are non-null here because the click handler only
                // starts this task in that case; both ids are sent as strings.
                response = model.getJoinPredictionLeague(getActivity(), user.getUserID(), tournament.getTournamentId() + "", tournament.getLeague().getLeagueId() + "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            UIUtils.hideProgressDialogBox(this);
            if (getActivity() == null) return;
            if (response != null) {
                // An error code of 0 means success; any other code shows the server's message in a
                // toast.
                if (response.getD().getErrorCode() == 0) {
                    //update user model balance
                    UserModel.updateUserModelUserBalance(getActivity(), response.getD().getResult().getUserAcBalInfo());
                    HomeActivity activity = (HomeActivity) getActivity();
                    if (activity != null) {
                        //update balance info in the UI
                        HomeActivity.doUpdateUserGUI(activity);
                        // Opens the joined league with the league returned by the server, using
                        // the same screen code 3 as the member branch of the click handler.
                        activity.replaceFragment(response.getD().getResult(), 3, response.getD().getResult().isUL());
                    }
                } else {
                    Toast.makeText(getActivity(), response.getD().getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "fail to connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}

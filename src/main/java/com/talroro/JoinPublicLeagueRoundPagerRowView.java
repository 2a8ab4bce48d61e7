/*
 * Shows one round of a schedule as a pager page: a horizontal strip of match cards with dates,
 * team names and flags, plus a label that counts down the round's remaining time. A factory stores
 * the round and one parent fragment. Once the activity exists, setView fills the strip and starts
 * a CountDownTimer whose ticks call updateHorizontalView to rewrite the label. The timer sits in a
 * field shared by setView, onDestroy and the inner timer class.
 */
package com.talroro;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroro.app.MatchModel;
import com.talroro.app.RoundScheduleModel;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.TimeUnit;

public class JoinPublicLeagueRoundPagerRowView extends Fragment{
	private RoundScheduleModel roundModel=null;
	private JoinPublicLeagueFreeFragment parentFragment=null;
	private JoinPrivateLeagueFreeFragment privateParentFragment = null;
	private CreateLeagueFragment createLeagueParentFragment = null;
	private MyCountDownTimer intervalTimer;
	/**
	 * Each factory sets the round and exactly one of the three parent references; the other two
	 * stay null.
	 */
	public static JoinPublicLeagueRoundPagerRowView newInstance(JoinPublicLeagueFreeFragment joinPagerFragment,RoundScheduleModel indexRound) {
		JoinPublicLeagueRoundPagerRowView f = new JoinPublicLeagueRoundPagerRowView();
		f.roundModel= indexRound;
		f.parentFragment= joinPagerFragment;
		return f;
	}
	public static JoinPublicLeagueRoundPagerRowView newInstance(JoinPrivateLeagueFreeFragment joinPagerFragment,RoundScheduleModel indexRound) {
		JoinPublicLeagueRoundPagerRowView f = new JoinPublicLeagueRoundPagerRowView();
		f.roundModel= indexRound;
		f.privateParentFragment= joinPagerFragment;
		return f;
	}
	public static JoinPublicLeagueRoundPagerRowView newInstance(CreateLeagueFragment createPagerFragment,RoundScheduleModel indexRound) {
		JoinPublicLeagueRoundPagerRowView f = new JoinPublicLeagueRoundPagerRowView();
		f.roundModel= indexRound;
		f.createLeagueParentFragment= createPagerFragment;
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.join_public_league_round_pager_row_view, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because setView reads views through getView and needs the activity for
		// inflation and colors.
		setView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ticking so no label updates run once the fragment is gone.
		if(intervalTimer!=null)
			intervalTimer.cancel();
	}

	public void setView(){
		// Without both a view and a round, nothing is drawn and no timer starts.
		if(getView()!=null && roundModel!=null){
			setSelected();
			LinearLayout llHorizontalContent = (LinearLayout)getView().findViewById(R.id.ll_matches_content);
			if(llHorizontalContent!=null){
				// Clears old cards and dividers so a repeated setView rebuilds the strip instead
				// of appending to it.
				llHorizontalContent.removeAllViews();
				if(roundModel.getLstMatch()!=null && roundModel.getLstMatch().size()>0 && getActivity()!=null){
					LayoutInflater inflater = LayoutInflater.from(getActivity());

					int dp1 = UIUtils.dpToPx(getActivity(), 1);
					int dp10= UIUtils.dpToPx(getActivity(), 10);
					for(int i=0;i<roundModel.getLstMatch().size();i++){
						// A 1dp-wide, full-height divider with 10dp top and bottom margins goes
						// before every index but the first, so three matches give card, divider,
						// card, divider, card.
						if(i!=0){
							View verticalLineView=new View(getActivity());
							LinearLayout.LayoutParams llParams=new LinearLayout.LayoutParams(dp1, LinearLayout.LayoutParams.MATCH_PARENT);
							llParams.setMargins(0, dp10, 0, dp10);
							verticalLineView.setLayoutParams(llParams);
							verticalLineView.setBackgroundColor(UIUtils.getColor(getActivity(),R.color.slider_new_border_color));
							llHorizontalContent.addView(verticalLineView);
						}
						MatchModel indexMatch = roundModel.getLstMatch().get(i);
						if(indexMatch!=null){
							View rowView = inflater.inflate(R.layout.round_match_pager_row_view, null);
							if(rowView!=null){

								TextView tvMatchDate=(TextView)rowView.findViewById(R.id.tv_match_date);
								if(tvMatchDate!=null)
									tvMatchDate.setText(indexMatch.getMatchDate());

								TextView tvTeam1=(TextView)rowView.findViewById(R.id.tv_team_name_1);
								if(tvTeam1!=null)
									tvTeam1.setText(indexMatch.getTeam1Name());

								TextView tvTeam2=(TextView)rowView.findViewById(R.id.tv_team_name_2);
								if(tvTeam2!=null)
									tvTeam2.setText(indexMatch.getTeam2Name());


								// Flags load asynchronously through the shared ImageLoader with
								// the app's common display options and listener.
								ImageLoader lazyLoader = ImageLoader.getInstance();

								ImageView ivTeam1=(ImageView) rowView.findViewById(R.id.iv_team1);
								if(ivTeam1!=null)
									lazyLoader.displayImage(indexMatch.getTeam1Flag(), ivTeam1, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());

								ImageView ivTeam2=(ImageView) rowView.findViewById(R.id.iv_team2);
								if(ivTeam2!=null)
									lazyLoader.displayImage(indexMatch.getTeam2Flag(), ivTeam2, UIUtils.getDisplayOptions(), UIUtils.getDisplayListener());
								llHorizontalContent.addView(rowView);
							}
						}
					}

				}
			}

			TextView tvSelectRound=(TextView)getView().findViewById(R.id.tv_select_round);
			if(tvSelectRound!=null){
				// The server's remaining-time text shows first; timer ticks overwrite it.
				if(roundModel.getRemiangTime()!=null)
					tvSelectRound.setText(roundModel.getRemiangTime());
				if(roundModel.getDays()!=0 || roundModel.getHours()!=0 || roundModel.getMins()!=0){
					// The earlier timer is cancelled so repeated setView calls never leave two
					// timers writing the same label.
					if(intervalTimer!=null){
						intervalTimer.cancel();
						intervalTimer=null;
					}
					// Only positive parts add up. For 1 day, 2 hours and 30 minutes: 1,800,000 +
					// 7,200,000 + 86,400,000 = 95,400,000 ms.
					long timeMillis=0;
					if(roundModel.getMins()>0)
						timeMillis+=(roundModel.getMins()*1000*60);
					if(roundModel.getHours()>0)
						timeMillis+=(roundModel.getHours()*1000*60*60);
					if(roundModel.getDays()>0)
						timeMillis+=(roundModel.getDays()*1000L*60*60*24);
					// With no positive part the total stays 0, no timer starts and the label keeps
					// its text.
					if(timeMillis>0){
						// Ticks every 60000 ms, matching the label's minute precision.
						intervalTimer = new MyCountDownTimer(timeMillis,60000);
						intervalTimer.start();
					}
				}
			}
		}
	}
	/**
	 * Called from timer ticks; getView is checked because a tick can come while no view exists.
	 */
	public void updateHorizontalView(String curDateToDisplay){
		View v = getView();

		if(v!=null){
			TextView tv_time=(TextView)v.findViewById(R.id.tv_select_round); 
			if(tv_time!=null){
				tv_time.setText(curDateToDisplay);
				tv_time.invalidate();
				tv_time.requestLayout();
			}
		}
	}
	public void setSelected(){

		if(getView()!=null && getActivity()!=null){
			LinearLayout llMain=(LinearLayout)getView().findViewById(R.id.ll_pager_main);
			if(llMain!=null){
				llMain.setBackgroundColor(UIUtils.getColor(getActivity(), R.color.slider_new_background_color));
			}
		}
	}

	/**
	 * Writes the remaining time as days, hours and minutes on each tick, and CLOSE when time runs
	 * out.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Peels off whole days, then hours, then minutes, dropping seconds: 95,400,000 ms
			// gives 1 day leaving 9,000,000, then 2 hours leaving 1,800,000, then 30 minutes, so
			// 1d:2h:30m.
			long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
			millisUntilFinished -= TimeUnit.DAYS.toMillis(days);
			long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
			millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

			long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
			String dURE= days+"d:"+hours+"h:"+minutes+"m";
			updateHorizontalView(dURE);
		}

		@Override
		public void onFinish() {
			updateHorizontalView("CLOSE");
		}
	}

}

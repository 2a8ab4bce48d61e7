/*
 * Shows one page of league actions for a single league type and opens the matching join or create
 * screen when a button is tapped. newInstance puts the type string into the argument bundle, and
 * onCreate copies it into draftName. Once the view exists, onActivityCreated calls setView, which
 * hooks every button to this fragment and shows or hides buttons and notes for the Draft,
 * SalaryCap or Prediction type. onClick turns draftName into a salary-cap flag and swaps the
 * activity's container for the chosen screen in one back-stack transaction.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class JoinOrCreateLeagueFragment extends Fragment implements View.OnClickListener{
	/**
	 * Bundle key that carries the league type string from newInstance to onCreate.
	 */
	private static final String DRAFT_NAME_PARAM = "draft_name_param";
	
	/**
	 * Null until onCreate finds arguments; setView and onClick compare it against the three name
	 * constants of JoinOrCreateLeaguePagerFragment.
	 */
	public String draftName = null;
	
	/**
	 * The type goes into the arguments rather than a field, so the framework can pass it again
	 * when it recreates the fragment.
	 */
	public static JoinOrCreateLeagueFragment newInstance(String draftType)
	{
		JoinOrCreateLeagueFragment fragment = new JoinOrCreateLeagueFragment();
		Bundle b = new Bundle();
		b.putString(DRAFT_NAME_PARAM, draftType);
		fragment.setArguments(b);
		
		return fragment;
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments draftName stays null, and setView then leaves every view as the layout
		// inflated it.
		if(getArguments() != null){
			draftName = getArguments().getString(DRAFT_NAME_PARAM);
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.join_or_create_league_view, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so getView returns the inflated layout that setView looks
		// up.
		setView();
	}
	
	public void setView()
	{
		if(getView() != null)
		{
			Button btnCreateLeague = (Button) getView().findViewById(R.id.btn_create_league);
			// findViewById returns null when the id is absent, so each button is checked before
			// this fragment becomes its click listener; onClick then branches on the view id.
			if(btnCreateLeague != null)
				btnCreateLeague.setOnClickListener(this);
				
			Button btnJoinPublicLeagueFree = (Button) getView().findViewById(R.id.btn_join_public_league_free);
			if(btnJoinPublicLeagueFree != null)
				btnJoinPublicLeagueFree.setOnClickListener(this);
			
			Button btnJoinPrivateLeagueFree = (Button) getView().findViewById(R.id.btn_join_private_league);
			if(btnJoinPrivateLeagueFree != null)
				btnJoinPrivateLeagueFree.setOnClickListener(this);
			
			Button btnJoinPredictionLeagueFree = (Button) getView().findViewById(R.id.btn_join_prediction_league);
			if(btnJoinPredictionLeagueFree != null)
				btnJoinPredictionLeagueFree.setOnClickListener(this);
			
			Button btnPublicLeagueFree = (Button) getView().findViewById(R.id.btn_join_public_league_paid);
			if(btnPublicLeagueFree != null)
				btnPublicLeagueFree.setOnClickListener(this);			
				
			// Hidden or shown together with the create button in each branch below.
			LinearLayout llCreateLeague = (LinearLayout) getView().findViewById(R.id.ll_create_league);
			
			// A type that matches none of the three constants changes no visibility.
			if(draftName != null)
			{
				// The Draft and SalaryCap branches show the same four buttons and the create
				// section and hide the prediction button; they differ only in which note is
				// visible.
				if(draftName.equals(JoinOrCreateLeaguePagerFragment.CREATE_LEAGUE_DRAFT_NAME))
				{
					if(btnCreateLeague != null)
						btnCreateLeague.setVisibility(View.VISIBLE);
	
					if(btnJoinPublicLeagueFree != null)
						btnJoinPublicLeagueFree.setVisibility(View.VISIBLE);
					
					if(btnJoinPrivateLeagueFree != null)
						btnJoinPrivateLeagueFree.setVisibility(View.VISIBLE);
					
					if(btnPublicLeagueFree != null)
						btnPublicLeagueFree.setVisibility(View.VISIBLE);
					
					if(btnJoinPredictionLeagueFree != null)
						btnJoinPredictionLeagueFree.setVisibility(View.GONE);
					
					if(llCreateLeague != null)
						llCreateLeague.setVisibility(View.VISIBLE);
					// These three note views are used without a null check; each branch makes
					// exactly one of them visible.
					getView().findViewById(R.id.ll_draft_note).setVisibility(View.VISIBLE);
					getView().findViewById(R.id.ll_sal_cap_note).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_prediction_note).setVisibility(View.GONE);
				}
				else if(draftName.equals(JoinOrCreateLeaguePagerFragment.CREATE_LEAGUE_SALARYCAP_NAME))
				{
					if(btnCreateLeague != null)
						btnCreateLeague.setVisibility(View.VISIBLE);

					if(btnJoinPublicLeagueFree != null)
						btnJoinPublicLeagueFree.setVisibility(View.VISIBLE);
					
					if(btnJoinPrivateLeagueFree != null)
						btnJoinPrivateLeagueFree.setVisibility(View.VISIBLE);
					
					if(btnPublicLeagueFree != null)
						btnPublicLeagueFree.setVisibility(View.VISIBLE);					

					if(btnJoinPredictionLeagueFree != null)
						btnJoinPredictionLeagueFree.setVisibility(View.GONE);
					
					if(llCreateLeague != null)
						llCreateLeague.setVisibility(View.VISIBLE);
					getView().findViewById(R.id.ll_draft_note).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_sal_cap_note).setVisibility(View.VISIBLE);	
					getView().findViewById(R.id.ll_prediction_note).setVisibility(View.GONE);				
				}
				else if(draftName.equals(JoinOrCreateLeaguePagerFragment.CREATE_LEAGUE_PREDICTION_NAME))
				{
					// The Prediction branch is the reverse: only the prediction button and the
					// prediction note stay visible.
					if(btnCreateLeague != null)
						btnCreateLeague.setVisibility(View.GONE);

					if(btnJoinPublicLeagueFree != null)
						btnJoinPublicLeagueFree.setVisibility(View.GONE);
					
					if(btnJoinPrivateLeagueFree != null)
						btnJoinPrivateLeagueFree.setVisibility(View.GONE);
					
					if(btnPublicLeagueFree != null)
						btnPublicLeagueFree.setVisibility(View.GONE);
					
					if(btnJoinPredictionLeagueFree != null)
						btnJoinPredictionLeagueFree.setVisibility(View.VISIBLE);
					
					if(llCreateLeague != null)
						llCreateLeague.setVisibility(View.GONE);
					getView().findViewById(R.id.ll_draft_note).setVisibility(View.GONE);
					getView().findViewById(R.id.ll_sal_cap_note).setVisibility(View.GONE);	
					getView().findViewById(R.id.ll_prediction_note).setVisibility(View.VISIBLE);	
				}								
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Example: draftName "SalaryCap" gives true, while "Draft" or "Prediction" gives false;
		// the prediction screen is built without the flag.
		boolean isSalaryCap = false;
		if(draftName.equals(JoinOrCreateLeaguePagerFragment.CREATE_LEAGUE_SALARYCAP_NAME))
			isSalaryCap = true;
		// Every case replaces R.id.container and adds the change to the back stack, so Back
		// returns to this pager.
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		switch(v.getId()){
			case R.id.btn_join_public_league_free:
					// false marks the free list; the paid button below passes true to the same
					// class under the same tag.
					JoinPublicLeagueFreePagerFragment joinLeagueFragment =  JoinPublicLeagueFreePagerFragment.newInstance(false, isSalaryCap);
					transaction.replace(R.id.container, joinLeagueFragment, "JoinPublicLeagueFreePagerFragment");
					transaction.addToBackStack(null);
						
			break;
			case R.id.btn_join_public_league_paid:
					JoinPublicLeagueFreePagerFragment joinLeaguePaidFragment =  JoinPublicLeagueFreePagerFragment.newInstance(true, isSalaryCap);
					transaction.replace(R.id.container, joinLeaguePaidFragment, "JoinPublicLeagueFreePagerFragment");
					transaction.addToBackStack(null);
			break;			
			case R.id.btn_join_private_league:
					JoinPrivateLeagueFreePagerFragment joinPrivateLeagueFragment =  JoinPrivateLeagueFreePagerFragment.newInstance(isSalaryCap);
					transaction.replace(R.id.container, joinPrivateLeagueFragment, "JoinPrivateLeagueFreePagerFragment");
					transaction.addToBackStack(null);
			break;	
			case R.id.btn_join_prediction_league:
					JoinPredictionLeagueFreePagerFragment joinPredictionLeagueFragment =  JoinPredictionLeagueFreePagerFragment.newInstance();
					transaction.replace(R.id.container, joinPredictionLeagueFragment, "JoinPredictionLeagueFreePagerFragment");
					transaction.addToBackStack(null);
			break;				
			case R.id.btn_create_league:
					CreateLeaguePagerFragment fragment = CreateLeaguePagerFragment.newInstance(isSalaryCap);	
					transaction.replace(R.id.container, fragment, "CreateLeaguePagerFragment");
					transaction.addToBackStack(null);	
			break;
		}
		// An id that matches no case commits a transaction with no operations.
		transaction.commit();						
	}
	
}

/*
 * Shows a popup that lists prize rows with an optional total, using one of several header
 * variants. newInstance stores the total, the prize list and a layout type in fields and in the
 * arguments Bundle. onCreate restores them only when the list field is empty, as happens after the
 * system rebuilds the fragment. Once the view exists, onActivityCreated calls setView, which hides
 * header parts by layout type, sets the total text and fills the prize container through
 * setPrizeRowViews.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroro.app.TournamentModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PrizePopupDialogFragment extends DialogFragment{
    private ArrayList<TournamentModel.PrizeModel> prizes;
    private String totalPrizes;
    private int layoutTypeInt;

    /**
     * The values are set on the fields and also kept in the arguments Bundle (the prizes as
     * JSON), so an instance the system rebuilds reads them back in onCreate.
     */
    public static PrizePopupDialogFragment newInstance(String totalPrizes, ArrayList<TournamentModel.PrizeModel> prizes, int layoutTypeInt) {
        PrizePopupDialogFragment frag = new PrizePopupDialogFragment();
        frag.prizes =prizes;
        frag.totalPrizes = totalPrizes;
        frag.layoutTypeInt = layoutTypeInt;
        Bundle args = new Bundle();
        args.putString("totalPrizes", totalPrizes);
        args.putString("prizes", new Gson().toJson(prizes));
        args.putInt("layoutTypeInt", layoutTypeInt);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null list marks an instance not built by newInstance. The list needs a TypeToken
        // because Gson cannot read the element type from ArrayList.class alone.
        if (prizes == null && getArguments() != null) {
            totalPrizes = getArguments().getString("totalPrizes");
            prizes = new Gson().fromJson(getArguments().getString("prizes"), new TypeToken<ArrayList<TournamentModel.PrizeModel>>(){}.getType());
            layoutTypeInt = getArguments().getInt("layoutTypeInt");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prize_popup, container,false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setView(){
        if(getView() != null && getActivity() != null) {
            // layout type 1 hides the header note, type 2 also hides the total entry fee
            if(layoutTypeInt == 1) {
                getView().findViewById(R.id.ll_header_note).setVisibility(View.GONE);
            }else if(layoutTypeInt == 2){
                getView().findViewById(R.id.tv_of_total_entry_fee).setVisibility(View.GONE);
                getView().findViewById(R.id.ll_header_note).setVisibility(View.GONE);
            }

            // Layout types other than 1 and 2 hide nothing. The total is shown as given, followed
            // by one space.
            if(totalPrizes != null){
                TextView tvTotalPrize = (TextView)getView().findViewById(R.id.tv_total_prize);
                if(tvTotalPrize != null){
                    tvTotalPrize.setText(""+ totalPrizes +" ");
                }
            }

            if(prizes != null){
                LinearLayout ll_prizes = (LinearLayout)getView().findViewById(R.id.ll_prizes);
                if(ll_prizes != null){
                    // Existing rows are cleared first, so calling setView again does not add every
                    // prize twice.
                    ll_prizes.removeAllViews();
                    setPrizeRowViews(prizes,ll_prizes,LayoutInflater.from(getActivity()));

                }
            }
        }
    }
    /**
     * Adds one inflated row per non-null prize, in list order, with its prize and description
     * text. Null entries are skipped, so the row count can be lower than the list size; an empty
     * list adds no rows.
     */
    public void setPrizeRowViews(ArrayList<TournamentModel.PrizeModel> prizes, LinearLayout ll_prizes, LayoutInflater inflater){
        TournamentModel.PrizeModel prize;
        for(int i = 0; i<prizes.size(); i++){
            prize = prizes.get(i);
            if(prize != null){
                // Inflating with a null parent returns the row unattached, and addView below puts
                // it into the container.
                View rowView = inflater.inflate(R.layout.price_row_view, null);
                TextView price = (TextView)rowView.findViewById(R.id.tv_prize);
                if(price != null){
                    price.setText(prize.getPrize());
                }
                TextView price_desc = (TextView)rowView.findViewById(R.id.tv_prize_desc);
                if(price_desc != null){
                    price_desc.setText(prize.getPrizeDesc());
                }
                ll_prizes.addView(rowView);
            }
        }
    }
}

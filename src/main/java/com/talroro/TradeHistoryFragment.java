/*
 * Shows trade history in one of two modes, chosen by which newInstance overload created the
 * fragment: a single list of trades, or separate picks and drops lists inside the ll_sal_cap
 * section. setView, run from onActivityCreated, checks tradeModels first, so the single list wins
 * whenever it is set. Otherwise, either picks or drops being non-null switches to the two-list
 * mode. The lists are held in plain fields, not in fragment arguments.
 */
package com.talroro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talroro.app.TradeModel;

import java.util.ArrayList;

public class TradeHistoryFragment extends Fragment
{
	/**
	 * Set only by the one-argument newInstance; when it is non-null, setView uses the single-list
	 * mode.
	 */
	private ArrayList<TradeModel> tradeModels = null;
	private TradeHistoryFragmentAdapter adapter;
	private ArrayList<TradeModel> tradePicks = null;
	private ArrayList<TradeModel> tradeDrops = null;
	private TradeHistorySalaryAdapter lstPicksAdapter;
	private TradeHistorySalaryAdapter lstDropsAdapter;

	public static TradeHistoryFragment newInstance(
			ArrayList<TradeModel> tradeModels)
	{
		TradeHistoryFragment fragment = new TradeHistoryFragment();
		fragment.tradeModels = tradeModels;
		return fragment;
	}

	public static TradeHistoryFragment newInstance(
			ArrayList<TradeModel> lstPicks, ArrayList<TradeModel> lstDrops)
	{
		TradeHistoryFragment fragment = new TradeHistoryFragment();
		fragment.tradePicks = lstPicks;
		fragment.tradeDrops = lstDrops;
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.trade_history_view,
				container, false);

		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setView();
	}

	public void onStop()
	{
		super.onStop();
	}

	public void setView()
	{
		if (tradeModels != null)
		{
			// Returns before touching any views when the view or the activity is gone.
			if (getView() == null || getActivity() == null)
				return;

			// Show hide Sal Cap layout
			LinearLayout llSalCap = (LinearLayout) getView().findViewById(
					R.id.ll_sal_cap);
			// Hidden in this mode so that only lv_trade_history shows.
			if(llSalCap!=null)
			llSalCap.setVisibility(View.GONE);

			ListView listView = (ListView) getView().findViewById(
					R.id.lv_trade_history);
			if (listView != null)
			{
				adapter = new TradeHistoryFragmentAdapter(getActivity(),
						tradeModels);
				listView.setAdapter(adapter);
			}
		} else if (tradePicks != null || tradeDrops != null)
		{
			if (getView() == null || getActivity() == null)
				return;
			ListView listView = (ListView) getView().findViewById(
					R.id.lv_trade_history);
			// In this mode lv_trade_history is hidden, and the two lists inside ll_sal_cap are
			// filled instead.
			if (listView != null)
				listView.setVisibility(View.GONE);

			// Show hide Sal Cap layout
			LinearLayout llSalCap = (LinearLayout) getView().findViewById(
					R.id.ll_sal_cap);
			if(llSalCap!=null)
			{
				llSalCap.setVisibility(View.VISIBLE);

				// One of the two lists may be null here. TradeHistorySalaryAdapter reports a count
				// of 0 for a null list, so that list shows empty. The last argument selects the
				// drop row layout for the drops list only.
				lstPicksAdapter = new TradeHistorySalaryAdapter(getActivity(),
						tradePicks, false);
				ListView lstPicks = (ListView) getView().findViewById(
						R.id.lv_picks);
				if (lstPicks != null)
				lstPicks.setAdapter(lstPicksAdapter);
	
				lstDropsAdapter = new TradeHistorySalaryAdapter(getActivity(),
						tradeDrops, true);
				ListView lstDrops = (ListView) getView().findViewById(
						R.id.lv_drops);
				if (lstDrops != null)
				lstDrops.setAdapter(lstDropsAdapter);
			}
		}
	}
}

/*
 * Fills rows of the picks and drops lists with one player per row: the name with its trade count,
 * type icon, team name, score, date in parentheses, and photo. The isDrops flag, set at
 * construction, decides which row layout is inflated; both layouts are read through the same view
 * ids. Like the trade history adapter, it keeps the list in its own field and treats a null list
 * as empty.
 */
package com.talroro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroro.app.TradeModel;
import com.talroro.uiutils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TradeHistorySalaryAdapter extends ArrayAdapter<TradeModel>
{
	private LayoutInflater mInflater;

	ArrayList<TradeModel> trades;

	/**
	 * Fixed for each adapter, so every row of one list uses the same layout, and recycled views
	 * never mix the two layouts.
	 */
	private boolean isDrops = false;

	public TradeHistorySalaryAdapter(Context context,
			ArrayList<TradeModel> trade, boolean isDrops)
	{
		super(context, R.layout.trade_history_salary_row_view);
		trades = trade;
		this.isDrops = isDrops;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return trades != null ? trades.size() : 0;
	}

	@Override
	public TradeModel getItem(int position)
	{
		if (trades == null || position >= trades.size())
		{
			return null;
		}
		return trades.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null)
		{
			// Decided only on first inflation; a reused convertView already has its layout from
			// this same adapter.
			if (isDrops)
				convertView = mInflater.inflate(
						R.layout.trade_history_salary_drop_row_view, parent,
						false);
			else
				convertView = mInflater.inflate(
						R.layout.trade_history_salary_row_view, parent, false);
		}

		TradeModel trade = getItem(position);

		if (trade != null)
		{

			TextView leftPlayerName = (TextView) convertView
					.findViewById(R.id.tv_left_player_name);
			if (leftPlayerName != null)
				leftPlayerName.setText(String.format("%s (%d)",
						trade.getPlayerName(), trade.getTradeCount()));

			ImageView leftPlayerImageType = (ImageView) convertView
					.findViewById(R.id.iv_left_player_type);
			if (leftPlayerImageType != null)
			{
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(trade.getPlayerTypeImage(),
						leftPlayerImageType, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			}

			TextView leftCountryName = (TextView) convertView
					.findViewById(R.id.tv_left_country_name);
			if (leftCountryName != null)
				leftCountryName.setText(trade.getTeamName());

			TextView leftScore = (TextView) convertView
					.findViewById(R.id.tv_left_score);
			// The same "%d" rule applies to the total score. The date uses "(%s)", which accepts
			// any value.
			if (leftScore != null)
				leftScore.setText(String.format("(%d)",trade.getTotalScore()));

			TextView tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			if (tvDate != null)
				tvDate.setText(String.format("(%s)",trade.getTradeDateDisplay()));

			ImageView leftPlayerImage = (ImageView) convertView
					.findViewById(R.id.iv_left_player);
			if (leftPlayerImage != null)
			{
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(trade.getPlayerImage(),
						leftPlayerImage, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			}
		}

		return convertView;

	}

}

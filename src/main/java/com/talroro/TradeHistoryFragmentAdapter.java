/*
 * Fills each row of the trade history list with one trade. The new player is on the left and the
 * old player on the right, each with team short name, total score in parentheses, name, photo and
 * type icon; the row also shows the manager and the trade date. The trades are held in this
 * adapter's own field rather than in ArrayAdapter's storage, so getCount and getItem are
 * overridden to read from it, and a null list counts as empty. Images are loaded through the
 * ImageLoader singleton with the shared display options and listener from UIUtils.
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

public class TradeHistoryFragmentAdapter extends ArrayAdapter<TradeModel>
{
	private LayoutInflater mInflater;

	/**
	 * Holds the list reference passed to the constructor; every count and item lookup reads from
	 * it.
	 */
	ArrayList<TradeModel> trades;

	public TradeHistoryFragmentAdapter(Context context,
			ArrayList<TradeModel> trade)
	{
		// The layout id goes to the base class, but rows are inflated in getView, not by
		// ArrayAdapter.
		super(context, R.layout.trade_history_row_view);
		trades = trade;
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
		// An out-of-range position gives null, and getView then returns the row without filling
		// it.
		if (trades == null || position >= trades.size())
		{
			return null;
		}
		return trades.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are simply the positions.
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
			convertView = mInflater.inflate(R.layout.trade_history_row_view,
					parent, false);
		}

		TradeModel trade = getItem(position);

		// When the item is null, a reused convertView keeps the previous row's text and images,
		// because nothing is reset.
		if (trade != null)
		{

			TextView teamManager = (TextView) convertView
					.findViewById(R.id.tv_team_manager);
			if (teamManager != null)
				teamManager.setText(trade.getTeamManager());

			TextView draftDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			if (draftDate != null)
				draftDate.setText(trade.getTradeDateDisplay());

			TextView leftCountryName = (TextView) convertView
					.findViewById(R.id.tv_left_country_name);
			if (leftCountryName != null)
				leftCountryName.setText(trade.getNewPlayerRealTeamShortName());

			TextView leftScore = (TextView) convertView
					.findViewById(R.id.tv_left_score);
			// The score is wrapped in parentheses, so a score of 45 shows as "(45)".
			if (leftScore != null)
				leftScore.setText("(" + trade.getNewPlayerTotalScore() + ")");

			TextView leftPlayerName = (TextView) convertView
					.findViewById(R.id.tv_left_player_name);
			if (leftPlayerName != null)
				leftPlayerName.setText(trade.getNewPlayerName());

			TextView rightCountryName = (TextView) convertView
					.findViewById(R.id.tv_right_country_name);
			if (rightCountryName != null)
				rightCountryName.setText(trade.getOldPlayerRealTeamShortName());

			TextView rightScore = (TextView) convertView
					.findViewById(R.id.tv_right_score);
			if (rightScore != null)
				rightScore.setText("(" + trade.getOldPlayerTotalScore() + ")");

			TextView rightPlayerName = (TextView) convertView
					.findViewById(R.id.tv_right_player_name);
			if (rightPlayerName != null)
				rightPlayerName.setText(trade.getOldPlayerName());

			ImageView leftPlayerImage = (ImageView) convertView
					.findViewById(R.id.iv_left_player);
			if (leftPlayerImage != null)
			{
				// Rows are recycled, so each image view is given its image on every bind, not only
				// when the row is first inflated.
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(trade.getNewPlayerImage(),
						leftPlayerImage, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			}

			ImageView rightPlayerImage = (ImageView) convertView
					.findViewById(R.id.iv_right_player);
			if (rightPlayerImage != null)
			{
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(trade.getOldPlayerImage(),
						rightPlayerImage, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			}

			ImageView leftPlayerImageType = (ImageView) convertView
					.findViewById(R.id.iv_left_player_type);
			if (leftPlayerImageType != null)
			{
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(trade.getNewPlayerTypeImage(),
						leftPlayerImageType, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			}

			ImageView rightPlayerImageType = (ImageView) convertView
					.findViewById(R.id.iv_right_player_type);
			if (rightPlayerImageType != null)
			{
				ImageLoader lazyLoader = ImageLoader.getInstance();
				lazyLoader.displayImage(trade.getOldPlayerTypeImage(),
						rightPlayerImageType, UIUtils.getDisplayOptions(),
						UIUtils.getDisplayListener());
			}
		}

		return convertView;

	}

}

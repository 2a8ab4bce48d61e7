/*
 * Feeds the drawer's ListView from two parallel arrays. getCount and getItem read only the titles,
 * getView pairs titles[position] with icons[position] in a row built entirely in code, and the id
 * is the position itself. The icon array must be at least as long as the title array, or getView
 * throws for the extra rows.
 */
package com.talroro;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talroro.app.CustomFontTextView;
import com.talroro.uiutils.UIUtils;

/**
 * Rows of the navigation drawer: an icon and a title. getItem returns the title, which
 * HomeActivity.selectItem routes on.
 */
public class MenuListAdapter extends BaseAdapter {

	/**
	 * Used in getView both to create the row's views and to convert dp to pixels.
	 */
	private Context mContext;
	private String[] mTitles;
	private int[] mIcons;

	public MenuListAdapter(Context context, String[] titles, int[] icons) {
		mContext = context;
		mTitles = titles;
		mIcons = icons;
	}

	@Override
	public int getCount() {
		// The title count alone sets the row count, and the icon array is never checked against
		// it.
		return mTitles.length;
	}

	@Override
	public String getItem(int position) {
		return mTitles[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names the same title only while the array order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are built in code: there is no row layout for the drawer.
		LinearLayout row = new LinearLayout(mContext);
		// convertView is never reused, so every call allocates a new row, icon and title.
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// This one 12 dp value pads all four sides of the row and is reused below as the gap
		// between icon and title.
		int padding = UIUtils.dpToPx(mContext, 12);
		row.setPadding(padding, padding, padding, padding);

		ImageView icon = new ImageView(mContext);
		icon.setImageResource(mIcons[position]);
		// The icon is always a 24 dp square, whatever the size of the drawable.
		int size = UIUtils.dpToPx(mContext, 24);
		row.addView(icon, new LinearLayout.LayoutParams(size, size));

		CustomFontTextView title = new CustomFontTextView(mContext);
		title.setText(mTitles[position]);
		title.setTextColor(Color.BLACK);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Only left padding is set, so the text starts 12 dp after the icon.
		title.setPadding(padding, 0, 0, 0);
		row.addView(title);
		return row;
	}
}

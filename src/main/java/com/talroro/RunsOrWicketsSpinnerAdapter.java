/*
 * Builds a spinner's rows from the position alone, not from a stored list. Row 0 is a header label
 * and each later row shows its own index as text, up to 10 in wickets mode or 400 in runs mode.
 * getView reuses or inflates a row and styles its text; drop-down rows use ArrayAdapter's own view
 * instead.
 */
package com.talroro;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talroro.uiutils.UIUtils;

public class RunsOrWicketsSpinnerAdapter extends ArrayAdapter<String> {
	public boolean isWicktes;
	private LayoutInflater mInflater;

	public RunsOrWicketsSpinnerAdapter(Context context, boolean isWickets) {
		super(context, R.layout.runs_or_wickets_spinner_row_view);
		isWicktes = isWickets;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.runs_or_wickets_spinner_row_view, parent, false);
		}
		if (getItem(position) != null) {
			TextView txt_name = (TextView) convertView
					.findViewById(R.id.spin_text);
			txt_name.setText(getItem(position));
			if (getContext() != null) {
				txt_name.setTextColor(UIUtils.getColor(getContext(),
						R.color.live_scoring_batsmen_font_color));
				int padding = UIUtils.dpToPx(getContext(), 1);
				// With padding = 3px for 1dp, this gives left 15px and 3px elsewhere.
				txt_name.setPadding(padding * 5, padding, padding, padding);
			}
			txt_name.setGravity(Gravity.CENTER_VERTICAL);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// Header row plus 1-10 wickets or 1-400 runs
		return isWicktes ? 11 : 401;
	}

	@Override
	public String getItem(int position) {
		if (position == 0) {
			return isWicktes ? "By Wickets" : "By Runs";
		}
		// Position 7 yields "7", so the shown number always equals the position.
		return "" + position;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter's getView, not the override above, builds a fresh row because convertView
		// is null, so drop-down rows skip the colour and padding set there.
		View v = super.getView(position, null, parent);
		return v;
	}

}

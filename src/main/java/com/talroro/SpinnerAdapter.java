/*
 * Supplies spinner rows from a list of strings, with one of three looks chosen by fragmentCode (0,
 * 1 or anything else). The constructor keeps the caller's list as the live data and copies it into
 * a base snapshot. getCount, getItem and both view methods read only the live list. addString
 * rebuilds the live list from the snapshot plus one extra entry, while removeString and setList
 * edit the live list in place.
 */
package com.talroro;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talroro.app.CustomFontTextView;
import com.talroro.uiutils.UIUtils;

import java.util.ArrayList;

/**
 * Adapter to be used with a Spinner
 */

public class SpinnerAdapter extends ArrayAdapter<String> {
    /**
     * The caller's own list, not a copy, so changes made here or by the caller show in the
     * spinner.
     */
    public ArrayList<String> navigation;
    public int fragmentCode = 0;
    /**
     * Snapshot of the constructor's list that addString restores from, so repeated addString calls
     * never pile up extra entries.
     */
    private ArrayList<String> baseList;
    private LayoutInflater mInflater;

    public SpinnerAdapter(Context context, ArrayList<String> adapter, int fragmentCode) {
        super(context, R.layout.spinner_row_view);
        this.fragmentCode = fragmentCode;
        navigation = adapter;
        baseList = new ArrayList<>();
        baseList.addAll(adapter);
        mInflater = LayoutInflater.from(context);
        padding10dp = UIUtils.dpToPx(context, 10);
    }

    /**
     * Set in the constructor and used by getView as the left padding in style 0; the right padding
     * there is 1.5 times this, so 20 px gives 30 px.
     */
    public int padding10dp = 0;

    /**
     * Reuses convertView when given, and styles the row only when the position holds an item; any
     * exception while styling is swallowed and the row is returned as it stands. Style 0 uses
     * white text in an asset font, 1 uses 2 dp padding on every side with centred text, and others
     * use 10 dp left and 5 dp elsewhere.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spinner_row_view, parent,false);
        }
        String item = getItem(position);
        try {
            if (item != null) {
                TextView txt_name;
                txt_name = (TextView) convertView.findViewById(R.id.spin_text);
                txt_name.setText(getItem(position));
                if (fragmentCode == 0) {
                    if (getContext() != null) {
                        txt_name.setTextColor(UIUtils.getColor(getContext(),
                                R.color.white));
                        txt_name.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/FJALLAONE_REGULAR.TTF"), 0);
                    }
                    if (getContext() != null) {
                        txt_name.setPadding(padding10dp, 0, (int) (1.5* padding10dp), 0);
                    } else {
                        txt_name.setPadding(0, 0, 0, 0);
                    }
                    txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                } else if (fragmentCode == 1) {
                    if (getContext() != null) {
                        txt_name.setTextColor(UIUtils.getColor(getContext(),
                                R.color.live_scoring_batsmen_font_color));
                        int padding = UIUtils.dpToPx(getContext(), 2);
                        txt_name.setPadding(padding, padding, padding, padding);
                    } else {
                        txt_name.setPadding(0, 0, 0, 0);
                    }
                    txt_name.setGravity(Gravity.CENTER_HORIZONTAL | Gravity
                            .CENTER_VERTICAL);
                    txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                } else {
                    if (getContext() != null) {
                        txt_name.setTextColor(UIUtils.getColor(getContext(),
                                R.color.live_scoring_batsmen_font_color));
                        int padding = UIUtils.dpToPx(getContext(), 5);
                        txt_name.setPadding(2 * padding, padding, padding, padding);
                    }
                    txt_name.setGravity(Gravity.CENTER_VERTICAL);
                    txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }
        } catch (Exception ignored) {

        }
        return convertView;
    }

    /**
     * Both branches of the inner test give the size, so fragmentCode does not change the count; a
     * null list counts as 0.
     */
    @Override
    public int getCount() {
        return  navigation != null ? (fragmentCode == 0) ? navigation
                .size() :
                navigation.size() : 0;
    }

    /**
     * Returns null instead of throwing for a position at or past the end, which getView treats as
     * an empty row.
     */
    @Override
    public String getItem(int position) {

        return navigation.size() > position ? navigation.get(position) : null;
    }

    /**
     * Starts over from baseList each time, so after two calls only the second string is appended
     * to the base entries.
     */
    public void addString(String strToAdd) {
        navigation.clear();
        navigation.addAll(baseList);
        navigation.add(strToAdd);
        notifyDataSetChanged();
    }

    /**
     * Removes every equal entry, not just the first, and does not call notifyDataSetChanged.
     */
    public void removeString(String strToRemove) {
        for (int i = 0; i < navigation.size(); i++) {
            if (navigation.get(i).equals(strToRemove)) {
                navigation.remove(i);
                // stay on this index, the next element has shifted into it
                i--;
            }
        }
    }

    /**
     * Gives the first matching index or -1; checkNew true searches the constructor snapshot, false
     * searches the current live list.
     */
    public int isExist(String checkString, boolean checkNew) {
        if (checkNew) {
            for (int i = 0; i < baseList.size(); i++) {
                if (baseList.get(i).equals(checkString))
                    return i;
            }
        } else {
            for (int i = 0; i < navigation.size(); i++) {
                if (navigation.get(i).equals(checkString))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Calls ArrayAdapter's own getView rather than the override above, with no recycled view, so
     * each drop-down row is newly inflated and gets a white background; only the text size then
     * differs, 16 dp for style 0 and 14 dp otherwise.
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View v = super.getView(position, null, parent);
        v.setBackgroundColor(UIUtils.getColor(getContext(), R.color.white));
        if (v instanceof CustomFontTextView) {
            CustomFontTextView txt_name = ((CustomFontTextView) v);
            if (txt_name != null) {
                if (fragmentCode == 0) {
                    txt_name.setTextSize(
                            TypedValue.COMPLEX_UNIT_DIP, 16);
                } else if (fragmentCode == 1) {
                    txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            14);
                } else {
                    txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            14);
                }
            }
        }
        return v;
    }

    /**
     * Returns the live list itself, so edits to it change the spinner's data.
     */
    public ArrayList<String> getItemList() {
        return navigation;
    }

    /**
     * Copies the new items into the existing live list rather than replacing it, so the caller's
     * original list reference now holds them too.
     */
    public void setList(ArrayList<String> stringList) {
        navigation.clear();
        navigation.addAll(stringList);
    }
}

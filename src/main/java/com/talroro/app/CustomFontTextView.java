package com.talroro.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talroro.uiutils.Logger;

/**
 * TextView in the app font. Every constructor calls init, so the font is applied however the
 * view is made.
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context) {
		super(context);
		init(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context){
		try {
			// Font is located in the "assets" folder
			Typeface mTypeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/FJALLAONE_REGULAR.TTF");
			setTypeface(mTypeface);
		} catch (Exception ex) {
			Logger.dump(ex);
		}
	}
}

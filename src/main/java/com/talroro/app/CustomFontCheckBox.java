/*
 * CheckBox that uses a font loaded from the app's assets. Each of the three constructors, whether
 * called from code or during layout inflation, calls init after the superclass setup.
 */
package com.talroro.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.talroro.uiutils.Logger;

public class CustomFontCheckBox extends CheckBox {
	
	public CustomFontCheckBox(Context context) {
		super(context);
		init(context);
	} 
	 
	public CustomFontCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	 
	} 

	public CustomFontCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	 
	/**
	 * Loads the typeface again on every construction. If the asset cannot be loaded, the exception
	 * is logged and the default font stays.
	 */
	public void init(Context context){
		 
		try {
			// Font is located in the "assets" folder
			Typeface mTypeface = Typeface.createFromAsset(context.getAssets(),
					"fonts/FJALLAONE_REGULAR.TTF");
	 
			// Set the font to the check box
			setTypeface(mTypeface);
		} catch (Exception ex) {
			Logger.dump(ex);
		}
	}
}

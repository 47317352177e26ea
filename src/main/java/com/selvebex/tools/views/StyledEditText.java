/*
 * An EditText that can be used in RemoteViews layouts. Its constructors run the superclass setup
 * first and then call initUI with the context and XML attributes, which reads the typeface
 * attribute of the text_font styleable and then releases the array.
 */
package com.selvebex.tools.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RemoteViews;

import com.selvebex.tefypc.R;

@RemoteViews.RemoteView
public class StyledEditText extends EditText {
	public static final int FONT_GENERIC = 0;
	public static final int FONT_MENU = 1;
	public static final int FONT_NUMBER = 2;
	
	private static Typeface sGenericTypeFace = null;
	private static Typeface sMenuTypeFace = null;
	

	public StyledEditText(Context context) {
		super(context);
		initUI(context, null);
	}

	public StyledEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context, attrs);
	}

	public StyledEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context, attrs);
	}
	
	private void initUI(Context context, AttributeSet attrs) {
		// Edit-mode previews and instances made without an attribute set return here, so nothing
		// is read from resources.
		if (isInEditMode() || attrs == null) {
			return;
		}
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.text_font);
		// Unlike the button and text view, an unset typeface attribute here defaults to
		// FONT_GENERIC.
		int style = array.getInt(R.styleable.text_font_typeface, FONT_GENERIC);
		// Recycling returns the pooled TypedArray, so the array must not be read after this line.
		array.recycle();
	}
}

/*
 * A Button that can be used in RemoteViews layouts. Each of its three constructors lets the
 * superclass finish its own setup first and then passes the context and XML attributes to initUI,
 * which reads the typeface attribute of the text_font styleable.
 */
package com.selvebex.tools.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RemoteViews;

import com.selvebex.tefypc.R;

@RemoteViews.RemoteView
public class StyledButton extends Button {
	public static final int FONT_GENERIC = 0;
	public static final int FONT_MENU = 1;
	public static final int FONT_NUMBER = 2;

	private static Typeface sGenericTypeFace = null;
	private static Typeface sMenuTypeFace = null;

	public StyledButton(Context context) {
		super(context);
		initUI(context, null);
	}

	public StyledButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context, attrs);
	}

	public StyledButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context, attrs);
	}

	private void initUI(Context context, AttributeSet attrs) {
		// Layout-editor previews and buttons built in code without XML attributes return here,
		// before any styled attributes are read.
		if (isInEditMode() || attrs == null) {
			return;
		}
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.text_font);
		// When the XML leaves the typeface attribute unset, FONT_MENU is the default.
		int style = array.getInt(R.styleable.text_font_typeface, FONT_MENU);
		// The TypedArray is recycled as soon as the value is read, because these arrays come from
		// a shared pool.
		array.recycle();
	}
}

/*
 * A TextView that can be used in RemoteViews and can draw a red dot in its top-right corner.
 * initUI reads the font attributes and then the redTipsVisibility attribute into tipVisibility.
 * onDraw paints the dot over the text only while tipVisibility equals View.VISIBLE.
 * setRedtipVisibility changes the flag at runtime and requests a redraw.
 */
package com.selvebex.tools.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.selvebex.tefypc.R;

@RemoteViews.RemoteView
public class StyledTextView extends TextView {
	public static final int FONT_GENERIC = 0;
	public static final int FONT_MENU = 1;
	public static final int FONT_NUMBER = 2;

	private static Typeface sGenericTypeFace = null;
	private static Typeface sMenuTypeFace = null;
	/**
	 * Starts as GONE, so no dot is drawn unless the XML or the setter sets VISIBLE.
	 */
	private int tipVisibility = View.GONE;

	public StyledTextView(Context context) {
		super(context);
		initUI(context, null);
	}

	public StyledTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context, attrs);
	}

	public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(context, attrs);
	}

	private void initUI(Context context, AttributeSet attrs) {
		if (isInEditMode() || attrs == null) {
			return;
		}
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.text_font);
		int style = array.getInt(R.styleable.text_font_typeface, FONT_MENU);
		int number = array.getInt(R.styleable.text_font_fontstyle, FONT_GENERIC);
		array.recycle();
		// A second styleable needs its own TypedArray. The first array is recycled before the
		// variable is reused, so both arrays are released.
		array = getContext().obtainStyledAttributes(attrs, R.styleable.StyledTextView);
		tipVisibility = array.getInt(R.styleable.StyledTextView_redTipsVisibility, View.GONE);
		array.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The superclass draws the text first, so the dot is painted on top of it.
		super.onDraw(canvas);
		// red dot in the top-right corner
		if(tipVisibility == View.VISIBLE){
			// The circle's center sits at (width - radius, radius), so the circle touches the top
			// and right edges. For example, a width of 200 px and a radius of 8 px put the center
			// at (192, 8).
			int radius = this.getResources().getDimensionPixelSize(R.dimen.redtip_H);
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawCircle(this.getWidth() - radius, radius, radius, paint);
		}
		
	}
	
	public void setRedtipVisibility(int visibility){
		// Only View.VISIBLE shows the dot. INVISIBLE and GONE both hide it.
		tipVisibility = visibility;
		// Invalidating schedules onDraw, so the new visibility appears without waiting for another
		// redraw.
		invalidate();
	}

}

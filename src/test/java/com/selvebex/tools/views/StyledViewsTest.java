/*
 * Checks that StyledTextView draws its red tip dot according to the redTipsVisibility attribute
 * and setRedtipVisibility. The circles helper lays the view out at 100 by 40 and calls onDraw with
 * a Canvas that records each drawCircle call, so only the dot is counted.
 */
package com.selvebex.tools.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.selvebex.tefypc.R;
import com.selvebex.tools.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Styled views. */
public class StyledViewsTest extends AppTest {
	Context context = RuntimeEnvironment.getApplication();

	/** The circles that the view's own drawing adds. */
	static List<float[]> circles(StyledTextView view) {
		List<float[]> circles = new ArrayList<>();
		view.layout(0, 0, 100, 40);
		// Only drawCircle is overridden; other drawing goes to the plain Canvas.
		view.onDraw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				circles.add(new float[] {cx, cy, radius});
			}
		});
		return circles;
	}

	@Test
	public void redDotFollowsTheAttributeAndSetRedtipVisibility() {
		StyledTextView dotted = new StyledTextView(context, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.redTipsVisibility, "visible").build());
		int radius = context.getResources().getDimensionPixelSize(R.dimen.redtip_H);
		List<float[]> drawn = circles(dotted);
		assertEquals(1, drawn.size());
		// The centre sits one radius in from the right edge, so the dot touches it, and the radius
		// is the redtip_H dimension.
		assertEquals(100 - radius, drawn.get(0)[0], 0f);
		assertEquals(radius, drawn.get(0)[2], 0f);

		StyledTextView plain = new StyledTextView(context, Robolectric.buildAttributeSet().build());
		// With no attribute no dot is drawn until visibility is set, and setting INVISIBLE removes
		// a dot the attribute had turned on.
		assertEquals(0, circles(plain).size());
		plain.setRedtipVisibility(View.VISIBLE);
		assertEquals(1, circles(plain).size());
		dotted.setRedtipVisibility(View.INVISIBLE);
		assertEquals(0, circles(dotted).size());
	}
}

package com.selvebex.tools.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Shows a short toast in the middle of the screen. The text sits in a view of its own, since
	 * a plain text toast ignores the gravity.
	 */
	public static void showMyToastCenter(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		textView.setBackgroundColor(Color.DKGRAY);
		textView.setPadding(32, 16, 32, 16);
		Toast toast = new Toast(context);
		toast.setView(textView);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}

/*
 * Device helpers for screen width in pixels and for hiding the soft keyboard.
 */
package cn.quaronor.client.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.quaronor.client.app.AppContext;

/**
 * 设备相关工具
 */
public class TDevice {

	/**
	 * Reads the application's resources, so callers need no Activity.
	 */
	public static int getScreenWidth() {
		return AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static void hideSoftKeyboard(View view) {
		// A null view, such as closeInput when nothing has focus, does nothing.
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void closeInput(Activity activity) {
		hideSoftKeyboard(activity.getCurrentFocus());
	}
}

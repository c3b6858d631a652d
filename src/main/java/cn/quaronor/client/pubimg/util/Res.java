package cn.quaronor.client.pubimg.util;

import android.content.Context;

/**
 * Holds the application context for the picture picker; init is called by the screens that
 * publish pictures.
 */
public class Res {

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}
}

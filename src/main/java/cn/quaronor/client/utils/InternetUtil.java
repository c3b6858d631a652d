/*
 * Reports whether the active network is connected, using the application instance so callers need
 * no Context; hasInternet gives the same answer.
 */
package cn.quaronor.client.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.quaronor.client.app.AppContext;

/**
 * 网络状态
 */
public class InternetUtil {

	public static boolean hasInternetConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives a null info and so false.
		return info != null && info.isConnected();
	}

	public static boolean hasInternet() {
		return hasInternetConnected();
	}
}

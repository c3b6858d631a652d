/*
 * Writes info-level log lines; callers pass CP as the shared tag.
 */
package cn.quaronor.client.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogCp {

	public static String CP = "quaronor";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}

/*
 * Returns the installed app's versionName from the PackageManager, or an empty string if the
 * package lookup throws NameNotFoundException.
 */
package cn.quaronor.client.utils;

import android.content.pm.PackageManager;

import cn.quaronor.client.app.AppContext;

/**
 * 版本信息
 */
public class UpdateManagerUtil {

	/**
	 * 当前应用的版本名，取不到时为空字符串
	 */
	public static String getVersionName() {
		AppContext context = AppContext.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

}

package cn.quaronor.client.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 分享
 * 
 * Sharing has no service behind it here, so every call only tells the user that it is not
 * available.
 */
public class ShareUtil {
	private static ShareUtil instance;

	private ShareUtil() {
	}

	public static ShareUtil getInstance() {
		if (instance == null) {
			instance = new ShareUtil();
		}
		return instance;
	}

	/**
	 * bundle 为 null 时分享默认内容（WebViewActivity 传入分享的地址和标题）
	 */
	public void showShare(Activity context, Activity activity, Bundle bundle) {
		LogCp.i(LogCp.CP, ShareUtil.class + " 分享 " + bundle);
		Toast.makeText(context, "分享暂不可用", Toast.LENGTH_SHORT).show();
	}

}

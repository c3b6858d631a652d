/*
 * Opens the social share panel through one shared instance, filling the share text first. context
 * only supplies the app name string, while activity hosts the panel.
 */
package cn.quaronor.client.utils;

import android.app.Activity;
import android.os.Bundle;

import cn.quaronor.client.R;
import cn.quaronor.client.ui.WebViewActivity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享：通过友盟分享服务（"com.umeng.share"）打开分享面板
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
	 * bundle 为 null 时分享默认内容（应用名）；WebViewActivity 传入分享的内容和跳转地址
	 */
	public void showShare(Activity context, Activity activity, Bundle bundle) {
		LogCp.i(LogCp.CP, ShareUtil.class + " 分享 " + bundle);
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		if (bundle == null) {
			controller.setShareContent(context.getString(R.string.app_name));
		} else {
			// The share text is the content and the jump URL from the bundle joined by one space.
			controller.setShareContent(bundle.getString(WebViewActivity.SHARE_CONTENT) + " "
					+ bundle.getString(WebViewActivity.SHARE_JUMP_URL));
		}
		controller.openShare(activity, false);
	}

}

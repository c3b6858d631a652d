package com.umeng.socialize.controller;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Umeng share SDK's UMSocialService: a share service named by its descriptor.
 * No share platform is set up, so nothing is ever sent: openShare records the content it was
 * to share (getLastShared) and tells the user that sharing is not available.
 */
public class UMSocialService {

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private String lastShared;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	/** 打开分享面板：记下要分享的内容，提示没有可用的分享平台 */
	public void openShare(Activity activity, boolean forceOpen) {
		lastShared = shareContent;
		Toast.makeText(activity, "分享暂不可用", Toast.LENGTH_SHORT).show();
	}

	/** The content of the last openShare, or null. */
	public String getLastShared() {
		return lastShared;
	}
}

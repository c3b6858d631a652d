package com.umeng.socialize.controller;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's share configuration: no share platform is set up, so there
 * is no single sign-on handler for any request code.
 */
public class SocializeConfig {

	SocializeConfig() {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}

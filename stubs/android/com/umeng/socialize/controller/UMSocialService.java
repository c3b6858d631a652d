package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng share SDK's UMSocialService: a share service named by its descriptor;
 * nothing is ever sent, only its (empty) configuration is read.
 */
public class UMSocialService {

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}
}

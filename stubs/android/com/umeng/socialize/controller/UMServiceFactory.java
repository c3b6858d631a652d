package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng share SDK's UMServiceFactory: hands out the share service for a
 * descriptor.
 */
public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}
}

package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's IUmengUnregisterCallback: told when the device is
 * unregistered from push.
 */
public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}

package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's IUmengRegisterCallback: told the device token once the
 * device is registered for push.
 */
public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}

package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK's UMSsoHandler: a platform's single sign-on handler that
 * takes the result of its login screen. The stand-in share service registers none.
 */
public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}

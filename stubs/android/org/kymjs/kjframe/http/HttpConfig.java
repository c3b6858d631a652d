package org.kymjs.kjframe.http;

/**
 * Stand-in for KJFrameForAndroid's HttpConfig: holds the session cookie the login screens store.
 */
public class HttpConfig {
	public static String sCookie;
}

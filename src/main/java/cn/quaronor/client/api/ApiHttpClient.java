/*
 * Sends GET and POST requests through one shared AsyncHttpClient, prefixing each relative path
 * with API_URL and logging the path and parameters. The static block gives the client a cookie
 * store and a 20 second timeout before any call is made. setCookie either sends a fixed Cookie
 * header or, for null, drops the header and replaces the cookie store, so later requests carry no
 * earlier session.
 */
package cn.quaronor.client.api;

import android.content.Context;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.utils.LogCp;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;

import java.io.UnsupportedEncodingException;

/**
 * 网络请求客户端：所有接口路径都拼在服务器地址后面
 */
public class ApiHttpClient {

	/**
	 * 服务器地址，取自设置 quaronor.server，默认本机
	 */
	public static String IMAGE_URL = System.getProperty("quaronor.server", "http://127.0.0.1:8080/");
	/**
	 * Starts as the same address as IMAGE_URL; reassigning either field later does not change the
	 * other.
	 */
	public static String API_URL = IMAGE_URL;

	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// 保存服务器发的会话 cookie，登录后的请求都带上
		client.setCookieStore(new BasicCookieStore());
		client.setTimeout(20 * 1000);
	}

	public static AsyncHttpClient getHttpClient() {
		return client;
	}

	public static String getAbsoluteApiUrl(String partUrl) {
		return API_URL + partUrl;
	}

	public static void get(String partUrl, AsyncHttpResponseHandler handler) {
		client.get(getAbsoluteApiUrl(partUrl), handler);
		LogCp.i(LogCp.CP, "GET " + partUrl);
	}

	public static void get(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(getAbsoluteApiUrl(partUrl), params, handler);
		LogCp.i(LogCp.CP, "GET " + partUrl + "&" + params);
	}

	public static void post(String partUrl, AsyncHttpResponseHandler handler) {
		client.post(getAbsoluteApiUrl(partUrl), handler);
		LogCp.i(LogCp.CP, "POST " + partUrl);
	}

	public static void post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(getAbsoluteApiUrl(partUrl), params, handler);
		LogCp.i(LogCp.CP, "POST " + partUrl + "&" + params);
	}

	public static void absolute_post(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		// Goes through the same API_URL prefix as post.
		post(partUrl, params, handler);
	}

	/**
	 * 以 JSON 作为请求体提交
	 */
	public static void postJsonUpServer(Context context, String partUrl, String jsonStr,
			AsyncHttpResponseHandler handler) {
		try {
			// The JSON string is encoded as UTF-8 and sent with content type application/json. If
			// the encoding is unsupported, no request is sent and the error is only printed.
			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			client.post(context, getAbsoluteApiUrl(partUrl), entity, "application/json", handler);
			LogCp.i(LogCp.CP, "POST " + partUrl + " " + jsonStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static String getCookie(AppContext appContext) {
		return appContext.getProperty("cookie");
	}

	public static void setCookie(String cookie) {
		// Removing first means repeated calls never leave two Cookie headers on the client.
		client.removeHeader("Cookie");
		if (cookie != null) {
			client.addHeader("Cookie", cookie);
		} else {
			client.setCookieStore(new BasicCookieStore());
		}
	}
}

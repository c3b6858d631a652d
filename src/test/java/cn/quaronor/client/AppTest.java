package cn.quaronor.client;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quaronor.server.StandInServer;

import cn.quaronor.client.api.ApiHttpClient;

import org.apache.http.client.CookieStore;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: starts the server stand-in on a free port and points the app at it
 * (quaronor.server) before the app loads; waits for replies by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() {
		server = StandInServer.start(0);
		System.setProperty("quaronor.server", server.baseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Every test starts as a new visitor: the HTTP client outlives the test (a static of the app), so
	 * the stand-in's session cookie and the Cookie header a login sets are dropped.
	 */
	@Before
	public void newVisitor() {
		((CookieStore) ApiHttpClient.getHttpClient().getHttpContext().getAttribute("http.cookie-store")).clear();
		ApiHttpClient.setCookie(null);
	}

	/** Idles the main looper until the condition holds, at most 10 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * No broadcast receiver of that screen is left registered: none with it as context and none
	 * declared in its class (Robolectric records an activity's receivers with the application's
	 * context, which every screen shares).
	 */
	public static void assertReleased(Context context) {
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse("still registered: " + w.broadcastReceiver, w.context == context
					|| w.broadcastReceiver.getClass().getEnclosingClass() == context.getClass());
		}
	}

	/** The texts of every shown TextView under the view. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

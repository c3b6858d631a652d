package cn.quaronor.client.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.quaronor.client.AppTest;
import cn.quaronor.client.R;
import cn.quaronor.client.ui.LoginActivity;
import cn.quaronor.client.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the cart, address and coupon tests share: the login screen, dialogs and list rows. */
final class Screens {

	private Screens() {
	}

	/** The screen the activity started last, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * A new user starts the app and taps an entry of the My tab that needs a login: the app says
	 * so and opens the login screen, where the ready user logs in. Returns the main screen.
	 */
	static MainActivity loggedIn(int myTabEntry) throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main.findViewById(R.id.main_tab_my));
		tap(main.findViewById(myTabEntry));
		AppTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("您还没有登录 ，请先登录 ", ShadowToast.getTextOfLatestToast());
		final LoginActivity login = next(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_input_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		AppTest.waitFor(() -> login.isFinishing());
		return main;
	}

	/** Taps the view and lets the main looper deliver what the tap sent. */
	static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The showing dialog with the sure and cancel buttons (BasicDialog.configDialog). */
	static Dialog confirmDialog() {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.base_config_dialog_sure_btn) != null) {
				found = d;
			}
		}
		assertNotNull(found);
		return found;
	}

	/** Taps the sure button of the showing confirm dialog. */
	static void confirm() {
		tap(confirmDialog().findViewById(R.id.base_config_dialog_sure_btn));
	}

	/** The content of the popup window shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Row position of the list as its adapter binds it now. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts of every row of the list. */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(AppTest.texts(row(list, i))).append('\n');
		}
		return out.toString();
	}
}

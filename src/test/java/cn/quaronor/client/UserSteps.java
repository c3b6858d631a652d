package cn.quaronor.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.quaronor.client.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps of the account tests: they follow the activities the app starts and type as a person.
 */
public abstract class UserSteps extends AppTest {

	/** Waits for the next activity the screen starts. */
	public static Intent next(Activity from) throws Exception {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Opens the started activity as the system would. */
	public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The system destroys a screen that finished. */
	public static void close(ActivityController<?> screen) {
		screen.pause().stop().destroy();
	}

	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Taps MainActivity's My tab and waits until it is there. */
	public static void myTab(Activity main) throws Exception {
		tap(main, R.id.main_tab_my);
		waitFor(() -> main.findViewById(R.id.push_notification) != null);
	}

	/** The text the view shows (null while the view is not there). */
	public static String text(Activity screen, int id) {
		TextView view = (TextView) screen.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** Taps the view; the toasts shown before are forgotten. */
	public static void tap(Activity screen, int id) {
		ShadowToast.reset();
		screen.findViewById(id).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the latest toast says text. */
	public static void waitToast(String text) throws Exception {
		waitFor(() -> text.equals(toast()));
	}

	/** Taps the view and waits for the toast that answers. */
	public static void tapSays(Activity screen, int id, String text) throws Exception {
		tap(screen, id);
		waitToast(text);
	}

	/** Logs in on the login screen with the stand-in's current password of that mobile. */
	public static void logIn(String mobile) throws Exception {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		type(login.get(), R.id.login_input_name, mobile);
		type(login.get(), R.id.login_input_password,
				server.find("users", "mobile", mobile).get("password").getAsString());
		tap(login.get(), R.id.login_btn);
		waitFor(() -> login.get().isFinishing());
		close(login);
	}
}

/*
 * Robolectric tests of the account screens, driven end to end against the test server. Each test
 * builds real activities, taps views, hands the Intent each screen produces to the next screen by
 * hand, and checks toasts, which screens finish and the server's user records. The main screen is
 * paused and stopped while another screen is in front and restarted afterwards, to follow the real
 * lifecycle. The server is started once per test class in AppTest, so changes one test makes, such
 * as a new password for user 1, stay visible to later tests in the same class.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.domian.SimpleBackPage;
import cn.quaronor.client.ui.AddUserInfo;
import cn.quaronor.client.ui.CommitPassActivity;
import cn.quaronor.client.ui.ForgetPwdActivity;
import cn.quaronor.client.ui.LoginActivity;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.ui.UserActivity;
import cn.quaronor.client.ui.UserRegisteredActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 3: the My tab, log in, register with an SMS code, forgotten password. */
public class AccountTest extends UserSteps {

	@Test
	public void registerCompleteProfileLogOutAndLogIn() throws Exception {
		// setup() runs the activity through create, start and resume, so its views can be tapped
		// at once.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tap(main.get(), R.id.main_tab_my);
		// waitFor idles the main looper until the text appears, so the check also covers text set
		// by work queued on the looper; this is the logged-out placeholder name.
		waitFor(() -> "用户名".equals(text(main.get(), R.id.my_person_name)));

		// the avatar needs an account: the login screen opens, and from it the register screen
		tap(main.get(), R.id.find_img_head);
		ActivityController<LoginActivity> login = open(LoginActivity.class, next(main.get()));
		// Opening the avatar without an account shows the please-log-in toast along with the login
		// intent.
		assertEquals("您还没有登录 ，请先登录 ", toast());
		// main goes to the background while the login screen is in front, and is restarted later
		// with restart().resume().
		main.pause().stop();
		tap(login.get(), R.id.registered_user);
		Intent toRegister = next(login.get());
		// The login screen finishes itself when it moves to registration, so back from
		// registration does not return to it.
		assertTrue(login.get().isFinishing());
		close(login);

		ActivityController<UserRegisteredActivity> register = open(UserRegisteredActivity.class, toRegister);
		type(register.get(), R.id.register_input_mobile, "13911112222");
		tapSays(register.get(), R.id.prompt_get_code, "验证码已发送");
		// The code comes from what the server recorded for this number.
		type(register.get(), R.id.register_verification_code, server.smsCode("13911112222"));
		type(register.get(), R.id.register_password_code, "abc123");
		tap(register.get(), R.id.rgister_commit_btn);
		ActivityController<AddUserInfo> profile = open(AddUserInfo.class, next(register.get()));
		// Registration also finishes once it hands off to the profile screen.
		assertTrue(register.get().isFinishing());
		close(register);

		// the short profile, then home; the My tab shows the new nickname
		type(profile.get(), R.id.add_user_info_name_edittext, "小白菜");
		// a sex tapped in the popup and then cancelled is not kept
		tap(profile.get(), R.id.add_user_info_sex_rel);
		// The sex picker is a PopupWindow outside the activity's view tree, so it is found through
		// the application shadow's latest popup.
		View sexPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		sexPopup.findViewById(R.id.select_sex_pop_boy).performClick();
		sexPopup.findViewById(R.id.select_sex_pop_cancel).performClick();
		tap(profile.get(), R.id.add_user_info_commit);
		Intent home = next(profile.get());
		// The intent home carries MainActivity.TCurrent 0; the -1 default would expose a missing
		// extra.
		assertEquals(0, home.getIntExtra(MainActivity.TCurrent, -1));
		close(profile);
		// newIntent delivers home to the existing main activity rather than building a new one,
		// then brings that activity back to the front.
		main.newIntent(home).restart().resume();
		tap(main.get(), R.id.main_tab_my);
		waitFor(() -> "小白菜".equals(text(main.get(), R.id.my_person_name)));
		JsonObject user = server.find("users", "mobile", "13911112222");
		// The password is stored as typed. The gender is checked against the value that must
		// remain after the cancelled boy pick above.
		assertEquals("abc123", user.get("password").getAsString());
		assertEquals(2, user.get("gender").getAsInt());

		// log out from the profile screen: the header returns to its logged-out state
		tap(main.get(), R.id.find_img_head);
		ActivityController<UserActivity> userScreen = open(UserActivity.class, next(main.get()));
		main.pause().stop();
		tap(userScreen.get(), R.id.bnt_login_out);
		// Logging out finishes the profile screen, possibly after queued work, hence waitFor
		// rather than a direct assert.
		waitFor(() -> userScreen.get().isFinishing());
		close(userScreen);
		main.restart().resume();
		waitFor(() -> "用户名".equals(text(main.get(), R.id.my_person_name)));
		// The app's own login state is cleared, not only the header.
		assertFalse(AppContext.getInstance().isLogin());

		// log in again with the new account
		tap(main.get(), R.id.find_img_head);
		// Reuses the login variable from the first pass; the old controller was already closed.
		login = open(LoginActivity.class, next(main.get()));
		main.pause().stop();
		type(login.get(), R.id.login_input_name, "13911112222");
		type(login.get(), R.id.login_input_password, "abc123");
		tapSays(login.get(), R.id.login_btn, "登录成功");
		assertTrue(login.get().isFinishing());
		close(login);
		main.restart().resume();
		waitFor(() -> "小白菜".equals(text(main.get(), R.id.my_person_name)));
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		// Starts straight at the login screen, without the main activity.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		tap(login.get(), R.id.forgot_password);
		ActivityController<ForgetPwdActivity> forget = open(ForgetPwdActivity.class, next(login.get()));
		type(forget.get(), R.id.forget_input_name, "13800000000");
		tapSays(forget.get(), R.id.prompt_get_code, "验证码已发送");
		type(forget.get(), R.id.forget_input_code, server.smsCode("13800000000"));
		tap(forget.get(), R.id.login_btn_next);
		ActivityController<CommitPassActivity> commit = open(CommitPassActivity.class, next(forget.get()));
		type(commit.get(), R.id.forget_commit_oldpass, "newpass1");
		type(commit.get(), R.id.forget_commit_newpass, "newpass1");
		tapSays(commit.get(), R.id.btn_commit, "密码已修改，请用新密码登录");
		// Committing the new password closes both the commit screen and the forgot-password screen
		// before it.
		waitFor(() -> commit.get().isFinishing() && forget.get().isFinishing());
		close(commit);
		close(forget);
		// the screens closed, no receiver is left registered
		assertReleased(forget.get().getBaseContext());
		// User id 1 is the account for this number, as the uid check after logging in confirms.
		assertEquals("newpass1", server.find("users", "id", "1").get("password").getAsString());

		type(login.get(), R.id.login_input_name, "13800000000");
		type(login.get(), R.id.login_input_password, "newpass1");
		tapSays(login.get(), R.id.login_btn, "登录成功");
		// The new password logs in to the same account whose password was just read from the
		// server.
		assertEquals(1, AppContext.getInstance().getLoginUid());
	}

	@Test
	public void loginAndRegisterRefuseBadInput() throws Exception {
		// Each tap fixes one field and exposes the next check, so the messages show the order of
		// validation: empty name, bad number, empty password, wrong password, unregistered number.
		// 1380000 has only 7 digits.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tapSays(login, R.id.login_btn, "请输入用户名");
		type(login, R.id.login_input_name, "1380000");
		tapSays(login, R.id.login_btn, "请输入正确的手机号");
		type(login, R.id.login_input_name, "13800000000");
		tapSays(login, R.id.login_btn, "请输入密码");
		type(login, R.id.login_input_password, "wrong1");
		tapSays(login, R.id.login_btn, "密码错误");
		type(login, R.id.login_input_name, "13012345678");
		tapSays(login, R.id.login_btn, "该手机号未注册");
		// After every refusal the login screen stays open and nobody is logged in.
		assertFalse(login.isFinishing());
		assertFalse(AppContext.getInstance().isLogin());

		UserRegisteredActivity register = Robolectric.buildActivity(UserRegisteredActivity.class).setup().get();
		// 23800000000 has 11 digits but starts with 2 and is refused; 13800000000 is already
		// registered.
		tapSays(register, R.id.prompt_get_code, "请输入手机号");
		type(register, R.id.register_input_mobile, "23800000000");
		tapSays(register, R.id.prompt_get_code, "请输入正确的手机号");
		type(register, R.id.register_input_mobile, "13800000000");
		tapSays(register, R.id.prompt_get_code, "该手机号已注册");
		type(register, R.id.register_input_mobile, "13922223333");
		// Committing without a code is refused before the password is looked at. With a code
		// typed, the 5-character password is refused before the code is checked.
		tapSays(register, R.id.rgister_commit_btn, "请输入验证码");
		type(register, R.id.register_verification_code, "000000");
		type(register, R.id.register_password_code, "12345");
		tapSays(register, R.id.rgister_commit_btn, "密码小于6位哦");
		tapSays(register, R.id.prompt_get_code, "验证码已发送");
		// Prefixing x to the real code makes it wrong, so the commit is refused and no user is
		// created.
		type(register, R.id.register_verification_code, "x" + server.smsCode("13922223333"));
		type(register, R.id.register_password_code, "123456");
		tapSays(register, R.id.rgister_commit_btn, "验证码错误");
		assertEquals(null, server.find("users", "mobile", "13922223333"));
	}

	@Test
	public void forgottenPasswordRefusesBadInput() throws Exception {
		// Read first because an earlier test in this class may have changed user 1's password; the
		// last assertion compares with this value.
		String password = server.find("users", "id", "1").get("password").getAsString();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		tapSays(forget, R.id.prompt_get_code, "请输入手机号");
		// 12 digits, refused as not a valid phone number.
		type(forget, R.id.forget_input_name, "138000000001");
		tapSays(forget, R.id.prompt_get_code, "请输入正确的手机号");
		type(forget, R.id.forget_input_name, "13800000000");
		tapSays(forget, R.id.prompt_get_code, "验证码已发送");
		type(forget, R.id.forget_input_code, "x");
		tapSays(forget, R.id.login_btn_next, "验证码错误");

		// The commit screen gets the mobile number as an extra without going through a code check
		// in this run.
		Intent toCommit = new Intent().putExtra(CommitPassActivity.COMMIT_MOBLE, "13800000000");
		CommitPassActivity commit = Robolectric.buildActivity(CommitPassActivity.class, toCommit).setup().get();
		// With both fields empty the combined message appears; 12345 twice is refused as too
		// short, then 1234567 against 12345 as a mismatch.
		tapSays(commit, R.id.btn_commit, "密码不能为空或两次输入的密码不同");
		type(commit, R.id.forget_commit_oldpass, "12345");
		type(commit, R.id.forget_commit_newpass, "12345");
		tapSays(commit, R.id.btn_commit, "密码不能少于6位");
		type(commit, R.id.forget_commit_oldpass, "1234567");
		tapSays(commit, R.id.btn_commit, "两次输入的密码不同");
		type(commit, R.id.forget_commit_newpass, "1234567");
		// Matching valid passwords are still refused with the verify-the-phone-first message, and
		// the stored password stays as it was.
		tapSays(commit, R.id.btn_commit, "请先验证手机号");
		assertEquals(password, server.find("users", "id", "1").get("password").getAsString());
	}

	@Test
	public void myTabRowsAskForAnAccountThenOpenTheirScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.main_tab_my);
		waitFor(() -> "用户名".equals(text(main, R.id.my_person_name)));
		tap(main, R.id.find_plugin_2);
		// While logged out, a row that needs an account opens the login screen with the same toast
		// as the avatar.
		assertEquals("LoginActivity", opened(next(main)));
		assertEquals("您还没有登录 ，请先登录 ", toast());

		logIn("13800000000");
		int[] rows = { R.id.push_notification, R.id.find_img_head, R.id.img_door_order, R.id.img_delivery_order,
				R.id.img_store_come, R.id.find_plugin_2, R.id.find_plugin_3, R.id.find_plugin_4, R.id.find_plugin_5,
				R.id.find_plugin_6, R.id.my_img_setting };
		List<String> screens = new ArrayList<String>();
		// Each row is tapped in turn on the same main activity, and the screen each one opens is
		// collected, so the expected list has to follow the rows array in order.
		for (int row : rows) {
			tap(main, row);
			screens.add(opened(next(main)));
		}
		// Plain activities appear by class name, SimpleBack pages as SimpleBackActivity plus the
		// page, and the phone row as its tel: data.
		assertEquals(Arrays.asList("MyMessage", "UserActivity", "SimpleBackActivity " + SimpleBackPage.TRY_ORDER,
				"SimpleBackActivity " + SimpleBackPage.MY_DELIVERY, "SimpleBackActivity " + SimpleBackPage.My_STOREUNDONE,
				"SimpleBackActivity " + SimpleBackPage.MY_ADDRESS, "MyFocusActivity",
				"SimpleBackActivity " + SimpleBackPage.MY_COUPONS, "tel:12345678",
				"SimpleBackActivity " + SimpleBackPage.MY_HELP, "SettingActivity"), screens);
	}

	/** The screen an intent opens: its activity (and SimpleBack page), or the dialled number. */
	private static String opened(Intent intent) {
		// An intent with no component is an implicit one. A dial intent is reported by its tel:
		// data, and any other implicit intent by its action.
		if (intent.getComponent() == null) {
			return intent.getAction().equals(Intent.ACTION_DIAL) ? intent.getDataString() : intent.getAction();
		}
		// For an activity in the app's own package the short class name keeps a leading dot, so
		// .ui.MyMessage becomes MyMessage.
		String name = intent.getComponent().getShortClassName().replace(".ui.", "");
		// 0 is taken to mean that no page extra was set, which is how plain activities are told
		// apart from SimpleBack pages.
		int page = intent.getIntExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, 0);
		// Built the same way as the expected strings: the class name, a space and the page
		// constant.
		return page == 0 ? name : name + " " + SimpleBackPage.getPageByValue(page);
	}
}

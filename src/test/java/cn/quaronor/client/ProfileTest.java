/*
 * Robolectric tests of the profile, settings, pushed messages, help pages and banner web view, run
 * with native graphics so that pictures decode to real pixels. Album is a content provider
 * registered under the MediaStore authority, so the app's album sees one photo whose path the test
 * sets. fetch reads pages and pictures from the server, and shows compares an image view's centre
 * pixel with a colour. Each test drives screens through the UserSteps helpers (logIn, tap, open,
 * next, close, type, tapSays) and then checks the server's stored users, feedbacks and uploads.
 * Where a child screen opens, the main controller is paused and stopped, and it is later restarted
 * and resumed, as a person leaving and returning would cause.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.ui.ChangePWDActivity;
import cn.quaronor.client.ui.ImageGridActivity;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.MyMessage;
import cn.quaronor.client.ui.NickNameChange;
import cn.quaronor.client.ui.PurchaseGoodsDetailActivity;
import cn.quaronor.client.ui.SelectImageHead;
import cn.quaronor.client.ui.SettingActivity;
import cn.quaronor.client.ui.SignatureChange;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.ui.StoreGoodsShowActivity;
import cn.quaronor.client.ui.UserActivity;
import cn.quaronor.client.ui.WebViewActivity;
import cn.quaronor.dto.MessageDao;

import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Issue 12: profile, settings, messages, help and the web view (real pictures: the avatar is uploaded). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends UserSteps {

	/** The phone's photo album: one picture. */
	public static class Album extends ContentProvider {
		/**
		 * Must be set before the provider is registered, because every query returns it as the
		 * only picture's DATA path.
		 */
		static String photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the uri, projection, selection and sort order: any query yields the same
			// single row with an _ID and a DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { "1", photo });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * The album is read-only here: insert returns null, and delete and update report zero rows
		 * changed.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Reads the whole response body into memory; used for the photo, help pages and banner pages
	 * served by the server.
	 */
	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Whether the image view shows a picture of about that colour. */
	private static boolean shows(Activity screen, int id, int color) {
		Drawable drawable = ((ImageView) screen.findViewById(id)).getDrawable();
		// A placeholder or vector drawable is not a BitmapDrawable and counts as not showing the
		// picture.
		if (!(drawable instanceof BitmapDrawable)) {
			return false;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Samples only the centre pixel, an ARGB int, so scaling or cropping near the edges does
		// not affect the result.
		int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Shifts 0, 8 and 16 compare blue, green and red; alpha is never compared. For example,
		// 0xFF3A7F20 against 0xFF407F20 differs by 6 in red and passes, while any channel
		// differing by 13 fails.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((shown >> shift & 0xff) - (color >> shift & 0xff)) > 12) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void profileChangesShowInTheHeaderAndLogOutClearsIt() throws Exception {
		logIn("13800000000");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tap(main.get(), R.id.main_tab_my);
		waitFor(() -> "小诺".equals(text(main.get(), R.id.my_person_name)));
		tap(main.get(), R.id.find_img_head);
		ActivityController<UserActivity> user = open(UserActivity.class, next(main.get()));
		// The main screen is stopped while the profile screens are open, so the later restart and
		// resume is when its header shows the changes.
		main.pause().stop();

		tap(user.get(), R.id.nickname_contain);
		ActivityController<NickNameChange> nickname = open(NickNameChange.class, next(user.get()));
		assertEquals("小诺", text(nickname.get(), R.id.nickname_change_edittext));
		type(nickname.get(), R.id.nickname_change_edittext, "诺诺");
		tapSays(nickname.get(), R.id.titlebar_tv_menu2, "修改成功");
		// A successful save finishes the nickname screen by itself; close then destroys its
		// controller.
		assertTrue(nickname.get().isFinishing());
		close(nickname);

		tap(user.get(), R.id.signature_contain);
		ActivityController<SignatureChange> signature = open(SignatureChange.class, next(user.get()));
		type(signature.get(), R.id.signature_change_edittext, "周末去看海");
		tapSays(signature.get(), R.id.titlebar_tv_menu2, "提交成功！");
		close(signature);

		tap(user.get(), R.id.log_pwd_contain);
		ActivityController<ChangePWDActivity> password = open(ChangePWDActivity.class, next(user.get()));
		type(password.get(), R.id.chan_odl_pwd, "123456");
		type(password.get(), R.id.chang_new_pwd, "654321");
		type(password.get(), R.id.chan_comfir_pwd, "654321");
		tapSays(password.get(), R.id.titlebar_tv_menu2, "修改成功");
		close(password);
		// The password change is checked in the server's user record, not only by the toast.
		assertEquals("654321", server.find("users", "id", "1").get("password").getAsString());

		tap(user.get(), R.id.sex_contain);
		AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
		sex.findViewById(R.id.rad_boy).performClick();
		// The positive button sends the radio choice; the toast confirms the server accepted it.
		sex.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("修改成功");
		tap(user.get(), R.id.birthday_contain);
		Dialog birthday = ShadowDialog.getLatestDialog();
		((NumberPicker) birthday.findViewById(R.id.birth_date_year)).setValue(1990);
		birthday.findViewById(R.id.birth_date_sure_btn).performClick();
		waitToast("修改成功");
		// Only the year picker is changed, so the month and day expected are the ones the dialog
		// already held.
		assertEquals("1990-5-20", text(user.get(), R.id.user_data_birthday));
		JsonObject changed = server.find("users", "id", "1");
		// gender is written as a JSON element, so a number prints unquoted; the birthday field
		// name is used as the server stores it.
		assertEquals("[1, 1990-5-20]", "[" + changed.get("gender") + ", " + changed.get("brithday").getAsString() + "]");

		// the avatar from the album: pick the phone's photo, confirm it, it is uploaded
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo1.png");
		photo.getParentFile().mkdirs();
		// The photo bytes come from the server, so the later colour check uses a real decoded
		// picture.
		Files.write(photo.toPath(), fetch(server.baseUrl() + "img/photo1.png"));
		Album.photo = photo.getPath();
		// Registering Album under the MediaStore authority makes the album screen's query return
		// the one photo above.
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		tap(user.get(), R.id.modify_head_contain);
		// The avatar popup's photo item opens the album grid.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		ActivityController<ImageGridActivity> album = open(ImageGridActivity.class, next(user.get()));
		GridView photos = (GridView) album.get().findViewById(R.id.gridview);
		// One cell, because Album answers every query with a single row.
		assertEquals(1, photos.getAdapter().getCount());
		photos.getAdapter().getView(0, null, photos).performClick();
		ActivityController<SelectImageHead> confirm = open(SelectImageHead.class, next(album.get()));
		close(album);
		tapSays(confirm.get(), R.id.select_image_head_commit, "头像修改成功");
		close(confirm);
		String avatar = server.find("users", "id", "1").get("avatar").getAsString();
		assertTrue(avatar, avatar.startsWith(server.baseUrl() + "upload/"));
		// The avatar URL ends with the uploaded file's name, which is used to look up the bytes
		// the server received.
		assertTrue(server.upload(avatar.substring(avatar.lastIndexOf('/') + 1)).data.length > 0);

		// back on the My tab the header shows the new nickname, signature and avatar
		tap(user.get(), R.id.titlebar_img_back);
		close(user);
		main.restart().resume();
		waitFor(() -> "诺诺".equals(text(main.get(), R.id.my_person_name))
				&& "周末去看海".equals(text(main.get(), R.id.my_person_signature))
				&& shows(main.get(), R.id.find_img_head, BitmapFactory.decodeFile(photo.getPath()).getPixel(8, 8)));

		// log out: the header returns to its logged-out state
		tap(main.get(), R.id.find_img_head);
		user = open(UserActivity.class, next(main.get()));
		main.pause().stop();
		tap(user.get(), R.id.bnt_login_out);
		// A final copy is needed because user is reassigned above and the lambda can only capture
		// an effectively final variable.
		ActivityController<UserActivity> leaving = user;
		waitFor(() -> leaving.get().isFinishing());
		close(user);
		main.restart().resume();
		waitFor(() -> "用户名".equals(text(main.get(), R.id.my_person_name))
				&& "个性签名".equals(text(main.get(), R.id.my_person_signature)));
		// After logout the header texts fall back, and the app's login state must be cleared as
		// well.
		assertFalse(AppContext.getInstance().isLogin());
	}

	@Test
	public void profileRefusesBadInput() throws Exception {
		logIn("13800000000");
		NickNameChange nickname = Robolectric.buildActivity(NickNameChange.class,
				new Intent().putExtra(NickNameChange.NICKNAME, "小诺")).setup().get();
		type(nickname, R.id.nickname_change_edittext, "");
		tapSays(nickname, R.id.titlebar_tv_menu2, "昵称不能为空");
		SignatureChange signature = Robolectric.buildActivity(SignatureChange.class,
				new Intent().putExtra(SignatureChange.SIGNACODE, "")).setup().get();
		tapSays(signature, R.id.titlebar_tv_menu2, "签名不能为空");

		JsonObject before = server.find("users", "id", "1").deepCopy();
		ChangePWDActivity password = Robolectric.buildActivity(ChangePWDActivity.class).setup().get();
		tapSays(password, R.id.titlebar_tv_menu2, "旧密码不能为空");
		type(password, R.id.chan_odl_pwd, "wrong0");
		tapSays(password, R.id.titlebar_tv_menu2, "新不能为空");
		type(password, R.id.chang_new_pwd, "abcdef");
		tapSays(password, R.id.titlebar_tv_menu2, "请输入确认密码");
		type(password, R.id.chan_comfir_pwd, "abcdeg");
		tapSays(password, R.id.titlebar_tv_menu2, "输入密码不匹配");
		type(password, R.id.chan_comfir_pwd, "abcdef");
		// Every field is now filled and the confirmation matches, so only the wrong old password
		// "wrong0" remains to be refused.
		tapSays(password, R.id.titlebar_tv_menu2, "原密码错误");
		assertFalse(password.isFinishing());
		// Gson compares JsonObject by content, so any field the refused tries changed on the
		// server would fail this check.
		assertEquals(before, server.find("users", "id", "1"));
	}

	@Test
	public void settingsShowTheVersionAndCheckForANewOne() throws Exception {
		// No login here: the version text and the version check work for a logged-out user.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		myTab(main);
		tap(main, R.id.my_img_setting);
		SettingActivity settings = open(SettingActivity.class, next(main)).get();
		assertEquals("当前版本：1.0", text(settings, R.id.setting_version));
		tapSays(settings, R.id.setting_check_version, "最新版本为 1.0");
	}

	@Test
	public void pushedMessagesListNewestFirstAndOneIsDeletedByLongPress() throws Exception {
		// MessageDao keeps the helper of the first app's database in a static: this test's app gets its own
		Field helper = MessageDao.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		logIn("13800000000");
		// In seconds, to match the message's createTime, which must fall within 60 seconds of
		// this.
		long now = System.currentTimeMillis() / 1000;
		PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
		// Delivered in this order; the list shows the newest first, so the second message is row
		// 0.
		push.deliver("订单已发货", "您的订单已由快递寄出");
		push.deliver("新品上架", "春季新品八折");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		myTab(main);
		Drawable doorOrder = ((ImageView) main.findViewById(R.id.img_door_order)).getDrawable();
		// getCreatedFromResId shows which drawable resource the order icon was set from.
		assertEquals(R.drawable.my_door_order, shadowOf(doorOrder).getCreatedFromResId());
		tap(main, R.id.push_notification);
		MyMessage messages = open(MyMessage.class, next(main)).get();
		assertEquals("长按可删除消息哦!", toast());
		ListView list = (ListView) messages.findViewById(R.id.message_layout_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("[新品上架, 春季新品八折, 刚刚, 消息]", texts(list.getAdapter().getView(0, null, list)).toString());
		assertEquals("[订单已发货, 您的订单已由快递寄出, 刚刚, 消息]", texts(list.getAdapter().getView(1, null, list)).toString());
		assertTrue(Math.abs(MessageDao.findAllMessage().get(0).getCreateTime() - now) < 60);

		list.getAdapter().getView(0, null, list).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.base_config_dialog_sure_btn).performClick();
		// The long press and confirm remove the newest message, and the open list updates without
		// reopening.
		assertEquals(1, list.getAdapter().getCount());
		tap(main, R.id.push_notification);
		MyMessage again = open(MyMessage.class, next(main)).get();
		list = (ListView) again.findViewById(R.id.message_layout_listview);
		// Opening the screen again reads from the message store, so the deletion was saved, not
		// only hidden.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("订单已发货", texts(list.getAdapter().getView(0, null, list)).get(0));
	}

	@Test
	public void helpPagesOpenAndFeedbackIsSent() throws Exception {
		logIn("13800000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		myTab(main);
		tap(main, R.id.find_plugin_6);
		SimpleBackActivity help = open(SimpleBackActivity.class, next(main)).get();
		waitFor(() -> help.findViewById(R.id.about_contain) != null);
		int[] rows = { R.id.about_contain, R.id.other_contain, R.id.shop_contain };
		// Paired with rows by index; each entry splits on spaces into the page path, the expected
		// title and the heading its HTML must contain.
		String[] pages = { "help/order 订单问题 订单与退换货", "help/shop 购物问题 购物问题", "help/other 其他问题 上门体验问题" };
		for (int i = 0; i < rows.length; i++) {
			tap(help, rows[i]);
			WebViewActivity web = open(WebViewActivity.class, next(help)).get();
			String url = shadowOf((WebView) web.findViewById(R.id.shop_webView)).getLastLoadedUrl();
			String[] page = pages[i].split(" ");
			assertEquals(server.baseUrl() + page[0], url);
			assertEquals(page[1], text(web, R.id.titlebar_text_title));
			// The page's HTML is fetched separately, because the WebView's loaded URL alone does
			// not prove the content.
			assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("<h3>" + page[2] + "</h3>"));
		}

		((ViewPager) help.findViewById(R.id.pager)).setCurrentItem(1);
		waitFor(() -> help.findViewById(R.id.feedback_button) != null);
		tapSays(help, R.id.feedback_button, "请输入反馈内容");
		type(help, R.id.feedback_edittext, "希望多上新款");
		tapSays(help, R.id.feedback_button, "感谢您的反馈");
		// A sent feedback clears the field, and the server records it with the logged-in user's id
		// 1.
		assertEquals("", text(help, R.id.feedback_edittext));
		JsonObject feedback = server.list("feedbacks").get(0).getAsJsonObject();
		assertEquals("希望多上新款", feedback.get("content").getAsString());
		assertEquals(1, feedback.get("userId").getAsInt());
	}

	@Test
	public void bannerPageOpensInTheWebViewAndItsLinksOpenGoodsAndShop() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.cycle_viewpager_pager);
		// Banner pages are added after the home data arrives, so the test waits for a child before
		// tapping it.
		waitFor(() -> banners.getChildCount() > 0);
		banners.getChildAt(0).performClick();
		ActivityController<WebViewActivity> page = open(WebViewActivity.class, next(main));
		WebView web = (WebView) page.get().findViewById(R.id.shop_webView);
		JsonObject banner = server.state().getAsJsonObject("home").getAsJsonArray("banners").get(0).getAsJsonObject();
		String url = shadowOf(web).getLastLoadedUrl();
		// The web screen loads the banner's jumpUrl and uses the banner title as its own title.
		assertEquals(banner.get("jumpUrl").getAsString(), url);
		assertEquals(banner.get("title").getAsString(), text(page.get(), R.id.titlebar_text_title));
		assertTrue(web.getSettings().getUserAgentString().endsWith(" quaronor/1.0"));
		// Robolectric's WebView loads nothing itself, so the client's onPageFinished is called
		// directly; the loading dialog must then be hidden.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// sharing is offered: the share service gets the page, nothing is sent
		assertEquals(View.VISIBLE, page.get().findViewById(R.id.titlebar_img_menu).getVisibility());
		tapSays(page.get(), R.id.titlebar_img_menu, "分享暂不可用");
		// The share service records what it was handed: the banner's share subtitle, a space, then
		// the page URL.
		assertEquals(banner.get("shareSubtitle").getAsString() + " " + url,
				UMServiceFactory.getUMSocialService("com.umeng.share").getLastShared());

		// a goods link of the page opens that goods item, a shop link of the brand page its shop
		Matcher link = Pattern.compile("href='(quaronor://[^']*)'").matcher(new String(fetch(url), StandardCharsets.UTF_8));
		assertTrue(link.find());
		// Passing the link to shouldOverrideUrlLoading acts as a tap in the page and must start
		// the goods screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Intent goods = next(page.get());
		assertEquals(PurchaseGoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1001", goods.getStringExtra(PurchaseGoodsDetailActivity.PurchaseGoodsID));
		String brand = new String(fetch(server.baseUrl() + "page/brand"), StandardCharsets.UTF_8);
		// Only a link whose parameters include "type":1 matches; on the brand page such a link
		// opens a shop.
		link = Pattern.compile("href='(quaronor://[^']*\"type\":1[^']*)'").matcher(brand);
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Intent shop = next(page.get());
		assertEquals(StoreGoodsShowActivity.class.getName(), shop.getComponent().getClassName());
		// The shop id from the link reaches the shop screen as a string extra.
		assertEquals("3", shop.getStringExtra(StoreGoodsShowActivity.STORE_SHOP_ID));
	}
}

package cn.quaronor.client;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.ui.LoginActivity;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.SimpleBackActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Steps of the order jobs as a person takes them: log in, open an order page from the My tab,
 * pick a status tab, read and tap its rows, answer a dialog, follow the screen an action opens.
 */
public abstract class OrderScreens extends AppTest {

	/** Logs in as the ready user on the login screen. */
	private static void login() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_input_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> AppContext.getInstance().isLogin());
	}

	/** Logged in, My tab → the order icon (R.id.img_delivery_order, img_store_come): the order pager. */
	protected static SimpleBackActivity loggedInFromMyTab(int icon) throws Exception {
		login();
		ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = start.get();
		SCREENS.put(main, start);
		main.findViewById(R.id.main_tab_my).performClick();
		waitFor(() -> main.findViewById(icon) != null);
		main.findViewById(icon).performClick();
		return (SimpleBackActivity) follow(main);
	}

	/** The controllers of the screens opened here, to move them through their lifecycle. */
	private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<Activity, ActivityController<?>>();

	/** A test starts with no screen open. */
	@Before
	public void noScreens() {
		SCREENS.clear();
	}

	/** The person leaves the app: every screen opened here is destroyed. */
	protected static void leave() {
		for (ActivityController<?> screen : SCREENS.values()) {
			screen.close();
		}
		SCREENS.clear();
	}

	/** The activity the given one started (waiting for it), created and resumed; the first stops. */
	protected static Activity follow(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent).setup();
		SCREENS.put(next.get(), next);
		if (SCREENS.containsKey(from)) {
			SCREENS.get(from).pause().stop();
		}
		return next.get();
	}

	/** Back on that screen (the one above it has finished): it restarts and resumes. */
	protected static void back(Activity to) throws Exception {
		SCREENS.get(to).restart().resume();
		waitFor(() -> true);
	}

	/** Shows the pager's tab at that position and waits until its list has answered. */
	@SuppressWarnings("unchecked")
	protected static BaseListFragment<?> tab(Activity pagerHost, int position) throws Exception {
		ViewPager pager = (ViewPager) pagerHost.findViewById(R.id.pager);
		pager.setCurrentItem(position, false);
		waitFor(() -> true);
		FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
		final Fragment page = (Fragment) adapter.instantiateItem(pager, position);
		adapter.finishUpdate(pager);
		waitFor(() -> page.getView() != null && !loading(page));
		return (BaseListFragment<?>) page;
	}

	private static boolean loading(Fragment page) {
		View error = page.getView().findViewById(R.id.error_layout);
		ListView list = (ListView) page.getView().findViewById(R.id.listview);
		return list.getAdapter().getCount() == 0
				&& (error.getVisibility() != View.VISIBLE || texts(error).contains("加载中..."));
	}

	protected static ListView listOf(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.listview);
	}

	/** Every row of the tab as drawn. */
	protected static List<View> rows(Fragment page) {
		ListView list = listOf(page);
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** The position of the row of that order (DeliveryOrder, TakeOrder), or -1. */
	protected static int rowOf(Fragment page, int orderId) throws Exception {
		ListAdapter adapter = listOf(page).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			if (row.getClass().getMethod("getOrderId").invoke(row).equals(String.valueOf(orderId))) {
				return i;
			}
		}
		return -1;
	}

	/** The row of that order as drawn. */
	protected static View row(Fragment page, int orderId) throws Exception {
		ListView list = listOf(page);
		return list.getAdapter().getView(rowOf(page, orderId), null, list);
	}

	/** The position of the first row showing that text, or -1. */
	protected static int rowWith(Fragment page, String text) {
		List<View> rows = rows(page);
		for (int i = 0; i < rows.size(); i++) {
			if (texts(rows.get(i)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row as a person would (item click) and returns the activity it opens. */
	protected static Activity openRow(Activity host, Fragment page, int position) throws Exception {
		ListView list = listOf(page);
		assertNotNull("row " + position, list.getAdapter().getItem(position));
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return follow(host);
	}

	/** Taps the latest dialog's confirm button. */
	protected static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.base_config_dialog_sure_btn).performClick();
	}

	/** Puts that many pictures in the device's album (MediaStore), as the camera would. */
	protected static void albumWith(int count) throws Exception {
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		for (int i = 0; i < count; i++) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
			row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Uri picture = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
			Cursor c = media.query(picture, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			c.moveToFirst();
			File file = new File(c.getString(0));
			c.close();
			file.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		}
	}

	/** In the album screen the comment and refund screens open: ticks the first pictures, then done. */
	protected static void pickFromAlbum(Activity from, int count) throws Exception {
		Activity album = follow(from);
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		for (int i = 0; i < count; i++) {
			grid.getAdapter().getView(i, null, grid).performClick();
		}
		album.findViewById(R.id.bt).performClick();
		back(from);
	}

	/** The content of the latest popup window shown. */
	protected static View latestPopup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	/** The order's status in the stand-in (-1 once deleted). */
	protected static int status(int orderId) {
		com.google.gson.JsonObject o = server.find("orders", "orderId", String.valueOf(orderId));
		return o == null ? -1 : o.get("status").getAsInt();
	}

	/** The ids of the seed orders of that type in that status (0 all). */
	protected static List<String> seedIds(String type, int status) {
		List<String> ids = new ArrayList<String>();
		for (com.google.gson.JsonElement e : server.list("orders")) {
			com.google.gson.JsonObject o = e.getAsJsonObject();
			if (o.get("orderType").getAsString().equals(type)
					&& (status == 0 || o.get("status").getAsInt() == status)) {
				ids.add(o.get("orderId").getAsString());
			}
		}
		return ids;
	}
}

/*
 * Exercises the delivery-address screens reached from the My tab: the list, adding an address
 * through the region wheel popup, editing it, moving the default tick, deleting, and the add
 * form's field checks. openAddresses stores the list screen and its ListView in fields that
 * form(), the tests and their lambdas read afterwards, so it has to run first in each test. Each
 * change is checked twice, on screen and in the server's addresses data, which stored reads while
 * holding the server's lock.
 */
package cn.quaronor.client.cart;

import static cn.quaronor.client.cart.Screens.confirm;
import static cn.quaronor.client.cart.Screens.row;
import static cn.quaronor.client.cart.Screens.rows;
import static cn.quaronor.client.cart.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quaronor.client.AppTest;
import cn.quaronor.client.R;
import cn.quaronor.client.ui.AddAddressAtivity;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.SimpleBackActivity;

import com.google.gson.JsonObject;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses from the My tab: the list, the add / edit form with its region wheels. */
public class AddressTest extends AppTest {

	/**
	 * Null until openAddresses runs; form() and every tap on the list depend on it.
	 */
	private Activity screen;
	private ListView list;

	/** Logged in from the My tab, the user opens 收货地址 and waits for the list. */
	private void openAddresses() throws Exception {
		final MainActivity main = Screens.loggedIn(R.id.find_plugin_2);
		tap(main.findViewById(R.id.find_plugin_2));
		// Peeking leaves the started intent queued, so Screens.next can still take it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		screen = Screens.next(main, SimpleBackActivity.class);
		list = screen.findViewById(R.id.listview);
		// Waits for at least one row, the seeded address, before any count is taken.
		waitFor(() -> list.getAdapter().getCount() > 0);
	}

	private AddAddressAtivity form() {
		// Takes the activity the list screen started last, so it is called right after the tap
		// that opens the form.
		return Screens.next(screen, AddAddressAtivity.class);
	}

	private static void type(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/** The stand-in's address of that name, or null. */
	private static JsonObject stored(String name) {
		// Reads hold the same server monitor the other tests take around their server access.
		synchronized (server) {
			return server.find("addresses", "name", name);
		}
	}

	private static int drawableOf(View image) {
		// Gives the resource id the image's drawable was made from, so the default tick can be
		// compared with R.drawable ids.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void addedThroughTheWheelsThenEditedMadeDefaultAndDeleted() throws Exception {
		openAddresses();
		// A new address is expected at the end of the list, so its row index equals this count.
		final int before = list.getAdapter().getCount();
		assertTrue(rows(list).contains("小诺"));

		// 新增: the region comes from the province, city and district wheels
		tap(screen.findViewById(R.id.titlebar_tv_menu));
		final AddAddressAtivity add = form();
		type(add, R.id.et_recipient, "王小明");
		type(add, R.id.et_mobile, "13912345678");
		type(add, R.id.et_detailed_address, "中山东路9号");
		// a district picked before does not hold when the picker opens again and only the province moves
		tap(add.findViewById(R.id.select_address_contain));
		((WheelView) Screens.popup().findViewById(R.id.id_district)).setCurrentItem(2);
		tap(Screens.popup().findViewById(R.id.btn_confirm));
		// Opening the picker again and moving only the province shows the first city and district
		// of that province, not the district index 2 confirmed before.
		tap(add.findViewById(R.id.select_address_contain));
		((WheelView) Screens.popup().findViewById(R.id.id_province)).setCurrentItem(1);
		tap(Screens.popup().findViewById(R.id.btn_confirm));
		assertEquals("[所在地区, 北京市, 北京市, 东城区]", texts(add.findViewById(R.id.select_address_contain)).toString());
		tap(add.findViewById(R.id.select_address_contain));
		// One popup reference serves all three wheels, set from province down to district; indexes
		// 3, 1 and 1 give the region asserted below.
		View wheels = Screens.popup();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(3);
		((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.id_district)).setCurrentItem(1);
		tap(wheels.findViewById(R.id.btn_confirm));
		assertEquals("[所在地区, 浙江省, 宁波市, 江北区]", texts(add.findViewById(R.id.select_address_contain)).toString());
		tap(add.findViewById(R.id.titlebar_tv_menu2));
		// Both conditions are awaited, since the form finishes and the list reloads separately.
		waitFor(() -> add.isFinishing() && list.getAdapter().getCount() == before + 1);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JsonObject added = stored("王小明");
		// Codes and defaultState are joined into one string, so one assertion checks the region
		// ids and that the new address is not the default (0).
		assertEquals("330000 330200 330205 0", added.get("proId").getAsString() + " " + added.get("cityId").getAsString()
				+ " " + added.get("areaId").getAsString() + " " + added.get("defaultState").getAsString());
		// Copied into a final local for use in the lambdas below.
		final int at = before;
		assertEquals("[王小明, 13912345678, 浙江省宁波市江北区中山东路9号, 默认地址, 编辑, 删除]", texts(row(list, at)).toString());

		// 编辑 opens the form filled in; the change is saved to the same address
		tap(row(list, at).findViewById(R.id.address_editor));
		final AddAddressAtivity edit = form();
		assertEquals("王小明", ((EditText) edit.findViewById(R.id.et_recipient)).getText().toString());
		type(edit, R.id.et_recipient, "王大明");
		// the region picker closed without confirming leaves the region as it was
		tap(edit.findViewById(R.id.select_address_contain));
		// The popup is dismissed directly, skipping btn_confirm, to check that the region shown
		// stays unchanged.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		assertEquals("[所在地区, 浙江省, 宁波市, 江北区]", texts(edit.findViewById(R.id.select_address_contain)).toString());
		tap(edit.findViewById(R.id.titlebar_tv_menu2));
		waitFor(() -> edit.isFinishing() && rows(list).contains("王大明"));
		// The same addrId shows the edit updated the stored address instead of adding a second
		// one.
		assertEquals(added.get("addrId"), stored("王大明").get("addrId"));
		assertEquals("330000 330200 330205", stored("王大明").get("proId").getAsString() + " "
				+ stored("王大明").get("cityId").getAsString() + " " + stored("王大明").get("areaId").getAsString());
		assertEquals("江北区", stored("王大明").get("areaStr").getAsString());

		// the default tick moves to it
		tap(row(list, at).findViewById(R.id.activity_add_default_img));
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, stored("王大明").get("defaultState").getAsInt());
		assertEquals(0, stored("小诺").get("defaultState").getAsInt());
		// The icon changes only after the server answers, hence the wait; the old default in row 0
		// turns to the unselected drawable.
		waitFor(() -> drawableOf(row(list, at).findViewById(R.id.activity_add_default_img)) == R.drawable.buydetails_checkround_select);
		assertEquals(R.drawable.buydetails_checkround_nol, drawableOf(row(list, 0).findViewById(R.id.activity_add_default_img)));

		// 删除 after confirming
		tap(row(list, 0).findViewById(R.id.address_delecte));
		confirm();
		// Success means the record is gone on the server and the row count is back to its value
		// before the add.
		waitFor(() -> stored("小诺") == null && list.getAdapter().getCount() == before);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(rows(list).contains("小诺"));
	}

	/**
	 * Each save tap shows the toast of the first failing check, in the order name, province,
	 * mobile, mobile format, detailed address.
	 */
	@Test
	public void theFormRefusesWhatItChecks() throws Exception {
		openAddresses();
		final int before = list.getAdapter().getCount();
		tap(screen.findViewById(R.id.titlebar_tv_menu));
		AddAddressAtivity add = form();
		tap(add.findViewById(R.id.titlebar_tv_menu2));
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_recipient, "李四");
		tap(add.findViewById(R.id.titlebar_tv_menu2));
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		tap(add.findViewById(R.id.select_address_contain));
		// Confirming the popup without moving any wheel already satisfies the province check.
		tap(Screens.popup().findViewById(R.id.btn_confirm));
		tap(add.findViewById(R.id.titlebar_tv_menu2));
		assertEquals("请输入收货人手机号", ShadowToast.getTextOfLatestToast());
		// A seven-digit number passes the empty check but fails the format check.
		type(add, R.id.et_mobile, "1391234");
		tap(add.findViewById(R.id.titlebar_tv_menu2));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_mobile, "13912345678");
		tap(add.findViewById(R.id.titlebar_tv_menu2));
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		// After every refusal the form stays open and nothing reaches the server or the list.
		assertFalse(add.isFinishing());
		assertNull(stored("李四"));
		assertEquals(before, list.getAdapter().getCount());
	}
}

/*
 * Runs the door try-on order screens as a logged-in user, reached through the My tab's door-order
 * icon, with the pager activity kept in a field for each test. tab turns the pager to a position
 * and forces its fragment to exist, open taps one order's row, and follow builds whichever
 * activity was started last. Each test compares what the screens show with, or what they write to,
 * the server's "orders" and "pays" lists: the status filter of every tab, changes to a waiting
 * order, the delivery person's map, buying some goods at the door, a refused fee payment, and a
 * not-suitable report.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.bean.TryOrder;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.ui.DoorFittingDetailsActivity;
import cn.quaronor.client.ui.LocationOrder;
import cn.quaronor.client.ui.LoginActivity;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.PayActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

import scanner.CaptureActivity;

/**
 * Door try-on orders, from the My tab as the ready user: the twelve status tabs, changing a
 * waiting order, the delivery person on the map, buying at the door or saying nothing fits.
 */
public class TryOrderTest extends AppTest {

	/** The tabs' catalogs, in tab order (TryOrderFragment). */
	private static final int[] CATALOGS = { 0, 15, 1, 2, 3, 4, 6, 5, 7, 11, 9, 10 };

	/**
	 * The try-order pager activity that setUp opens; tab and open read from it and follow consumes
	 * its started intents.
	 */
	private Activity pager;

	/**
	 * Logs in through the real login screen, waits until the app records the login, then opens
	 * door orders from the My tab.
	 */
	@Before
	public void openTryOrdersFromMyTab() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_input_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> AppContext.getInstance().isLogin());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_my).performClick();
		// The My tab's view is built asynchronously, so the icon may not exist right after the
		// tap.
		waitFor(() -> main.findViewById(R.id.img_door_order) != null);
		main.findViewById(R.id.img_door_order).performClick();
		pager = follow(main);
	}

	/**
	 * For each of the twelve tabs, the set of order ids shown must equal the set the server holds
	 * for that status.
	 */
	@Test
	public void eachTabListsTheTryOrdersOfItsStatus() throws Exception {
		for (int i = 0; i < CATALOGS.length; i++) {
			// Expected ids are the server's orders of type "3" whose status equals the tab's
			// catalog; catalog 0 takes all of them, so tab 1 (catalog 15) expects only status-15
			// orders.
			TreeSet<String> expected = new TreeSet<String>();
			for (JsonElement e : server.list("orders")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("orderType").getAsString().equals("3")
						&& (CATALOGS[i] == 0 || o.get("status").getAsInt() == CATALOGS[i])) {
					expected.add(o.get("orderId").getAsString());
				}
			}
			// An empty expected set would let an empty tab pass, so every catalog must have at
			// least one order.
			assertTrue("tab " + i, !expected.isEmpty());
			ListView list = tab(i);
			// scrolled to the end, the list loads its next page
			waitFor(() -> {
				// Selecting the last row on each check keeps pulling the next page until the list
				// holds every expected order.
				list.setSelection(list.getCount() - 1);
				return list.getCount() >= expected.size();
			});
			TreeSet<String> shown = new TreeSet<String>();
			// Each row's rendered texts must contain that order's state, not only list it.
			for (int row = 0; row < list.getAdapter().getCount(); row++) {
				TryOrder order = (TryOrder) list.getAdapter().getItem(row);
				shown.add(order.getOrderId());
				assertTrue(texts(list.getAdapter().getView(row, null, list)).contains(order.getState()));
			}
			// Sorted sets compare the ids regardless of list order.
			assertEquals("tab " + i, expected, shown);
		}
	}

	/**
	 * Order 302 sits on tab 2 (catalog 1); time and type are saved at once, the remark only
	 * through the title-bar button.
	 */
	@Test
	public void changingTheTimeStylistTypeAndRemarkOfAWaitingOrder() throws Exception {
		DoorFittingDetailsActivity detail = open(2, "302");
		TextView time = (TextView) detail.findViewById(R.id.tv_fitting_door_time);
		TextView type = (TextView) detail.findViewById(R.id.tv_fitting_door_type);
		// The date wheel's data loads asynchronously, so both the type and the dates must be in
		// before choosing.
		waitFor(() -> type.getText().toString().equals("给建议型") && detail.mDataceDatas != null);
		detail.findViewById(R.id.fitting_time_contain).performClick();
		detail.mViewYear.setCurrentItem(1);
		// Picking the second day with the default slot gives its date followed by " 10:00-12:00".
		String chosen = detail.mDataceDatas[1] + " 10:00-12:00";
		detail.mdetermine.performClick();
		waitFor(() -> time.getText().toString().equals(chosen));
		assertEquals(chosen, server.find("orders", "orderId", "302").get("onDoorTime").getAsString());

		type.performClick();
		View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		types.findViewById(R.id.delivery_determine).performClick();
		// Confirming with no type chosen is refused with a toast and no request.
		assertEquals("请选择派送师类型", ShadowToast.getTextOfLatestToast());
		ListView typeList = (ListView) types.findViewById(R.id.list_delivery);
		// The third choice is stored on the order as sendType "3".
		typeList.performItemClick(null, 2, 2);
		types.findViewById(R.id.delivery_determine).performClick();
		waitFor(() -> type.getText().toString().equals("静静的美男子/女子"));
		assertEquals("3", server.find("orders", "orderId", "302").get("sendType").getAsString());
		((TextView) detail.findViewById(R.id.tv_fitting_door_edittext)).setText("到了先打电话");
		// The title-bar button saves the remark and closes the screen.
		detail.findViewById(R.id.titlebar_tv_menu2).performClick();
		waitFor(() -> detail.isFinishing());

		// A fresh screen from the same intent proves all three changes reached the server.
		DoorFittingDetailsActivity again = Robolectric.buildActivity(DoorFittingDetailsActivity.class,
				detail.getIntent()).setup().get();
		waitFor(() -> texts(again.getWindow().getDecorView()).contains("静静的美男子/女子"));
		assertTrue(texts(again.getWindow().getDecorView()).contains(chosen));
		assertTrue(texts(again.getWindow().getDecorView()).contains("到了先打电话"));
	}

	@Test
	public void aShippingOrderShowsItsDeliveryPersonOnTheMap() throws Exception {
		// Order 304 on tab 4 (catalog 3) is being delivered and has a delivery person.
		DoorFittingDetailsActivity detail = open(4, "304");
		TextView man = (TextView) detail.findViewById(R.id.pei_song_ren_yuan);
		waitFor(() -> man.getText().toString().equals("配送人员：李师傅"));
		// The title-bar icon here starts the scanner screen.
		detail.findViewById(R.id.titlebar_img_menu).performClick();
		assertEquals(CaptureActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.trydetial_peisongzhong_genzong).performClick();
		LocationOrder map = (LocationOrder) follow(detail);
		TextView name = (TextView) map.findViewById(R.id.location_order_shippingname);
		waitFor(() -> name.getText().toString().equals("李师傅"));
		assertEquals("PS1001", ((TextView) map.findViewById(R.id.location_order_shippingnum)).getText().toString());
		// The delivery person's rating is drawn with the five-star drawable.
		assertEquals(R.drawable.ratingbar5, shadowOf(((android.widget.ImageView) map
				.findViewById(R.id.all_comment_ratingBar)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void buyingTwoOfThreeGoodsAtTheDoorCreatesTheirPay() throws Exception {
		// Order 305 on tab 5 (catalog 4) has three goods totalling 487.0, all ticked at first.
		DoorFittingDetailsActivity detail = open(5, "305");
		TextView pay = (TextView) detail.findViewById(R.id.pay1_amount);
		waitFor(() -> pay.getText().toString().equals("支付：￥487.0"));
		// Unticking row 1 takes 487.0 down to 328.0, so that goods costs 159.0.
		buyBox(detail, 1).performClick();
		assertEquals("支付：￥328.0", pay.getText().toString());
		// the row rebound (scrolled off and back) stays unticked
		ListView goods = (ListView) detail.findViewById(R.id.order_details_listview);
		// Rebinding the row onto its own view, as a scroll does, must neither re-tick the box nor
		// change the total.
		goods.getAdapter().getView(1, goods.getChildAt(1), goods);
		assertEquals("支付：￥328.0", pay.getText().toString());
		assertFalse(buyBox(detail, 1).isChecked());
		detail.findViewById(R.id.determin_buy).performClick();
		Activity payScreen = follow(detail);
		assertTrue(payScreen instanceof PayActivity);
		PayRes res = (PayRes) payScreen.getIntent().getExtras().getSerializable("order_del");
		assertEquals(328.0, res.getPay_amount(), 0.001);
		JsonObject record = server.find("pays", "payNo", res.getOrder_pay_no());
		// One pay record for order 305 with the new total, and the order keeps the two goods still
		// ticked.
		assertEquals("[305]", record.get("orderIds").toString());
		assertEquals(328.0, record.get("amount").getAsDouble(), 0.001);
		assertEquals("[1001,1003]", server.find("orders", "orderId", "305").get("buyGoods").toString());
	}

	@Test
	public void aRefusedFeePayShowsTheServersReason() throws Exception {
		// Order 301 on tab 1 (catalog 15) still owes its delivery fee.
		DoorFittingDetailsActivity detail = open(1, "301");
		TextView fee = (TextView) detail.findViewById(R.id.door_peis_fei);
		waitFor(() -> fee.getText().toString().startsWith("时尚配送费￥"));
		// paid meanwhile elsewhere: the stand-in refuses the fee's pay
		JsonObject order = server.find("orders", "orderId", "301");
		// Status 1 makes the server refuse the fee; finally restores 15 so later tests see the
		// order as before.
		order.addProperty("status", 1);
		try {
			// Counting toasts first tells a new toast apart from one left from earlier.
			int toasts = ShadowToast.shownToastCount();
			detail.findViewById(R.id.pay_contain).performClick();
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("订单无需支付", ShadowToast.getTextOfLatestToast());
		} finally {
			order.addProperty("status", 15);
		}
	}

	@Test
	public void atTheDoorBuyingAndNotSuitableAreRefusedUntilTheyCanGoOn() throws Exception {
		// Order 306 on tab 5 holds one goods at 139.0; its time can no longer change.
		DoorFittingDetailsActivity detail = open(5, "306");
		TextView pay = (TextView) detail.findViewById(R.id.pay1_amount);
		waitFor(() -> pay.getText().toString().equals("支付：￥139.0"));
		detail.findViewById(R.id.fitting_time_contain).performClick();
		detail.mdetermine.performClick();
		waitFor(() -> "订单已在配送，不能修改".equals(ShadowToast.getTextOfLatestToast()));
		// Not suitable is refused while any goods is ticked for buying.
		detail.findViewById(R.id.not_suitable).performClick();
		assertEquals("您已经选择了购买", ShadowToast.getTextOfLatestToast());
		// With the only goods unticked, buying is refused instead.
		buyBox(detail, 0).performClick();
		detail.findViewById(R.id.determin_buy).performClick();
		assertEquals("请选择购买的商品", ShadowToast.getTextOfLatestToast());

		// Now not suitable opens the reason popup, and confirming without a reason is refused.
		detail.findViewById(R.id.not_suitable).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View reasons = popup.getContentView();
		reasons.findViewById(R.id.delivery_determine).performClick();
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		((ListView) reasons.findViewById(R.id.list_delivery)).performItemClick(null, 1, 1);
		reasons.findViewById(R.id.delivery_determine).performClick();
		waitFor(() -> detail.isFinishing());
		JsonObject order = server.find("orders", "orderId", "306");
		// The second reason is saved with the order, and the order's status reads 5 afterwards.
		assertEquals(5, order.get("status").getAsInt());
		assertEquals("颜色与图片不符", order.get("unReason").getAsString());
	}

	/** The list of the pager's tab at that position, once it has answered. */
	private ListView tab(int position) throws Exception {
		// Turns without smooth scroll, since Robolectric draws no frames to finish a scroll.
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		viewPager.setCurrentItem(position, false);
		FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
		// instantiateItem followed by finishUpdate commits the page's fragment, so its view exists
		// even if the pager has not laid it out.
		Fragment page = (Fragment) adapter.instantiateItem(viewPager, position);
		adapter.finishUpdate(viewPager);
		waitFor(() -> page.getView() != null
				&& ((ListView) page.getView().findViewById(R.id.listview)).getAdapter().getCount() > 0);
		return (ListView) page.getView().findViewById(R.id.listview);
	}

	/** Taps the order's row on the tab at that position: its detail screen. */
	private DoorFittingDetailsActivity open(int position, String orderId) throws Exception {
		// Rows are built fresh with getView, so an order below the visible rows is still found; a
		// missing order fails the test.
		ListView list = tab(position);
		for (int row = 0; row < list.getAdapter().getCount(); row++) {
			if (((TryOrder) list.getAdapter().getItem(row)).getOrderId().equals(orderId)) {
				list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
				return (DoorFittingDetailsActivity) follow(pager);
			}
		}
		throw new AssertionError("no order " + orderId);
	}

	/** The "buy" box of that goods row as the detail shows it. */
	private static CheckBox buyBox(DoorFittingDetailsActivity detail, int row) throws Exception {
		// Waits until the row is laid out, since the box must be the one on screen for clicks to
		// count.
		ListView goods = (ListView) detail.findViewById(R.id.order_details_listview);
		waitFor(() -> goods.getChildCount() > row);
		return (CheckBox) goods.getChildAt(row).findViewById(R.id.choose_buy);
	}

	/** The activity the given one started, created and resumed. */
	private static Activity follow(Activity from) throws Exception {
		// Peeking waits without consuming; the start is consumed once it has happened, and
		// whichever activity it names is built.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}
}

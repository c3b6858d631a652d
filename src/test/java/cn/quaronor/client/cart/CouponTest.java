/*
 * Tests the coupon list screen both as the My tab opens it and as an order screen opens it with
 * the order's details. The test object registers itself on the default EventBus only around the
 * clicks, and onEvent keeps the posted KuaiDiOrderCouponsEvent in picked, so a null picked means
 * nothing was handed on. couponsOfUser counts user 1's coupons in the server data. It checks that
 * a redeemed code adds exactly one coupon and that a refused code adds none.
 */
package cn.quaronor.client.cart;

import static cn.quaronor.client.cart.Screens.row;
import static cn.quaronor.client.cart.Screens.rows;
import static cn.quaronor.client.cart.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import cn.quaronor.client.AppTest;
import cn.quaronor.client.R;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.utils.UIHelper;

import com.google.gson.JsonElement;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Coupons: the user's list with its redeem form (My tab), and the list that fits an order. */
public class CouponTest extends AppTest {

	private MainActivity main;
	private Activity screen;
	private ListView list;
	/**
	 * Stays null until onEvent receives a post, and each test starts with it null.
	 */
	private KuaiDiOrderCouponsEvent picked;

	/** What the coupon list posts to the order screens. */
	public void onEvent(KuaiDiOrderCouponsEvent event) {
		picked = event;
	}

	/** Logged in from the My tab, the user opens 我的优惠券. */
	private void openMyCoupons() throws Exception {
		main = Screens.loggedIn(R.id.find_plugin_4);
		tap(main.findViewById(R.id.find_plugin_4));
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		open();
	}

	private void open() throws Exception {
		screen = Screens.next(main, SimpleBackActivity.class);
		list = screen.findViewById(R.id.listview);
		// Waits for at least one coupon row, since the list loads after the screen opens.
		waitFor(() -> list.getAdapter().getCount() > 0);
	}

	private void redeem(String code) {
		((EditText) screen.findViewById(R.id.my_coupons_code)).setText(code);
		tap(screen.findViewById(R.id.my_coupons_submit));
	}

	private static int couponsOfUser() {
		synchronized (server) {
			int n = 0;
			for (JsonElement c : server.list("coupons")) {
				// Counts coupons with userId 1, the same id the cart tests give the logged-in
				// user's lines.
				n += c.getAsJsonObject().get("userId").getAsInt() == 1 ? 1 : 0;
			}
			return n;
		}
	}

	@Test
	public void aSeedCodeRedeemsOnce() throws Exception {
		openMyCoupons();
		final int before = list.getAdapter().getCount();
		assertTrue(rows(list).contains("[20.0, 满100减20, 有效期至 2027-12-31, 店铺券]"));
		assertFalse(rows(list).contains("满200减30"));

		redeem("QN2026");
		waitFor(() -> list.getAdapter().getCount() == before + 1);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(rows(list).contains("[30.0, 满200减30, 有效期至 2027-12-31, 店铺券]"));
		assertTrue(server.find("couponCodes", "sn", "QN2026").get("redeemed").getAsBoolean());

		// The second use of the same code is refused, and the server count stays one above the
		// list's count taken before the first redeem.
		redeem("QN2026");
		waitFor(() -> "该优惠券已被兑换".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, couponsOfUser());
	}

	@Test
	public void refusalsAndStatesOfTheList() throws Exception {
		openMyCoupons();
		final int before = couponsOfUser();
		// An empty code is refused on the spot, so no wait is needed; the unknown code below needs
		// one because its refusal comes from the server.
		redeem("");
		assertEquals("请输入优惠券密码", ShadowToast.getTextOfLatestToast());
		redeem("NOSUCH");
		waitFor(() -> "优惠券密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, couponsOfUser());

		// an expired coupon says so and is not handed on; the list stays open
		EventBus.getDefault().register(this);
		// Row 1 is expected to be an expired coupon; clicking it shows a toast without posting or
		// closing.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("该优惠券已过期", ShadowToast.getTextOfLatestToast());
		assertNull(picked);
		assertFalse(screen.isFinishing());
		// Unregistering keeps this object from receiving events posted in later tests.
		EventBus.getDefault().unregister(this);
	}

	@Test
	public void pickingACouponForAnOrder() throws Exception {
		main = Screens.loggedIn(R.id.find_plugin_4);
		// the buy cart's commit screen asks for the coupons that fit cart line 3 (2 x 159.00 of shop 1)
		Bundle order = new Bundle();
		// The same keys the commit screen passes: order and pay type "2", cart line id "3" and
		// shop "1".
		order.putString("order_type", "2");
		order.putString("pay_type", "2");
		order.putString("id", "3");
		order.putString("shopID", "1");
		UIHelper.showMyCoupons(main, order);
		open();
		assertTrue(rows(list).contains("满100减20"));
		assertFalse(rows(list).contains("满50减10"));

		EventBus.getDefault().register(this);
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("满100减20", picked.getCoupons().getTitle());
		assertEquals("1", picked.getCoupons().getShopId());
		// A valid pick finishes the list, posts the event and sends a coupons broadcast carrying
		// the coupon id "1".
		assertTrue(screen.isFinishing());
		assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "quaronor.action.INTEN_ACTION_COUPONS".equals(i.getAction()) && "1".equals(i.getStringExtra("COUPONS"))));
		EventBus.getDefault().unregister(this);
	}
}

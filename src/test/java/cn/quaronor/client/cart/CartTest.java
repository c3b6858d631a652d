package cn.quaronor.client.cart;

import static cn.quaronor.client.cart.Screens.confirm;
import static cn.quaronor.client.cart.Screens.confirmDialog;
import static cn.quaronor.client.cart.Screens.row;
import static cn.quaronor.client.cart.Screens.rows;
import static cn.quaronor.client.cart.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.client.AppTest;
import cn.quaronor.client.R;
import cn.quaronor.client.bean.Coupons;
import cn.quaronor.client.bean.GouWuType;
import cn.quaronor.client.event.KuaiDiOrderCouponsEvent;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.ui.TryShopCarCommitOrder;
import cn.quaronor.client.ui.ZiQuShopCarCommitOrder;
import cn.quaronor.client.utils.GsonUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The carts (seed lines of the ready user): the try-on cart holds 1001 (shop 1) and 1004 (shop 2),
 * the buy / self-pickup cart 1002 x2 and 1003 x3 (its whole stock) of shop 1 and 1005 of shop 2.
 */
public class CartTest extends AppTest {

	private MainActivity main;
	private Activity cart;
	private ListView tryList;
	private ListView ziquList;

	/** Logged in from the My tab, the user opens the cart from the home page. */
	private void openCartLoggedIn() throws Exception {
		main = Screens.loggedIn(R.id.find_img_head);
		tap(main.findViewById(R.id.main_tab_home));
		openCart();
	}

	private void openCart() throws Exception {
		tap(main.findViewById(R.id.shopping_cart_contain));
		cart = Screens.next(main, SimpleBackActivity.class);
		tryList = cart.findViewById(R.id.shopping_car_listview);
		ziquList = cart.findViewById(R.id.shopping_car_ziqu_listview);
		waitFor(() -> tryList.getAdapter() != null && ziquList.getAdapter() != null
				|| cart.findViewById(R.id.shopping_no_goods).isShown() && cart.findViewById(R.id.shopping_ziqu_no_goods).isShown());
	}

	private String text(int id) {
		return ((TextView) cart.findViewById(id)).getText().toString();
	}

	/** A field of the stand-in's cart line; null when the line is gone. */
	private static String line(int cartId, String field) {
		synchronized (server) {
			JsonObject line = server.find("carts", "cartId", String.valueOf(cartId));
			return line == null ? null : line.get(field).getAsString();
		}
	}

	@Test
	public void ticksGiveTheTotalsAndADeletedLineIsGone() throws Exception {
		openCartLoggedIn();
		// each tab holds its own cart's lines with their shop
		assertEquals("[衣见倾心服饰（天河店）, 编辑, 碎花雪纺连衣裙, 颜色：粉色, 尺寸：M , ¥199.0, X1, 试衣费用, 30元]\n"
				+ "[城南男装馆, 编辑, 纯棉休闲衬衫, 颜色：白色, 尺寸：L , ¥139.0, X1, 试衣费用, 30元]\n", rows(tryList));
		assertTrue(rows(ziquList), rows(ziquList).startsWith("[衣见倾心服饰（天河店）, 编辑, 高腰阔腿牛仔裤"));
		assertTrue(rows(ziquList), rows(ziquList).contains("[城南男装馆, 编辑, 修身九分西裤"));

		// try-on cart: each ticked shop adds its try-on fee once
		tap(row(tryList, 0).findViewById(R.id.shopp_car_one_chbox));
		assertEquals("¥30.0", text(R.id.shopp_car_jiesuan_sumprice));
		tap(row(tryList, 1).findViewById(R.id.shopp_car_two_sel));
		assertEquals("¥60.0", text(R.id.shopp_car_jiesuan_sumprice));
		assertTrue(((CheckBox) cart.findViewById(R.id.shopping_car_jiesuan)).isChecked());

		// buy cart: price x quantity of the ticked lines; "+" in edit mode raises the quantity
		tap(row(ziquList, 0).findViewById(R.id.shopp_car_ziqu_two_sel));
		assertEquals("¥318.0", text(R.id.shopping_car_ziqu_jiesuan_sumprice));
		tap(row(ziquList, 0).findViewById(R.id.shopp_car_ziqu_one_edit));
		tap(row(ziquList, 0).findViewById(R.id.shopp_car_ziqu_img_jia));
		assertEquals("¥477.0", text(R.id.shopping_car_ziqu_jiesuan_sumprice));
		waitFor(() -> line(3, "buyNum").equals("3"));

		// delete a line after confirming
		tap(row(ziquList, 2).findViewById(R.id.shopp_car_ziqu_two_delete));
		confirm();
		waitFor(() -> line(5, "buyNum") == null && ziquList.getAdapter().getCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(rows(ziquList).contains("修身九分西裤"));
		assertEquals("¥477.0", text(R.id.shopping_car_ziqu_jiesuan_sumprice));

		// "结算" syncs the quantities and opens the commit-order screens with the ticked lines
		assertEquals("2 3,", checkout(R.id.shopping_car_ziqu_jiesuan_submit, ZiQuShopCarCommitOrder.class,
				ZiQuShopCarCommitOrder.ZI_COMMIT_ORDER));
		// a try-on line raised with "+" is synced with its new quantity, then put back
		tap(row(tryList, 0).findViewById(R.id.shopp_car_one_edit));
		tap(row(tryList, 0).findViewById(R.id.shopp_car_img_jia));
		waitFor(() -> line(1, "buyNum").equals("2"));
		assertEquals("2 1,2,", checkout(R.id.shopp_car_jiesuan_submit, TryShopCarCommitOrder.class,
				TryShopCarCommitOrder.SHOP_COMMIT_ORDER));
		assertEquals("2", line(1, "buyNum"));
		tap(row(tryList, 0).findViewById(R.id.shopp_car_img_jian));
		waitFor(() -> line(1, "buyNum").equals("1"));

		// the deleted line stays gone when the cart is opened again
		cart.finish();
		openCart();
		assertFalse(rows(ziquList).contains("修身九分西裤"));
		assertTrue(rows(ziquList).contains("X3"));
	}

	@Test
	public void refusalsOfTheCarts() throws Exception {
		// not logged in: the try-on cart says so and both carts show as empty
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		openCart();
		assertTrue(texts(confirmDialog().getWindow().getDecorView()).contains("您尚未登录"));
		assertTrue(texts(cart.findViewById(R.id.shopping_no_goods)).contains("购物车还是空的"));
		assertTrue(texts(cart.findViewById(R.id.shopping_ziqu_no_goods)).contains("购物车还是空的"));
		tap(confirmDialog().findViewById(R.id.base_config_dialog_cannel_btn));
		assertTrue(cart.isFinishing());

		openCartLoggedIn();
		// nothing ticked
		tap(cart.findViewById(R.id.shopp_car_jiesuan_submit));
		assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
		tap(cart.findViewById(R.id.shopping_car_ziqu_jiesuan_submit));
		assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());

		// below 1 and above the stock of the colour and size
		tap(row(tryList, 0).findViewById(R.id.shopp_car_img_jian));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("不能再少了哦"));
		tap(row(ziquList, 1).findViewById(R.id.shopp_car_ziqu_img_jia));
		assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
		assertEquals("3", line(4, "buyNum"));

		// colour and size: a pair out of stock is refused, one in stock is kept
		tap(row(tryList, 0).findViewById(R.id.shopp_car_edit_rel));
		pick(R.id.store_detail_color, 1);
		pick(R.id.store_detail_size, 2);
		popupSubmit();
		assertEquals("暂时没货哦", ShadowToast.getTextOfLatestToast());
		pick(R.id.store_detail_size, 0);
		popupSubmit();
		waitFor(() -> line(1, "color").equals("白色") && line(1, "size").equals("S"));
	}

	@Test
	public void pickupCapsACouponAtTheGoodsAndARefusedCouponLeavesTheShopItsOwn() throws Exception {
		// two more buy lines, of shop 1 and shop 2, and a coupon of shop 2 worth more than its goods
		addLine(1001, 1, "白色", "S");
		addLine(1008, 2, "灰色", "L");
		int big;
		synchronized (server) {
			JsonObject coupon = server.find("coupons", "couponId", "1").deepCopy();
			big = server.nextId("coupons", "couponId");
			coupon.addProperty("couponId", big);
			coupon.addProperty("shopId", "2");
			coupon.addProperty("value", 500);
			coupon.addProperty("quota", 0);
			server.list("coupons").add(coupon);
		}
		openCartLoggedIn();
		// the two new lines ticked and checked out
		for (int i = 0; i < ziquList.getAdapter().getCount(); i++) {
			List<String> texts = texts(row(ziquList, i));
			if (texts.contains("碎花雪纺连衣裙") || texts.contains("宽松连帽卫衣")) {
				tap(row(ziquList, i).findViewById(R.id.shopp_car_ziqu_two_sel));
			}
		}
		tap(cart.findViewById(R.id.shopping_car_ziqu_jiesuan_submit));
		waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		ActivityController<ZiQuShopCarCommitOrder> commit = Robolectric.buildActivity(ZiQuShopCarCommitOrder.class,
				shadowOf(cart).getNextStartedActivity()).setup();
		ListView list = commit.get().findViewById(R.id.shop_car_ziqu_commit_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

		// both shops picked up: 20 off shop 1, and shop 2's coupon counts at most its goods (169), no postage
		tap(row(list, 0).findViewById(R.id.commit_order_item_time_rel));
		tap(row(list, 1).findViewById(R.id.commit_order_item_time_rel));
		pickCoupon(1, "1");
		pickCoupon(big, "2");
		assertTrue(texts(commit.get().getWindow().getDecorView()).contains("-189.0"));
		assertEquals("合计：￥179.0", ((TextView) commit.get().findViewById(R.id.shopp_car_commit_sumprice)).getText().toString().trim());

		// coupon 1 picked again for shop 2 is refused; shop 2 keeps its coupon in the order sent
		pickCoupon(1, "2");
		assertEquals("此优惠券已选择，请使用其它优惠券", ShadowToast.getTextOfLatestToast());
		tap(commit.get().findViewById(R.id.shopp_car_commit_submit));
		waitFor(() -> commit.get().isFinishing());
		assertEquals(String.valueOf(big), couponOfLastOrder(2));
		assertEquals("1", couponOfLastOrder(1));

		// the closed screen lets its receiver go
		commit.pause().stop().destroy();
		assertReleased(commit.get());
	}

	/** A new line of the user's buy cart in the stand-in. */
	private static void addLine(int goodsId, int shopId, String color, String size) {
		synchronized (server) {
			JsonObject line = new JsonObject();
			line.addProperty("cartId", server.nextId("carts", "cartId"));
			line.addProperty("userId", 1);
			line.addProperty("type", "1");
			line.addProperty("goodsId", goodsId);
			line.addProperty("shopId", shopId);
			line.addProperty("color", color);
			line.addProperty("size", size);
			line.addProperty("buyNum", 1);
			server.list("carts").add(line);
		}
	}

	/** What the coupon list posts when the user picks the coupon for the shop's order. */
	private static void pickCoupon(int couponId, String shopId) {
		Coupons coupons = GsonUtil.jsonStrToBean(server.find("coupons", "couponId", "" + couponId).toString(), Coupons.class);
		coupons.setShopId(shopId);
		KuaiDiOrderCouponsEvent event = new KuaiDiOrderCouponsEvent();
		event.setCoupons(coupons);
		EventBus.getDefault().post(event);
	}

	/** The coupon id of the shop's newest order in the stand-in. */
	private static String couponOfLastOrder(int shopId) {
		synchronized (server) {
			JsonArray orders = server.list("orders");
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject order = orders.get(i).getAsJsonObject();
				if (order.get("shopId").getAsInt() == shopId) {
					return order.get("couponId").getAsString();
				}
			}
			return null;
		}
	}

	/** Taps a cart's "结算": the commit-order screen it opens and the type and lines it is given. */
	private String checkout(int submit, Class<?> screen, String key) throws Exception {
		tap(cart.findViewById(submit));
		waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		Intent commit = shadowOf(cart).getNextStartedActivity();
		assertEquals(screen.getName(), commit.getComponent().getClassName());
		GouWuType type = (GouWuType) commit.getExtras().getSerializable(key);
		return type.getType() + " " + type.getIdGood();
	}

	private static void pick(int gridId, int position) {
		AdapterView<?> grid = Screens.popup().findViewById(gridId);
		grid.performItemClick(null, position, position);
	}

	private static void popupSubmit() {
		Screens.popup()
				.findViewById(R.id.store_detail_selecte_submit).performClick();
	}
}

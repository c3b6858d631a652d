/*
 * Opens a shop page the way a user does, from goods 1001's shop icon, building
 * StoreGoodsShowActivity from the intent that detail started. It then reads the product grid
 * through its adapter to check four orders: newest by default, sales on the second tab, and price
 * down or up via the popup that the third tab opens. A second test adds eight goods to the
 * server's list, scrolls to the bottom, reads the app's request log from ShadowLog to check that
 * page 2 was asked for with type 1, and removes the added goods afterwards. names, showsInOrder
 * and priceButton are the helpers both tests share.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;

import cn.quaronor.client.ui.PurchaseGoodsDetailActivity;
import cn.quaronor.client.ui.StoreGoodsShowActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shop page: from a goods detail's shop icon, the shop's goods newest first, then by sales and by price down and up. */
public class ShopPageTest extends AppTest {

	/**
	 * One shop, three goods, checked in each of the four orders the tabs offer.
	 */
	@Test
	public void shopPageListsItsGoodsInFourOrders() throws Exception {
		PurchaseGoodsDetailActivity detail = GoodsDetailTest.openGoods("1001");
		detail.findViewById(R.id.img_store).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		StoreGoodsShowActivity shop = Robolectric.buildActivity(StoreGoodsShowActivity.class, intent).setup().get();
		View screen = shop.getWindow().getDecorView();
		// The shop's name and address come from the server, so the test waits for the name before
		// reading the rest.
		waitFor(() -> texts(screen).contains("衣见倾心服饰（天河店）"));
		assertTrue(texts(screen).contains("广州市天河区天河路101号"));
		GridView grid = (GridView) shop.findViewById(R.id.store_show_gridview);
		showsInOrder(grid, "软糯针织开衫", "高腰阔腿牛仔裤", "碎花雪纺连衣裙");

		// The second tab sorts by sales, which reverses the default order for these three goods.
		shop.findViewById(R.id.text_cursor2).performClick();
		showsInOrder(grid, "碎花雪纺连衣裙", "高腰阔腿牛仔裤", "软糯针织开衫");

		// The third tab opens a price popup rather than sorting itself; one of its two buttons
		// picks the direction.
		shop.findViewById(R.id.text_cursor3).performClick();
		priceButton(R.id.price_pop_drop).performClick();
		showsInOrder(grid, "碎花雪纺连衣裙", "高腰阔腿牛仔裤", "软糯针织开衫");

		shop.findViewById(R.id.text_cursor3).performClick();
		priceButton(R.id.price_pop_rise).performClick();
		showsInOrder(grid, "软糯针织开衫", "高腰阔腿牛仔裤", "碎花雪纺连衣裙");
	}

	/**
	 * Paging of the default order: 3 seeded plus 8 added goods make 11, a first page of 10 and a
	 * second of 1.
	 */
	@Test
	public void theNextPageComesNewestFirstToo() throws Exception {
		// the shop has eight goods more than the seed: its newest first come in two pages of 10
		List<JsonObject> added = new ArrayList<JsonObject>();
		for (int i = 1; i <= 8; i++) {
			// Copies goods 1003 so the new rows belong to the same shop; each copy gets a fresh id
			// and a distinct name.
			JsonObject goods = server.find("goods", "goodsId", "1003").deepCopy();
			goods.addProperty("goodsId", server.nextId("goods", "goodsId"));
			goods.addProperty("goodsName", "新款" + i);
			server.list("goods").add(goods);
			added.add(goods);
		}
		// The added goods are removed in finally, so tests that run later see only the seeded
		// three.
		try {
			PurchaseGoodsDetailActivity detail = GoodsDetailTest.openGoods("1001");
			detail.findViewById(R.id.img_store).performClick();
			Intent intent = shadowOf(detail).getNextStartedActivity();
			ActivityController<StoreGoodsShowActivity> screen = Robolectric.buildActivity(StoreGoodsShowActivity.class, intent)
					.setup();
			StoreGoodsShowActivity shop = screen.get();
			GridView grid = (GridView) shop.findViewById(R.id.store_show_gridview);
			// The first page holds 新款8 down to 新款1 plus two seeded goods, 10 in all.
			waitFor(() -> names(grid).size() == 10);

			// scrolled to the bottom before any sort tab, the finger lifts: the next page, newest first
			ShadowLog.clear();
			ScrollView scroll = (ScrollView) shop.findViewById(R.id.mKJScrollView);
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			// The next page is asked for only when the finger lifts at the bottom, so the scroll
			// alone is not enough.
			scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			showsInOrder(grid, "新款8", "新款7", "新款6", "新款5", "新款4", "新款3", "新款2", "新款1", "软糯针织开衫",
					"高腰阔腿牛仔裤", "碎花雪纺连衣裙");
			// Exactly one list request, for page 2 with type 1, the default newest-first order.
			assertEquals(Arrays.asList("page=2 type=1"), listRequests());

			// the closed shop page leaves no receiver behind
			screen.pause().stop().destroy();
			assertReleased(shop);
		} finally {
			// Removes by object identity the very copies that were added.
			for (JsonObject goods : added) {
				server.list("goods").remove(goods);
			}
		}
	}

	/** The page and type of each shop list request the app sent (its request log). */
	private static List<String> listRequests() {
		// A logged POST to the shop goods list whose "&"-split parts include "page=2" and "type=1"
		// yields "page=2 type=1"; a missing part contributes an empty string.
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("POST ") && item.msg.contains("shopsgoodslist")) {
				List<String> params = Arrays.asList(item.msg.split("&"));
				String page = params.stream().filter(p -> p.startsWith("page=")).findFirst().orElse("");
				String type = params.stream().filter(p -> p.startsWith("type=")).findFirst().orElse("");
				out.add(page + " " + type);
			}
		}
		return out;
	}

	private static View priceButton(int id) {
		// The application's latest popup is the one the price tab just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static void showsInOrder(GridView grid, String... names) throws Exception {
		// The grid fills asynchronously, so the order is compared only once the whole list
		// matches.
		waitFor(() -> names(grid).equals(Arrays.asList(names)));
	}

	private static List<String> names(GridView grid) {
		List<String> out = new ArrayList<String>();
		// Builds each row fresh with getView(i, null, grid), so rows not yet laid out count too; a
		// null adapter gives an empty list.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			out.add(texts(grid.getAdapter().getView(i, null, grid)).get(0));
		}
		return out;
	}
}

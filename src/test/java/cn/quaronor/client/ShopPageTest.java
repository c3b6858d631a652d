package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import cn.quaronor.client.ui.PurchaseGoodsDetailActivity;
import cn.quaronor.client.ui.StoreGoodsShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shop page: from a goods detail's shop icon, the shop's goods newest first, then by sales and by price down and up. */
public class ShopPageTest extends AppTest {

	@Test
	public void shopPageListsItsGoodsInFourOrders() throws Exception {
		PurchaseGoodsDetailActivity detail = GoodsDetailTest.openGoods("1001");
		detail.findViewById(R.id.img_store).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		StoreGoodsShowActivity shop = Robolectric.buildActivity(StoreGoodsShowActivity.class, intent).setup().get();
		View screen = shop.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("衣见倾心服饰（天河店）"));
		assertTrue(texts(screen).contains("广州市天河区天河路101号"));
		GridView grid = (GridView) shop.findViewById(R.id.store_show_gridview);
		showsInOrder(grid, "软糯针织开衫", "高腰阔腿牛仔裤", "碎花雪纺连衣裙");

		shop.findViewById(R.id.text_cursor2).performClick();
		showsInOrder(grid, "碎花雪纺连衣裙", "高腰阔腿牛仔裤", "软糯针织开衫");

		shop.findViewById(R.id.text_cursor3).performClick();
		priceButton(R.id.price_pop_drop).performClick();
		showsInOrder(grid, "碎花雪纺连衣裙", "高腰阔腿牛仔裤", "软糯针织开衫");

		shop.findViewById(R.id.text_cursor3).performClick();
		priceButton(R.id.price_pop_rise).performClick();
		showsInOrder(grid, "软糯针织开衫", "高腰阔腿牛仔裤", "碎花雪纺连衣裙");
	}

	private static View priceButton(int id) {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static void showsInOrder(GridView grid, String... names) throws Exception {
		waitFor(() -> names(grid).equals(Arrays.asList(names)));
	}

	private static List<String> names(GridView grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			out.add(texts(grid.getAdapter().getView(i, null, grid)).get(0));
		}
		return out;
	}
}

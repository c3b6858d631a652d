/*
 * Checks the two "more" links on the home page: hot sell opens a grid of eight goods, best-selling
 * first, whose items open the goods detail and whose title menu opens search. Fashion advice opens
 * a list of five trend articles whose pictures open a web page. Each link is clicked on the same
 * `MainActivity`, and the screen it starts is built with `ShoppingTest.open`.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.SearchActivity;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The home page's "more" links: the hot-sell grid and the fashion advice list. */
public class HomeMoreTest extends AppTest {

	@Test
	public void theMoreLinksOpenHotSellAndFashionAdvice() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// hot sell: best-selling first
		main.findViewById(R.id.hold_brand_more).performClick();
		SimpleBackActivity hot = ShoppingTest.open(main);
		View root = hot.getWindow().getDecorView();
		assertTrue(texts(root).contains("热销商品"));
		GridView grid = (GridView) root.findViewById(R.id.listview);
		// Waits until all eight goods have loaded before their order is compared.
		waitFor(() -> grid.getAdapter().getCount() == 8);
		assertEquals(Arrays.asList("轻便帆布鞋", "碎花雪纺连衣裙", "修身九分西裤", "高腰阔腿牛仔裤", "纯棉休闲衬衫",
				"软糯针织开衫", "复古跑步鞋", "宽松连帽卫衣"), ShoppingTest.names(grid));
		// Position 1 is the second goods in the sorted list above, and it opens the detail for
		// goods 1001.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ShoppingTest.assertOpensDetail(hot, "1001");
		root.findViewById(R.id.titlebar_img_menu).performClick();
		Intent search = shadowOf(hot).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// fashion advice: the trend articles; a picture opens its page
		main.findViewById(R.id.free_fitting_more).performClick();
		SimpleBackActivity fashion = ShoppingTest.open(main);
		root = fashion.getWindow().getDecorView();
		assertTrue(texts(root).contains("潮流资讯"));
		ListView list = (ListView) root.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 5);
		// A row shows the article's title and then its summary.
		assertEquals(Arrays.asList("今春流行碎花", "碎花连衣裙怎么搭才不显土"), texts(list.getChildAt(0)));
		list.getChildAt(1).findViewById(R.id.fashion_advice_img).performClick();
		Intent page = shadowOf(fashion).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The page address is the fake server's base URL plus the article's path, so the web
		// screen loads from the test server.
		assertEquals(server.baseUrl() + "page/trend2", page.getStringExtra("web_url"));
	}
}

/*
 * Tests the goods detail screen and its add-to-cart popup against the fake server. The detail is
 * reached from the home page's hot grid or through `openGoods`. `open` builds the screen, keeps
 * its controller in `shown` and waits until the server's goods name is the title. `popup`, `items`
 * and `pick` read and click the colour and size grids in the popup, and `cartNum` checks the
 * result in the server's `carts` list.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.bean.StoreShopsDetailRecommend;
import cn.quaronor.client.ui.LoginActivity;
import cn.quaronor.client.ui.MainActivity;
import cn.quaronor.client.ui.PurchaseGoodsDetailActivity;
import cn.quaronor.client.utils.UIHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Goods detail: a hot goods item opens with its colours and sizes; the popup adds a chosen line to the cart. */
public class GoodsDetailTest extends AppTest {

	/**
	 * The qualifiers fix a 1080-pixel-wide screen, which the banner height check depends on.
	 */
	@Test
	@Config(qualifiers = "w1080dp-h1920dp")
	public void chosenColourSizeAndQuantityGoIntoTheCart() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView hot = (GridView) main.findViewById(R.id.home_fragment_gridview);
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
		int pos = 0;
		// The hot grid's adapter may hold items of other types, so the loop skips to the first
		// goods item.
		while (!(hot.getAdapter().getItem(pos) instanceof StoreShopsDetailRecommend)) {
			pos++;
		}
		assertEquals("1001", ((StoreShopsDetailRecommend) hot.getAdapter().getItem(pos)).getGoodsId());
		// The cell view is built fresh from the adapter, since the grid may not have laid out any
		// children.
		hot.performItemClick(hot.getAdapter().getView(pos, null, hot), pos, pos);
		PurchaseGoodsDetailActivity detail = open(shadowOf(main).getNextStartedActivity());
		assertEquals("立即试衣", ((TextView) detail.findViewById(R.id.main_buy_now)).getText().toString());
		// The 300×400 picture at the screen's width: the banner pager fills the 1440 px that the code gives it.
		View root = detail.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		// The 300×400 picture at 1080 px wide gives 1080 × 400 / 300 = 1440 px, and the banner and
		// its pager both take that height.
		assertEquals(1440, detail.findViewById(R.id.store_gooddetial_top_banner_rel).getHeight());
		assertEquals(1440, detail.findViewById(R.id.cycle_viewpager_pager).getHeight());

		detail.findViewById(R.id.main_add_cart).performClick();
		View pop = popup();
		assertEquals(Arrays.asList("粉色", "白色"), items(pop, R.id.store_detail_color));
		assertEquals(Arrays.asList("S", "M", "L"), items(pop, R.id.store_detail_size));
		// Read before the submit, so the check below counts only what this test added.
		int before = cartNum("粉色", "M");
		pick(pop, R.id.store_detail_color, 0);
		pick(pop, R.id.store_detail_size, 1);
		// Colour 0 and size 1 are 粉色 and M, which the seed stocks at 5.
		assertEquals("库存：5", ((TextView) pop.findViewById(R.id.store_detail_inventory)).getText().toString());
		pop.findViewById(R.id.qinta_img_jia).performClick();
		// One tap on the plus raises the quantity from 1 to 2, and 2 is what the cart gains.
		assertEquals("2", ((TextView) pop.findViewById(R.id.qinta_et_fenshu)).getText().toString());
		pop.findViewById(R.id.store_detail_selecte_submit).performClick();
		waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 2, cartNum("粉色", "M"));
		// the closed detail leaves no receiver behind
		shown.pause().stop().destroy();
		assertReleased(detail);
	}

	@Test
	public void submitRefusesWithoutLoginColourSizeOrStock() throws Exception {
		PurchaseGoodsDetailActivity detail = openGoods("1001");
		detail.findViewById(R.id.main_add_cart).performClick();
		View pop = popup();
		// Colour and size are picked, so only the login check can refuse this submit.
		pick(pop, R.id.store_detail_color, 0);
		pick(pop, R.id.store_detail_size, 0);
		View submit = pop.findViewById(R.id.store_detail_selecte_submit);
		submit.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertTrue(texts(ask.getWindow().getDecorView()).contains("您尚未登录"));
		ask.findViewById(R.id.base_config_dialog_sure_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The refused submit wrote no cart line.
		assertEquals(0, cartNum("粉色", "S"));

		login();
		detail = openGoods("1001");
		detail.findViewById(R.id.main_add_cart).performClick();
		pop = popup();
		submit = pop.findViewById(R.id.store_detail_selecte_submit);
		submit.performClick();
		// With nothing picked, the colour check refuses first, then the size check.
		assertEquals("请选择颜色", ShadowToast.getTextOfLatestToast());
		pick(pop, R.id.store_detail_color, 1);
		submit.performClick();
		assertEquals("请选择尺寸", ShadowToast.getTextOfLatestToast());
		pick(pop, R.id.store_detail_size, 2);
		// White in L has no stock, so the last refusal is for stock, and nothing reaches the cart.
		assertEquals("库存：0", ((TextView) pop.findViewById(R.id.store_detail_inventory)).getText().toString());
		submit.performClick();
		assertEquals("暂时没货哦", ShadowToast.getTextOfLatestToast());
		assertEquals(0, cartNum("白色", "L"));
	}

	/** Logs the ready user in through the login screen. */
	private static void login() throws Exception {
		// Same seed credentials as the other tests; the wait ends once `AppContext` reports the
		// login.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_input_name)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_input_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> AppContext.getInstance().isLogin());
	}

	/** The detail screen as showStoreGoodsDetail opens it, once its goods has arrived. */
	static PurchaseGoodsDetailActivity openGoods(String goodsId) throws Exception {
		// Builds the bundle the way callers of `showStoreGoodsDetail` do, so the screen gets a
		// real intent.
		Bundle bundle = new Bundle();
		bundle.putString(PurchaseGoodsDetailActivity.PurchaseGoodsID, goodsId);
		UIHelper.showStoreGoodsDetail(RuntimeEnvironment.getApplication(), bundle);
		// The start went through the application context, so the intent is read from the
		// application's shadow.
		return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The detail screen opened last. */
	private static ActivityController<PurchaseGoodsDetailActivity> shown;

	/**
	 * Replaces `shown` on each call, so only the last detail opened can be closed through it.
	 */
	private static PurchaseGoodsDetailActivity open(Intent intent) throws Exception {
		shown = Robolectric.buildActivity(PurchaseGoodsDetailActivity.class, intent).setup();
		PurchaseGoodsDetailActivity detail = shown.get();
		String name = server.find("goods", "goodsId", intent.getStringExtra(PurchaseGoodsDetailActivity.PurchaseGoodsID))
				.get("goodsName").getAsString();
		final TextView title = (TextView) detail.findViewById(R.id.store_goods_detail_title);
		// The title shows the server's goods name only after the goods has loaded, so returning
		// earlier would leave the screen half filled.
		waitFor(() -> title.getText().toString().equals(name));
		return detail;
	}

	private static View popup() {
		// Takes the newest popup of the whole application and fails at once if it is not showing.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop.getContentView();
	}

	private static List<String> items(View pop, int gridId) {
		GridView grid = (GridView) pop.findViewById(gridId);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Cells are built with no recycled view; every text in a cell is added, so a cell with
			// two texts gives two entries.
			out.addAll(texts(grid.getAdapter().getView(i, null, grid)));
		}
		return out;
	}

	private static void pick(View pop, int gridId, int position) {
		GridView grid = (GridView) pop.findViewById(gridId);
		// The item id passed is the position, as the grid's clicks below give it.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The ready user's quantity of goods 1001 in that colour and size in the try-on cart. */
	private static int cartNum(String color, String size) {
		// Before any cart line exists the server state has no `carts` list, so 0 is returned
		// instead of reading a missing list.
		if (!server.state().has("carts")) {
			return 0;
		}
		int num = 0;
		for (JsonElement e : server.list("carts")) {
			JsonObject line = e.getAsJsonObject();
			// Lines of user 1, goods 1001 and type "2" match only with the same colour and size,
			// and the `buyNum` of every match is summed.
			if (line.get("userId").getAsInt() == 1 && line.get("goodsId").getAsInt() == 1001
					&& line.get("type").getAsString().equals("2") && line.get("color").getAsString().equals(color)
					&& line.get("size").getAsString().equals(size)) {
				num += line.get("buyNum").getAsInt();
			}
		}
		return num;
	}
}

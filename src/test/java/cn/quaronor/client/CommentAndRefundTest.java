/*
 * Robolectric tests of the comment and refund screens, reached from the delivery order list that
 * opens from the My tab. They tap the received-orders tab, submit through the real screens, pick
 * photos through the photo popup, and then check the server's order status, saved goodsComments
 * and uploaded files. They also check that orders move between tabs. Each class of tests shares
 * one server, so the refund test removes the extra order it adds once it is done.
 */
package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quaronor.client.bean.ImageThumbBean;
import cn.quaronor.client.ui.CommentActivity;
import cn.quaronor.client.ui.DeliverDetailActivity;
import cn.quaronor.client.ui.RefundOperationActivity;
import cn.quaronor.client.ui.SimpleBackActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A received express order: commented with stars, text and a photo, or returned with photos. */
public class CommentAndRefundTest extends OrderScreens {

	@Test
	public void aReceivedOrderIsCommentedWithStarsTextAndAnAlbumPhoto() throws Exception {
		albumWith(1);
		SimpleBackActivity orders = loggedInFromMyTab(R.id.img_delivery_order);
		// Tab positions in the order list: 4 holds received orders, 5 refunds and 7 commented
		// orders, as the later moves between tabs show.
		Fragment received = tab(orders, 4);
		// On a received row, tv_courier_dd leads to the comment screen, and tv_courier_look, used
		// in the refund test, leads to the refund screen.
		row(received, 105).findViewById(R.id.tv_courier_dd).performClick();
		CommentActivity comment = (CommentActivity) follow(orders);
		// Waits until the goods name from the loaded order is shown before tapping stars, so the
		// screen has its order data.
		waitFor(() -> texts(comment.getWindow().getDecorView()).contains("高腰阔腿牛仔裤"));
		comment.findViewById(R.id.comment_all_star4).performClick();
		comment.findViewById(R.id.comment_post_star5).performClick();
		((EditText) comment.findViewById(R.id.comment_item_content)).setText("裤型很好，显腿长");
		GridView photos = (GridView) comment.findViewById(R.id.comment_item_scrollgridview);
		// With no photos the grid has a single add cell. After one photo is picked the count is 2,
		// the photo plus the add cell, which the waitFor checks.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		latestPopup().findViewById(R.id.item_popupwindows_Photo).performClick();
		pickFromAlbum(comment, 1);
		waitFor(() -> photos.getAdapter().getCount() == 2);
		View picked = photos.getAdapter().getView(0, null, photos);
		ImageView thumb = (ImageView) picked.findViewById(R.id.item_grida_image);
		// The picked photo shows as a decoded bitmap in the first cell.
		assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
		comment.findViewById(R.id.public_comment_button).performClick();
		waitFor(comment::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		assertEquals(5, status(105));
		JsonArray saved = server.list("goodsComments");
		JsonObject mine = saved.get(saved.size() - 1).getAsJsonObject();
		// The saved score is 4, from comment_all_star4; the post-star tap does not go into
		// commentScore.
		assertEquals("1002 4 裤型很好，显腿长", comment(saved, 1));
		String url = mine.getAsJsonArray("contentImg").get(0).getAsString();
		// The file name after the last slash of the saved image URL has to match an upload the
		// server stored; a URL ending in /a.jpg is looked up as a.jpg.
		assertNotNull(server.upload(url.substring(url.lastIndexOf('/') + 1)));

		back(orders);
		Fragment commented = tab(orders, 7);
		// The commented tab reloads after going back, so the test waits for order 105 to appear in
		// it.
		waitFor(() -> rowOf(commented, 105) >= 0);
		DeliverDetailActivity detail = (DeliverDetailActivity) openRow(orders, commented, rowOf(commented, 105));
		ListView goods = (ListView) detail.findViewById(R.id.order_details_listview);
		waitFor(() -> goods.getAdapter() != null);
		View item = goods.getAdapter().getView(0, null, goods);
		assertTrue(texts(item).toString(), texts(item).contains("裤型很好，显腿长"));
		GridView pictures = (GridView) item.findViewById(R.id.order_refund_gridview);
		// The detail screen's picture grid shows the same URL that was saved with the comment.
		assertEquals(url, ((ImageThumbBean) pictures.getAdapter().getItem(0)).getThumb());
	}

	@Test
	public void aReturnWithReasonCourierNumberAndTwoPhotosMovesToTheRefundTab() throws Exception {
		albumWith(2);
		// A deep copy of order 106 under id 113 gives a second received order for the later refund
		// without changing 106 itself.
		JsonObject another = server.find("orders", "orderId", "106").deepCopy();
		another.addProperty("orderId", 113);
		server.list("orders").add(another);
		SimpleBackActivity orders = loggedInFromMyTab(R.id.img_delivery_order);
		Fragment received = tab(orders, 4);
		row(received, 106).findViewById(R.id.tv_courier_look).performClick();
		RefundOperationActivity refund = (RefundOperationActivity) follow(orders);
		waitFor(() -> texts(refund.getWindow().getDecorView()).contains("顺丰速运"));
		refund.findViewById(R.id.tuikuan_cause_contain).performClick();
		// The stored ids are one above the picked row positions: reason row 2 is saved as
		// reasonType 3, and courier row 1 as logisticsId 2.
		choose(2);
		((EditText) refund.findViewById(R.id.et_refund_instructions)).setText("尺码偏大两号");
		refund.findViewById(R.id.bnt_refund_commit).performClick();
		// Commit checks the courier company before the tracking number, and only then submits.
		assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
		refund.findViewById(R.id.express_company_contain).performClick();
		choose(1);
		refund.findViewById(R.id.bnt_refund_commit).performClick();
		assertEquals("请输入快递号", ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.express_company_code)).setText("YT1234567890");
		GridView photos = (GridView) refund.findViewById(R.id.noScrollgridview);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		latestPopup().findViewById(R.id.item_popupwindows_Photo).performClick();
		pickFromAlbum(refund, 2);
		// Two photos plus the add cell make 3.
		waitFor(() -> photos.getAdapter().getCount() == 3);
		refund.findViewById(R.id.bnt_refund_commit).performClick();
		waitFor(refund::isFinishing);
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());

		assertEquals(6, status(106));
		JsonObject asked = server.find("orders", "orderId", "106").getAsJsonObject("refund");
		assertEquals("1 3 2 YT1234567890", asked.get("applicaType").getAsString() + " "
				+ asked.get("reasonType").getAsString() + " " + asked.get("logisticsId").getAsString() + " "
				+ asked.get("shippingSn").getAsString());
		// picture holds the photo URLs joined by commas: 2 photos give 2 entries, and each must be
		// an upload the server stored.
		String[] pictures = asked.get("picture").getAsString().split(",");
		assertEquals(2, pictures.length);
		for (String url : pictures) {
			assertNotNull(url, server.upload(url.substring(url.lastIndexOf('/') + 1)));
		}
		back(orders);
		// After the refund, order 106 leaves the received tab and shows up in the refunding tab.
		waitFor(() -> rowOf(received, 106) < 0);
		Fragment refunding = tab(orders, 5);
		waitFor(() -> rowOf(refunding, 106) >= 0);

		// A later refund without photos sends none of the earlier one's
		row(tab(orders, 4), 113).findViewById(R.id.tv_courier_look).performClick();
		RefundOperationActivity later = (RefundOperationActivity) follow(orders);
		waitFor(() -> texts(later.getWindow().getDecorView()).contains("顺丰速运"));
		later.findViewById(R.id.tuikuan_cause_contain).performClick();
		// Row 0 in both the reason list and the courier list.
		choose(0);
		((EditText) later.findViewById(R.id.et_refund_instructions)).setText("颜色不喜欢");
		later.findViewById(R.id.express_company_contain).performClick();
		choose(0);
		((EditText) later.findViewById(R.id.express_company_code)).setText("SF9876543210");
		later.findViewById(R.id.bnt_refund_commit).performClick();
		waitFor(later::isFinishing);
		// Read through another, the object added to the order list, so the check relies on the
		// server updating that stored order in place.
		assertEquals("", another.getAsJsonObject("refund").get("picture").getAsString());
		// Removes order 113 so later tests in this class do not see it; this is reached only if
		// everything above passed.
		server.list("orders").remove(another);
	}

	@Test
	public void submittingACommentWhoseOrderFailedToLoadIsRefused() throws Exception {
		UserSteps.logIn("13800000000");
		// Opens the comment screen directly with order id 999 and the KuaiDiOrder type, for which
		// the server answers that the order does not exist.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
				.putExtra(CommentActivity.COMMENT, "999")
				.putExtra(CommentActivity.TAKE, CommentActivity.KuaiDiOrder);
		CommentActivity comment = UserSteps.open(CommentActivity.class, intent).get();
		// Waits for the order-missing toast, so the failed load has been handled before submit is
		// tapped.
		UserSteps.waitToast("订单不存在");
		comment.findViewById(R.id.public_comment_button).performClick();
		assertEquals("订单信息加载失败，无法提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTwoGoodsOrderIsCommentedGoodsByGoods() throws Exception {
		SimpleBackActivity orders = loggedInFromMyTab(R.id.img_delivery_order);
		Fragment received = tab(orders, 4);
		row(received, 112).findViewById(R.id.tv_courier_dd).performClick();
		CommentActivity first = (CommentActivity) follow(orders);
		// For an order with two goods the first screen shows a continue-comment label, and
		// submitting opens a second comment screen instead of finishing.
		waitFor(() -> texts(first.getWindow().getDecorView()).contains("继续评论"));
		((EditText) first.findViewById(R.id.comment_item_content)).setText("衬衫挺括");
		first.findViewById(R.id.public_comment_button).performClick();
		Activity second = follow(first);
		waitFor(() -> texts(second.getWindow().getDecorView()).contains("宽松连帽卫衣"));
		second.findViewById(R.id.comment_all_star5).performClick();
		((EditText) second.findViewById(R.id.comment_item_content)).setText("卫衣很暖和");
		second.findViewById(R.id.public_comment_button).performClick();
		waitFor(second::isFinishing);
		assertEquals(5, status(112));
		JsonArray saved = server.list("goodsComments");
		assertEquals("1008 5 卫衣很暖和", comment(saved, 2));
		// The first goods' comment is one before last and has score 1 although no star was tapped
		// on it; the second has score 5 from comment_all_star5.
		assertEquals("1004 1 衬衫挺括", comment(saved, 1));
		back(orders);
		// Once both goods are commented, order 112 leaves the received tab.
		waitFor(() -> rowOf(received, 112) < 0);
	}

	/** goodsId, score and text of the saved comment that many from the end. */
	static String comment(JsonArray saved, int fromEnd) {
		// fromEnd 1 is the last comment. With 5 saved and fromEnd 2, index 3 is read.
		JsonObject c = saved.get(saved.size() - fromEnd).getAsJsonObject();
		return c.get("goodsId").getAsString() + " " + c.get("commentScore").getAsString() + " "
				+ c.get("content").getAsString();
	}

	/** In the open list popup: picks the row at that position and confirms. */
	static void choose(int position) {
		View popup = latestPopup();
		ListView list = (ListView) popup.findViewById(R.id.list_delivery);
		// The row's position doubles as its id; picking a row alone does not close the popup, the
		// determine button does.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		popup.findViewById(R.id.delivery_determine).performClick();
	}
}

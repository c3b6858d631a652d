package cn.quaronor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quaronor.client.bean.ImageThumbBean;
import cn.quaronor.client.ui.CommentActivity;
import cn.quaronor.client.ui.DeliverDetailActivity;
import cn.quaronor.client.ui.SimpleBackActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Commenting on a received order: stars, text and a photo from the album. */
public class CommentTest extends OrderScreens {

	@Test
	public void aReceivedOrderIsCommentedWithStarsTextAndAnAlbumPhoto() throws Exception {
		albumWith(1);
		login();
		SimpleBackActivity orders = openFromMyTab(R.id.img_delivery_order);
		Fragment received = tab(orders, 4);
		row(received, 105).findViewById(R.id.tv_courier_dd).performClick();
		CommentActivity comment = (CommentActivity) follow(orders);
		waitFor(() -> texts(comment.getWindow().getDecorView()).contains("高腰阔腿牛仔裤"));
		comment.findViewById(R.id.comment_all_star4).performClick();
		comment.findViewById(R.id.comment_post_star5).performClick();
		((EditText) comment.findViewById(R.id.comment_item_content)).setText("裤型很好，显腿长");
		GridView photos = (GridView) comment.findViewById(R.id.comment_item_scrollgridview);
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		latestPopup().findViewById(R.id.item_popupwindows_Photo).performClick();
		pickFromAlbum(comment, 1);
		waitFor(() -> photos.getAdapter().getCount() == 2);
		View picked = photos.getAdapter().getView(0, null, photos);
		ImageView thumb = (ImageView) picked.findViewById(R.id.item_grida_image);
		assertNotNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
		comment.findViewById(R.id.public_comment_button).performClick();
		waitFor(comment::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

		assertEquals(5, status(105));
		JsonArray saved = server.list("goodsComments");
		JsonObject mine = saved.get(saved.size() - 1).getAsJsonObject();
		assertEquals("1002 4 裤型很好，显腿长", mine.get("goodsId").getAsString() + " "
				+ mine.get("commentScore").getAsString() + " " + mine.get("content").getAsString());
		String url = mine.getAsJsonArray("imgs").get(0).getAsString();
		assertNotNull(server.upload(url.substring(url.lastIndexOf('/') + 1)));

		back(orders);
		Fragment commented = tab(orders, 7);
		waitFor(() -> rowOf(commented, 105) >= 0);
		DeliverDetailActivity detail = (DeliverDetailActivity) openRow(orders, commented, rowOf(commented, 105));
		ListView goods = (ListView) detail.findViewById(R.id.order_details_listview);
		waitFor(() -> goods.getAdapter() != null);
		View item = goods.getAdapter().getView(0, null, goods);
		assertTrue(texts(item).toString(), texts(item).contains("裤型很好，显腿长"));
		GridView pictures = (GridView) item.findViewById(R.id.order_refund_gridview);
		assertEquals(url, ((ImageThumbBean) pictures.getAdapter().getItem(0)).getThumb());
	}
}

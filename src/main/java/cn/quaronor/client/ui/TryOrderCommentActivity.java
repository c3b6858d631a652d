/*
 * Loads the detail of one home try-on order and shows its goods for commenting. initData reads the
 * order id from the launching intent, shows a loading dialog and posts the detail request.
 * tryHandler hides that dialog when the request ends, whether it succeeded or failed. On success
 * it builds a TryOrderCommentAdapter from the order's goods list and delivery state. That adapter
 * gets the inflated root view and a listener that keeps the latest typed comment text in
 * tryContent.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.TryOrderCommentAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.DoorFittingOrder;
import cn.quaronor.client.bean.PubOneCommentBean;
import cn.quaronor.client.pubimg.util.PublicWay;
import cn.quaronor.client.pubimg.util.Res;
import cn.quaronor.client.res.DoorFittingOrderRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.UpLoadImageRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

public class TryOrderCommentActivity extends BaseActivity implements View.OnClickListener {
	
	
	/**
	 * Views marked click = true are the ids that widgetClick switches on.
	 */
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(id = R.id.titlebar_tv_menu2, click = true)
	private TextView titlebar_tv_menu;

	@BindView(id = R.id.titlebar_img_back,click = true)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.public_comment_button, click = true)
	private Button public_comment_button;

	private TryOrderCommentAdapter tryAdapter;

	/**
	 * TRYCOMMENT is the extras key initData reads the order id from.
	 */
	public static  final  String ORDER_DETIAL = "order_detial" ;
	public static final String TRYCOMMENT = "trycomment";
	private Dialog dialog;
	private String orderId;
	/**
	 * Stays null until a detail response parses, and is replaced on every later success.
	 */
	private DoorFittingOrderRes doorOrderRes;
	private String tryContent;
	private DoorFittingOrder delivery;

	private View parentView;

	/****************************************
	 * 获取系统相机返回的图片
	 ****************************************/

	private static final int TAKE_PICTURE = 0x000000;

	/********************************************
	 * 自定义相机返回的图片列表
	 *******************************************/

	public static PubOneCommentBean pubOneComentList = new PubOneCommentBean();

	/**
	 * Static, so the icon decoded by the newest instance replaces the one held for earlier
	 * instances.
	 */
	public static Bitmap bimap;

	/**
	 * The layout is inflated by hand and kept in parentView because the adapter built in
	 * tryHandler needs that root view. Res.init runs before any resource lookups made through Res.
	 */
	public void setRootView() {
		super.setRootView();
		Res.init(this);
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_addpic_unfocused);
		// The activity is added to the shared PublicWay.activityList.
		PublicWay.activityList.add(this);
		parentView = getLayoutInflater().inflate(R.layout.activity_comment,
				null);
		setContentView(parentView);

	}



	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is null until the detail request succeeds, so a resume before that has
		// nothing to refresh.
		if (tryAdapter != null) {
			tryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void initData() {
		super.initData();
		// The intent must carry extras, or getExtras() returns null and this call throws. If the
		// key is missing, getString returns null and that null is sent as the order id.
		orderId = getIntent().getExtras().getString(TRYCOMMENT);

		LogCp.i(LogCp.CP, TryOrderCommentActivity.class
				+ "上门试衣传过来的订单..orderId.:  " + orderId);
		
		// The dialog stays visible until tryHandler.onFinish hides it after either outcome.
		dialog = BasicDialog.loadDialog(
				TryOrderCommentActivity.this, "加载中...")
				.getDialog();
		dialog.show();
		QuaroNorApi.postDoorDetailTimeout(orderId, tryHandler, "tryorderdetail");

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.public_comment_button:
			sendComment();
			break;
		// The menu item is bound for clicks but does nothing here.
		case R.id.titlebar_tv_menu2:

			break;

		}
	}

	private void sendComment() {

	}

	private AsyncHttpResponseHandler tryHandler = new AsyncHttpResponseHandler() {

		public void onSuccess(String result) {
			LogCp.i(LogCp.CP, CommentActivity.class
					+ "上门评论详情请求数据处理:  " + result);
			doorOrderRes = GsonUtil.jsonStrToBean(result,
					DoorFittingOrderRes.class);

			// If the response cannot be parsed or carries no order details, no adapter is
			// created and the screen shows no goods.
			if (doorOrderRes != null && doorOrderRes.getOrderdetails() != null) {
				delivery = doorOrderRes
						.getOrderdetails();
				// The adapter takes the activity twice, the root view, the content listener, the
				// goods list and the delivery state.
				tryAdapter = new TryOrderCommentAdapter(TryOrderCommentActivity.this, TryOrderCommentActivity.this, parentView,new TryOrderCommentAdapter.ContentListener(){

					@Override
					public void refreshContentUI(String mContent) {
						// Only the most recent text reported by the adapter is kept.
						tryContent = mContent;
					}
					

				}, delivery.getGoodsList(), delivery
						.getDeliveryState());

			}
		

		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
			UIHelper.showToast("加载失败，请检查网络");

		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * Returning results are only logged; nothing is read from data.
	 */
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		LogCp.i(LogCp.CP, CommentActivity.class
				+ "   派照片回来了，，   ");
	};

	private AsyncHttpResponseHandler upImageHandler = new AsyncHttpResponseHandler() {

		public void onSuccess(String result) {
			LogCp.i(LogCp.CP, CommentActivity.class
					+ " 上传图片 返回 ，， ， " + result);
			
			// The upload response is parsed and its code read, but nothing else follows from it.
			UpLoadImageRes uploadImage = GsonUtil.jsonStrToBean(result,
					UpLoadImageRes.class);

			uploadImage.getCode();

		};

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
		};

		@Override
		public void onFinish() {
		};
	};

	/**
	 * Returns "" for null input. For any other input the loop only reads characters, and the
	 * method returns path, which is still null.
	 */
	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	private AsyncHttpResponseHandler commentHandler = new AsyncHttpResponseHandler() {

		public void onSuccess(String result) {
			LogCp.i(LogCp.CP, CommentActivity.class
					+ "评论返回....:  " + result);
			
			Response res = GsonUtil.jsonStrToBean(result,
					Response.class);
			// The server message is shown for every outcome, but the screen closes only when the
			// code is 0.
			UIHelper.showToast(res.getMsg());

			if (res.getCode() == 0) {
				finish();
			}

		}

		@Override
		public void onFailure(Throwable throwable) {

			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Hides the same loading dialog field that initData set.
			BasicDialog.hideDialog(dialog);
		}
	};

	/**
	 * Prints each rating change and whether the user made it to standard output.
	 */
	private class RatingBarChangeListenerImpl implements
			RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser="
					+ fromUser);
			
		}
	};

}

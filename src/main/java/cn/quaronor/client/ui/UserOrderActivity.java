/*
 * Shows the logged-in user's order hub: a header with nickname, avatar and signature, plus three
 * image entries that open the delivery, door-fitting and in-store order screens. initData shows a
 * loading dialog and requests the order counts. myOrderHandler parses the reply and pins a count
 * badge on each entry whose count is above zero. Its onFinish hides the dialog whether the request
 * succeeded or failed.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.MyOrder;
import cn.quaronor.client.custom.BadgeView;
import cn.quaronor.client.res.MyOrderRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

public class UserOrderActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Shared between initData, which creates and shows it, and the order handler's onFinish, which
	 * hides it.
	 */
	private Dialog dialog;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.my_order_person_signature)
	private TextView mUser_text_signature;
	@BindView(id = R.id.my_order_text_name)
	private TextView mUser_text_name;
	@BindView(click = true, id = R.id.my_order_img_head)
	private RoundImageView mUser_img_head;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(click = true, id = R.id.img_door_order)
	private ImageView mUser_door_fitting;
	@BindView(click = true, id = R.id.img_delivery_order)
	private ImageView mUser_delivery_order;
	@BindView(click = true, id = R.id.img_store_come)
	private ImageView mUser_store_come;
	@BindView(id = R.id.titlebar_tv_menu)
	public RelativeLayout userOder;
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_my_order);
	}

	@Override
	public void initData() {
		super.initData();
		 // Shown before the request is sent so it covers the whole round trip; only the handler's
		 // onFinish closes it.
		 dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		 dialog.show();
		QuaroNorApi.getMyOrder(myOrderHandler);		

	}

	@Override
	public void initWidget() {
		super.initWidget();
		
		titlebar_text_title.setVisibility(View.VISIBLE);
		titlebar_text_title.setText("我的订单");
		// Nickname, avatar and signature all come from the login user held by AppContext, so this
		// screen expects a logged-in user.
		mUser_text_name.setText(AppContext.getInstance().getLoginUser().getNickname());
		 String imghead =AppContext.getInstance().getLoginUser().getAvatar();
		 // The default drawable is shown both while the avatar loads and when loading it fails.
		 new KJBitmap().displayLoadAndErrorBitmap(mUser_img_head,imghead, R.drawable.quaronor_default,R.drawable.quaronor_default);
		// StringBuilder.append turns a null signature into the text "null" instead of passing null
		// to setText.
		mUser_text_signature.setText(new StringBuilder().append(AppContext.getInstance().getLoginUser().getSignature()).toString());
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Each clickable image opens its own screen through UIHelper; the back arrow just closes
		// this activity.
		switch (v.getId()) {
		case R.id.my_order_img_head:
			UIHelper.showUserInfo(this);
			break;
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.img_door_order:
			UIHelper.showDoorFitting(this);
			break;
		case R.id.img_delivery_order://配送到户
			UIHelper.showDeliveryOrder(this);
			break;
			
		case R.id.img_store_come:
			UIHelper.showStoreUndone(this);
			break;

		default:
			break;
		}

	}

	/**
	 * Handles the order-count reply; each of the three counts above zero adds one badge to its
	 * entry image.
	 */
	private AsyncHttpResponseHandler myOrderHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			 LogCp.i(LogCp.CP, UserOrderActivity.class+"调用是订单数量 返回 ，，  "+ content);
			MyOrderRes res = GsonUtil.jsonStrToBean(content, MyOrderRes.class);
			// An unparsable body, or one without myorders, leaves every entry without a badge; the
			// dialog is still closed by onFinish.
			if (res == null || res.getMyorders() == null) {
				return;
			}
			MyOrder  myOrder=res.getMyorders();
			// For example, a postOrder of 3 puts a badge reading 3 on the delivery image, while a
			// count of 0 shows none.
			if(StringUtils.toInt(myOrder.getPostOrder(), 0)>0){
			BadgeView   mBvNotice = new BadgeView(UserOrderActivity.this,mUser_delivery_order);  
			mBvNotice.setBadgePosition(2);
			mBvNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); 
			mBvNotice.setBackgroundResource(R.drawable.notification_bg);//背景   
			mBvNotice.setGravity(Gravity.CENTER); 
			mBvNotice.setText(new StringBuilder().append(myOrder.getPostOrder()).toString());  
			mBvNotice.show();           //显示提示   
			}
			// Same badge setup, attached to the door-fitting image and showing the tryDoor count.
			if(StringUtils.toInt(myOrder.getTryDoor(), 0)>0){
				BadgeView   mBvNotice = new BadgeView(UserOrderActivity.this,mUser_door_fitting);  
				mBvNotice.setBadgePosition(2);
				mBvNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); 
				mBvNotice.setBackgroundResource(R.drawable.notification_bg);//背景   
				mBvNotice.setGravity(Gravity.CENTER); 
				mBvNotice.setText(new StringBuilder().append(myOrder.getTryDoor()).toString());  
				mBvNotice.show();           //显示提示   
				}
			// Same again for the in-store image and the toStore count.
			if(StringUtils.toInt(myOrder.getToStore(), 0)>0){
				BadgeView   mBvNotice = new BadgeView(UserOrderActivity.this,mUser_store_come);  
				mBvNotice.setBadgePosition(2);
				mBvNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); 
				mBvNotice.setBackgroundResource(R.drawable.notification_bg);//背景   
				mBvNotice.setGravity(Gravity.CENTER); 
				mBvNotice.setText(new StringBuilder().append(myOrder.getToStore()).toString());  
				mBvNotice.show();           //显示提示   
				}
		}
		
		@Override
		public void onFailure(Throwable error) {
			// A failed request only logs the stack trace; no badges appear, and onFinish still
			// closes the dialog.
			error.printStackTrace();
		}
		
		@Override
		public void onFinish() {
			// Runs after either onSuccess or onFailure, so the loading dialog closes on both
			// paths.
			BasicDialog.hideDialog(dialog);
		}
	};


}

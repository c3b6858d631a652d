/*
 * Lets the user cancel an order. The order id comes from the extras and the reason from the text
 * box, and the commit button sends both to the server behind a loading dialog. cancelHandler shows
 * the server's msg. On code 0 it also posts a QuXiaoDingDanEvent on the EventBus, sends the
 * COLOSE_DETAIL broadcast and closes the screen.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.event.QuXiaoDingDanEvent;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 取消订单：填写取消原因后提交。订单 id 在 "cancelorder" 里传入。
 */
public class CancelOrderActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	// 取消原因
	@BindView(id = R.id.cancel_order_reason)
	private EditText mCancel_reason;
	// 确定取消
	@BindView(click = true, id = R.id.cancel_order_commit)
	private Button mCancel_commit;

	private String orderId;
	private Dialog dialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_cancel_order);
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("cancelorder");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("取消订单");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.cancel_order_commit:
			dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
			dialog.show();
			// The reason is sent as typed, an empty string when nothing was entered.
			QuaroNorApi.cancelDingDan(orderId, mCancel_reason.getText().toString(), cancelHandler);
			break;
		default:
			break;
		}
	}

	// 取消订单返回
	private AsyncHttpResponseHandler cancelHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, CancelOrderActivity.class + "取消订单返回 " + content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			// The msg is shown whatever the code, so the user also sees the server's text on
			// failure.
			UIHelper.showToast(res.getMsg());
			// Event, broadcast and finish happen only on code 0. On any other code the screen
			// stays open and the user can submit again.
			if (res.getCode() == 0) {
				EventBus.getDefault().post(new QuXiaoDingDanEvent());
				sendBroadcast(new Intent("quaronor.action.COLOSE_DETAIL"));
				finish();
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Called after success or failure, so the dialog is hidden either way.
			BasicDialog.hideDialog(dialog);
		}
	};
}

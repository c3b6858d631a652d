/*
 * Pays for an order in one of four ways, then reports the payment to the server. Alipay goes
 * straight to PayStandIn.pay. WeChat first asks the server for a prepay order and hands that reply
 * to PayStandIn.pay in wxHandler. Balance and points skip the SDK. Every successful route ends in
 * payBack; on code 0 its handler posts the event chosen by orderType, sends the exit broadcast and
 * closes the screen.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.event.FinishOrderDetiaPayEvent;
import cn.quaronor.client.event.TryFinishOrderDetiaPayEvent;
import cn.quaronor.client.event.ZiQuFinishOrderDetialPayEvent;
import cn.quaronor.client.res.PayRes;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

import paysdk.PayStandIn;

/**
 * 支付界面：显示支付金额、支付单号，选择支付宝、微信、余额或积分支付。
 * 传入 "order_del"（PayRes）和 "order_type"（1 快递，2 自取，3 试穿）。
 */
public class PayActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	// 支付金额
	@BindView(id = R.id.pay_amount)
	private TextView mPay_amount;
	// 支付单号
	@BindView(id = R.id.pay_order_no)
	private TextView mPay_order_no;
	// 支付宝
	@BindView(click = true, id = R.id.pay_alipay)
	private TextView mPay_alipay;
	// 微信
	@BindView(click = true, id = R.id.pay_weixin)
	private TextView mPay_weixin;
	// 余额
	@BindView(click = true, id = R.id.pay_balance)
	private TextView mPay_balance;
	// 积分
	@BindView(click = true, id = R.id.pay_points)
	private TextView mPay_points;

	private PayRes payRes;
	private int orderType;
	private String payWay;
	private Dialog dialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_pay);
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		payRes = (PayRes) bundle.getSerializable("order_del");
		// 1 express, 2 pick-up, 3 try-on. A missing key gives 0, which later posts no event.
		orderType = bundle.getInt("order_type");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("支付");
		// Formatted to two decimals, so an amount of 12.5 shows as ￥12.50.
		mPay_amount.setText("支付金额：￥" + String.format("%.2f", payRes.getPay_amount()));
		mPay_order_no.setText("支付单号：" + payRes.getOrder_pay_no());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.pay_alipay:
			payWay = PayStandIn.PAY_WAY_ALIPAY;
			// pay returns whether the payment went through; only then is the server told.
			if (PayStandIn.pay(payWay, payRes.getOrder_pay_no())) {
				payBack();
			} else {
				UIHelper.showToast("支付未完成");
			}
			break;
		case R.id.pay_weixin:
			// 微信支付先取预支付订单
			payWay = PayStandIn.PAY_WAY_WEIXIN;
			dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
			dialog.show();
			// payWay is set before the request because wxHandler passes it on to PayStandIn.pay.
			QuaroNorApi.wxUnifiedOrder(payRes.getOrder_pay_no(), "订单支付", wxHandler);
			break;
		case R.id.pay_balance:
			// 余额和积分不经过支付 SDK，由服务器扣除
			payWay = "3";
			payBack();
			break;
		case R.id.pay_points:
			// The codes 3 and 4 go to the server as they are, through orderpayBack.
			payWay = "4";
			payBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 支付成功后通知服务器
	 */
	private void payBack() {
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		// Sends the pay number and the chosen payWay. The shared dialog field is replaced here and
		// later hidden in the handler's onFinish.
		QuaroNorApi.orderpayBack(payRes.getOrder_pay_no(), payWay, payBackHandler);
	}

	// 微信预支付订单返回
	private AsyncHttpResponseHandler wxHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, PayActivity.class + "微信预支付订单返回 " + content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			if (res.getCode() == 0) {
				// The whole reply text is handed to the SDK, not just the parsed code and msg.
				if (PayStandIn.pay(payWay, content)) {
					payBack();
				} else {
					UIHelper.showToast("支付未完成");
				}
			} else {
				UIHelper.showToast(res.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
			UIHelper.showToast("网络异常，支付失败");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};

	// 支付成功回调返回
	private AsyncHttpResponseHandler payBackHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, PayActivity.class + "支付成功回调返回 " + content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			if (res.getCode() == 0) {
				// orderType picks which event is posted. Values other than 1 to 3 post nothing,
				// but the broadcast and finish still happen.
				switch (orderType) {
				case 1:
					EventBus.getDefault().post(new FinishOrderDetiaPayEvent());
					break;
				case 2:
					EventBus.getDefault().post(new ZiQuFinishOrderDetialPayEvent());
					break;
				case 3:
					EventBus.getDefault().post(new TryFinishOrderDetiaPayEvent());
					break;
				default:
					break;
				}
				sendBroadcast(new Intent("quaronor.action.INTEN_ACTION_EXIT_COMMIT_ORDER"));
				UIHelper.showToast(res.getMsg());
				finish();
			} else {
				// On a non-zero code the screen stays open, so another way to pay can be chosen.
				UIHelper.showToast(res.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
			UIHelper.showToast("网络异常，支付结果提交失败，请稍后重试");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};
}

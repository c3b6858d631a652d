/*
 * Runs the first half of password recovery: the user enters a phone number, asks for a
 * verification code, then submits number and code for the server to check. Both steps call
 * QuaroNorApi.forgetpwd, the first with a null code through mHandler and the second with the code
 * through codeHandler. A successful code request starts a 60 second countdown on the request
 * button and copies the client's cookies into shared HTTP settings; a successful check opens the
 * commit screen with the phone number. A receiver registered in initWidget closes this screen on
 * the exit broadcast.
 */
package cn.quaronor.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.ApiHttpClient;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * @ClassName: ForgetPwdActivity
 * @Description: 忘记密码
 * 
 * 如果验证码输入成功，跳转到修改密码页面。
 */
public class ForgetPwdActivity extends BaseActivity {
	@BindView(id = R.id.forget_input_name)
	private EditText forget_input_name;
	@BindView(id = R.id.forget_input_code)
	private EditText forget_input_code;
	@BindView(click = true, id = R.id.prompt_get_code)
	private Button prompt_get_code;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.login_btn_next)
	private Button mbtn_next;
	private TimeCount time;

	@Override
	public void setRootView() {
		setContentView(R.layout.act_forget_pwd);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("忘记密码");
		IntentFilter filter = new IntentFilter("quaronor.action.INTEN_ACTION_EXIT_FORGMENT");
		// Paired with unregisterReceiver in onDestroy, so the receiver stays registered for the
		// whole life of this screen, including while the commit screen is on top.
		registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.prompt_get_code: {// 获取验证码
			String uMobile = forget_input_name.getText().toString();
			// The wait dialog is shown only after validation passes; mHandler.onFinish hides it
			// whatever the outcome.
			if (prepareForGetCode(uMobile)) {
				UIHelper.showWaitDialog(this, R.string.loading);
				QuaroNorApi.forgetpwd(uMobile, null, null, mHandler);
			}
			break;
		}
		case R.id.login_btn_next: {// 下一步
			String uMobile = forget_input_name.getText().toString();
			String code = forget_input_code.getText().toString();
			// No local check runs for this step; the server's response code decides whether to
			// move on.
			checkNextStep(uMobile,code);
			break;
		}
		}
	}

	/**
	 * 
	 * 提交手机号和验证码到服务器校验，校验通过后进入下一步。
	 */
	private void checkNextStep(String uMobileStr,String code) {

		QuaroNorApi.forgetpwd(uMobileStr, code, null, codeHandler);

	}


	/**
	 * 
	 * (获取验证码是检查数据合法性)
	 * 
	 * @return boolean
	 */
	private boolean prepareForGetCode(String uMobileStr) {
		// Checks run in the order network, empty, format, and only the first failure is toasted;
		// only a badly formatted number moves focus back to the input.
		if (!InternetUtil.hasInternetConnected()) {
			UIHelper.showToastShort(R.string.tip_network_error);
			return false;
		} else if (StringUtils.isEmpty(uMobileStr)) {
			UIHelper.showToastShort(R.string.tip_please_input_username);
			return false;
		} else if (!StringUtils.isPhoneValid(uMobileStr)) {

			UIHelper.showToastShort(R.string.please_correct_phone);
			forget_input_name.requestFocus();
			return false;
		}
		return true;
	}

	private final AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {// 获取验证码

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, ForgetPwdActivity.class + "取验证码返回  " + content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToastShort(res.getMsg());
			if (res.getCode() == 0) {// 成功
				//开始60秒倒计时。
				try {
					// 60000 ms in total with 1000 ms ticks, so the button counts down in whole
					// seconds before it is clickable again.
					time = new TimeCount(60000, 1000);
					time.start();
					
					AsyncHttpClient client = ApiHttpClient.getHttpClient();
					CookieStore cookies = ((CookieStore) client
							.getHttpContext().getAttribute(ClientContext.COOKIE_STORE));
					if (cookies != null) {
						// Each cookie is appended as name=value plus a semicolon, so cookies a=1
						// and b=2 give "a=1;b=2;".
						String tmpcookies = "";
						for (Cookie c : cookies.getCookies()) {
							LogCp.i(LogCp.CP, ForgetPwdActivity.class + "cookie:"
									+ c.getName());
							tmpcookies += (c.getName() + "=" + c.getValue())
									+ ";";
						}
						// 保存cookie

						AppContext.getInstance().setProperty("cookie",
								tmpcookies);
						// After the string is saved as the app property, ApiHttpClient is set from
						// the value read back through getCookie, and HttpConfig.sCookie receives
						// the same string directly.
						ApiHttpClient
								.setCookie(ApiHttpClient
										.getCookie(AppContext.getInstance()));
						HttpConfig.sCookie = tmpcookies;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFinish() {
			UIHelper.hideWaitDialog(ForgetPwdActivity.this);
		}
	};

	/** 定义内部类继承自CountDownTimer */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			prompt_get_code.setText("请重新获取");
			prompt_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			prompt_get_code.setClickable(false);
			// Integer division truncates, so 59400 ms left shows as 59秒; clickable is cleared
			// again on every tick while the countdown runs.
			prompt_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private AsyncHttpResponseHandler codeHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			if (res.getCode() == 0) {
				Bundle bundle = new Bundle();
				// The phone number is reread from the field when the reply arrives and passed on
				// under the key moble.
				bundle.putString("moble", forget_input_name.getText().toString());	
				UIHelper.showForgetPwdCommit(ForgetPwdActivity.this, bundle);
			} else {
				UIHelper.showToast(res.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable throwable, String content) {
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
		}
	};

	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("quaronor.action.INTEN_ACTION_EXIT_FORGMENT")) {
				LogCp.i(LogCp.CP, ForgetPwdActivity.class + " 收到密码修改成功的广播 ，退出");
				finish();
			}
		}
	};

}

/*
 * Drives phone-number registration in three network steps. Tapping the code button validates the
 * number and requests a verification code. On success, a 60-second countdown locks the button, and
 * the HTTP client's cookies are copied into app storage and HttpConfig. Tapping commit validates
 * number, code and password, then registers. A successful registration logs in with the same
 * mobile and password, stores cookies and the returned member, broadcasts a user-change action,
 * closes this screen and opens profile completion. The uMobile, uCode and uPassWord fields carry
 * the entered values from validation into these callbacks.
 */
package cn.quaronor.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.ApiHttpClient;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.app.AppManager;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.res.UserRes;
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
 * 注册
 * 
 */
public class UserRegisteredActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Set during validation and read again by registerHandler to log in, so it must hold the
	 * number that was just registered.
	 */
	private String uMobile;
	private String uCode;
	/**
	 * Reused by registerHandler for the automatic login after registration.
	 */
	private String uPassWord;
	/**
	 * Created each time a code is sent successfully; while it runs it keeps prompt_get_code
	 * unclickable.
	 */
	private TimeCount time;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true,id=R.id.titlebar_img_back )//绑定 监听,
	private ImageView titlebar_img_back;
	@BindView(click = true ,id=R.id.law_privacy)
	private TextView mLaw_privacy;
	@BindView(click = true, id = R.id.rgister_commit_btn) // 绑定 监听,
	private Button rgister_commit_btn;
	@BindView(click = true, id = R.id.prompt_get_code) // 绑定 监听,
	private Button prompt_get_code;
	@BindView(id = R.id.register_input_mobile)
	private EditText register_input_mobile;
	@BindView(id = R.id.register_verification_code)
	private EditText register_verification_code;
	@BindView(id = R.id.register_password_code)
	private EditText register_password_code;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_user_registered);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("用户注册");
		// Caps the password field at 12 characters; the 6-character minimum is checked separately
		// in prepareForRegister.
		register_password_code.addTextChangedListener(new MaxLengthWatcher(12, register_password_code));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// 获取验证码监听
		case R.id.prompt_get_code:
			// Only a number that passed prepareForGetCode is sent; the wait dialog shown here is
			// hidden by mHandler.onFinish.
			if (prepareForGetCode()) {
				uMobile = register_input_mobile.getText().toString();
				UIHelper.showWaitDialog(this, R.string.loading);
				QuaroNorApi.getCode(uMobile, mHandler);
			}
			break;
			// 注册监听
		case R.id.rgister_commit_btn:
			// 获取详细地址
			String city = AppContext.getInstance().getLocationCity();
			LogCp.i(LogCp.CP,this.getClass()+"  注册 地 : "+ city);
			if (prepareForRegister()) {
				uMobile = register_input_mobile.getText().toString();
				uCode = register_verification_code.getText().toString();
				uPassWord = register_password_code.getText().toString();
				// 调用注册接口方法
				String uuid = AppContext.getInstance().getAppId();
				 LogCp.i(LogCp.CP, this.getClass()+" UUID : "+ uuid);
				// registerHandler.onFinish hides this dialog; if registration succeeds, a second
				// one is shown for the login that follows.
				UIHelper.showWaitDialog(this, R.string.loading);
				// A null or empty location city is replaced by a fixed default city before the
				// request.
				if(city==null||city.equals("")){
					city="广州";
				}
                LogCp.i(LogCp.CP,this.getClass()+"  注册 地 : "+ city);
				// register receives password, code, city and app id; the mobile number stays in
				// uMobile for the login step.
				QuaroNorApi.register(uPassWord, uCode, new StringBuilder().append(city).toString(),uuid, registerHandler);
			}
			break;
		 case R.id.law_privacy:
				Bundle bundle = new Bundle();
				bundle.putString("web_url", QuaroNorApi.LAWPRIVACY_HTTP);
				bundle.putString("web_title", "法律说明与隐私政策");
				UIHelper.showWebView(this, bundle);
			 break;
		case R.id.titlebar_img_back:// 返回
			finish();
            break;
		default:
			break;

		}
	}

	@SuppressWarnings("deprecation")
	private boolean prepareForGetCode() {
		// Checks run in order: network, then a non-empty number, then format; the first failure
		// shows a toast and stops.
		if (!InternetUtil.hasInternetConnected()) {
			UIHelper.showToastShort(R.string.tip_network_error);
			return false;
		}
		uMobile = register_input_mobile.getText().toString();
		if (StringUtils.isEmpty(uMobile)) {
			UIHelper.showToastShort(R.string.tip_please_input_username);
			return false;
		} else {
			// 手机号须为 11 位且以 1 开头
			if (uMobile.length() != 11
					|| !uMobile.subSequence(0, 1).equals("1")) {
				UIHelper.showToastShort(R.string.please_correct_phone);
				register_input_mobile.requestFocus();
				return false;
			}
		}
		return true;
	}

	private boolean prepareForRegister() {
		// Repeats the network and mobile checks first, so commit cannot proceed without a
		// well-formed number.
		if (!prepareForGetCode()) {
			return false;
		}
		uCode = register_verification_code.getText().toString();
		if (StringUtils.isEmpty(uCode)) {
			UIHelper.showToastShort(R.string.please_validation);
			return false;
		}
		uPassWord = register_password_code.getText().toString();
		if (StringUtils.isEmpty(uPassWord)) {
			UIHelper.showToastShort(R.string.please_password);
			return false;
		}
		// Together with MaxLengthWatcher, this keeps accepted passwords between 6 and 12
		// characters; a 5-character one is rejected here.
		if(uPassWord.length()<6){
			UIHelper.showToastShort("密码小于6位哦");
			return false;
		}
		return true;

	}

	/**
	 * Handler 点击获取验证码后返回值处理
	 */
	private final AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP,UserRegisteredActivity.class+"取验证码返回  "+content);
			// The server message is toasted whatever the code; only code 0 starts the countdown
			// and the cookie capture.
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToastShort(res.getMsg());
			if (res.getCode() == 0) {
				try {
					// 60000 ms in total with 1000 ms ticks gives the roughly 60-second lockout
					// shown on the button.
					time = new TimeCount(60000, 1000);
					time.start(); // 开始计时
					AsyncHttpClient client = ApiHttpClient.getHttpClient();
					CookieStore cookies = (CookieStore) client.getHttpContext()
							.getAttribute(ClientContext.COOKIE_STORE);
					if (cookies != null) {
						// Cookies are joined as name=value; pairs, e.g. cookies a=1 and b=2 give
						// "a=1;b=2;".
						String tmpcookies = "";
						for (Cookie c : cookies.getCookies()) {
							 LogCp.i(LogCp.CP, "" + UserRegisteredActivity.class + "cookie:"+ c.getName());
							tmpcookies += c.getName() + "=" + c.getValue()
									+ ";";
						}
						//保存cookie
						AppContext.getInstance().setProperty("cookie",tmpcookies);
						//设置cookie
						ApiHttpClient.setCookie(ApiHttpClient.getCookie(AppContext.getInstance()));
						// Saved to the "cookie" property before ApiHttpClient.setCookie runs, and
						// mirrored into the static HttpConfig.sCookie field.
						HttpConfig.sCookie = tmpcookies; 
					}
				} catch (Exception e) {
					// Any timer or cookie error is only printed; the toast has already been shown.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFinish() {
			UIHelper.hideWaitDialog(UserRegisteredActivity.this);
		}
	};

	/**
	 * 注册成功
	 */
	private final AsyncHttpResponseHandler registerHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, UserRegisteredActivity.class+"注册 返回  "+ content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToastShort(res.getMsg());
			// Login uses the values that were validated and registered; loginHandler.onFinish
			// hides its wait dialog.
			if (res.getCode() == 0) {
				//注册成功之后调用，登录的方法
				UIHelper.showWaitDialog(UserRegisteredActivity.this, R.string.loading);
				QuaroNorApi.login(uMobile, uPassWord,
						AppContext.getInstance().getAppId(), loginHandler);
			}
		}

		// A failed registration request does nothing beyond onFinish closing the wait dialog.
		@Override
		public void onFailure(Throwable error) {
		}

		@Override
		public void onFinish() {
			UIHelper.hideWaitDialog(UserRegisteredActivity.this);
		}
	};

	/* 登陆成功 Handler */
	AsyncHttpResponseHandler loginHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			// Cookies are captured before the body is parsed, so they are stored even when the
			// login code is not 0.
			try {
				AsyncHttpClient client = ApiHttpClient.getHttpClient();
				CookieStore cookies = (CookieStore) client.getHttpContext()
						.getAttribute(ClientContext.COOKIE_STORE);
				if (cookies != null) {
					String tmpcookies = "";
					for (Cookie c : cookies.getCookies()) {
						LogCp.i(LogCp.CP,  "登录成功后的 cookie:"
								+ c.getName());
						tmpcookies += c.getName() + "=" + c.getValue() + ";";
					}
					AppContext.getInstance().setProperty("cookie", tmpcookies);
					ApiHttpClient.setCookie(ApiHttpClient
							.getCookie(AppContext.getInstance()));
					HttpConfig.sCookie = tmpcookies;
				}

				LogCp.i(LogCp.CP, LoginActivity.class + "登录返回 " + content);
				UserRes res = GsonUtil
						.jsonStrToBean(content, UserRes.class);
				LogCp.i(LogCp.CP, LoginActivity.class + "登录返回的用户信息 "
						+ (res.getMember() != null ? res.getMember().getMobile() : null));
				// On code 0, the member is saved, handleLoginSuccess reports RESULT_OK and
				// broadcasts, any open LoginActivity is closed, and profile completion opens;
				// otherwise stored login info is cleared.
				if (res.getCode() == 0) {
					// 保存用户信息
					AppContext.getInstance().saveUserInfo(res.getMember());
					
					handleLoginSuccess();
					// Login finished itself when register opened, so it is usually gone by now.
					if (AppManager.getActivity(LoginActivity.class) != null)
						AppManager.getActivity(LoginActivity.class).finish();
					finish();
					//添加个人资料完善
					  UIHelper.showAddUserInfo(UserRegisteredActivity.this);
                     
				} else {
					AppContext.getInstance().cleanLoginInfo();
				}
				UIHelper.showToastShort(res.getMsg());
			} catch (Exception e) {
				e.printStackTrace();
				// Parsing or UI errors are routed to onFailure, which only prints the trace.
				this.onFailure(e);
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			UIHelper.hideWaitDialog(UserRegisteredActivity.this);
		}
	};

	/**
	 * 获取验证码加载60秒
	 * 
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * Total duration and tick interval in milliseconds, as passed by mHandler (60000 and
		 * 1000).
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Makes the button clickable again so a new code can be requested.
			prompt_get_code.setText("请重新获取");
			prompt_get_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabling on every tick keeps the button locked for the whole countdown; e.g. 59,400
			// ms left shows 59 seconds because the division truncates.
			prompt_get_code.setClickable(false);
			prompt_get_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 登陆成功处理
	 */
	private void handleLoginSuccess() {
		// The same action Intent is returned to the caller as the result and broadcast to
		// receivers of that action.
		Intent data = new Intent();
		data.setAction("quaronor.action.USER_CHANGE");
		setResult(RESULT_OK, data);
		sendBroadcast(data);
		// Closes this screen; loginHandler continues afterwards and opens the profile screen from
		// this activity.
		finish();
	}
	
	/**
	 * 最长输入密码限制
	 * 
	 */
	class MaxLengthWatcher implements TextWatcher{
		
		/**
		 * Character limit; initWidget sets it to 12.
		 */
		private int maxLen=0;
		
		private EditText editText = null;
		
		public MaxLengthWatcher(int maxLen,EditText editText){
			this.maxLen=maxLen;
			this.editText=editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the bound EditText rather than s, so truncation works on the field's current
			// content.
			Editable editable = editText.getText();
		    int len = editable.length();
		     
		    // setText below fires onTextChanged again, but the new length equals maxLen, so that
		    // nested call does nothing.
		    if(len > maxLen)
		    {
		      int selEndIndex = Selection.getSelectionEnd(editable);
		      String str = editable.toString();
		      //截取新字符串 
		      String newStr = str.substring(0, maxLen);
		      editText.setText(newStr);
		      editable = editText.getText();
		 
		      //新字符串的长度 
		      int newLen = editable.length();
		      //旧光标位置超过字符串长度 
		      if(selEndIndex > newLen)
		      {
		        selEndIndex = editable.length();
		      }
		      //设置新光标所在的位置 
		      Selection.setSelection(editable, selEndIndex);
		      // The toast text names 12, matching the limit passed in initWidget.
		      UIHelper.showToast("最长只能输入12个字符哦");
		    }
			
		}
		
	}

}

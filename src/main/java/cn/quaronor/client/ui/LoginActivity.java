/*
 * Collects a phone number and password, checks them, and sends them with the app id through
 * QuaroNorApi.login, and loginHandler handles the reply. On a reply code of 0, the handler copies
 * the HTTP client's cookies into AppContext, ApiHttpClient and HttpConfig, then saves the member.
 * It then broadcasts a user-change intent, starts the push agent and closes the screen. Any other
 * code clears the stored login info. initPushMsg stores incoming push messages through MessageDao
 * and binds the logged-in uid as an alias on a background AsyncTask. The registration callback
 * posts updateStatus to handler, and updateStatus only logs push state.
 */
package cn.quaronor.client.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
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
import cn.quaronor.client.res.UserRes;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;
import cn.quaronor.dto.MessageDao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.ui.BindView;

/**
 * app 登陆界面
 */
public class LoginActivity extends BaseActivity implements
		View.OnClickListener {
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(click = true, id = R.id.activity_login_back)
	private ImageView activity_login_back;
	@BindView(id = R.id.login_input_name)
	private EditText mEtName; // 用户名
	@BindView(id = R.id.login_input_password)
	private EditText mEtPwd; // 密码
	@BindView(id = R.id.img_qq)
	private ImageView mTengXunQQ; // 腾讯
	@BindView(id = R.id.img_weixin)
	private ImageView mWeiXin; // 微信
	@BindView(id = R.id.img_xinlang)
	private ImageView mXinLang; // 新浪微博
	@BindView(click = true, id = R.id.registered_user)
	private TextView mRgtUser; // 注册
	@BindView(click = true, id = R.id.forgot_password)
	private TextView mForgetPwd; // 忘记密码
	@BindView(click = true, id = R.id.login_btn)
	private Button mBtnLogin; // 登录按钮
	/**
	 * Filled from the text fields in checkLogin and again just before the request, so the second
	 * read is the one that gets sent.
	 */
	private String uMobile, uPassWord;// 登陆,密码

	private PushAgent mPushAgent;

	// 登录请求回调
	AsyncHttpResponseHandler loginHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String str) {
			try {
				LogCp.i(LogCp.CP, LoginActivity.class + "登录返回 " + str);
                UserRes res = GsonUtil.jsonStrToBean(str, UserRes.class);
				// Code 0 is the only success path; any other code clears stored login data. In
				// both cases the server's msg is shown as a toast afterwards.
				if (res.getCode() == 0) {// 返回认证成功
					// 保存登录后的 cookie

					AsyncHttpClient httpClient = ApiHttpClient.getHttpClient();
					// The store is read from the client's HttpContext attribute
					// "http.cookie-store"; when it is null, none of the cookie copies below
					// happen, but the member is still saved and login still succeeds.
					CookieStore mCookieStore = (CookieStore) httpClient
							.getHttpContext().getAttribute(
									"http.cookie-store");
					if (mCookieStore != null) {
						String tmpcookies = "";
						for (Cookie c : mCookieStore.getCookies()) {
							LogCp.i(LogCp.CP, "登录成功后的 cookie:" + c.getName());
							// Joins name=value pairs, each ending in a semicolon, e.g. cookies a=1
							// and b=2 give "a=1;b=2;".
							tmpcookies += (c.getName() + "=" + c.getValue()) + ";";
						}

						// The same joined string goes to the AppContext property "cookie" and to
						// HttpConfig.sCookie.
						AppContext.getInstance().setProperty("cookie", tmpcookies);
						ApiHttpClient.setCookie(ApiHttpClient //
								.getCookie(AppContext.getInstance()));
						HttpConfig.sCookie = tmpcookies;
					}

					// Saved before initPushMsg, which reads the login uid from AppContext to
					// choose the push alias.
					AppContext.getInstance().saveUserInfo(res.getMember());

					handleLoginSuccess();
					// 初始化推送
					initPushMsg();
					finish();
				} else {
					AppContext.getInstance().cleanLoginInfo();
				}
				UIHelper.showToastShort(res.getMsg());
			} catch (Exception e) {
				e.printStackTrace();
				// Parse or processing errors go to onFailure, which shows an error toast. onFinish still
				// closes the wait dialog.
				onFailure(e);
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			UIHelper.showToastShort(R.string.tip_network_error);
		}

		@Override
		public void onFinish() {
			UIHelper.hideWaitDialog(LoginActivity.this);
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initWidget() {
		super.initWidget();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Registration closes this screen after opening the register page, while forgot-password
		// leaves it open underneath.
		switch (v.getId()) {
		case R.id.activity_login_back:
			finish();
			break;
		case R.id.login_btn:
			// On failure, checkLogin has already shown its toast and moved focus, so nothing more
			// happens here.
			if (checkLogin()) {
				uMobile = mEtName.getText().toString();
				uPassWord = mEtPwd.getText().toString();
				UIHelper.showWaitDialog(this, R.string.loading);
				// The third argument is the app id held by AppContext.
				QuaroNorApi.login(uMobile, uPassWord, AppContext.getInstance()
						.getAppId(), loginHandler);
			}
			break;
		case R.id.registered_user:
			UIHelper.showRegister(this);
			finish();
			break;
		case R.id.forgot_password:
			UIHelper.showForgetPwd(this);
			break;
		default:
			break;
		}

	}

	/**
	 * 判断登录输入合法性
	 */
	private boolean checkLogin() {
		// Checks stop at the first failure, in this order: network, then name, then password, so
		// one tap shows at most one toast.
		if (!InternetUtil.hasInternetConnected()) {
			UIHelper.showToastShort(R.string.tip_network_error);
		} else {
			uMobile = mEtName.getText().toString();
			if (checkLoginName(uMobile)) {
				uPassWord = mEtPwd.getText().toString();
				if (checkLoginPass(uPassWord)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断登录输入用户名合法性
	 */
	private boolean checkLoginName(String name) {
		// An empty name and a name failing StringUtils.isPhoneValid give different toasts, and
		// both put focus back on the name field.
		if (StringUtils.isEmpty(name)) {
			UIHelper.showToastShort(R.string.please_name);
			mEtName.requestFocus();
		} else {
			if (StringUtils.isPhoneValid(name)) {
				return true;
			} else {
				UIHelper.showToastShort(R.string.please_correct_phone);
				mEtName.requestFocus();
			}
		}
		return false;
	}

	/**
	 * 判断登录输入密码合法性
	 */
	private boolean checkLoginPass(String password) {
		if (StringUtils.isEmpty(password)) {
			UIHelper.showToastShort(R.string.please_password);
			mEtPwd.requestFocus();
			return false;
		}
		return true;
	}
	
	
	
	
	
	/**
	 * Created with the activity; the push callbacks post to it so updateStatus runs on the thread
	 * that built the activity.
	 */
	Handler handler = new Handler();
	
	
	/**
	 * Runs only from loginHandler after a successful login: it sets the notification sound, calls
	 * onAppStart, and enables push with mRegisterCallback before setting the message handler.
	 */
	private void initPushMsg() {

		mPushAgent = PushAgent.getInstance(this);
		mPushAgent
				.setNotificationPlaySound(1);

		mPushAgent.onAppStart();
		LogCp.i(LogCp.CP, LoginActivity.class + "是否绑定" + mPushAgent.isEnabled());
		LogCp.i(LogCp.CP, LoginActivity.class + "是否注册"
				+ mPushAgent.isRegistered());

		mPushAgent.enable(mRegisterCallback);
		// 推送来的消息存入本地（到达时间，秒），我的消息里列出
		mPushAgent.setMessageHandler(new PushAgent.MessageHandler() {
			@Override
			public void onMessage(String title, String text) {
				// Arrival time is stored in whole seconds, e.g. 12345678 ms is stored as 12345.
				MessageDao.insert(title, text, System.currentTimeMillis() / 1000);
			}
		});

		int loginUID = AppContext.getInstance().getLoginUid();

		// A uid of 0 means no logged-in user and no alias. Otherwise the alias is the uid as text
		// with type "quaronor", e.g. uid 42 binds alias "42".
		if (loginUID != 0) {
			LogCp.i(LogCp.CP, LoginActivity.class + " 设置 绑定 ，， ：");
			new AddAliasTask(loginUID + "", "quaronor").execute();
		}

		String device_token = UmengRegistrar.getRegistrationId(this);
		LogCp.i(LogCp.CP, LoginActivity.class + "device to ,,,, ：" + device_token
				+ " udi :" + loginUID + ",," + mPushAgent.isEnabled());

		PushAgent.sendSoTimeout(this, 10 * 60);
	}

	/**
	 * 为登录用户绑定推送别名
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Holds the alias and its type for one addAlias call; as with any AsyncTask, each instance
		 * can be executed only once.
		 */
		String alias;
		String aliasType;

		public AddAliasTask(String alias_str, String aliasType_str) {
			alias = alias_str;
			aliasType = aliasType_str;
		}
		/**
		 * Any exception from addAlias becomes false, so a failed bind is only printed and never
		 * shown to the user.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean addResult = null;
			try {
				addResult = mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
				addResult = false;
			}
			return addResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Boolean.TRUE.equals also accepts a null result without throwing; only true is
			// logged.
			if (Boolean.TRUE.equals(result)) {
				LogCp.i(LogCp.CP, "推送消息绑定成功，， successfully.");
			}
		}
	}

	/**
	 * Only logs the push state; the "2.6.0" in the SdkVersion slot is a fixed literal, not read
	 * from the SDK.
	 */
	private void updateStatus() throws JSONException {
		String pkgName = getApplicationContext().getPackageName();
		String info = String
				.format("enabled:%s  isRegistered:%s  DeviceToken:%s "
						+ "SdkVersion:%s AppVersionCode:%s AppVersionName:%s",
						mPushAgent.isEnabled(), mPushAgent.isRegistered(),
						mPushAgent.getRegistrationId(), "2.6.0",
						UmengMessageDeviceConfig.getAppVersionCode(this),
						UmengMessageDeviceConfig.getAppVersionName(this));

		LogCp.i(LogCp.CP, LoginActivity.class + "应用包名：" + pkgName + "\n" + info);
		LogCp.i(LogCp.CP, LoginActivity.class + "updateStatus:"
				+ String.format("enabled:%s  isRegistered:%s",
						mPushAgent.isEnabled(), mPushAgent.isRegistered()));

	}

	/**
	 * Passed to mPushAgent.enable in initPushMsg; it posts updateStatus to handler instead of
	 * calling it directly.
	 */
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

		@Override
		public void onRegistered(final String registrationId) {
			handler.post(new Runnable() {

				@Override
				public void run() {

					try {
						updateStatus();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	};

	/**
	 * Uses the same posting pattern as mRegisterCallback.
	 */
	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

		@Override
		public void onUnregistered(String registrationId) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					try {
						updateStatus();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		}
	};

	
	
	
	/**
	 * 处理登录成功后的操作
	 */
	private void handleLoginSuccess() {
		// One intent serves as both the activity result and the "quaronor.action.USER_CHANGE"
		// broadcast.
		Intent it = new Intent();
		it.setAction("quaronor.action.USER_CHANGE");
		// RESULT_OK tells a caller that started this screen for a result that login succeeded.
		setResult(RESULT_OK, it);
		sendBroadcast(it);
		finish();
	}

}

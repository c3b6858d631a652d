/*
 * Shows a web page passed in through intent extras inside a WebView, under a title bar with a back
 * button and an optional share button. fullUI reads the extras into the share fields and decides
 * whether the share button appears. It then installs a WebViewClient and loads the page with an
 * extended user agent. Links with the custom scheme prefix carry a JSON action that opens a native
 * store or goods-detail screen instead of a page. The share button hands the stored share fields
 * to ShareUtil, and onActivityResult passes authorization results back to the social SDK's SSO
 * handler.
 */
package cn.quaronor.client.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.JSActionBean;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.ShareUtil;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;
import cn.quaronor.client.utils.UpdateManagerUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * webView 相关
 * 
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	@BindView(id = R.id.shop_webView)
	private WebView mWebView;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_img_menu, click = true)
	private ImageView titlebar_img_menu;

	/**
	 * Intent extra keys that callers put in the extras bundle read by fullUI; widgetClick reuses
	 * the share keys when it builds the share bundle.
	 */
	public static final String URL = "web_url";
	public static final String URL_TITLE = "web_title";

	public static final String SHARE_URL = "share_url";// 分享的图片及跳转去的地址
	public static final String SHARE_CONTENT = "share_content";// 分享的内容
	public static final String SHARE_JUMP_URL = "share_jump_url";// 点击分享之后的跳转地址
	public static final String SHARE_TITLE = "share_title";// 分享的标题
	public static final String SHARE_ABLE = "shareAble";// 是否可以分享

	private String share_url;
	private String load_url;
	/**
	 * These defaults are replaced in fullUI by Bundle.getString, which yields null when the extra
	 * is absent.
	 */
	private String share_content = "QuaroNor";
	private String share_jump_url = "QuaroNor";
	private String share_title;
	private String share_able = "";

	/**
	 * Parses a successful body into Response and toasts its message; a failure does nothing beyond
	 * onFinish, which closes the wait dialog.
	 */
	private final AsyncHttpResponseHandler lawHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, WebViewActivity.class + "法律条款返回：  " + content);
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToastShort(res.getMsg());
		}

		@Override
		public void onFailure(Throwable error) {
		}

		@Override
		public void onFinish() {
			UIHelper.hideWaitDialog(WebViewActivity.this);
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_shoppingproblem);
	}

	@Override
	public void initWidget() {
		fullUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void fullUI() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// All extras are read here once; the share fields kept from this point are what the
		// title-bar menu later shares.
		load_url = bundle.getString(URL);
		String title = bundle.getString(URL_TITLE);

		share_url = bundle.getString(SHARE_URL);
		share_content = bundle.getString(SHARE_CONTENT);
		share_jump_url = bundle.getString(SHARE_JUMP_URL);
		share_title = bundle.getString(SHARE_TITLE);
		share_able = bundle.getString(SHARE_ABLE);

		LogCp.i(LogCp.CP, WebViewActivity.class + " 加载的url " + load_url);

		// The share button shows only with a non-empty share URL and a flag other than "0", so a
		// missing flag (null) still counts as shareable.
		if (!StringUtils.isEmpty(share_url) && !"0".equals(share_able)) {
			titlebar_img_menu.setVisibility(View.VISIBLE);
			titlebar_img_menu.setImageResource(R.drawable.store_share_white);
		}

		titlebar_text_title.setText(title);
		// The dialog stays up until onPageFinished hides it.
		UIHelper.showWaitDialog(this, R.string.loading);

		mWebView.setWebViewClient(new WebViewClient() {// 用于监听点击响应
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Ordinary links are loaded into this same view, while custom-scheme links
						// are never loaded and fall through to the native handling below;
						// returning true at the end means the WebView never navigates on its own.
						if (url != null && !url.startsWith("quaronor://")) {
							view.loadUrl(url);
						}
						LogCp.i(LogCp.CP, WebViewActivity.class + "  收到的url "
								+ url);
						if (url != null && !url.equals("")) {
							if (url.startsWith("quaronor://")) {
								// Only the piece after the first double slash is parsed as JSON.
								// For a link made of the scheme prefix plus
								// {"action":1,"type":2,"id":5}, a[1] is that JSON and the goods
								// detail screen opens with id "5". JSON that itself holds a double
								// slash is cut at that point.
								String[] a = url.split("//");
								String strJson = a[1];
								JSActionBean jsBean = GsonUtil.jsonStrToBean(
										strJson, JSActionBean.class);
								LogCp.i(LogCp.CP, WebViewActivity.class
										+ "  action , " + jsBean.getAction()
										+ " 商品iD" + jsBean.getId());
								// Actions 1 and 2 are dispatched the same way: type 1 opens the
								// store page keyed by "shopId", and type 2 opens the goods detail
								// keyed by PurchaseGoodsID. Any other action or type does nothing.
								if (jsBean.getAction() == 1) {
									switch (jsBean.getType()) {
									case 1:
										Bundle bundle1 = new Bundle();
										bundle1.putString("shopId",
												jsBean.getId() + "");
										UIHelper.showStoreGoodsShow(
												view.getContext(), bundle1);
										break;
									case 2:
										Bundle bundle = new Bundle();
										bundle.putString(
												PurchaseGoodsDetailActivity.PurchaseGoodsID,
												jsBean.getId() + "");
										UIHelper.showStoreGoodsDetail(
												WebViewActivity.this, bundle); // 商品详情
										break;
									}
								}
								if (jsBean.getAction() == 2) {
									switch (jsBean.getType()) {
									case 1:
										Bundle bundle1 = new Bundle();
										bundle1.putString("shopId",
												jsBean.getId() + "");
										UIHelper.showStoreGoodsShow(
												view.getContext(), bundle1);
										break;
									case 2:
										Bundle bundle = new Bundle();
										bundle.putString(
												PurchaseGoodsDetailActivity.PurchaseGoodsID,
												jsBean.getId() + ""); // 商品id
										UIHelper.showStoreGoodsDetail(
												WebViewActivity.this, bundle); // 商品详情
										break;
									}
								}
							}
						}
						LogCp.i(LogCp.CP, WebViewActivity.class + " 监听的url ："
								+ url);
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// 页面加载完，关掉加载框
						UIHelper.hideWaitDialog(WebViewActivity.this);
					}

				});

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDefaultTextEncodingName("utf-8");
		// The Java bridge object is registered only on API 17 or newer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(getHtmlObject(), ""); // 通过addJavascriptInterface()将Java对象映射到JS对象
		}

		String ua = webSettings.getUserAgentString();
		LogCp.i(LogCp.CP, WebViewActivity.class + "  获取到的 UA ：  " + ua);
		String version = UpdateManagerUtil.getVersionName();
		// The app tag and version name are appended only when the tag isn't already present, so a
		// user agent that already carries it is not extended twice.
		String mUA = ua.contains(" quaronor/") ? ua : ua + " " + "quaronor" + "/" + version;
		LogCp.i(LogCp.CP, WebViewActivity.class + "   回味无穷的UA：  " + mUA);
		webSettings.setUserAgentString(mUA);
		// The page is loaded last, after the client, settings and user agent are set, so the first
		// request already uses them.
		mWebView.loadUrl(load_url);
	}

	@Override
	public void initData() {
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.titlebar_img_menu:
			// Repacks the share fields under the same keys fullUI read them from.
			Bundle bundle = new Bundle();
			bundle.putString(WebViewActivity.SHARE_CONTENT, share_content);
			bundle.putString(WebViewActivity.SHARE_URL, share_url);
			bundle.putString(WebViewActivity.SHARE_JUMP_URL, share_jump_url);
			bundle.putString(WebViewActivity.SHARE_TITLE, share_title);
			ShareUtil.getInstance().showShare(this, this, bundle);

			break;
		}
	}

	// 提供给页面 JS 调用的 Java 对象
	private Object getHtmlObject() {
		// Methods marked @JavascriptInterface are callable from page script; sendCommand only logs
		// the command and echoes it back with a prefix.
		Object insertObj = new Object() {
			@SuppressWarnings("unused")
			@JavascriptInterface
			public String HtmlcallJava() {
				return "Html call Java";
			}

			@SuppressWarnings("unused")
			@JavascriptInterface
			public String sendCommand(String commond) {
				LogCp.i(LogCp.CP, WebViewActivity.class + "  从html中json 传来的数据 ---》 "
						+ commond);
				return "Html call Java : " + commond;
			}
		};
		return insertObj;
	}

	/**
	 * Created along with the activity under a fixed descriptor, so onActivityResult can look up
	 * its SSO handler.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is forwarded only when an SSO handler is registered for its request code; all
		// other results get only the superclass handling above.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}

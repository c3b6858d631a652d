/*
 * Displays a help page in a WebView under a fixed title. initData shows a wait dialog, starts
 * loading the page, and installs a WebViewClient that hides the dialog when a page finishes
 * loading. Links tapped inside the page open in the same WebView. A response handler is also
 * declared; it toasts the message from a JSON reply and hides the wait dialog when it finishes.
 */
package cn.quaronor.client.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 法律说明与隐私政策
 */
public class DoorProblemActivity extends BaseActivity implements View.OnClickListener {

    @BindView(id = R.id.titlebar_img_back, click = true)
    private ImageView titlebar_img_back;
    @BindView(id = R.id.titlebar_text_title)
    private TextView titlebar_text_title;
    @BindView(id = R.id.door_webView)
    private WebView mWebView;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_doorproblem);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titlebar_text_title.setText("法律说明与隐私政策");
    }

    @Override
    public void initData() {
        super.initData();

        // The dialog stays up until onPageFinished below hides it.
        UIHelper.showWaitDialog(this, R.string.loading);
        mWebView.loadUrl("http://192.168.1.111/help/other");
        // Without a custom WebViewClient, tapped links would be handed to an outside browser; this
        // client keeps them inside the view.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the URL has been handled here, because it was
                // loaded explicitly on the line above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for each finished page, including pages reached by tapping links.
                UIHelper.hideWaitDialog(DoorProblemActivity.this);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.titlebar_img_back: // 返回键
                finish();
                break;
            default:
                break;
        }
    }

    private final AsyncHttpResponseHandler lawHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(String t) {
            LogCp.i(LogCp.CP, DoorProblemActivity.class + "法律条款返回：  " + t);
            Response res = GsonUtil.jsonStrToBean(t, Response.class);
            // Shows the message from the parsed reply as a short toast.
            UIHelper.showToastShort(res.getMsg());
        }

        @Override
        public void onFailure(Throwable error) {
        }

        @Override
        public void onFinish() {
            // Hides the wait dialog shown in initData, whatever the outcome.
            UIHelper.hideWaitDialog(DoorProblemActivity.this);
        }
    };
}

/*
 * Shows the installed version name and, when the check-update entry is tapped, shows a loading
 * dialog and asks the server for version information through QuaroNorApi.getver. verHandler then
 * toasts the server's message or a failure text, and closes the dialog once the request ends
 * either way.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;
import cn.quaronor.client.utils.UpdateManagerUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 设置：显示当前版本，检查更新
 */
public class SettingActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	// 当前版本
	@BindView(id = R.id.setting_version)
	private TextView mSetting_version;
	// 检查更新
	@BindView(click = true, id = R.id.setting_check_version)
	private TextView mSetting_check_version;

	/**
	 * Loading dialog shared between widgetClick, which creates and shows it, and
	 * verHandler.onFinish, which hides it.
	 */
	private Dialog dialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("设置");
		mSetting_version.setText("当前版本：" + UpdateManagerUtil.getVersionName());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.setting_check_version:
			dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
			// Shown before the request starts so the handler's onFinish finds the dialog to hide.
			dialog.show();
			QuaroNorApi.getver(verHandler);
			break;
		default:
			break;
		}
	}

	// 版本检查返回
	private AsyncHttpResponseHandler verHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, SettingActivity.class + "版本检查返回 " + content);
			// The toast carries whatever message the server put in the Response; no version
			// comparison happens here.
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
			UIHelper.showToast("检查更新失败，请稍后重试");
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}
	};
}

/*
 * Lets a signed-in user change their password. When the title-bar save button is clicked,
 * commitChange reads the three input fields, checks them locally, and sends the request through
 * QuaroNorApi.chanPWD with chanPWDHandler as the callback. The loading dialog is kept in a field
 * so the handler's onFinish can hide it whether the request succeeds or fails. The activity closes
 * only when the server reports code 0.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 修改密码
 */
public class ChangePWDActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_text_title)
	private TextView chan_pwd_title;// 头
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView chan_pwd_backe;// 返回键
	@BindView(id = R.id.titlebar_tv_menu2, click = true)
	private TextView chan_pwd_comfir;// 修改密码的确认键
	@BindView(id = R.id.chan_odl_pwd)
	private EditText old_pwd; // 旧密码
	@BindView(id = R.id.chang_new_pwd)
	private EditText new_pwd;// 新密码
	@BindView(id = R.id.chan_comfir_pwd)
	private EditText comfir_pwd;// 确认密码
	private Dialog dialog;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_changepwd);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		chan_pwd_title.setText("修改密码");
		chan_pwd_comfir.setText("保存");
		chan_pwd_comfir.setVisibility(View.VISIBLE);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The two cases match the views bound with click = true above; any other id falls through
		// and nothing happens.
		switch (v.getId()) {
		case R.id.titlebar_img_back: // 返回键
			finish();
			break;
		case R.id.titlebar_tv_menu2:// 保存
			commitChange();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查比较密码
	 */
	private void commitChange() {
		String str_odl = old_pwd.getText().toString(); // 旧密码
		String str_new = new_pwd.getText().toString();// 新密码
		String str_comfir = comfir_pwd.getText().toString();// 确认密码
		// Checks run in order and only the first failing one shows a toast, so if both the old and
		// new passwords are empty, only the old-password message appears.
		if (StringUtils.isEmpty(str_odl)) {
			UIHelper.showToast("旧密码不能为空");
		} else if (StringUtils.isEmpty(str_new)) {
			UIHelper.showToast("新不能为空");
		} else if (StringUtils.isEmpty(str_comfir)) {
			UIHelper.showToast("请输入确认密码");
		} else if (str_new.equals(str_comfir)) {
			// 请求网络提交数据
			dialog = BasicDialog.loadDialog(this, "提交中...").getDialog();
			dialog.show();
			// The confirmation string is sent as the new password; by this point it is equal to
			// str_new.
			QuaroNorApi.chanPWD(str_odl, str_comfir, chanPWDHandler);
		} else {
			UIHelper.showToast("输入密码不匹配");
		}
	}

	private AsyncHttpResponseHandler chanPWDHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String arg0) {
			Response res = GsonUtil.jsonStrToBean(arg0, Response.class);
			// The server message is shown for every parsed reply. On code 0 a second success toast
			// follows and the screen closes; otherwise the user stays on the screen to retry.
			UIHelper.showToast(res.getMsg());
			if (res.getCode()==0) {
				UIHelper.showToast("修改成功");
				finish();
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
			UIHelper.showToast("修改失败");
		}

		@Override
		public void onFinish() {
			// Runs after success or failure, so the dialog opened in commitChange is hidden in
			// both cases.
			BasicDialog.hideDialog(dialog);
		}

	};

}

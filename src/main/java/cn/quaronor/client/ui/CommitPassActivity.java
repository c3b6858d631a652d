/*
 * Final step of the forgotten-password flow: the user types a new password twice and checkPass
 * validates the pair. The phone number passed in the Intent extras is then sent with the new
 * password to QuaroNorApi.forgetpwd. On a code 0 reply, commitHandler sends a broadcast with an
 * exit action and closes the screen; any other code shows the server message.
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
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 重置密码
 */
public class CommitPassActivity extends BaseActivity {

	/**
	 * Extras key for the phone number the reset applies to; checkPass reads it only after
	 * validation passes.
	 */
	public static final String COMMIT_MOBLE = "moble";

	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.forget_commit_oldpass)
	private EditText forget_commit_oldpass;
	@BindView(id = R.id.forget_commit_newpass)
	private EditText forget_commit_newpass;
	@BindView(id = R.id.btn_commit, click = true)
	private Button mbtn_commit;

	private Dialog dialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_commit);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		titlebar_text_title.setText("忘记密码");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.btn_commit:
			// Despite the field name, the first box holds the new password and the second holds
			// its repetition; checkPass requires the two to be equal.
			String oldPassStr = forget_commit_oldpass.getText().toString();
			String newPassStr = forget_commit_newpass.getText().toString();
			checkPass(oldPassStr, newPassStr);

			break;
		case R.id.titlebar_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void checkPass(String oldPass, String newPass) {
		// Null or empty input in either box is rejected first. The length rule is checked on the
		// first entry only, which is enough because the next branch requires both entries to
		// match. For example, "abc12" gives the six-character toast, while "abc123" with "abc124"
		// gives the mismatch toast.
		if (oldPass == null || newPass == null || oldPass.equals("")
				|| newPass.equals("")) {
			UIHelper.showToast("密码不能为空或两次输入的密码不同");
		} else if (oldPass.length() < 6) {
			UIHelper.showToast("密码不能少于6位");
		} else if (!newPass.equals(oldPass)) {
			UIHelper.showToast("两次输入的密码不同");

		} else {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			String moble = bundle.getString(COMMIT_MOBLE);

			dialog = BasicDialog.loadDialog(this, "正在提交...").getDialog();
			dialog.show();
			// The second argument is null; only the phone number and the new password are
			// supplied.
			QuaroNorApi.forgetpwd(moble, null, newPass, commitHandler);
		}
	}

	private AsyncHttpResponseHandler commitHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String arg0) {
			Response res = GsonUtil.jsonStrToBean(arg0, Response.class);
			if (res.getCode() == 0) {
				UIHelper.showToast("密码已修改，请用新密码登录");

				// 发送退出广播
				Intent data = new Intent();
				// The broadcast goes out before finish, and any receiver registered for this
				// action string gets it.
				data.setAction("quaronor.action.INTEN_ACTION_EXIT_FORGMENT");
				sendBroadcast(data);

				finish();
			} else {
				UIHelper.showToast(res.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable arg0) {
			arg0.printStackTrace();
			UIHelper.showToast("提交失败，请检查网络后重试");
		}

		@Override
		public void onFinish() {
			// Hides the submit dialog after success or failure alike.
			BasicDialog.hideDialog(dialog);
		}
	};
}

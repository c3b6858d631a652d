package cn.quaronor.client.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.quaronor.client.R;

/**
 * The app's two dialogs: loadDialog gives a progress dialog with a text, configDialog a dialog
 * with a title, a message and the buttons base_config_dialog_sure_btn and
 * base_config_dialog_cannel_btn, whose clicks go to the caller's listener.
 */
public class BasicDialog {

	private Dialog dialog;
	private Dialog configDialog;

	/**
	 * A progress dialog showing text; not shown until the caller calls show().
	 */
	public static BasicDialog loadDialog(Context context, String text) {
		BasicDialog basicDialog = new BasicDialog();
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(text);
		progressDialog.setCanceledOnTouchOutside(false);
		basicDialog.dialog = progressDialog;
		return basicDialog;
	}

	/**
	 * A dialog with title, message and two buttons; a null sureText shows 确定 and a null
	 * cancelText 取消. Both buttons call listener, which tells them apart by id and dismisses the
	 * dialog itself.
	 */
	public static BasicDialog configDialog(Context context, String title, String message, String sureText,
			String cancelText, View.OnClickListener listener) {
		BasicDialog basicDialog = new BasicDialog();
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_base_config, null);
		TextView titleView = (TextView) view.findViewById(R.id.base_config_dialog_title);
		TextView messageView = (TextView) view.findViewById(R.id.base_config_dialog_message);
		Button sureBtn = (Button) view.findViewById(R.id.base_config_dialog_sure_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.base_config_dialog_cannel_btn);
		titleView.setText(title);
		messageView.setText(message);
		sureBtn.setText(sureText == null ? "确定" : sureText);
		cancelBtn.setText(cancelText == null ? "取消" : cancelText);
		sureBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(listener);
		dialog.setContentView(view);
		basicDialog.configDialog = dialog;
		return basicDialog;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public Dialog getConfigDialog() {
		return configDialog;
	}

	/**
	 * Dismisses dialog when it is showing; does nothing for null.
	 */
	public static void hideDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

/*
 * Lets the user type feedback and send it to the server. A click on the send button first checks
 * for a network connection, then reads and checks the text, shows a login prompt when needed, and
 * posts the text through QuaroNorApi with the local handler. The handler parses the reply as a
 * Response, clears the text box when the code is 0, and shows the server's message as a toast
 * either way. The login prompt depends on the BUNDLE_KEY_CATALOG argument: only catalog 1 combined
 * with no login shows it.
 */
package cn.quaronor.client.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseFragment;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 意见反馈
 */
public class FeedbackFragment extends BaseFragment {

	private EditText feedback_edittext;
	private Button feedback_button;
	private String feedback_content;
	private Context mContext;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Needs a non-null container, because its context is kept for building the dialog later.
		mContext = container.getContext();

		// Inflated with a null parent, so root layout attributes that depend on a parent are
		// ignored.
		View view = inflater.inflate(R.layout.fragment_feedback_layout, null);

		initView(view);

		return view;
	}

	public void initView(View view) {
		super.initView(view);

		feedback_edittext = (EditText) view.findViewById(R.id.feedback_edittext);
		feedback_edittext.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Returning false leaves every key event to the text box's normal handling.
				return false;
			}
		});

		feedback_button = (Button) view.findViewById(R.id.feedback_button);
		feedback_button.setOnClickListener(this);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}

	public void onDetach() {
		super.onDetach();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feedback_button:
			// Without a connection only a toast is shown; nothing is read or sent.
			boolean isInternet = InternetUtil.hasInternetConnected();
			if (!isInternet) {
				UIHelper.showToastShort(R.string.tip_network_error);
			} else {
				if (prepareForFeedBack()) {
					// The dialog only prompts for login; the feedback request below is sent
					// whether or not the prompt appears.
					showDialog();
					QuaroNorApi.feedback(feedback_content, mHandler);
				}
			}
			break;
		}
	}
	
	private boolean prepareForFeedBack() {
		// Kept in a field so that the request sends exactly the text that was checked here.
		feedback_content = feedback_edittext.getText().toString();
		boolean isOK = true;
		if (StringUtils.isEmpty(feedback_content)) {
			UIHelper.showToastShort(R.string.tip_please_input_feedback_content);
			isOK = false;
		}

		return isOK;
	}

	private final AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(String i) {
			LogCp.i(LogCp.CP,
					FeedbackFragment.class + "意见反馈返回，：  " + i);
			Response res = GsonUtil
					.jsonStrToBean(i, Response.class);
			// Code 0 clears the box; on any other code the typed text stays in place.
			if (res.getCode() == 0) {
				feedback_edittext.setText("");
			}

			UIHelper.showToastShort(res.getMsg());
		}
	};
	
	private Dialog simpleDialog;
	private void showDialog() {
		Bundle bundle = getArguments();
		if (bundle != null ) {
			int type = bundle
					.getInt("BUNDLE_KEY_CATALOG");
			// A missing key reads as 0, so only fragments given catalog 1 can show this prompt.
			if (type == 1 && !AppContext.getInstance().isLogin()) {
				
			// The click listener reads simpleDialog only when a button is pressed, by which time
			// the assignment has completed.
			simpleDialog = BasicDialog.configDialog(mContext, "温馨提示",
					"您尚未登录", "去登录", "取消", new View.OnClickListener() {
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.base_config_dialog_cannel_btn:

								simpleDialog.dismiss();

								break;
							case R.id.base_config_dialog_sure_btn: {
								
								UIHelper.showLogin(getActivity());

								simpleDialog.dismiss();

								break;
							}
							}
						}
					}).getConfigDialog();
			simpleDialog.show();
			
			}
		}
		
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Hands key events straight to the hosting activity and returns its result.
		return getActivity().dispatchKeyEvent(event);
	}

}

/*
 * Lets the user enter a recipient, a phone number and a detailed address, then submit them. The
 * title-bar save button runs prepareForGetCode, which copies the three fields into members and
 * validates them. Only if that passes does it open a dialog and call QuaroNorApi.addUserAddress
 * with editorHandler. The handler toasts the server's message and hides the dialog; the screen
 * stays open after a reply, so the back button is the way out.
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
import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 修改收货地址
 */
public class EditorAddressActivity extends BaseActivity implements View.OnClickListener {

	@BindView(id = R.id.titlebar_img_back, click=true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.titlebar_tv_menu, click = true)
	private TextView titlebar_tv_menu;
	
	@BindView(id = R.id.et_recipient)
	private EditText mEt_recipient;
	@BindView(id = R.id.et_mobile)
	private EditText mEt_mobile;
	@BindView(id = R.id.et_detailed_address)
	private EditText mEt_detailed_address;

	/**
	 * Filled from the inputs by prepareForGetCode just before each request; the request reads
	 * these members, not the views.
	 */
	private String str_recipient;
	private String str_area;
	private String str_city;
	private String str_province;
	private String str_mobile;
	private String str_detailed_address;
	private Dialog dialog;
	
	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_add_address);
	}

	@Override
	public void initWidget() {		
		super.initWidget();
		titlebar_text_title.setText("修改收货地址");
		titlebar_tv_menu.setVisibility(View.VISIBLE);
		titlebar_tv_menu.setText("保存");
	}

	@Override
	public void initData() {		
		super.initData();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.titlebar_tv_menu:
			
			if (prepareForGetCode()) {
				dialog = BasicDialog.loadDialog(
						EditorAddressActivity.this, "正在提交").getDialog();
				dialog.show();
				// Only the recipient, phone number and detailed address come from the form; every
				// other slot receives the literal string "0".
				QuaroNorApi.addUserAddress(str_recipient, str_mobile, "0", "0", "0", str_detailed_address, "0", editorHandler);
			}
			break;
		
		default:
			break;
		}		
	}
 
	/**
	 * 为网络请求做准备
	 */
	private boolean prepareForGetCode() {
		// The fields are read before any check, so the members hold the latest input even when
		// validation fails.
		str_recipient = mEt_recipient.getText().toString();
		str_mobile = mEt_mobile.getText().toString();
		str_detailed_address = mEt_detailed_address.getText().toString();
		// The network check comes first: when offline, no field is examined and only the network
		// toast appears. Otherwise the first empty field, in the order recipient, phone, address,
		// gets its own toast and the method returns false.
		if (!InternetUtil.hasInternetConnected()) {
			UIHelper.showToastShort(R.string.tip_network_error);
		} else if (StringUtils.isEmpty(str_recipient)) {
			UIHelper.showToastShort(R.string.please_user_name);
		}else if (StringUtils.isEmpty(str_mobile)) {
			UIHelper.showToastShort(R.string.please_user_phone);
		}else if (StringUtils.isEmpty(str_detailed_address)) {
			UIHelper.showToastShort(R.string.please_user_address);
		}else {
			return true;
		}
		return false;
	}
	/**
	 * 添加客户收货地址
	 */
	private AsyncHttpResponseHandler editorHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String t) {
			LogCp.i(LogCp.CP, AddAddressAtivity.class + "添加 收货地址返回 " + t);
			Response res = GsonUtil.jsonStrToBean(t, Response.class);
			// Shown whatever the result, because the reply code is not inspected.
			UIHelper.showToast(res.getMsg());
			LogCp.i(LogCp.CP, AddAddressAtivity.class + "添加 收货地 回  " + res.getMsg());
		}
		
		@Override
		public void onFinish() {
			// Hides the submit dialog after success or failure.
			BasicDialog.hideDialog(dialog);
		}
		
		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			// Failures reuse the same network-error message shown when offline.
			UIHelper.showToastShort(R.string.tip_network_error);
		}
	};

}

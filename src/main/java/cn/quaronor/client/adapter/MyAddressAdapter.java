/*
 * Renders the Address items of mDatas as rows showing name, mobile, a default-address icon chosen
 * from defaultState, and the province, city, area and street strings joined without separators.
 * Tapping the icon asks the server to make that address the default, toasts the server's message
 * and, on code 0, sends a broadcast. The delete link opens a confirmation dialog. Confirming shows
 * a loading dialog, calls the delete API, and removes the row locally only on code 0. The states
 * map and the dialog fields are shared by all rows, so each handler acts on whatever they hold
 * when it runs.
 */
package cn.quaronor.client.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.Address;
import cn.quaronor.client.res.Response;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

public class MyAddressAdapter extends BaseAdapterList<Address> {
	/**
	 * Selection flag per row, keyed by position as a decimal string; a missing key counts as
	 * false.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private String[] beans;
	private Dialog dialog;
	private Dialog simplecDialog;
	private Context mContext;

	static class ViewHolder {
		private TextView mText_address_name, mText_address_phone;
		private TextView mText_address_editor, mText_address_delecte,
				tv_address_manage_value;
		private TextView rb_address;
		private ImageView activity_add_default_img;

		public ViewHolder(View view) {
			mText_address_name = (TextView) view
					.findViewById(R.id.tv_address_name);

			mText_address_phone = (TextView) view
					.findViewById(R.id.tv_address_phone);

			tv_address_manage_value = (TextView) view
					.findViewById(R.id.tv_address_manage_value);
			rb_address = (TextView) view.findViewById(R.id.tv_set_default);

			mText_address_editor = (TextView) view
					.findViewById(R.id.address_editor);

			mText_address_delecte = (TextView) view
					.findViewById(R.id.address_delecte);
			activity_add_default_img = (ImageView) view
					.findViewById(R.id.activity_add_default_img);
		}
	}

	@Override
	protected View getRealView(final int position, View convertView,
			ViewGroup parent) {
		// Refreshed from the parent on every bind; listeners read this field when they fire, so
		// they use the context of the latest bind.
		mContext = parent.getContext();
		ViewHolder mHolder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(mContext).inflate(
					R.layout.activity_address_manage, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);

		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final Address mAddress = mDatas.get(position);
		LogCp.i(LogCp.CP, MyAddressAdapter.class + "我的地址数据测试----》》 ，，"
				+ mAddress.getAddress());
		mHolder.mText_address_name.setText(mAddress.getName());
		mHolder.tv_address_manage_value.setText(mAddress
				.getProStr()
				+ mAddress.getCityStr()
				+ mAddress.getAreaStr() + mAddress.getAddress());
		mHolder.mText_address_phone.setText(mAddress.getMobile());
		// 0 shows the unchecked icon and 1 the selected one; any other value leaves whatever icon
		// the recycled view already had.
		if (mAddress.getDefaultState() == 0) {
			mHolder.activity_add_default_img
					.setImageResource(R.drawable.buydetails_checkround_nol);
		} else if (mAddress.getDefaultState() == 1) {
			mHolder.activity_add_default_img
					.setImageResource(R.drawable.buydetails_checkround_select);
		}
		// mHolder is assigned in two branches, so this final copy is what lets the anonymous
		// listener capture it.
		final ViewHolder holder = mHolder;
		/*
		 * 设置为默认地址
		 */
		mHolder.activity_add_default_img.setOnClickListener(new View.OnClickListener() {

		
			@Override
			public void onClick(View arg0) {

				// Every key is reset first, so at most one position is true afterwards; for
				// example, with 0 mapped to true and 2 to false, tapping row 2 leaves 0 false and
				// 2 set to the clickable state of rb_address.
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				states.put(String.valueOf(position), holder.rb_address.isClickable());
				QuaroNorApi.getDefaultAddress(mAddress.getAddrId() + "",
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(final String content) {
								super.onSuccess(content);
								LogCp.i(LogCp.CP, MyAddressAdapter.class
										+ "设为默认收货地址，，" + content);
								 // The server message is toasted whatever the code is.
								 Response res = GsonUtil.jsonStrToBean(
								 content,Response.class);
								 UIHelper.showToast( res.getMsg());
								 // Code 0 is success. Only then is the quaronor.action.ADDRESS
								 // broadcast sent for its receivers.
								 if(res.getCode()==0){
									 mContext .sendBroadcast(new Intent("quaronor.action.ADDRESS"));
								 }

							}

							@Override
							public void onFailure(final Throwable error) {
								super.onFailure(error);
								error.printStackTrace();
								UIHelper.showToast("设置默认地址失败");

							}

							@Override
							public void onFinish() {
								super.onFinish();

							}
						});
				// Runs right after the request is sent rather than when it answers, so rebinds
				// pick up the new states at once.
				notifyDataSetChanged();
			}
		});
		boolean res;
		// A missing or false entry is written back as false, so after its first bind every shown
		// position has a key that the reset loop above can clear.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else
			res = true;
		mHolder.rb_address.setSelected(res);
		mHolder.mText_address_editor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Bundle bundle=new Bundle();
				// The whole Address goes to the edit screen as a Serializable under the key
				// address.
				bundle.putSerializable("address", mAddress);
				UIHelper.editAddress(mContext, bundle);
				
			}
		});
		mHolder.mText_address_delecte.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogCp.i(LogCp.CP, MyAddressAdapter.class + "点击 到单 击事件 ，，"
						+ mAddress.getAddrId());
				simplecDialog = BasicDialog.configDialog(mContext, "温馨提示",
						"确认删除此收货地址", "删除", "取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.base_config_dialog_cannel_btn:
									simplecDialog.dismiss();
									break;

								case R.id.base_config_dialog_sure_btn:
									// Stored in the shared field that onFinish later hides.
									dialog = BasicDialog.loadDialog(mContext,
											"正在删除").getDialog();

									dialog.show();

									QuaroNorApi.delecteAddress(
											mAddress.getAddrId() + "",
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(
														final String content) {

													LogCp.i(LogCp.CP,
															MyAddressAdapter.class
																	+ "删除消息返回，，"
																	+ content);
												    
													Response res = GsonUtil.jsonStrToBean(
															content,Response.class);
													 UIHelper.showToast( res.getMsg());
													 if(res.getCode()==0){
														 // Removes by the index captured when this row was
														 // bound.
														 mDatas.remove(position);
														 notifyDataSetChanged();
														 
													 }
												}

												@Override
												public void onFailure(
														final Throwable error) {
													// Failure only logs the stack trace, and no toast is
													// shown here.
													error.printStackTrace();
												}

												@Override
												public void onFinish() {

													// onFinish runs after either success or failure, so
													// both the confirmation and loading dialogs close in
													// every outcome.
													simplecDialog.dismiss();
													BasicDialog.hideDialog(dialog);
												}
											});
									break;

								default:
									break;
								}
							}
						}).getConfigDialog();
				simplecDialog.show();

			}
		});
		return convertView;
	}
}

/*
 * Shows a store's name, address and intro from the StoreShops passed in, then asks the server for
 * that store's info behind a loading dialog. initData reads the extras, initWidget fills the views
 * and sends the request, and bussInfoHandler shows the server's msg when the code is non-zero and
 * closes the dialog when the request ends.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.StoreShops;
import cn.quaronor.client.res.BussInfoRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 门店信息：门店在 "buss_info"（StoreShops）里传入
 */
public class BussInfoActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	// 门店名称
	@BindView(id = R.id.buss_info_name)
	private TextView mBuss_name;
	// 门店地址
	@BindView(id = R.id.buss_info_address)
	private TextView mBuss_address;
	// 门店介绍
	@BindView(id = R.id.buss_info_intro)
	private TextView mBuss_intro;

	private StoreShops storeShops;
	private Dialog dialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_buss_info);
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		// The cast expects a StoreShops under this key. initWidget reads this field, so initData
		// must have run first.
		storeShops = (StoreShops) bundle.getSerializable("buss_info");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("门店信息");
		mBuss_name.setText(storeShops.getShopName());
		mBuss_address.setText("地址：" + storeShops.getShopAddr());
		mBuss_intro.setText(storeShops.getShopIntro());
		// The dialog is kept in a field so the handler's onFinish can hide it.
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		QuaroNorApi.getShopsInfo(storeShops.getShopId(), bussInfoHandler);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 门店信息返回
	private AsyncHttpResponseHandler bussInfoHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, BussInfoActivity.class + "门店信息返回 " + content);
			BussInfoRes bussInfoRes = GsonUtil.jsonStrToBean(content, BussInfoRes.class);
			// Only a non-zero code is acted on here, by showing the server's msg.
			if (bussInfoRes.getCode() != 0) {
				UIHelper.showToast(bussInfoRes.getMsg());
			}
		}

		@Override
		public void onFailure(Throwable throwable) {
			throwable.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Called after success or failure, so the dialog is hidden either way.
			BasicDialog.hideDialog(dialog);
		}
	};
}

/*
 * Shows the tracking for one order. initData reads the order ID from the launching Intent and
 * requests the logistics data. logisticHandler then fills the shop, courier and tracking-number
 * views from the parsed CheckLogisticList. The list of tracking steps is bound to a
 * WuliuXinxiAdapter, and its container is made visible, only when entries come back. A loading
 * dialog created in initData is hidden in onFinish.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.WuliuXinxiAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.custom.ListViewForScrollView;
import cn.quaronor.client.res.CheckLogisticList;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 订单跟踪界面
 */
public class CheckLogisticsActivity extends BaseActivity {

	/**
	 * Extras key under which the caller must put the order ID for initData to read.
	 */
	public static final String CHECKLOGIS = "checklogistic";

	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView mtitlebar_img_back;// 返回按钮
	@BindView(id = R.id.titlebar_text_title)
	private TextView mtitlebar_text_title;// 标题
	@BindView(id = R.id.logistics_name)
	private TextView mLogistics_name;// 店铺名称
	@BindView(id = R.id.logistics_number)
	private TextView mLogistics_number;// 快递公司名称
	@BindView(id = R.id.kuaiti_code)
	private TextView kuaiti_code;// 快递编号
	@BindView(id = R.id.wuliu_xinxi_list)
	private ListViewForScrollView wuliu_xinxi_list;// 物流信息
	private WuliuXinxiAdapter adapter;
	private Dialog dialog;
	@BindView(id = R.id.express_name)
	private TextView express_name;
	@BindView(id= R.id.wuliu_contain)
	private LinearLayout wuliu_contain;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_checklogistics);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		mtitlebar_text_title.setText("订单跟踪");
		mtitlebar_img_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		super.initData();
		// The launching Intent must carry extras. If this key is missing, getString gives a null
		// order ID, which is still passed to the API.
		Bundle bundle = getIntent().getExtras();
		String orderID = bundle.getString(CHECKLOGIS);
		LogCp.i(LogCp.CP, CheckLogisticsActivity.class + "绑定的订单： " + orderID);
		dialog = BasicDialog.loadDialog(CheckLogisticsActivity.this, "正在加载...")
				.getDialog();
		QuaroNorApi.getCheckLogistic(orderID, logisticHandler);
	}

	private AsyncHttpResponseHandler logisticHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String result) {
			LogCp.i(LogCp.CP, CheckLogisticsActivity.class + "跟踪订单返回：   "
					+ result);
			CheckLogisticList res = GsonUtil.jsonStrToBean(result,
					CheckLogisticList.class);
			// A reply that parses to null leaves every view showing its layout text.
			if (res!=null) {
				mLogistics_name.setText(res.getShop_name());
				mLogistics_number.setText(res.getExpress_name());
				kuaiti_code.setText(res.getExpress_no());
				// The tracking container is made visible only for a non-empty list; with zero
				// entries it keeps the visibility set in the layout.
				if (res.getLogistics().size()>0) {
					wuliu_contain.setVisibility(View.VISIBLE);
					// A new adapter is created for each reply rather than the old one being
					// updated.
					adapter = new WuliuXinxiAdapter(CheckLogisticsActivity.this, res.getLogistics());
					wuliu_xinxi_list.setAdapter(adapter);
				}
			}

		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}

		@Override
		public void onFailure(Throwable arg0) {
			// Only a toast is shown; the fields keep whatever they displayed before.
			Toast.makeText(CheckLogisticsActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:// 返回键
			finish();
			break;

		default:
			break;
		}
	}

}

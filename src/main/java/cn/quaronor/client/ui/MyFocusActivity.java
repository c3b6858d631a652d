/*
 * Shows the user's followed items. initData shows a loading dialog and requests page PAGE through
 * QuaroNorApi.getMyFouce, and focusHandler then either fills the list with a Focusdapter or shows
 * the empty-state layout. A receiver registered in initWidget and removed in onDestroy also
 * switches to the empty state when "quaronor.action.MYATTENTION_NODATA" is broadcast. The
 * empty-state button opens MainActivity on tab 1 and closes this screen.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.Focusdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.res.FocusRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

/**
 * 我的关注
 *
 */
public class MyFocusActivity extends BaseActivity {
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(click = true, id = R.id.attenttion_car_attenttion)
	private TextView attenttion_car_attenttion;
	@BindView(id = R.id.noattention_layout_listview)
	private ListView noattention_layout_listview;
	
	@BindView(id = R.id.attenttion_no_attenttion)
	private LinearLayout attenttion_no_attenttion;

	/**
	 * Static and never changed here, so every request asks for page 1.
	 */
	private static int PAGE = 1;

	private Dialog dialog;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.noattenttion_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText(R.string.my_focus);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("quaronor.action.MYATTENTION_NODATA");
		// Registration here and unregisterReceiver in onDestroy must stay paired; unregistering a
		// receiver that was never registered throws.
		this.registerReceiver(mReceiver, filter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("quaronor.action.MYATTENTION_NODATA")) {
				// Only visibility changes here; any adapter already set on the list is left in
				// place.
				attenttion_no_attenttion.setVisibility(View.VISIBLE);
				noattention_layout_listview.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.attenttion_car_attenttion:
			goFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * 关注我的车
	 */
	private void goFocus() {
		Intent jumpIntent = new Intent();
		// Tab index 1 is passed to MainActivity under the key MainActivity.TCurrent.
		jumpIntent.putExtra(MainActivity.TCurrent, 1);
		jumpIntent.setClass(aty, MainActivity.class);
		startActivity(jumpIntent);
		finish();
	}

	@Override
	public void initData() {
		super.initData();
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		QuaroNorApi.getMyFouce(PAGE, focusHandler);

	}

	private AsyncHttpResponseHandler focusHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String arg0) {
			FocusRes res = GsonUtil.jsonStrToBean(
					arg0, FocusRes.class);
			// A non-zero code or an empty list shows the empty layout; otherwise the list is
			// shown. The emptiness test reads getList, while the adapter is built from
			// getAttentions.
			if(res.getCode()!=0||(res.getCode()==0&&res.getList()==null) ||res.getList().size()==0){
				LogCp.i(LogCp.CP, MyFocusActivity.class
						+ " 设置布局了，， ");
				attenttion_no_attenttion.setVisibility(View.VISIBLE);
			}else{
				noattention_layout_listview.setVisibility(View.VISIBLE);
				noattention_layout_listview.setAdapter(new Focusdapter(
						MyFocusActivity.this, res.getAttentions()));
			}
			
		}

		@Override
		public void onFailure(Throwable arg0) {	
			// A failed request only prints the stack trace; neither layout is made visible, and
			// onFinish still closes the dialog.
			arg0.printStackTrace();
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}

	};

}

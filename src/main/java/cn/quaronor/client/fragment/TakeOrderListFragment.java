/*
 * Shows one status-filtered page of in-store pickup orders loaded through
 * QuaroNorApi.getDoorRmustOrder. The list refreshes when detail screens broadcast a close or
 * refund, and a row is dropped when a comment event names its order. A shared refresh state in
 * AppContext links the calls: onItemClick stores the clicked order's status there and sets isResh
 * before opening the detail screen. The next request sends that status once and writes back "-1",
 * and later requests fall back to the tab's catalog argument.
 */
package cn.quaronor.client.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.TakeOrderAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.TakeOrder;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.event.OrderCommentSuccessEvent;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.TakeOrderList;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 到店自取订单列表
 */
public class TakeOrderListFragment extends BaseListFragment<TakeOrder>
		implements OnTabReselectListener {

	private static final String ORDER_ALL = "take_order_all";
	private TakeOrderAdapter takeOrderAdapter;
	/**
	 * Status sent with each request. It starts at -1, is set from the tab's BUNDLE_KEY_CATALOG
	 * argument, and is overwritten by a clicked order's status.
	 */
	public int datatyStr = -1;
	/**
	 * Set by onItemClick so that onResume re-requests the list once after the detail screen
	 * closes.
	 */
	private boolean isResh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IntentFilter fileter = new IntentFilter();
		fileter.addAction("quaronor.action.COLOSE_DETAIL");
		fileter.addAction("quaronor.action.INTEN_ACTION_REFUND_DETAIL");
		fileter.addAction("quaronor.action.INTEN_ACTION_CLOSE_DELIVE_DETAIL");
		// The receiver is registered on the host activity and removed in onDestroy; the two calls
		// must stay paired.
		getActivity().registerReceiver(mReceiver, fileter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void initView(View view) {
		super.initView(view);
	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected BaseAdapterList<TakeOrder> getListAdapter() {
		takeOrderAdapter = new TakeOrderAdapter();
		return takeOrderAdapter;
	}

	@Override
	protected void sendRequestData() {
		// Example: after clicking an order with status 3, the state is "3" and datatyStr is 3.
		// This request then sends "3" and resets the state, and the following request finds "-1"
		// and sends the tab's catalog again.
		if (AppContext.getInstance().getZiquOrderRefshState().equals("-1")) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				datatyStr = bundle.getInt("BUNDLE_KEY_CATALOG");
				LogCp.i(LogCp.CP, TryOrderListFragment.class + "到店自取列表请求参数"
						+ datatyStr);
				QuaroNorApi.getDoorRmustOrder(String.valueOf(datatyStr),
						mCurrentPage, mHandler);
			}
		} else {
			QuaroNorApi.getDoorRmustOrder(
					String.valueOf(datatyStr), mCurrentPage, mHandler);
			AppContext.getInstance().setZiquOrderRefshState("-1");

		}
	}

	@Override
	protected List<TakeOrder> parseList(String jsonStr) throws Exception {
		LogCp.i(LogCp.CP, TakeOrderFragment.class + "到店自取列表请求返回：" + jsonStr);
		TakeOrderList res = GsonUtil.jsonStrToBean(jsonStr,
				TakeOrderList.class);
		return res.getTakeOrders();
	}

	@Override
	protected void requestData(boolean refresh) {
		// The refresh argument is not passed on; the superclass always gets true. With a positive
		// mCatalog and no login, no request is made and the error layout shows the not-logged-in
		// message.
		if (mCatalog > 0) {
			if (AppContext.getInstance().isLogin()) {
				mCatalog = AppContext.getInstance().getLoginUid();
				super.requestData(true);
			} else {
				mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
				mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
			}
		} else {
			super.requestData(true);
		}
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Every tab instance returns this same prefix.
		return ORDER_ALL;
	}

	@Override
	protected List<TakeOrder> readList(Serializable seri) {
		LogCp.i(LogCp.CP, TryOrderListFragment.class + "从缓存中读                                                                                                               取数据 ----》》" + seri);
		// The cast checks only that the cached object is a List; its elements must be TakeOrder.
		return ((List<TakeOrder>) seri);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TakeOrder doormust = mAdapter.getItem(position);
		if (doormust != null) {
			datatyStr = doormust.getStatus();
			LogCp.i(LogCp.CP, TakeOrderFragment.class + " 点击到的订单状态 ：  "
					+ datatyStr);
			AppContext.getInstance().setZiquOrderRefshState(
					String.valueOf(doormust.getStatus()));
			isResh=true;
			Bundle bundle = new Bundle();
			bundle.putSerializable("taker", doormust);
			// 跳转
			UIHelper.shwoTakeDetail(view.getContext(), bundle);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs only after an item click. A state other than "-1" is sent once as the status
		// filter and then reset; otherwise the tab's catalog is used. The adapter is redrawn on
		// every resume.
		if(isResh){
			String state = AppContext.getInstance().getZiquOrderRefshState();
			if (state.equals("-1")) {
				Bundle bundle = getArguments();
				if (bundle != null) {
					datatyStr = bundle.getInt("BUNDLE_KEY_CATALOG");
					LogCp.i(LogCp.CP, TryOrderListFragment.class + "到店自取列表请求参数"
							+ datatyStr);
					QuaroNorApi.getDoorRmustOrder(
							String.valueOf(datatyStr), mCurrentPage,
							mHandler);
				}
			} else {
				QuaroNorApi.getDoorRmustOrder(String.valueOf(state),
						mCurrentPage, mHandler);
				AppContext.getInstance().setZiquOrderRefshState("-1");
	
			}
			isResh=false;
		}
		if(takeOrderAdapter!=null){
			takeOrderAdapter.notifyDataSetChanged();
		}
	}

	// 监听属否有详情页刷新 信息接收
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// Any of the three actions registered in onCreate reloads the list through onRefresh.
			if (action.equals("quaronor.action.COLOSE_DETAIL")
					|| action
							.equals("quaronor.action.INTEN_ACTION_CLOSE_DELIVE_DETAIL")
					|| action
							.equals("quaronor.action.INTEN_ACTION_REFUND_DETAIL")
			) {

				LogCp.i(LogCp.CP, AllOrderFragment.class
						+ "快递订单列表： 收到广播了！！--- " + intent.getAction());
				onRefresh();
			}
		}
	};

	public void onEvent(OrderCommentSuccessEvent event) {
		String strID = event.getMyMsgContent();
		List<TakeOrder> dataList = takeOrderAdapter.getData();
		int ids = -1;
		// The loop keeps the last match. For ids "12", "15", "12" and event content "12", ids ends
		// as 2 and only that row is removed. With no match, ids stays -1 and the list is
		// unchanged.
		for (int i = 0; i < dataList.size(); i++) {
			if (StringUtils.toInt(dataList.get(i).getOrderId()) == StringUtils
					.toInt(strID)) {
				ids = i;
			}
		}
		LogCp.i(LogCp.CP, AllOrderFragment.class
				+ " 收到订单评价后的广播 了，- " + ids);
		if (ids >= 0) {
			dataList.remove(ids);
			takeOrderAdapter.notifyDataSetChanged();
		}
	}
}

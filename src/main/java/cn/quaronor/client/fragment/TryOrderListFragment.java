/*
 * Shows one status-filtered page of home try-on orders fetched with QuaroNorApi.getTryOrder. The
 * list reloads when detail screens broadcast a close or refund, and a row is dropped when a
 * comment event names its order. onItemClick stores the clicked order's status in AppContext's
 * try-order refresh state and sets isResh. While isResh is set, the next request sends that status
 * once and writes back "-1"; after that, requests use the tab's catalog argument.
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
import cn.quaronor.client.adapter.TryOrderAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.TryOrder;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.event.OrderCommentSuccessEvent;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.TryOrderList;
import cn.quaronor.client.ui.DoorFittingDetailsActivity;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 上门试衣订单
 * 
 * 
 */
public class TryOrderListFragment extends BaseListFragment<TryOrder> implements
		OnTabReselectListener {

	private static final String ORDER_ALL = "try_order_all";
	private TryOrderAdapter tryOrderAdapter;
	/**
	 * Status sent with requests; it stays -1 until it is read from the tab's BUNDLE_KEY_CATALOG
	 * argument.
	 */
	private int datatyStr = -1;//订单列表 状态值
	/**
	 * True from an item click until the next onResume, which clears it after its one re-request.
	 */
	private boolean isResh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册广播接收
		final IntentFilter fileter = new IntentFilter();
		fileter.addAction("quaronor.action.COLOSE_DETAIL");
		fileter.addAction("quaronor.action.INTEN_ACTION_REFUND_DETAIL");
		// The receiver lives on the host activity and is removed in onDestroy, so the two calls
		// must stay paired.
		getActivity().registerReceiver(mReceiver, fileter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		LogCp.i(LogCp.CP, TryOrderListFragment.class
				+ " 上门试衣订单！--- 从别的界面 回来，刷新数据 了 ");
		// Example: clicking an order with status 4 leaves the state as "4", so returning here
		// requests status "4" and resets the state to "-1". If the state is already "-1", the
		// tab's catalog is requested.
		if (isResh) {
			String strState = AppContext.getInstance().getTryOrderRefshState();
			if (strState.equals("-1")) {
				Bundle bundle = getArguments();
				if (bundle != null) {
					datatyStr = bundle.getInt("BUNDLE_KEY_CATALOG");
					LogCp.i(LogCp.CP, TryOrderListFragment.class + "请求参数"
							+ datatyStr);
					QuaroNorApi.getTryOrder(String.valueOf(datatyStr),
							mCurrentPage, mHandler);
				}
			} else {
				QuaroNorApi.getTryOrder(String.valueOf(strState),
						mCurrentPage, mHandler);
				AppContext.getInstance().setTryOrderRefshState("-1");
			}
			isResh = false;
		}
	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected BaseAdapterList<TryOrder> getListAdapter() {
		tryOrderAdapter = new TryOrderAdapter();
		return tryOrderAdapter;
	}

	@Override
	protected void sendRequestData() {
		String strState = AppContext.getInstance().getTryOrderRefshState();
		// The stored state is used only while isResh is true. Otherwise, even if a state other
		// than "-1" is left over, the tab's catalog is sent and the state is left untouched.
		if (strState.equals("-1") || !isResh) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				datatyStr = bundle.getInt("BUNDLE_KEY_CATALOG");
				LogCp.i(LogCp.CP, TryOrderListFragment.class + "请求参数"
						+ datatyStr);
				QuaroNorApi.getTryOrder(String.valueOf(datatyStr),
						mCurrentPage, mHandler);
			}
		} else {
			QuaroNorApi.getTryOrder(String.valueOf(strState),
					mCurrentPage, mHandler);
			AppContext.getInstance().setTryOrderRefshState("-1");

		}
		// The adapter is redrawn after the request is issued, whichever branch ran.
		if (tryOrderAdapter != null) {
			tryOrderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected List<TryOrder> parseList(String jsonStr) throws Exception {
		TryOrderList res = GsonUtil.jsonStrToBean(jsonStr,
				TryOrderList.class);
		LogCp.i(LogCp.CP, TryOrderListFragment.class + "上门试衣列表：" + jsonStr);
		return res.getTryOrders();
	}

	@Override
	protected void requestData(boolean refresh) {
		// The refresh flag is ignored and true is always passed on. A positive mCatalog requires a
		// login, whose uid then replaces mCatalog; without one, only the not-logged-in message is
		// shown.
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
		// All tabs share this prefix.
		return ORDER_ALL;
	}

	@Override
	protected List<TryOrder> readList(Serializable seri) {
		LogCp.i(LogCp.CP, TryOrderListFragment.class + "从缓存中读取数据 ----》》" + seri);
		// The cast checks only that the cached object is a List; its elements must be TryOrder.
		return ((List<TryOrder>) seri);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TryOrder doorfitt = mAdapter.getItem(position);
		if (doorfitt != null) {
			AppContext.getInstance().setTryOrderRefshState(String.valueOf(
					doorfitt.getStatus()));
			LogCp.i(LogCp.CP, TryOrderListFragment.class + " 点击到的订单状态 ：  "
					+ doorfitt.getStatus());
			isResh=true;
			Bundle bundle = new Bundle();
			bundle.putSerializable(DoorFittingDetailsActivity.DoorTryTypeKey,
					doorfitt);
			// 跳转
			UIHelper.showDoorFittingDetail(view.getContext(), bundle);
		}
	}

	// 监听属否有详情页刷新 信息接收
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			// Either registered action reloads the list through onRefresh.
			if (action.equals("quaronor.action.COLOSE_DETAIL")
					|| action
							.equals("quaronor.action.INTEN_ACTION_REFUND_DETAIL")
					) {
				LogCp.i(LogCp.CP, TryOrderListFragment.class
						+ "快递订单列表： 收到广播了！！--- " + intent.getAction());
					onRefresh();
				
			}
		}
	};
	public void onEvent(OrderCommentSuccessEvent event) {
		String strID=event.getMyMsgContent();
		List<TryOrder> dataList = tryOrderAdapter.getData();
			int ids=-1;
			// The last matching order wins. For ids "7", "9", "7" and content "7", ids ends as 2,
			// so only that last row is removed. With no match, the list is left as is.
			for (int i = 0; i < dataList.size(); i++) {
				if (StringUtils.toInt(dataList.get(i).getOrderId()) == StringUtils.toInt(strID)) {
					ids=i;
				}
			}
		LogCp.i(LogCp.CP, TryOrderListFragment.class
				+ " 收到订单评价后的广播 了，- "+ids);
		if (ids >= 0) {
			dataList.remove(ids);
			tryOrderAdapter.notifyDataSetChanged();
		}
	}
}

/*
 * Shows a paged list of delivery orders, and the status filter for each request comes from one of
 * two sources. AppContext's order refresh state is "-1" by default, which means the
 * "BUNDLE_KEY_CATALOG" argument is used. Clicking an order stores that order's status there and
 * sets isResh. The next request, whether from onResume or sendRequestData, uses the stored status
 * once and then resets the state to "-1". Refund and close broadcasts trigger onRefresh through a
 * receiver tied to onCreate and onDestroy, and an OrderCommentSuccessEvent removes the reviewed
 * order from the adapter's data.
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
import cn.quaronor.client.adapter.DeliveryAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.DeliveryOrder;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.event.OrderCommentSuccessEvent;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.DeliveryOrderList;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 *        列表
 * */
public class AllOrderFragment extends BaseListFragment<DeliveryOrder> implements OnTabReselectListener {

    /**
     * getCacheKeyPrefix returns this constant unchanged, so the key does not depend on datatyStr
     * or mCatalog.
     */
    private static final String ORDER_ALL = "del_order_";// 全部订单

    /**
     * Kept so that onEvent and onResume can reach the adapter's data directly; it is assigned only
     * when getListAdapter runs.
     */
    private DeliveryAdapter deliverAdapter;
    /**
     * Holds the catalog argument once a request has read it; -1 means no request has read the
     * arguments yet.
     */
    public int datatyStr = -1;
    /**
     * Set by onItemClick and cleared in onResume, so the list reloads once after returning from a
     * detail screen and not on every resume.
     */
    private boolean isResh = false;

    // 退款后的广播-->快递订单列表刷新数据
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("quaronor.action.INTEN_ACTION_REFUND_DETAIL")
                    || intent.getAction().equals("quaronor.action.INTEN_ACTION_CLOSE_DELIVE_DETAIL")) {
                LogCp.i(LogCp.CP, String.valueOf(AllOrderFragment.class) + "快递订单列表： 收到广播了！！--- " + intent.getAction());
                onRefresh();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(); // 退款后的 广播
        filter.addAction("quaronor.action.INTEN_ACTION_REFUND_DETAIL"); // 退款后的点击--> 订单取消-->快递订单列表刷新数据
        filter.addAction("quaronor.action.INTEN_ACTION_CLOSE_DELIVE_DETAIL"); // 申请退款提交后
        getActivity().registerReceiver(mReceiver, filter);
    }

    /**
     * The event's content is an order id string. Ids are compared as ints through
     * StringUtils.toInt, and the loop keeps the last matching index. For example, content "105"
     * against orders 101, 105 and 109 gives index 1, and that row is removed. The adapter is
     * notified even when nothing matched.
     */
    public void onEvent(OrderCommentSuccessEvent ev) {
        String strID = ev.getMyMsgContent();
        List<DeliveryOrder> datas = deliverAdapter.getData();
        int ids = -1;
        for (int i = 0; i < datas.size(); i++) {
            if (StringUtils.toInt(datas.get(i).getOrderId()) == StringUtils.toInt(strID)) {
                ids = i;
            }
        }
        LogCp.i(LogCp.CP, String.valueOf(AllOrderFragment.class) + " 收到订单评价后的广播 了，- " + ids);
        // 评价的订单不在本列表中时不做删除
        if (ids >= 0) {
            datas.remove(ids);
        }
        deliverAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver before the base teardown, pairing with the registration in
        // onCreate.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    @Override
    public void onResume() {
        // This does the same status or argument selection as sendRequestData, but it calls the API
        // directly with the current page and does not go through requestData.
        super.onResume();
        // 订单完成后的刷新
        if(isResh){
            String strState = AppContext.getInstance().getKuaiDiOrderRefshState();
            if (strState.equals("-1")) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    // // 取出传进来的参数
                    datatyStr = bundle.getInt("BUNDLE_KEY_CATALOG");
                    // 因为它们的数据地址一样，只是请求参数不一样，所以在这里做了请求数据的处理
                    QuaroNorApi.getDeliveryOrder(datatyStr + "", mCurrentPage, mHandler);
                }
            } else {
                QuaroNorApi.getDeliveryOrder(strState + "", mCurrentPage, mHandler);
                // Resetting to "-1" means only this one reload uses the clicked order's status;
                // later requests go back to the argument.
                AppContext.getInstance().setKuaiDiOrderRefshState("-1");
            }
            LogCp.i(LogCp.CP, String.valueOf(AllOrderFragment.class) + " 快递订单 从别的界面 回来，刷新数据 了，，--- ");
            if (deliverAdapter != null) {
                deliverAdapter.notifyDataSetChanged();
            }
            isResh = false;
        }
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
    public void initData() {
        super.initData();
    }

    @Override
    protected BaseAdapterList<DeliveryOrder> getListAdapter() {
         deliverAdapter = new DeliveryAdapter();
        return deliverAdapter;
    }

    @Override
    protected List<DeliveryOrder> parseList(String json) throws Exception {
        LogCp.i(LogCp.CP, String.valueOf(AllOrderFragment.class) + "快递订单列表：  " + json);
        DeliveryOrderList res = GsonUtil.jsonStrToBean(json, DeliveryOrderList.class);

        return res.getPostOrders();
    }

    @Override
    protected void requestData(boolean refresh) {
        // super.requestData is always called with true, whatever the refresh argument is. When
        // mCatalog is positive and no user is logged in, no request is made at all and only the
        // unlogin error is shown.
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
    protected void sendRequestData() {
        // The state is a string. For example, after clicking an order with status 3 it is "3", so
        // this request asks for status 3, and the state is then set back to "-1".
        String strState = AppContext.getInstance().getKuaiDiOrderRefshState();
        LogCp.i(LogCp.CP, String.valueOf(AllOrderFragment.class) + " 刷新时候 执行这里了吗？：  " + strState);
        if (strState.equals("-1")) {
            Bundle bundle = getArguments();
            // When there are no arguments and the state is "-1", no request is sent.
            if (bundle != null) {
                // // 取出传进来的参数
                datatyStr = bundle.getInt("BUNDLE_KEY_CATALOG");
                // 因为它们的数据地址一样，只是请求参数不一样，所以在这里做了请求数据的处理
                QuaroNorApi.getDeliveryOrder(datatyStr + "", mCurrentPage, mHandler);
            }
        } else {
            QuaroNorApi.getDeliveryOrder(strState + "", mCurrentPage, mHandler);
            AppContext.getInstance().setKuaiDiOrderRefshState("-1");
        }
    }

    @Override
    protected String getCacheKeyPrefix() {
        return ORDER_ALL;
    }

    @Override
    protected List<DeliveryOrder> readList(Serializable seri) {
        return (List<DeliveryOrder>) seri;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mAdapter.getItem can return null here, and that is checked before the order is used.
        DeliveryOrder deliver = mAdapter.getItem(position);
        if (deliver != null) {
            LogCp.i(LogCp.CP, String.valueOf(AllOrderFragment.class) + " 点击到的快递订单状态 ：  " + deliver.getStatus());
            // Stores the order's status as a string before the detail screen opens, so the refresh
            // on return filters by that status.
            AppContext.getInstance().setKuaiDiOrderRefshState(deliver.getStatus() + "");
            isResh = true;
            Bundle bundle = new Bundle();
            // The whole order is passed as a Serializable extra under "deliver" for the detail
            // screen to read.
            bundle.putSerializable("deliver", deliver);
            UIHelper.shwoDeliverDetail(view.getContext(), bundle);
        }
    }

}

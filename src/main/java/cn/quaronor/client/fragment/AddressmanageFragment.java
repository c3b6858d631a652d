/*
 * Lists the user's saved addresses on top of BaseListFragment's request, parse and cache cycle.
 * sendRequestData asks QuaroNorApi for the addresses, parseList unwraps them from an AddressRes
 * JSON object, and readList restores a cached list. A receiver registered in onCreate and removed
 * in onDestroy calls onRefresh whenever the address-changed action is broadcast; reselecting the
 * tab does the same. The title bar's menu button opens the add-address screen, and the back button
 * finishes the host activity.
 */
package cn.quaronor.client.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.MyAddressAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.Address;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.AddressRes;
import cn.quaronor.client.ui.MyCoupons;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/** 
 *        地址 管理器 , 展示我的地址
 * */
public class AddressmanageFragment extends BaseListFragment<Address> implements OnTabReselectListener {

    /**
     * The cache key is this prefix followed by mCatalog, so each catalog or user id gets its own
     * cached list.
     */
    private static final String CACHE_KEY_ADDRESS = "myaddress_";//地址 关键词
    
    @BindView(id = R.id.address_editor, click = true)
    private TextView mText_address_editor;// 编辑地址 
    @BindView(id = R.id.address_delecte, click = true)
    private TextView mText_address_delecte;// 删除地址 
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action string has to match the one the address editor broadcasts exactly, or the
        // list never reloads after an edit.
        IntentFilter filter = new IntentFilter("quaronor.action.ADDRESS"); //地址发生改变后的  广播
        // 收到地址改变的--> 发送广播--> 通知地址改变--> 地址管理刷新数据；
        getActivity().registerReceiver(mReceiver , filter);
    }

    /**
     * The receiver is a final field so that onDestroy unregisters the same instance that onCreate
     * registered.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("quaronor.action.ADDRESS")) {
                onRefresh();
            }

        }
    };

    @Override
    public void onTabReselect() {
        onRefresh();

    }

    @Override
    protected BaseAdapterList<Address> getListAdapter() {
        return new MyAddressAdapter();
    }

    @Override
    protected List<Address> parseList(String json) throws Exception {
        // The server wraps the list in an AddressRes object, and only its address list is handed
        // to the adapter.
        AddressRes addres = GsonUtil.jsonStrToBean(json, AddressRes.class);
        return addres.getAddress();
    }

    @Override
    protected void requestData(boolean refresh) {
        super.requestData(refresh);
        // The request goes out once. A positive mCatalog means the data is per user: it is
        // replaced with the login uid. Without a login, the unlogin error is shown too.
        if (mCatalog > 0) {
            if (AppContext.getInstance().isLogin()) {
                mCatalog = AppContext.getInstance().getLoginUid();
            } else {
                mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR);
                mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
            }
        }
    }

    @Override
    protected void sendRequestData() {
        super.sendRequestData();
        LogCp.i(LogCp.CP, String.valueOf(MyCoupons.class) + "地址来请求数据 了");
        // 请求地址数据
        QuaroNorApi.getMyAddress(mHandler);
    }

	@Override
	protected String getCacheKeyPrefix() {
		// For example, when requestData has replaced mCatalog with a login uid of 42, the key
		// becomes "myaddress_42", which keeps each user's cache separate.
		return CACHE_KEY_ADDRESS + mCatalog;
	}

    @Override
    public void initView(View view) {
        super.initView(view);
        // The base fragment's title bar starts hidden, so it has to be shown here, with the "新增"
        // menu entry that onMenuClick handles.
        mRlTitleBar.setVisibility(View.VISIBLE);
        mTvMenu.setVisibility(View.VISIBLE);
        mTvMenu.setText("新增");
        mTvTitle.setText("收货地址");
    }

    @Override
    protected void onMenuClick() {
        super.onMenuClick();
        // 跳转到地址界面
        UIHelper.showAddRess(getActivity());
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        // Finishing the activity closes the whole host screen instead of popping only this
        // fragment.
        getActivity().finish();
    }

    @Override
    protected List<Address> readList(Serializable seri) {
        // An unchecked cast: the cache has to hold the same List<Address> type that parseList
        // produced.
        return (List<Address>) seri;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must pair with the register call in onCreate; leaving it out would keep the
        // receiver attached to the activity after the fragment is gone.
        getActivity().unregisterReceiver(mReceiver);
    }

}

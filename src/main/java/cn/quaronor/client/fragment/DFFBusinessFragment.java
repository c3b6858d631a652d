/*
 * Lists shops for the door-fitting section one page at a time. sendRequestData reads the
 * "BUNDLE_KEY_CATALOG" argument into datatyStr on each request and sends it with the longitude and
 * latitude stored in AppContext, HomeFragment.doorOrTry and the current page. parseList unwraps
 * the list from a DooFittingRes object, and the cache key combines the page, datatyStr and
 * mCatalog. Clicking a shop opens the store goods screen with that shop's id and a data_type of
 * "3".
 */
package cn.quaronor.client.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.DoorFShopsAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.DoorFittting;
import cn.quaronor.client.custom.ErrorLayout;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.main.HomeFragment;
import cn.quaronor.client.res.DooFittingRes;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

/**
 *                        定制上门服饰下的 四块信息; 
 * */
public class DFFBusinessFragment extends BaseListFragment<DoorFittting> implements OnTabReselectListener {

    /**
     * The full cache key adds the page number, datatyStr and mCatalog to this prefix, with no
     * separators.
     */
    private static final String DOORFIT_AA = "doorfitt_all";//把图片定制当 关键词

  
    
    private PopupWindow popupWindow;
    public static boolean tryType = false;
    /**
     * Bundle.getInt returns 0 when the key is missing, so 0 also covers a missing catalog
     * argument.
     */
    private int datatyStr = 0; //接收到传过来的参数

    @Override
    public void initView(View view) {
        super.initView(view);
        // datatyStr is set only in sendRequestData, so it is still 0 here unless a request has
        // already read the arguments.
        if(datatyStr == 0){
            // 显示选择提示的弹窗
            showWindow();
        }
    }

    

    @Override
    public void onTabReselect() {
        onRefresh();
    }

    @Override
    protected BaseAdapterList<DoorFittting> getListAdapter() {
        // Unlike the other list fragments, this adapter is given the activity when it is created.
        return new DoorFShopsAdapter(getActivity());
    }

    @Override
    protected List<DoorFittting> parseList(String json) throws Exception {
        // The JSON is logged after parsing, so a parse exception is thrown before anything is
        // logged.
        DooFittingRes res = GsonUtil.jsonStrToBean(json, DooFittingRes.class);
        LogCp.i(LogCp.CP, String.valueOf(DFFBusinessFragment.class) + "全部商家列表----->：" + json);
        return res.getList();
    }

    @Override
    protected void requestData(boolean refresh) {
        super.requestData(refresh);
        // The request goes out once, logged in or not; the login check runs only for a positive
        // mCatalog.
        if (mCatalog > 0) { // 当传过来的id 大于0的时候,就说明 这是用用户的id当做区分数据的
            if (AppContext.getInstance().isLogin()) { // 并且已经登录,那就从登录信息中拿出 用户Id即可,,

                mCatalog = AppContext.getInstance().getLoginUid(); // 那就把catalog赋值为当前登录的用户的id
            } else {
                mErrorLayout.setErrorType(ErrorLayout.NETWORK_ERROR); // 显示重试view
                mErrorLayout.setErrorMessage(getString(R.string.unlogin_tip));
            }
        }
    }

    @Override
    protected void sendRequestData() {
        super.sendRequestData();

        Bundle bundle = getArguments();
        LogCp.i(LogCp.CP, String.valueOf(DFFBusinessFragment.class) + "请求参数 bundle" + bundle);
        // Without arguments no request is sent, and datatyStr keeps its previous value.
        if (bundle != null) {
            datatyStr = bundle.getInt("BUNDLE_KEY_CATALOG");
            LogCp.i(LogCp.CP, String.valueOf(DFFBusinessFragment.class) + "请求参数" + datatyStr);
           
            

            // The coordinates come from AppContext and are turned into strings by concatenation;
            // for example, 116.4 becomes "116.4".
            double long1 = AppContext.getInstance().getLongitude();
            double lati = AppContext.getInstance().getLatitude();
            QuaroNorApi.getDoorFittingList(long1 + "", lati + "", HomeFragment.doorOrTry + "", "0", "0", mCurrentPage
                    + "", datatyStr + "", mHandler);

        }

    }

    @Override
    protected String getCacheKeyPrefix() {
        // For example, page 1, datatyStr 2 and mCatalog 0 give "doorfitt_all120".
        return DOORFIT_AA + mCurrentPage + datatyStr + mCatalog;
    }

    @Override
    protected List<DoorFittting> readList(Serializable seri) {
        // An unchecked cast that relies on the cache holding the List<DoorFittting> that parseList
        // returned.
        return (List<DoorFittting>) seri;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到商品明细，
        DoorFittting dft = mAdapter.getItem(position);
        // getItem can return null, so the screen opens only for a real shop row.
        if (dft != null) {
            LogCp.i(LogCp.CP, String.valueOf(DFFBusinessFragment.class) + " 店家ShopId--》》" + dft.getShopId());
            Bundle bundle = new Bundle();
            bundle.putString("shopId", dft.getShopId());
            bundle.putString("data_type", 3+""); // type 为3  说明 是上门服饰  模块的参数，点击进去的页面，展示页面参数
            UIHelper.showStoreGoodsShow(view.getContext(), bundle);
        }

    }

    public void showWindow() {

        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            /* 加载布局文件 */
            View popupMenuView = inflater.inflate(R.layout.activity_menulist,
                    null);
        }
       

       
    }

}

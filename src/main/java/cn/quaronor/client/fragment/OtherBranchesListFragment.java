/*
 * Shows a paged list of the other branches of one shop, whose id comes under OTHERBRAN in the
 * arguments. sendRequestData sends that id, the longitude and latitude held by AppContext, and the
 * current page to QuaroNorApi. The reply reaches mHandler and is turned into DoorFittting rows by
 * parseList, which the DoorFShopsAdapter then shows. Tapping a row opens that shop's goods screen,
 * and reselecting the tab refreshes.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.client.adapter.DoorFShopsAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.DoorFittting;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.DooFittingRes;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

public class OtherBranchesListFragment extends BaseListFragment<DoorFittting> 
							implements OnTabReselectListener{

	/**
	 * Argument key under which the caller puts the id of the shop whose branches are requested.
	 */
	public static final String OTHERBRAN = "OtherBran";
	public static final String LATITUDE = "LatitudE";
	public static final String LONGITUDE = "Longitude";
	private static final String OTHER_BRANCHES = "branches_store_other";

	@Override
	public void initView(View view) {
		super.initView(view);
		// Done after super.initView, so these visibility and title settings are the last ones
		// applied to the title bar.
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText("商户列表");
		mImgBack.setVisibility(View.VISIBLE);

	}

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected BaseAdapterList<DoorFittting> getListAdapter() {
		return new DoorFShopsAdapter(getActivity());
	}
	@Override
	protected List<DoorFittting> parseList(String is) throws Exception {
		LogCp.i(LogCp.CP, OtherBranchesListFragment.class+"商户列表数据请求返回"+is);
		// Gson maps the reply text onto DooFittingRes, and only its list is returned to the base
		// class.
		DooFittingRes res = GsonUtil.jsonStrToBean(is, DooFittingRes.class);
		LogCp.i(LogCp.CP, OtherBranchesListFragment.class+"商户列表解析出来的数据："+res.getList());
		return res.getList();
	}

	@Override
	protected void requestData(boolean refresh) {
		super.requestData(refresh);
	}

	@Override
	protected void sendRequestData() {
		super.sendRequestData();
		Bundle bundle = getArguments();
		LogCp.i(LogCp.CP,OtherBranchesListFragment.class+"请求参数 bundle###----->"+bundle);
		// Without arguments, no request is sent at all.
		if (bundle != null) {
			String shopId = bundle.getString(OTHERBRAN);
			double longitude = AppContext.getInstance().getLongitude();
			double latitude = AppContext.getInstance().getLatitude();
			LogCp.i(LogCp.CP,OtherBranchesListFragment.class+"请求参数"+shopId + longitude + latitude );
			// Coordinates and page go out as text using Java's default formatting, so longitude
			// 116.4 is sent as "116.4" and page 2 as "2".
			QuaroNorApi.getOtherBranchesList(shopId, longitude+"", latitude+"", mCurrentPage+"", mHandler);
		}
	}


	@Override
	protected String getCacheKeyPrefix() {
		// Page 2 with catalog 0 gives branches_store_other20. The shop id is not part of the key.
		return OTHER_BRANCHES + mCurrentPage + mCatalog;
	}

	@Override
	protected List<DoorFittting> readList(Serializable seri) {
		// Unchecked cast, so a cached object must be a List of DoorFittting or reading it fails
		// later.
		return (List<DoorFittting>) seri;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			DoorFittting dft = mAdapter.getItem(position);
			if (dft != null) {
				LogCp.i(LogCp.CP,OtherBranchesListFragment.class+" 店家ShopId###------>"+dft.getShopId());
			}
			// A null item logs nothing and returns before any bundle is built or any screen is
			// opened.
			if (dft == null) {
				return;
			}
			
			Bundle bundle = new Bundle();
			// The shop id goes under the key shopId, and the screen is started from the tapped
			// view's context.
			bundle.putString("shopId", dft.getShopId());
			UIHelper.showStoreGoodsShow(view.getContext(), bundle);
	}
	
	@Override
	protected void onBackClick() {
		super.onBackClick();
	}
}

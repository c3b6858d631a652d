/*
 * Shows hot-selling goods in a grid by filling in the hooks of BaseGridFragment: the adapter, a
 * page-specific cache key, JSON parsing, and the request for the current page, which is answered
 * through mHandler from the base class. Reselecting the tab refreshes the list. Tapping an item
 * opens that goods' detail screen, and the title-bar menu icon opens search.
 */
package cn.quaronor.client.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.HotSellGridAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseAdapterGrid;
import cn.quaronor.client.base.BaseGridFragment;
import cn.quaronor.client.bean.HotSellBean;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.HotSellRes;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

public class HotSell extends BaseGridFragment<HotSellBean> implements
        OnTabReselectListener {

	/**
	 * Prefix of the cache key; getCacheKeyPrefix appends the page number and the catalog to it.
	 */
	private static final String PRODUCT_ALL = "hotsell_type_";

	@Override
	public void onTabReselect() {
		// 刷新当前分类
		onRefresh();
	}

	@Override
	protected BaseAdapterGrid<HotSellBean> getListAdapter() {
		return new HotSellGridAdapter(getActivity());
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Page and catalog are joined as plain text, so page 2 with catalog 5 gives
		// "hotsell_type_25".
		return PRODUCT_ALL + mCurrentPage + mCatalog;
	}

	@Override
	protected List<HotSellBean> parseList(String json) throws Exception {
		// The whole response is parsed into HotSellRes and only its goods list is returned; a
		// parse exception propagates to the caller, as the method declares.
		HotSellRes res = GsonUtil
				.jsonStrToBean(json, HotSellRes.class);
		return res.getGoodsList();
	}

	@Override
	protected void sendRequestData() {
		// The page number is sent as a string and the reply goes to mHandler, which the base class
		// provides.
		QuaroNorApi.getHostGoods(mCurrentPage + "", mHandler);
	}

	@Override
	protected void requestData(boolean refresh) {
		super.requestData(refresh);
	}

	@Override
	protected List<HotSellBean> readList(Serializable seri) {
		return (List<HotSellBean>) seri;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("热销商品");
		mImgMenu.setVisibility(View.VISIBLE);
		mImgMenu.setImageResource(R.drawable.search_icon);
		// Registers this fragment as the grid's click listener so that onItemClick below receives
		// taps.
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		String gootId = mAdapter.getItem(position).getGoodsId();
		Bundle bundle = new Bundle();
		// The detail screen receives the goods id under the key that PurchaseGoodsDetailActivity
		// defines.
		bundle.putString(PurchaseGoodsDetailActivity.PurchaseGoodsID, gootId);
		UIHelper.showStoreGoodsDetail(getActivity(), bundle);
	}

	@Override
	protected void onMenuClick() {
		super.onMenuClick();
		Bundle pBundle = new Bundle();
		pBundle.putString("search", "1");
		UIHelper.showSearchActivity(getActivity(), pBundle);
	}
}

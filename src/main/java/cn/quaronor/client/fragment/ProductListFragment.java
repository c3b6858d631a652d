/*
 * Loads one page of goods into a grid for a product class or style given in the arguments. The
 * catalog number the tab put under BUNDLE_KEY_CATALOG selects the kind of listing. sendRequestData
 * stores that catalog in datatyStr and calls QuaroNorApi with the id, page, catalog and type. The
 * reply reaches mHandler, and parseList maps it through TypeGoodRes to TypeGood items. Tapping a
 * cell opens the detail screen for that item.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.client.adapter.ProductGridAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseAdapterGrid;
import cn.quaronor.client.base.BaseGridFragment;
import cn.quaronor.client.bean.ShopClassStyleTwo;
import cn.quaronor.client.bean.ShopStyle;
import cn.quaronor.client.bean.TypeGood;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.TypeGoodRes;
import cn.quaronor.client.ui.PurchaseGoodsDetailActivity;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.UIHelper;

import java.io.Serializable;
import java.util.List;

public class ProductListFragment extends BaseGridFragment<TypeGood> 
								implements OnTabReselectListener{

	private static final String PRODUCT_ALL = "product_type_";
	public static final String PRODUCT_CLASS = "product_class";
	public static final String PRODUCT_STYLE = "product_style";
	/**
	 * Set from the arguments in sendRequestData. It stays 0 until then, so any cache key built
	 * earlier contains 0.
	 */
	private int datatyStr = 0;

	@Override
	public void onTabReselect() {
		onRefresh();
	}

	@Override
	protected BaseAdapterGrid<TypeGood> getListAdapter() {
		return new ProductGridAdapter(getActivity());
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Catalog 2, mCatalog 0 and page 1 give product_type_201, with the numbers simply joined.
		return PRODUCT_ALL + datatyStr + mCatalog + mCurrentPage;
	}

	@Override
	protected List<TypeGood> parseList(String is) throws Exception {
		TypeGoodRes res = GsonUtil.jsonStrToBean(is, TypeGoodRes.class);
		return res.getList();
	}

	@Override
	protected void sendRequestData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			ShopClassStyleTwo shopClass = (ShopClassStyleTwo) bundle.getSerializable(PRODUCT_CLASS);
			ShopStyle shopStyle = (ShopStyle) bundle.getSerializable(PRODUCT_STYLE);
			// getInt returns 0 when the key is missing.
			datatyStr = bundle.getInt("BUNDLE_KEY_CATALOG");
			// A class entry takes priority; without one, the style supplies id and type. With
			// neither, nothing is sent, as without arguments.
			if (shopClass == null && shopStyle != null) {
				// Id, page, catalog and type are all sent as strings, so style id 15 on page 1
				// with catalog 2 sends "15", "1", "2".
				QuaroNorApi.getProductList(shopStyle.getId()+"", mCurrentPage+"", datatyStr+"",shopStyle.getType()+"", mHandler);
			}else if (shopClass != null) {
				QuaroNorApi.getProductList(shopClass.getId()+"", mCurrentPage+"", datatyStr+"",shopClass.getType()+"", mHandler);
			}
		}
	}
	
	@Override
	protected void requestData(boolean refresh) {
		super.requestData(refresh);
	}
	
	@Override
	protected List<TypeGood> readList(Serializable seri) {
		return (List<TypeGood>) seri;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The base handling runs first. Then the item's numeric id is turned into text and passed
		// under PurchaseGoodsID to the goods detail screen.
		super.onItemClick(parent, view, position, id);
		String gootId = (mAdapter.getItem(position).getId())+"";
		Bundle bundle = new Bundle();
		bundle.putString(PurchaseGoodsDetailActivity.PurchaseGoodsID, gootId);
		UIHelper.showStoreGoodsDetail(getActivity(), bundle);
	}
}

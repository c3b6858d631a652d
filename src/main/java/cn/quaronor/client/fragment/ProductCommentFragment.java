/*
 * Pages the comments of one product, whose id comes under PRDUCT_ID in the arguments.
 * sendRequestData asks QuaroNorApi for the current page of comments for that id. The reply reaches
 * mHandler, and parseList maps it through DetialCommentRes to DetialComment rows for the
 * ProductCommentAdapter. The title bar is shown with a fixed title, and reselecting the tab
 * refreshes.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.client.adapter.ProductCommentAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.DetialComment;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.DetialCommentRes;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;

import java.io.Serializable;
import java.util.List;

public class ProductCommentFragment extends BaseListFragment<DetialComment>
			implements OnTabReselectListener{

	private static final String PRODUCT_COMMENT = "product_detail_comment";
	/**
	 * ProductDetailsCommentFragment hands its own arguments here unchanged, so its caller must put
	 * the product id under this key.
	 */
	public static final String PRDUCT_ID = "goodsId";
	
	@Override
	public void initView(View view) {
		super.initView(view);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("商品评论");
	}

	@Override
	public void onTabReselect() {
		 onRefresh();
	}

	@Override
	protected BaseAdapterList<DetialComment> getListAdapter() {
		return new ProductCommentAdapter(getActivity());
	}

	@Override
	protected void requestData(boolean refresh) {
		// The refresh flag passed in is ignored, and true is always sent to the base class.
		super.requestData(true);
	}

	@Override
	protected List<DetialComment> parseList(String is) throws Exception {
		LogCp.i(LogCp.CP, ProductCommentFragment.class+" 商品评论返回 "+is);
		DetialCommentRes res = GsonUtil.jsonStrToBean(is, DetialCommentRes.class);
		return res.getCommentlist();
	}

	@Override
	protected void sendRequestData() {
		super.sendRequestData();
		Bundle bundle = getArguments();
		LogCp.i(LogCp.CP, ProductCommentFragment.class+"请求返回商品评论参数 bundle---》"+bundle);
		// Without arguments, no request is sent.
		if (bundle != null) {
			String goodsID = bundle.getString(PRDUCT_ID);
			LogCp.i(LogCp.CP, ProductCommentFragment.class+"请求返回商品评论参数datatyStr "+goodsID);
			QuaroNorApi.getProductCommentList(goodsID, mCurrentPage+"", mHandler);
		}
	}

	/**
	 * getArguments must be non-null here, or the lookup throws NullPointerException. Page 1,
	 * catalog 0 and goods id 88 give product_detail_comment10_88.
	 */
	@Override
	protected String getCacheKeyPrefix() {
		// The page number and the goods id are part of the key, so pages and goods are cached
		// separately.
		return PRODUCT_COMMENT + mCurrentPage + mCatalog + "_" + getArguments().getString(PRDUCT_ID);
	}

	@Override
	protected List<DetialComment> readList(Serializable seri) {
		// Unchecked cast, so a cached object must be a List of DetialComment.
		return (List<DetialComment>)seri;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		
	}
	
}

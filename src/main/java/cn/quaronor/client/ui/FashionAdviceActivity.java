/*
 * Despite "Activity" in its name, this is a BaseListFragment page listing fashion news of one
 * type. sendRequestData asks the API for the current page of the selected type, and parseList
 * pulls the list out of the JSON reply. getCacheKeyPrefix and readList supply the cache key and
 * the cast for stored data. Reselecting the tab refreshes the list, and the back button closes the
 * host activity.
 */
package cn.quaronor.client.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.quaronor.client.adapter.FashionAdviceAdapter;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.base.BaseListFragment;
import cn.quaronor.client.bean.FashionAdvice;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.res.FashionAdviceRes;
import cn.quaronor.client.utils.GsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 潮流资讯列表
 */
public class FashionAdviceActivity
		extends
			BaseListFragment<FashionAdvice>
		implements
			OnTabReselectListener {

	/**
	 * Combined with the page number and the type, so each page of each type gets its own cache
	 * key.
	 */
	private final String FASHION_CACHE = "fashion_cache_";
	// 数据类型 1=热点资讯 2=风格穿搭 3= 潮时尚
	private int datatyStr = 1;

	@Override
	public void onTabReselect() {
		// Reselecting the current tab reloads the list.
		onRefresh();
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("潮流资讯");
		mTvTitle.setVisibility(View.VISIBLE);
		// The tab pagers pass catalog 1 to 3; opened alone, without arguments, it stays 1.
		if (getArguments() != null) {
			datatyStr = mCatalog;
		}
	}

	@Override
	protected void onBackClick() {
		super.onBackClick();
		// Closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	@Override
	protected BaseAdapterList<FashionAdvice> getListAdapter() {
		return new FashionAdviceAdapter(getActivity());
	}

	@Override
	protected List<FashionAdvice> parseList(String t) throws Exception {
		FashionAdviceRes res = GsonUtil.jsonStrToBean(t,
				FashionAdviceRes.class);
		// The fashions list from the parsed reply becomes the items for this page.
		return res.getFashions();
	}

	@Override
	protected void requestData(boolean isRefresh) {
		super.requestData(isRefresh);
	}

	@Override
	protected void sendRequestData() {
		// The type and page number are sent as decimal strings; replies go to mHandler from the
		// base class.
		QuaroNorApi.getAllFashion(datatyStr + "", mCurrentPage + "", mHandler);
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Example: page 2 of type 3 gives "fashion_cache_23".
		return (FASHION_CACHE + mCurrentPage) + datatyStr;
	}

	@Override
	protected List<FashionAdvice> readList(Serializable seri) {
		// Unchecked cast; the stored object must be a list of FashionAdvice.
		return ((List<FashionAdvice>) seri);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
	}

	@Override
	protected void executeOnLoadDataSuccess(List<FashionAdvice> data) {
		super.executeOnLoadDataSuccess(data);

	}

}

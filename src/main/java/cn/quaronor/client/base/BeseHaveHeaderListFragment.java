/*
 * Puts a detail header above the paged list and changes the first load. initData requests the
 * detail first, and list page 0 is fetched only when the subclass calls requstListData. Cached
 * detail is read through CacheManager and passed to executeOnLoadDetailSuccess.
 */
package cn.quaronor.client.base;

import android.view.View;

import cn.quaronor.client.bean.Entity;
import cn.quaronor.client.cache.CacheManager;

/**
 * 带详情头部的列表碎片：先请求详情，详情回来后子类调用 requstListData 请求列表
 */
public abstract class BeseHaveHeaderListFragment<T extends Entity, H extends Entity> extends
		BaseListFragment<T> {

	@Override
	public void initView(View view) {
		super.initView(view);
		// Needs mListView, so this works only with a ListView layout; the header is added before
		// initData sets the adapter.
		mListView.addHeaderView(initHeaderView());
	}

	@Override
	public void initData() {
		mListView.setAdapter(mAdapter);
		requestDetailData(true);
	}

	protected void requstListData() {
		onRefresh();
	}

	/**
	 * 网络失败时读缓存的详情
	 */
	protected void readDetailCacheData(String cacheKey) {
		// A missing cache entry leaves the header as it is.
		H data = (H) CacheManager.readObject(getActivity(), cacheKey);
		if (data != null) {
			executeOnLoadDetailSuccess(data);
		}
	}

	protected abstract View initHeaderView();

	protected abstract void requestDetailData(boolean isRefresh);

	protected abstract String getDetailCacheKey();

	protected abstract H getDetailBean(String json) throws Exception;

	protected abstract void executeOnLoadDetailSuccess(H detailBean);
}

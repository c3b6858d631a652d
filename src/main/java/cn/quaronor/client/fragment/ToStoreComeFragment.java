/*
 * Declares a pager fragment whose tab setup, title setup and reselect handler are all empty, so it
 * adds no pages and ignores reselects.
 */
package cn.quaronor.client.fragment;

import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;

/**
 * 到店自取
 */
public class ToStoreComeFragment extends BaseViewPagerFragment implements
		OnTabReselectListener {

	@Override
	public void onTabReselect() {
		
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		
	}

	@Override
	protected void setInitTitleView() {
	}

}

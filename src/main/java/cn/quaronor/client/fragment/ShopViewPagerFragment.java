/*
 * Hosts a tab pager of three ShopFragment pages that differ only in the integer catalog passed in
 * each page's arguments bundle. A reselect of the host tab is passed on to the page that is
 * showing.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;

/**
 * 商品列表的Tab切换
 * 
 */
public class ShopViewPagerFragment extends BaseViewPagerFragment implements
		OnTabReselectListener {

	@Override
	public void onTabReselect() {
		// A NullPointerException, for instance before the child fragments exist, is swallowed, so
		// the reselect does nothing. The lookup assumes the child fragment list is in page order.
		try {
			int currentIndex = mViewPager.getCurrentItem();
			Fragment curr = (Fragment) getChildFragmentManager()
					.getFragments().get(currentIndex);
			if (null != curr && curr instanceof OnTabReselectListener) {
				OnTabReselectListener listener = (OnTabReselectListener) curr;
				listener.onTabReselect();
			}

		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		
		// shop_array must hold at least three titles; the tabs take catalogs 0, -1 and 1 in that
		// order.
		String[] title = getResources().getStringArray(R.array.shop_array);
		//最新
		adapter.addTab(title[0], "shop_new",
				ShopFragment.class, getBundle(0));
		//最热
		adapter.addTab(title[1], "shop_hot",
				ShopFragment.class, getBundle(-1));
		//价格
		adapter.addTab(title[2], "shop_price",
				ShopFragment.class, getBundle(1));
	}
	
	private Bundle getBundle(int catalog){
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
		return bundle;
		
	}

	@Override
	protected void setInitTitleView() {
	}

}

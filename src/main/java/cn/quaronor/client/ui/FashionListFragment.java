/*
 * A view-pager screen with three tabs. Each tab is a FashionAdviceActivity list fragment whose
 * Bundle carries catalog 1, 2 or 3 to choose the news type. Reselecting a tab forwards the event
 * to the fragment on the current page.
 */
package cn.quaronor.client.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;

/**
 * 
 * 时尚资讯 分类标题栏 TabeHost
 */
public class FashionListFragment
		extends
			BaseViewPagerFragment
		implements
			OnTabReselectListener {

	@Override
	public void onTabReselect() {
		// A NullPointerException while locating the current page's fragment is swallowed, so in
		// that case reselection does nothing.
		try {
			int curIndex = mViewPager.getCurrentItem();
			// Assumes the child fragment list is in the same order as the pager pages, so the
			// current item index picks out the visible fragment.
			Fragment curFragment = getChildFragmentManager().getFragments()
					.get(curIndex);
			if (curFragment != null
					&& curFragment instanceof OnTabReselectListener) {
				OnTabReselectListener reselect = (OnTabReselectListener) curFragment;
				reselect.onTabReselect();
			}
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void setInitTitleView() {
		mImgBack.setVisibility(View.VISIBLE);
		mImgMenu.setVisibility(View.GONE);
		mTvTitle.setText("潮流资讯");
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		String[] title = getResources()
				.getStringArray(R.array.fashion_advice_array);
		// Titles are taken from the string array in order, so the array needs at least three
		// entries.
		adapter.addTab(title[0], "hot_mo", FashionAdviceActivity.class,
				getBundle(1));
		adapter.addTab(title[1], "fashion_style", FashionAdviceActivity.class,
				getBundle(2));
		adapter.addTab(title[2], "fashion_tide", FashionAdviceActivity.class,
				getBundle(3));
	}

	private Bundle getBundle(int catalog) {
		Bundle bundle = new Bundle();
		// The key under which the catalog number is handed to each tab's fragment.
		bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
		return bundle;
	}
}

/*
 * Shows three tabs in a view pager. Each tab is built from FashionAdviceActivity and differs only
 * by a catalog number, 1, 2 or 3, stored under BUNDLE_KEY_CATALOG in its own bundle. When the tab
 * holding this pager is reselected, the event is passed to the visible page if that page
 * implements OnTabReselectListener. The title bar is shown with a fixed title, and its back image
 * finishes the hosting activity.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.ui.FashionAdviceActivity;

public class MoreFashionAdviceViewPagerFragment extends BaseViewPagerFragment
		implements OnTabReselectListener {

	@Override
	public void onTabReselect() {
		// Any exception from the lookup below is printed and swallowed, so a failed lookup makes
		// the reselect do nothing.
		try{
		int  currentIndex = mViewPager.getCurrentItem();
		Fragment currentFragment =(Fragment) getChildFragmentManager().getFragments().get(currentIndex);

		if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
			OnTabReselectListener listenner = (OnTabReselectListener)currentFragment;
			listenner.onTabReselect();
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// Titles are taken by position, so the array needs at least three entries or the third
		// addTab throws.
		String[] title_fashion = getResources().getStringArray(R.array.fashion_advice_array);

		adapter.addTab(title_fashion[0], "fashion_hot", FashionAdviceActivity.class, getBnudle(1));
		adapter.addTab(title_fashion[1], "fashion_rewards", FashionAdviceActivity.class, getBnudle(2));
		adapter.addTab(title_fashion[2], "fashion_mount", FashionAdviceActivity.class, getBnudle(3));
	}

	/**
	 * Returns a new bundle on each call, so no two tabs share a bundle.
	 */
	private Bundle getBnudle(int catalog){
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG",catalog);
		return bundle;
	}

	@Override
	protected void setInitTitleView() {
		mTvTitle.setText("潮流资讯");
		mImgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mRlTitleBar.setVisibility(View.VISIBLE);
	}

}

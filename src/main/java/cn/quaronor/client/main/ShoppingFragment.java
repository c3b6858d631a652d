/*
 * Builds the shopping page as a two-tab pager in which both tabs are ShopTwoFragment, told apart
 * by a catalog number in their arguments. It also sets the title bar to a search button and a
 * fixed title. When a tab is tapped again, the event is passed to the visible child if that child
 * handles reselection.
 */
package cn.quaronor.client.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.ui.ShopTwoFragment;
import cn.quaronor.client.utils.UIHelper;

/**
 * 乐购
 */
public class ShoppingFragment extends BaseViewPagerFragment implements

OnTabReselectListener {

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

		// Needs at least two titles in the array; the first tab gets catalog 1 and the second gets
		// catalog 2.
		String[] title = getResources().getStringArray(R.array.shopping_two_array);
		adapter.addTab(title[0], "focus_all", ShopTwoFragment.class, getBundle(1));

		adapter.addTab(title[1], "focus_ comment", ShopTwoFragment.class, getBundle(2));

	}

	@Override
	public void onTabReselect() {
		try {
			int currentIndex = mViewPager.getCurrentItem();
			// Finds the child by its pager position in the child fragment manager's list, so that
			// list's order must match the pages; a null list ends up in the empty catch below.
			Fragment currentFragment = getChildFragmentManager().getFragments().get(currentIndex);
			if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
				OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
				listener.onTabReselect();
			}
		} catch (NullPointerException e) {

		}
	}

	@Override
	protected void setInitTitleView() {
		mImgBack.setVisibility(View.GONE);
		mImgMenu.setVisibility(View.VISIBLE);
		mImgMenu.setImageResource(R.drawable.img_seach);

		mImgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle pBundle = new Bundle();
				// The search screen receives "1" under the "search" key.
				pBundle.putString("search", "1");
				UIHelper.showSearchActivity(getActivity(), pBundle);

			}
		});

		mTvTitle.setText("狐逛");
	}

	/**
	 * Wraps a catalog number under the key that each tab receives as its arguments.
	 */
	private Bundle getBundle(int catalog) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
		return bundle;
	}

}

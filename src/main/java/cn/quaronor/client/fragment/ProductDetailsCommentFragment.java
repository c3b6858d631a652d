/*
 * Pairs a product detail page with its comment list in a two-tab pager. The detail tab gets no
 * arguments, and the comment tab gets this fragment's own arguments, from which it reads the
 * product id. Reselects go to the visible page when it implements OnTabReselectListener.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;

public class ProductDetailsCommentFragment extends BaseViewPagerFragment
		implements OnTabReselectListener {

	@Override
	public void onTabReselect() {
		try{
		int  currentIndex = mViewPager.getCurrentItem();
		Fragment currentFragment = (Fragment) getChildFragmentManager().getFragments().get(currentIndex);
		if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
			OnTabReselectListener listener = (OnTabReselectListener)currentFragment;
			listener.onTabReselect();
		}
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// The array needs at least two entries.
		String[] title = getResources().getStringArray(R.array.detail_comment_array);
		adapter.addTab(title[0], "product_detail", ProductDetailFragment.class, null);
		adapter.addTab(title[1], "product_comment", ProductCommentFragment.class, getBundle());
	}
	private Bundle getBundle(){
		// getArguments returns the bundle that was set on this fragment, so the comment tab
		// receives that same object, or null when none was set.
		Bundle bundle = getArguments();
		return bundle;	
	}
	
	@Override
	protected void setInitTitleView() {
		mTvTitle.setText("商品详情与评论");
	}

}

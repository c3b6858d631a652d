/*
 * Shows two shopping-cart pages in a pager, built from TryShoppingCarActivity and
 * ZiQUShopCarActivity. Each page gets its own bundle with catalog 3. Reselects go to the visible
 * page if it implements OnTabReselectListener. The title bar is shown with a fixed title, and the
 * back image finishes the activity.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.ui.TryShoppingCarActivity;
import cn.quaronor.client.ui.ZiQUShopCarActivity;

public class ShopCarFragment extends BaseViewPagerFragment
		implements OnTabReselectListener {

	@Override
	public void onTabReselect() {
		try{
		int  currentIndex = mViewPager.getCurrentItem();
		// The page is found by the pager index in the child fragment list. A NullPointerException
		// is ignored silently.
		Fragment currentFragment = (Fragment) getChildFragmentManager().getFragments().get(currentIndex);

		if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
			OnTabReselectListener listener = (OnTabReselectListener)currentFragment;
			listener.onTabReselect();
		}
		}catch (NullPointerException e) {
			
		}
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		// The array needs at least two entries, and both tabs get the same catalog value.
		String[] title_dff = getResources().getStringArray(R.array.shop_car_array);
		adapter.addTab(title_dff[0], "try_shop", TryShoppingCarActivity.class, getBundle(3));
		adapter.addTab(title_dff[1], "ziqu_shop", ZiQUShopCarActivity.class, getBundle(3));
	}
	private Bundle getBundle(int catalog){
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
		return bundle;	
	}
	
	@Override
	protected void setInitTitleView() {
		mTvTitle.setText("购物车");
		mImgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mRlTitleBar.setVisibility(View.VISIBLE);
	}

}

/*
 * Shows the products of one class or style in three tabs, each a ProductListFragment with catalog
 * 1, 2 or 3. Each tab's bundle is a copy of this fragment's arguments with its catalog added, so
 * the class or style object from the caller reaches every tab. The title is the class or style
 * name.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.bean.ShopClassStyleTwo;
import cn.quaronor.client.bean.ShopStyle;
import cn.quaronor.client.interf.OnTabReselectListener;

public class ProductGridFragment extends BaseViewPagerFragment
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
			
		}
	}

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		String[] title_dff = getResources().getStringArray(R.array.product_type_array);
		// Catalog numbers match the title order in product_type_array, which needs at least three
		// entries.
		adapter.addTab(title_dff[0], "DFF_All", ProductListFragment.class, getBundle(1));
		adapter.addTab(title_dff[1], "DFF_Recently", ProductListFragment.class, getBundle(2));
		adapter.addTab(title_dff[2], "DFF_New", ProductListFragment.class, getBundle(3));
	}
	private Bundle getBundle(int catalog){
		// each tab gets its own copy so the catalogs don't overwrite each other
		Bundle args = getArguments();
		Bundle bundle = args != null ? new Bundle(args) : new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
		return bundle;	
	}
	
	@Override
	protected void setInitTitleView() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			ShopClassStyleTwo shopClass = (ShopClassStyleTwo) bundle.getSerializable(ProductListFragment.PRODUCT_CLASS);
			ShopStyle shopStyle = (ShopStyle) bundle.getSerializable(ProductListFragment.PRODUCT_STYLE);
			if (shopClass != null) {
				mTvTitle.setText(shopClass.getName());
			}
			// When both are present, the style name is set last and is the one shown. When neither
			// is present, the title keeps its earlier text.
			if (shopStyle != null) {
				mTvTitle.setText(shopStyle.getName());
			}
			
		}else {
			// The fallback title is used only when there are no arguments at all.
			mTvTitle.setText("分类产品列表");
		}
	}

}

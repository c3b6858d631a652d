/*
 * Builds an eight-tab pager of TakeOrderListFragment pages, one per order status filter, and shows
 * the title bar with a back button. Each tab's bundle carries its own index as the catalog, so tab
 * 3 asks its list for catalog 3. Reselecting the host tab is forwarded to the visible page, which
 * refreshes itself.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;

/**
 * 到店取订单
 */
public class TakeOrderFragment extends BaseViewPagerFragment implements
		OnTabReselectListener {

	@Override
	public void onTabReselect() {
		// Any NullPointerException, such as one thrown before the child fragments are created, is
		// caught, and the reselect is ignored.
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
		// take_order_array must have at least eight entries, because titles 0 through 7 are read.
		String[] title_delivery = getResources().getStringArray(
				R.array.take_order_array);
		adapter.addTab(title_delivery[0], "order_all",
				TakeOrderListFragment.class, getBundle(0));
		adapter.addTab(title_delivery[1], "order_waitorder",
				 TakeOrderListFragment.class, getBundle(1));
		adapter.addTab(title_delivery[2], "order_getyi",
				TakeOrderListFragment.class, getBundle(2));
		adapter.addTab(title_delivery[3],"order_peisong", TakeOrderListFragment.class, getBundle(3));
		adapter.addTab(title_delivery[4], "order_tryclose",
				TakeOrderListFragment.class, getBundle(4));
		adapter.addTab(title_delivery[5], "order_ordershou", TakeOrderListFragment.class, getBundle(5));
		adapter.addTab(title_delivery[6], "order_ordercancel", TakeOrderListFragment.class, getBundle(6));
		adapter.addTab(title_delivery[7], "order_refund", TakeOrderListFragment.class, getBundle(7));
	}

	private Bundle getBundle(int catalog) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
		return bundle;

	}

	@Override
	protected void setInitTitleView() {
		mTvTitle.setText("到店自取订单");
		// The back button finishes the whole host activity, not just this fragment.
		mImgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		mRlTitleBar.setVisibility(View.VISIBLE);
		mTvTitle.setText("到店自取订单");

	}
}

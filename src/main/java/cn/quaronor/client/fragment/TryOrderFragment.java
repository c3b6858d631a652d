/*
 * Builds a twelve-tab pager of TryOrderListFragment pages for home try-on orders, shows the title
 * bar with a back button that finishes the host activity, and forwards a reselect of the host tab
 * to the visible page. Each tab passes a status code as its catalog, and unlike the pickup tabs
 * these codes do not follow the tab index.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.utils.LogCp;

/**
 * 上门试衣
 */
public class TryOrderFragment extends BaseViewPagerFragment implements
		OnTabReselectListener {

	@Override
	public void onResume() {
		super.onResume();
		LogCp.i(LogCp.CP, TryOrderFragment.class+"  ，onResume 了 ");
	}
	@Override
	public void onTabReselect() {
		// A NullPointerException, such as one thrown before the child fragments exist, is
		// swallowed, so the reselect silently does nothing.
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
		// try_order_array must hold at least twelve titles. The codes by tab are 0, 15, 1, 2, 3,
		// 4, 6, 5, 7, 11, 9, 10.
		String[] title_delivery = getResources().getStringArray(
				R.array.try_order_array);
		adapter.addTab(title_delivery[0], "order_all",
				TryOrderListFragment.class, getBundle(0));
		adapter.addTab(title_delivery[1], "order_obligation",
				 TryOrderListFragment.class, getBundle(15));
		adapter.addTab(title_delivery[2], "order_waitorder",
				 TryOrderListFragment.class, getBundle(1));
		adapter.addTab(title_delivery[3], "order_getyi",
				TryOrderListFragment.class, getBundle(2));
		adapter.addTab(title_delivery[4],"order_peisong", TryOrderListFragment.class, getBundle(3));
		adapter.addTab(title_delivery[5], "order_tryclose",
				TryOrderListFragment.class, getBundle(4));
		// Titles 7 and 6 are taken in swapped order. The seventh tab added shows title[7] with
		// code 6, and the eighth shows title[6] with code 5.
		adapter.addTab(title_delivery[7], "order_orderbuheshi", TryOrderListFragment.class, getBundle(6));
		adapter.addTab(title_delivery[6], "order_ordershou", TryOrderListFragment.class, getBundle(5));
		adapter.addTab(title_delivery[8], "order_timeout", TryOrderListFragment.class, getBundle(7));
		adapter.addTab(title_delivery[9], "order_comment", TryOrderListFragment.class, getBundle(11));
		adapter.addTab(title_delivery[10], "order_refundof", TryOrderListFragment.class, getBundle(9));
		adapter.addTab(title_delivery[11], "order_refunded", TryOrderListFragment.class, getBundle(10));
	}

	private Bundle getBundle(int catalog) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
		return bundle;

	}

	@Override
	protected void setInitTitleView() {
		mTvTitle.setText("上门试衣订单");
		 mImgBack.setOnClickListener(new View.OnClickListener() {
		 
		 @Override
		 public void onClick(View arg0) {
		 getActivity().finish();
		 }
		 });
		 mRlTitleBar.setVisibility(View.VISIBLE);

	}
}

/*
 * Hosts four pager tabs of DFFBusinessFragment, with titles from dff_array. The screen's title
 * depends on the static HomeFragment.doorOrTry value, and when that value is "1" the title bar
 * also gets a shopping-cart button. While the view exists, a broadcast receiver listens for
 * "quaronor.action.INTEN_ACTION_TRY" and finishes the hosting activity. The receiver is registered
 * in setInitTitleView and unregistered in onDestroyView, and mReceiverRegistered keeps the two
 * calls paired. Reselecting the outer tab is forwarded to the visible child page.
 */
package cn.quaronor.client.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.main.HomeFragment;
import cn.quaronor.client.utils.UIHelper;

public class DoorFittingFragment extends BaseViewPagerFragment implements OnTabReselectListener {
	
	
	
	
	public void onTabReselect() {
		try {
			// Child fragments are looked up by page index, so this needs the child manager's list
			// in page order. A null list or pager raises NullPointerException, which is caught and
			// ignored.
			int currentIndex = mViewPager.getCurrentItem();
			Fragment currentFragment = getChildFragmentManager()
					.getFragments().get(currentIndex);
			if (currentFragment != null
					&& currentFragment instanceof OnTabReselectListener) {
				OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
				listener.onTabReselect();
			}
		} catch (NullPointerException e) {
			return;
		}
	}
	/**
	 * @param adapter
	 * @see cn.quaronor.client.base.BaseViewPagerFragment#onSetupTabAdapter(cn.quaronor.client.adapter.ViewPageFragmentAdapter)
	 */
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		String[] title_dff = getResources().getStringArray(R.array.dff_array);
		// Catalog numbers equal the title positions, from 0 for the first title to 3 for the
		// fourth.
		adapter.addTab(title_dff[0], "DFF_All", DFFBusinessFragment.class,
				getBundle(0));
		adapter.addTab(title_dff[1], "DFF_Recently", DFFBusinessFragment.class,
				getBundle(1));
		adapter.addTab(title_dff[2], "DFF_New", DFFBusinessFragment.class,
				getBundle(2));
		adapter.addTab(title_dff[3], "DFF_Sales", DFFBusinessFragment.class,
				getBundle(3));
	}
	
	
	/**
	 * Finishes the hosting activity on "quaronor.action.INTEN_ACTION_TRY". It needs getActivity() to
	 * be non-null when the broadcast arrives.
	 */
	private  final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if  (intent.getAction().equals("quaronor.action.INTEN_ACTION_TRY")) {
				getActivity().finish() ;
			}
		}
	};
	
	
	/**
	 * Prevents a second registration when the title view is set up again. It also prevents
	 * unregistering a receiver that was never registered, which throws IllegalArgumentException.
	 */
	private boolean mReceiverRegistered = false;
	
	@Override
	public void onDestroyView() {
		if (mReceiverRegistered) {
			// Unregisters before super runs, through the activity it was registered with.
			getActivity().unregisterReceiver(mReceiver);
			mReceiverRegistered = false;
		}
		super.onDestroyView();
	}
	
	private Bundle getBundle(int catalog) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
		return bundle;

	}
	protected void setInitTitleView() {
		// Any value other than "1" gives the second title and no cart button.
		if(HomeFragment.doorOrTry.equals("1")){
		mTvTitle.setText("上门试衣");
		mImgMenu.setVisibility(View.VISIBLE);
		mImgMenu.setImageResource(R.drawable.shop_car_icon);
		mImgMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UIHelper.showShoppingCarActivity(getActivity());
			}
		});
		} else {
			mTvTitle.setText("品牌特买");
		}
		
		// Registration happens here, so the receiver only becomes active once the title view has
		// been initialised.
		if (!mReceiverRegistered) {
			IntentFilter filter = new IntentFilter("quaronor.action.INTEN_ACTION_TRY");
			getActivity().registerReceiver(mReceiver, filter);
			mReceiverRegistered = true;
		}
		
	}
	

}

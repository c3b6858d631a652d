/*
 * Hosts two help pages in a pager, titled from help_array: IssueFragment with catalog 0 and
 * FeedbackFragment with catalog 1. Catalog 1 is what lets the feedback page prompt for login when
 * the user is signed out. Reselecting the tab is forwarded to the visible page, and the back image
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

public class HelpViewPagerFragment extends BaseViewPagerFragment implements OnTabReselectListener{

	public void onTabReselect(){
		try{
			int currentIndex = mViewPager.getCurrentItem();
			// Picks the child by page index, assuming the child list is in page order; a
			// NullPointerException here is caught and ignored.
			Fragment currentFragment = getChildFragmentManager().getFragments().get(currentIndex);
			if(currentFragment != null && currentFragment instanceof OnTabReselectListener){
				OnTabReselectListener onTabReselectListener =  (OnTabReselectListener) currentFragment;
				onTabReselectListener.onTabReselect();
			} 
		}catch (NullPointerException e){
			return;
		}
		
		
	}
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
		String[] titley = getResources().getStringArray(
				R.array.help_array);
		adapter.addTab(titley[0], "help_help",
				IssueFragment.class,getBundle(0));
		 adapter.addTab(titley[1], "help_back",
				FeedbackFragment.class,getBundle(1));
		
	}
	protected void setInitTitleView() {
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText("狐帮狐助");
		
		mImgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
	}
	private Bundle getBundle(int i) {
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_KEY_CATALOG", i);
		return bundle;
	}
}

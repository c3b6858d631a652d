/*
 * Keeps three parallel lists, holding titles, fragment classes and argument bundles, which addTab
 * fills in step. Each page's fragment is built on demand by reflection, so index i in every list
 * belongs to the same tab.
 */
package cn.quaronor.client.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页适配器：每页一个碎片，带标题和参数
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

	private final List<String> mTitles = new ArrayList<String>();
	private final List<Class<?>> mClasses = new ArrayList<Class<?>>();
	private final List<Bundle> mArgs = new ArrayList<Bundle>();

	public ViewPageFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Appends to all three lists before notifying, so the lists stay the same length when the
	 * pager asks for a count.
	 */
	public void addTab(String title, String tag, Class<?> clss, Bundle args) {
		mTitles.add(title);
		mClasses.add(clss);
		mArgs.add(args);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mClasses.size();
	}

	@Override
	public Fragment getItem(int position) {
		try {
			// The class needs a public no-argument constructor. Any failure to create it is
			// rethrown as a RuntimeException.
			Fragment fragment = (Fragment) mClasses.get(position).newInstance();
			fragment.setArguments(mArgs.get(position));
			return fragment;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}

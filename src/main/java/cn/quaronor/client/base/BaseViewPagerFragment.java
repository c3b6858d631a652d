/*
 * Builds a screen with a title bar above a ViewPager of tabs. onCreateView inflates a fixed
 * layout, lets the subclass add tabs to a new adapter, attaches that adapter, and then lets the
 * subclass set up the title bar. The back image always closes the hosting activity.
 */
package cn.quaronor.client.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;

/**
 * 带标题栏和标签页的碎片基类
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

	protected RelativeLayout mRlTitleBar;
	protected TextView mTvTitle;
	protected ImageView mImgBack;
	protected ImageView mImgMenu;
	protected ViewPager mViewPager;
	protected ViewPageFragmentAdapter mTabsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_viewpage_fragment, container, false);
		mRlTitleBar = (RelativeLayout) view.findViewById(R.id.titlebar_rel);
		mTvTitle = (TextView) view.findViewById(R.id.titlebar_text_title);
		mImgBack = (ImageView) view.findViewById(R.id.titlebar_img_back);
		mImgMenu = (ImageView) view.findViewById(R.id.titlebar_img_menu);
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager makes the tab fragments belong to this fragment rather than
		// to the activity.
		mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager());
		// Tabs are added before setAdapter, so the pager sees the full page count when the adapter
		// is attached.
		onSetupTabAdapter(mTabsAdapter);
		mViewPager.setAdapter(mTabsAdapter);
		// Runs last, when every title bar view is already bound.
		setInitTitleView();
		return view;
	}

	protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

	protected abstract void setInitTitleView();
}

/*
 * Hosts a two-tab pager for choosing a mofanshi, with MoFanShiShowFragment on the first tab and
 * MoFanShiShowGrilFragment on the second. A reselected tab is passed down to the page currently
 * shown.
 */
package cn.quaronor.client.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;

public class MoFanShiFragment extends BaseViewPagerFragment implements OnTabReselectListener {

    /**
     * pass the tab reselect on to the fragment of the current page
     */
    @Override
    public void onTabReselect() {
        try {
            // Assumes the child fragment list is ordered like the pager pages, so index current is
            // the visible page. A NullPointerException anywhere in this lookup is swallowed by the
            // catch below, and the reselect does nothing.
            int current = mViewPager.getCurrentItem();
            Fragment fragment = getChildFragmentManager().getFragments().get(
                    current);
            if (fragment != null && fragment instanceof OnTabReselectListener) {
                OnTabReselectListener listener = (OnTabReselectListener) fragment;
                listener.onTabReselect();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * set the titleView
     */
    @Override
    protected void setInitTitleView() {
        mImgBack.setVisibility(View.VISIBLE);
        mImgMenu.setVisibility(View.GONE);
        mTvTitle.setText("选择摩范师");
    }

    /**
     * set the Tab data
     *
     * @param adapter
     */
    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // The array must hold at least two titles: entry 0 labels the first tab and entry 1 the
        // second.
        String[] title = getResources().getStringArray(R.array.mofanshi_two_array);
        adapter.addTab(title[0], "focus_all", MoFanShiShowFragment.class, null);
        adapter.addTab(title[1], "focus_ comment", MoFanShiShowGrilFragment.class, null);
    }
}

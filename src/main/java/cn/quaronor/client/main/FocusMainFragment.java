/*
 * Tabbed pager screen with three tabs that all use FocusFragment, told apart only by a catalog
 * number in their arguments. Tab reselects are passed on to the fragment showing in the pager. The
 * title bar swaps the back button for a search button.
 */
package cn.quaronor.client.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.fragment.FocusFragment;
import cn.quaronor.client.interf.OnTabReselectListener;
import cn.quaronor.client.utils.UIHelper;

public class FocusMainFragment extends BaseViewPagerFragment implements
        OnTabReselectListener {
    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        // Titles are read by index from the focus_array resource, so the array needs at least
        // three entries.
        String[] title = getResources().getStringArray(R.array.focus_array);
        adapter.addTab(title[0], "focus_all", FocusFragment.class,
                getBundle(0));
        adapter.addTab(title[1], "focus_ comment", FocusFragment.class,
                getBundle(1));
        adapter.addTab(title[2], "focus_my", FocusFragment.class,
                getBundle(2));
    }

    @Override
    public void onTabReselect() {
        try {
            // Takes the child fragment at the pager's current index, which assumes the child
            // manager's list keeps fragments in page order; the event is passed on only if that
            // fragment also implements OnTabReselectListener.
            int currentIndex = mViewPager.getCurrentItem();
            Fragment currentFragment = getChildFragmentManager().getFragments()
                    .get(currentIndex);
            if (currentFragment != null
                    && currentFragment instanceof OnTabReselectListener) {
                OnTabReselectListener listener = (OnTabReselectListener) currentFragment;
                listener.onTabReselect();
            }
            return;
        } catch (NullPointerException e) {

        }
    }

    /**
     * The tab index becomes the catalog number, and it is the only difference between the three
     * tabs' arguments.
     */
    private Bundle getBundle(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }

    /**
     * Hides back and turns the menu icon into a search button that opens search with "search" set
     * to "1", the same bundle that HomeFragment's search click builds.
     */
    protected void setInitTitleView() {
        mImgBack.setVisibility(View.GONE);
        mImgMenu.setVisibility(View.VISIBLE);
        mImgMenu.setImageResource(R.drawable.img_seach);
        mImgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle pBundle = new Bundle();
                pBundle.putString("search", "1");
                UIHelper.showSearchActivity(getActivity(), pBundle);
            }
        });
        mTvTitle.setText("摩拜");
    }
}

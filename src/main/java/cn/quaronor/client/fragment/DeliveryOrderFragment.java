/*
 * Hosts the delivery order screens as ten pager tabs, each an AllOrderFragment given an integer
 * catalog in its arguments. Tab titles come in order from the delivery_array resource, but the
 * catalog numbers are assigned separately, so a title's position and its catalog need not match.
 * Reselecting the outer tab is passed on to the child page that is showing. The title bar's back
 * image closes the hosting activity.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ViewPageFragmentAdapter;
import cn.quaronor.client.base.BaseViewPagerFragment;
import cn.quaronor.client.interf.OnTabReselectListener;

public class DeliveryOrderFragment extends BaseViewPagerFragment implements OnTabReselectListener {

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] title_delivery = getResources().getStringArray(R.array.delivery_array);
        // Titles 0 to 4 get catalogs 0 to 4, but titles 5 to 9 get catalogs 6, 7, 5, 9 and 8. For
        // example, the sixth title opens catalog 6, so reordering the array without reordering
        // these numbers changes what each title lists.
        adapter.addTab(title_delivery[0], "order_all",AllOrderFragment.class, getBundle(0));
        adapter.addTab(title_delivery[1], "order_obligation",AllOrderFragment.class, getBundle(1));
        adapter.addTab(title_delivery[2], "focus_send",AllOrderFragment.class, getBundle(2));
        adapter.addTab(title_delivery[3], "order_closed", AllOrderFragment.class, getBundle(3));
        adapter.addTab(title_delivery[4], "order_have_goods ", AllOrderFragment.class, getBundle(4));
        adapter.addTab(title_delivery[5], "order_ISREFUNDED", AllOrderFragment.class, getBundle(6));
        adapter.addTab(title_delivery[6], "order_waiting_send",AllOrderFragment.class, getBundle(7));
        adapter.addTab(title_delivery[7], "order_NOTCOMMENT", AllOrderFragment.class, getBundle(5));
        adapter.addTab(title_delivery[8], "order_SUCCESS", AllOrderFragment.class, getBundle(9));
        adapter.addTab(title_delivery[9], "order_SUCCESS", AllOrderFragment.class, getBundle(8));
    }

    @Override
    public void onTabReselect() {
        try {
            // The child fragment is picked by page index, which assumes the child manager's
            // fragment list is in page order. A null list raises NullPointerException, and the
            // catch turns that into doing nothing.
            int currentIndex = mViewPager.getCurrentItem();
            Fragment currentFragment = getChildFragmentManager().getFragments().get(currentIndex);
            if (currentFragment != null && currentFragment instanceof OnTabReselectListener) {
                OnTabReselectListener onTabReselectListener = (OnTabReselectListener) currentFragment;
                onTabReselectListener.onTabReselect();
            }
        } catch (NullPointerException e) {
            return;
        }
    }

    /**
     * 绑定订单状态值 如   全部订单  待付款等   0:全部   1:待付款
     */

    private Bundle getBundle(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", i);
        return bundle;
    }

    @Override
    protected void setInitTitleView() {
        mTvTitle.setText("快递订单");
        // Back finishes the whole hosting activity rather than leaving just this fragment.
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRlTitleBar.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows a help screen with three tappable rows, each opening a web page on one topic. onCreateView
 * inflates the layout and hands it to initView, which looks the rows up and registers the fragment
 * itself as their click listener. widgetClick then picks a URL constant and a title by the clicked
 * view's id and passes both to UIHelper.showWebView in a Bundle.
 */
package cn.quaronor.client.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseFragment;
import cn.quaronor.client.utils.UIHelper;

import org.kymjs.kjframe.ui.BindView;

public class IssueFragment extends BaseFragment {

    @BindView(id = R.id.about_contain,click = true)
    private RelativeLayout mAbout_contain;

    @BindView(id = R.id.other_contain,click = true)
    private RelativeLayout mOther_contain;

    @BindView(id = R.id.shop_contain,click = true)
    private RelativeLayout mShop_contain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; initView must run on this view before it is returned,
        // because the row fields are read from it and registered there.
        View view = inflater.inflate(R.layout.fragment_issue_layout, null);
        initView(view);
        return view;
    }

    /**
     * init widget view
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        mAbout_contain = (RelativeLayout) view.findViewById(R.id.about_contain);
        mOther_contain = (RelativeLayout) view.findViewById(R.id.other_contain);
        mShop_contain = (RelativeLayout) view.findViewById(R.id.shop_contain);
        mAbout_contain.setOnClickListener(this);
        mOther_contain.setOnClickListener(this);
        mShop_contain.setOnClickListener(this);
    }

    /**
     * widget click
     *
     * @param v
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // A new Bundle is built for each click and carries the keys "web_url" and "web_title". A
        // view id outside the three cases leaves it unused and opens nothing.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.about_contain:
                bundle.putString("web_url", QuaroNorApi.ABOUTREFUND_HTTP);
                bundle.putString("web_title","订单问题");
                UIHelper.showWebView(getActivity(),bundle);
                break;
            case R.id.other_contain:
                bundle.putString("web_url", QuaroNorApi.SHOPPINGPROBLEM_HTTP);
                bundle.putString("web_title","购物问题");
                UIHelper.showWebView(getActivity(),bundle);
                break;
            case R.id.shop_contain:
                bundle.putString("web_url", QuaroNorApi.DOORPROBLEM_HTTP);
                bundle.putString("web_title","其他问题");
                UIHelper.showWebView(getActivity(),bundle);
                break;
        }
    }
}

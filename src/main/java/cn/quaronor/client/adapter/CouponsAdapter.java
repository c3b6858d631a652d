/*
 * Fills one row of the user's coupon list per Coupons item from the inherited mDatas. Each row
 * shows the title, a validity date with a Chinese prefix, the face value and the category, and its
 * background is chosen by state: 0, 1 and 2 select the used, unused and expired drawables.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.Coupons;

/**
 * 作用 我的 优惠券的适配器
 */
public class CouponsAdapter extends BaseAdapterList<Coupons> {
    private Context myContext;

    @Override
    protected View getRealView(int position, View converView, ViewGroup parent) {
        // Taken from parent on every call, because getLayoutInflater needs a context and nothing
        // else sets this field.
        myContext = parent.getContext();
        ViewHolder mholder;
        // A view with no tag is inflated again, so the else branch always casts a ViewHolder made
        // here.
        if (converView == null || converView.getTag() == null) {
            converView = getLayoutInflater(myContext).inflate(R.layout.item_list_mycoupons, null);
            mholder = new ViewHolder(converView);
            converView.setTag(mholder);
        } else {
            mholder = (ViewHolder) converView.getTag();
        }
        Coupons coupons = mDatas.get(position);
        mholder.coupons_brandName.setText(coupons.getTitle());
        mholder.counpons_endTime.setText("有效期至 " + coupons.getValidityTime());
        // Concatenating with an empty string turns the value into text, so setText always gets a
        // character sequence and never treats the value as a resource id.
        mholder.coupons_value.setText("" + coupons.getValue());
        mholder.my_coupon_category.setText(coupons.getCouponCategory());
        // Any state other than 0, 1 or 2 leaves the background as it was: the layout default, or
        // the last background of a recycled row.
        switch (coupons.getState()) {
            case 0://已使用
                mholder.item_lit_mycoupons_bg.setBackgroundResource(R.drawable.my_coupons_used);
                break;
            case 1: //未使用
                mholder.item_lit_mycoupons_bg.setBackgroundResource(R.drawable.my_coupons_nor);

                break;
            case 2://过期
                mholder.item_lit_mycoupons_bg.setBackgroundResource(R.drawable.my_coupons_guiqi);
                break;
        }

        return converView;
    }


    static class ViewHolder {
        TextView coupons_brandName;
        TextView coupons_value;
        TextView counpons_endTime;
        RelativeLayout item_lit_mycoupons_bg;
        TextView my_coupon_category;

        public ViewHolder(View v) {
            coupons_value = (TextView) v.findViewById(R.id.coupons_value);
            coupons_brandName = (TextView) v.findViewById(R.id.coupons_brandName);
            counpons_endTime = (TextView) v.findViewById(R.id.counpons_endTime);
            item_lit_mycoupons_bg = (RelativeLayout) v.findViewById(R.id.item_lit_mycoupons_bg);
            my_coupon_category = (TextView) v.findViewById(R.id.my_coupon_category);
        }
    }
}

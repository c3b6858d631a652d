/*
 * Shows shop categories as rows, each with a header image and a grid of its subcategories that can
 * be opened and closed. Open state lives in each ShopClass's isGridView flag: a click on a header
 * toggles the flag of the category with that id, sets it false on all others and calls
 * notifyDataSetChanged, after which getView slides each grid in or out to match its flag. A click
 * on a subcategory cell puts that subcategory in a Bundle and opens the product type screen
 * through UIHelper, and a header click on the last row also sends a broadcast.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.ShopClass;
import cn.quaronor.client.bean.ShopClassStyleTwo;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.UIHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopClassAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list itself is kept; the header click listener changes the isGridView flags of
     * its items in place.
     */
    private List<ShopClass> myShopClass;
    private Context mContext;
    private Activity mActivity;

    public ShopClassAdapter(Context context, Activity activity , List<ShopClass> shopclass) {
        mContext = context;
        myShopClass = shopclass;
        mActivity = activity;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return myShopClass.size();
    }

    @Override
    public Object getItem(int position) {
        return myShopClass.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHoler {
        ImageView shop_class_img;
        GridView shop_class_hori_gridviewt_t;
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHoler holder;
        final ShopClass sho = myShopClass.get(postion);

        // Only a null convertView is inflated; a reused one is expected to carry the ViewHoler set
        // here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_class_hori, parent,
                    false);
            holder = new ViewHoler();
            holder.shop_class_img = (ImageView) convertView.findViewById(R.id.shop_class_img);
            holder.shop_class_hori_gridviewt_t = (GridView) convertView.findViewById(R.id.shop_class_hori_gridviewt_t);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }

        // The height comes from ImageUtils.getHeightForWidth using the image's own width and
        // height; the width is left as the layout sets it.
        int newHeight = ImageUtils.getHeightForWidth(sho.getWidth(),
                sho.getHeight(), mActivity);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.shop_class_img.getLayoutParams();
        params.height = newHeight;
        holder.shop_class_img.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(sho.getImgUrl(),holder.shop_class_img);

        final List<ShopClassStyleTwo> shopClass = sho.getSubCategory();
        // A new grid adapter is made on each bind, over the subcategory list of this row's
        // category.
        final ShopClassGridViewAdapter shAdapter = new ShopClassGridViewAdapter(mContext, shopClass);
        holder.shop_class_hori_gridviewt_t.setAdapter(shAdapter);

        //动画效果
        if(sho.isGridView()){
            // Slides the grid from one full height above its place down to it over 500 ms; since
            // every bind runs one of the two animations, rows rebound after notifyDataSetChanged
            // replay them.
            TranslateAnimation mShowAction = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            mShowAction.setDuration(500);
            holder.shop_class_hori_gridviewt_t.startAnimation(mShowAction);
            holder.shop_class_hori_gridviewt_t.setVisibility(View.VISIBLE);
        }else{
            TranslateAnimation mHiddenAction = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(500);
            holder.shop_class_hori_gridviewt_t.startAnimation(mHiddenAction);
            holder.shop_class_hori_gridviewt_t.setVisibility(View.GONE);
        }

        holder.shop_class_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                for (ShopClass shopC : myShopClass) {
                    if (shopC.getId() == sho.getId()) {
                        // postion is the row index captured when this listener was set, so only
                        // the header of the last row sends the broadcast, before its flag is
                        // toggled.
                        if (postion == myShopClass.size()-1) {
                            Intent dataB = new Intent();
                            dataB.setAction("quaronor.action.INTEN_ACTION_LIST_PAST");
                            mActivity.sendBroadcast(dataB);
                        }
                        if (shopC.isGridView()) {
                            shopC.setGridView(false);
                        } else {
                            shopC.setGridView(true);
                        }
                    }else{
                        shopC.setGridView(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

        holder.shop_class_hori_gridviewt_t.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position is within the subcategory grid and indexes the list captured at this
                // bind; "product_class" is the key under which the chosen subcategory is passed
                // on.
                ShopClassStyleTwo shopClassMy = shopClass.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("product_class", shopClassMy);
                UIHelper.showProductType(mContext, bundle);
            }
        });
        return convertView;
    }
}

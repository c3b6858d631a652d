/*
 * Binds a list of CardGoodBean items to the rows of a confirm-order list. Each row shows the goods
 * image, name, colour, size, quantity and price. Per-item flags show or hide a shop header with
 * its dividers, and a coupon and delivery-fee section. Tapping the coupon section collects the
 * cart ids of every list item that shares the tapped item's shop id, and opens the coupon screen
 * through UIHelper with those ids. The list given to the constructor is kept by reference, so
 * every call, click listeners included, reads it as it is at that moment.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.CardGoodBean;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 确认试衣订单的适配器
 *
 */
public class TryCommitOrderAdapter extends BaseAdapter {
    /**
     * Built from the constructor's context and used only to inflate new rows.
     */
    private LayoutInflater inflater;
    /**
     * The caller's list is stored as-is, not copied, so counts, rows and the shop-id scan in the
     * click handler all follow later changes to it.
     */
    private Context mContext; private List<CardGoodBean> myResult;
    /**
     * Passed to UIHelper.showMyCoupons when the coupon section is tapped.
     */
    private Activity myActivity;
    public TryCommitOrderAdapter(Context context,Activity activity,List<CardGoodBean> shopGoods) {
        mContext = context;
        myActivity=activity;
        myResult=shopGoods;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myResult.size();
    }

    @Override
    public Object getItem(int position) {
        return myResult.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A recycled row is reused only if it carries a holder tag; otherwise a new row is
        // inflated and tagged, so later binds skip the findViewById lookups.
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.try_shop_commit_order_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        final CardGoodBean details=  myResult.get(position);

        LogCp.i(LogCp.CP, TryCommitOrderAdapter.class+"   。。  ，。 ，  传进来了多少条数据 ，，   "+myResult.size());

        // Both branches set visibility because rows are recycled: a row that showed the shop
        // header for one item must hide it again for the next. The address text is only set when
        // the header is shown.
        if(details.isShowShopName()){
            vh.try_shopp_commit_item_toshop.setVisibility(View.VISIBLE);
            vh.try_shopp_commit_item_address.setText(details.getShop_name());
            vh.try_shopp_commit_item_fenge.setVisibility(View.VISIBLE);
            vh.shopp_car_one_fenge_00.setVisibility(View.VISIBLE);
        }else{
            vh.try_shopp_commit_item_toshop.setVisibility(View.GONE);
            vh.try_shopp_commit_item_fenge.setVisibility(View.GONE);
            vh.shopp_car_one_fenge_00.setVisibility(View.GONE);
        }

        LogCp.i(LogCp.CP, TryCommitOrderAdapter.class+"   。。  ，。 ，   是不是显示 优惠 券，  "+details.isShowSelectCou());
        // The delivery fee text is set only when the coupon and fee sections are visible; hidden
        // rows keep whatever text they had.
        if(details.isShowSelectCou()){
            vh.try_shopp_commit_item_select_cou_rel.setVisibility(View.VISIBLE);
            vh.try_shopp_commit_item_post_rel.setVisibility(View.VISIBLE);
            vh.try_shopp_commit_item_post_text.setText("时尚配送费：￥"+details.getTry_money());
        }else{
            vh.try_shopp_commit_item_select_cou_rel.setVisibility(View.GONE);
            vh.try_shopp_commit_item_post_rel.setVisibility(View.GONE);
        }



        //// 跳转到 下单后 选择 优惠券界面
        vh.try_shopp_commit_item_select_cou_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every bind and captures this row's details, so a
                // recycled row always acts on the item it currently shows.
                Bundle bundleB = new Bundle();
                bundleB.putString("order_type", "3");
                bundleB.putString("pay_type", "2");
                // tt counts the items that share the tapped item's shop id, which includes the
                // tapped item itself.
                int tt=0;
                StringBuffer sb=new StringBuffer();
                // 收集同一店铺的购物车 id，以逗号分隔
                for (CardGoodBean cardBean:myResult){

                    // The shop id is compared with equals against every item in the whole list,
                    // not just neighbouring rows.
                    if(details.getShopId().equals(cardBean.getShopId())){
                        sb.append(cardBean.getCartId() + ",");
                        tt++;
                    }
                }

                // With a single match, e.g. cart id "12", the buffer holds "12," and removing
                // commas leaves "12". With two matches, "12" and "15", the id is sent as "12,15,"
                // with its trailing comma kept.
                if(tt==1){
                    String strID=sb.toString().replace(",", "");
                    bundleB.putString("id", strID);
                }else{
                    bundleB.putString("id", sb.toString());
                }
                bundleB.putString("shopID", details.getShopId());


                UIHelper.showMyCoupons(myActivity, bundleB);
            }
        });


        // The image loads asynchronously into this row's image view.
        ImageLoader.getInstance().displayImage(details.getGoodsAvatar(),vh.try_shopp_commit_item_imageview);
        vh.try_shopp_commit_item_foodname.setText(details.getGoodsName());
        vh.try_shopp_commit_item_color.setText("颜色："+details.getGoodsColor());
        vh.try_shopp_commit_item_size.setText("尺寸："+details.getGoodsSize());
        vh.try_shopp_commit_item_sum.setText("X"+details.getBuyNum());
        vh.try_shopp_commit_item_price.setText("¥"+details.getPrice());

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    class ViewHolder {
        private RelativeLayout try_shopp_commit_item_toshop;//预约地点栏
        private RelativeLayout try_shopp_commit_item_select_cou_rel;//选择使用优惠券栏
        private RelativeLayout try_shopp_commit_item_post_rel;//配送费栏
        private TextView try_shopp_commit_item_address;//预约地址
        private ImageView try_shopp_commit_item_imageview;//确认衣服图片
        private TextView try_shopp_commit_item_foodname;//衣服名
        private TextView try_shopp_commit_item_color;//衣服颜色
        private TextView try_shopp_commit_item_size;//衣服尺寸
        private TextView try_shopp_commit_item_sum;//衣服数量
        private TextView try_shopp_commit_item_price;//衣服价格
        private TextView try_shopp_commit_item_post_text;//配送费
        /**
         * Divider views that are shown and hidden together with the shop header.
         */
        private View try_shopp_commit_item_fenge,shopp_car_one_fenge_00;

        public ViewHolder(View view) {
            try_shopp_commit_item_toshop = (RelativeLayout) view
                    .findViewById(R.id.try_shopp_commit_item_toshop);
            try_shopp_commit_item_select_cou_rel = (RelativeLayout) view
                    .findViewById(R.id.try_shopp_commit_item_select_cou_rel);
            try_shopp_commit_item_post_rel = (RelativeLayout) view
                    .findViewById(R.id.try_shopp_commit_item_post_rel);
            try_shopp_commit_item_address = (TextView) view
                    .findViewById(R.id.try_shopp_commit_item_address);
            try_shopp_commit_item_foodname = (TextView) view
                    .findViewById(R.id.try_shopp_commit_item_foodname);
            try_shopp_commit_item_size = (TextView) view.findViewById(R.id.try_shopp_commit_item_size);
            try_shopp_commit_item_color = (TextView) view.findViewById(R.id.try_shopp_commit_item_color);
            try_shopp_commit_item_sum = (TextView) view.findViewById(R.id.try_shopp_commit_item_sum);
            try_shopp_commit_item_price = (TextView) view
                    .findViewById(R.id.try_shopp_commit_item_price);
            try_shopp_commit_item_post_text = (TextView) view
                    .findViewById(R.id.try_shopp_commit_item_post_text);
            try_shopp_commit_item_imageview = (ImageView) view
                    .findViewById(R.id.try_shopp_commit_item_imageview);
            // Note that this field is bound to the id shopp_car_one_fenge, not to an id matching
            // its own name.
            try_shopp_commit_item_fenge = view.findViewById(R.id.shopp_car_one_fenge);
            shopp_car_one_fenge_00 = view.findViewById(R.id.shopp_car_one_fenge_00);
        }
    }
}

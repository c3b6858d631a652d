/*
 * Shows one goods line per CardGoodBean on the order confirmation screen: image, name, color,
 * size, price, postage and quantity, with fixed Chinese label prefixes. The image loads through
 * ImageLoader with a listener that passes the finished bitmap to ImageUtils.setImageOrderBitmap. A
 * type of 1 hides the postage text, and CommitOrderOneAdapter passes 0, so there the postage stays
 * visible.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.CardGoodBean;
import cn.quaronor.client.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 作用: 订单确认界面第二层 适配器
 */
public class CommitOrderTwoAdapter extends BaseAdapter {
    private Context mContext;
    private List<CardGoodBean> mList;
    /**
     * Only the value 1 is checked; any other value leaves the postage text visible.
     */
    private int myType;//1 时隐藏运费

    public CommitOrderTwoAdapter(Context mContext, List<CardGoodBean> goodsList, int type) {
        this.mContext = mContext;
        mList = goodsList;
        myType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // v starts as the recycled view and is replaced by a fresh inflate when there is no view
        // or no tag.
        View v = convertView;
        ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.commit_order_item_listitem, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }
        CardGoodBean mList2 = mList.get(position);
        // Final alias so the anonymous image listener can reach this row's ImageView.
        final ViewHolder holder = viewHolder;
        // 显示 商品图片
        viewHolder.commit_order_item_list_imageview.setImageDrawable(null);
        // The image is cleared just before this call, so a recycled row does not show the previous
        // goods picture while the new one loads. Only onLoadingComplete acts; the other callbacks
        // leave the view as it is.
        ImageLoader.getInstance().displayImage(mList2.getGoodsAvatar(), viewHolder.commit_order_item_list_imageview, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The loaded bitmap goes to ImageUtils.setImageOrderBitmap with the context and
                // this row's ImageView, which then sets the image.
                ImageUtils.setImageOrderBitmap(mContext, holder.commit_order_item_list_imageview, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        viewHolder.commit_order_item_list_foodname.setText(mList2.getGoodsName());
        viewHolder.commit_order_item_list_color.setText("  颜色:" + mList2.getGoodsColor());
        viewHolder.commit_order_item_list_size.setText(" 尺寸:" + mList2.getGoodsSize());
        // Price and postage are joined with the yuan sign by string concatenation, so they show
        // exactly as the getters return them, without added formatting.
        viewHolder.commit_order_item_list_price.setText(" ¥" + mList2.getPrice());
        viewHolder.commit_order_item_list_yunfei.setText(" ¥" + mList2.getPostFree());
        viewHolder.commit_order_item_list_sum.setText(" 数量： " + mList2.getBuyNum());
        // myType is fixed for the life of the adapter, so every row of one list gets the same
        // postage visibility.
        if (myType == 1) {
            viewHolder.commit_order_item_list_yunfei.setVisibility(View.GONE);
        }
        return v;
    }

    static class ViewHolder {
        private ImageView commit_order_item_list_imageview; //图片
        private TextView commit_order_item_list_foodname; //名称
        private TextView commit_order_item_list_size; //尺寸
        private TextView commit_order_item_list_color;
        private TextView commit_order_item_list_sum;
        private TextView commit_order_item_list_price;
        private TextView commit_order_item_list_yunfei;

        public ViewHolder(View v) {
            commit_order_item_list_imageview = (ImageView) v.findViewById(R.id.commit_order_item_list_imageview);
            commit_order_item_list_foodname = (TextView) v.findViewById(R.id.commit_order_item_list_foodname);
            commit_order_item_list_size = (TextView) v.findViewById(R.id.commit_order_item_list_size);
            commit_order_item_list_color = (TextView) v.findViewById(R.id.commit_order_item_list_color);
            commit_order_item_list_sum = (TextView) v.findViewById(R.id.commit_order_item_list_sum);
            commit_order_item_list_price = (TextView) v.findViewById(R.id.commit_order_item_list_price);
            commit_order_item_list_yunfei = (TextView) v.findViewById(R.id.commit_order_item_list_yunfei);
        }
    }

}

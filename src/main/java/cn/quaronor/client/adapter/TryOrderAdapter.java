/*
 * Renders TryOrder entries as rows of a try-on order list through getRealView, which
 * BaseAdapterList calls and backs with mDatas and getLayoutInflater. Each row shows the shop,
 * goods, size, colour, piece count, try time and price. The amount line shows the try money for
 * statuses 4 and 15 and the price for other statuses. A switch on the status then sets the status
 * label, the countdown timer and the cancel button. Goods images load through ImageLoader and are
 * redrawn with rounded corners. The cancel button opens the cancel-order screen with the order id,
 * using the context captured from the parent view during binding.
 */
package cn.quaronor.client.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.TryOrder;
import cn.quaronor.client.custom.TimerTextView;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.UIHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.kymjs.kjframe.KJBitmap;

/**
 * 试衣订单列表adapter
 *
 */
public class TryOrderAdapter extends BaseAdapterList<TryOrder> {
    private KJBitmap kjb = new KJBitmap();
    /**
     * Reassigned from the parent's context on every bind; the cancel listener reads this field
     * when it is tapped, not when it is attached.
     */
    private Context context;

    @SuppressLint("NewApi")
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;

        context=parent.getContext();

        // Rows are reused through their tag; in the inflate branch the holder is built from the
        // new row's views.
        if (convertView != null && convertView.getTag() != null) {
            mHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(context).inflate(
                    R.layout.takeorder_list_item, null);
            mHolder = new ViewHolder(convertView);
        }

        final TryOrder tryOrder = mDatas.get(position);
        // The postage text is hidden on every row, whatever the status.
        mHolder.mTv_courier_postage.setVisibility(View.GONE);
        mHolder.mDlr_stoter_name.setText(tryOrder.getShopName());
        mHolder.mTv_takeorder_clothes_name.setText(tryOrder.getGoodsName());
        mHolder.mTv_takeorder_clothes_size
                .setText("尺码： " + tryOrder.getSize());
        mHolder.mTv_takeorder_obligation.setText(tryOrder.getState());
        mHolder.mTv_clothes_color.setText("颜色：" + tryOrder.getColor());
        mHolder.mTv_courier_order_number.setText("共 " + tryOrder.getPiece()
                + "件商品");
        mHolder.mTv_clothes_number.setText("x" + tryOrder.getPiece());
        mHolder.mTv_courier_address.setText("试衣时间：" + tryOrder.getTryTime());
        mHolder.mTv_unit_price.setText("￥" + tryOrder.getPrice());
        setImage(tryOrder.getGoodsImg(), mHolder.img_clothes_takeorder);

        // For statuses 4 and 15 the amount heading is relabelled and the amount becomes the try
        // money; for all other statuses only the amount is set, to the price.
        if (tryOrder.getStatus() == 4 || tryOrder.getStatus() == 15) {
            mHolder.mTv_courier_heji.setText("时尚配送费：");
            mHolder.mTv_courier_combined.setText("￥" + tryOrder.getTryMoney());
        } else {
            mHolder.mTv_courier_combined.setText("￥" + tryOrder.getPrice());
        }


        // Statuses that have no case here, for example 0, change none of the views in this switch.
        switch (tryOrder.getStatus()) {
            case 4:// 倒计时
                mHolder.tv_courier_contain.setVisibility(View.GONE);
                mHolder.tv_courier_fukuan.setText("倒计时");
                // The creation time goes straight to the timer, which is started only if it is not
                // already running, so a recycled row's running timer is not restarted.
                mHolder.mTv_courier_time.setTimes(tryOrder.getCreatTime());
                if (!mHolder.mTv_courier_time.isRun()) {
                    mHolder.mTv_courier_time.start();
                }
                break;
            case 5:// 已付款
                mHolder.mTv_courier_bb.setVisibility(View.VISIBLE);
                mHolder.mTv_courier_bb.setText("  已付款  ");
                break;

            case 15:// 倒计时，可取消订单
                mHolder.tv_courier_contain.setVisibility(View.VISIBLE);
                mHolder.tv_courier_quxiao.setVisibility(View.VISIBLE);
                mHolder.tv_courier_quxiao.setText("取消订单");
                // Status 15 passes the creation time unchanged to setTimes, just as status 4 does.
                long diff= tryOrder.getCreatTime();

                mHolder.mTv_courier_time.setTimes(diff);
                if (!mHolder.mTv_courier_time.isRun()) {
                    mHolder.mTv_courier_time.start();
                } else {
                    // Only status 15 asks the adapter to redraw its rows when the timer is already
                    // running; status 4 does not.
                    notifyDataSetChanged();
                }

                // The cancel listener is reattached on each bind with this row's order id,
                // replacing the one from the row's previous item.
                goToCancelOrderActiviaty(mHolder.tv_courier_quxiao, tryOrder.getOrderId());
                break;
            case 7:// 已超时
                mHolder.mTv_courier_bb.setVisibility(View.VISIBLE);
                mHolder.mTv_courier_bb.setText("  已超时  ");
                break;

            // Status 17 shows the same label as status 7.
            case 17:
                mHolder.mTv_courier_bb.setVisibility(View.VISIBLE);
                mHolder.mTv_courier_bb.setText("  已超时  ");
                break;

            default:
                break;
        }

        return convertView;
    }


    /**
     * On a successful load the displayed image is replaced by a copy with 5-pixel rounded corners.
     * The view is cleared first; start, failure and cancel callbacks do nothing, so it stays empty.
     */
    public void setImage(String path, final ImageView mImageView) {
        // Clearing the view first keeps a recycled row from showing the previous order's image
        // while the new one loads.
        mImageView.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(path, mImageView, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                Bitmap b = ImageUtils.getRoundedCornerBitmap(loadedImage, 5.0F);
                mImageView.setImageBitmap(b);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * 前往评价
     *
     * @param orderId
     */
    @SuppressWarnings("unused")
    private void goEvaluation(TextView tv_courier_cc, final String orderId) {
        // Unlike the cancel listener, this one takes its context from the tapped view and passes
        // the order id under the key "Comment".
        tv_courier_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Comment", orderId);
                UIHelper.showComment(v.getContext(), bundle);
            }
        });
    }



    /**
     * 前往取消订单
     */
    protected void goToCancelOrderActiviaty(TextView mTv_courier, final String orderID) {

        // Uses the adapter's context field as it stands at tap time, i.e. the parent context from
        // the most recent bind.
        mTv_courier.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 订单id
                bundle.putString("cancelorder", orderID);
                // The order id travels under the bundle key "cancelorder".
                UIHelper.showCancelOrder(context, bundle);
            }
        });

    }


/**
 * Static holder that caches a row's child views so binding avoids repeated findViewById calls.
 */
static class ViewHolder {
    private TextView mDlr_stoter_name, // 分店名
            mTv_takeorder_clothes_name, // 衣服名
            mTv_takeorder_clothes_size, // 衣服尺码大小
            mTv_takeorder_obligation, // 订单状态
            mTv_clothes_color, // 衣服颜色
            mTv_courier_order_number, // 商品件数
            mTv_unit_price, // 单价
            mTv_courier_bb, mTv_courier_look, // 查看详情
            mTv_courier_combined, mTv_clothes_number, // 数量
            mTv_courier_address;// 试衣时间

    /**
     * Cancel button, countdown heading, amount heading and postage text, which are driven by the
     * status logic in getRealView.
     */
    private TextView tv_courier_quxiao, tv_courier_fukuan,mTv_courier_heji,mTv_courier_postage;

    /**
     * Container shown for status 15 and hidden for status 4.
     */
    private LinearLayout tv_courier_contain;
    /**
     * Countdown view whose time is set from the creation time and started for statuses 4 and 15.
     */
    private TimerTextView mTv_courier_time;
    private ImageView img_clothes_takeorder;


    public ViewHolder(View view) {
        tv_courier_quxiao = (TextView) view.findViewById(R.id.tv_courier_quxiao);
        tv_courier_fukuan = (TextView) view.findViewById(R.id.tv_courier_fukuan);
        tv_courier_contain = (LinearLayout) view.findViewById(R.id.tv_courier_contain);

        mDlr_stoter_name = (TextView) view.findViewById(R.id.tv_delivery_store_name);
        img_clothes_takeorder = (ImageView) view.findViewById(R.id.img_clothes_delivery);
        mTv_takeorder_clothes_name = (TextView) view.findViewById(R.id.tv_delivery_clothes_name);
        mTv_takeorder_clothes_size = (TextView) view.findViewById(R.id.tv_delivery_clothes_size);
        mTv_takeorder_obligation = (TextView) view.findViewById(R.id.tv_delivery_obligation);
        mTv_clothes_color = (TextView) view.findViewById(R.id.tv_clothes_color);
        mTv_courier_order_number = (TextView) view.findViewById(R.id.tv_courier_order_number);
        mTv_clothes_number = (TextView) view.findViewById(R.id.tv_delivery_clothes_number);
        mTv_unit_price = (TextView) view.findViewById(R.id.tv_delivery_clothes_price);
        mTv_courier_combined = (TextView) view.findViewById(R.id.tv_courier_combined);
        // Bound to the id tv_courier_dd; it shows the status label for statuses 5, 7 and 17.
        mTv_courier_bb = (TextView) view.findViewById(R.id.tv_courier_dd);
        mTv_courier_time = (TimerTextView) view.findViewById(R.id.tv_courier_time);
        mTv_courier_address = (TextView) view.findViewById(R.id.tv_address_value);
        mTv_courier_look = (TextView) view.findViewById(R.id.tv_courier_look);
        mTv_courier_heji = (TextView) view.findViewById(R.id.tv_courier_heji);
        mTv_courier_postage = (TextView)view.findViewById(R.id.tv_courier_postage);
    }
}


}

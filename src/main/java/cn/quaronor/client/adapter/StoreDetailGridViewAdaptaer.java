/*
 * Binds recommended store goods to cells of home_gridview_item: an image sized to half the screen
 * width with a height that keeps the item's aspect ratio, the goods name, the price and the
 * struck-through original price, both with a ¥ sign. The activity is used for the screen width and
 * the context for the inflater; the position is the item id.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.StoreShopsDetailRecommend;
import cn.quaronor.client.utils.TDevice;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StoreDetailGridViewAdaptaer extends BaseAdapter {
    private LayoutInflater inflater;
    private List<StoreShopsDetailRecommend> shopRecommend;
    private Activity myActivity;

    public StoreDetailGridViewAdaptaer(Activity activity, Context context,
            List<StoreShopsDetailRecommend> shopRecommend) {
        inflater = LayoutInflater.from(context);
        myActivity=activity;
        this.shopRecommend = shopRecommend;
    }

    @Override
    public int getCount() {
        return shopRecommend.size();
    }

    @Override
    public Object getItem(int position) {
        return shopRecommend.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;

        // Only a null convertView is inflated and its four views looked up; a reused view is
        // expected to carry the ViewHolder tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_gridview_item, null);
            mHolder = new ViewHolder();
            mHolder.home_goods_img = (ImageView) convertView
                    .findViewById(R.id.home_goods_img);
            mHolder.home_goods_name = (TextView) convertView
                    .findViewById(R.id.home_goods_name);
            mHolder.home_goods_price = (TextView) convertView
                    .findViewById(R.id.home_goods_price);
            mHolder.home_goods_pricezhe = (TextView) convertView
                    .findViewById(R.id.home_goods_pricezhe);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        StoreShopsDetailRecommend detailGoods = shopRecommend.get(position);
        // Example: a 720-pixel-wide screen gives a width of 360; an item of 600 by 450 gives bili
        // 0.6 and a height of 270. A width of 0 makes bili infinite and the cast then yields
        // Integer.MAX_VALUE, or 0 when the height is also 0.
        int newImgWith = TDevice.getScreenWidth(myActivity)/2;
        float bili = (float) newImgWith / (float) detailGoods.getWidth();
        int newImgHeight = (int) ((float) detailGoods.getHeight() * bili);
        // 重新设置图片的长和宽
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.home_goods_img
                .getLayoutParams();
        // Both sizes are set on every bind, so a reused cell takes this item's size; the cast
        // needs the image's parent to be a RelativeLayout.
        params.height = newImgHeight;
        params.width = newImgWith;
        mHolder.home_goods_img.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(detailGoods.getGoodsAvatar(), mHolder.home_goods_img);
        mHolder.home_goods_name.setText(detailGoods.getGoodsName());
        mHolder.home_goods_price.setText("¥" + detailGoods.getPrice());
        mHolder.home_goods_pricezhe.setText("¥"
                + detailGoods.getOriginalPrice());
        // Strike-through is added to the paint's existing flags, which are kept.
        mHolder.home_goods_pricezhe.getPaint().setFlags(mHolder.home_goods_pricezhe.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }

    static class ViewHolder {
        private ImageView home_goods_img;
        private TextView home_goods_name;
        private TextView home_goods_price;
        private TextView home_goods_pricezhe;
    }
}

/*
 * Binds TypeGood items to cells of product_grid_item: an image scaled to half the screen width
 * with a height that keeps the item's aspect ratio, the name, the price and the original price,
 * both prefixed with ¥, the latter struck through. Views are found once per cell in a ViewHolder
 * kept as the view's tag.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseAdapterGrid;
import cn.quaronor.client.bean.TypeGood;
import cn.quaronor.client.utils.TDevice;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductGridAdapter extends BaseAdapterGrid<TypeGood>{

    /**
     * Used only to read the screen width when sizing each image.
     */
    private Activity myActivity;

    public ProductGridAdapter(Activity activity) {
        myActivity=activity;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh=null;

        if(convertView==null ||convertView.getTag()==null){
            convertView=getLayoutInflater(parent.getContext()).inflate(R.layout.product_grid_item, null);
            vh= new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh=(ViewHolder)convertView.getTag();
        }

        TypeGood typeGood = mDatas.get(position);
        // Example: on a 1080-pixel-wide screen the width is 540; an item of 400 by 600 gives bili
        // 1.35 and a height of 810. A width of 0 makes bili infinite, and the int cast then yields
        // Integer.MAX_VALUE, or 0 when the height is also 0.
        int newImgWith = TDevice.getScreenWidth(myActivity)/2;
        float bili = (float) newImgWith / (float) typeGood.getWidth();
        int newImgHeight = (int) ((float) typeGood.getHeight() * bili);
        // 重新设置图片的长和宽
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.product_type_img
                .getLayoutParams();
        // The cast needs the image's parent in product_grid_item to be a RelativeLayout; both
        // sizes are set on every bind so a reused cell does not keep an earlier item's size.
        params.height = newImgHeight;
        params.width = newImgWith;
        vh.product_type_img.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(typeGood.getGoods_avatar(),vh.product_type_img);
        vh.product_type_name.setText(typeGood.getGoods_name());
        vh.product_type_price.setText("¥"+typeGood.getPrice());
        vh.product_type_original_price.setText("¥"+typeGood.getOriginal_price());
        // Strike-through is added to the paint's existing flags, so any flag set on this
        // paint before is kept.
        vh.product_type_original_price.getPaint().setFlags(
                vh.product_type_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        return convertView;
    }

    static class ViewHolder{
        TextView product_type_name;
        TextView product_type_price;
        TextView product_type_original_price;
        ImageView product_type_img;
        public ViewHolder(View view) {
            product_type_name=(TextView) view.findViewById(R.id.hot_sell_goods_name);
            product_type_price=(TextView) view.findViewById(R.id.hot_sell_goods_price);
            product_type_original_price=(TextView) view.findViewById(R.id.hot_sell_goods_pricezhe);
            product_type_img=(ImageView) view.findViewById(R.id.hot_sell_goods_img);
        }
    }
}

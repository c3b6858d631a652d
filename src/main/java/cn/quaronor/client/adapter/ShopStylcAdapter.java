/*
 * Fills a grid with shop styles from the given list, each cell showing an image loaded by
 * ImageLoader from the style's URL and the style's name. Cell views are found once per inflated
 * cell and kept in a ViewHolder set as its tag; the position serves as the item id.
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
import cn.quaronor.client.bean.ShopStyle;
import cn.quaronor.client.utils.LogCp;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ShopStylcAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ShopStyle> shopStyle;
    private Context mContext;

    public ShopStylcAdapter(Context cotnext, List<ShopStyle> shopSt) {
        mContext = cotnext;
        shopStyle = shopSt;

        inflater = LayoutInflater.from(cotnext);
    }

    @Override
    public int getCount() {
        // Logs the list size each time the count is asked for, which the grid does often while
        // laying out.
        LogCp.i(LogCp.CP, ShopStylcAdapter.class + "数据的大小 ，，" + shopStyle.size());

        return shopStyle.size();
    }

    @Override
    public Object getItem(int position) {
        return shopStyle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the cell's two views; being private and non-static, each instance is tied to this
     * adapter.
     */
    private class ViewHoler {
        ImageView shop_style_img;
        TextView shop_style_text;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holder;
        // A view with a null tag is inflated again, so the cast in the else branch only runs on
        // tagged views.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.shop_style_gridview,
                    parent, false);
            holder = new ViewHoler();
            holder.shop_style_img = (ImageView) convertView.findViewById(R.id.shop_style_img);
            holder.shop_style_text = (TextView) convertView.findViewById(R.id.shop_style_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        // Logs the position of the cell being bound.
        LogCp.i(LogCp.CP, ShopStylcAdapter.class + "shopStyle的大小" + position);
        ShopStyle sho = shopStyle.get(position);
        // The image is loaded straight into the cell's ImageView. The name is set regardless of
        // whether the load succeeds; the cell is cleared first.
        holder.shop_style_img.setImageDrawable(null);
        // The listener's four callbacks leave the view as ImageLoader sets it, so loading, failure
        // and cancel show whatever ImageLoader itself puts in the view.
        ImageLoader.getInstance().displayImage(sho.getImgUrl(), holder.shop_style_img,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ImageView view1 = (ImageView) view;
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ImageView view1 = (ImageView) view;

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        // The name is set right after displayImage returns, without waiting for the image.
        holder.shop_style_text.setText(sho.getName());


        return convertView;
    }

}

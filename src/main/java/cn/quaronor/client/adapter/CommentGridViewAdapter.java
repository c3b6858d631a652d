/*
 * Feeds a grid of comment images. The constructor copies the ImageThumbBean list into two parallel
 * URL arrays, one for originals and one for thumbnails. getView shows the thumbnail for each cell,
 * and a tap opens ImagePreviewActivity with the whole original-URL array and the tapped index. A
 * single image keeps its wrap_content size, while two or more are forced into square cells sized
 * from the screen width. getCount reads the live list but the arrays are fixed at construction, so
 * the list must not change size after the adapter is built.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.ImageThumbBean;
import cn.quaronor.client.ui.ImagePreviewActivity;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.TDevice;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 作用: 评论的九宫格的 观察器
 */
public class CommentGridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list passed in, kept for getCount and getItem and for reading each item's width and
     * height.
     */
    private List<ImageThumbBean> myImageUrlList;
    private Activity myActivity;
    private LayoutInflater inflater;
    private String[] mImageUrlsSrc; // 做原图 URLS
    private String[] mImageUrlThumb; //缩略图 URLS

    /**
     * The list must be non-null, because its size is read right away for logging and for sizing
     * the arrays.
     */
    public CommentGridViewAdapter(Activity activity, Context context, List<ImageThumbBean> list) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        myImageUrlList = list;
        myActivity = activity;
        LogCp.i(LogCp.CP, CommentGridViewAdapter.class + "传进来 的图片 大小》 " + list.size());
        mImageUrlsSrc = new String[myImageUrlList.size()];
        mImageUrlThumb = new String[list.size()];
        // Index i in both arrays matches position i in the list, and getView and the click handler
        // rely on that when they index by position.
        for (int i = 0; i < myImageUrlList.size(); i++) {
            mImageUrlsSrc[i] = myImageUrlList.get(i).getSrc();
            mImageUrlThumb[i] = myImageUrlList.get(i).getThumb();
        }

    }

    @Override
    public int getCount() {
        return myImageUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        return myImageUrlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holder = null;
        // Only a null convertView triggers inflation; any non-null view is assumed to carry a
        // ViewHoler tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.main_item_comment_gridview, null);
            holder = new ViewHoler();
            holder.main_item_focus_img = (ImageView) convertView.findViewById(R.id.main_item_focus_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }
        // With exactly one image, the cell's params are reset to wrap_content so the picture shows
        // at its natural size instead of in a small square cell.
        if (myImageUrlList.size() == 1) {//修复 因为复用 父类 设置imageview 的宽高 只要是1 张图 方便显示
            RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) holder.main_item_focus_img.getLayoutParams();
            linearParams1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            linearParams1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.main_item_focus_img.setLayoutParams(linearParams1);
        }
        ImageThumbBean item = myImageUrlList.get(position);
        int scr_with = TDevice.getScreenWidth(myActivity);
        // With more than one image, each cell is a square one fifth of the screen width; for example,
        // a 1080 px screen gives 216 x 216 px cells.
        int newImgWith = scr_with / 5;
        //看宽度 图片的 宽高比
        float bili = (float) newImgWith / item.getWidth();
        int ImgHeight = (int) (item.getHeight() * bili);
        // With two or more images, both width and height are set to the same one-fifth-screen
        // value, which makes every cell square.
        if (myImageUrlList.size() != 1) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.main_item_focus_img.getLayoutParams();
            linearParams.height = newImgWith;
            linearParams.width = newImgWith;
            holder.main_item_focus_img.setLayoutParams(linearParams);
        }

        // The cell shows the thumbnail URL at the same position; the original-size URLs are kept
        // only for the preview.
        ImageLoader.getInstance().displayImage(mImageUrlThumb[position], holder.main_item_focus_img);
        // The listener is set again on every bind and captures the final position, so a recycled
        // cell opens the preview at its current index and not at an old one.
        holder.main_item_focus_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreviewActivity.showImagePrivew(mContext, position, mImageUrlsSrc);
            }
        });
        return convertView;
    }


    static class ViewHoler {
        ImageView main_item_focus_img;
    }


    /**
     * Loads path into the given ImageView with the default_52_52 drawable shown on start, failure
     * and cancel. On success the loaded bitmap is replaced by a rounded-corner copy.
     */
    private void setImageView(String path, final ImageView mImageview) {
        ImageLoader.getInstance().displayImage(path, mImageview, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

                mImageview.setImageResource(R.drawable.default_52_52);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                mImageview.setImageResource(R.drawable.default_52_52);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The corner radius is 5.0, and the rounded bitmap is set by hand, overriding
                // whatever the loader placed in the view.
                Bitmap b = ImageUtils.getRoundedCornerBitmap(loadedImage, 5.0F);
                mImageview.setImageBitmap(b);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                mImageview.setImageResource(R.drawable.default_52_52);
            }
        });
    }

}

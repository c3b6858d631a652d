/*
 * Fills one list row per ordered item with the item's picture, name, size, colour, quantity and
 * price, together with the buyer's comment text, star image and comment photos. On first use,
 * getView inflates a row and caches its child views in a ViewHolder tag. On every later call it
 * rebinds each field, so recycled rows keep no stale values. Pictures load through setImageView,
 * which shows a placeholder until the image loader delivers a bitmap and then rounds its corners.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.DoorListEntyty;
import cn.quaronor.client.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class DoorisCommentListAdapter extends BaseAdapter {
	private KJBitmap kjb = new KJBitmap();
	private Context mContext;
	private List<DoorListEntyty> orderDetailGoods;
	private DoorListEntyty good = null;
	private String myStatu;
	private Activity activity;

	public DoorisCommentListAdapter(Context mContext, Activity activity,
			List<DoorListEntyty> doorTeyDetailsResults, String mPeiCount) {
		this.mContext = mContext;
		this.orderDetailGoods = doorTeyDetailsResults;
		this.myStatu = mPeiCount;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return orderDetailGoods.size();
	}

	@Override
	public Object getItem(int position) {
		return orderDetailGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mholder;
		// Only a null convertView is inflated. Any non-null view is cast on the assumption that it
		// carries the ViewHolder set here.
		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_iscomment_detail, null);
			mholder.img_clothes_delivery = (ImageView) convertView
					.findViewById(R.id.img_clothes_delivery);
			mholder.tv_delivery_clothes_name = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_name);
			mholder.tv_delivery_clothes_size = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_size);
			mholder.tv_delivery_price = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_price);
			mholder.tv_clothes_color = (TextView) convertView
					.findViewById(R.id.tv_clothes_color);
			mholder.tv_delivery_number = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_number);
			mholder.all_comment_rating = (ImageView) convertView
					.findViewById(R.id.all_comment_rating);
			mholder.order_refund_gridview = (GridView) convertView
					.findViewById(R.id.order_refund_gridview);
			mholder.user_comment_content = (TextView) convertView
					.findViewById(R.id.user_comment_content);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}

		// The field good is overwritten on each call and refers only to the row currently being
		// bound.
		good = orderDetailGoods.get(position);
		setImageView(good.getGoodsAvatar(), mholder.img_clothes_delivery);
		mholder.tv_delivery_clothes_name.setText(good.getGoodsName());
		mholder.tv_delivery_clothes_size.setText("尺寸：" + good.getGoodsSize());
		mholder.tv_clothes_color.setText("颜色：" + good.getGoodsColor());
		mholder.tv_delivery_number.setText("x" + good.getBuyNum());
		mholder.tv_delivery_price.setText("￥" + good.getPrice());
		// getComment() must return an object for every item, since it is dereferenced with no
		// check. A null comment text falls back to a fixed placeholder string.
		if (good.getComment().getContent() == null) {
			mholder.user_comment_content.setText("暂无评论");
		} else {
			mholder.user_comment_content.setText(good.getComment().getContent());
		}
		// A missing score counts as one star. A present score must parse as an integer, or
		// parseInt throws NumberFormatException. For example, "4" reaches case 4, while "0" or "7"
		// reaches the default branch.
		int pingFen =0;
		if(good.getComment().getCommentScore() == null){
			pingFen = 1;
		}else{
			pingFen = Integer.parseInt(good.getComment().getCommentScore());
		}
		// Scores 1 to 5 map to ratingbar1 to ratingbar5. Any other value clears the image.
		switch (pingFen) {
		case 1:
			mholder.all_comment_rating.setImageDrawable(mContext
					.getResources().getDrawable(R.drawable.ratingbar1));
			break;
		case 2:
			mholder.all_comment_rating.setImageDrawable(mContext
					.getResources().getDrawable(R.drawable.ratingbar2));
			break;
		case 3:
			mholder.all_comment_rating.setImageDrawable(mContext
					.getResources().getDrawable(R.drawable.ratingbar3));
			break;
		case 4:
			mholder.all_comment_rating.setImageDrawable(mContext
					.getResources().getDrawable(R.drawable.ratingbar4));
			break;
		case 5:
			mholder.all_comment_rating.setImageDrawable(mContext
					.getResources().getDrawable(R.drawable.ratingbar5));
			break;
		default:
			mholder.all_comment_rating.setImageDrawable(null);
			break;
		}

		// A null or empty list hides the grid, and a non-empty list shows it with a new adapter.
		if (good.getComment().getImg_url()==null || good.getComment().getImg_url().isEmpty()) {
			mholder.order_refund_gridview.setVisibility(View.GONE);
		} else if(good.getComment().getImg_url().size() >0){
			mholder.order_refund_gridview.setVisibility(View.VISIBLE);
			mholder.order_refund_gridview.setAdapter(new CommentGridViewAdapter(activity, mContext,
					good.getComment().getImg_url()));
		}
		return convertView;
	}

	/**
	 * Plain holder whose fields getView fills right after inflating. Being non-static, each holder
	 * keeps a reference to its adapter.
	 */
	class ViewHolder {

		ImageView img_clothes_delivery, all_comment_rating;

		TextView tv_delivery_clothes_name, tv_delivery_clothes_size,
				tv_delivery_price, tv_clothes_color, tv_delivery_number,
				user_comment_content;
		GridView order_refund_gridview;

	}

	/**
	 * Loads path into mImageview through the shared ImageLoader. The default placeholder is set
	 * when loading starts and again on failure or cancel, so a recycled row does not keep the
	 * previous item's picture while it waits. On success the bitmap is rounded with radius 5
	 * before it is shown.
	 */
	private void setImageView(String path, final ImageView mImageview) {
		ImageLoader.getInstance().displayImage(path, mImageview,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mImageview.setImageResource(R.drawable.default_100_100);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						mImageview.setImageResource(R.drawable.default_100_100);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Bitmap b = ImageUtils.getRoundedCornerBitmap(loadedImage, 5.0F);
						mImageview.setImageBitmap(b);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						mImageview.setImageResource(R.drawable.default_100_100);
					}
				});
	}
}

/*
 * Shows the goods of a try-on order as read-only rows. Each row shows a rounded picture plus the
 * name, size, color, total price and quantity. It reuses the delivery item's view ids inside
 * item_good_contain, and it builds and reuses row holders through the view tag the usual way. The
 * status string is stored but does not affect binding.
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
import cn.quaronor.client.bean.DoorListEntyty;
import cn.quaronor.client.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DoorTeyDetailsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference, so the list must stay non-null and index-aligned with what the list view
	 * was told.
	 */
	private List<DoorListEntyty> orderDetailGoods;
	private String mStatu;

	public DoorTeyDetailsAdapter(Context mContext,
			List<DoorListEntyty> orderDetailGoods, String statu) {
		this.mContext = mContext;
		this.orderDetailGoods = orderDetailGoods;
		this.mStatu = statu;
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
		// The position is the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A null convertView means a fresh row. Its views are looked up once and kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_good_contain, null);
			// The lookups use ids from the delivery layout, so item_good_contain must define those
			// same ids.
			holder.img_clothes_trydetails = (ImageView) convertView
					.findViewById(R.id.img_clothes_delivery);
			holder.tv_trydetails_clothes_name = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_name);
			holder.tv_trydetails_clothes_size = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_size);
			holder.tv_delivery_price = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_price);
			holder.tv_trydetails_color = (TextView) convertView
					.findViewById(R.id.tv_clothes_color);
			holder.tv_trydetails_number = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

			DoorListEntyty good = orderDetailGoods.get(position);
			// There is no placeholder. The view is cleared before loading, so start, failure and
			// cancel leave it empty rather than showing the previous item's picture.
			holder.img_clothes_trydetails.setImageDrawable(null);
			ImageLoader.getInstance().displayImage(good.getGoodsAvatar(),
					holder.img_clothes_trydetails, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						// The view the loader passes back is cast to ImageView and gets the bitmap
						// with 5.0f rounded corners.
						@Override
						public void onLoadingComplete(String uri, View view,Bitmap loadedImage) {
							Bitmap b = ImageUtils.getRoundedCornerBitmap(loadedImage, 5.0f);
							ImageView imageview = (ImageView) view;
							imageview.setImageBitmap(b);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});
			holder.tv_trydetails_clothes_name.setText(good.getGoodsName());
			holder.tv_trydetails_clothes_size.setText("尺寸："+good.getGoodsSize());
			holder.tv_trydetails_color.setText("颜色："+good.getGoodsColor());
			// The total price is shown here, not the unit price.
			holder.tv_delivery_price.setText("￥" + good.getTotalPrice());
			holder.tv_trydetails_number.setText("x" + good.getBuyNum());


			return convertView;
		}

		/**
		 * A plain cache of the row's views, filled once when the row is inflated.
		 */
		class ViewHolder {
			ImageView img_clothes_trydetails;
			TextView tv_trydetails_clothes_name;
			TextView tv_trydetails_clothes_size;
			TextView tv_delivery_price;
			TextView tv_trydetails_color;
			TextView tv_trydetails_number;

		}
	}

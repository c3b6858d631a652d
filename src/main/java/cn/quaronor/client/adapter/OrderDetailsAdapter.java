/*
 * Displays the goods of one order as rows. Each row holds a rounded-corner image loaded from the
 * goods avatar URL, the name, labelled size and colour, the quantity prefixed with x and the price
 * prefixed with the yen sign. getView inflates item_good_contain and builds a ViewHolder only when
 * no view is recycled. setImageView handles the asynchronous image with a placeholder.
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
import cn.quaronor.client.bean.OrderDetailGoods;
import cn.quaronor.client.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class OrderDetailsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Stored by reference; getCount and getItem read it live, so the caller's changes show after
	 * notifyDataSetChanged.
	 */
	private List<OrderDetailGoods> orderDetailGoods;
	private String myStatu;
	private KJBitmap kjb = new KJBitmap();

	public OrderDetailsAdapter(Context mContext,List<OrderDetailGoods> order,String myStatu ) {
		this.mContext = mContext;
		this.orderDetailGoods = order;
		this.myStatu = myStatu;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a null check guards reuse, so a recycled view is assumed to carry the ViewHolder
		// tag set in this branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_good_contain, null);
			holder.img_clothes_delivery = (ImageView) convertView
					.findViewById(R.id.img_clothes_delivery);
			holder.tv_delivery_clothes_name = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_name);
			holder.tv_delivery_clothes_size = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_size);
			// The price field is bound to the tv_delivery_clothes_price id.
			holder.tv_delivery_price = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_price);
			holder.tv_clothes_color = (TextView) convertView
					.findViewById(R.id.tv_clothes_color);
			holder.tv_delivery_number = (TextView) convertView
					.findViewById(R.id.tv_delivery_clothes_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderDetailGoods good = orderDetailGoods.get(position);
		 setImageView(good.getGoodsAvatar(), holder.img_clothes_delivery);
		holder.tv_delivery_clothes_name.setText(good.getGoodsName());
		holder.tv_delivery_clothes_size.setText("尺寸："+ good.getGoodsSize());
		holder.tv_clothes_color.setText("颜色：" +good.getGoodsColor());
		// A buy number of 3 shows as x3.
		holder.tv_delivery_number.setText("x"+good.getBuyNum());
		// The price is appended as getPrice returns it, with no formatting.
		holder.tv_delivery_price.setText("￥"+good.getPrice());
		return convertView;
	}
	/**
	 * 设置图像
	 * 
	 * @param path
	 * @param mImageview
	 */
	private void setImageView(String path, final ImageView mImageview) {
		// The placeholder is set as loading starts and again on failure or cancel, so a recycled
		// row does not keep showing the previous item's image while the new one loads.
		ImageLoader.getInstance().displayImage(
				path, mImageview,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(
							String paramString, View paramView) {
						mImageview
								.setImageResource(R.drawable.default_100_100);
					}

					@Override
					public void onLoadingFailed(
							String paramString,
							View paramView,
							FailReason paramFailReason) {
						mImageview
								.setImageResource(R.drawable.default_100_100);

					}

					@Override
					public void onLoadingComplete(
							String paramString, View paramView,
							Bitmap paramBitmap) {

						// On success, the bitmap is replaced by the result of
						// getRoundedCornerBitmap with radius 5 before it is shown.
						paramBitmap = ImageUtils
								.getRoundedCornerBitmap(
										paramBitmap, 5);
						mImageview
								.setImageBitmap(paramBitmap);

					}

					@Override
					public void onLoadingCancelled(
							String paramString, View paramView) {
						mImageview
								.setImageResource(R.drawable.default_100_100);
					}
				});
	}

	/**
	 * Its fields are filled in getView's inflate branch rather than in a constructor.
	 */
	class ViewHolder {
		ImageView img_clothes_delivery;
		TextView tv_clothes_color, tv_delivery_clothes_name,
				tv_delivery_clothes_size, tv_delivery_number,
				tv_delivery_price;
	}
}

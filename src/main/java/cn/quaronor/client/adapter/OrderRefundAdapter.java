/*
 * Lists the goods of an order on a refund screen using item_order_refund rows. Each row shows the
 * image, the name, the labelled size and colour, and the status string given to the constructor,
 * which is the same on every row. Views are reused through a ViewHolder tag, and setImageView
 * loads each image with a placeholder and rounded corners.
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

public class OrderRefundAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrderDetailGoods> orderDetailGoods;
	/**
	 * Status text written unchanged into every row's obligation field.
	 */
	private String myStatu;
	private KJBitmap kjb = new KJBitmap();

	public OrderRefundAdapter(Context mContext,List<OrderDetailGoods> order,String myStatu ) {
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
		// Only a null check guards reuse, so recycled views are assumed to carry the tag set in
		// this branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order_refund, null);
			// The holder's field names differ from the layout ids; item_refund_logo fills
			// img_clothes_delivery, item_refund_name fills tv_delivery_clothes_name, and so on.
			holder.img_clothes_delivery = (ImageView) convertView
					.findViewById(R.id.item_refund_logo);
			holder.tv_delivery_clothes_name = (TextView) convertView
					.findViewById(R.id.item_refund_name);
			holder.tv_delivery_clothes_size = (TextView) convertView
					.findViewById(R.id.item_refund_size);
			holder.tv_delivery_obligation = (TextView) convertView
					.findViewById(R.id.item_refund_obligation);
			holder.tv_clothes_color = (TextView) convertView
					.findViewById(R.id.item_refund_color);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position indexes the constructor's list directly, so the list must still hold the item
		// when the ListView asks for this row.
		OrderDetailGoods good = orderDetailGoods.get(position);
		 setImageView(good.getGoodsAvatar(), holder.img_clothes_delivery);
		holder.tv_delivery_clothes_name.setText(good.getGoodsName());
		holder.tv_delivery_clothes_size.setText("尺寸："+ good.getGoodsSize());
		holder.tv_clothes_color.setText("颜色" +good.getGoodsColor());
		holder.tv_delivery_obligation.setText(myStatu);
		return convertView;
	}
	/**
	 * 设置图像
	 * 
	 * @param path
	 * @param mImageview
	 */
	private void setImageView(String path, final ImageView mImageview) {
		// While loading, and on failure or cancel, the default_100_100 placeholder is shown, so a
		// recycled row does not keep its previous image during the load.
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

						// The loaded bitmap passes through getRoundedCornerBitmap with radius 5
						// before display.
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
	 * Filled field by field in getView's inflate branch.
	 */
	class ViewHolder {
		ImageView img_clothes_delivery;
		TextView tv_clothes_color, tv_delivery_clothes_name,
				tv_delivery_clothes_size, tv_delivery_obligation;
	}
}

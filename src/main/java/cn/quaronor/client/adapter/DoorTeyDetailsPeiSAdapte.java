/*
 * Fills one list row per item with the item's picture, name, size, colour, unit price and
 * quantity, plus a grid of courier photos when the item has any. getView reuses rows through a
 * ViewHolder stored as the row's tag, binds fields from the list given to the constructor, and
 * loads the main picture through setImage, which rounds its corners when loading finishes. A
 * static selection map is replaced by each constructor and exposed through static accessors, so
 * every instance sees whichever map was set last.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.bean.DoorListEntyty;
import cn.quaronor.client.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class DoorTeyDetailsPeiSAdapte extends BaseAdapter {
	private Context mContext = null;
	private List<DoorListEntyty> orderDetailGoods;

	private DoorListEntyty good = null;
	private String mStatu;
	private boolean isSelecter = false;
	private static HashMap<Integer, Boolean> isSelected;
	private Activity activity;
	private String tryMoney;

	public DoorTeyDetailsPeiSAdapte(Activity acticit, Context mContext,
			List<DoorListEntyty> doorTeyDetailsResults, String mPeiCount,String tryMoney) {
		this.mContext = mContext;
		this.orderDetailGoods = doorTeyDetailsResults;
		this.mStatu = mPeiCount;
		this.isSelected = new HashMap<Integer, Boolean>();
		this.activity = acticit;
		this.tryMoney = tryMoney;
	}

	private void initDate() {
		for (int i = 0; i < orderDetailGoods.size(); i++) {
			getIsSelected().put(i, false);
		}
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
		final ViewHolder mholder;
		// A row with no tag is inflated again like a new one, so the cast in the else branch only
		// runs on rows that carry a tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_order_peis, null);
			mholder = new ViewHolder(convertView);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}

		// The shared field good is overwritten on every call and only holds the row being bound at
		// the moment.
		good = orderDetailGoods.get(position);
		float fai = Float.parseFloat(good.getTotalPrice()) - Float.parseFloat(tryMoney);
		setImage(good.getGoodsAvatar(), mholder.img_clothes_trydetails);
		mholder.tv_trydetails_clothes_name.setText(good.getGoodsName());
		mholder.tv_trydetails_clothes_size.setText(good.getGoodsSize());
		mholder.tv_trydetails_color.setText(good.getGoodsColor());
		mholder.tv_trydetails_price.setText("￥" + good.getPrice());
		mholder.tv_trydetails_number.setText("x" + good.getBuyNum());
		// getImg_url() must not be null here, because size() is called on it directly. With at
		// least one photo, the arrow is enabled, the caption is reset and the photo container is
		// shown.
		if (good.getImg_url().size() >0) {
			mholder.mdown_triangle.setEnabled(true);
			// Restores the caption text read from the layout when the holder was built. Without
			// this, a recycled row that last showed the no-photo text would keep it.
			mholder.marki.setText(mholder.marki_default);
			mholder.image_contain.setVisibility(View.VISIBLE);
			// Each bind builds a fresh grid adapter over this item's photo URLs, so a recycled row
			// never shows the previous item's photos.
			mholder.fitt_order_gridview.setAdapter(new CommentGridViewAdapter(activity, mContext,
					good.getImg_url()));
		} else {
			mholder.mdown_triangle.setEnabled(false);
			mholder.marki.setText("配送员拍照:   暂无");
			mholder.image_contain.setVisibility(View.GONE);
		}
		// The caption block is shown in both branches. Only the arrow and the photo container
		// depend on whether photos exist.
		mholder.mMarki_contain.setVisibility(View.VISIBLE);

		return convertView;
	}

	/**
	 * Finds the row's child views once per inflated row. It also keeps the caption's initial
	 * layout text in marki_default for later resets.
	 */
	public static class ViewHolder {
		ImageView img_clothes_trydetails, mMarki_img1, mMarki_img2,
				mMarki_img3;

		TextView tv_trydetails_clothes_name, tv_trydetails_clothes_size,
				mdown_triangle;

		TextView tv_trydetails_price, tv_trydetails_color, tv_trydetails_number;

		RelativeLayout mMarki_contain;
		TextView mUp_triangle;

		GridView fitt_order_gridview;

		TextView marki;
		CharSequence marki_default;
		LinearLayout image_contain;

		public ViewHolder(View v) {
			img_clothes_trydetails = (ImageView) v
					.findViewById(R.id.img_clothes_delivery);
			tv_trydetails_clothes_name = (TextView) v
					.findViewById(R.id.tv_delivery_clothes_name);
			tv_trydetails_clothes_size = (TextView) v
					.findViewById(R.id.tv_delivery_clothes_size);
			tv_trydetails_price = (TextView) v
					.findViewById(R.id.tv_delivery_clothes_price);
			tv_trydetails_color = (TextView) v
					.findViewById(R.id.tv_clothes_color);
			tv_trydetails_number = (TextView) v
					.findViewById(R.id.tv_delivery_clothes_number);
			mdown_triangle = (TextView) v
					.findViewById(R.id.down_triangle);

			mMarki_contain = (RelativeLayout) v
					.findViewById(R.id.marki_contain);
			mUp_triangle = (TextView) v.findViewById(R.id.up_triangle);

			fitt_order_gridview = (GridView) v
					.findViewById(R.id.fitt_order_gridview);
			marki = (TextView) v.findViewById(R.id.marki);
			marki_default = marki.getText();
			image_contain = (LinearLayout) v.findViewById(R.id.image_contain);
		}
	}

	/**
	 * Shows imgUrl in mImageView through the shared ImageLoader. Only the completion callback
	 * acts: it replaces the loaded bitmap with a copy rounded at radius 5. Start, failure and
	 * cancel leave the view as the loader set it.
	 */
	private void setImage(String imgUrl, ImageView mImageView) {
		ImageLoader.getInstance().displayImage(imgUrl, mImageView,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Bitmap b = ImageUtils.getRoundedCornerBitmap(loadedImage, 5.0F);
						ImageView imageview = (ImageView) view;
						imageview.setImageBitmap(b);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * Returns the static map shared by all instances, which is the one from the latest constructor
	 * or setIsSelected call.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		DoorTeyDetailsPeiSAdapte.isSelected = isSelected;
	}
}

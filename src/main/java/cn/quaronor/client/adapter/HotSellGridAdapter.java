/*
 * Binds HotSellBean goods into product_grid_item cells from the base class's mDatas list, caching
 * views in a holder tag. Each image is set to half the screen width, and its height is scaled by
 * the bean's own width and height ratio before ImageLoader loads it. The name is shown as is, and
 * the current price and original price are prefixed with a yen sign.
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
import cn.quaronor.client.bean.HotSellBean;
import cn.quaronor.client.utils.TDevice;

import com.nostra13.universalimageloader.core.ImageLoader;

public class HotSellGridAdapter extends BaseAdapterGrid<HotSellBean> {

	private Activity myActivity;

	public HotSellGridAdapter(Activity myActivity) {
		super();
		this.myActivity = myActivity;
	}

	protected View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.product_grid_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		// The target width is half the screen width in pixels, worked out again on each bind.
		int newImgWith = TDevice.getScreenWidth(myActivity) / 2;

		HotSellBean typeGood = mDatas.get(position);
		// The scale factor keeps the aspect ratio. A 1080 px screen gives width 540, and a 600 by
		// 800 image gives a factor of 0.9 and a height of 720. A bean width of 0 makes the factor
		// infinite.
		float bili = (float) newImgWith / typeGood.getWidth();
		int newImgHeight = (int) (typeGood.getHeight() * bili);

		// The cast requires the image's parent to be a RelativeLayout. The existing params object
		// is changed and set back so the new size takes effect.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.hot_sell_goods_img.getLayoutParams();
		params.height = newImgHeight;
		params.width = newImgWith;
		vh.hot_sell_goods_img.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(typeGood.getGoodsAvatar(), vh.hot_sell_goods_img);
		vh.hot_sell_goods_name.setText(typeGood.getGoodsName());
		vh.hot_sell_goods_price.setText("¥"+typeGood.getPrice());
		// The original price is shown beside the current price in the same yen format.
		vh.hot_sell_goods_pricezhe.setText("¥"+typeGood.getOriginalPrice());
		// Every bind adds strike-through to the paint's existing flags, keeping the defaults,
		// so recycled rows look the same.
		vh.hot_sell_goods_pricezhe.setPaintFlags(vh.hot_sell_goods_pricezhe.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
		return convertView;
	}

	static class ViewHolder {
		 ImageView hot_sell_goods_img;
		 TextView hot_sell_goods_name;
		 TextView hot_sell_goods_price;
		 TextView hot_sell_goods_pricezhe;

		public ViewHolder(View convertView) {
			super();
			hot_sell_goods_img = (ImageView) convertView
					.findViewById(R.id.hot_sell_goods_img);
			hot_sell_goods_name = (TextView) convertView
					.findViewById(R.id.hot_sell_goods_name);
			hot_sell_goods_price = (TextView) convertView
					.findViewById(R.id.hot_sell_goods_price);
			hot_sell_goods_pricezhe = (TextView) convertView
					.findViewById(R.id.hot_sell_goods_pricezhe);
		}

	}

}

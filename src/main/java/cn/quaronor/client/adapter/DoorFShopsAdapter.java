/*
 * Binds shop rows for a list held by BaseAdapterList, reading items from its mDatas. Each row
 * shows the shop's name, its address, an optional try count and a distance string that
 * Uitl.getJuLi works out from the shop's latitude and longitude. The shop logo's view height is
 * first computed from the item's own width and height, and only then is the logo loaded with
 * rounded corners. A default wide placeholder stands in while the logo loads, fails or is
 * cancelled.
 */
package cn.quaronor.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.base.BaseAdapterList;
import cn.quaronor.client.bean.DoorFittting;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.Uitl;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class DoorFShopsAdapter extends BaseAdapterList<DoorFittting> {
	/**
	 * Overwritten from the parent view on every getRealView call, and used only to reach the
	 * layout inflater.
	 */
	private Context context;
	private Activity myActivity;

	/**
	 * The activity is kept only so ImageUtils.getHeightForWidth can scale the logo height.
	 */
	public DoorFShopsAdapter(Activity activity) {
		myActivity = activity;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {

		context = parent.getContext();
		ViewHolder mHolder;
		// A view that arrives without a holder tag is treated like a missing one and is inflated
		// again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(context).inflate(
					R.layout.item_doorfitting, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else
			mHolder = (ViewHolder) convertView.getTag();
		DoorFittting df = mDatas.get(position);
		// toString() is called on the name and the address, so a null value for either throws
		// here.
		mHolder.item_dfs_title.setText(df.getShopName().toString());
		mHolder.item_dfs_address.setText(df.getShopAddr().toString());
		// The try count label is made visible only for counts above zero. Zero or less hides the
		// label.
		if(df.getTotalTry()>0){
			mHolder.tv_df_trytotal.setVisibility(View.VISIBLE);
			mHolder.tv_df_trytotal.setText("试衣次数:"+df.getTotalTry());
		} else {
			mHolder.tv_df_trytotal.setVisibility(View.GONE);
		}
		// The new height is applied before the image load starts, so the row already has its final
		// size when the bitmap arrives.
		int newHeight = ImageUtils.getHeightForWidth(df.getWidth(), df.getHeight(), myActivity);
		RelativeLayout.LayoutParams  params = (RelativeLayout.LayoutParams) mHolder.item_dfs_img.getLayoutParams();
		params.height = newHeight;
		mHolder.item_dfs_img.setLayoutParams(params);
		LogCp.i(LogCp.CP, DoorFShopsAdapter.class+"  ，图片 ，， "+df.getShopLogo());
		// A final copy of the holder lets the anonymous listener reach the row's views.
		final ViewHolder holder = mHolder;
		ImageLoader.getInstance().displayImage(df.getShopLogo(),
				mHolder.item_dfs_img, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						holder.item_dfs_img.setImageResource(R.drawable.default_600_240);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						holder.item_dfs_img.setImageResource(R.drawable.default_600_240);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						Bitmap bm = ImageUtils.getRoundedCornerBitmap(bitmap, 5.0f);
						holder.item_dfs_img.setImageBitmap(bm);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						holder.item_dfs_img.setImageResource(R.drawable.default_600_240);
					}
				});
		// Computed again on every bind from the stored coordinates, with no caching.
		String strDistance = Uitl.getJuLi(df.getLatitude(), df.getLongitude());
		mHolder.item_dfs_distance
				.setText(strDistance);
		return convertView;
	}

	static class ViewHolder {
		ImageView item_dfs_img;
		TextView item_dfs_title;
		TextView item_dfs_address;
		TextView item_dfs_distance;
		TextView tv_df_trytotal;
		public ViewHolder(View view) {
			item_dfs_img = (ImageView) view.findViewById(R.id.img_df_shoplogo);
			item_dfs_title = (TextView) view.findViewById(R.id.tv_df_title);
			item_dfs_address = (TextView) view.findViewById(R.id.tv_df_address);
			item_dfs_distance = (TextView) view
					.findViewById(R.id.tv_df_distance);
			tv_df_trytotal = (TextView) view
					.findViewById(R.id.tv_df_trytotal);

		}

	}
}

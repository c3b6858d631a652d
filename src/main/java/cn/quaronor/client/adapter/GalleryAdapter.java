/*
 * Supplies banner images: each position gets a new ImageView that ImageLoader fills from that
 * banner's image URL. The constructor reads the screen width and derives a picture width of 30%
 * and a height of 25% of it, so a 1080 px screen gives 324 by 270. It also stores the list size at
 * construction, but getCount reads the live list size each time.
 */
package cn.quaronor.client.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.quaronor.client.bean.Banners;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private List<Banners> myBanList;
	private Context context;
	private int width;
	private int count;
	private int screenWidth;// 屏幕大小
	private int pictureHeight;
	private int pictureWidth;

	public GalleryAdapter(Context context, List<Banners> banList) {
		this.context = context;
		this.myBanList = banList;
		DisplayMetrics dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		width = dm.widthPixels;
		count = myBanList.size();
		pictureWidth = (int) (width * 0.30);
		pictureHeight = (int) (width * 0.25);
	}

	@Override
	public int getCount() {
		return myBanList.size();
	}

	@Override
	public Object getItem(int position) {
		return myBanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		// A new ImageView is built on every call; convertView is not reused.
		imageView = new ImageView(context);
		ImageLoader.getInstance().displayImage(myBanList.get(position).getImgUrl(), imageView);
		return imageView;
	}

}

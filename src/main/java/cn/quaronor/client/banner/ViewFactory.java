package cn.quaronor.client.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Builds the ImageViews of the banner and the picture pagers.
 */
public class ViewFactory {

	/**
	 * Inflates the layout layoutId (an ImageView) and loads url into it; a cornerRadius above 0
	 * rounds the picture's corners by that many pixels (0 leaves them square).
	 */
	public static ImageView getImageView(Context context, String url, int layoutId, int cornerRadius) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(layoutId, null);
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true);
		if (cornerRadius > 0) {
			builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
		}
		ImageLoader.getInstance().displayImage(url, imageView, builder.build());
		return imageView;
	}
}

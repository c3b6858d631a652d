package org.kymjs.kjframe;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Stand-in for KJFrameForAndroid's KJBitmap: loads an image URL into an ImageView, handing the
 * work on to universal-image-loader's ImageLoader (initialised with its default configuration
 * when nothing has initialised it yet).
 */
public class KJBitmap {

	public KJBitmap() {
	}

	public void display(ImageView imageView, String url) {
		loader(imageView).displayImage(url, imageView);
	}

	/** 按 width x height 加载 */
	public void display(ImageView imageView, String url, int width, int height) {
		loader(imageView).displayImage(url, imageView, new ImageSize(width, height));
	}

	/** 加载中显示 loadingRes，加载失败（或没有地址）显示 errorRes */
	public void displayLoadAndErrorBitmap(ImageView imageView, String url, int loadingRes, int errorRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageOnFail(errorRes).showImageForEmptyUri(errorRes).build();
		loader(imageView).displayImage(url, imageView, options);
	}

	private static ImageLoader loader(ImageView imageView) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
		}
		return loader;
	}
}

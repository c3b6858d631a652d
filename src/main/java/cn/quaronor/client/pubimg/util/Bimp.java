package cn.quaronor.client.pubimg.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;

import cn.quaronor.client.utils.ImageUtils;

/**
 * Selection state of the photo picker, shared across the process: the picked pictures and the
 * counter max.
 */
public class Bimp {

	public static int max = 0;

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * Decodes the file at path downsampled, as ImageUtils.revitionImageSize does.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		return ImageUtils.revitionImageSize(path);
	}
}

/*
 * Lists every image in the device's external media store as ImageItems holding id and file path,
 * through one shared instance. init must run before getImagesList, because the content resolver is
 * set only there.
 */
package cn.quaronor.client.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.quaronor.client.pubimg.util.ImageItem;

import java.util.ArrayList;

/**
 * 读取手机相册里的图片
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context context;
	private ContentResolver cr;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		// Only the first context is kept; later calls with other contexts are ignored.
		if (this.context == null) {
			this.context = context;
			cr = context.getContentResolver();
		}
	}

	/**
	 * 手机里的全部图片，新的在前；每次调用都重新读取
	 */
	public ArrayList<ImageItem> getImagesList() {
		ArrayList<ImageItem> imageList = new ArrayList<ImageItem>();
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		// Both columns are looked up by name with getColumnIndexOrThrow, which throws if the
		// provider lacks one; the finally block closes the cursor even then.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media._ID + " DESC");
		// 没有相册的提供者时 query 返回 null
		if (cur == null) {
			return imageList;
		}
		try {
			int idColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cur.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImageId(cur.getString(idColumn));
				item.setImagePath(cur.getString(dataColumn));
				imageList.add(item);
			}
		} finally {
			cur.close();
		}
		LogCp.i(LogCp.CP, AlbumHelper.class + " 相册图片数 " + imageList.size());
		return imageList;
	}

}

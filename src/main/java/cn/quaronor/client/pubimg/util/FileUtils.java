package cn.quaronor.client.pubimg.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files of the picker: saveBitmap writes SDPATH + name + JPG.
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + "/quaronor/";

	public static String JPG = ".jpg";

	/**
	 * Saves bm as a JPEG named name + JPG under SDPATH, creating the folder when missing.
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(SDPATH, picName + JPG);
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

package cn.quaronor.client.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps replies as serialized objects, one file per key in the app's files dir.
 */
public class CacheManager {

	/**
	 * Writes ser to the file named key; false when writing fails.
	 */
	public static boolean saveObject(Context context, Serializable ser, String file) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads back the object saved under key; null when nothing is saved or it cannot be read.
	 */
	public static Serializable readObject(Context context, String file) {
		if (!isExistDataCache(context, file)) {
			return null;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (Exception e) {
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Reads back a single object (not a list reply) saved under key; null when absent.
	 */
	public static Serializable readObjectNoList(Context context, String file) {
		return readObject(context, file);
	}

	private static boolean isExistDataCache(Context context, String file) {
		File data = context.getFileStreamPath(file);
		return data.exists();
	}
}

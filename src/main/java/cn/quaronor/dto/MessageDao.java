/*
 * Static access to a local SQLite table of messages. The first call creates the open helper on the
 * application context, and the helper creates the table when the database is first made. Every
 * query, insert and delete asks the helper for the writable database, which the helper keeps open
 * between calls. Rows map one to one to Message objects with id, title, content and createTime.
 */
package cn.quaronor.dto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的消息（应用自己的 SQLite 数据库，表 message）
 */
public class MessageDao {
	private static final String DB_NAME = "quaronor_message.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "message";

	private static MessageDBHelper helper;

	/**
	 * synchronized so two threads calling first at once cannot create two helpers for the same
	 * database file.
	 */
	private static synchronized SQLiteDatabase getDatabase() {
		if (helper == null) {
			helper = new MessageDBHelper(AppContext.getInstance());
		}
		return helper.getWritableDatabase();
	}

	/**
	 * 全部消息，新的在前
	 */
	public static List<Message> findAllMessage() {
		List<Message> list = new ArrayList<Message>();
		Cursor cursor = getDatabase().query(TABLE, new String[] { "id", "title", "content", "createTime" }, null,
				null, null, null, "createTime DESC, id DESC");
		try {
			while (cursor.moveToNext()) {
				Message message = new Message();
				// Column indexes follow the projection order: id, title, content, createTime.
				message.setId(cursor.getInt(0));
				message.setTitle(cursor.getString(1));
				message.setContent(cursor.getString(2));
				message.setCreateTime(cursor.getLong(3));
				list.add(message);
			}
		} finally {
			// Closed in finally, so the cursor is released even if building a Message throws.
			cursor.close();
		}
		return list;
	}

	/**
	 * 保存一条消息（createTime 为秒）
	 */
	public static void insert(String title, String content, long createTime) {
		// Values are bound as arguments, not joined into the SQL, so quotes in the title or
		// content need no escaping.
		getDatabase().execSQL("INSERT INTO " + TABLE + " (title, content, createTime) VALUES (?, ?, ?)",
				new Object[] { title, content, createTime });
	}

	/**
	 * 删除一条消息
	 */
	public static void deleteById(int id) {
		// Deleting an id that does not exist changes no rows and raises no error.
		getDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}

	static class MessageDBHelper extends SQLiteOpenHelper {

		public MessageDBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT means ids of deleted rows are not handed out again.
			db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, createTime INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}

/*
 * Keeps a history of search keywords in table t_keyword, each row holding the text, a use count
 * and the last-use time in milliseconds. saveKeyword first tries to bump an existing row through
 * incrementKeyword and inserts a new row with count 1 when that returns zero or below; hotKeywords
 * reads back the five most recently used. The database handle is static, so open must be called on
 * some instance before the static methods, which otherwise return -1 or null.
 */
package com.pelnevio.zone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class KeywordDao {

	private DbHelper helper = null;

	/**
	 * Shared by every instance; open on one instance closes the handle that another instance
	 * opened.
	 */
	private static SQLiteDatabase db = null;

	public KeywordDao(Context context) {
		helper = new DbHelper(context);
	}

	public KeywordDao open() {

		if (db != null) {
			db.close();
		}

		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {

		if (db != null) {
			db.close();
		}
		if (helper != null) {
			helper.close();
		}

	}

	private static long insertKeyword(String keyword) {

		long flag = -1;

		try {

			ContentValues values = new ContentValues();
			values.put("_name", keyword);
			values.put("_times", 1);
			values.put("_time", System.currentTimeMillis());

			if (db != null) {
				flag = db.insert("t_keyword", null, values);
			}

		} catch (Exception e) {
		}

		return flag;
	}

	/**
	 * Increments the use count of an existing keyword.
	 * 
	 * @return 1 if updated, 0 if the keyword is not stored, -1 on error
	 */
	private static int incrementKeyword(String keyword) {

		int flag = -1;

		try {

			StringBuilder sqlBuffer = new StringBuilder();

			sqlBuffer.append("select * from ");
			sqlBuffer.append("t_keyword");
			sqlBuffer.append(" where _name=? ");

			if (db != null) {

				String[] params = new String[] { keyword };

				// The select only tests whether a row with this name exists; its columns are never
				// read.
				Cursor cursor = db.rawQuery(sqlBuffer.toString(), params);

				if (cursor != null && cursor.getCount() > 0) {

					sqlBuffer.setLength(0);

					sqlBuffer.append(" update ");
					sqlBuffer.append("t_keyword");
					sqlBuffer.append(" set ");
					sqlBuffer.append("_times");
					sqlBuffer.append("= ");
					sqlBuffer.append(" _times");
					sqlBuffer.append("+1");
					sqlBuffer.append(" , ");
					sqlBuffer.append("_time");
					// The timestamp is written into the SQL as a literal number while the name
					// stays a bound parameter, so params fits the single placeholder.
					sqlBuffer.append("=" + System.currentTimeMillis());
					sqlBuffer.append(" where ");
					sqlBuffer.append("_name");
					sqlBuffer.append("=? ");

					cursor.close();
					db.execSQL(sqlBuffer.toString(), params);
					flag = 1;
				} else {

					if (cursor != null) {
						cursor.close();
					}
					flag = 0;

				}
			}

		} catch (Exception e) {
		}

		return flag;

	}

	/**
	 * Returns a cursor of _name, _times and _id only when it has rows, leaving the caller to close
	 * it; an empty result is closed here and reported as null.
	 */
	public static Cursor hotKeywords() {

		try {

			StringBuilder sqlBuffer = new StringBuilder();

			sqlBuffer.append("select ");
			sqlBuffer.append("_name,_times,_id");
			sqlBuffer.append(" from ");
			sqlBuffer.append("t_keyword");
			sqlBuffer.append(" order by _time desc");
			sqlBuffer.append(" limit 5");

			if (db == null) {
				return null;
			}

			Cursor cursor = db.rawQuery(sqlBuffer.toString(), null);
			if (cursor != null && cursor.getCount() > 0) {
				return cursor;
			} else {
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}

		} catch (Exception e) {

		}

		return null;

	}

	public static long saveKeyword(String keyword) {

		long flag = -1;

		if (keyword == null || "".equals(keyword.trim())) {
			return flag;
		}

		try {

			flag = incrementKeyword(keyword);

			// Any result of zero or below, including -1 when db is null or the lookup throws,
			// leads to an insert attempt.
			if (flag <= 0) {

				flag = insertKeyword(keyword);

			}

		} catch (Exception e) {
			flag = -1;
		}

		return flag;
	}

}

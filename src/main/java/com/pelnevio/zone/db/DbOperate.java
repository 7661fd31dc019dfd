package com.pelnevio.zone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 
 * Database operating class to finish including "insert", "update" and "query"
 * data to SQLite.
 */
public final class DbOperate {

	public DbHelper helper = null;
	public Context context = null;
	private ContentValues values = null;
	private static SQLiteDatabase db = null;

	/**
	 * D0: create instance by context and help manage database
	 * 
	 * @param c
	 *            Context.
	 */
	public DbOperate(Context c) {
		context = c;
		helper = new DbHelper(context);
	}

	private boolean flag = false;

	/**
	 * D0: open database
	 */
	public final void open(boolean readable) {
		if (flag) {
			helper = new DbHelper(context);
		}
		try {
			if (!readable) {
				open();
			} else {
				openReadable();
			}
		} catch (Exception e) {
			db = null;
			Log.e("IPbar__openDb", "open db error!", e);
		}
	}

	/**
	 * D0: open database
	 */
	public final DbOperate open() {
		if (db != null) {
			db.close();
		}
		db = helper.getWritableDatabase();
		return this;
	}

	/**
	 * D0: open readable database
	 */
	public final DbOperate openReadable() {
		if (db != null) {
			db.close();
		}
		db = helper.getReadableDatabase();
		return this;
	}

	public final void close() {
		if (db != null) {
			db.close();
		}
		if (helper != null) {
			helper.close();
		}
		flag = true;
	}

	/**
	 * &sql执行并返回状态结果
	 * 
	 * @param bindArgs
	 *            传递的参数数组
	 * 
	 */
	public static long execSqlWithArgs(String sql, Object[] bindArgs) {
		if (db != null) {
			db.execSQL(sql, bindArgs);
			return 1;
		}
		return -1;
	}

	/**
	 * & insert table
	 * 
	 * @param table
	 *            指定表名
	 * @param values
	 *            指定values
	 */
	public static long insert(String table, ContentValues values) {
		long flag = -1;

		try {
			flag = (db != null ? db.insert(table, null, values) : -1);
		} catch (Exception e) {
		}

		return flag;
	}

	/**
	 * & if there is the array,change the key -
	 * value to ContentValues
	 * 
	 * @param columns
	 *            column index,eg. userId,userName
	 * @param data
	 *            data , not include null
	 * @return ContentValues
	 */
	private ContentValues buildValues(String[] columns, String[] data) {

		if (columns == null || data == null || data.length != columns.length) {
			return null;
		}

		if (values != null) {
			values.clear();
		} else {
			values = new ContentValues();
		}

		for (int i = 0; i < columns.length; i++) {
			values.put(columns[i], data[i]);
		}

		return values;
	}

	public static Cursor query(String tableName, String selection) {

		Cursor cursor = null;

		try {

			cursor = (db != null ? db.query(tableName, null, selection, null,
					null, null, null) : null);

		} catch (Exception e) {

		}

		return cursor;

	}

	public static Cursor rawQuery(String sql, String[] selectionArgs) {

		Cursor cursor = null;

		try {

			cursor = db.rawQuery(sql, selectionArgs);

		} catch (Exception e) {
			Log.e("IPBAR_DBOperate:", "SQL ERROR!!!==" + sql, e);
		}

		return cursor;

	}

	/**
	 * & queries data from indicate table, accord to where clause and orderby
	 * 
	 * @param tableName
	 *            table name, eg. "user"
	 * @param columns
	 *            name of columns need to queried , eg. new String[] {"userName"
	 *            , "userPwd"}
	 * @param whereKey
	 *            where clause without " where ", eg. "age = ?"
	 * @param whereValue
	 *            value to query, eg. new String[]{"15"}
	 * @param orderBy
	 *            orderBy, " order by " is also needed , orderBy =
	 *            " order by fileID desc "; function will add the limit 0 , 20
	 *            to query the recent 20 data.
	 * @return need queried data instance Cursor
	 */
	public static Cursor queryWithWhere(String tableName, String[] columns,
			String whereKey, String[] whereValue, String orderBy) {
		Cursor cursor = null;
		String sqlString;

		if (columns != null) {

			StringBuffer temp = new StringBuffer();
			for (int i = 0; i < columns.length; i++) {
				if ((i + 1) == columns.length) {
					temp.append(columns[i]);
				} else {
					temp.append(columns[i] + ", ");
				}
			}
			sqlString = temp.toString();

		} else {
			sqlString = "*";
		}

		if (whereKey != null && !"".equals(whereKey)) {
			whereKey = " where " + whereKey;
		} else if (whereKey == null) {
			whereKey = "";
		}

		sqlString = "select " + sqlString + " from " + tableName + whereKey
				+ orderBy + " limit 0, 20";
		try {

			cursor = db.rawQuery(sqlString, whereValue);

			if (cursor == null) {
				cursor = null;
			}

		} catch (Exception e) {
			Log.e("IPBAR_DBOperate:", "SQL ERROR!!!==" + sqlString);
			cursor = null;
		}

		return cursor;

	}

	/**
	 * &queries data form indicate table, accord to columns and key -value
	 * 
	 * @param tableName
	 *            table name, eg. "user"
	 * @param columns
	 *            name of columns need to queried , eg. new String[] {"userName"
	 *            , "userPwd"}
	 * @param whereKey
	 *            query key, eg. new String[] {"userName", "userPwd"}
	 * @param whereValue
	 *            value to query, eg. new String[]{"11", "22"}
	 * @return need queried data instance Cursor
	 */
	public static Cursor queryColumns(String tableName, String[] columns,
			String[] whereKey, String[] whereValue) {

		Cursor cursor = null;

		if (db == null) {
			return null;
		}

		try {

			if (whereKey == null || whereValue == null
					|| whereKey.length != whereValue.length) {
				cursor = db.query(tableName, columns, null, null, null, null,
						null, null);
			} else {

				String whereString = buildWhereClause(whereKey);
				cursor = db.query(tableName, columns, whereString, whereValue,
						null, null, null, null);
			}

		} catch (Exception e) {
			Log.e(" Message===== ", e.getMessage());
			cursor = null;
		}

		return cursor;

	}

	private static String buildWhereClause(String[] whereKey) {

		if (whereKey == null) {
			return null;
		}

		StringBuffer whereBuffer = new StringBuffer();
		for (int i = 0; i < whereKey.length; i++) {
			if ((i + 1) == whereKey.length) {
				whereBuffer.append(whereKey[i] + " = ? ");
			} else {
				whereBuffer.append(whereKey[i] + " = ?  and ");
			}
		}
		return whereBuffer.toString();
	}

	/**
	 * &execute sql, return whether it succeeded
	 */

	public static boolean execSql(String sql) {

		try {

			db.execSQL(sql);
			return true;

		} catch (Exception e) {
			Log.e("message====", "message====" + e.getMessage());
		}

		return false;

	}

	/**
	 * &sql执行并返回cursor结果
	 * 
	 */
	public static Cursor rawQueryNoArgs(String sql) {

		Cursor cursor = null;

		try {

			cursor = db.rawQuery(sql, null);

		} catch (Exception e) {
		}

		return cursor;

	}

	public static void beginTransaction() {

		if (db != null) {
			db.beginTransaction();
		}

	}

	public static void commitTransaction() {

		if ((db != null) && db.inTransaction()) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	public static void endTransaction() {

		if ((db != null) && db.inTransaction()) {
			db.endTransaction();
		}

	}

	/**
	 * & insert data to indicate table, accord to key - value
	 * 
	 * @param tableName
	 *            table name
	 * @param columns
	 *            name of columns
	 * @param data
	 *            values of columns
	 * @return insert success or not
	 */
	public final long insertValues(String tableName, String[] columns,
			String[] data) {

		long flag = -1;

		try {

			values = null;
			values = buildValues(columns, data);

			for (int i = 0; i < data.length; i++) {
				values.put(columns[i], data[i]);
			}

			if (values != null && db != null) {

				flag = db.insert(tableName, null, values);

			}

		} catch (Exception e) {
		}

		return flag;

	}

	public final int update(String tableName, String[] columns, String[] data,
			String whereString) {

		int flag = -1;

		try {

			values = null;
			if (db != null) {

				values = buildValues(columns, data);

				if (values != null && whereString != null
						&& !"".equals(whereString)) {

					flag = db.update(tableName, values, whereString, null);

				}

			}

		} catch (Exception e) {
		}
		return flag;
	}

	public final int updateWhere(String tableName, String[] columns,
			String[] data, String[] whereKey, String[] whereValue) {

		int flag = -1;

		try {

			values = null;
			if (db != null) {
				values = buildValues(columns, data);
			}

			if (values == null) {
				return flag;
			}

			if (whereKey == null || whereValue == null) {

				if (whereKey == null && whereValue == null && db != null) {

					flag = db.update(tableName, values, null, null);

				}

			} else if (whereValue.length == whereKey.length) {

				String whereString = buildWhereClause(whereKey);
				if (db != null) {

					flag = db.update(tableName, values, whereString, whereValue);

				}

			}

		} catch (Exception e) {
		}

		return flag;

	}

	/**
	 * &通过location定位到市的前缀获取事件推送的区号
	 * 
	 * @param cityName
	 *            市的前缀
	 */
	public final String queryAreaCode(String cityName) {

		String areaCode = null;

		if (cityName == null || "".equals(cityName) || "市".equals(cityName)) {
			return areaCode;
		}

		// 去掉“市”－》“南京市” = "南京"
		if (cityName.endsWith("市")) {
			int city = cityName.lastIndexOf("市");
			if (city >= 0) {
				cityName = cityName.substring(0, city);
			}
		}

		// 查询Ｓｑｌ
		String sqlString = " select areaCode from province where pid!=0 and areaName"
				+ " like ?";
		Cursor cursor = null;
		boolean opened = false;
		try {

			if (db == null || !db.isOpen()) {
				this.openReadable();
				opened = true;
			}

			cursor = db.rawQuery(sqlString, new String[] { cityName + "%" });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				areaCode = cursor.getString(0);
			}

			cursor.close();

			if (opened) {
				this.close();
			}

		} catch (Exception e) {
			Log.e("IPBAR_DBOperate:", "SQL===" + sqlString);
		}

		return areaCode;
	}
}

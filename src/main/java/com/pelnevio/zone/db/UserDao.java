/*
 * Persists the profiles of users who have logged in, in table "user" matched by userName, and
 * stamps loginTime on every write so the most recent login can be found. saveUser first runs
 * updateUser with the full-profile flag and falls back to insertUser when no row matched;
 * getLatestUser rebuilds a Person from the newest row, and searchUsers and queryUserList return
 * cursors of name, password and _id. The database handle is static and shared, so openWritable or
 * openReadable must run before the static methods, which otherwise return -1 or null.
 */
package com.pelnevio.zone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevio.zone.datamodel.Person;

/**
 * Query user info list from database
 * 
 */
public final class UserDao {

	private DbHelper helper = null;

	/**
	 * Shared by every instance; each open method closes whichever handle is current, including one
	 * opened by another instance, before taking a new one.
	 */
	private static SQLiteDatabase db = null;

	public UserDao(Context context) {
		helper = new DbHelper(context);
	}

	public UserDao openWritable() {

		if (db != null) {
			db.close();
		}

		db = helper.getWritableDatabase();
		return this;
	}

	public UserDao openReadable() {

		if (db != null) {
			db.close();
		}

		db = helper.getReadableDatabase();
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

	public static long saveUser(Person user) {

		long guid = -1;

		if (user == null) {
			return guid;
		}

		try {

			// db.update returns the count of matched rows, so 0 means no stored user has this name
			// and a new row is inserted; -1 from a null db or an exception also goes to insert.
			guid = updateUser(user, 1);

			if (guid <= 0) {

				guid = insertUser(user);

			}

		} catch (Exception e) {

		}

		return guid;
	}

	/**
	 * & update user info to database, accord to the user's name, or the latest
	 * logged in user's name when it is empty
	 * 
	 * @param user
	 *            info need save
	 * @param updateFlag
	 *            1 for all login info, 2 for password, 3 for head guid, 4 for
	 *            user guid, 5 for event push values, 6 for notify options;
	 *            otherwise only the login time
	 * @return the udpate row
	 */
	public static int updateUser(Person user, int updateFlag) {

		int updateCount = -1;

		if (user == null) {
			return updateCount;
		}

		try {

			ContentValues values = new ContentValues();
			// updateFlag selects the column set; an unknown flag leaves values empty until
			// loginTime is added below, so only the login time changes.
			switch (updateFlag) {
			case 1:
				// userName itself is never among the updated columns, since it is the value the
				// row is matched on.
				values.put("userPwd", user.getUserPwd());
				values.put("loginTime",
						System.currentTimeMillis());
				values.put("user_id", user.getUserID());
				values.put("email", user.getEmail());
				values.put("real_name", user.getRealName());
				values.put("curr_city", user.getCurrCity());
				values.put("area_code", user.getAreaCode());
				values.put("phone", user.getPhone());
				values.put("sex", user.getSex());
				values.put("birthday", user.getBirthday());
				values.put("integral", user.getIntegral());
				values.put("level", user.getLevel());
				values.put("fans", user.getFans());
				values.put("attentions", user.getAttentions());
				values.put("attentions_bars",
						user.getAttentionBars());
				values.put("speaks", user.getSpeaks());
				values.put("blacks", user.getBlacks());
				values.put("job", user.getJob());
				values.put("famos_id", user.getFamosId());
				values.put("interest", user.getInterest());
				values.put("pushKey", user.getPushKey());
				values.put("nick", user.getNick());
				values.put("headPic", user.getHeadUrl());
				break;
			case 2:
				values.put("userPwd", user.getUserPwd());
				break;
			case 3:
				values.put("headGuid", user.getHeadGuid());
				break;
			case 4:
				values.put("userGuid", user.getUserGuid());
				break;
			case 5:
				values.put("user_id", user.getUserID());
				values.put("famos_id", user.getFamosId());
				values.put("pushKey", user.getPushKey());
				break;
			case 6:
				values.put("isDisplay", user.getIsNotify());
				values.put("isSound", user.getIsSound());
				values.put("isVIBRATE", user.getIsVibrate());
				break;
			default:
				break;
			}
			// Put for every flag, so this time replaces the one case 1 already set and any row
			// updated here becomes the latest login.
			values.put("loginTime",
					System.currentTimeMillis());

			if (db != null) {

				String username = user.getUserName();

				// With no name, the most recent login is updated instead; if the table is empty
				// getLatestUser returns null, the next call throws and the catch leaves -1.
				if (username == null || "".equals(username)) {
					user = getLatestUser();
					username = user.getUserName();
				}

				String[] params = new String[] { username };
				updateCount = db.update("user", values, "userName"
						+ "=? ", params);

			}

		} catch (Exception e) {

		}

		return updateCount;
	}

	/**
	 * & insert user to sqlite
	 * 
	 * @param user
	 *            指定插入值
	 * @return 插入成功数据guid
	 */
	private static long insertUser(Person user) {

		// Holds the row id from SQLiteDatabase.insert, which is -1 when the insert fails, and
		// stays -1 when db is null.
		long guid = -1;

		try {

			ContentValues values = new ContentValues();
			values.put("userName", user.getUserName());
			values.put("userPwd", user.getUserPwd());
			// A new row starts with zero for both guids and with the display, sound and vibrate
			// notification options set to 1.
			values.put("headGuid", 0);
			values.put("userGuid", 0);
			values.put("isDisplay", 1);
			values.put("isSound", 1);
			values.put("isVIBRATE", 1);
			values.put("loginTime",
					System.currentTimeMillis());
			values.put("user_id", user.getUserID());
			values.put("email", user.getEmail());
			values.put("real_name", user.getRealName());
			values.put("curr_city", user.getCurrCity());
			values.put("area_code", user.getAreaCode());
			values.put("phone", user.getPhone());
			values.put("sex", user.getSex());
			values.put("birthday", user.getBirthday());
			values.put("integral", user.getIntegral());
			values.put("level", user.getLevel());
			values.put("fans", user.getFans());
			values.put("attentions", user.getAttentions());
			values.put("attentions_bars", user.getAttentionBars());
			values.put("speaks", user.getSpeaks());
			values.put("blacks", user.getBlacks());
			values.put("job", user.getJob());
			values.put("famos_id", user.getFamosId());
			values.put("interest", user.getInterest());
			values.put("pushKey", user.getPushKey());
			values.put("nick", user.getNick());
			values.put("headPic", user.getHeadUrl());

			if (db != null) {
				guid = db.insert("user", null, values);
			}

		} catch (Exception e) {

		}

		return guid;
	}

	public static Cursor searchUsers(String pre) {

		Cursor cursor = null;

		try {

			if (pre == null) {
				pre = "";
			}

			StringBuilder sqlBuffer = new StringBuilder();

			sqlBuffer.append("select ");
			sqlBuffer.append("userName,userPwd,_id");
			sqlBuffer.append(" from ");
			sqlBuffer.append("user");
			sqlBuffer.append(" where ");
			sqlBuffer.append("userName");
			sqlBuffer.append(" like ?");
			// Without DESC the order is ascending loginTime, so the at most five matches returned
			// are the earliest logins.
			sqlBuffer.append(" order by ");
			sqlBuffer.append("loginTime");
			sqlBuffer.append(" limit 5");

			if (db != null) {

				// Wrapping the prefix as %pre% matches it anywhere in the name, e.g. "li" matches
				// "alice"; a null prefix becomes %%, which matches every non-null name.
				cursor = db.rawQuery(sqlBuffer.toString(),
						new String[] { "%" + pre + "%" });

				// A non-empty cursor goes to the caller, who must close it; an empty one is closed
				// here and null is returned.
				if (cursor != null && cursor.getCount() > 0) {
					return cursor;
				} else {
					if (cursor != null) {
						cursor.close();
					}
					cursor = null;
				}

			}

		} catch (Exception e) {

		}

		return cursor;

	}

	public static Person getLatestUser() {

		Person user = null;

		try {

			StringBuilder sqlBuffer = new StringBuilder();

			sqlBuffer.append("select *");
			sqlBuffer.append(" from ");
			sqlBuffer.append("user");
			sqlBuffer.append(" order by ");
			sqlBuffer.append("loginTime");
			// DESC with limit 1 picks the row with the largest loginTime, which updateUser and
			// insertUser both set to the current time.
			sqlBuffer.append(" DESC");
			sqlBuffer.append(" limit 1");

			if (db == null) {
				return null;
			}

			Cursor cursor = db.rawQuery(sqlBuffer.toString(), null);
			// moveToFirst is needed because rawQuery positions the cursor before the first row.
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {

				user = new Person();
				// Columns are copied one by one by name; if any read throws, the cursor is closed
				// and the partly filled Person is still returned.
				try {

					user.setUserName(cursor.getString(cursor
							.getColumnIndex("userName")));
					user.setUserPwd(cursor.getString(cursor
							.getColumnIndex("userPwd")));
					user.setHeadGuid(cursor.getInt(cursor
							.getColumnIndex("headGuid")));
					user.setUserGuid(cursor.getInt(cursor
							.getColumnIndex("userGuid")));
					user.setIsNotify(cursor.getInt(cursor
							.getColumnIndex("isDisplay")));
					user.setIsSound(cursor.getInt(cursor
							.getColumnIndex("isSound")));
					user.setIsVibrate(cursor.getInt(cursor
							.getColumnIndex("isVIBRATE")));

					int columnIndex = cursor
							.getColumnIndex("user_id");
					user.setUserID(cursor.getString(columnIndex));
					user.setFamosId(cursor.getString(cursor
							.getColumnIndex("famos_id")));

					user.setRealName(cursor.getString(cursor
							.getColumnIndex("real_name")));
					user.setEmail(cursor.getString(cursor
							.getColumnIndex("email")));
					user.setCurrCity(cursor.getString(cursor
							.getColumnIndex("curr_city")));
					user.setAreaCode(cursor.getString(cursor
							.getColumnIndex("area_code")));
					user.setIntegral(cursor.getInt(cursor
							.getColumnIndex("integral")));
					user.setPhone(cursor.getString(cursor
							.getColumnIndex("phone")));
					user.setSex(cursor.getString(cursor
							.getColumnIndex("sex")));
					user.setBirthday(cursor.getString(cursor
							.getColumnIndex("birthday")));
					user.setLevel(cursor.getString(cursor
							.getColumnIndex("level")));
					user.setFans(cursor.getInt(cursor
							.getColumnIndex("fans")));
					user.setAttentions(cursor.getInt(cursor
							.getColumnIndex("attentions")));
					int attentionsBar = cursor.getInt(cursor
							.getColumnIndex("attentions_bars"));
					user.setAttentionBars(attentionsBar);
					user.setSpeaks(cursor.getInt(cursor
							.getColumnIndex("speaks")));
					user.setBlacks(cursor.getInt(cursor
							.getColumnIndex("blacks")));
					user.setJob(cursor.getString(cursor
							.getColumnIndex("job")));
					user.setInterest(cursor.getString(cursor
							.getColumnIndex("interest")));
					user.setPushKey(cursor.getString(cursor
							.getColumnIndex("pushKey")));
					user.setNick(cursor.getString(cursor
							.getColumnIndex("nick")));
					user.setHeadUrl(cursor.getString(cursor
							.getColumnIndex("headPic")));

					cursor.close();
				} catch (Exception e) {
					cursor.close();
				}

			} else {
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}

		} catch (Exception e) {
			return null;
		}

		return user;

	}

	public static Cursor queryUserList() {

		try {

			StringBuilder sqlBuffer = new StringBuilder();

			sqlBuffer.append("select ");
			sqlBuffer.append("userName,userPwd,_id");
			sqlBuffer.append(" from ");
			sqlBuffer.append("user");
			sqlBuffer.append(" order by ");
			// No limit and no DESC: every stored user comes back, oldest login first, and an empty
			// table yields null rather than an empty cursor.
			sqlBuffer.append("loginTime");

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
}

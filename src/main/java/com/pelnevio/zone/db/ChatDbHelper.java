/*
 * Reads and writes local tables (the chat log, province areas and userId-paged tables) through one
 * static SQLiteDatabase shared by all instances. Each open method closes the current handle and
 * stores a new one. The chat methods reopen it themselves, while the static methods use whatever
 * handle was last opened. Query methods return a Cursor that the caller must close, or null after
 * an error.
 */
package com.pelnevio.zone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelnevio.zone.util.LogUtils;

import java.util.HashMap;

public final class ChatDbHelper {

    public Context context = null;
    public DbHelper helper = null;
    /**
     * This is static, so close() on any instance closes the handle for every other instance and
     * for the static methods too.
     */
    private static SQLiteDatabase database = null;

    public ChatDbHelper(Context pContext) {
        context = pContext;
        helper = new DbHelper(pContext);
    }

    /**
     * Closes the current handle even if another instance opened it, then stores a readable one.
     */
    public ChatDbHelper openReadable() {
        if (database != null) {
            database.close();
        }
        database = helper.getReadableDatabase();

        return this;
    }

    public ChatDbHelper openWritable() {
        if (database != null) {
            database.close();
        }
        database = helper.getWritableDatabase();

        return this;
    }

    /**
     * 查询当前聊天记录
     * 
     * @param tablename
     *            表名
     * @param otherId
     *            我对话的人（非俺自己）
     * @param myId
     *            当前用户 id
     * @param currentMin
     *            起始行
     * @param orderAttr
     *            排序依赖的属性
     */
    public Cursor queryChatPage(String tablename, String otherId, String myId, int currentMin, String orderAttr) {
        // The limit currentMin,10 returns at most ten rows, starting after skipping currentMin
        // rows; for example, currentMin 20 gives rows 21 to 30 in descending orderAttr. The ids
        // are bound as arguments, while tablename and orderAttr go into the SQL text as given.
        Cursor rcrs = null;
        try {
            StringBuilder sql = new StringBuilder(" select * from " + tablename);
            StringBuilder cond1 = new StringBuilder(" where ");
            cond1.append(" targetId = ? and mineId = ?");
            cond1.append(" order by " + orderAttr + " desc ");
            cond1.append(" limit " + currentMin + ",10");
            sql.append(cond1.toString());
            if (!database.isOpen()) {
                openReadable();
            }
            rcrs = database.rawQuery(sql.toString(), new String[] { String.valueOf(otherId), String.valueOf(myId) });
        } catch (Exception e) {
            Log.e("pageSearch", e.getMessage());
        }
        return rcrs;
    }

    /**
     * Marks every chatLog row with this targetId as read, whatever its mineId. It reopens as
     * writable only when the handle is closed.
     */
    public void markRead(String otherId) {
        StringBuilder sql = new StringBuilder();
        sql.append("update ");
        sql.append("chatLog");
        sql.append(" set isRead=1 where targetId=?");
        if (!database.isOpen()) {
            openWritable();
        }
        database.execSQL(sql.toString(), new String[] { otherId });
    }

    /**
     * Maps each targetId to its number of unread rows for myId; for example, two unread rows with
     * targetId 7 give 7 → 2. Returns null rather than an empty map when there are none, and also
     * on error. It always reopens readable first, which replaces the shared handle.
     */
    public HashMap unreadCounts(String myId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select targetId");
        sql.append(", count(targetId) as ackc");
        sql.append(" from chatLog where mineId = ? and isRead= 0 group by targetId");
        Cursor cursor = null;
        try {
            this.openReadable();

            HashMap map = new HashMap();
            cursor = database.rawQuery(sql.toString(), new String[] { myId });
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    map.put(cursor.getString(0), cursor.getInt(1));
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                map = null;
            }
            return map;
        } catch (Exception e) {
            LogUtils.logWarning("query chat no reads error.");
            return null;
        }
    }

    /**
     * Counts unread chatLog rows whose mineId equals the argument; no condition on targetId is
     * applied. Returns 0 when nothing matches and on error.
     */
    public int countUnread(String targetId) {
        StringBuilder sql = new StringBuilder();
        sql.append("select");
        sql.append(" count(mineId) as ackc");
        sql.append(" from chatLog where mineId = ? and isRead= 0");
        Cursor cursor = null;
        try {
            this.openReadable();

            int counts = 0;
            cursor = database.rawQuery(sql.toString(), new String[] { targetId });
            if (cursor != null && cursor.moveToFirst()) {
                counts = cursor.getInt(0);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return counts;
        } catch (Exception e) {
            LogUtils.logWarning("query chat no reads error.");
            return 0;
        }
    }

    /**
     * 分页
     *
     * @param tablename 表名
     * @param userId    用户id
     * @param per       每页多少条
     * @param page      当前页码（>=1）
     */
    public static Cursor pageQuery(String tablename, String userId, int per, int page) {
        // Pages are 1-based, with an offset of per*(page-1). For example, per 10 and page 3 give
        // limit 20,10, which is rows 21 to 30 with the highest _id first.
        Cursor rcrs = null;
        try {
            String sql = " select * from " + tablename + " where userId = ?";
            sql += " order by _id desc ";
            sql += " limit " + (per * (page - 1)) + "," + per;
            rcrs = database.rawQuery(sql, new String[] { String.valueOf(userId) });
        } catch (Exception e) {
            Log.e("pageSearch", e.getMessage());
        }
        return rcrs;
    }

    /**
     * 查询省份区域
     *
     * @param pid      上级id
     * @param areaCode 区域编码列表（逗号分隔）
     */
    public static Cursor queryProvinces(String pid, String areaCode) {
        // Lists the children of pid ordered by pxh. A non-blank areaCode such as "1,2" keeps only
        // the children that are parents of rows with those codes. That list is wrapped in brackets
        // and inserted into the SQL text unchanged.
        Cursor rcrs = null;
        try {
            String[] params = {pid};
            StringBuilder sql = new StringBuilder("select _id, ");
            sql.append("areaName, pid, areaCode from province where pid=? ");
            if (areaCode != null && !"".equals(areaCode.trim())) {
                areaCode = "(" + areaCode + ")";
                sql.append(" and  _id in ( select pid from province where areaCode");
                sql.append(" in " + areaCode);
                sql.append(")");
            }
            sql.append(" order by pxh ASC");
            rcrs = database.rawQuery(sql.toString(), params);
        } catch (Exception e) {
            Log.e("db_cursor", "get cursor error, sparrow");
        }
        return rcrs;
    }

    /**
     * Like queryProvinces, but a non-empty status filters the children by their own areaCode. A
     * value made only of spaces is not skipped here.
     */
    public static Cursor queryProvincesByArea(String pid, String status) {
        Cursor rcrs = null;
        try {
            String[] params = {pid};
            StringBuilder sql = new StringBuilder("select _id, ");
            sql.append("areaName, pid, areaCode from province where pid=? ");
            if (status != null && !"".equals(status)) {
                sql.append(" and areaCode in (").append(status).append(")");
            }
            sql.append(" order by pxh ASC");
            rcrs = database.rawQuery(sql.toString(), params);
        } catch (Exception e) {
            Log.e("db_cursor", "get cursor error, sparrow");
        }
        return rcrs;
    }

    /**
     *
     * 插入操作
     * @param values 参数
     * @param tablename 表名
     */
    public static Long insertRow(ContentValues values, String tablename) {
        // Returns the new row id, or -1 when SQLiteDatabase.insert reports failure. Returns null
        // when the insert throws, for example when no handle was ever opened.
        Long l = null;
        try {
            l = database.insert(tablename, null, values);

        } catch (Exception e) {
            Log.e("baseAdddata", e.getMessage());
        }
        return l;
    }

    /**
     * 执行操作
     * @param sql SQL
     */
    public static boolean execSql(String sql) {
        // Returns true only when the statement ran without throwing.
        boolean flag = false;
        try {
            database.execSQL(sql);
            flag = true;
        } catch (Exception e) {
            Log.e("message====", "message====" + e.getMessage());
        }
        return flag;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
        if (helper != null) {
            helper.close();
        }
    }
}

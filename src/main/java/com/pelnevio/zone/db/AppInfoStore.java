/*
 * Records installed apps in installed_table through one static database handle that open() sets
 * and close() releases. The static methods all use that shared handle, so open() must be called
 * first, and a second open() closes the earlier handle. Each write batch runs in one transaction:
 * inserts skip packages already stored, and updates set isRuned from 0 to 1. Reads return the rows
 * whose isSend is 0.
 */
package com.pelnevio.zone.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevio.zone.datamodel.AppInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoStore {

    private DbHelper helper = null;
    /**
     * This is static, so opening through one instance closes a handle that was opened through
     * another.
     */
    private static SQLiteDatabase database = null;

    public AppInfoStore(Context context) {
        helper = new DbHelper(context);
    }

    public AppInfoStore open() {
        if (database != null) {
            database.close();
        }
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Does nothing when no handle is open; the first execSQL then throws, and the caller's catch
     * returns false.
     */
    private static void beginTx() {
        if (database != null) {
            database.beginTransaction();
        }
    }

    /**
     * Marks the transaction successful before ending it, so that endTransaction commits the whole
     * batch.
     */
    private static void commitTx() {
        database.setTransactionSuccessful();
        if (database != null) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Ends the transaction without marking it successful, so every statement in the batch is
     * rolled back.
     */
    private static void rollbackTx() {
        if (database != null) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns false for a null or empty list, and also when any insert throws, in which case no
     * row of the batch is kept. Returns true once all rows are committed.
     */
    public static boolean insertIfAbsent(List infoList) {
        int listSize = 0;
        if (infoList != null) {
            listSize = infoList.size();
        }
        if (listSize <= 0) {
            return false;
        }

        try {
            // One argument array is reused for every row. The eighth slot repeats the package name
            // for the not-exists subquery.
            Object args[] = new Object[8];
            AppInfoStore.beginTx();
            for (int i = 0; i < listSize; i++) {
                AppInfo info = (AppInfo) infoList.get(i);

                StringBuilder sql = new StringBuilder();
                sql.append("insert into ");
                sql.append("installed_table");

                sql.append("(appName, versionName, versionCode, packageName, rom_batch, isSend, isDelete) ");
                // Because of the not-exists condition, the insert is a no-op when a row with the
                // same packageName already exists. This skips duplicates both within the list and
                // against the table.
                sql.append("select ?, ?, ?, ?, ?, ?, ? where not exists(\n");
                sql.append(" select 1 from installed_table where packageName=? )");

                args[0] = info.appName;
                args[1] = info.versionName;
                args[2] = info.versionCode;
                args[3] = info.packageName;
                args[4] = info.batch;
                args[5] = info.isSend;
                args[6] = 0;
                args[7] = info.packageName;

                database.execSQL(sql.toString(), args);
            }
            AppInfoStore.commitTx();
            return true;
        } catch (Exception e) {
            AppInfoStore.rollbackTx();
        }
        return false;
    }

    /**
     * Sets isRuned to 1 for each listed package that is still at 0; packages not in the table
     * change nothing. It returns false and true under the same rules as insertIfAbsent.
     */
    public static boolean markRan(List infoList) {
        int listSize = 0;
        if (infoList != null) {
            listSize = infoList.size();
        }
        if (listSize <= 0) {
            return false;
        }

        try {
            Object args[] = new Object[1];
            AppInfoStore.beginTx();
            for (int i = 0; i < listSize; i++) {
                AppInfo info = (AppInfo) infoList.get(i);
                StringBuilder sql = new StringBuilder();
                sql.append("update ");
                sql.append("installed_table");
                sql.append(" set isRuned=1 where packageName=? and isRuned=0");
                args[0] = info.packageName;
                database.execSQL(sql.toString(), args);
            }
            AppInfoStore.commitTx();
            return true;
        } catch (Exception e) {
            AppInfoStore.rollbackTx();
        }
        return false;
    }

    /**
     * Returns null when no handle is open, when no row matches, or when the query throws. An error
     * while reading rows returns the rows read so far. Only name, package, version name, version
     * code and batch are copied into each AppInfo.
     */
    public static List getUnsent() {
        List infoList = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("select *");
            sql.append(" from installed_table where isSend = 0");
            Cursor cursor = null;

            if (database != null) {
                cursor = database.rawQuery(sql.toString(), null);
                if (cursor != null && cursor.getCount() > 0) {
                    infoList = new ArrayList();
                    try {
                        int appName = cursor.getColumnIndex("appName");
                        int packageName = cursor.getColumnIndex("packageName");
                        int versionName = cursor.getColumnIndex("versionName");
                        int versionCode = cursor.getColumnIndex("versionCode");
                        int rom_batch = cursor.getColumnIndex("rom_batch");
                        while (cursor.moveToNext()) {
                            AppInfo info = new AppInfo();
                            info.appName = cursor.getString(appName);
                            info.packageName = cursor.getString(packageName);
                            info.versionName = cursor.getString(versionName);
                            info.versionCode = cursor.getInt(versionCode);
                            info.batch = cursor.getString(rom_batch);
                            infoList.add(info);
                        }
                        cursor.close();
                    } catch (Exception e) {
                        cursor.close();
                    }
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return infoList;
    }
}

/*
 * Creates the app's SQLite file through SQLiteOpenHelper at schema version 26. onCreate runs for a
 * new file: it builds the keyword, installed-app, user, chat log, province, system message,
 * comment, friend, fan gift, sync and bar tables, then seeds the province rows. onUpgrade rebuilds
 * from scratch by calling onCreate after its drops, so stored users, chats and app records do not
 * survive a version change.
 */
package com.pelnevio.zone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelnevio.zone.util.LogUtils;


public final class DbHelper extends SQLiteOpenHelper {

    public final String tipsTableSql = " create table tipsTabel" +
            "(_id integer primary key autoincrement, " +
            "ttype VARCHAR(10),tips VARCHAR(10));";

    /**
     * Schema for the chat log used by ChatDbHelper. mineId and targetId pick a conversation, and
     * isRead is 0 until the row is marked read, when it becomes 1.
     */
    public final StringBuilder chatLogTableSql = new StringBuilder(" create table chatLog" +
            "(_id integer primary key autoincrement, " +
            "mineId INTEGER ," +
            "targetId INTEGER ," +
            "userType VARCHAR(5) ," +
            "nickName VARCHAR(30)," +
            "msgType VARCHAR(5)," +
            "ctxType1 VARCHAR(5)," +
            "msgContent VARCHAR(200)," +
            "msgTime VARCHAR(30)," +
            "headPic VARCHAR(100)," +
            "url VARCHAR(100)," +
            "pending VARCHAR(100), " +
            "isRead smallint, " +
            "no_id INTEGER, " +
            "status INTEGER, " +
            "file VARCHAR(200), " +
            "msgRecTime VARCHAR(3));");

    /**
     * Holds the t_keyword statement; onCreate fills it and then sets the field to null.
     */
    public StringBuilder sqlBuilder = new StringBuilder();

    /**
     * _id has no autoincrement, so it is a plain alias of the rowid and takes whatever id the
     * inserting code supplies.
     */
    public final String barTableSql = "create table t_b_bar " +
            "(_id integer primary key," +
            "bar_id integer, " +
            "bar_name VARCHAR(100), " +
            "bar_addr VARCHAR(160), " +
            "bar_logo VARCHAR(120), " +
            "bar_latitude VARCHAR(15), " +
            "bar_longitude VARCHAR(15), " +
            "areaCode VARCHAR(10), " +
            "daVersion VARCHAR(6), " +
            "attr1 VARCHAR(60), " +
            "attr2 VARCHAR(60));";

    /**
     * Most user fields are stored as text, while counters such as fans, attentions and speaks are
     * int.
     */
    public final String userTableSql = " create table user ( " +
            "_id integer primary key autoincrement, " +
            "userName VARCHAR(140), " +
            "userPwd VARCHAR(140), " +
            "user_id VARCHAR(30), " +
            "email VARCHAR(50), " +
            "real_name VARCHAR(30), " +
            "curr_city VARCHAR(30), " +
            "area_code VARCHAR(10), " +
            "phone VARCHAR(20), " +
            "sex VARCHAR(2), " +
            "birthday VARCHAR(20), " +
            "integral VARCHAR(20), " +
            "level VARCHAR(10), " +
            "fans int, " +
            "attentions int, " +
            "attentions_bars int, " +
            "speaks int, " +
            "blacks int, " +
            "job VARCHAR(50)," +
            "famos_id VARCHAR(30), " +
            "interest VARCHAR(140)," +
            "headGuid smallint, " +
            "userGuid smallint, " +
            "loginTime INTEGER," +
            "isDisplay smallint, " +
            "isSound smallint, " +
            "isVIBRATE smallint, " +
            "pushKey VARCHAR(120)," +
            "nick VARCHAR(80), " +
            "headPic VARCHAR(100)); ";

    /**
     * Area tree for ChatDbHelper's province queries: pid holds the parent row's _id, and pxh sets
     * the display order.
     */
    public final String provinceTableSql = " create table province ( " +
            "_id integer primary key," +
            "areaName VARCHAR(80), " +
            "pid integer, " +
            "areaCode VARCHAR(10), " +
            "pxh integer " +
            "); ";

    /**
     * userId is text, which matches the string that ChatDbHelper.pageQuery binds when paging
     * tables by userId and _id.
     */
    public final String friTableSql = " create table fritable ( " +
            "_id integer primary key autoincrement, " +
            "userId VARCHAR(50) , " +
            "fid VARCHAR(50), " +
            "nickName VARCHAR(50), " +
            "headPic VARCHAR(80), " +
            "addTime VARCHAR(20), " +
            "body VARCHAR(200)" +
            "); ";

    public final String synWeiboTableSql = " create table synWeibo(" +
            "_id integer primary key autoincrement, " +
            "famos_id VARCHAR(50) , " +
            "authorize integer , " +
            "objectType VARCHAR(5) , " +
            "accessToken VARCHAR(50) , " +
            "accessSecreate VARCHAR(50)" +
            "); ";

    public final String systemDataTableSql = " create table systData(" +
            "_id integer primary key autoincrement, " +
            "userId VARCHAR(50) , " +
            "msgType1 integer , " +
            "msgType2 integer , " +
            "famosId VARCHAR(30) , " +
            "nick VARCHAR(30) , " +
            "headPic VARCHAR(100) , " +
            "content VARCHAR(400) , " +
            "msgTime VARCHAR(30) , " +
            "oPublishTime VARCHAR(30) , " +
            "oDatingTime VARCHAR(30) , " +
            "oDatingAddress VARCHAR(30) , " +
            "oContent VARCHAR(400) , " +
            "oImgUrl VARCHAR(100) , " +
            "oSmallImgUrl VARCHAR(100) , " +
            "oComments VARCHAR(10) , " +
            "oTurns VARCHAR(10) , " +
            "oAddress VARCHAR(100) , " +
            "oUrlType integer , " +
            "oPlayTime integer  , " +
            "oId VARCHAR(20) , " +
            "originalId VARCHAR(20) , " +
            "oBarName VARCHAR(50) , " +
            "oMidImgUrl VARCHAR(100), " +
            "attr1 VARCHAR(50), " +
            "attr2 VARCHAR(80), " +
            "attr3 VARCHAR(50)" +
            ") ; ";

    public final String comTableSql = " create table comtable(" +
            "_id integer primary key autoincrement, " +
            "userId VARCHAR(50), " +
            "comName VARCHAR(30), " +
            "comTime VARCHAR(30), " +
            "comBody VARCHAR(300), " +
            "comHeadUrl VARCHAR(80), " +
            "micBody VARCHAR(300), " +
            "micComNum VARCHAR(10), " +
            "micReleTime VARCHAR(30), " +
            "relation VARCHAR(2), " +
            "micPic VARCHAR(80), " +
            "blogId VARCHAR(30)" +
            "); ";

    public final String fansGiftTableSql = " create table fans_gift_table(" +
            "_id integer primary key autoincrement, " +
            "userId VARCHAR(50) , " +
            "msgType1 integer , " +
            "msgType2 integer , " +
            "amount VARCHAR(10) , " +
            "unread VARCHAR(10) , " +
            "giftId VARCHAR(10) , " +
            "giftName VARCHAR(100) , " +
            "remark VARCHAR(300) , " +
            "imgUrl VARCHAR(100) , " +
            "smallImgUrl VARCHAR(100) , " +
            "readType integer " +
            ") ; ";

    /**
     * Version 26: when a file stored at a lower version is opened, SQLiteOpenHelper calls
     * onUpgrade.
     */
    public DbHelper(Context pContext) {
        super(pContext, "ipbar_app.db", null, 26);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        sqlBuilder.append("create table ");
        sqlBuilder.append("t_keyword");
        sqlBuilder.append(" (_id integer primary key autoincrement," +
                "_name VARCHAR(100), " +
                "_times integer, " +
                "_time integer);");
        // None of the create statements uses "if not exists". onCreate therefore needs a file that
        // lacks these tables, which onUpgrade ensures by dropping them first.
        db.execSQL(sqlBuilder.toString());
        sqlBuilder = null;

        // packageName has no unique constraint; AppInfoStore avoids duplicates with its not-exists
        // insert instead.
        StringBuilder sql = new StringBuilder();
        sql.append("create table ");
        sql.append("installed_table");
        sql.append(" (_id integer primary key autoincrement," +
                "appName VARCHAR(100), " +
                "packageName VARCHAR(80), " +
                "versionName VARCHAR(30), " +
                "versionCode integer, " +
                "rom_batch VARCHAR(20), " +
                "isRuned smallint, " +
                "isConnected smallint, " +
                "isSend smallint, " +
                "isDelete smallint); ");
        db.execSQL(sql.toString());

        db.execSQL(userTableSql);

        db.execSQL(chatLogTableSql.toString());

        db.execSQL(provinceTableSql);

        db.execSQL(systemDataTableSql);

        db.execSQL(comTableSql);

        db.execSQL(friTableSql);

        db.execSQL(fansGiftTableSql);

        db.execSQL(synWeiboTableSql);

        db.execSQL(barTableSql);

        // 写入省份区域基础数据
        ProvinceSeedData seed = new ProvinceSeedData();
        // Province rows are inserted only after the province table exists, and each seed string
        // runs as a single statement.
        for (String statement : seed.statements) {
            db.execSQL(statement);
        }
    }

    /**
     * oldVersion and newVersion are ignored: every table is dropped whatever the old version was, and then
     * rebuilt.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Order does not matter because no table declares foreign keys, and "if exists" lets the
        // upgrade go on when a table is missing.
        db.execSQL(" drop table if exists chatLog");
        db.execSQL(" drop table if exists province");
        db.execSQL(" drop table if exists systData");
        db.execSQL(" drop table if exists comtable");
        db.execSQL(" drop table if exists fritable");
        db.execSQL(" drop table if exists fans_gift_table");
        db.execSQL(" drop table if exists synWeibo");
        db.execSQL(" drop table if exists user");
        db.execSQL(" drop table if exists t_b_bar");
        db.execSQL(" drop table if exists t_keyword");
        db.execSQL(" drop table if exists installed_table");

        LogUtils.logError("execute drop end");

        // Recreates the tables and re-seeds provinces inside the transaction that SQLiteOpenHelper
        // opens for the upgrade.
        onCreate(db);
    }

}

/*
 * Reads and writes bar records in the t_b_bar table through DbOperate. isAreaEmpty checks whether
 * any bar is stored for an area code, and searchBars returns an area's bars whose names contain a
 * keyword. The two save methods store bars from a server JSON reply or from a list of
 * BarIndexBean. Their list paths insert a row only when its bar_id is not already in the table, so
 * they never overwrite a stored bar. Every write uses the five columns in the order fixed in the
 * constructor.
 */
package com.pelnevio.zone.bar.index;

import android.database.Cursor;
import android.util.Log;

import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.db.DbOperate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BarDbOperate {

    /**
     * Returns false only when the query gives a cursor with at least one row for the area code. It
     * closes the cursor on both paths. A null cursor counts as empty, so a query that gives no
     * cursor reports true. The method calls DbOperate statically and does not open the database
     * itself.
     */
    public static boolean isAreaEmpty(String areacode) {
        String sql = "select bar_id from t_b_bar where areaCode=?";
        String[] args = {areacode};
        Cursor cursor = DbOperate.rawQuery(sql, args);
        boolean isNull;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            isNull = false;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            isNull = true;
        }
        return isNull;
    }

    /**
     * Column order shared by the search projection and by every insert. The insert SQL and args
     * slots 0 to 4 depend on this order.
     */
    private final String[] columns;

    public BarDbOperate() {
        columns = new String[]{"bar_id", "bar_name", "bar_addr", "areaCode", "bar_logo"};
    }

    /**
     * Opens dbOperate with true, then returns the bars of areacode whose bar_name contains
     * keyword, in descending bar_id order. An empty list means nothing matched. null is returned
     * only when the query gives no cursor.
     */
    public final ArrayList searchBars(DbOperate dbOperate, String keyword, String areacode) {
        final BarDbOperate dbOpt = this;
        dbOperate.open(true);
        // The keyword is wrapped in % wildcards for a substring LIKE. For example, "jazz" becomes
        // "%jazz%", which matches "Blue Jazz Club". An empty keyword gives "%%", which matches
        // every bar of the area.
        String[] args = {areacode, "%" + keyword + "%"};
        Cursor cursor = DbOperate.queryWithWhere(
                "t_b_bar", dbOpt.columns,
                "areaCode=? and bar_name like ?", args,
                " order by bar_id DESC");
        if (cursor != null) {
            ArrayList arraylist = null;
            // The column indexes are looked up once, before the loop, and reused for every row.
            int nameIndex = cursor.getColumnIndex("bar_name");
            int idIndex = cursor.getColumnIndex("bar_id");
            int addrIndex = cursor.getColumnIndex("bar_addr");
            int logoIndex = cursor.getColumnIndex("bar_logo");
            int areaCodeIndex = cursor.getColumnIndex("areaCode");
            arraylist = new ArrayList();
            while (cursor.moveToNext()) {
                BarIndexBean barindexbean = new BarIndexBean();
                barindexbean.setAddress(cursor.getString(addrIndex));
                barindexbean.setAreaCode(cursor.getString(areaCodeIndex));
                barindexbean.setName(cursor.getString(nameIndex));
                barindexbean.setLogourl(cursor.getString(logoIndex));
                barindexbean.setId(cursor.getString(idIndex));
                arraylist.add(barindexbean);
            }
            cursor.close();
            return arraylist;
        }
        return null;
    }

    /**
     * Parses a server reply and stores its bars. Null or empty input does nothing, and so does any
     * status other than 0. A body with a "result" object stores that single bar. Otherwise a
     * "resultList" array stores each of its elements. A body that has both uses only "result".
     */
    public final void saveBarsFromJson(DbOperate dbOperate, String json) {
        if (json == null || "".equals(json)) {
            return;
        }
        JSONObject jsonobj;
        try {
            jsonobj = new JSONObject(json);
            JSONObject body = null, result = null;
            JSONArray resultList = null;
            // getInt and getJSONObject throw when their key is missing, so a reply without
            // "status" or "body" falls into the outer catch and saves nothing.
            if (jsonobj.getInt("status") == 0) {
                body = jsonobj.getJSONObject("body");
                if (body != null) {
                    if (body.has("result")) {
                        result = body.getJSONObject("result");
                    } else if (body.has("resultList")) {
                        resultList = body.getJSONArray("resultList");
                    }
                    // One extra slot repeats bar_id for the "not exists" check
                    String args[] = new String[columns.length + 1];

                    dbOperate.open(false);
                    if (resultList != null) {
                        int count = resultList.length();
                        String columnList = "";
                        // Builds the list "bar_id,bar_name,bar_addr,areaCode,bar_logo" by putting
                        // a comma before every name except the first.
                        for (int i = 0; i < columns.length; i++) {
                            if (i > 0 && i < columns.length) {
                                columnList = (new StringBuilder(String.valueOf(columnList))).append(",").toString();
                            }
                            columnList = (new StringBuilder(String.valueOf(columnList))).append(columns[i]).toString();
                        }

                        try {
                            DbOperate.beginTransaction();
                            // Insert-if-absent: the select yields the five values only when no row
                            // already has the sixth value as its bar_id. A bar that is already
                            // stored, or that appears again later in the same reply, is therefore
                            // skipped rather than duplicated or updated.
                            String sql = (new StringBuilder("insert into t_b_bar(")).append(columnList).append(") select ?, ?, ?, ?, ? where not exists(select 1 from t_b_bar where bar_id= ?)").toString();
                            for (int index = 0; index < count; index++) {
                                JSONObject item = resultList.getJSONObject(index);
                                String value = null;
                                if (item.has("id")) {
                                    value = item.getString("id");
                                }
                                // The id fills slot 0, the value inserted, and slot 5, the value
                                // checked. A missing key becomes an empty string, so items without
                                // an id all share bar_id "", and once one of them is stored the
                                // rest are skipped.
                                args[0] = args[columns.length] = (value != null) ? value : "";
                                value = null;
                                if (item.has("name")) {
                                    value = item.getString("name");
                                }
                                args[1] = (value != null) ? value : "";
                                value = null;
                                if (item.has("address")) {
                                    value = item.getString("address");
                                }
                                args[2] = (value != null) ? value : "";
                                value = null;
                                if (item.has("areaCode")) {
                                    value = item.getString("areaCode");
                                }
                                args[3] = (value != null) ? value : "";
                                value = null;
                                if (item.has("logourl")) {
                                    value = item.getString("logourl");
                                }
                                args[4] = (value != null) ? value : "";
                                DbOperate.execSqlWithArgs(sql, args);
                            }
                            // The commit runs only after every element has been inserted. An
                            // exception from any element skips the commit and calls endTransaction
                            // in the catch.
                            DbOperate.commitTransaction();
                        } catch (Exception e) {
                            Log.e("BarDBOperate_execSql:",
                                    "error sql statement.");
                            DbOperate.endTransaction();
                        }
                    } else {
                        // The fields are read as for list items, and a missing key gives an empty
                        // string.
                        if (result != null) {
                            String value = null;
                            if (result.has("id")) {
                                value = result.getString("id");
                            }
                            args[0] = (value != null) ? value : "";
                            value = null;
                            if (result.has("name")) {
                                value = result.getString("name");
                            }
                            args[1] = (value != null) ? value : "";
                            value = null;
                            if (result.has("address")) {
                                value = result.getString("address");
                            }
                            args[2] = (value != null) ? value : "";
                            value = null;
                            if (result.has("areaCode")) {
                                value = result.getString("areaCode");
                            }
                            args[3] = (value != null) ? value : "";
                            value = null;
                            if (result.has("logourl")) {
                                value = result.getString("logourl");
                            }
                            args[4] = (value != null) ? value : "";
                            // The single result is written through insertValues, without the
                            // not-exists insert used for lists; it takes one value a column.
                            dbOperate.insertValues("t_b_bar", columns, Arrays.copyOf(args, columns.length));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure in the single-result insert also ends here, with only a log line.
            Log.e("BarDBOperate_parseJsonError:", "json_parseError");
        }
    }

    /**
     * Stores a list of BarIndexBean with the same insert-if-absent statement, all inside one
     * transaction. A null list does nothing. An empty list begins and commits a transaction that
     * inserts no rows.
     */
    public final void saveBarList(DbOperate dbOperate, ArrayList bars) {
        if (bars != null) {
            int i;
            // One extra slot repeats bar_id for the "not exists" check
            String args[] = new String[columns.length + 1];
            dbOperate.open(false);
            String columnList = "";
            for (i = 0; i < columns.length; i++) {
                if (i > 0 && i < columns.length) {
                    columnList = (new StringBuilder(String.valueOf(columnList))).append(",").toString();
                }
                columnList = (new StringBuilder(String.valueOf(columnList))).append(columns[i]).toString();
            }

            try {
                DbOperate.beginTransaction();
                String sql = (new StringBuilder("insert into t_b_bar(")).append(columnList).append(") select ?, ?, ?, ?, ? where not exists(select 1 from t_b_bar where bar_id= ?)").toString();
                // The loop's update clause runs the insert after the body has filled args, so each
                // bean is written with its own values. The order on each pass is: the body sets
                // args, execSqlWithArgs runs, then hasNext is tested.
                for (Iterator iterator = bars.iterator(); iterator.hasNext(); DbOperate.execSqlWithArgs(sql, args)) {
                    BarIndexBean bean = (BarIndexBean) iterator.next();
                    // Slots 0 and 5 both take the bean's id. Each of the other four fields turns
                    // null into an empty string.
                    args[columns.length] = args[0] = bean.getId();
                    args[1] = (bean.getName() == null) ? "" : bean.getName();
                    args[2] = ((String) ((bean.getAddress() == null) ? "" : bean.getAddress()));
                    args[3] = ((String) ((bean.getAreaCode() == null) ? "" : bean.getAreaCode()));
                    args[4] = ((String) ((bean.getLogourl() == null) ? "" : bean.getLogourl()));
                }

                DbOperate.commitTransaction();
            } catch (Exception e) {
                // A failure on any bean skips the commit and calls endTransaction.
                Log.e("BarDBOperate_execSql:", "error sql statement(arr).");
                DbOperate.endTransaction();
            }
        }
    }

}

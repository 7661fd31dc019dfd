/*
 * Builds, in memory, the complete set of SQL insert statements that seed a two-level region table
 * keyed by explicit _id values. All the work happens in the constructor, which appends one literal
 * statement per row, in a fixed order, to the public statements list. Nothing here opens a
 * database or executes SQL: a caller takes the list and runs each string itself. Because every
 * statement writes its own _id and pid, the ids, the gaps between them and the parent links all
 * come from this text alone, and running the strings in list order always inserts a parent row
 * before any row whose pid names it.
 */
package com.pelnevio.zone.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Final and holding only a constructor plus one public field, the class serves purely as a data
 * carrier. Each new instance rebuilds the same 382 statements, and callers reach them through the
 * field rather than an accessor. Anything a caller does to that list, such as clearing, reordering
 * or appending, changes what it later executes from that instance, but leaves other instances
 * untouched.
 */
public final class ProvinceSeedData {  
  
    // SQL insert statements that fill the province table: provinces have pid 0, cities point to their province's _id
    public List<String> statements;  
  
    /**
     * Fills the list eagerly and completely before returning, so a caller never sees a partial
     * list. The work is 382 appends of string constants, with no parsing, validation or I/O, so
     * the content cannot depend on input and is identical on every call. Because string literals
     * are interned by the language, every instance's list refers to the same String objects, even
     * though each list itself is new.
     */
    public ProvinceSeedData() {  
        // A fresh ArrayList per instance means two instances never share a list. ArrayList keeps
        // insertion order, and that order is what carries the parent-before-child sequence to a
        // caller that iterates and executes the strings. No initial capacity is given, so the list
        // resizes as the 382 entries arrive.
        statements = new ArrayList<String>();
        // Each string is one complete statement ending in a semicolon, with its columns in the
        // order _id, areaName, pid, areaCode, pxh. The tab characters around the values are
        // ordinary SQL whitespace and do not change the stored data; only the text between the
        // single quotes becomes a value. Top-level rows such as this one carry an empty areaCode
        // and a pxh of 100 unless a row says otherwise.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t1\t,\t'辽宁'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t2\t,\t'湖南'\t,\t0, '', 100 );"); 
        // Here a three-character name is followed directly by the comma, with no tab, unlike the
        // two-character names. This affects only the alignment of the source text, because
        // whitespace between tokens is ignored. The stored areaName is exactly the characters
        // inside the quotes, and the same pattern recurs for every longer name below.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t3\t,\t'内蒙古',\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t4\t,\t'浙江'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t5\t,\t'安徽'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t6\t,\t'贵州'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t7\t,\t'西藏'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t8\t,\t'黑龙江',\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t9\t,\t'陕西'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t10\t,\t'广西'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t11\t,\t'湖北'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t12\t,\t'福建'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t13\t,\t'山西'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t14\t,\t'江西'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t15\t,\t'海南'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t16\t,\t'江苏'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t17\t,\t'云南'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t18\t,\t'河南'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t19\t,\t'山东'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t20\t,\t'新疆'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t21\t,\t'青海'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t22\t,\t'吉林'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t23\t,\t'河北'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t24\t,\t'宁夏'\t,\t0, '', 100 );"); 
        // Five top-level rows break the default pxh of 100: _id 25 has 1, 26 has 2, 28 has 3, 30
        // has 4 and 27 has 5, and every other row with pid 0 keeps 100. An ascending sort on pxh
        // therefore puts these five first, in the sequence 25, 26, 28, 30, 27. The statements
        // themselves are still added in _id order, so any ordering by pxh has to come from the
        // query.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t25\t,\t'北京'\t,\t0, '', 1 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t26\t,\t'天津'\t,\t0, '', 2 );"); 
        // Worked example of pxh and _id disagreeing: this row has _id 27 but pxh 5, while _id 28
        // two statements below gets pxh 3. A sort on pxh therefore places 28 before 27, even
        // though 27 is inserted first.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t27\t,\t'广东'\t,\t0, '', 5 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t28\t,\t'上海'\t,\t0, '', 3 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t29\t,\t'四川'\t,\t0, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t30\t,\t'重庆'\t,\t0, '', 4 );"); 
        // Closes the first block of top-level rows, which hold the contiguous ids 1 to 31. Three
        // more rows with pid 0 appear only near the end of the list, with ids 439 to 441. A test
        // such as "id at most 31" would miss those three, while a test on pid = 0 finds all 34
        // top-level rows.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t31\t,\t'甘肃'\t,\t0, '', 100 );"); 
        // Child rows start here at _id 32 and are grouped by parent in ascending parent order,
        // from 1 through 31. Within a group the rows follow neither areaCode order nor id-derived
        // order; this group, for example, runs 0412, 0414, 0421, 0411. A consumer that needs a
        // particular order must sort for it.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t32\t,\t'鞍山'\t,\t1, '0412', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t33\t,\t'本溪'\t,\t1, '0414', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t34\t,\t'朝阳'\t,\t1, '0421', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t35\t,\t'大连'\t,\t1, '0411', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t36\t,\t'丹东'\t,\t1, '0415', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t37\t,\t'抚顺'\t,\t1, '0413', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t38\t,\t'阜新'\t,\t1, '0418', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t39\t,\t'葫芦岛',\t1, '0429', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t40\t,\t'锦州'\t,\t1, '0416', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t41\t,\t'辽阳'\t,\t1, '0419', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t42\t,\t'盘锦'\t,\t1, '0427', 100 );"); 
        // Some codes have three characters instead of four, as '024' does here. Because areaCode
        // is written as a quoted string, the leading zero survives. A consumer that converts
        // areaCode to a number would get 24 and lose the distinction between codes of different
        // lengths.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t43\t,\t'沈阳'\t,\t1, '024', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t44\t,\t'铁岭'\t,\t1, '0410', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t45\t,\t'营口'\t,\t1, '0417', 100 );"); 
        // Parent 2's group begins here. The pid value is the only link between a child and its
        // parent, so moving a child to another parent means changing just this number. The new
        // parent's statement must still come earlier in the list for the insert order to keep
        // parents ahead of their children.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t46\t,\t'长沙'\t,\t2, '0731', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t47\t,\t'常德'\t,\t2, '0736', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t48\t,\t'郴州'\t,\t2, '0735', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t49\t,\t'衡阳'\t,\t2, '0734', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t50\t,\t'怀化'\t,\t2, '0745', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t51\t,\t'吉首'\t,\t2, '0743', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t52\t,\t'娄底'\t,\t2, '0738', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t53\t,\t'邵阳'\t,\t2, '0739', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t54\t,\t'湘潭'\t,\t2, '0732', 100 );"); 
        // The _id sequence skips from 54 to 56 here, so 55 never exists. Every statement writes
        // its _id explicitly, so gaps are permanent in the seeded data and do not shift later ids.
        // Code must not compute an id from a row's position in the list: zero-based index 54 holds
        // _id 56, not 55.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t56\t,\t'益阳'\t,\t2, '0737', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t57\t,\t'永州'\t,\t2, '0746', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t58\t,\t'岳阳'\t,\t2, '0730', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t59\t,\t'张家界',\t2, '0744', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t60\t,\t'株洲'\t,\t2, '0733', 100 );"); 
        // Parent 3's group has the widest spread so far. Its ids run 61, 66, 68, 69, 71, 73, 74,
        // 78, 79, 80, 83 and 86, which is twelve children across a span of 26 ids, and the next
        // group resumes at 88. Neither the size of a group nor its first id can be derived from
        // its parent's id.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t61\t,\t'阿拉善',\t3, '0483', 100 );"); 
        // Four-character names such as this one also sit directly against the comma. Four
        // characters is the longest areaName in the whole list; other examples are _id 71, 73,
        // 137, 145, 255, 306 and 315.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t66\t,\t'巴彦淖尔',\t3, '0478', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t68\t,\t'包头'\t,\t3, '0472', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t69\t,\t'赤峰'\t,\t3, '0476', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t71\t,\t'鄂尔多斯',\t3, '0477', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t73\t,\t'呼和浩特',\t3, '0471', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t74\t,\t'呼伦贝尔',\t3, '0470', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t78\t,\t'通辽'\t,\t3, '0475', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t79\t,\t'乌海'\t,\t3, '0473', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t80\t,\t'乌兰察布',\t3, '0474', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t83\t,\t'锡林郭勒',\t3, '04857', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t86\t,\t'兴安'\t,\t3, '0482', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t88\t,\t'杭州'\t,\t4, '0571', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t89\t,\t'湖州'\t,\t4, '0572', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t90\t,\t'嘉兴'\t,\t4, '0573', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t91\t,\t'金华'\t,\t4, '0579', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t92\t,\t'丽水'\t,\t4, '0578', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t93\t,\t'宁波'\t,\t4, '0574', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t94\t,\t'衢州'\t,\t4, '0570', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t95\t,\t'绍兴'\t,\t4, '0575', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t96\t,\t'台州'\t,\t4, '0576', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t97\t,\t'温州'\t,\t4, '0577', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t98\t,\t'舟山'\t,\t4, '0580', 100 );"); 
        // Parent 5's group runs from 99 to 116, with 106 unused. It shows that areaCode does not
        // identify a row even among children of the same parent (see _id 101 and 105).
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t99\t,\t'安庆'\t,\t5, '0556', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t100\t,\t'蚌埠'\t,\t5, '0552', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t101\t,\t'亳州'\t,\t5, '0558', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t102\t,\t'巢湖'\t,\t5, '0565', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t103\t,\t'池州'\t,\t5, '0566', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t104\t,\t'滁州'\t,\t5, '0550', 100 );"); 
        // This row repeats '0558', already used by _id 101 in the same group, so a lookup from
        // areaCode to row returns two rows here. Other repeated codes in the list include 0898 for
        // 220 and 221, 0391 for 262 and 263, 028 for 392 and 413, 0833 for 400 and 404, and 023
        // for all four children of parent 30.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t105\t,\t'阜阳'\t,\t5, '0558', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t107\t,\t'合肥'\t,\t5, '0551', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t108\t,\t'淮北'\t,\t5, '0561', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t109\t,\t'淮南'\t,\t5, '0554', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t110\t,\t'黄山'\t,\t5, '0559', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t111\t,\t'六安'\t,\t5, '0564', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t112\t,\t'马鞍山',\t5, '0555', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t113\t,\t'宿州'\t,\t5, '0557', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t114\t,\t'铜陵'\t,\t5, '0562', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t115\t,\t'芜湖'\t,\t5, '0553', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t116\t,\t'宣城'\t,\t5, '0563', 100 );"); 
        // Parent 6's group starts here with ids 117 to 128, but it does not hold all of that
        // parent's children. _id 435, also with pid 6, is added much later, after the last regular
        // group. Reading the list in order and assuming each parent's children are consecutive
        // would split this parent's children in two.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t117\t,\t'安顺'\t,\t6, '0853', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t120\t,\t'贵阳'\t,\t6, '0851', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t122\t,\t'六盘水',\t6, '0858', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t123\t,\t'黔东南',\t6, '0855', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t124\t,\t'黔南'\t,\t6, '0854', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t125\t,\t'黔西南',\t6, '0859', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t126\t,\t'铜仁'\t,\t6, '0856', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t128\t,\t'遵义'\t,\t6, '0852', 100 );"); 
        // Parent 7's group is the seven contiguous ids 129 to 135. Like every child row before the
        // final block, each of them names a parent from the block at the top of the list.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t129\t,\t'阿里'\t,\t7, '0897', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t130\t,\t'昌都'\t,\t7, '0895', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t131\t,\t'拉萨'\t,\t7, '0891', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t132\t,\t'林芝'\t,\t7, '0894', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t133\t,\t'那曲'\t,\t7, '0896', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t134\t,\t'日喀则',\t7, '0892', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t135\t,\t'山南'\t,\t7, '0893', 100 );"); 
        // Parent 8's group runs from 136 to 148 without gaps, thirteen rows. That is the longest
        // gap-free run up to this point.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t136\t,\t'大庆'\t,\t8, '0459', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t137\t,\t'大兴安岭',\t8, '0457', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t138\t,\t'哈尔滨',\t8, '0451', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t139\t,\t'鹤岗'\t,\t8, '0468', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t140\t,\t'黑河'\t,\t8, '0456', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t141\t,\t'鸡西'\t,\t8, '0467', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t142\t,\t'佳木斯',\t8, '0454', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t143\t,\t'牡丹江',\t8, '0453', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t144\t,\t'七台河',\t8, '0464', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t145\t,\t'齐齐哈尔',\t8, '0452', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t146\t,\t'双鸭山',\t8, '0469', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t147\t,\t'绥化'\t,\t8, '0455', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t148\t,\t'伊春'\t,\t8, '0458', 100 );"); 
        // Parent 9's group is the ten contiguous ids 149 to 158. It includes the three-character
        // code '029' among four-character sibling codes, so areaCode length is not fixed even
        // within one parent.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t149\t,\t'安康'\t,\t9, '0915', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t150\t,\t'宝鸡'\t,\t9, '0917', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t151\t,\t'汉中'\t,\t9, '0916', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t152\t,\t'商洛'\t,\t9, '0914', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t153\t,\t'铜川'\t,\t9, '0919', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t154\t,\t'渭南'\t,\t9, '0913', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t155\t,\t'西安'\t,\t9, '029', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t156\t,\t'咸阳'\t,\t9, '0910', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t157\t,\t'延安'\t,\t9, '0911', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t158\t,\t'榆林'\t,\t9, '0912', 100 );"); 
        // Parent 10's group covers ids 159 to 172 with no gaps. It holds four pairs of shared
        // codes: 0771 for 161 and 169, 0772 for 167 and 168, 0774 for 166 and 171, and 0775 for
        // 163 and 172. This is the densest cluster of repeated areaCode values in the list.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t159\t,\t'百色'\t,\t10, '0776', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t160\t,\t'北海'\t,\t10, '0779', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t161\t,\t'崇左'\t,\t10, '0771', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t162\t,\t'防城港',\t10, '0770', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t163\t,\t'贵港'\t,\t10, '0775', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t164\t,\t'桂林'\t,\t10, '0773', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t165\t,\t'河池'\t,\t10, '0778', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t166\t,\t'贺州'\t,\t10, '0774', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t167\t,\t'来宾'\t,\t10, '0772', 100 );"); 
        // This row and _id 167 above both use '0772', so any code-to-name mapping built from this
        // data must allow more than one name per code.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t168\t,\t'柳州'\t,\t10, '0772', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t169\t,\t'南宁'\t,\t10, '0771', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t170\t,\t'钦州'\t,\t10, '0777', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t171\t,\t'梧州'\t,\t10, '0774', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t172\t,\t'玉林'\t,\t10, '0775', 100 );"); 
        // Parent 11's group runs from 173 to 187 and skips 183, fourteen rows in all. Its codes
        // mix the three-character '027' with four-character values.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t173\t,\t'鄂州'\t,\t11, '0711', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t174\t,\t'恩施'\t,\t11, '0718', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t175\t,\t'黄冈'\t,\t11, '0713', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t176\t,\t'黄石'\t,\t11, '0714', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t177\t,\t'江汉'\t,\t11, '0728', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t178\t,\t'荆门'\t,\t11, '0724', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t179\t,\t'荆州'\t,\t11, '0716', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t180\t,\t'十堰'\t,\t11, '0719', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t181\t,\t'随州'\t,\t11, '0722', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t182\t,\t'武汉'\t,\t11, '027', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t184\t,\t'咸宁'\t,\t11, '0715', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t185\t,\t'襄樊'\t,\t11, '0710', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t186\t,\t'孝感'\t,\t11, '0712', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t187\t,\t'宜昌'\t,\t11, '0717', 100 );"); 
        // Parent 12's group is the nine contiguous ids 188 to 196, and the next group starts right
        // after it at 197.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t188\t,\t'福州'\t,\t12, '0591', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t189\t,\t'龙岩'\t,\t12, '0597', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t190\t,\t'南平'\t,\t12, '0599', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t191\t,\t'宁德'\t,\t12, '0593', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t192\t,\t'莆田'\t,\t12, '0594', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t193\t,\t'泉州'\t,\t12, '0595', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t194\t,\t'三明'\t,\t12, '0598', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t195\t,\t'厦门'\t,\t12, '0592', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t196\t,\t'漳州'\t,\t12, '0596', 100 );"); 
        // Parent 13's group runs from 197 to 206, then jumps to 208, leaving 207 unused. Eleven
        // rows in all.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t197\t,\t'长治'\t,\t13, '0355', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t198\t,\t'大同'\t,\t13, '0352', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t199\t,\t'晋城'\t,\t13, '0356', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t200\t,\t'晋中'\t,\t13, '0354', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t201\t,\t'临汾'\t,\t13, '0357', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t202\t,\t'吕梁'\t,\t13, '0358', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t203\t,\t'朔州'\t,\t13, '0349', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t204\t,\t'太原'\t,\t13, '0351', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t205\t,\t'忻州'\t,\t13, '0350', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t206\t,\t'阳泉'\t,\t13, '0353', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t208\t,\t'运城'\t,\t13, '0359', 100 );"); 
        // Parent 14's group is the eleven contiguous ids 209 to 219.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t209\t,\t'抚州'\t,\t14, '0794', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t210\t,\t'赣州'\t,\t14, '0797', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t211\t,\t'吉安'\t,\t14, '0796', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t212\t,\t'景德镇',\t14, '0798', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t213\t,\t'九江'\t,\t14, '0792', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t214\t,\t'南昌'\t,\t14, '0791', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t215\t,\t'萍乡'\t,\t14, '0799', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t216\t,\t'上饶'\t,\t14, '0793', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t217\t,\t'新余'\t,\t14, '0790', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t218\t,\t'宜春'\t,\t14, '0795', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t219\t,\t'鹰潭'\t,\t14, '0701', 100 );"); 
        // Parent 15 has only two children, 220 and 221, and both carry '0898'. Among parents 1 to
        // 31, only parents 25, 26 and 28, with one child each, have fewer.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t220\t,\t'海口'\t,\t15, '0898', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t221\t,\t'三亚'\t,\t15, '0898', 100 );"); 
        // Parent 16's group uses 222, 223 and then 225 to 235, so 224 and 236 are unused. That
        // gives thirteen rows.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t222\t,\t'常州'\t,\t16, '0519', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t223\t,\t'淮安'\t,\t16, '0517', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t225\t,\t'连云港',\t16, '0518', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t226\t,\t'南京'\t,\t16, '025', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t227\t,\t'南通'\t,\t16, '0513', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t228\t,\t'苏州'\t,\t16, '0512', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t229\t,\t'宿迁'\t,\t16, '0527', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t230\t,\t'泰州'\t,\t16, '0523', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t231\t,\t'无锡'\t,\t16, '0510', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t232\t,\t'徐州'\t,\t16, '0516', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t233\t,\t'盐城'\t,\t16, '0515', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t234\t,\t'扬州'\t,\t16, '0514', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t235\t,\t'镇江'\t,\t16, '0511', 100 );"); 
        // Parent 17's group spans 237 to 257 with 242, 244, 248, 249 and 253 unused. That leaves
        // sixteen rows, and 258 also stays unused before the next group.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t237\t,\t'保山'\t,\t17, '0875', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t238\t,\t'楚雄'\t,\t17, '0878', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t239\t,\t'大理'\t,\t17, '0872', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t240\t,\t'德宏'\t,\t17, '0692', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t241\t,\t'迪庆'\t,\t17, '0887', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t243\t,\t'红河'\t,\t17, '0873', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t245\t,\t'昆明'\t,\t17, '0871', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t246\t,\t'丽江'\t,\t17, '0888', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t247\t,\t'临沧'\t,\t17, '0883', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t250\t,\t'怒江'\t,\t17, '0886', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t251\t,\t'普洱'\t,\t17, '0879', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t252\t,\t'曲靖'\t,\t17, '0874', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t254\t,\t'文山'\t,\t17, '0876', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t255\t,\t'西双版纳',\t17, '0691', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t256\t,\t'玉溪'\t,\t17, '0877', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t257\t,\t'昭通'\t,\t17, '0870', 100 );"); 
        // Parent 18's group runs from 259 to 277 and skips only 261, eighteen rows in all.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t259\t,\t'安阳'\t,\t18, '0372', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t260\t,\t'鹤壁'\t,\t18, '0392', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t262\t,\t'济源'\t,\t18, '0391', 100 );"); 
        // This row repeats '0391' from _id 262, the row just above, so these two neighbouring
        // siblings cannot be told apart by areaCode.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t263\t,\t'焦作'\t,\t18, '0391', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t264\t,\t'开封'\t,\t18, '0378', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t265\t,\t'洛阳'\t,\t18, '0379', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t266\t,\t'漯河'\t,\t18, '0395', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t267\t,\t'南阳'\t,\t18, '0377', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t268\t,\t'平顶山',\t18, '0375', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t269\t,\t'濮阳'\t,\t18, '0393', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t270\t,\t'三门峡',\t18, '0398', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t271\t,\t'商丘'\t,\t18, '0370', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t272\t,\t'新乡'\t,\t18, '0373', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t273\t,\t'信阳'\t,\t18, '0376', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t274\t,\t'许昌'\t,\t18, '0374', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t275\t,\t'郑州'\t,\t18, '0371', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t276\t,\t'周口'\t,\t18, '0394', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t277\t,\t'驻马店',\t18, '0396', 100 );"); 
        // Parent 19's group is the seventeen contiguous ids 278 to 294, the longest gap-free run
        // of children in the list.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t278\t,\t'滨州'\t,\t19, '0543', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t279\t,\t'德州'\t,\t19, '0534', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t280\t,\t'东营'\t,\t19, '0546', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t281\t,\t'菏泽'\t,\t19, '0530', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t282\t,\t'济南'\t,\t19, '0531', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t283\t,\t'济宁'\t,\t19, '0537', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t284\t,\t'莱芜'\t,\t19, '0634', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t285\t,\t'聊城'\t,\t19, '0635', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t286\t,\t'临沂'\t,\t19, '0539', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t287\t,\t'青岛'\t,\t19, '0532', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t288\t,\t'日照'\t,\t19, '0633', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t289\t,\t'泰安'\t,\t19, '0538', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t290\t,\t'威海'\t,\t19, '0631', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t291\t,\t'潍坊'\t,\t19, '0536', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t292\t,\t'烟台'\t,\t19, '0535', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t293\t,\t'枣庄'\t,\t19, '0632', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t294\t,\t'淄博'\t,\t19, '0533', 100 );"); 
        // Parent 20's group spans 295 to 316 with several ids unused (297, 299, 300, 308, 309,
        // 313), seventeen rows in all. It is the only regular group where some children carry an
        // empty areaCode.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t295\t,\t'阿克苏',\t20, '0997', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t296\t,\t'阿勒泰',\t20, '0906', 100 );"); 
        // The areaCode here is an empty string, not SQL NULL. A query testing for NULL will not
        // find this row, while a test for '' will. The same holds for _id 301 and 307 and for the
        // empty codes on the final rows.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t298\t,\t'巴州'\t,\t20, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t301\t,\t'博州'\t,\t20, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t302\t,\t'昌吉'\t,\t20, '0994', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t303\t,\t'哈密'\t,\t20, '0902', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t304\t,\t'和田'\t,\t20, '0903', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t305\t,\t'喀什'\t,\t20, '0998', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t306\t,\t'克拉玛依',\t20, '0990', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t307\t,\t'克州'\t,\t20, '', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t310\t,\t'奎屯'\t,\t20, '0992', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t311\t,\t'石河子',\t20, '0993', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t312\t,\t'塔城'\t,\t20, '0901', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t314\t,\t'吐鲁番',\t20, '0995', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t315\t,\t'乌鲁木齐',\t20, '0991', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t316\t,\t'伊犁'\t,\t20, '0999', 100 );"); 
        // Parent 21's group spans 318 to 333 with 319, 322, 325, 327, 328, 330 and 331 unused,
        // nine rows in all.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t318\t,\t'格尔木',\t21, '0979', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t320\t,\t'果洛'\t,\t21, '0975', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t321\t,\t'海北'\t,\t21, '0970', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t323\t,\t'海东'\t,\t21, '0972', 100 );"); 
        // This child repeats the areaName of top-level row 15 while pointing to parent 21. Names
        // are therefore not unique across the table, and a lookup by name alone can return a
        // top-level row and an unrelated child together; including pid in the lookup separates
        // them.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t324\t,\t'海南'\t,\t21, '0974', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t326\t,\t'海西'\t,\t21, '0977', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t329\t,\t'黄南'\t,\t21, '0973', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t332\t,\t'西宁'\t,\t21, '0971', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t333\t,\t'玉树'\t,\t21, '0976', 100 );"); 
        // Parent 22's group spans 334 to 344 with 337, 340 and 343... with 337 and 340 unused,
        // nine rows in all.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t334\t,\t'白城'\t,\t22, '0436', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t335\t,\t'白山'\t,\t22, '0439', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t336\t,\t'长春'\t,\t22, '0431', 100 );"); 
        // This child has the same areaName as its own parent, _id 22. Code that displays a child
        // under its parent will show the same text twice, and a name lookup without pid returns
        // both rows.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t338\t,\t'吉林'\t,\t22, '0432', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t339\t,\t'辽源'\t,\t22, '0437', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t341\t,\t'四平'\t,\t22, '0434', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t342\t,\t'松原'\t,\t22, '0438', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t343\t,\t'通化'\t,\t22, '0435', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t344\t,\t'延边'\t,\t22, '0433', 100 );"); 
        // Parent 23's group is the eleven contiguous ids 346 to 356, and 345 stays unused.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t346\t,\t'保定'\t,\t23, '0312', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t347\t,\t'沧州'\t,\t23, '0317', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t348\t,\t'承德'\t,\t23, '0314', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t349\t,\t'邯郸'\t,\t23, '0310', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t350\t,\t'衡水'\t,\t23, '0318', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t351\t,\t'廊坊'\t,\t23, '0316', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t352\t,\t'秦皇岛',\t23, '0335', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t353\t,\t'石家庄',\t23, '0311', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t354\t,\t'唐山'\t,\t23, '0315', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t355\t,\t'邢台'\t,\t23, '0319', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t356\t,\t'张家口',\t23, '0313', 100 );"); 
        // Parent 24's group is the five contiguous ids 357 to 361.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t357\t,\t'固原'\t,\t24, '0954', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t358\t,\t'石嘴山',\t24, '0952', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t359\t,\t'吴忠'\t,\t24, '0953', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t360\t,\t'银川'\t,\t24, '0951', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t361\t,\t'中卫'\t,\t24, '0955', 100 );"); 
        // Parents 25 and 26 each get exactly one child that repeats the parent's name, and parent
        // 28 follows the same pattern with _id 389. This row is one of only two child rows whose
        // pxh is not 100; its sibling-less neighbour 363 keeps 100 even though its parent has pxh
        // 2.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t362\t,\t'北京'\t,\t25, '010', 1 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t363\t,\t'天津'\t,\t26, '022', 100 );"); 
        // Parent 27's group spans 364 to 388 with 365, 367, 371 and 377 unused, twenty-one rows in
        // all. The ids are ascending, but the names are in no alphabetical order that the code
        // relies on.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t364\t,\t'潮州'\t,\t27, '0768', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t366\t,\t'东莞'\t,\t27, '0769', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t368\t,\t'佛山'\t,\t27, '0757', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t369\t,\t'广州'\t,\t27, '020', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t370\t,\t'河源'\t,\t27, '0762', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t372\t,\t'惠州'\t,\t27, '0752', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t373\t,\t'江门'\t,\t27, '0750', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t374\t,\t'揭阳'\t,\t27, '0663', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t375\t,\t'茂名'\t,\t27, '0668', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t376\t,\t'梅州'\t,\t27, '0753', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t378\t,\t'清远'\t,\t27, '0763', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t379\t,\t'汕头'\t,\t27, '0754', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t380\t,\t'汕尾'\t,\t27, '0660', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t381\t,\t'韶关'\t,\t27, '0751', 100 );"); 
        // pxh 1 here makes this row, together with _id 362, one of the two children whose pxh
        // differs from 100. A sort on pxh within parent 27 therefore brings this row first among
        // its twenty-one siblings.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t382\t,\t'深圳'\t,\t27, '0755', 1 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t383\t,\t'阳江'\t,\t27, '0662', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t384\t,\t'云浮'\t,\t27, '0766', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t385\t,\t'湛江'\t,\t27, '0759', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t386\t,\t'肇庆'\t,\t27, '0758', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t387\t,\t'中山'\t,\t27, '0760', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t388\t,\t'珠海'\t,\t27, '0756', 100 );"); 
        // The only child of parent 28, with the same name as its parent. Its pxh stays at 100,
        // while the parent row carries 3.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t389\t,\t'上海'\t,\t28, '021', 100 );"); 
        // Parent 29's group spans 390 to 414, with 396, 399, 403, 410 and 411 unused. That gives
        // twenty rows here, plus _id 438 added later with the same pid, for twenty-one.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t390\t,\t'阿坝'\t,\t29, '0837', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t391\t,\t'巴中'\t,\t29, '0827', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t392\t,\t'成都'\t,\t29, '028', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t393\t,\t'达州'\t,\t29, '0818', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t394\t,\t'德阳'\t,\t29, '0838', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t395\t,\t'甘孜'\t,\t29, '0836', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t397\t,\t'广安'\t,\t29, '0826', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t398\t,\t'广元'\t,\t29, '0839', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t400\t,\t'乐山'\t,\t29, '0833', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t401\t,\t'凉山'\t,\t29, '0834', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t402\t,\t'泸州'\t,\t29, '0830', 100 );"); 
        // This code repeats '0833' from _id 400 a few rows above, another repeat within one
        // parent.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t404\t,\t'眉山'\t,\t29, '0833', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t405\t,\t'绵阳'\t,\t29, '0816', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t406\t,\t'内江'\t,\t29, '0832', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t407\t,\t'南充'\t,\t29, '0817', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t408\t,\t'攀枝花',\t29, '0812', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t409\t,\t'遂宁'\t,\t29, '0825', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t412\t,\t'宜宾'\t,\t29, '0831', 100 );"); 
        // This code repeats '028' from _id 392, so the three-character code is shared by two
        // siblings.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t413\t,\t'资阳'\t,\t29, '028', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t414\t,\t'自贡'\t,\t29, '0813', 100 );"); 
        // Parent 30 has four children, ids 415 to 418, and every one of them uses '023'. One of
        // them, _id 418, has the same name as the parent. An areaCode lookup here returns all four
        // rows.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t415\t,\t'涪陵'\t,\t30, '023', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t416\t,\t'黔江'\t,\t30, '023', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t417\t,\t'万州'\t,\t30, '023', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t418\t,\t'重庆'\t,\t30, '023', 100 );"); 
        // Parent 31's group spans 419 to 434 with 431 and 433 unused, fourteen rows. It contains
        // two shared codes: 0937 for 422 and 424, and 0935 for 423 and 432.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t419\t,\t'白银'\t,\t31, '0943', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t420\t,\t'定西'\t,\t31, '0932', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t421\t,\t'甘南'\t,\t31, '0941', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t422\t,\t'嘉峪关',\t31, '0937', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t423\t,\t'金昌'\t,\t31, '0935', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t424\t,\t'酒泉'\t,\t31, '0937', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t425\t,\t'兰州'\t,\t31, '0931', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t426\t,\t'临夏'\t,\t31, '0930', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t427\t,\t'陇南'\t,\t31, '0939', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t428\t,\t'平凉'\t,\t31, '0933', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t429\t,\t'庆阳'\t,\t31, '0934', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t430\t,\t'天水'\t,\t31, '0938', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t432\t,\t'武威'\t,\t31, '0935', 100 );"); 
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t434\t,\t'张掖'\t,\t31, '0936', 100 );"); 
        // A late child of parent 6, placed after every regular group, so ids 436 and 437 stay
        // unused. Its parent row comes much earlier in the list, so executing in list order still
        // inserts the parent first.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t435\t,\t'毕节'\t,\t6, '0857', 100 );"); 
        // A late child of parent 29, following the same pattern as the row above. Only a query
        // that filters or orders by pid groups it with its siblings.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t438\t,\t'雅安'\t,\t29, '0835', 100 );"); 
        // Begins the final block: three more top-level rows, then one child for each. This is the
        // only top-level row with a non-empty areaCode; every other row with pid 0 has ''.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t439\t,\t'香港'\t,\t0, '1852', 100 );"); 
        // A top-level row with an empty areaCode and default pxh, like most of the first block.
        // Its single child is added three statements later.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t440\t,\t'台湾'\t,\t0, '', 100 );"); 
        // The last of the three late top-level rows. All three are inserted before any of their
        // children, which keeps the list's parent-before-child order intact.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t441\t,\t'澳门'\t,\t0, '', 100 );"); 
        // Each of the three final children points to one of _id 439 to 441 and repeats that
        // parent's name. This one also repeats its parent's '1852', so the code appears on both a
        // top-level row and a child.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t442\t,\t'香港'\t,\t439, '1852', 100 );"); 
        // This child's parent, _id 440, has an empty areaCode, and so does the child. A join from
        // child to parent on areaCode would therefore match on the empty string rather than on a
        // real code.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t443\t,\t'台湾'\t,\t440, '', 100 );"); 
        // The final statement. The list now holds 382 entries, while the largest _id is 444.
        // Because the ids are strictly increasing and distinct, 444 - 382 = 62 ids between 1 and
        // 444 are never used. No statement checks for existing rows, so running the whole list a
        // second time repeats every _id.
        statements.add("insert into   province(_id, areaName, pid, areaCode, pxh)   values(\t444\t,\t'澳门'\t,\t441, '', 100 );");
    }  
}

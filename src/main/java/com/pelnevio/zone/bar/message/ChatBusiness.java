/*
 * Keeps a chat-partner list per signed-in user in the SQLite table fritable, one row per partner
 * holding nick, avatar, time and last message body. uporAddChatLog updates a partner's row or
 * falls back to insertChatPerson to add one. getChatPersonInfo reads the rows newest first, keeps
 * the first row for each fid and deletes the later ones. One shared instance holds the Context
 * from the latest getInstance call and a lazily created DbOperate used for writes. After clean,
 * getInstance must be called again.
 */
package com.pelnevio.zone.bar.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ChatFriendBean;
import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.db.DbOperate;
import com.pelnevio.zone.net.UserSession;

import java.util.ArrayList;

public class ChatBusiness {
	
	private  static Context ctn = null;
	private DbOperate dbHelp = null;
	private ContentValues cv = null;
	private ArrayList arrList = null;
	private static ChatBusiness instance=null;
	
	private ChatBusiness(){
		
	}

	/**
	 * The instance is created once, but the shared context is replaced on every call, so later
	 * database work uses the most recently passed context.
	 */
	public static ChatBusiness getInstance(Context context){
		
		if (null == instance)
			instance = new ChatBusiness();
		ctn = context;
		
		return instance;
	}
	
	/**
	 * dbHelp and arrList belong to the discarded object, so the next getInstance starts with
	 * neither.
	 */
	public void clean(){
		
		ctn = null;
		if(dbHelp!=null){
			dbHelp.close();
		}
		instance = null;
		cv = null;
	}
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value){
		if(value == null){
			return null;
		}
		// Doubling quotes keeps a value such as O'Neil inside one SQL literal as 'O''Neil'.
		return value.replace("'", "''");
	}
	
	/**
	 * 获取聊天对象和最后一次聊天记录
	 * @return
	 */
	public ArrayList getChatPersonInfo(){
		
		try{
			DbOperate helper = new DbOperate(ctn);
			helper.openReadable();
			Cursor cursor = DbOperate.rawQueryNoArgs(" select * from fritable where userId = '"+escapeSql(UserSession.getUserId())+"' order by addTime desc ");
			if(null != cursor && cursor.moveToFirst()){//至少一行
				
				if(arrList == null){
					arrList = new ArrayList();
				}else{
					arrList.clear();
				}
				int keyid = cursor.getColumnIndex("_id");
				int userIdNoId = cursor.getColumnIndex("userId");//本人ID
				int fidNoId = cursor.getColumnIndex("fid");//朋友ID
				int nickNameNoId = cursor.getColumnIndex("nickName");
				int headPicNoId = cursor.getColumnIndex("headPic");
				int addTimeNoId = cursor.getColumnIndex("addTime");
				int bodyNoId = cursor.getColumnIndex("body");
				// Rows arrive newest first, so the first row seen for a fid is its latest; any
				// later row with the same fid is treated as a duplicate and its _id is collected.
				ArrayList checkFid = new ArrayList();
				String delCFid = "";
				do{
					String fid = cursor.getString(fidNoId);
					int idno = cursor.getInt(keyid);
					if(!checkFid.contains(fid)){
						checkFid.add(fid);
					}else{
						delCFid += idno+",";
						continue;
					}
					ChatFriendBean cfb = new ChatFriendBean();
					cfb.setId(idno);
					cfb.setFamosId(cursor.getString(userIdNoId));
					cfb.setfId(fid);
					cfb.setNick(cursor.getString(nickNameNoId));
					cfb.setHeadUrl(cursor.getString(headPicNoId));
					cfb.setFtime(cursor.getString(addTimeNoId));
					cfb.setFbody(cursor.getString(bodyNoId));
					if (arrList == null) {
						break;
					}
					arrList.add(cfb);
				}while(cursor.moveToNext());
				
				if(cursor!=null){
					cursor.close();
				}
				
				if(!"".equals(delCFid)){
					
					// Duplicate ids 7 and 3 build "7,3,", and trimming the trailing comma gives "
					// in (7,3)".
					delCFid = " in ("+delCFid.substring(0,(delCFid.length()-1))+")";

					helper.open();
					DbOperate.execSql("delete from fritable where _id"+delCFid);
					
				}

				helper.close();
				// The same list object is cleared and refilled on each call, so a caller keeping
				// an earlier result sees it change.
				return arrList;
			}
			if(cursor!=null){
				cursor.close();
			}
			// No rows: the connection, DbOperate's one shared by all threads, stays open for the
			// push thread that may be adding the first partner now; the next open closes it.
		}catch(Exception e){
			return null;
		}
		
		// Null, rather than an empty list, signals both "no partners" and a failed query.
		return null;
		
	}

	/**
	 * 插入聊天对象
	 * @param mb
	 * @return
	 */
	public boolean insertChatPerson(MessageBean mb){
		
		// Becomes true only when insert returns a row id of zero or more; -1 or any exception
		// gives false.
		boolean succ = false;
		try{
			cv = new ContentValues();
			cv.put("userId", mb.getMineId());
			cv.put("fid", mb.getTargetId());
			cv.put("nickName", mb.getNick());
			cv.put("headPic", mb.getHeadUrl());
			cv.put("addTime", mb.getMsgTime());
			cv.put("body", mb.getMsgContent());

			if (dbHelp == null) {
				dbHelp = new DbOperate(ctn);
			}
			
			dbHelp.open();
			
			cv = new ContentValues();
			cv.put("userId", mb.getMineId());
			cv.put("fid", mb.getTargetId());
			cv.put("nickName", mb.getNick());
			cv.put("headPic", mb.getHeadUrl());
			cv.put("addTime", mb.getMsgTime());
			cv.put("body", mb.getMsgContent());
			
			long i = DbOperate.insert("fritable", cv);
			// When reached from uporAddChatLog, this closes the shared helper before that method's
			// finally block closes it again.
			dbHelp.close();
			cv = null;
			if (i > -1) {
				succ = true;
			}			
		}catch(Exception e){
			return false;	
		}
		
		return succ;
	}
	
	/**
	 * 增加或更新聊天对象的记录
	 * @param mb
	 */
	public void uporAddChatLog(MessageBean mb){
		if(mb != null){
			String from = mb.getMineId();
			String to = mb.getTargetId();
			// Ids that are null, empty or the text "null" are skipped, so no row is keyed on a
			// missing user.
			if(from==null||"".equals(from)||"null".equals(from)
					||to==null||"".equals(to)||"null".equals(to)){
				return;
			}
			
			if (dbHelp == null) {
				dbHelp = new DbOperate(ctn);
			}
			try{
				String smltype = mb.getSmlType();
				// Types 2, 3 and 4 swap the body for a resource label, with the picture label
				// keeping the original text after it. The caller's bean is changed as well.
				if("2".equals(smltype)){//图片
					mb.setMsgContent(ctn.getString(R.string.picture)+mb.getMsgContent());
				}else if("3".equals(smltype)){//声音
					mb.setMsgContent(ctn.getString(R.string.voice));
				}else if("4".equals(smltype)){//视频
					mb.setMsgContent(ctn.getString(R.string.video));
				}
				dbHelp.open();
				// w is both the lookup filter and the update's where clause, so the update touches
				// exactly the rows the query found.
				String w = "userId = '"+escapeSql(mb.getMineId())+"' and "+
						"fid = '"+escapeSql(mb.getTargetId())+"'";
				Cursor initialCursor = DbOperate.query("fritable", w);
				
				if(initialCursor != null && initialCursor.getCount()>0){//update
					initialCursor.close();
					String headurlStr = mb.getHeadUrl();
					// A missing avatar leaves the stored headPic as it is instead of overwriting
					// it.
					if(headurlStr==null||"null".equals(headurlStr)
							||"".equals(headurlStr)){
						dbHelp.update("fritable", new String[]{"nickName",
								"addTime","body"},
								new String[]{mb.getNick(),mb.getMsgTime(),mb.getMsgContent()},w);
					}else{
						dbHelp.update("fritable", new String[]{"nickName",
								"headPic","addTime","body"},
								new String[]{mb.getNick(),headurlStr,mb.getMsgTime(),mb.getMsgContent()},w);
					}
				}else{//insert
					if(initialCursor != null)initialCursor.close();	
					insertChatPerson(mb);
				}
			}catch(Exception e){
				return;
			}finally{
				// Runs on every path after the id check, including the insert branch and
				// exceptions.
				if(dbHelp != null) dbHelp.close();
			}
		}
	}
}

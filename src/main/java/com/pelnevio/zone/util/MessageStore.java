/*
 * Stores chat messages in the chatLog table, gift and fan counters in fans_gift_table and system
 * notices in systData, changes the status, url and pending columns of stored chat rows, and
 * converts between JSON and the message beans. Inserts go through a ChatDbHelper created on first
 * use and kept in dbHelper, opened writable just before each insert and closed right after.
 * Updates and lookups open a new DbOperate per call and close it afterwards. The gift and system
 * inserts build their row in the shared values field and clear it when done, and both tag rows
 * with the signed-in user id from UserSession.
 */
package com.pelnevio.zone.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.datamodel.MsgFanorGiftBean;
import com.pelnevio.zone.datamodel.MsgSysBean;
import com.pelnevio.zone.db.ChatDbHelper;
import com.pelnevio.zone.db.DbOperate;
import com.pelnevio.zone.net.UserSession;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public final class MessageStore implements Serializable {
	
	/**
	 * Every instance method uses this Context for its database calls; the static methods take
	 * their own Context or need none.
	 */
	public MessageStore(Context context) {
		this.context = context;
	}
	
	private final String cdataStart = "<![CDATA[";
	private final String cdataEnd = "]]>";
	
	protected String fromUserOpenTag = "<fromUserId>";
	protected String fromUserCloseTag = "</fromUserId>";
	
	protected String toUserOpenTag = "<toUserId>";
	protected String toUserCloseTag = "</toUserId>";
	
	protected String mtypeOpenTag = "<mtype>";
	protected String mtypeCloseTag = "</mtype>";
	
	protected String mbodyOpenTag = "<mbody>";
	protected String mbodyCloseTag = "</mbody>";
	
	protected String murlOpenTag = "<murl>";
	protected String murlCloseTag = "</murl>";
	
	protected String nicknameOpenTag = "<nickname>";
	protected String nicknameCloseTag = "</nickname>";
	
	protected String addTimeOpenTag = "<addTime>";
	protected String addTimeCloseTag = "</addTime>";
	
	protected String jwyPushOpenTag = "<jwyPush>";
	protected String jwyPushCloseTag = "</jwyPush>";
	
	/**
	 * Shared by insertFanGift and saveSysMessage for the row being built; it is set back to null
	 * after each insert.
	 */
	private android.content.ContentValues values = null;
	/**
	 * Created lazily from the stored context on the first insert and kept for later inserts.
	 */
	private ChatDbHelper dbHelper = null;
	protected ArrayList list = null;
	private Context context;
	
	/**
	 * 向数据库提交记录,返回记录ID,失败则返回-1
	 * 
	 * @param message
	 * @param userType
	 *            0:mine, 1:other
	 */
	public final int saveMessage(MessageBean message, int userType) {
		// Copies the bean into a chatLog row column by column; the new row id is cut to int,
		// returned, and also written back into the bean with setId.
		ContentValues contentvalues = new android.content.ContentValues();
		contentvalues.put("mineId", message.getMineId());
		contentvalues.put("targetId", message.getTargetId());
		contentvalues.put("userType", Integer.valueOf(userType));
		contentvalues.put("nickName", message.getNick());
		contentvalues.put("msgType", message.getMsgType());
		contentvalues.put("ctxType1", message.getSmlType());
		contentvalues.put("msgContent", message.getMsgContent());
		contentvalues.put("headPic", message.getHeadUrl());
		contentvalues.put("msgTime", message.getMsgTime());
		contentvalues.put("url", message.getUrl());
		contentvalues.put("pending", message.getPending());
		contentvalues.put("no_id", Integer.valueOf(message.getNtId()));
		contentvalues.put("status", Integer.valueOf(message.getStatus()));
		contentvalues.put("file", message.getFilePath());
		// Only userType 1 and 0 set isRead; for any other value the row is inserted without an
		// isRead value.
		if (userType == 1) {//如果是对方的消息则为未读
			contentvalues.put("isRead", Integer.valueOf(0));
		} else if (userType == 0) {//自己发送的消息则为已读
			contentvalues.put("isRead", Integer.valueOf(1));
		}
		contentvalues.put("msgRecTime", message.getMsgRecTime());
		
		if (dbHelper == null) {
			dbHelper = new ChatDbHelper(context);
		}
		
		dbHelper.openWritable();
		// The insert sits between openWritable and close, so the helper is open only for this one
		// row.
		long seq = ChatDbHelper.insertRow(contentvalues, "chatLog");
		dbHelper.close();
		
		// A negative seq keeps -1; if setId throws, -1 is returned even though the row was already
		// inserted.
		int id = -1;
		if (seq > -1) {
			id = (int) seq;
			try {
				message.setId(id);
			} catch (Exception e) {
				id = -1;
			}
		}
		
		return id;
	}
	
	/**
	 * 将status为1的聊天记录逐条改为3
	 */
	public final void markPendingChatsSent() {
		// Reads every _id whose status is 1, then updates those rows to 3 one at a time by _id.
		DbOperate dbOperate = null;
		Cursor cursor = null;
		try {
			dbOperate = new DbOperate(this.context);
			dbOperate.open();
			cursor = DbOperate.queryColumns("chatLog",
					new String[] { "_id" },
					new String[] { "status" }, new String[] { String.valueOf(1) });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int index = cursor.getInt(0);
					dbOperate.updateWhere("chatLog", new String[] { "status" },
							new String[] { String.valueOf(3) }, new String[] { "_id" },
							new String[] { String.valueOf(index) });
				} while (cursor.moveToNext());
			}
		} catch (Exception ignored) {
		} finally {
			// Runs on success and on failure; an exception partway leaves earlier rows at 3 and
			// the rest at 1, and nothing reaches the caller.
			if (cursor != null) {
				cursor.close();
			}
			if (dbOperate != null) {
				dbOperate.close();
			}
		}
	}
	
	/**
	 * 重置发送状态
	 * @param context
	 */
	public static void resetChatStatus(Context context) {
		// Same end state as markPendingChatsSent, status 1 becomes 3, but as one update keyed on
		// status instead of row by row, and with a caller-supplied Context so no instance is
		// needed; errors are swallowed.
		DbOperate dbOperate = null;
		try {
			dbOperate = new DbOperate(context);
			dbOperate.open();
			dbOperate.updateWhere("chatLog",
					new String[] { "status" }, //items
					new String[] { String.valueOf(3) }, 
					new String[] { "status" },  //where字段
					new String[] { String.valueOf(1) }); //where值
		} catch (Exception e) {
		} finally {
			if (dbOperate != null) {
				dbOperate.close();
			}
		}

	}
	

	
	/**
	 * 更新消息的状态、URL和pending
	 */
	public final void updateMessageState(MessageBean message) {
		DbOperate dbOperate = null;
		// Nothing is written unless the message is non-null, has an id above 0 and a non-empty
		// pending value; e.g. a bean with id 0 or pending "" is skipped silently.
		if (message != null && message.getId() > 0 && !TextUtils.isEmpty(message.getPending())) {
			try {
				dbOperate = new DbOperate(this.context);
				dbOperate.open();
				
				// Writes status, url and pending to the single row whose _id equals the bean's id;
				// failures are swallowed.
				dbOperate.updateWhere("chatLog",
						new String[] { "status",
						"url",
						"pending" },
						new String[] { String.valueOf(message.getStatus()), message.getUrl(),
						message.getPending() }, new String[] { "_id" },
						new String[] { String.valueOf(message.getId()) });
			} catch (Exception ignored) {
			} finally {
				if (dbOperate != null) {
					dbOperate.close();
				}
			}
		}
	}
	
	/**
	 * 只更新消息的URL和pending
	 */
	public final void updateMessageUrl(MessageBean message) {
		DbOperate dbOperate = null;
		// Same guard as updateMessageState, but status is left as it is; only url and pending
		// change.
		if (message != null && message.getId() > 0 && !TextUtils.isEmpty(message.getPending())) {
			try {
				dbOperate = new DbOperate(this.context);
				dbOperate.open();
				dbOperate.updateWhere("chatLog",
						new String[] { "url",
						"pending" },
						new String[] { message.getUrl(), message.getPending() },
						new String[] { "_id" }, new String[] { String.valueOf(message.getId()) });
			} catch (Exception ignored) {
			} finally {
				if (dbOperate != null) {
					dbOperate.close();
				}
			}
		}
	}
	
	/**
	 * 根据giftId更新礼物
	 * @param msg
	 * @return
	 */
	public final boolean upsertGiftByGiftId(MsgFanorGiftBean msg) {
		// Updates amount, unread and readType on the user's rows for this giftId if any exist,
		// otherwise inserts a new row through insertFanGift.
		boolean isSucc = false;
		DbOperate dbOperate = new DbOperate(context);
		try {
			dbOperate.open();
			long seq = -1;
			String giftId = msg.getGiftId();
			// A null giftId is matched with is null, since = null never matches in SQL; other ids
			// are quoted by sqlEscapeString, e.g. ab'c becomes 'ab''c'.
			String whereCondition = "userId = " + UserSession.getUserId()
					+ (giftId == null ? " and giftId is null"
							: " and giftId = " + DatabaseUtils.sqlEscapeString(giftId));
			Cursor cursor = DbOperate.query("fans_gift_table", whereCondition);
			// A count above 0 means at least one row matches, and every matching row receives the
			// update.
			if (cursor != null && cursor.getCount() > 0) {
				seq = dbOperate.update((String) "fans_gift_table",
						new String[] { "amount", "unread", "readType" }, 
						new String[] { msg.getAmount(), msg.getUnread(), String.valueOf(msg.getReadType()) }, 
						whereCondition);
			}else{
				seq = this.insertFanGift(msg);
			}
			
			if (cursor != null) {
				cursor.close();
			}
			dbOperate.close();
			
			// True only when the update or insert result is above 0; an insert that returns -1
			// because no user is signed in gives false.
			if (seq > 0) {
				isSucc = true;
			}
		} catch (Exception ignored) {
			// Any exception during open, query, update or insert makes the result false.
			isSucc = false;
		}
		return isSucc;
	}
	
	/**
	 * 插入粉丝礼物
	 */
	private long insertFanGift(MsgFanorGiftBean msg) {
		// Returns -1 without touching the database when there is no current person or the user id
		// is the empty string.
		long seq = -1;
		if (UserSession.getCurrentPerson() == null || 
				"".equals(UserSession.getUserId())) {
			return seq;
		}
		values = new ContentValues();
		values.put("userId", UserSession.getUserId());
		values.put("msgType1", msg.getMsgType1());
		values.put("msgType2", msg.getMsgType2());
		values.put("amount", msg.getAmount());
		values.put("unread", msg.getUnread());
		values.put("giftId", msg.getGiftId());
		values.put("giftName", msg.getGiftName());
		values.put("remark", msg.getRemark());
		values.put("imgUrl", msg.getImageUrl());
		values.put("smallImgUrl", msg.getSmallImgUrl());
		values.put("readType", msg.getReadType());

		if (dbHelper == null) {
			dbHelper = new ChatDbHelper(context);
		}
		if (dbHelper != null) {
			// Closes whatever the shared helper holds before opening it writable for this insert.
			dbHelper.close();
		}
		dbHelper.openWritable();
		// The insert result is returned as is; the two callers count a value above 0 as success.
		seq = ChatDbHelper.insertRow(values, "fans_gift_table");
		dbHelper.close();
		values = null;
		return seq;
	}
	
	public final boolean saveOrUpdateFanGift(MsgFanorGiftBean msg) {
		boolean isSucc = false;
		DbOperate dbOperate = new DbOperate(context);
		try {
			dbOperate.open();
			long seq = -1;
			// Unlike upsertGiftByGiftId, the match ignores giftId and takes every row of the user
			// whose msgType2 is 2, so all of them get the same amount, unread and readType.
			String whereCondition = "userId = " + UserSession.getUserId()
					+ " and msgType2 = 2 ";
			Cursor cursor = DbOperate.query("fans_gift_table", whereCondition);
			if (cursor != null && cursor.getCount() > 0) {
				seq = dbOperate.update((String) "fans_gift_table",
						new String[] { "amount", "unread", "readType" }, 
						new String[] { msg.getAmount(), msg.getUnread(), String.valueOf(msg.getReadType()) }, 
						whereCondition);
			}else{
				// With no such row, the bean is inserted with its own msgType2 value.
				seq = this.insertFanGift(msg);
			}
			
			if (cursor != null) {
				cursor.close();
			}
			dbOperate.close();
			
			if (seq > 0) {
				isSucc = true;
			}
		} catch (Exception ignored) {
			isSucc = false;
		}
		return isSucc;
	}	
	
	/**
	 * 保存系统消息
	 * @param sysBean
	 * @return
	 */
	public final long saveSysMessage(MsgSysBean sysBean) {
		// Returns -1 without writing when no user is signed in, the same guard as insertFanGift;
		// otherwise the result of the systData insert.
		long seq = -1;
		if (UserSession.getCurrentPerson() == null || 
				"".equals(UserSession.getUserId())) {
			return seq;
		}
		values = new ContentValues();
		values.put("userId", UserSession.getUserId());
		values.put("msgType1", sysBean.getMsgType1());
		values.put("msgType2", sysBean.getMsgType2());
		values.put("famosId", sysBean.getFamosId());
		values.put("nick", sysBean.getNick());
		values.put("headPic", sysBean.getHeadPic());
		values.put("content", sysBean.getContent());
		values.put("msgTime", sysBean.getMsgTime());
		values.put("oPublishTime", sysBean.getoPublishTime());
		values.put("oDatingTime", sysBean.getoDatingTime());
		values.put("oDatingAddress", sysBean.getoDatingAddress());
		values.put("oContent", sysBean.getoContent());
		values.put("oImgUrl", sysBean.getoImgUrl());
		values.put("oSmallImgUrl", sysBean.getoSmallImgUrl());
		values.put("oComments", sysBean.getoComments());
		values.put("oTurns", sysBean.getoTurns());
		values.put("oAddress", sysBean.getoAddress());
		// getUrlType holds the oUrlType value from parseMsgSysBean, or 0 when that value was not
		// an integer.
		values.put("oUrlType", sysBean.getUrlType());
		values.put("oPlayTime", sysBean.getoPlayTime());
		values.put("oId", sysBean.getoId());
		values.put("originalId", sysBean.getOriginalId());
		values.put("oBarName", sysBean.getBarName());
		values.put("oMidImgUrl", sysBean.getoMidImgUrl());
		// attr1 and attr2 hold the owner fields that parseMsgSysBean fills from originalFamosId
		// and originalNick.
		values.put("attr1", sysBean.ownerFamosId);
		values.put("attr2", sysBean.ownerNick);
		
		if (dbHelper == null) {
			dbHelper = new ChatDbHelper(context);
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
		dbHelper.openWritable();
		seq = ChatDbHelper.insertRow(values, "systData");
		dbHelper.close();
		values = null;
		return seq;
	}

	/**
	 * Maps the JSON onto a new MessageBean with toUserId as mineId and fromUserId as targetId.
	 * Absent keys leave the bean's field untouched; if any read throws, including on a null
	 * userObj, the whole result is null.
	 */
	public static MessageBean parseMessageBean(JSONObject userObj) {
		MessageBean message = null;
		try {
			message = new MessageBean();
			if (userObj.has("toUserId")) {
				message.setMineId(userObj.getString("toUserId"));
			}
			if (userObj.has("fromUserId")) {
				message.setTargetId(userObj.getString("fromUserId"));
			}
			if (userObj.has("msgType1")) {
				message.setMsgType(userObj.getString("msgType1"));
			}
			if (userObj.has("msgType2")) {
				message.setSmlType(userObj.getString("msgType2"));
			}

			if (userObj.has("mbody")) {
				message.setMsgContent(userObj.getString("mbody"));
			}
			if (userObj.has("murl")) {
				message.setUrl(userObj.getString("murl"));
			}
			if (userObj.has("pending")) {
				message.setPending(userObj.getString("pending"));
			}

			if (userObj.has("nickname")) {
				message.setNick(userObj.getString("nickname"));
			}
			if (userObj.has("addTime")) {
				message.setMsgTime(userObj.getString("addTime"));
			}
			if (userObj.has("headUrl")) {
				message.setHeadUrl(userObj.getString("headUrl"));
			}
			if (userObj.has("msgRecTime")) {
				message.setMsgRecTime(userObj.getString("msgRecTime"));
			}
		} catch (Exception e) {
			message = null;
		}
		return message;
	}
	public static MsgSysBean parseMsgSysBean(JSONObject userObj) {
		MsgSysBean sysBean = null;
		try {
			sysBean = new MsgSysBean();
			// msgType1, msgType2 and oUrlType are each read in their own try, so a non-integer
			// value falls back to -1 for the types or 0 for oUrlType instead of dropping the bean;
			// e.g. msgType1 "x" gives -1 and parsing goes on.
			try {
				if (userObj.has("msgType1")) {
					sysBean.setMsgType1(userObj.getInt("msgType1"));
				}
			}catch (Exception e) {
				sysBean.setMsgType1(-1);
			}
			
			try {
				if (userObj.has("msgType2")) {
					sysBean.setMsgType2(userObj.getInt("msgType2"));
				}
			}catch (Exception e) {
				sysBean.setMsgType2(-1);
			}
			
			if (userObj.has("famosId")) {
				sysBean.setFamosId(userObj.getString("famosId"));
			}
			if (userObj.has("nick")) {
				sysBean.setNick(userObj.getString("nick"));
			}
			if (userObj.has("headPic")) {
				sysBean.setHeadPic(userObj.getString("headPic"));
			}

			if (userObj.has("content")) {
				sysBean.setContent(userObj.getString("content"));
			}
			if (userObj.has("msgTime")) {
				sysBean.setMsgTime(userObj.getString("msgTime"));
			}
			if (userObj.has("oContent")) {
				sysBean.setoContent(userObj.getString("oContent"));
			}
			if (userObj.has("oImgUrl")) {
				sysBean.setoImgUrl(userObj.getString("oImgUrl"));
			}
			if (userObj.has("oSmallImgUrl")) {
				sysBean.setoSmallImgUrl(userObj.getString("oSmallImgUrl"));
			}
			if (userObj.has("oComments")) {
				sysBean.setoComments(userObj.getString("oComments"));
			}
			if (userObj.has("oTurns")) {
				sysBean.setoTurns(userObj.getString("oTurns"));
			}
			if (userObj.has("oAddress")) {
				sysBean.setoAddress(userObj.getString("oAddress"));
			}
			try {
				if (userObj.has("oUrlType")) {
					sysBean.setUrlType(userObj.getInt("oUrlType"));
				}
			} catch (Exception ignored) {
				sysBean.setUrlType(0);
			}
			if (userObj.has("oPlayTime")) {
				sysBean.setoPlayTime(userObj.getString("oPlayTime"));
			}
			if (userObj.has("oPublishTime")) {
				sysBean.setoPublishTime(userObj.getString("oPublishTime"));
			}
			if (userObj.has("oDatingTime")) {
				sysBean.setoDatingTime(userObj.getString("oDatingTime"));
			}
			if (userObj.has("oDatingAddress")) {
				sysBean.setoDatingAddress(userObj.getString("oDatingAddress"));
			}
			if (userObj.has("oId")) {
				sysBean.setoId(userObj.getString("oId"));
			}
			if (userObj.has("originalId")) {
				sysBean.setOriginalId(userObj.getString("originalId"));
			}
			if (userObj.has("oBarName")) {
				sysBean.setBarName(userObj.getString("oBarName"));
			}
			if (userObj.has("oMidImgUrl")) {
				sysBean.setoMidImgUrl(userObj.getString("oMidImgUrl"));
			}
			// originalNick and originalFamosId land in the owner fields, which saveSysMessage
			// stores as attr2 and attr1.
			if (userObj.has("originalNick")){
				sysBean.ownerNick = userObj.getString("originalNick");
			}
			if (userObj.has("originalFamosId")){
				sysBean.ownerFamosId = userObj.getString("originalFamosId");
			}
		} catch (Exception e) {
			// Any other failed read, or a null userObj, drops the whole bean.
			sysBean = null;
		}
		return sysBean;
	}
	
	public static MsgFanorGiftBean parseMsgFanorGiftBean(JSONObject userObj) {
		// There is no per-field fallback here: a non-integer msgType1 or msgType2 makes the whole
		// result null. readType is not read, so it keeps the bean's default.
		MsgFanorGiftBean sysBean = null;
		try {
			sysBean = new MsgFanorGiftBean();
			if (userObj.has("msgType1")) {
				sysBean.setMsgType1(userObj.getInt("msgType1"));
			}
			if (userObj.has("msgType2")) {
				sysBean.setMsgType2(userObj.getInt("msgType2"));
			}
			if (userObj.has("amount")) {
				sysBean.setAmount(userObj.getString("amount"));
			}
			if (userObj.has("unread")) {
				sysBean.setUnread(userObj.getString("unread"));
			}
			if (userObj.has("giftId")) {
				sysBean.setGiftId(userObj.getString("giftId"));
			}
			if (userObj.has("giftName")) {
				sysBean.setGiftName(userObj.getString("giftName"));
			}
			if (userObj.has("remark")) {
				sysBean.setRemark(userObj.getString("remark"));
			}
			if (userObj.has("imgUrl")) {
				sysBean.setImageUrl(userObj.getString("imgUrl"));
			}
			if (userObj.has("smallImgUrl")) {
				sysBean.setSmallImgUrl(userObj.getString("smallImgUrl"));
			}
		} catch (Exception e) {
			sysBean = null;
		}
		return sysBean;
	}
	
	
	/**
	 * Reverses parseMessageBean: mineId goes out as fromUserId and targetId as toUserId. A null
	 * field is written as the string "null"; values are quoted as JSON strings.
	 */
	public static String toJson(MessageBean msg) {
		// Each value goes through String.valueOf and then JSONObject.quote, so quotes and
		// backslashes are escaped, e.g. a nick He said "hi" is written as "He said \"hi\""; every
		// key is always present, in this fixed order.
		StringBuilder sb = new StringBuilder();
		sb.append("{\"fromUserId\":" + JSONObject.quote(String.valueOf(msg.getMineId())) + ",");
		sb.append("\"toUserId\":" + JSONObject.quote(String.valueOf(msg.getTargetId())) + ",");
		sb.append("\"msgType1\":" + JSONObject.quote(String.valueOf(msg.getMsgType())) + ",");
		sb.append("\"msgType2\":" + JSONObject.quote(String.valueOf(msg.getSmlType())) + ",");
		sb.append("\"mbody\":" + JSONObject.quote(String.valueOf(msg.getMsgContent())) + ",");
		sb.append("\"murl\":" + JSONObject.quote(String.valueOf(msg.getUrl())) + ",");
		sb.append("\"pending\":" + JSONObject.quote(String.valueOf(msg.getPending())) + ",");
		sb.append("\"headUrl\":" + JSONObject.quote(String.valueOf(msg.getHeadUrl())) + ",");
		sb.append("\"addTime\":" + JSONObject.quote(String.valueOf(msg.getMsgTime())) + ",");
		sb.append("\"msgRecTime\":" + JSONObject.quote(String.valueOf(msg.getMsgRecTime())) + ",");
		sb.append("\"nickname\":" + JSONObject.quote(String.valueOf(msg.getNick())) + "}");
		return sb.toString();
	}
	
	public static void updateChatStatus(String ntId, int status, Context context) {
		DbOperate dbOperate = null;
		// ntId is compared as text, not as a number: null, "", "0" and anything whose first
		// character sorts below '0', such as "-1", return at once, while "5" or "10" go on.
		if (ntId == null || ntId.compareTo("0") <= 0) {
			return;
		}
		try {
			dbOperate = new DbOperate(context);
			dbOperate.open();
			
			// Sets status on the chatLog row whose _id is ntId; errors are swallowed and the
			// connection is closed in finally.
			dbOperate.updateWhere("chatLog", 
					new String[]{"status"}, 
					new String[]{String.valueOf(status)}, 
					new String[] { "_id" },
					new String[]{ntId});
		} catch (Exception ignored) {
		} finally {
			if (dbOperate != null) {
				dbOperate.close();
			}
		}
	}
	
}

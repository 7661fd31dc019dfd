/*
 * Receives and sends chat and system messages over a persistent push connection, stores them
 * locally and raises notifications. A lazily created singleton holds the notification manager and
 * the per-sender notification ids, while static fields share the push manager, the connection
 * flag, the current context and the map of outgoing packets awaiting a result. getInstance must
 * run first because it sets the context that the constructor and initPush use, and connection then
 * logs in with the current person's credentials. Incoming data reaches the callback built in
 * initCallBack, which sends chat payloads through MsgProcess and chatBusiness and system or gift
 * payloads through sysMsgResolve. Send results come back through onResult, which retries failed
 * packets and stores the final status.
 */
package com.pelnevio.zone.bar.message;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evnotec.packet.GCommandPacket;
import com.evnotec.packet.GMessagePacket;
import com.evnotec.packet.ResultPacket;
import com.evnotec.pushcenter.FamosConnectionConfiguration;
import com.evnotec.pushcenter.PushManager;
import com.evnotec.umooz.pushcenter.listener.PushCallback;
import com.evnotec.utils.StringUtils;
import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.SwitchActivity;
import com.pelnevio.zone.bar.setting.MyMainActivity;
import com.pelnevio.zone.datamodel.MessageBean;
import com.pelnevio.zone.datamodel.MsgFanorGiftBean;
import com.pelnevio.zone.datamodel.MsgSysBean;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.util.MessageStore;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.a.a.c.c;
import org.a.a.c.f;
import org.json.JSONObject;

public class MessageSendandListen {
    /**
     * 登陆connection对象
     */
    static PushManager pushManager = null;
    /**
     * 是否已建立连接
     */
    static boolean isConnect = false;
    /**
     * Set by getInstance and read by the constructor, initPush and the message handlers;
     * disConnection sets it back to null.
     */
    public static Context context = null;
    private static MessageSendandListen messageProcess = null;
    /**
     * Created on demand by each handler because disConnection resets it to null.
     */
    private static MessageStore msgParse = null;
    public static Context curCtn = null;
    public static BarMainActivity zoneCtn = null; 
    public static int sysMNum = 0;
	/**
	 * Sender id of the latest incoming chat message; chatBusiness compares it with each new sender
	 * to decide whether to notify.
	 */
	private static String targetId = null; // 连续消息判断用id
    public static boolean isNew = false;
    public static  int sumfansNum = 0; //总粉丝数
    public static  int unreadFansNum = 0; // 未读粉丝数&未读礼物数
	private static long packetId = 0;
	/**
	 * Guards the reconnect runnable in getIsConnect, so a thread that finds an attempt already
	 * running skips connecting.
	 */
	static volatile boolean isConnecting = false; // 是否在连接状态
    private static Runnable runCon;
	/**
	 * Outgoing packets keyed by packet id while they wait for a result; onResult retries or
	 * removes them, and LoginSuccess resends whatever is still here.
	 */
	static  ConcurrentHashMap pushMsg = null; // 消息发送
    private NotificationManager notManager = null;
    protected static final String chatActivityName = "com.pelnevio.zone.bar.message.ChatContentActivity";
    protected static final String mainActivityName = "com.pelnevio.zone.bar.BarMainActivity";
    private String nickName = null;
    // ★notification
    private int nextNotificationId = 0;
    /**
     * Maps a sender id to its notification id, so later messages from the same sender reuse and
     * replace one notification.
     */
    private Hashtable notificationIds = null;
    private  static PushCallback callBack; 
    
    /**
     * 初始化数据
     */
    private MessageSendandListen(){
    	// The context must already be set by getInstance; initCallBack runs before initPush so
    	// that setPushBack receives a non-null callback.
    	notManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    	initCallBack();
    	initPush();
    	notificationIds = new Hashtable();
    }
    
    /**
     * 处理收到的消息
     * @param message
     * @param Fin
     */
    final void MsgProcess(JSONObject message, String Fin, String starttime) {
        try {
        	if (msgParse == null) {
        		msgParse = new MessageStore(context);
        	}
			// A server start time replaces the parsed message time unless it is empty or the
			// literal "null"; callers without a time pass "".
			MessageBean msgBean = MessageStore.parseMessageBean(message);
			if (!"".equals(starttime) && !"null".equals(starttime) && msgBean != null) {
				msgBean.setMsgTime(starttime);
			}
            if(msgBean != null){
                chatBusiness(msgBean);
            }
        } catch (Exception e) {
            LogUtils.logError("MsgProcess error: " + e);
        }

    }

    /**
     * 主流程
     * @param cb
     */
    private void chatBusiness(MessageBean cb){
    	// The foreground activity is read first; it decides below between posting a notification
    	// and opening the chat screen.
    	String activityName = getTopActivity();
    	String disId = cb.getTargetId().trim();
    	Integer nid =(Integer) notificationIds.get(disId);
    	// On the first message, or when targetId is blank, the current sender becomes targetId, so
    	// the check below depends only on the foreground screen.
    	if(targetId== null || "".equals(targetId.trim())){
    		targetId=disId;
    	}
        // Ids come from nextNotificationId in arrival order: the first sender gets 0, a second
        // sender 1, and a repeat from the first sender reuses 0.
        if (nid == null) {
            nid = nextNotificationId++;
            notificationIds.put(disId, nid);
        }//为每个任务申请一个Notification id
        cb.setNtId(nid);//将Notification id保存到消息
        if (msgParse == null) {
           msgParse = new MessageStore(context);
       }
    	// saveMessage returns the stored row id; only a positive id is copied to the bean.
    	int msgId = msgParse.saveMessage(cb, 1);
    	if (msgId > 0) {
    		cb.setId(msgId);
    	}
    	Intent intent = new Intent(context, ChatContentActivity.class);
        intent.putExtra("chatContent", cb);
        intent.putExtra("notificationID", nid);
		// Notifies unless all three hold: same sender as before, chat screen on top, and that
		// screen showing this sender. Example: a message from B while ChatContentActivity shows A
		// takes this branch and targetId becomes B.
		if (!targetId.equals(disId)
				|| !chatActivityName.equals(activityName)
				|| !disId.equals(ChatContentActivity.targetId)) {
			//不在同一消息界面
			targetId = disId;
			// The notification depends on the user setting being 1; the chat log below is updated
			// either way.
			if (1 == UserSession.getIsNotify()) {
				nickName = cb.getNick();
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification();
				notification.icon = R.drawable.icon;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.tickerText = context.getString(R.string.str_new_msg_c);
				//声音加震动
				if (1 == UserSession.getIsSound() && 1 == UserSession.getIsVibrate()) {
					notification.defaults = Notification.DEFAULT_VIBRATE
							| Notification.DEFAULT_SOUND;
				} else if (1 == UserSession.getIsSound()) {
					notification.defaults = Notification.DEFAULT_SOUND; // 声音
				} else if (1 == UserSession.getIsVibrate()) {
					notification.defaults = Notification.DEFAULT_VIBRATE; // 震动
				} else {
					notification.defaults = 0;
				}
				notification.setLatestEventInfo(context,
						context.getString(R.string.str_new_msg),
						context.getString(R.string.str_msg_from, nickName), contentIntent);
				// Reusing nid replaces an earlier notification from the same sender instead of
				// adding another.
				notManager.notify(nid, notification);
				LogUtils.logWarning(nid + "");
			}
			// Failures in background sync or the list refresh are swallowed so uporAddChatLog
			// still runs.
			try {
				BarMainActivity mainCtn = (BarMainActivity) BarMainActivity.mainContext;
				if (mainCtn != null) {
					mainCtn.startBackgroundSync();
				}
				ChatPersonActivity.sendSMsg(501);
			} catch (Exception e) {
			}
			ChatBusiness.getInstance(context).uporAddChatLog(cb);
		} else {// 同一个界面时
			// The conversation is already on screen, so the message is handed to the chat screen
			// through the intent and no notification is shown.
			context.startActivity(intent);
		}
    }
    
    /**
     * 连接服务器
     * @param person
     */
    public static void connection(Person person){
        // Does nothing until initPush has created the push manager, or when no person is given.
        if(pushManager == null){
            return;
        }
        if (person == null) {
            return;
        }
        String pwd = person.getPushKey();
        pwd = pwd == null ? "" : pwd;
        // Host and port are static configuration shared with initPush, so they are written again
        // before each connect.
        FamosConnectionConfiguration.HOST = "relay.example";
        FamosConnectionConfiguration.PORT = 5222;
        if(person != null){
            // Uses the person's push id, falls back to the user id, then to an empty string.
            String userID = person.getFamosId();
            if(TextUtils.isEmpty(userID)){
                userID = person.getUserID();
            }
            userID = userID == null ? "" : userID;
            LogUtils.logError("----evnoTecId----"+ userID);

            pushManager.setUserInfo(userID, pwd,
                    String.valueOf("1001".hashCode()));
            pushManager.reConnect(); 
            // Reflects authentication right after reConnect returns; later changes arrive through
            // LoginSuccess and LoginFailure.
            isConnect = pushManager.connection == null ? false:pushManager.connection.isAuthenticated();
        }
    }
    
    public static void disConnection(){
        LogUtils.logError("disConnect1 ==="+System.currentTimeMillis());
        // The push manager is released on a background thread, while the shared state below is
        // cleared at once on the calling thread.
        Thread relThread = new Thread(new Runnable() {
            public void run() {
            	if (pushManager != null) {
            		if (pushManager.connection == null) {
            			// Re-initialises the manager and its callback before release when it has
            			// no connection.
            			initPush();
            		}
            		pushManager.release();
            	}
    		}
		});
        relThread.start();
        LogUtils.logError("disConnect2 ==="+System.currentTimeMillis());
        // After this, the next getInstance call builds a new instance and a new pending map.
        context = null;
        messageProcess = null;
        isConnect = false;
        msgParse = null;
        if (pushMsg != null) {
        	pushMsg.clear();
        }
        pushMsg = null;
	}
    
    /**
     * 获取messageProcess实例
     * @return
     */
    public static MessageSendandListen getInstance(Context context1){
        // The first call stores the given context and builds the instance; later calls replace the
        // context only with an Activity, so another kind of context never replaces an activity.
        if(messageProcess == null){
            context = context1;
            messageProcess = new MessageSendandListen();
        }else{
            if (context1 instanceof Activity) {
                context = context1;
            }
        }
        if (pushMsg == null) {
        	pushMsg = new ConcurrentHashMap();
        }
        // Reattaches the stored callback when the connection exists but has lost it.
        if (pushManager != null && pushManager.connection != null && pushManager.connection.getPushCallback() == null && callBack != null) {
			pushManager.setPushBack(callBack);
		}
        return messageProcess;
    }
    
        
    /**
     * 判断连接是否可用
     * @return
     */
    public static boolean getIsConnect() {
        // When not connected, or when the connection is unauthenticated, a background reconnect
        // starts and the current flag, possibly false, is returned without waiting.
        if(!isConnect ||
           (pushManager.connection != null && !pushManager.connection.isAuthenticated())){
        	if (runCon == null) {
        		runCon = new Runnable() {
					public void run() {
						 boolean start;
						 synchronized (MessageSendandListen.class) {
							 // Test-and-set under the class lock: only the thread that finds
							 // isConnecting false goes on to connect.
							 start = !isConnecting;
							 isConnecting = true;
						 }
						 if(start){
				           connection(UserSession.getCurrentPerson());
				           try{
				               // The flag stays set for four seconds after connection returns, so
				               // calls in that window start no further attempt.
				               Thread.sleep(4000);
				           }catch(Exception ex){
				           }
				           isConnecting = false;
				       }
						
					}
				};
			}
	       /**
	        * 本地消息连接过程中，启动子线程重新连接
	        */
	       Thread thread = new Thread(runCon);
	       thread.start();
        }
       return isConnect;
    }

    /**
     * 获取当前页面
     * @return
     */
    private String getTopActivity() {
        // Takes the most recent running task and returns its top activity's class name, which
        // callers compare with chatActivityName and mainActivityName.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
        return runningTaskInfo.topActivity.getClassName();
    }
    
    /**
     * 发送
     * @param cs
     * @param usId
     * @return
     */
    public static boolean imInvite(String cs,String usId,Context ctx){
        // Builds a chat bean of type "2" from the session user to usId, turns it into JSON and
        // sends it only if getIsConnect reports a connection; otherwise it returns false while a
        // reconnect starts in the background.
        boolean isSendOK = false;
        if(messageProcess == null){
            getInstance(ctx);
        }
        if(getIsConnect()){
        			String date = DateTextUtil.currentTimeString();
        			MessageBean msgBean = new MessageBean();
        			msgBean.setMineId(UserSession.getUserId());
        			msgBean.setTargetId(usId);
        			msgBean.setMsgType("2");
        			msgBean.setSmlType(String.valueOf(1));
        			msgBean.setUserType("0");
        			msgBean.setMsgContent(cs);
        			msgBean.setNick(UserSession.getNick());
        			msgBean.setHeadUrl(UserSession.getCurrentPerson() == null ? "" : UserSession.getCurrentPerson().getHeadUrl());
        			msgBean.setMsgTime(date);
        			MessageStore store = new MessageStore(ctx);
        			String msgs = MessageStore.toJson(msgBean);
            // The result is the authentication state after queuing, not a delivery
            // acknowledgement.
            isSendOK = messageProcess.sendMessage(usId,msgs);//消息发送
        }
        return isSendOK;
    }
    
    /**
     * 初始化回调
     */
    private void initCallBack(){
        callBack = new PushCallback() {
            public void onMessage(f message) {
                try {
                	// starttime stays "" unless the message carries a Long "starttime" property,
                	// which is formatted into the date text MsgProcess uses.
                	String starttime = "";
                	Object time = message.getProperty("starttime");
                	if (time instanceof Long) {
                		starttime = DateTextUtil.formatDate(new Date((Long) time));
					}
                    // The payload is Base64 text holding JSON; decode or parse failures are logged
                    // and the message is dropped.
                    String decodeData = StringUtils.decDataByBase64(message
                            .a());
                    JSONObject msg = new JSONObject(decodeData);
					MsgProcess(msg, message.getFrom(), starttime);
                } catch (Exception ex) {
                    LogUtils.logError("onMessage decode error: " + ex);
                }
            }

            public void onResult(ResultPacket result) {
                LogUtils.logError("result is===" + result.id + "\t"
                        + result.status);
            	int status = 0;
                // Result status 200 is stored as 2, any other status as 3.
                if (result.status == 200) {
                	status = 2;
				}else {
					status = 3;
				}
                GMessagePacket packet = null;
                if (pushMsg != null) {
					packet = (GMessagePacket) pushMsg.get((int) result.id);
				}
                // A failed packet is resent while sendTimes is at most 2: a packet at 2 fails,
                // becomes 3 and is resent, and if that fails too, status 3 is stored. A failure
                // whose packet is not in pushMsg returns without storing a status.
                if (status != 2 && (packet == null || packet.sendTimes <= 2)) {
                    //重发两次
                    if (packet != null) {
                    	packet.sendTimes += 1;
                        packet.pid = null;
                    	sendMessage(packet);
					}
                    return;
                }
                // The final status is stored, sent to the chat screen with code 1038, and the
                // packet leaves the pending map.
                MessageStore.updateChatStatus(String.valueOf(result.id), status,context);
                ChatContentActivity.sendStMsg(1038, String.valueOf(result.id), status);
                if (pushMsg != null) {
					pushMsg.keySet().remove((int) result.id);
					pushMsg.remove((int) result.id);
				}
                
            }

            public void onGCommand(GCommandPacket packet) {
                // Each command is acknowledged with a 200 result before its data is inspected.
                pushManager.connection.sendPacket(packet
                        .createResultIQ(200));
                try {
                    // The other-login notice sends UI code 10006; parsing that plain text as JSON
                    // next then throws, and the exception is swallowed.
                    if(packet.data != null && "loginError_otherLogin".equals(packet.data)){ // 账号在别处登录
                    	BarMainActivity.sendUiMessage(10006);
                    }
                    JSONObject msg = new JSONObject(packet.data);
                    // msgType1 routes the payload: 1 and 3 go to sysMsgResolve, 2 to chat
                    // processing, and other values are ignored.
                    int msgType = msg.getInt("msgType1");
                    if (msgType==1 || msgType==3) {
                    	sysMsgResolve(msg, packet.getFrom(), "", msgType);
                    	//系统消息，鲜花消息
					}else if (msgType==2) {
						 MsgProcess(msg, packet.getFrom(),"");
					}
                } catch (Exception e) {
                }
            }

            public void LoginSuccess() {
            	LogUtils.logError("连接成功   --successful--");
                // Marks the connection usable before the presence is sent and pending packets are
                // resent.
                isConnect = true;
            	if (pushManager != null && pushManager.connection != null) {
            		c presence = new c("famos", "famos-extension");
            		presence.a("os", "0");
            		presence.a("app_name", "1");
            		pushManager.sendPresence(presence);
            	}
            	// 重发未确认的消息
            	if (pushMsg != null) {
            		// Each packet still pending is resent with its send count raised by one; it
            		// stays in the map until onResult removes it.
            		Iterator<GMessagePacket> iterator = pushMsg.values().iterator();
            		synchronized (pushMsg) {
            			while (iterator != null && iterator.hasNext()) {
            				GMessagePacket msg = iterator.next();
            				if (msg != null) {
            					msg.sendTimes += 1;
            					msg.pid = null;
            					sendMessage(msg);
            				}
            			}
            		}
            		
            	}
            }

            public void LoginFailure() {
            	LogUtils.logError("连接失败   --failure--");
                // getIsConnect will start a reconnect on its next call because this flag is false.
                isConnect = false;
            }
        };
    }
    
    /**
     * 初始化push服务器 
     */
    static void initPush() {
        // Sets the static host and port, initialises the shared manager with the current context
        // and registers callBack, which stays null until initCallBack has run.
        FamosConnectionConfiguration.HOST = "relay.example";
        FamosConnectionConfiguration.PORT = 5222;
        pushManager = PushManager.getInstance();
        pushManager.init(context,
                FamosConnectionConfiguration.getInstance());
        pushManager.setPushBack(callBack);
	}
    
	/**
	 * 解析系统消息
	 * @param msg
	 * @param Fin
	 * @param starttime
	 * @param msgType
	 */
	final void sysMsgResolve(JSONObject msg, String Fin, String starttime, int msgType) {
        try {
        	if (msgParse == null) {
				msgParse = new MessageStore(context);
			}
        	MsgFanorGiftBean intbbean = null;
        	// Type 1 saves a system message and increments sysMNum only when saving returns a
        	// positive id.
        	if (msgType == 1) {
				MsgSysBean bean = MessageStore.parseMsgSysBean(msg);
				if (bean == null) {
					return;
				}
				long id = msgParse.saveSysMessage(bean);
				if (id <= 0) {
					return;
				}
				bean.setId((int) id);
				sysMNum += 1;
			}else if (msgType==3) { // 礼物消息
				// isNew is set before parsing, so it is set even when the gift payload fails to
				// parse.
				isNew = true; //所有礼物默认加上未读标签
				intbbean = MessageStore.parseMsgFanorGiftBean(msg);
				if (intbbean == null) {
					return;
				}
				intbbean.setReadType(0);//礼物消息，默认是未读
				// msgType2 1 is a gift stored by gift id, 2 updates fan totals from amount and
				// unread, and any other value stops processing; counts that are not numbers keep
				// the previous totals.
				if(intbbean.getMsgType2() == 1){//礼物
					msgParse.upsertGiftByGiftId(intbbean);
				}else if (intbbean.getMsgType2() == 2) { // 鲜花消息
					try {
						sumfansNum = Integer.parseInt(intbbean.getAmount());
						unreadFansNum = Integer.parseInt(intbbean.getUnread());
					} catch (Exception e) {
					}
					msgParse.saveOrUpdateFanGift(intbbean);
				}else {
					return;
				}
				
			}
        	String activityName = getTopActivity();
        	// Main screen on tab "D" refreshes through SwitchActivity; main screen on tab "E" with
        	// a gift bean sends 1066 and msgType2 to MyMainActivity; otherwise the bottom
        	// navigation gets 1066. Type 1 messages never reach the "E" branch because intbbean
        	// stays null.
        	String  secondTab = BarMainActivity.tabHost.getCurrentTabTag();
        	 
        	if (activityName.equals(mainActivityName) && "D".equals(secondTab)) {
        		SwitchActivity.sendRefreshMessage();
			}else if (activityName.equals(mainActivityName) && "E".equals(secondTab) && intbbean != null) {
				MyMainActivity.sendObjectMessage(1066, intbbean.getMsgType2());//我的主页未读消息
			}else {
				BarMainActivity.sendUiMessage(1066);//底部导航粗
			}
        } catch (Exception e) {
        	Log.e("Message===", "aaaa====" + e.getMessage());
        }
		
	}
	
	/**
     * 发送消息
     * @param packet
     */
    public void sendMessage(GMessagePacket packet) {
    	// Used for resends: without a connection it clears isConnect, otherwise it blocks the
    	// calling thread four seconds before queuing.
    	if(pushManager == null || pushManager.connection == null){
    		isConnect = false;
    		return;
    	}
    	try{
    		Thread.sleep(4000);//
        }catch(InterruptedException ex){
        	LogUtils.logError("resend thread sleep error.");
        }
    	pushManager.setGmessage(packet);
    	isConnect = pushManager.connection.isAuthenticated();
    }
    
	/**
	 * 发送消息
     * @param targetJID 目标JID
	 * @param packetId 消息ID
	 * @param message 消息内容
	 */
    public void sendMessage(String targetJID,int packetId,String message){
    	// Stores the packet in pushMsg under packetId, so onResult can match the result id to it
    	// for retries.
    	if(pushManager == null || targetJID == null){
    		isConnect = false;
    		return ;
    	}
    	if(pushManager.connection == null){
            isConnect = false;
            return;
        }else{
        	GMessagePacket packet = new GMessagePacket();
        	packet.target = targetJID;
        	packet.id = packetId+""; // 回调时的id
        	packet.data = message;
        	packet.type = "0";
        	packet.mustReach = "false";
        	pushManager.setGmessage(packet);
        	pushMsg.put(packetId, packet);
        	isConnect = pushManager.connection.isAuthenticated();
        }
    }
    
    /**
     * 发送消息
     * @param targetJID
     * @param message
     */
    public boolean sendMessage(String targetJID,String message){
    	// Queues the packet without adding it to pushMsg and returns whether the connection is
    	// authenticated.
    	boolean flag = false;
    	if(pushManager == null || targetJID == null){
    		isConnect = false;
    		return flag;
    	}
    	if(pushManager.connection == null){
            isConnect = false;
            return flag;
        }else{
        	GMessagePacket packet = new GMessagePacket();
        	packet.target = targetJID;
        	// The shared packetId field is the id that comes back in onResult.
        	packet.id = String.valueOf(packetId); // 回调时的id
        	packet.data = message;
        	packet.type = "0";
        	packet.mustReach = "false"+"";
        	pushManager.setGmessage(packet);
        	flag = pushManager.connection.isAuthenticated();
        	isConnect = flag;
        }
    	return flag;
    }
    
}

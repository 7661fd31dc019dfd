/*
 * Keeps the app's signed-in user in static state and talks to the account endpoints for login,
 * registration, profile lookup and edit, password change and password recovery. Each network
 * method builds form parameters, posts them through ApiClient or HttpRequester, and parses the
 * JSON reply's numeric status. On success, parsePerson turns the reply's body.result into a
 * Person. Results go back as return values, while a status code or message text is left in
 * lastMessage for the caller to read. autoLogin and reLogin replay the last user stored by
 * UserDao. getInstance or checkDuplicateLogin must run first, because they supply the Context and
 * most endpoint URLs.
 */
package com.pelnevio.zone.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net2.AesCipher;
import com.pelnevio.zone.net2.HttpRequester;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.StorageUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Nearly all state is static and shared by every caller. Only note belongs to an instance, so the
 * singleton mainly exists to run the constructor once.
 */
public final class UserSession implements Serializable {

	/**
	 * login, fetchUserInfo and register-style calls leave code strings here ("0", "-1", "-11",
	 * "-12", "-13") or the server's msg. findPassword, updateInfo and changePassword leave
	 * localized resource text or the server's msg instead.
	 */
	public static String lastMessage;
	
	/**
	 * Created on the first getInstance call and then reused, so only that first call's constructor
	 * fills the URLs and telephony ids.
	 */
	private static UserSession instance;
	
	/**
	 * Raw flag. isLoggedIn also re-checks it against currentPerson.isLogin(), so read it through
	 * that method.
	 */
	private static boolean loggedIn = false;
	
	/**
	 * Returned by getUserId when nobody is signed in, so fetchUserInfo then sends "0" as the
	 * caller's id.
	 */
	public static String defaultUserId = "0";
	
	/**
	 * Replaced by login, register, autoLogin, updateInfo and setCurrentPerson. logout clears it.
	 * The getters below fall back to defaults while it is null.
	 */
	private static Person currentPerson = null;
	
	public static String guestName = "guest";
	
	public static double latitude = 0, longitude = 0;
	
	/**
	 * Fallback for getMbId, used only while no currentPerson exists.
	 */
	private static String mbId = "";
	
	/**
	 * True only while checkDuplicateLogin runs, so other code can see that a replayed login is
	 * under way.
	 */
	public static boolean loginInProgress = false;
	
	/**
	 * Only this URL has a value at class load. The other three stay empty until the constructor or
	 * checkDuplicateLogin assigns them, so register, updateInfo and changePassword depend on one
	 * of those having run.
	 */
	private static String loginUrl = "https://app.service.example/api/user_login.action";
	private static String registerUrl = "";
	private static String infoModifyUrl = "";
	private static String modifyPwdUrl = "";
	
	/**
	 * Needed for string resources and the database. Most network methods dereference it, so they
	 * need getInstance or checkDuplicateLogin to have supplied a Context first.
	 */
	private static Context appContext = null;

	/**
	 * Filled from TelephonyManager by the constructor, and only when a Context was given.
	 */
	public static String deviceId = "";
	public static String subscriberId = "";

	public String note = null;
	
	private UserSession(Context context) {
		// appContext is static, so this assignment through this sets the shared field for every
		// caller.
		this.appContext = context;
		loginUrl = "https://app.service.example/api/user_login.action";
		registerUrl = "https://app.service.example/api/user_register.action";
		infoModifyUrl = "https://app.service.example/api/user_infoModify.action";
		modifyPwdUrl = "https://app.service.example/api/user_modifypwd.action";
	
		if (appContext != null) {
			// getDeviceId and getSubscriberId require the READ_PHONE_STATE permission. Without it
			// Android throws a SecurityException here.
			TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephony.getDeviceId();
			subscriberId = telephony.getSubscriberId();
		}
	}
	
	/**
	 * 单例模式,获取实例
	 * 
	 * @return
	 */
	public static UserSession getInstance(Context context) {
		// Later calls keep the first instance, whatever Context they pass.
		if(instance == null) {
			instance = new UserSession(context);
		}
		// A Context is adopted only while none is stored. A non-null Context from an earlier call
		// is never replaced.
		if (appContext == null) {
			appContext = context;
		}
		return instance;
	}
	
	/**
	 * 功能：登录
	 * <tr>描述：发送用户登录请求</tr>
	 * @param userName
	 * @param pwd
	 * @return
	 */
	public static Person login(String userName, String pwd) {		
		ApiClient client = new ApiClient();
		client.addParam("user.userName", userName);
		client.addParam("user.password", pwd);
		client.addParam("user.productCode", "1001");
		client.enableOfflineMode();
		
		ApiResponse response = client.fetch(loginUrl, Person.class);

		// A missing response is reported as "-13", the same code used for server statuses -13 and
		// -14.
		if (response == null) {
			lastMessage = "-13";
			return null;
		}
		JSONObject jsonObject;
		String jsonString = response.getRawJson();
		try {
			jsonObject = new JSONObject(jsonString);
			if(jsonObject.has("status")) {
				int status = jsonObject.getInt("status");
				switch (status) {
				case 0://成功	
					// getJSONObject throws when a key is absent, so a reply without body or result
					// goes to the catch below and reports "-1".
					JSONObject body = jsonObject.getJSONObject("body");
					if (body != null) {
						JSONObject result = body.getJSONObject("result");
						// parsePerson in mode 0 reads the token and push key. It returns null when
						// any mandatory profile field is missing.
						currentPerson = parsePerson(result,0);
						
						if (currentPerson != null) {
							//解密
							currentPerson.setUserName(AesCipher.decrypt(appContext.getString(R.string.mim), userName));
							// The reply carries no password, so the one just sent is kept on the
							// session for later replays and changes.
							currentPerson.setUserPwd(pwd);
							loggedIn = true;
							lastMessage = "0";
							return currentPerson;
						}
						lastMessage = "-1";
					}
					return null;

				case -11://连接异常
					lastMessage = "-11";
					return null;

				case -12://编码异常
					lastMessage = "-12";
					return null;

				case -13:
				case -14:
					lastMessage = "-13";
					return null;

				default:
					// If the reply has no msg, getString throws and lastMessage becomes "-1"
					// instead.
					lastMessage = jsonObject.getString("msg");
					return null;
				}
			}
		} catch (Exception e) {
			lastMessage = "-1";
			return null;
		}
		// 响应中没有状态码
		currentPerson = null;
		loggedIn = false;
		return null;
	}

	/**
	 * Mode 0 (login or register) reads the token and push key. Mode 1 (another user's profile)
	 * reads the social counts and block flags. Any other type reads only the shared fields. A
	 * getString on an absent mandatory key throws, and the catch then turns the whole result into
	 * null.
	 */
	private static Person parsePerson(JSONObject result, int type) {
		Person person = new Person();
		try {

			if (type==0) {//登录或注册成功
				person.setAccessToken(result.getString("accessToken"));
				person.setPushKey(result.getString("pushKey"));
			}else if (1==type) {//获取加关注数据
				person.setUserName(result.getString("userName"));
				person.setIsFans(result.getString("isFans"));
				String temp = result.getString("attentions");
				// org.json's getString returns the text "null" for a JSON null. So a count of null
				// or "" becomes 0, and only real numbers reach getInt. Example: "attentions": null
				// gives 0, and "attentions": 12 gives 12.
				if(temp!=null && !"".equals(temp) && !"null".equals(temp)){
					person.setAttentions(result.getInt("attentions"));//关注数
				}else person.setAttentions(0);
				temp = result.getString("attentionBars");
				if(temp!=null && !"".equals(temp) && !"null".equals(temp)){
					person.setAttentionBars(result.getInt("attentionBars"));
				}else person.setAttentionBars(0);
				temp = result.getString("speaks");
				if(temp!=null && !"".equals(temp) && !"null".equals(temp)){
					person.setSpeaks(result.getInt("speaks"));
				}else person.setSpeaks(0);
				temp = result.getString("blacks");
				if(temp!=null && !"".equals(temp) && !"null".equals(temp)){
					person.setBlacks(result.getInt("blacks"));
				}else person.setBlacks(0);
				person.setIsBlack(result.getString("isBlack"));
				person.setIsMyBlack(result.getString("isMyBlack"));
			}

			if(result.has("fans")){
				String temp = result.getString("fans");
				if(temp!=null && !"".equals(temp) && !"null".equals(temp)){
					person.setFans(result.getInt("fans"));//粉丝数
				}else person.setFans(0);
			}
			
			// The same famosId value fills both the famos id and the user id, which getUserId
			// later returns.
			person.setFamosId(result.getString("famosId"));
			person.setUserID(result.getString("famosId"));
			person.setEmail(result.getString("email"));//电子邮件
			person.setRealName(result.getString("realName"));//真名
			person.setNick(result.getString("nick"));//昵称
			person.setCurrCity(result.getString("currCity"));//城市
			person.setPhone(result.getString("mobile"));//手机号
			person.setSex(result.getString("sex"));//性别
			person.setBirthday(result.getString("birthDay"));//生日
			person.setAge(result.getString("age"));//年龄
			person.setHeadUrl(result.getString("headPic"));//头像

			if(result.has("integral")){
				String temp = result.getString("integral");
				if(temp!=null && !"".equals(temp) && !"null".equals(temp)){
					person.setIntegral(result.getInt("integral"));//积分
				}else person.setIntegral(0);
			}
			if(result.has("grade")){
				person.setLevel(result.getString("grade"));//等级
			}
			
			person.setAutograph(result.getString("autograph"));//签名
			
			if(result.has("job")){
				person.setJob(result.getString("job"));//职业
			}
			if(result.has("interest")){
				person.setInterest(result.getString("interest"));//兴趣爱好
			}
			if(result.has("isRecommend")){
				person.setIsRecommend(result.getString("isRecommend"));//是否被推荐
			}
			if(result.has("ownBar")){
				person.setOwnBar(result.getString("ownBar"));
			}
			if(result.has("favoriteActivity")){
				person.setFavoriteActivity(result.getString("favoriteActivity"));//喜欢的活动
			}
			if(result.has("focusTopic")){
				person.setFocusTopic(result.getString("focusTopic"));//关注主题
			}
			// Every profile parse that carries range overwrites the global
			// StorageUtils.MAX_CACHE_SIZE. A non-integer value falls back to 5*100 = 500.
			if(result.has("range")){
				try {
					StorageUtils.MAX_CACHE_SIZE = result.getInt("range");
				} catch (Exception e) {
					StorageUtils.MAX_CACHE_SIZE = 5*100;
				}
			}
		} catch (Exception e) {
			Log.e("Message====", e.getMessage());
			person = null;
		}
		return person;
	}

	/**
	 * 功能：
	 * <tr>描述：通过邮箱找回密码</tr>
	 * @param email
	 * @return
	 */
	public static String findPassword(String email) {		
		// Posts over plain http with a 10 second timeout. The reply's status decides the return
		// value.
		HttpRequester requester = new HttpRequester();
		JSONObject jsonObject;
		String reply = null;
		requester.setTimeout(10);
		requester.setUrl("http://app.service.example/api/user_findPwd.action");
        requester.addParam("user.email", email);
        requester.addParam("osName", "android");

        reply = requester.post();
        // "-1" is returned for an unknown status, a missing status key or an unparsable reply. "1"
        // means success, and null means an empty reply or a transport status.
        String strRetFirst = "-1";
		if (reply == null || "".equals(reply)) {
			lastMessage = appContext.getString(R.string.dataError);
			return null;
		}
		
		try {
			jsonObject = new JSONObject(reply);
			if(jsonObject.has("status")) {
				int status = jsonObject.getInt("status");
				switch (status) {
				case 0://成功
					lastMessage = jsonObject.getString("msg");
					strRetFirst = "1";
					break;
				case -11:	
					//connect ERROR
					lastMessage = appContext.getString(R.string.connectError);
					strRetFirst = null;
					break;
				case -12:
					//encoding ERROR
					lastMessage = appContext.getString(R.string.encodingError);
					strRetFirst = null;
					break;
				case -13:
				case -14:
					//IO error
					lastMessage = appContext.getString(R.string.netAnomalies);
					strRetFirst = null;
					break;
				default:
					lastMessage = jsonObject.getString("msg");
					break;
				}
			}
		} catch (Exception ex) {
			return strRetFirst;
		}
		return strRetFirst;
	}
	
	/**
	 * 功用：增加积分
	 * 
	 * @param integral
	 */
	public static void addIntegral(int integral) {
		// Does nothing when no one is signed in or the delta is zero. Example: 30 points plus 5
		// gives 35.
		if(currentPerson != null && integral != 0) {
			currentPerson.setIntegral(currentPerson.getIntegral()+integral);
		}
	}
	

	/**
	 * 设置当前用户，为 null 时只标记为未登录
	 * */
	public static void setCurrentPerson(Person person) {
		// A null argument only clears the flag, so getCurrentPerson still returns the previous
		// person.
		if (person == null) {
			loggedIn = false;
		}else {
			currentPerson = person;
			loggedIn = true;
		}
	}

	/**
	 * Returns false when there is no Context, no stored user, a failed online login, or any
	 * exception. The finally block closes the DAO on every path after it is created.
	 */
	public static boolean autoLogin() {
		boolean flag = true;
		if (appContext == null) return false;

		UserDao dao = null;
		try {
			dao = new UserDao(appContext);
			dao.openWritable();
			
			// getLatestUser is static, but it is called after the DAO instance opens the database
			// for writing.
			Person person = UserDao.getLatestUser();
			if(person == null) {
				flag = false;
				return flag;
			}
			// 用户名
			String userName = person.getUserName();
			// 密码
			String password = person.getUserPwd();
			
			// 加密
			userName = AesCipher.encrypt(appContext.getString(R.string.mim), userName);
			
			//如果没有网络则不验证
			if(DeviceUtil.isNetworkAvailable(appContext))
			{
				// login also sets currentPerson, so this assignment repeats its result, which is
				// null on failure.
				currentPerson = UserSession.login(userName, password);
				// 更新
				UserDao.updateUser(currentPerson, 5);
				
				if(currentPerson == null)
				{
					flag = false;
				} else {
					loggedIn = true;
				}
			}
			else
			{
				// Without a network the stored record is trusted as is and nothing is checked with
				// the server.
				currentPerson = person;
				loggedIn = true;
			}
		} catch (Exception e) {
			Log.w("com.pelnevio.zone.buss.LoginBusiness","io exception.");
			flag = false;
		} finally {
			if (dao != null) dao.close();
		}
		return flag;
	}
	
	/**
	 * 功用：获取用户信息
	 * 
	 * @param targetId
	 * @param targetUserName
	 * @return
	 */
	public static Person fetchUserInfo(String targetId, String targetUserName) {
		// Looks up another user in profile mode 1 and leaves the session's own currentPerson
		// untouched.
		Person person = null;
		ApiClient client = new ApiClient();
		// With no one signed in, getUserId supplies defaultUserId, which is "0".
		client.addParam(StorageUtils.FAMOS_ID_KEY, getUserId());
		client.addParam("targetId", targetId);
		if (targetUserName != null && !"".equals(targetUserName)) {
			client.addParam("targetUserName", targetUserName);
		}
		client.enableOfflineMode();
		
		ApiResponse response = client.fetch("http://app.service.example/api/user_info.action", Person.class);

		if (response == null) {
			lastMessage = "-13";
			return null;
		}
		JSONObject jsonObject;
		String jsonString = response.getRawJson();
		try {
			jsonObject = new JSONObject(jsonString);
			if(jsonObject.has("status")) {
				int status = jsonObject.getInt("status");
				switch (status) {
				case 0://成功	
					JSONObject body = jsonObject.getJSONObject("body");
					if (body != null) {
						JSONObject result = body.getJSONObject("result");
						Person tempPerson = parsePerson(result,1);
						
						if (tempPerson != null) {
							person = tempPerson;
							lastMessage = "0";
						}else{
							lastMessage = "-1";
							return null;
						}
					}
					break;

				case -11://连接异常
					lastMessage = "-11";
					return null;

				case -12://编码异常
					lastMessage = "-12";
					return null;

				case -13:
				case -14:
					lastMessage = "-13";
					return null;

				default:
					lastMessage = jsonObject.getString("msg");
					return null;
				}
			}
		} catch (Exception e) {
			// Parse failures return null without touching lastMessage, so it keeps whatever an
			// earlier call left.
			return null;
		}
		return person;
	}
	
	/**
	 * 注册新用户
	 */
	public static String register(Person person) {
		// Returns "0" on success and "-1" when the profile cannot be parsed. Otherwise it returns
		// the server's msg, or null when there is no response, no status or unparsable JSON.
		String reply = null;
		String strRetFirst = null;
		ApiClient client = new ApiClient();
		// Uses a 20 second timeout, and posts to registerUrl, which the constructor or
		// checkDuplicateLogin must have filled.
		client.setTimeout(20);
		client.addParam("user.userName", person.getUserName());
		client.addParam("user.password", person.getUserPwd());//密码
		client.addParam("user.channel", appContext.getString(R.string.channelNum));//渠道号
		client.addParam("user.productCode", "1001");//产品唯一标识
		client.enableOfflineMode();
		
		ApiResponse response = client.fetch(registerUrl, Person.class);

		// The session is cleared before the reply is inspected, so every non-success path leaves
		// the caller logged out.
		currentPerson = null;
		loggedIn = false;
		
		if (response == null) return strRetFirst;
		
		reply = response.getRawJson();
		
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(reply);
			if(jsonObject.has("status")) {
				int status = jsonObject.getInt("status");
				switch (status) {
				case 0://成功	
					JSONObject body = jsonObject.getJSONObject("body");
					if (body != null) {
						JSONObject result = body.getJSONObject("result");
						currentPerson = parsePerson(result,0);
						if (currentPerson != null) {
							// Both fields are decrypted with the resource key, so the Person
							// passed in holds the encrypted name and password.
							currentPerson.setUserName(AesCipher.decrypt(appContext.getString(R.string.mim), person.getUserName()));
							currentPerson.setUserPwd(AesCipher.decrypt(appContext.getString(R.string.mim), person.getUserPwd()));//密码
							strRetFirst = "0";
							loggedIn = true;
						}else{
							strRetFirst = "-1";
						}
					}
					break;

				default:
					try {
						strRetFirst = jsonObject.getString("msg");
					} catch (Exception e) {
						strRetFirst = null;
					}   
					break;
				}
			}
		} catch (Exception e) {
			currentPerson = null;
			loggedIn = false;
		}
        return strRetFirst;
	}

	/**
	 * Unlike autoLogin, this always attempts the network login. Exceptions are swallowed, and the
	 * flag is set only when login returns a person.
	 */
	public static void reLogin(Context context) {
		UserDao dao = new UserDao(context);
		dao.openWritable();
		
		Person person = UserDao.getLatestUser();
		if (person == null) {
			// The DAO is closed here too, because this early return skips the close at the end.
			dao.close();
			return ;
		}
		try {
			// 用户名
			String userName = person.getUserName();
			// 密码
			String password = person.getUserPwd();
			// 加密
			userName = AesCipher.encrypt(context.getString(R.string.mim), userName);
			
			person = UserSession.login(userName, password);
			if (person != null) {
				UserDao.updateUser(person, 5);
				loggedIn = true;
			}
		} catch (Exception e) {
		}
		dao.close();
	}
	
	public static void setMbId(String mbid){
		mbId = mbid;
	}
	
	public static boolean isLoggedIn()
	{
		// isLogin() is consulted only while the flag is set. Once it reports false, the flag stays
		// false until something sets it again.
		if (loggedIn)
			loggedIn = currentPerson.isLogin();
		return loggedIn;
	}
	
	public static Person getCurrentPerson()
	{
		return UserSession.currentPerson;
	}

	/**
	 * Needs a non-null currentPerson, which is dereferenced while building the request. Returns
	 * "1" on success and null on transport statuses or an empty reply. Returns "-1" for status 1
	 * or unparsable JSON, and the upPwdFail text when the status is missing or unrecognized.
	 */
	public static String updateInfo(Person person) {
		String reply = null;
		String strRetFirst = null;
		JSONObject jsonObject;
		
        HttpRequester requester = new HttpRequester();
        requester.setTimeout(7);
        requester.setUrl(infoModifyUrl);
        requester.addParam("user.email", person.getEmail());//邮箱
        requester.addParam("user.userName", person.getUserName());//登录名
        requester.addParam("famosId", currentPerson.getUserID());
        requester.addParam("u.realName", person.getRealName());//真名
        requester.addParam("user.sex", person.getSex());//性别
        requester.addParam("user.nick", person.getNick());//昵称
        requester.addParam("user.currCity", person.getCurrCity());//城市
        requester.addParam("user.birthDay", person.getBirthday());//生日
        requester.addParam("user.autograph", person.getAutograph());//个性签名
        requester.addParam("user.areaCode", person.getAreaCode());//区域码
        requester.addParam("user.job", person.getJob());//职业
        requester.addParam("user.interest", person.getInterest());//兴趣爱好
        if (person.recomment!=null && !"".equals(person.recomment))
			requester.addParam("user.reference", person.recomment);//推荐人

		reply = requester.post();
		if (reply == null || "".equals(reply)) {
			lastMessage = appContext.getString(R.string.dataError);
			return null;
		}
		
		try {
			jsonObject = new JSONObject(reply);
			if(jsonObject.has("status")) {
				int status = jsonObject.getInt("status");
				switch (status) {
				case 0://成功	
					// The edited Person lacks server-side fields, so identity, token, password and
					// notification settings are copied from the current session before it replaces
					// currentPerson.
					person.setUserID(currentPerson.getUserID());
					person.setHeadUrl(currentPerson.getHeadUrl());
					person.setAccessToken(currentPerson.getAccessToken());
					person.setMbId(currentPerson.getMbId());
					person.setPushKey(currentPerson.getPushKey());
					person.setFamosId(currentPerson.getFamosId());
					person.setUserPwd(currentPerson.getUserPwd());
					if (person.getEmail() == null)
						person.setEmail(currentPerson.getEmail());
					
					int integral = 0;
					try {
						//积分
						integral = jsonObject.getInt("score");
						person.setIntegral(currentPerson.getIntegral()+integral);
					} catch (Exception e) {
						person.setIntegral(currentPerson.getIntegral());
					}
					
					if(integral > 0 && appContext != null) {
						lastMessage = jsonObject.getString("msg") + appContext.getString(R.string.str_get_pp, integral);
					} else {
						lastMessage = jsonObject.getString("msg");
					}
					
					person.setIsNotify(currentPerson.getIsNotify());
					person.setIsSound(currentPerson.getIsSound());
					person.setIsVibrate(currentPerson.getIsVibrate());
					
					currentPerson = person;
					//保存至数据库
					UserDao dao = new UserDao(appContext);
					dao.openWritable();
					try {
						UserDao.saveUser(person);
					} finally {
						dao.close();
					}
					return "1";
				case -11:	
					//connect ERROR
					lastMessage = appContext.getString(R.string.connectError);
					return strRetFirst;
				case -12:
					//encoding ERROR
					lastMessage = appContext.getString(R.string.encodingError);
					return strRetFirst;
				case -13:
				case -14:
					//IO error
					lastMessage = appContext.getString(R.string.netAnomalies);
					return strRetFirst;
				case 1:
					lastMessage = jsonObject.getString("msg");
					return "-1";
				default:
					break;
				}
			}
		} catch (Exception e) {
			return "-1";
		}
		strRetFirst = appContext.getString(R.string.upPwdFail);
		return strRetFirst;
	}

	public static boolean checkDuplicateLogin(Context context) {
		// The flag brackets the whole replay, so it reads true only while autoLogin may be
		// running.
		loginInProgress = true;
		if (!loggedIn) {
			Log.w("duplicate login", "enter yes");
			if (appContext == null) appContext = context;
			// Reassigns every endpoint URL, so the calls work even if getInstance never ran.
			loginUrl = "https://app.service.example/api/user_login.action";
			registerUrl = "https://app.service.example/api/user_register.action";
			infoModifyUrl = "https://app.service.example/api/user_infoModify.action";
			modifyPwdUrl = "https://app.service.example/api/user_modifypwd.action";
			autoLogin();
			// After autoLogin, isLogin() decides the final state. If there is still no person, the
			// flag keeps whatever autoLogin set.
			if (currentPerson!=null)
				loggedIn = currentPerson.isLogin();
		}
		loginInProgress = false;
		return loggedIn;
	}
	
	/**
	 * 功用：获取用户名
	 * 
	 * @return
	 */
	public static String getUserName() {
		if(currentPerson == null) return "";
		return currentPerson.getUserName();
	}

	/**
	 * 功能：
	 * <tr>描述：更改密码</tr>
	 * @param person 保存新密码
	 * @return
	 */
	public static String changePassword(Person person) {
		// Returns "0" when no one is signed in, "1" on success, and null for an empty reply or a
		// transport status. Returns "-1" for an unknown status or unparsable JSON, and the
		// upPwdFail text when the status is missing.
		String reply = null;
		String strRetFirst = "0";
		if(currentPerson == null) {
			strRetFirst = "0";
		} else {
			String password = "";
			try {
				//加密（结果未使用）
				if(currentPerson != null) {
					// The old password sent to the server comes from the session, not from the
					// argument.
					password = currentPerson.getUserPwd();
					AesCipher.encrypt(appContext.getString(R.string.mim), currentPerson.getUserName());
				}
			} catch (Exception e) {}
			
			HttpRequester requester = new HttpRequester();
			requester.setTimeout(10);
            requester.setUrl(modifyPwdUrl);
            requester.addParam("famosId", person.getUserID());
            requester.addParam("user.password", password);//密码
            requester.addParam("user.newPassword", person.getUserPwd());//新密码
            requester.addParam("user.userName", currentPerson.getUserName());
            requester.addParam("osName", "android");
            reply = requester.post();
            if (reply == null || "".equals(reply)) {
				lastMessage = appContext.getString(R.string.dataError);
				return null;
			}

            strRetFirst = "-1";
            JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(reply);
				if(jsonObject.has("status")) {
					int status = jsonObject.getInt("status");
					switch (status) {
					case 0:
						lastMessage = jsonObject.getString("msg");
						// Only the in-memory password changes here. The stored UserDao record
						// keeps the old one until something saves it.
						currentPerson.setUserPwd(person.getUserPwd());
						return "1";
					case -11:	
						//connect ERROR
						lastMessage = appContext.getString(R.string.connectError);
						return null;
					case -12:
						//encoding ERROR
						lastMessage = appContext.getString(R.string.encodingError);
						return null;
					case -13:
					case -14:
						//IO error
						lastMessage = appContext.getString(R.string.netAnomalies);
						return null;
					default:
						lastMessage = jsonObject.getString("msg");
						return "-1";
					}
				}
			} catch (Exception ex) {
				return strRetFirst;
			}
			
			strRetFirst = appContext.getString(R.string.upPwdFail);
		}
        return strRetFirst;
	}
	
	/**
	 * 功用：注销
	 */
	public static void logout() {
		// Both fields are cleared, so every getter below falls back to its default.
		loggedIn = false;
		currentPerson = null;
	}
	
	/**
	 * 功用：获取用户ID
	 * 
	 * @return
	 */
	public static String getUserId() {
		// Returns defaultUserId, "0" unless reassigned, when no one is signed in.
		if(currentPerson == null) return defaultUserId;
		return currentPerson.getUserID();
	}

	/**
	 * Returns "" when no one is signed in. getAccessTokenOrDefault returns "-1" in the same case.
	 */
	public static String getAccessToken() {
		if(currentPerson == null) return "";
		return currentPerson.getAccessToken();
	}
	
	public static String getNick() {
		// The guest name is shown both when no person exists and when the flag is off, even if a
		// person object remains.
		if(currentPerson == null || !loggedIn) return guestName;
		return currentPerson.getNick();
	}
	
	public static String getAccessTokenOrDefault() {
		if(currentPerson == null) return "-1";
		return currentPerson.getAccessToken();
	}
	
	public static String getMbId(){
		// mbId from setMbId is used only while no currentPerson exists. After that the person's
		// own value wins.
		if(currentPerson == null) return mbId;
		return currentPerson.getMbId();
	}
	
	public static int getIsSound() {
		// This and the two flag getters below return 0 when no one is signed in.
		if(currentPerson == null) return 0;
		return currentPerson.getIsSound();
	}
	
	public static int getIsNotify() {
		if(currentPerson == null) return 0;
		return currentPerson.getIsNotify();
	}
	
	public static int getIsVibrate() {
		if(currentPerson == null) return 0;
		return currentPerson.getIsVibrate();
	}
}

/*
 * Holds one user's account, profile, social counters and notification settings as mutable fields
 * behind plain getters and setters, with head URL and nick coming from BaseModel. Login state
 * lives in accessToken: it starts as "-1", clearAll puts it back to "-1", and isLogin treats any
 * other value as logged in. toSerialPerson copies a subset of fields into a SerialPerson, and
 * SerialPerson.toPerson copies them back, so a round trip keeps only the fields both methods
 * handle.
 */
package com.pelnevio.zone.datamodel;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 个人信息实体
 * 
 */
public class Person extends BaseModel implements Serializable {

	/**
	 * Values stored in sex; SerialPerson defines the same two strings, and its toLine reads only
	 * GIRL as female.
	 */
	public static final String BOY = "1";
	public static final String GIRL = "0";

	private String mbId;
	private String pushKey;
	private String userName;
	private String userPwd;

	/**
	 * "-1" is the logged-out marker that isLogin compares against; clearAll restores it.
	 */
	private String accessToken = "-1";
	private String userID;
	private String email;
	private String realName;
	private String areaCode;// 所在城市编号
	private String currCity;// 所在城市
	private String phone;
	private String sex;
	private String birthday;
	private String age;
	private String job;
	/**
	 * Boxed, but getIntegral returns int, so reading it unboxes: a null passed to setIntegral
	 * makes getIntegral throw NullPointerException.
	 */
	private Integer integral = 0;
	private String level = "LV0";
	/**
	 * Starts at 0, but clearAll sets it to null, so getFans can return null after a reset.
	 */
	private Integer fans = 0;
	private String autograph;
	private Integer attentions = 0;
	private Integer attentionBars = 0;
	private Integer speaks = 0;
	private Integer blacks = 0;

	/**
	 * These four are public and also have accessors, so direct field writes and setter calls
	 * change the same state.
	 */
	public String isRecommend = "0";
	public String ownBar = "";
	public String favoriteActivity = "";
	public String focusTopic = "";
	private String interest;
	public String recomment;

	// ------------------COMMON------------------------
	private String isFans; // 1：已关注
	private String isMyBlack; // 1：已拉黑

	// ------------------PRIVATE-----------------------
	private String isBlack; // 1:屏蔽

	/**
	 * The three settings flags start at 1, clearAll leaves them alone, and no conversion carries
	 * them, so a Person built by SerialPerson.toPerson always has 1 for each.
	 */
	private int headGuid;
	private int userGuid;
	private int isNotify = 1;
	private int isSound = 1;
	private int isVibrate = 1;
	/**
	 * Owned by this object once set: clearAll recycles it, so it must not be shared with code that
	 * still draws it.
	 */
	private Bitmap bitmap;

	/**
	 * Resets identity and profile fields to their logged-out values; mbId, age, areaCode, job, the
	 * other counters, the relation flags and the settings flags keep their current values.
	 */
	public void clearAll() {
		userName = null;
		userPwd = null;
		accessToken = "-1";
		pushKey = null;
		userID = null;
		email = null;
		realName = null;
		currCity = null;
		phone = null;
		sex = null;
		birthday = null;
		integral = 0;
		level = "LV0";
		fans = null;
		autograph = null;
		// recycle frees the pixel memory, after which the Bitmap can no longer be drawn; the null
		// check avoids a NullPointerException, and nulling the field stops getBitmap from
		// returning the recycled object.
		if (this.bitmap != null) {
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAge() {
		return age;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public Integer getAttentionBars() {
		return attentionBars;
	}

	public Integer getAttentions() {
		return attentions;
	}

	public String getAutograph() {
		return autograph;
	}

	public String getBirthday() {
		return birthday;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Integer getBlacks() {
		return blacks;
	}

	public String getCurrCity() {
		return currCity;
	}

	public String getEmail() {
		return email;
	}

	public Integer getFans() {
		return fans;
	}

	public String getFavoriteActivity() {
		return favoriteActivity;
	}

	public String getFocusTopic() {
		return focusTopic;
	}

	public int getHeadGuid() {
		return headGuid;
	}

	/**
	 * Unboxes integral; safe after clearAll, which resets it to 0 rather than null.
	 */
	public int getIntegral() {
		return integral;
	}

	public String getInterest() {
		return interest;
	}

	public String getIsBlack() {
		return isBlack;
	}

	public String getIsFans() {
		return isFans;
	}

	public String getIsMyBlack() {
		return isMyBlack;
	}

	public int getIsNotify() {
		return isNotify;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public int getIsSound() {
		return isSound;
	}

	public int getIsVibrate() {
		return isVibrate;
	}

	public String getJob() {
		return job;
	}

	public String getLevel() {
		return level;
	}

	public String getMbId() {
		return mbId;
	}

	public String getOwnBar() {
		return ownBar;
	}

	public String getPhone() {
		return phone;
	}

	public String getPushKey() {
		return pushKey;
	}

	public String getRealName() {
		return realName;
	}

	public String getRecomment() {
		return recomment;
	}

	public String getSex() {
		return sex;
	}

	public Integer getSpeaks() {
		return speaks;
	}

	public int getUserGuid() {
		return userGuid;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	/**
	 * 判断是否已经登录
	 * 
	 * @return 已经登录：true 未登录：false
	 */
	public boolean isLogin() {
		// Calling equals on the literal means a null token doesn't throw; null, like any value but
		// "-1", counts as logged in. Example: "-1" gives false, "abc" gives true.
		return !"-1".equals(this.accessToken);
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAttentionBars(Integer attentionBars) {
		this.attentionBars = attentionBars;
	}

	public void setAttentions(Integer attentions) {
		this.attentions = attentions;
	}

	public void setAutograph(String autograph) {
		this.autograph = autograph;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setBlacks(Integer blacks) {
		this.blacks = blacks;
	}

	public void setCurrCity(String currCity) {
		this.currCity = currCity;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFans(Integer fans) {
		this.fans = fans;
	}

	public void setFavoriteActivity(String favoriteActivity) {
		this.favoriteActivity = favoriteActivity;
	}

	public void setFocusTopic(String focusTopic) {
		this.focusTopic = focusTopic;
	}

	public void setHeadGuid(int headGuid) {
		this.headGuid = headGuid;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setIsBlack(String isBlack) {
		this.isBlack = isBlack;
	}

	public void setIsFans(String isFans) {
		this.isFans = isFans;
	}

	public void setIsMyBlack(String isMyBlack) {
		this.isMyBlack = isMyBlack;
	}

	public void setIsNotify(int isNotify) {
		this.isNotify = isNotify;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setIsSound(int isSound) {
		this.isSound = isSound;
	}

	public void setIsVibrate(int isVibrate) {
		this.isVibrate = isVibrate;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMbId(String mbId) {
		this.mbId = mbId;
	}

	public void setOwnBar(String ownBar) {
		this.ownBar = ownBar;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPushKey(String pushKey) {
		this.pushKey = pushKey;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setRecomment(String recomment) {
		this.recomment = recomment;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSpeaks(Integer speaks) {
		this.speaks = speaks;
	}

	public void setUserGuid(int userGuid) {
		this.userGuid = userGuid;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	/**
	 * Keeps the most recent toSerialPerson result; each call replaces it.
	 */
	private SerialPerson serial = null;

	/**
	 * 将Person转序列化为SerialPerson
	 */
	public SerialPerson toSerialPerson(Person p) {
		// A null input gives null, not an empty SerialPerson.
		if (p == null) {
			return null;
		}

		serial = null;
		serial = new SerialPerson();

		// Reads from p, not from this, so any Person can convert another one. Not copied: userPwd,
		// age, areaCode, job, the counters other than integral and fans, the flags, the settings
		// and the bitmap.
		serial.setUserName(p.getUserName());
		serial.setAccessToken(p.getAccessToken());
		serial.setPushKey(p.getPushKey());
		serial.setUserID(p.getUserID());

		serial.setEmail(p.getEmail());
		serial.setRealName(p.getRealName());
		serial.setCurrCity(p.getCurrCity());
		serial.setPhone(p.getPhone());
		serial.setSex(p.getSex());

		serial.setBirthday(p.getBirthday());
		// getIntegral unboxes p's integral and setIntegral boxes it again, so p must not hold a
		// null integral here.
		serial.setIntegral(p.getIntegral());
		serial.setLevel(p.getLevel());
		serial.setFans(p.getFans());
		serial.setAutograph(p.getAutograph());
		serial.setMbId(p.getMbId());
		// getHeadUrl and getNick are not declared in Person, so they come from BaseModel.
		serial.setHeadUrl(p.getHeadUrl());
		serial.setNick(p.getNick());
		return serial;
	}

}

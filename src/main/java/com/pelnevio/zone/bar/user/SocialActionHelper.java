/*
 * Client helper for photo comments, following, user blacklisting and photo deletion. Each action
 * posts famosId plus its own parameters and parses the JSON reply with the same status mapping. It
 * returns "1" when status is 0 and the reply parses, "-1" for any other reply, or null when the
 * reply is null or empty. The text to show the user is left in message and read through getMessage
 * after the call. addComment also fills content and commentId, so one helper's fields hold the
 * results of the most recent call.
 */
package com.pelnevio.zone.bar.user;

import android.content.Context;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.net2.HttpRequester;

import org.json.JSONObject;

public final class SocialActionHelper {
	
	/**
	 * Used only to look up localized error strings.
	 */
	private Context context = null;
	
	/**
	 * Every action sets this field on each path, so read it right after the call it belongs to.
	 */
	private String message = "";
	
	/**
	 * Comment text echoed by the server on the last successful addComment; the other actions leave
	 * it unchanged.
	 */
	private String content = "";
	
	/**
	 * Server id of the last comment added; it keeps its old value when the reply has no id.
	 */
	private String commentId = "";
	
	public SocialActionHelper(Context ctx) {
		this.context = ctx;
		message = "";
	}
	
	public final String getMessage() {
		return this.message;
	}
	
	public final String getContent() {
		return this.content;
	}
	
	public final String getCommentId() {
		return this.commentId;
	}
	
	/**
	 * Posts content as a comment on photoId, with atName sent as mentionMe. Status 0 returns "1"
	 * with the server's msg. -11 maps to connectError, -12 to encodingError, -13 or -14 to
	 * netAnomalies, and 1 to the server's msg. Any other status, a missing status or a parse error
	 * maps to again. Each of these failure cases returns "-1".
	 */
	public final String addComment(String photoId, String content, String atName){
		String ret = null;
		HttpRequester connector = new HttpRequester();
	 	connector.setTimeout(7);
	 	connector.setUrl("http://app.example/api/photo_addComment.action");
	 	connector.addParam("famosId", UserSession.getUserId());
	 	connector.addParam("photoId", photoId);
	 	connector.addParam("content", content);
	 	connector.addParam("mentionMe", atName);
	 	String res = connector.post();
	 	// A null or empty reply is the only case that returns null instead of "-1"; message
	 	// becomes dataError.
	 	if(res == null || "".equals(res)){
	 		this.message = this.context.getString(R.string.dataError);
	 		return ret;
	 	}
	 	JSONObject jobj = null;
	 	try{
	 		jobj = new JSONObject(res);
	 		if(jobj.has("status")){
	 			int retStatus = jobj.getInt("status");
	 			
	 			if(retStatus == 0) {
	 				this.message = jobj.getString("msg");
	 				int score = 0;
					try {
						// A positive score is added to the current person's integral. For example,
						// score 5 on an integral of 100 stores 105. A missing or non-numeric score
						// is ignored.
						String sstr = jobj.getString("score");
						if(sstr == null && "".equals(sstr)) {
							
						}else{
							score = Integer.parseInt(sstr);
							if(score > 0 && UserSession.getCurrentPerson() != null){
								score += UserSession.getCurrentPerson().getIntegral();
								UserSession.getCurrentPerson().setIntegral(score);
							}
						}
					} catch (Exception e) {
					}
	 				// A missing body or result throws here. The catch then turns the call into
	 				// "-1" with the again message, while the score added above stays applied.
	 				JSONObject body = jobj.getJSONObject("body");
	 				if(body != null) {
	 					JSONObject resultObj = body.getJSONObject("result");
	 					if(resultObj.has("id")) {
	 						commentId = resultObj.getString("id");
	 					}
	 					if(resultObj.has("content")) {
	 						this.content = resultObj.getString("content");
	 					}
	 				}
	 				ret = "1";
	 			
		 		}else if(-11 == retStatus) {
		 			this.message = this.context.getString(R.string.connectError);
		 			ret = "-1";
		 		}else if(-12 == retStatus) {
		 			this.message = this.context.getString(R.string.encodingError);
		 			ret = "-1";
		 		}else if(-13 == retStatus || -14 == retStatus) {
		 			this.message = this.context.getString(R.string.netAnomalies);
		 			ret = "-1";
		 		}else if(1 == retStatus) {
		 			this.message = jobj.getString("msg");
		 			ret = "-1";
		 		}else {
		 			this.message = this.context.getString(R.string.again);
		 			ret = "-1";
		 		}
	 				
	 		}else{
	 			this.message = this.context.getString(R.string.again);
	 			ret = "-1";
	 		}
	 	}catch (Exception e) {
	 		this.message = this.context.getString(R.string.again);
	 		ret = "-1";
	 	}
		return ret;
	}
	
	/**
	 * An opertype of 1 posts to the doAttention action and 0 to cancelAttention, both for
	 * attentionId. The reply is mapped as in addComment, without score or body handling.
	 */
	public final String attentionUser(String attentionId, int opertype) {
		String ret = null;
		HttpRequester connector = new HttpRequester();
	 	
		connector.setTimeout(7);
		if(1 == opertype) {
			connector.setUrl("http://app.example/api/attention_doAttention.action");
		}else if(0 == opertype) {
			connector.setUrl("http://app.example/api/attention_cancelAttention.action");
		}
	 	connector.addParam("famosId", UserSession.getUserId());
	 	connector.addParam("attentionId", attentionId);
	 	String res = connector.post();
	 	
	 	if(res == null || "".equals(res)){
	 		this.message = this.context.getString(R.string.dataError);
	 		return ret;
	 	}
	 	JSONObject jobj = null;
	 	try{
	 		jobj = new JSONObject(res);
	 		if(jobj.has("status")){
	 			int retStatus = jobj.getInt("status");
	 			
	 			if(retStatus == 0) {
	 				this.message = jobj.getString("msg");
	 				
	 				ret = "1";
	 			
		 		}else if(-11 == retStatus) {
		 			this.message = this.context.getString(R.string.connectError);
		 			ret = "-1";
		 		}else if(-12 == retStatus) {
		 			this.message = this.context.getString(R.string.encodingError);
		 			ret = "-1";
		 		}else if(-13 == retStatus || -14 == retStatus) {
		 			this.message = this.context.getString(R.string.netAnomalies);
		 			ret = "-1";
		 		}else if(1 == retStatus) {
		 			this.message = jobj.getString("msg");
		 			ret = "-1";
		 		}else {
		 			this.message = this.context.getString(R.string.again);
		 			ret = "-1";
		 		}
	 				
	 		}else{
	 			this.message = this.context.getString(R.string.again);
	 			ret = "-1";
	 		}
	 	}catch (Exception e) {
	 		this.message = this.context.getString(R.string.again);
	 		ret = "-1";
	 	}
		return ret;
	}
	
	
	/**
	 * An opertype of 1 posts to the doUserBlack action and any other value to cancelUserBlack,
	 * both for blackId. The reply is mapped as in addComment.
	 */
	public final String blackUser(String blackId, int opertype) {
		String ret = null;
		HttpRequester connector = new HttpRequester();
	 	
		connector.setTimeout(7);
		if(1 == opertype) {
			connector.setUrl("http://app.example/api/userblack_doUserBlack.action");
		}else {
			connector.setUrl("http://app.example/api/userblack_cancelUserBlack.action");
		}
	 	connector.addParam("famosId", UserSession.getUserId());
	 	connector.addParam("blackId", blackId);
	 	String res = connector.post();
	 	
	 	if(res == null || "".equals(res)){
	 		this.message = this.context.getString(R.string.dataError);
	 		return ret;
	 	}
	 	JSONObject jobj = null;
	 	try{
	 		jobj = new JSONObject(res);
	 		if(jobj.has("status")){
	 			int retStatus = jobj.getInt("status");
	 			
	 			if(retStatus == 0) {
	 				this.message = jobj.getString("msg");
	 				
	 				ret = "1";
	 			
		 		}else if(-11 == retStatus) {
		 			this.message = this.context.getString(R.string.connectError);
		 			ret = "-1";
		 		}else if(-12 == retStatus) {
		 			this.message = this.context.getString(R.string.encodingError);
		 			ret = "-1";
		 		}else if(-13 == retStatus || -14 == retStatus) {
		 			this.message = this.context.getString(R.string.netAnomalies);
		 			ret = "-1";
		 		}else if(1 == retStatus) {
		 			this.message = jobj.getString("msg");
		 			ret = "-1";
		 		}else {
		 			this.message = this.context.getString(R.string.again);
		 			ret = "-1";
		 		}
	 				
	 		}else{
	 			this.message = this.context.getString(R.string.again);
	 			ret = "-1";
	 		}
	 	}catch (Exception e) {
	 		this.message = this.context.getString(R.string.again);
	 		ret = "-1";
	 	}
		return ret;
	}
	
	
	/**
	 * Deletes photoId with timeout 30 rather than the 7 used by the other actions, and maps the
	 * reply as in addComment.
	 */
	public final String delPhoto(String photoId) {
		String ret = null;
		HttpRequester connector = new HttpRequester();
	 	
		connector.setTimeout(30);
		
		connector.setUrl("http://app.example/api/photo_photoDel.action");
		
	 	connector.addParam("famosId", UserSession.getUserId());
	 	connector.addParam("photoId", photoId);
	 	String res = connector.post();
	 	
	 	if(res == null || "".equals(res)){
	 		this.message = this.context.getString(R.string.dataError);
	 		return ret;
	 	}
	 	JSONObject jobj = null;
	 	try{
	 		jobj = new JSONObject(res);
	 		if(jobj.has("status")){
	 			int retStatus = jobj.getInt("status");
	 			
	 			if(retStatus == 0) {
	 				this.message = jobj.getString("msg");
	 				// On success an empty msg is replaced by the stock operate_success string, so
	 				// the caller always has text to show.
	 				if(this.message == null || "".equals(this.message)) {
	 					this.message = this.context.getString(R.string.operate_success);
	 				}
	 				ret = "1";
	 			
		 		}else if(-11 == retStatus) {
		 			this.message = this.context.getString(R.string.connectError);
		 			ret = "-1";
		 		}else if(-12 == retStatus) {
		 			this.message = this.context.getString(R.string.encodingError);
		 			ret = "-1";
		 		}else if(-13 == retStatus || -14 == retStatus) {
		 			this.message = this.context.getString(R.string.netAnomalies);
		 			ret = "-1";
		 		}else if(1 == retStatus) {
		 			this.message = jobj.getString("msg");
		 			ret = "-1";
		 		}else {
		 			this.message = this.context.getString(R.string.again);
		 			ret = "-1";
		 		}
	 				
	 		}else{
	 			this.message = this.context.getString(R.string.again);
	 			ret = "-1";
	 		}
	 	}catch (Exception e) {
	 		this.message = this.context.getString(R.string.again);
	 		ret = "-1";
	 	}
		return ret;
	}

}

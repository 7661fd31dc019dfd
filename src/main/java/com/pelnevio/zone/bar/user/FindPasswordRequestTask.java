/*
 * Posts LoginActivity's accountName to the find-password action with timeout 10 and turns the JSON
 * reply into a message code for the activity.
 */
package com.pelnevio.zone.bar.user;

import com.pelnevio.zone.net2.HttpRequester;

import org.json.JSONObject;

final class FindPasswordRequestTask implements Runnable {
	
	final LoginActivity activity;

	FindPasswordRequestTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		HttpRequester connector = new HttpRequester();
	 	connector.setTimeout(10);
	 	connector.setUrl("http://app.example/api/user_findPwd.action");
	 	connector.addParam("u.userName", activity.accountName);
	 	String result = connector.post();
	 	JSONObject rjobj = null;
	 	try {
			rjobj = new JSONObject(result);
			// A result of "ok" sends 12 with the server's msg, and any other result sends -12 with
			// msg. A missing result, an unparsable reply or a missing msg sends -12 with no text,
			// which LoginHandler replaces with its stock string.
			if(rjobj.has("result")){
				String fpstatus = rjobj.getString("result");
				if("ok".equals(fpstatus)){
					String msg = rjobj.getString("msg");
					activity.sendMsg(12, msg);
				}else{
					String msg = rjobj.getString("msg");
					activity.sendMsg(-12, msg);
				}
			}else{
				activity.sendMsg(-12);
			}			
		} catch (Exception e) {
			 activity.sendMsg(-12);
		}
	}

}

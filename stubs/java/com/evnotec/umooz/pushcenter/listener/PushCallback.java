package com.evnotec.umooz.pushcenter.listener;

import com.evnotec.packet.GCommandPacket;
import com.evnotec.packet.ResultPacket;

import org.a.a.c.f;

/**
 * Stand-in for the push library's callback: what the push connection hands to the app.
 */
public interface PushCallback {

	void onMessage(f message);

	void onResult(ResultPacket result);

	void onGCommand(GCommandPacket packet);

	void LoginSuccess();

	void LoginFailure();
}

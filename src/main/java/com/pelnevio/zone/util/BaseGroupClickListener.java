/*
 * Click listener that keeps the BaseGroupActivity it was built with; each click only calls
 * UserSession.isLoggedIn().
 */
package com.pelnevio.zone.util;

import android.view.View;

import com.pelnevio.zone.net.UserSession;

final class BaseGroupClickListener implements View.OnClickListener{
	final BaseGroupActivity activity;
	
	BaseGroupClickListener(BaseGroupActivity cwjGroupActivity){
		activity = cwjGroupActivity;
	}
	
	@Override
	public final void onClick(View view) {
		UserSession.isLoggedIn();
	}

}

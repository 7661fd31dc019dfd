/*
 * Base for ActivityGroup screens that, on each resume, shows the logged-in user's nickname and
 * avatar when showPersonInfo is true. Nothing is shown unless a subclass has assigned nickText or
 * avatarView before onResume runs.
 */
package com.pelnevio.zone.util;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.datamodel.SerialPerson;
import com.pelnevio.zone.net.UserSession;

import java.io.File;

/** 
   * @Description: 基础类，定义变量，初始化界面
   */
public class BaseGroupActivity extends ActivityGroup {
	protected Runnable runnable = null;
	protected ProgressDialog progressDialog = null;
	protected Thread dealThread = null;
	protected Handler handler = null;
	protected File cacheFile = null;
	protected SerialPerson serialPerson = null;
	//控制是否显示用户信息
	protected boolean showPersonInfo = true;
	//显示昵称和头像
	protected TextView nickText;
	protected ImageView avatarView;
 @Override
	public void onResume() {
		super.onResume();	
		if (showPersonInfo) {
			Person person = UserSession.getCurrentPerson();
			// Leaves the views as they are when there is no current person or the session is not
			// logged in.
			if (person == null || !UserSession.isLoggedIn())
				return;
			if (nickText != null)
				nickText.setText(person.getNick());
			if (avatarView != null) {
				// Without a bitmap the avatar keeps its current image, but it still gets the click
				// listener.
				if (person.getBitmap() != null) {
					avatarView.setImageBitmap(person.getBitmap());
				}

				avatarView.setOnClickListener(new BaseGroupClickListener(this));
			}
		}
	}

}

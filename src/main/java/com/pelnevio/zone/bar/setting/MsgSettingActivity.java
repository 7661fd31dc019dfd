/*
 * Lets the user switch three message settings of the current Person (notify, sound and vibrate),
 * shown as on/off images. The class is its own click listener for the three images and the back
 * button. Each image click flips the matching flag between 0 and 1 on the person object and marks
 * the screen as changed. Nothing is written until onDestroy, which saves the person through
 * UserDao if something changed and then recycles the two bitmaps decoded in onCreate.
 */
package com.pelnevio.zone.bar.setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;

/**
 * 消息设置
 */
public class MsgSettingActivity extends NewBaseActivity implements
		View.OnClickListener {
	private Person person;
	private ImageView notifyImg, soundImg, vibrateImg;
	/**
	 * Set by any toggle click, even when a second click restores the original value, so a save can
	 * happen without a real change.
	 */
	private boolean changed = false;
	/**
	 * Both drawables are kept as fields so onDestroy can recycle their bitmaps.
	 */
	private BitmapDrawable onDrawable = null;
	private BitmapDrawable offDrawable = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_notify:
			changed = true;
			// The picture is chosen from UserSession's value: 0 shows the on image, any other
			// value shows the off image.
			if (UserSession.getIsNotify() == 0) {
				notifyImg.setImageResource(R.drawable.btn_on);
			} else {
				notifyImg.setImageResource(R.drawable.btn_off);
			}
			if (person != null) {
				// Flips the flag, e.g. 0 becomes 1 and 1 becomes 0.
				int t = (person.getIsNotify() + 1) % 2;
				person.setIsNotify(t);
			}
			break;
		case R.id.img_sound:
			changed = true;
			if (UserSession.getIsSound() == 0) {
				soundImg.setImageResource(R.drawable.btn_on);
			} else {
				soundImg.setImageResource(R.drawable.btn_off);
			}
			if (person != null) {
				int t = (person.getIsSound() + 1) % 2;
				person.setIsSound(t);
			}
			break;
		case R.id.img_vibrate:
			changed = true;
			if (UserSession.getIsVibrate() == 0) {
				vibrateImg.setImageResource(R.drawable.btn_on);
			} else {
				vibrateImg.setImageResource(R.drawable.btn_off);
			}
			if (person != null) {
				int t = (person.getIsVibrate() + 1) % 2;
				person.setIsVibrate(t);
			}
			break;
		case R.id.btitle_view_back:
			this.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(this).inflate(R.layout.msg_setting, null);
		setContentView(v);
		baseContext = this;
		// May be null; all three images then start as off, and clicks change only the images, with
		// nothing saved.
		person = UserSession.getCurrentPerson();
		notifyImg = (ImageView) findViewById(R.id.img_notify);
		soundImg = (ImageView) findViewById(R.id.img_sound);
		vibrateImg = (ImageView) findViewById(R.id.img_vibrate);

		notifyImg.setOnClickListener(this);
		soundImg.setOnClickListener(this);
		vibrateImg.setOnClickListener(this);

		Bitmap b = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.btn_on);
		onDrawable = new BitmapDrawable(this.getResources(), b);
		// Every switch first gets the on drawable, and the checks below replace it with off where
		// the person's flag is 0 or there is no person.
		notifyImg.setImageDrawable(onDrawable);
		soundImg.setImageDrawable(onDrawable);
		vibrateImg.setImageDrawable(onDrawable);
		Bitmap b1 = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.btn_off);
		offDrawable = new BitmapDrawable(this.getResources(), b1);
		if (person == null || person.getIsNotify() == 0) {
			notifyImg.setImageDrawable(offDrawable);
		}
		if (person == null || person.getIsSound() == 0) {
			soundImg.setImageDrawable(offDrawable);
		}
		if (person == null || person.getIsVibrate() == 0) {
			vibrateImg.setImageDrawable(offDrawable);
		}

		Button backButton = (Button) findViewById(R.id.btitle_view_back);
		backButton.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.btitle_view_title_txt);
		title.setText(R.string.str_set_msg);
	}

	@Override
	protected void onDestroy() {
		// Settings are written only once, when the screen is destroyed, and only if something was
		// clicked. A failed write is logged.
		if (person != null && this.changed) {
			try {
				UserDao pd = new UserDao(baseContext);
				pd.openWritable();
				UserDao.updateUser(person, 6);
				pd.close();
			} catch (Exception e) {
				Log.e("MsgSettingActivity", "Failed to save message settings", e);
			}
		}
		// Recycling happens after the save and before super.onDestroy.
		if (onDrawable != null) {
			Bitmap b = onDrawable.getBitmap();
			if (b != null && !b.isRecycled())
				b.recycle();
			onDrawable = null;
		}
		if (offDrawable != null) {
			Bitmap b = offDrawable.getBitmap();
			if (b != null && !b.isRecycled())
				b.recycle();
			offDrawable = null;
		}
		super.onDestroy();
	}
}

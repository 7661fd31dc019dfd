package com.pelnevio.zone.bar;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.pelnevio.zone.util.PrefFlagStore;
import com.pelnevio.zone.view.BarGallery;

/**
 * The tutorial shown once after the profile guide: pictures one after another; past the last one
 * the main screen opens.
 */
public class TutorialActivity extends Activity {
	PrefFlagStore prefs;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		prefs = new PrefFlagStore(this);
		inflater = LayoutInflater.from(this);
		BarGallery gallery = (BarGallery) findViewById(R.id.gallery);
		gallery.setAdapter(new TutorialImageAdapter(this, new int[] { R.drawable.login_view_bg,
				R.drawable.my_info_bg, R.drawable.loading_logo }));
		gallery.setOnShowFinishedListener(new TutorialFinishListener(this));
	}
}

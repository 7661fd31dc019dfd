package com.pelnevio.zone.bar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.datamodel.BubbleUserRecomment;
import com.pelnevio.zone.db.UserDao;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.SelImgOrCamera;
import com.pelnevio.zone.view.AsyncImageView;

import java.util.ArrayList;

/**
 * Second step of the profile guide: the head picture, and the people nearby that are recommended.
 * A new picture is uploaded on "next"; the step then returns RESULT_OK.
 */
public class InfoGuideTwoActivity extends NewBaseActivity implements
		View.OnClickListener, DialogInterface.OnClickListener {
	/** Recommended people. */
	BaseAdapter adapter = null;
	/** The head picture shown. */
	Bitmap bitmap = null;
	ImageView photoView = null;
	/** Url of the head picture last loaded. */
	String lastHeadUrl = "";
	/** Url of the head picture the upload replaces. */
	String unusedText = null;
	/** 1 when the user already has a head picture. */
	int guideType = 0;
	byte[] uploadBytes = null;
	/** The picture chosen for upload. */
	String photoPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_guide_two);
		baseContext = this;
		beanList = new ArrayList();
		createHandle();
		((TextView) findViewById(R.id.btitle_view_title_txt)).setText(R.string.guide_info);
		((Button) findViewById(R.id.btitle_view_back)).setOnClickListener(this);
		Button nextBt = (Button) findViewById(R.id.btitle_view_right);
		nextBt.setText(R.string.btn_next);
		nextBt.setVisibility(View.VISIBLE);
		nextBt.setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.guide_photo);
		photoView.setOnClickListener(this);
		adapter = new FindPeopleAdapter(this, beanList);
		baseAdapter = adapter;
		uiRun = new GuideTwoRefreshTask(this);
		((GridView) findViewById(R.id.guide_people_grid)).setAdapter(adapter);
		if (UserSession.getCurrentPerson() != null) {
			unusedText = UserSession.getCurrentPerson().getHeadUrl();
			if (unusedText != null && !"".equals(unusedText)) {
				guideType = 1;
			}
		}
		new Thread(new GuideTwoHeadTask(this)).start();
		new Thread(new GuideTwoFetchTask(this)).start();
	}

	@Override
	protected void createHandle() {
		handler = new GuideTwoHandler(this);
	}

	/**
	 * Saves the current user, with the new head picture, in the user table.
	 */
	final void saveUserInfo() {
		UserDao dao = new UserDao(baseContext);
		dao.openWritable();
		UserDao.saveUser(UserSession.getCurrentPerson());
		dao.close();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btitle_view_back:
			finish();
			break;
		case R.id.btitle_view_right:
			if (photoPath == null) {
				setResult(RESULT_OK);
				finish();
				break;
			}
			progressDialog = new GuideTwoProgressDialog(this, baseContext);
			progressDialog.setMessage(getString(R.string.uploading));
			progressDialog.setCancelable(false);
			progressDialog.show();
			dealThread = new Thread(new GuideTwoUploadTask(this));
			dealThread.start();
			break;
		case R.id.guide_photo:
			new AlertDialog.Builder(this).setTitle(R.string.my_main_select_pic)
					.setItems(R.array.my_head_image_from, this).show();
			break;
		}
	}

	/**
	 * The picture source: 0 the camera, 1 the gallery.
	 */
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this, SelImgOrCamera.class);
		intent.putExtra("isTake", which == 0 ? 2 : 1);
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101 && resultCode == RESULT_OK && data != null
				&& data.getStringExtra("filePath") != null) {
			photoPath = data.getStringExtra("filePath");
			fileName = photoPath;
			bitmap = ImageCache.decodeBitmapRgb565(photoPath);
			if (bitmap != null) {
				photoView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Grid of the recommended people: head picture, online state and nick.
	 */
	static class FindPeopleAdapter extends BaseAdapter {
		final InfoGuideTwoActivity activity;
		final ArrayList items;
		FindPeopleViewHolder holder = null;
		BubbleUserRecomment user = null;

		FindPeopleAdapter(InfoGuideTwoActivity activity, ArrayList items) {
			this.activity = activity;
			this.items = items;
		}

		static int getDefaultPeopleIcon(String sex) {
			return "0".equals(sex) ? R.drawable.default_people_woman : R.drawable.default_people_man;
		}

		public int getCount() {
			return items == null ? 0 : items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = activity.getLayoutInflater().inflate(R.layout.guide_people_item, null);
				holder = new FindPeopleViewHolder(activity);
				holder.asyncImageView = (AsyncImageView) view.findViewById(R.id.img_pic);
				holder.imageView = (ImageView) view.findViewById(R.id.status_img);
				holder.textView = (TextView) view.findViewById(R.id.distance_txt);
				view.setTag(holder);
			} else {
				holder = (FindPeopleViewHolder) view.getTag();
			}
			user = (BubbleUserRecomment) items.get(position);
			boolean online = "1".equals(user.getIsOnline());
			if ("0".equals(user.getSex())) {
				holder.imageView.setImageResource(online ? R.drawable.female_online : R.drawable.female_offline);
			} else {
				holder.imageView.setImageResource(online ? R.drawable.male_online : R.drawable.male_offline);
			}
			holder.textView.setText(user.getNick());
			holder.asyncImageView.setOnImageViewLoadListener(new FindPeopleImageCallback(this));
			holder.asyncImageView.setUrl(user.getHeadPic());
			return view;
		}
	}
}

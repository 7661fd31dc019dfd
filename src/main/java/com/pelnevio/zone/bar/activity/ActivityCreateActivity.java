/*
 * Publishes an activity to one or more of the user's bars. On first resume a worker thread loads
 * the bar list, and the handler shows it through ActivityBarAdapter. Picker dialogs fill the date
 * and time fields, and the image tile picks, previews and prepares a picture. The send button
 * validates the form, reads the prepared image bytes and hands everything to PublishActivityTask
 * on a new thread. Worker results come back to the main thread as handler messages 1 to 4.
 */
package com.pelnevio.zone.bar.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.BitmapUtils;
import com.pelnevio.zone.util.CropCallback;
import com.pelnevio.zone.util.MyShowImgActivity;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.ResultCallback;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ActivityCreateActivity extends NewBaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, ResultCallback {
	// 上传图片的最大字节数
	private static final int MAX_IMAGE_SIZE = 3485670;

	private View sendLayout;

	private EditText themeEdit;
	private EditText contentEdit;
	private Button submitButton;
	private LayoutInflater inflater = null;
	private ImageView  imageView = null;
	private String imagePath = null;
	private Bitmap bitmap = null;
	private boolean hasImage = false;
	/**
	 * Set by onResult once the picked image has been prepared, and cleared whenever a new picture
	 * is chosen.
	 */
	private boolean imageReady = false;
	/**
	 * Makes onResume load the bar list only once per instance.
	 */
	private boolean firstResume = true;
	private ProgressBar progressBar;


	ApiClient request = null;
	ApiResponse response = null;
	ActivityBarAdapter barAdapter = null;
	/**
	 * Holds the last values chosen in any picker, and the start and end pickers both open with
	 * them. The month counts from 0, as in Time and DatePickerDialog. onCreate overwrites these
	 * with the current time.
	 */
	int year = 1990;
	int month = 0;
	int day = 0;
	int hour = 0;
	int minute = 0;
	private int retryCount = 0;
	
	EditText startDateEdit;
	EditText startTimeEdit;
	EditText endDateEdit;
	EditText endTimeEdit;
	
	/**
	 * Selected bar ids joined with a trailing comma, in the map's value order; ids "7" and "9"
	 * give "7,9,".
	 */
	String barIds = null;
	/**
	 * Bytes of the prepared image to upload, or null when there is no image or it hasn't been read
	 * yet.
	 */
	byte[] imageBytes;

	ListView barListView = null;
	/**
	 * Zero-pads a value to two digits for picker text: 5 gives "05", 12 gives "12".
	 */
	static String padTwoDigits(int x) {
		if (10 > x) {
			return "0" + x;
		} else {
			return String.valueOf(x);
		}
	}

	/**
	 * Reads the file at imagePath into imageBytes once and then deletes the file. It returns early
	 * if bytes are already loaded or no image is set. A missing or empty file, or one longer than
	 * MAX_IMAGE_SIZE, leaves imageBytes null, so the activity is published without a picture.
	 */
	private void loadImageBytes() {
		FileInputStream fileInputStream;
		if (imageBytes != null || !hasImage) {
			return;
		}

		int counter = 0;
		// When called from the send button, the check just before the call guarantees imageReady
		// is already true, so the wait loop ends at once.
		try {
			// 最多等待7秒，直到图片回调完成
			while (!this.imageReady && counter < 7) {
				Thread.sleep(1000L);
				counter++;
			}

			File imgFile;
			if (StorageUtils.SDCARD_MOUNTED) {
				imgFile = new File(imagePath);
			} else {
				imgFile = new File(imagePath);
			}
			int imgFileLen = (int) imgFile.length();
			if (imgFile.exists() && imgFileLen > 0 && imgFileLen <= MAX_IMAGE_SIZE) {
				imgFileLen = imgFileLen < MAX_IMAGE_SIZE ? imgFileLen : MAX_IMAGE_SIZE;
				fileInputStream = new FileInputStream(imgFile);
				imageBytes = StorageUtils.readBytes(fileInputStream, imgFileLen);
				imgFile.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the LoadBarListTask thread and touches no views. It fetches one page of five of the
	 * user's bars, adding longitude and latitude only when a location is returned. It appends the
	 * results to beanList and posts message 3, so the handler builds the adapter on the main
	 * thread. On a failed status it posts message 4 with the server's message, or a default string
	 * when that is empty.
	 */
	void loadBarList() {
		//获取用户的吧列表
		request = new ApiClient();
		request.addParam("famosId", UserSession.getUserId());
		loc = BarMainActivity.waitForLocation();
		if(null != loc) {
			request.addParam("longitude", String.valueOf(loc.getLongitude()));
			request.addParam("latitude", String.valueOf(loc.getLatitude()));
		}

		request.addParam("pageBean.pageIndex", String.valueOf(pageIndex));
		pageSize = 5;
		request.addParam("pageBean.pageSize", String.valueOf(pageSize));
		response = request.fetch("http://app.barhost.example/barapp/bar_queryUserBarList.action", BarIndexBean.class);

		if(response.getStatus() == 0) {
			ArrayList list = response.getBody().getList();
			beanList.addAll(list);
			sendMsg(3);
		} else {
			sendMsg(4, !StringUtil.isEmpty(response.getMsg()) ? response.getMsg() : getString(R.string.activity_get_selectbar_fail));
		}

		request = null;
		response = null;
	}

	/**
	 * The caller code selects the field the picker fills: 1 is start time, 2 start date, 3 end
	 * time and 4 end date.
	 */
	private void showTimePicker (int caller) {
		new TimePickerDialog(this, new TimeSetListener(this, caller), hour, minute, true).show();
	}
	
	private void showDatePicker (int caller) {  
        new DatePickerDialog(this, new DateSetListener(this, caller), year, month, day).show();
	} 
	
	/**
	 * 图片回调：记录返回的图片路径
	 */
	@Override
	public final void onResult(boolean isSucc, String path) {
		// The returned path replaces the picked one, so loadImageBytes reads the prepared file.
		imagePath = path;
		imageReady = true;
	}

	@Override
	protected void createHandle() {
		// Created on the main thread in onCreate, so messages posted from worker threads are
		// handled there.
		handler = new ActivityCreateHandler(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK) return;
		switch (requestCode) {
		// Request code 1 comes from the first item of the image source dialog. It releases the old
		// preview, resets the bytes and the ready flag, and shows a 45 by 45 preview.
		// BitmapUtils.loadImage then prepares the file and reports back through onResult.
		case 1:
			if(bitmap != null) {
				bitmap.recycle();
				bitmap = null;
				imageView.setImageBitmap(null);
			}
			imageBytes = null;
			imageReady = false;
			imagePath = data.getStringExtra("filePath");
			File file = new File(imagePath);
            // 获取Options对象
			BitmapFactory.Options opts = StorageUtils.getSampleOptions(file);
			// When no Options come back, nothing is shown and no preparation starts.
			if(opts != null) {
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeFile(imagePath, opts);
				bitmap = BitmapUtils.scaleBitmap(bitmap, 45, 45);
				imageView.setImageBitmap(bitmap);
	            hasImage = true;

				CropCallback cropCallback = new CropCallback();
				BitmapUtils.loadImage(this.baseContext, imagePath, cropCallback, this);
			}
			break;
		case 100://大图页删除图片后返回
			if(imageView != null) {
				imageView.setImageResource(R.drawable.btn_photo_press);
			}
			// With hasImage cleared, the next tap on the tile opens the source dialog again, and
			// sending skips the image.
			hasImage = false;
			imageBytes = null;
			break;
		// Request code 2 follows the same steps, but scales the preview to the ImageView's current
		// size.
		case 2:
			try {
				String filePath = data.getStringExtra("filePath");
				File cameraImgFile = new File(filePath);
	            // 获取Options对象
				BitmapFactory.Options cameraOpts = StorageUtils.getSampleOptions(cameraImgFile);
				
				if (cameraOpts != null) {
					if (bitmap != null) {
						bitmap.recycle();
						bitmap = null;
						imageBytes = null;
					}
					
					cameraOpts.inPreferredConfig = Bitmap.Config.RGB_565;
					imageReady = false;
					imagePath = filePath;
					bitmap = BitmapFactory.decodeFile(filePath, cameraOpts);
					bitmap = BitmapUtils.scaleBitmap(bitmap, imageView.getWidth(), imageView.getHeight());
					imageView.setImageBitmap(bitmap);
					hasImage = true;
					CropCallback cropCallbacks  = new CropCallback();
					BitmapUtils.loadImage(this.baseContext, imagePath, cropCallbacks, this);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btitle_view_back:
			finish();
			break;
		case R.id.activity_create_layout_startTime:
			showTimePicker(1);
			break;
		case R.id.activity_create_layout_startDate:
			showDatePicker(2);
			break;
		case R.id.activity_create_layout_endTime:
			showTimePicker(3);
			break;
		case R.id.activity_create_layout_endDate:
			showDatePicker(4);
			break;
		case R.id.activity_create_layout_img:
			if(hasImage) {
				if(imagePath != null && !"".equals(imagePath)) {
					Intent intent = new Intent(baseContext,MyShowImgActivity.class);
					intent.putExtra("filePath", imagePath);
					intent.putExtra("needDel", 1);
					startActivityForResult(intent, 100);
				}
			} else {
				new AlertDialog.Builder(this)
				.setTitle(R.string.my_main_select_pic)
				.setItems(R.array.my_head_image_from, new ImageSourceListener(this)).show();
			}
			break;
		case R.id.btn_do: //send button
			String activityTheme = themeEdit.getText().toString();
			String activityStartTime = startTimeEdit.getText().toString();
			String startDate = startDateEdit.getText().toString();
			String activityEndTime =endTimeEdit.getText().toString();
			String endDate = endDateEdit.getText().toString();
			String activityContent = contentEdit.getText().toString();
			
			StringBuilder tempString = new StringBuilder();
			boolean hasBar = false;
			// The adapter fills selectedIds as rows are drawn, so it reflects the checked rows as
			// of the last notifyDataSetChanged.
			int selectCount = ActivityBarAdapter.selectedIds.size();
			if(selectCount == 0) {
				hasBar = false;
			} else {
				for(Object barId : ActivityBarAdapter.selectedIds.values()) {
					tempString.append((String) barId); 
					tempString.append(",");
				}
				barIds = tempString.toString();
				hasBar = true;
			}
			
			// The checks run in this order, and only the first failure is shown: bars, theme,
			// start, end, content, equal start and end, start after end, image still being
			// prepared.
			if(!hasBar) {
				GToast.showToastForDuration(this.baseContext, R.string.activity_no_bar, 0);
			} else if(StringUtil.isEmpty(activityTheme)) {
				GToast.showToastForDuration(this.baseContext, R.string.activity_input_theme, 0);
			} else if(StringUtil.isEmpty(activityStartTime) || StringUtil.isEmpty(startDate)) {
				GToast.showToastForDuration(this.baseContext, R.string.activity_input_beginTime, 0);
			} else if(StringUtil.isEmpty(activityEndTime) || StringUtil.isEmpty(endDate)) {
				GToast.showToastForDuration(this.baseContext, R.string.activity_input_endTime, 0);
			} else if(StringUtil.isEmpty(activityContent)) {
				GToast.showToastForDuration(this.baseContext, R.string.activity_input_content, 0);
			} else if(activityStartTime.equals(activityEndTime) && startDate.equals(endDate)){
				GToast.showToastForDuration(this.baseContext, R.string.activity_input_sameTime, 0);
			} else if((startDate+activityStartTime).compareTo(endDate+activityEndTime) >= 0) {
					GToast.showToastForDuration(this.baseContext, R.string.activity_input_wrongTime, 0);
			} else if (hasImage && imageBytes == null && !imageReady) {
				// The picture is still being prepared: ask the user to wait instead of blocking.
				GToast.showToast(this.baseContext, R.string.reg_wait);
			} else {
				// With the button gone, it can't be tapped again while the upload runs.
				this.submitButton.setVisibility(View.GONE);
				this.progressBar.setVisibility(View.VISIBLE);
				// Runs on the main thread before the worker starts, so imageBytes is settled
				// before PublishActivityTask picks a plain or an upload request.
				loadImageBytes();
				String startTime = startDate + activityStartTime;
				String endTime = endDate + activityEndTime;
				new Thread(new PublishActivityTask(this, activityTheme, activityContent, startTime, endTime)).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.baseContext = this;
		// The handler must exist before onResume starts the loading thread that posts to it.
		this.createHandle();
		
		this.beanList = new ArrayList();
		this.inflater = LayoutInflater.from(baseContext);
		
	    Time calendar = new Time();
	    calendar.setToNow();
		this.year = calendar.year;
		this.month = calendar.month;
		this.day = calendar.monthDay;
		this.hour = calendar.hour;
		this.minute = calendar.minute;

        setContentView(R.layout.activity_create_layout);
        ((TextView) this.findViewById(R.id.btitle_view_title_txt))
		.setText(R.string.activity_create_title);
        ((Button) findViewById(R.id.btitle_view_back))
        .setOnClickListener(this);

		sendLayout = findViewById(R.id.btn_send_layout);
		sendLayout.setVisibility(View.VISIBLE);
		submitButton = (Button) findViewById(R.id.btn_do);
		submitButton.setOnClickListener(this);
		this.progressBar = ((ProgressBar) findViewById(R.id.btn_doing));
		
        // The form is inflated on its own and added as the list's footer, so it scrolls below the
        // bar rows.
        View headerView = this.inflater.inflate(R.layout.activity_create_layout_footer, null);
        
	    themeEdit = (EditText)headerView.findViewById(R.id.activity_create_layout_theme);
	    this.startDateEdit = (EditText)headerView.findViewById(R.id.activity_create_layout_startDate);
	    // TYPE_NULL keeps the soft keyboard away, since these fields are filled only by the
	    // pickers that onTouch opens.
	    this.startDateEdit.setInputType(android.text.InputType.TYPE_NULL);
	    this.startDateEdit.setOnTouchListener(this);
	    this.startTimeEdit = (EditText)headerView.findViewById(R.id.activity_create_layout_startTime);
	    this.startTimeEdit.setInputType(android.text.InputType.TYPE_NULL);
	    this.startTimeEdit.setOnTouchListener(this);
	    this.endDateEdit = (EditText)headerView.findViewById(R.id.activity_create_layout_endDate);
	    this.endDateEdit.setInputType(android.text.InputType.TYPE_NULL);
	    this.endDateEdit.setOnTouchListener(this);
	    this.endTimeEdit = (EditText)headerView.findViewById(R.id.activity_create_layout_endTime);
	    this.endTimeEdit.setInputType(android.text.InputType.TYPE_NULL);
	    this.endTimeEdit.setOnTouchListener(this);
	    contentEdit = (EditText)headerView.findViewById(R.id.activity_create_layout_content);
	    imageView = (ImageView)headerView.findViewById(R.id.activity_create_layout_img);
	    imageView.setOnClickListener(this);

		this.barListView = ((ListView) this.findViewById(R.id.activity_create_layout_listview));
		this.barListView.setOnItemClickListener(this);
		this.barListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.barListView.addFooterView(headerView);
		
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long arg3) {
		// The checkbox itself isn't clickable, so this toggle is how selection changes.
		// checkedStates stores the new state, and notifyDataSetChanged makes getView update
		// selectedIds.
		ItemHolder itemHolder = (ItemHolder) view.getTag();
		itemHolder.checkBox.toggle();
		ActivityBarAdapter.checkedStates.put(position, itemHolder.checkBox.isChecked());
		barAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes, such as returning from the image screens, keep the list that is already
		// loaded.
		if(this.firstResume) {
			progressDialog = new ProgressDialog(this.baseContext);
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage(getString(R.string.reg_wait));
			progressDialog.setCancelable(true);
			progressDialog.show();
			new Thread(new LoadBarListTask(this)).start();
			
			this.firstResume = false;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Opens the picker on the first touch, and returning false leaves the event to the
		// EditText's normal handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) { 
			switch (v.getId()) {
			case R.id.activity_create_layout_startTime:
				showTimePicker(1);
				break;
			case R.id.activity_create_layout_startDate:
				showDatePicker(2);
				break;
			case R.id.activity_create_layout_endTime:
				showTimePicker(3);
				break;
			case R.id.activity_create_layout_endDate:
				showDatePicker(4);
				break;
			default:
				break;
			}
		} 
		return false;
	}
}

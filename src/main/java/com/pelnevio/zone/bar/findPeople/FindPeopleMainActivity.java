/*
 * Shows nearby people from one shared beanList through a grid adapter and a list adapter, and the
 * toggle button switches between them with a 3D rotation. startLoading runs FindPeopleQueryTask on
 * a new thread only when no load is running and the network is up. Results reach the main thread
 * through changeUi, which posts FindPeopleAdapterRefresher. A filter result, or the return button,
 * resets to page 1 and reloads. Saved page data is read in onCreate and written in onPause
 * whenever onDataLoaded has flagged new rows.
 */
package com.pelnevio.zone.bar.findPeople;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BaseModel;
import com.pelnevio.zone.datamodel.PageDataModel;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;
import com.pelnevio.zone.view.RefreshableView;
import com.pelnevio.zone.view.Rotate3dViewAnimator;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 附近达人列表--活动页
 * @category 附近达人列表--活动页功能类
 *
 */
public class FindPeopleMainActivity extends NewBaseActivity implements View.OnClickListener {
	/**
	 * Request code matched in onActivityResult for the filter result.
	 */
	private final int filterRequestCode = 1300;
	/**
	 * On the first resume, onResume passes restoreMsg when saved data exists and initMsg when it
	 * does not.
	 */
	private final int restoreMsg = 1301;
	private final int initMsg = 1302;
	
	private final int refreshMsg = 1303;
	private final int loadMsg = 1304;
	
	/**
	 * Limits onResume's restore-or-init step to the first resume.
	 */
	private boolean firstResume = true;
	
	DropListView listView = null;
	PeopleListAdapter listAdapter = null;
	
	private Runnable clickRunnable;
	RefreshableView refreshView;
	LinearLayout rootLayout;
	
	/**
	 * True while the grid is the view shown. The toggle button flips it after choosing the
	 * animation direction.
	 */
	boolean gridMode = true;
	TableRow clickRow;
	private TextView moreText;
	/**
	 * startLoading starts no new thread while this is true. It is volatile because the query runs
	 * on its own thread.
	 */
	volatile boolean loading = false;
	/**
	 * Set to 1 by the return button and to 2 by StartLoadingRunnable, in each case before
	 * startLoading.
	 */
	int loadMode = 1;
	
	/**
	 * Set by onDataLoaded and cleared in onPause after writeData, so the file is written only
	 * after new rows.
	 */
	boolean dataChanged = false;
	short refreshCount = 0;
	/**
	 * The kind of load the pull views last asked for: 1 a reload from page 1, 2 the next page.
	 */
	int pendingState = 0;

	/**
	 * Called by the query tasks when rows were added to beanList, so onPause writes the page file.
	 */
	void onDataLoaded() {
		dataChanged = true;
	}
	
	private AdapterView.OnItemClickListener itemClickListener;
	private Button returnButton;
	FindPeopleAdapter gridAdapter;
	private GridView gridView;
	private ImageButton viewToggleButton;
	Rotate3dViewAnimator switchAnimator;
	Button findButton;
	LinearLayout emptyLayout;
	private ProgressBar headProgressBar;
	/**
	 * Checked item of dialog 1. It is 2 by default and after the return button, and 3 after a
	 * filter is applied.
	 */
	int sexChoice = 2;
	ListFooterView footerView;
	
	/**
	 * 无参构造
	 */
	public  FindPeopleMainActivity(){
		// Built here so that it exists before onCreate hands it to listView.setClickRun.
		clickRunnable = new StartLoadingRunnable(this);
	}
	
	/**
	 * 开启加载的线程
	 */
	void startLoading(){
		// The task object is made once and reused. A Thread can only be started once, so every
		// load gets a new Thread.
		if(runnable==null){
			runnable = new FindPeopleQueryTask(this);
		}
		// Network up and not loading starts a thread. Network down puts the list and refresh views
		// in state 2. Network up while loading does nothing.
		if(!loading&&DeviceUtil.isNetworkAvailable(baseContext)){
			dealThread = new Thread(runnable);
			dealThread.start();
		}else if(!DeviceUtil.isNetworkAvailable(baseContext)){
			listView.setWhichState(2);
			refreshView.finishRefresh(2);
		}
	}
	
	/**
	 * 在主线程执行界面任务
	 */
	void runUiTask(){
		// Lets the query thread hand its finishing work to the main thread.
		runOnUiThread(new FindPeopleStopLoadingRunnable(this));
	}
	
	@Override
	public void changeUi() {
		// Created once and posted again on every call, so the query thread can ask for an adapter
		// refresh.
		if(uiRun==null){
			uiRun = new FindPeopleAdapterRefresher(this);
		}    	
    	runOnUiThread(uiRun);
    } 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpeople_main);
		baseContext = this;
		createHandle();
				
		switchAnimator = (Rotate3dViewAnimator) findViewById(R.id.anim_view);
		viewToggleButton = (ImageButton) findViewById(R.id.btn_search);
		viewToggleButton.setOnClickListener(this);
				
		findButton = (Button) findViewById(R.id.btn_find);
		findButton.setOnClickListener(this);

		clickRow = (TableRow) findViewById(R.id.tr_click);
		headProgressBar = (ProgressBar) findViewById(R.id.head_progressBar);

		moreText = (TextView) findViewById(R.id.txt_more);
		emptyLayout = (LinearLayout) findViewById(R.id.nothing_seek);
		
		returnButton = (Button) findViewById(R.id.btn_return);
		returnButton.setOnClickListener(this);
		
		// Both adapters keep this same reference, so it has to be cleared and filled in place,
		// never replaced.
		beanList = new ArrayList();
		
		// 格栅布局
		gridView = (GridView) findViewById(R.id.grid);
		gridAdapter = new FindPeopleAdapter(baseContext, beanList);
		gridView.setAdapter(gridAdapter);
		
		refreshView = (RefreshableView) findViewById(R.id.refresh);
		rootLayout = (LinearLayout) findViewById(R.id.layout);
		refreshView.setOnRefreshListener(new FindPeopleRetryListener(this));
		refreshView.setOnFooterClickListener(new FindPeopleLoadMoreListener(this));		
		
		// list展示
		listView = (DropListView) findViewById(R.id.findpeople_index_list);
		listAdapter = new PeopleListAdapter(baseContext, beanList);
		listView.setAdapter(listAdapter);
		listView.setFirst();
		footerView=new ListFooterView(baseContext);
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		listView.setOnRefreshListener(new FindPeopleRefreshListener(this));
		listView.setOnScrollListener(new FindPeopleScrollListener(this));
		listView.setClickRun(clickRunnable);
		
		itemClickListener = new FindPeopleItemClickListener(this);
		gridView.setOnItemClickListener(itemClickListener);
		listView.setOnItemClickListener(itemClickListener);
		
		// Offline at start: setNetwork runs and the list ends its refresh state at once.
		if(!DeviceUtil.isNetworkAvailable(baseContext)){
        	setNetwork();
        	if(listView!=null){
        		listView.setWhichType(1);
        		listView.finishRefresh();
        	}        	
        }
		
		isPublic = true;
		// Both values are assigned before getLocalData runs.
		pageSize = 24;
		
		fileName="find_person_index.dat";
		getLocalData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case filterRequestCode:
			if (resultCode == Activity.RESULT_OK) {
				// Any extra the result lacks arrives as null, except online, which defaults to
				// false.
				sexFilter = data.getStringExtra("sex");
				ageFilter = data.getStringExtra("age");
				distanceFilter = data.getStringExtra("distance");
				nameFilter = data.getStringExtra("userName");
				// A checked online box gives "1" and an unchecked one gives "-1".
				onlineFilter = data.getBooleanExtra("online", false) ? "1" : "-1";
				areaFilter = data.getStringExtra("area");

				// Back to page 1. beanList is cleared and changeUi runs before startLoading, so
				// the old rows leave both views before the filtered query starts.
				pageIndex = 1;
				findButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_senior, 0);
				sexChoice = 3;
				emptyLayout.setVisibility(View.GONE);
				clickRow.setVisibility(View.VISIBLE);
				moreText.setText(R.string.str_search_ing);
				beanList.clear();
				switchAnimator.setVisibility(View.GONE);
				changeUi();
				startLoading();			
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Filter defaults, restored by the return button.
	 */
	String sexFilter = "-1";
	String areaFilter = "";
	String ageFilter = "-1";
	String distanceFilter = "-1";
	String nameFilter = "";
	String onlineFilter = "-1";

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = super.onCreateDialog(id);
		AlertDialog.Builder builder;
		switch (id) {
		// Android calls onCreateDialog only the first time id 1 is shown, so sexChoice is read at
		// that point.
		case 1:
			builder = new AlertDialog.Builder(this);
			dialog = builder
					.setTitle(R.string.find)
					.setSingleChoiceItems(R.array.sex_choice_senior, sexChoice,
							new FindPeopleFilterDialogListener(this))
					.setNegativeButton(R.string.dialog_cancel, null).create();
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_find:
			showDialog(1);
			break;
		case R.id.btn_search:
			if (gridMode) {
				// 点列表
				viewToggleButton.setImageResource(R.drawable.photodetail_pic_grid);
				// In grid mode the list is shown next and the button gets the grid icon. The
				// reverse applies in list mode.
				switchAnimator.showPreviousView();
			} else {
				viewToggleButton.setImageResource(R.drawable.photodetail_pic_list);
				switchAnimator.showNextView();
			}
			gridMode = !gridMode;
			break;
		case R.id.btn_return:
			// Clears every filter back to its default, returns to page 1 with loadMode 1, removes
			// the find button's icon and reloads.
			switchAnimator.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
       	 	moreText.setText(R.string.str_load_more);
			clickRow.setVisibility(View.VISIBLE);
			loadMode = 1;
			areaFilter = "";
			sexFilter = "-1";
			ageFilter = "-1";
			distanceFilter = "-1";
			nameFilter = "";
			onlineFilter = "-1";
			sexChoice = 2;
			pageIndex = 1;
			findButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			startLoading();
			break;
		default:
			break;
		}

	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Writes the page file only when onDataLoaded has marked new rows, then clears the flag.
		if (dataChanged) {
			writeData();
			dataChanged = false;
        }
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(firstResume){
	    	// Saved data from getLocalData is restored, with its update time shown only when
	    	// online. Otherwise a new model wraps the live beanList.
	    	if(savedModel!=null){
	    		if(DeviceUtil.isNetworkAvailable(baseContext)){
	    			listView.setUpdateText(savedModel.getUpDate());
	    		}
	 	    	sendMsg(restoreMsg);
	    	}else{
	    		savedModel = new PageDataModel();
	    		savedModel.setBeanList(beanList);
	    		sendMsg(initMsg);
	    	}
	    	firstResume = false;
	    }
	}
	
	Person currentPerson=null;
	boolean loadingMore=false;

	/**
	 * The person a profile was opened for is used once.
	 */
	void afterProfileOpened() {
		// Clears currentPerson so the next profile opens from a fresh selection.
		currentPerson = null;
	}
	
	@Override
	public void loadingHead() {
		// Head pictures are fetched by FindPeopleBitmapThread on the shared thread pool, not on
		// the main thread.
		FindPeopleBitmapThread thread = new FindPeopleBitmapThread(this, (byte) 0);
		ExecutorHolder.threadPool.execute(thread);
	}
	
	@Override
	public Bitmap loadBitmap(String headUrl) throws IOException {
		// Goes through the ImageCache singleton. An IOException is passed to the caller.
		loader=ImageCache.getInstance();
    	Bitmap bitmap=loader.loadBitmap(headUrl,this);
    	return bitmap;
	}
	

	 @Override
	 protected void loadBitmap(BaseModel model){
		 // Models already marked "1" are skipped. A failed fetch marks the model "1", so both
		 // adapters show the default avatar for it and this method does not fetch it again.
		 if (!"1".equals(model.getErr())) {
			String headUrl = model.getHeadUrl();				
			try {
				loadBitmap(headUrl);
			} catch (IOException e) {
				model.setErr("1");
			}
		}
	 }
	  
	String lastKey=null;
	
	private Thread loadThread = null;
	
	@Override
	protected void createHandle() {
		// Called from onCreate before onResume's sendMsg calls.
		handler = new FindPeopleHandler(this);
	}
	 
}

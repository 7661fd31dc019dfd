/*
 * Shows the signed-in user's own posts in three tabs chosen by currentTab: bubble posts (0), bar
 * messages (1) and meeting responses (2). Tabs 0 and 2 share beanList, while tab 1 uses
 * leaveWordList, and each tab keeps its own maxId, next page index and has-more flag. loadListData
 * blocks on one request for the current tab, posts list changes to the UI thread and then reports
 * the outcome to the SpeakHandler made in createHandle through sendMsg. onCreate wires the list,
 * footer and listeners and starts the first load on a new thread. The long-press menu maps the
 * pressed row past the header to a list index, then either opens a detail screen or starts
 * SpeakDeleteRunnable.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.bubble.BubbleDetailActivity;
import com.pelnevio.zone.bar.bubble.BubbleIndexAdapter;
import com.pelnevio.zone.bar.meeting.MeetingTitleListActivity;
import com.pelnevio.zone.bar.winebar.WinebarLeaveWordAdapter;
import com.pelnevio.zone.bar.winebar.WinebarLeavewordReplyActivity;
import com.pelnevio.zone.datamodel.BarLeavewordListBean;
import com.pelnevio.zone.datamodel.BaseModel;
import com.pelnevio.zone.datamodel.BubbleBean;
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.LogUtils;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 用来查看“我”的动态,有气泡动态,动态留言,和约会
 */
public class MySpeakActivity extends GifActivity {
	/*留言列表*/
	ArrayList leaveWordList ;
	/**
	 * Nulled in onDestroy, so code that runs later must check it, as finishListRefresh and
	 * loadListData do.
	 */
	DropListView listView;
	WinebarLeaveWordAdapter winebarAdapter = null;
	
	/**
	 * Both share onClickListener with the back and date buttons.
	 */
	TextView bubbleSpeakButton, barMessageButton;//约会对应dateButton
	/**
	 * Hidden in onCreate, but its click listener is still attached.
	 */
	Button dateButton;
	
	ListFooterView footerView;
	Runnable  loadRunnable;
	private Button backButton = null;
	/**
	 * A new client is made for each loadListData call and dropped once a non-null response has
	 * been handled.
	 */
	ApiClient  httpRequest = null;
	
	/**
	 * Only 0, 1 and 2 issue a request; any other value makes loadListData send a failure message
	 * with no request.
	 */
	int currentTab = 0;
	private View titleLayout = null;
	BubbleIndexAdapter bubbleAdapter = null;
	
	/**
	 * Set by onContextItemSelected from the pressed row and cleared once its detail screen is
	 * started.
	 */
	BubbleBean selectedBubble = null;
	BarLeavewordListBean selectedLeaveWord = null;
	MeetingViewListBean selectedMeeting=null;
	/**
	 * Row index with the header removed, so it points straight into beanList or leaveWordList.
	 */
	int selectedPosition = -1;
	/**
	 * Sent as the page size and compared with the returned count: a page of exactly 10 items sets
	 * the tab's has-more flag.
	 */
	int pageSize = 10;
	/**
	 * 每种类型的数据最大id
	 */
	String bubbleMaxId, leaveWordMaxId, meetingMaxId;
	/**
	 * 每种列表数据的下一页页码
	 */
	int bubblePageIndex = 1, leaveWordPageIndex = 1, meetingPageIndex=1;
	/**
	 * loadListData only ever sets these to true; they go back to false only through the clear
	 * helpers.
	 */
	boolean bubbleHasMore = false, leaveWordHasMore = false, meetingHasMore=false;
	/**
	 * Set true at the start of loadListData; only clearLoading sets it back to false.
	 */
	boolean loading=false;
	
	/**
	 * 跟新view
	 */
	@Override
	protected void createHandle() {
		// Called in onCreate before the first load starts, so the handler exists when loadListData
		// calls sendMsg.
		handler = new SpeakHandler(this);
	}
	
	@Override
	public Bitmap loadBitmap(String uriStr) {
		// Fetches the ImageCache singleton on every call and passes this activity to its
		// loadBitmap.
		loader = ImageCache.getInstance();
		return loader.loadBitmap(uriStr, MySpeakActivity.this);
	}

	@Override
	protected void loadBitmap(BaseModel bm) {
		// Beans flagged with err "1" are skipped. The cast follows currentTab, so a bean of
		// another tab's type throws ClassCastException, which the general catch below only logs.
		if (!"1".equals(bm.getErr())) {
			try {
				// 保留IOException分支以便编译通过
				if (false) {
					throw (IOException) null;
				}
                String headUrl = "";
                if (currentTab == 0) {
                	BubbleBean bb = (BubbleBean) bm;
                    headUrl = bb.getHeadPic();
                    // Picks the post's own small image when isForward is "0" and the forwarded
                    // post's small image when it is "1"; a null or empty URL loads nothing.
                    if ("0".equals(bb.getIsForward()) && bb.getSmallImgUrl() != null &&!"".equals(bb.getSmallImgUrl())) {
						loadBitmap(bb.getSmallImgUrl());
					}else if("1".equals(bb.getIsForward())&&null != bb.getForwardSmallImgUrl() && !"".equals(bb.getForwardSmallImgUrl())){
						loadBitmap(bb.getForwardSmallImgUrl());
						
					}
                } else if (currentTab == 1) {
                	BarLeavewordListBean bb = (BarLeavewordListBean) bm;
                    headUrl = bb.getHeadPic();
                    if (bb.getUrl() != null && !"".equals(bb.getUrl())) {
                        loadBitmap(bb.getUrl());
                    }
                } else if (currentTab == 2) {
                    // Meeting rows have no content image; only the avatar is loaded.
                    headUrl = ((MeetingViewListBean) bm).getHeadPic();
                }
                // The avatar URL is passed last for every tab, even when it is empty.
                loadBitmap(headUrl);
            } catch (IOException e) {
                // Flagging err "1" makes later calls for this bean skip it.
                bm.setErr("1");
            } catch (Exception e) {
                LogUtils.logError(e.getMessage());
            }
		}
	}
	
	
	/**
	 * 得到用户头像
	 */
	@Override
	public void loadingHead() {
		// Avatar loading runs on the shared pool rather than on its own thread.
		SpeakBitmapThread sbt = new SpeakBitmapThread(this);
		ExecutorHolder.threadPool.execute(sbt);
	}
	
	
	private void loadData() {
		// Unlike avatar loading, this gets its own new thread instead of the shared pool.
		Thread dthd = new Thread(new SpeakDeleteRunnable(this));
		dthd.start();
	}
	
	/**
	 * These static helpers let the handler and listeners change the paging state. Setting a page
	 * index back to 1 makes the next load send maxId "0" and clear the shown list when that load
	 * succeeds.
	 */
	static void clearLoading(MySpeakActivity activity) {
		activity.loading = false;
	}
	
	static void resetMeetingPage(MySpeakActivity activity) {
		activity.meetingPageIndex = 1;
	}
	
	static void resetLeaveWordPage(MySpeakActivity activity) {
		activity.leaveWordPageIndex = 1;
	}
	
	static void resetBubblePage(MySpeakActivity activity) {
		activity.bubblePageIndex = 1;
	}
	
	static void clearLeaveWordHasMore(MySpeakActivity activity) {
		activity.leaveWordHasMore = false;
	}
	
	static void clearMeetingHasMore(MySpeakActivity activity) {
		activity.meetingHasMore = false;
	}
	
	/**
	 * The list the adapter shows is changed on the UI thread, ahead of the message that redraws it.
	 */
	static void clearOnUiThread(MySpeakActivity activity, final ArrayList shown) {
		// Called from a background thread, the clear is queued on the main thread ahead of the
		// addAll that the same load queues later, so the new page is not wiped out.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				shown.clear();
			}
		});
	}

	/**
	 * The page is appended as is; rows already in the list are not filtered out.
	 */
	static void addOnUiThread(MySpeakActivity activity, final ArrayList shown, final ArrayList page) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				shown.addAll(page);
			}
		});
	}

	/**
	 * 按当前标签请求下一页数据
	 */
	static void loadListData(MySpeakActivity activity) {
		// Does the request inline; the lists change on the UI thread. The UI learns of the result
		// through sendMsg.
		activity.loading = true;
		// On page 1, or when the list is empty, maxId is "0"; otherwise it is the id of the list's
		// first row. Example: bubblePageIndex 3 with a first row whose id is "57" sends maxId
		// "57". Tabs 0 and 2 both read it from beanList.
		if (activity.currentTab == 0) {
			if (activity.bubblePageIndex != 1 && activity.beanList != null && activity.beanList.size() > 0) {
				activity.bubbleMaxId = ((BubbleBean) activity.beanList.get(0)).getId();
			} else {
				activity.bubbleMaxId = "0";
			}
		} else if (activity.currentTab == 1) {
			if (activity.leaveWordPageIndex != 1 && activity.leaveWordList != null && activity.leaveWordList.size() > 0) {
				activity.leaveWordMaxId = ((BarLeavewordListBean) activity.leaveWordList.get(0)).getId();
			} else {
				activity.leaveWordMaxId = "0";
			}
		} else if (activity.currentTab == 2) {
			if (activity.meetingPageIndex != 1 && activity.beanList != null && activity.beanList.size() > 0) {
				activity.meetingMaxId = ((MeetingViewListBean) activity.beanList.get(0)).getId();
			} else {
				activity.meetingMaxId = "0";
			}
		}
		// The user id as famosId and the page size go into every request; the tab adds its own
		// maxId and page index below.
		activity.httpRequest = new ApiClient();
		activity.httpRequest.addParam("famosId", UserSession.getUserId());
		activity.httpRequest.addParam("pageBean.pageSize", String.valueOf(activity.pageSize));
		ApiResponse response;
		if (activity.currentTab == 0) {
			activity.httpRequest.addParam("pageBean.maxId", activity.bubbleMaxId);
			// Only the bubble request also sends targetId, set to the user's own id.
			activity.httpRequest.addParam("targetId", UserSession.getUserId());
			activity.httpRequest.addParam("pageBean.pageIndex", String.valueOf(activity.bubblePageIndex));
			response = activity.httpRequest.fetch("http://app.service.example/ipaoba/blog_myList.action", BubbleBean.class);
		} else if (activity.currentTab == 1) {
			activity.httpRequest.addParam("pageBean.maxId", activity.leaveWordMaxId);
			activity.httpRequest.addParam("pageBean.pageIndex", String.valueOf(activity.leaveWordPageIndex));
			response = activity.httpRequest.fetch("http://app.service.example/ipaoba/bar_getMyBarMessagesList.action",
					BarLeavewordListBean.class);
		} else if (activity.currentTab == 2) {
			activity.httpRequest.addParam("pageBean.maxId", activity.meetingMaxId);
			activity.httpRequest.addParam("pageBean.pageIndex", String.valueOf(activity.meetingPageIndex));
			response = activity.httpRequest.fetch("http://app.service.example/ipaoba/dating_selectMyDatingResponseList.action",
					MeetingViewListBean.class);
		} else {
			// An unknown tab takes the null-response path below and reports failure with message
			// arg 1.
			response = null;
		}
		// 第一页时清空旧数据, 页码加一
		if (response != null && response.getStatus() == 0 && response.getBody() != null) {
		// The list is cleared and the page moved on only when the status is 0 and a body is
		// present. Example: leaveWordPageIndex 1 clears leaveWordList and becomes 2, so the next
		// call sends the first row's id as maxId.
		switch (activity.currentTab) {
			case 0:
				if (activity.bubblePageIndex == 1 && activity.beanList != null) {
					clearOnUiThread(activity, activity.beanList);
				}
				// The index is advanced even when the returned list is empty.
				activity.bubblePageIndex++;
				break;
			case 1:
				if (activity.leaveWordPageIndex == 1 && activity.leaveWordList != null) {
					clearOnUiThread(activity, activity.leaveWordList);
				}
				activity.leaveWordPageIndex++;
				break;
			case 2:
				if (activity.meetingPageIndex == 1 && activity.beanList != null) {
					clearOnUiThread(activity, activity.beanList);
				}
				activity.meetingPageIndex++;
				break;
			default:
				break;
		}
		}
		if (response == null) {
			// A missing response sends what -44 with an empty message and arg 1.
			activity.sendMsg(-44, "", 1);
		} else {
			ResultBody page = response.getBody();
			if (response.getStatus() == 0 && page != null) {
				ArrayList list = page.getList();
				if (list != null && list.size() > 0) {
					// 取满一页说明还有更多
					if (list.size() == activity.pageSize) {
						switch (activity.currentTab) {
							case 0:
								activity.bubbleHasMore = true;
								break;
							case 1:
								activity.leaveWordHasMore = true;
								break;
							case 2:
								activity.meetingHasMore = true;
								break;
							default:
								break;
						}
					}
					switch (activity.currentTab) {
						case 0:
							if (activity.beanList != null) {
								addOnUiThread(activity, activity.beanList, list);
							}
							break;
						case 1:
							// Unlike the other tabs there is no null check; onCreate always
							// creates leaveWordList.
							addOnUiThread(activity, activity.leaveWordList, list);
							break;
						case 2:
							if (activity.beanList != null) {
								addOnUiThread(activity, activity.beanList, list);
							}
							break;
						default:
							break;
					}
				} else {
					// An empty or missing list sets footer type 2 and adds nothing.
					activity.footerView.setViewType(2);
				}
				if (activity.listView != null) {
					// A successful status sets list state 3 and sends what 44, even when the page
					// was empty.
					activity.listView.setWhichState(3);
				}
				activity.sendMsg(44);
			} else {
				if (activity.listView != null) {
					activity.listView.setWhichState(1);
				}
				// Failure sets list state 1. Status 1 sends arg 1, status 0 with no body sends arg
				// 0 and sets footer type 2, and any other status uses the two-argument sendMsg.
				if (response.getStatus() == 1) {
					activity.sendMsg(-44, response.getMsg(), 1);
				} else if (response.getStatus() == 0) {
					activity.sendMsg(-44, response.getMsg(), 0);
					activity.footerView.setViewType(2);
				} else {
					activity.sendMsg(-44, response.getMsg());
				}
			}
			// Cleared only on this branch; after a null response the last client stays referenced.
			activity.httpRequest = null;
		}
	}
	
	static void finishListRefresh(MySpeakActivity activity) {
		if (activity.listView != null) {
			activity.listView.finishRefresh();
		}
	}
	
	/**
	 * One listener serves the back button and all three tab buttons.
	 */
	private View.OnClickListener onClickListener = new SpeakTabClickListener(this);
	
	@Override  
    public boolean onContextItemSelected(MenuItem item) {  
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int index = menuInfo.position;
		// Position 0 is the list header, so it never selects a row.
		if (index==0) {
			return false;
		}
		//去掉第一个头标
		index-=1;
		if (currentTab == 0) {
			// An index past the list's end returns false and leaves the previous selection
			// unchanged.
			if (beanList == null || beanList.size() <= index || beanList.size() <= 0) {
				return false;
			} else {
				selectedBubble = ((BubbleBean)beanList.get(index));
				if (selectedBubble == null) {
					return false;
				}
			}
		} else if (currentTab == 1) {
			if (leaveWordList == null || leaveWordList.size() <= index || leaveWordList.size() <= 0) {
				return false;
			} else {
				selectedLeaveWord = ((BarLeavewordListBean) leaveWordList.get(index));
				if (selectedLeaveWord == null) {
					return false;
				}
			}
		}
		else if (currentTab==2) {
			if (beanList==null || beanList.size()<=index||beanList.size()<=0 ) {
				return false;
			}else {
				selectedMeeting=((MeetingViewListBean)beanList.get(index));
				if (selectedMeeting==null) {
					return false;
				}else {
					// Before the bean is passed on, its user name is replaced with the current
					// person's name, or "" if no person is set.
					selectedMeeting.setUserName(UserSession.getCurrentPerson()!=null? UserSession.getCurrentPerson().getUserName():"");
				}
			}
		}
		selectedPosition = index;
		// Item 0 opens the detail screen for the tab and item 1 starts loadData; item 2, the third
		// menu entry, reaches default and does nothing. Every path returns false.
		switch (item.getItemId()) {
			case 0:
				
				if (currentTab == 0) {
					Intent bubbleIt = new Intent();
					bubbleIt.setClass(baseContext, BubbleDetailActivity.class);
					Bundle bubbleBundle = new Bundle();
					bubbleBundle.putSerializable("bubble_bean", selectedBubble);
					bubbleIt.putExtras(bubbleBundle);
					startActivity(bubbleIt);
					selectedBubble = null;
				} else if (currentTab == 1) {
					Intent leavewordIt = new Intent();
					leavewordIt.setClass(baseContext, WinebarLeavewordReplyActivity.class);
					Bundle leavewordBundle = new Bundle();
					leavewordBundle.putSerializable("leaveword_bean", selectedLeaveWord);
					// The bar name passed along is the bean's own getName value.
					leavewordBundle.putString("barName", selectedLeaveWord.getName());
					leavewordIt.putExtras(leavewordBundle);
					startActivity(leavewordIt);
					selectedLeaveWord = null;
					
				}else if (currentTab==2) {
					Intent meetingIntent=new Intent();
					meetingIntent.setClass(baseContext, MeetingTitleListActivity.class);
					Bundle meetingBundle=new Bundle();
					meetingBundle.putSerializable("meeting_public_list", selectedMeeting);
					meetingIntent.putExtras(meetingBundle);
					startActivity(meetingIntent);
					selectedMeeting=null;
				}
				break;
			case 1:
				if (currentTab == 0) {
					loadData();
				} else if (currentTab == 1) {
					loadData();
				}else if (currentTab==2) {
					loadData();
					
				}
				break;
			default:
				break;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		// Drops pending messages with these what codes so none reach the activity once it is
		// destroyed; the references are nulled afterwards.
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(111);
			handler.removeMessages(-1);
			handler.removeMessages(10);
			handler.removeMessages(-11);
			handler.removeMessages(-22);
			handler.removeMessages(-33);
			handler.removeMessages(44);
			handler.removeMessages(406);
		}
		beanList = null;
		baseAdapter = null;
		baseContext = null;
		listView = null;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.myspeak_list_main, null);
		setContentView(view);
		baseContext = this;
		// Clears a list that already exists instead of replacing it, so any holder of that list
		// keeps the same instance.
		if (beanList != null) {
			beanList.clear();
		} else {
			beanList = new ArrayList();
		}
		if (leaveWordList == null) {
			leaveWordList = new ArrayList();
		}
		createHandle();
		mAnimationView = this.findViewById(R.id.gif_animation);
		
		// Every tab starts from maxId "0", the value that means first page.
		meetingMaxId = "0";
		leaveWordMaxId = "0";
		bubbleMaxId = "0";
		titleLayout = findViewById(R.id.layout_title1);
		titleLayout.setVisibility(View.GONE);
		// 返回
		backButton = (Button) findViewById(R.id.btitle_view_back1);
		backButton.setOnClickListener(onClickListener);
		bubbleSpeakButton = (TextView) findViewById(R.id.bubbleSpeak_btn);
		bubbleSpeakButton.setOnClickListener(onClickListener);
		// Highlights the bubble tab to match the initial currentTab of 0.
		bubbleSpeakButton.setBackgroundResource(R.drawable.switch_txt_press);
		barMessageButton = (TextView) findViewById(R.id.barMessage_btn);
		barMessageButton.setOnClickListener(onClickListener);
		dateButton = (Button) findViewById(R.id.date_btn);
		dateButton.setVisibility(View.GONE);
		dateButton.setOnClickListener(onClickListener);
		listView = (DropListView) findViewById(R.id.recomment_main_list);
		// 默认是气泡动态
		bubbleAdapter = new BubbleIndexAdapter(baseContext, beanList,
				mAnimationView);
		footerView = new ListFooterView(baseContext);
		footerView.setNoMore(R.string.no_more);
		footerView.setMoreRes(R.string.str_click_more);
		// The same runnable serves the footer's click and the first load below.
		loadRunnable=new SpeakReloadRunnable(this);
		footerView.setClickEvent(loadRunnable);
		listView.setFirst();
		listView.setAdapter(bubbleAdapter);
		baseAdapter=bubbleAdapter;
		listView.setOnCreateContextMenuListener(this);
		listView.setOnItemClickListener(new SpeakItemClickListener(this));
		listView.setOnRefreshListener(new SpeakRefreshListener(this));
		listView.setOnScrollListener(new SpeakScrollListener(this));		
				
		// loading is still false during a fresh create, so the first page always starts loading
		// here.
		if (!loading) {
			Thread speakThread=new Thread(loadRunnable);
			speakThread.start();
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		// No menu is shown while touch is disabled or for the header row at position 0 or below.
		if (!isTouchable || ((AdapterView.AdapterContextMenuInfo) menuInfo).position<=0) {
			return;
		}
		menu.setHeaderTitle(getString(R.string.str_sel_hint));
		String[] menuItems = getResources().getStringArray(R.array.speak_longClick);
		// Item ids 0, 1 and 2 match the cases in onContextItemSelected; speak_longClick must hold
		// at least three strings.
		menu.add(menu.NONE, 0, 0, menuItems[0]);
		menu.add(menu.NONE, 1, 0, menuItems[1]);
		menu.add(menu.NONE, 2, 0, menuItems[2]);
	}

}

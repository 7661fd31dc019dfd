/*
 * Shows a pageable list of topics: either all topics or, when the "from" extra is "f", the ones
 * the user follows. On its first resume a background thread runs the load task; loadTopics builds
 * a request for the current pageMode, fetches it in place and posts the response to the handler.
 * onTopicsLoaded and onFollowResult update the shared topics list, the footer and the list state
 * from a response. The topics list is one object shared with the adapter and the base class's
 * beanList, so it must be changed in place. In follow mode a long press offers unfollow, which
 * runs on its own thread and posts its result with cancelWhat.
 */
package com.pelnevio.zone.bar.bubble;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.PageDataModel;
import com.pelnevio.zone.datamodel.ThemeBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StorageUtils;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.GToast;
import com.pelnevio.zone.view.ListFooterView;

import java.util.ArrayList;

/**
 * 话题列表页面
 */
public class TopicListActivity extends NewBaseActivity implements View.OnClickListener 
{  
  /********************************************数据对象定义区BEGIN******************************************************/
  //===============handler消息定义区=======================//
  private final int getTopicsWhat = 9670;
  //获取话题列表的Handler分配的消息类型
  private final int refreshWhat = 9671;
  //刷新数据的Handler分配的消息类型
  //===============handler消息定义区======================//
  
  DropListView listView;    
  //下拉列表
  
  TopicAdapter adapter;
  //数据适配器
  
  String fromTag;
  //进入方式（话题、关注的话题）
  TopicFollowRequest topicLoader;
  //话题处理类（关注、取消关注）
  
  volatile boolean loading = false;
  //加载标记
  private boolean firstLoad = true;
  //是否第一次打开
  int currentPage = 1;
  //当前第几页
  int pageMode = 1;     
  //打开刷新模式（下拉刷新）
  private final int collectWhat = 9672;
  //gson分配的消息类型——话题数据解析
  private final int cancelWhat = 9673;
  //gson分配的消息类型——取消关注话题
  
  ListFooterView footerView;    //加载提示区
  
  /**
   * The same object is handed to the adapter and to beanList, so replacing it instead of changing
   * it in place would leave the adapter showing the old list.
   */
  ArrayList topics;  
  //本页数据
  ApiResponse response;     
  //服务响应数据

  Runnable loadTask;     
  //加载数据任务类
  
  /********************************************数据对象定义区 END******************************************************/
   
  /********************************************自定义方法区BEGIN******************************************************/ 
  /**
   * 处理加载数据
   */
  final void ensureLoadTask() 
  {
      // Built once and reused for every later load.
      if (loadTask == null) 
      {
          loadTask = new TopicListReloadTask(this);
      }
  }
  
  /**
   * 话题列表数据返回后刷新列表
   */
  static void onTopicsLoaded(TopicListActivity activity, ApiResponse result)
  {
      // 下拉刷新时清空原有数据
      if (activity.pageMode == 1 && activity.topics != null)
      {
          // The list is cleared before the result is checked, so a failed refresh leaves it empty.
          activity.topics.clear();
      }
      
      if (result != null && result.getStatus() == 0)
      {
          ResultBody page = result.getBody();
          if (page != null)
          {
              ArrayList list = page.getList();
              // A missing list counts as size 0, so it is treated like a short page.
              int size = list == null ? 0 : list.size();
              if (list != null && size > 0 && activity.topics != null)
              {
                  activity.topics.addAll(list);
              }
              // 不足一页，没有更多数据
              if (size < activity.pageSize && activity.footerView != null)
              {
                  // For example, with pageSize 15, a page of 9 sets footer type 2, while exactly
                  // 15 leaves the footer as it was.
                  activity.footerView.setViewType(2);
              }
          }
          activity.listView.setWhichState(3);
      }
      else
      {
          // A server message is shown only for a nonzero status; a null result shows nothing but
          // still sets list state 1.
          if (result != null && result.getStatus() != 0)
          {
              String message = result.getMsg();
              if (!TextUtils.isEmpty(message))
              {
                  GToast.showTextToast(activity.baseContext, message);
              }
          }
          activity.listView.setWhichState(1);
      }
      
      // The footer, adapter and pull state are refreshed on every path, so the pull-to-refresh
      // animation ends even after a failure.
      if (activity.footerView != null)
      {
          activity.footerView.refreshFooter();
      }
      if (activity.adapter != null)
      {
          activity.adapter.notifyDataSetChanged();
      }
      if (activity.listView != null)
      {
          activity.listView.finishRefresh();
      }
  }
  
  /**
   * 关注操作返回后刷新列表
   */
  static void onFollowResult(TopicListActivity activity, ApiResponse result)
  {
      if (result != null && result.getStatus() == 0)
      {
          result.getBody();
      }
      else if (result != null && result.getStatus() != 0)
      {
          String message = result.getMsg();
          if (!TextUtils.isEmpty(message))
          {
              GToast.showTextToast(activity.baseContext, message);
          }
      }
      
      // The adapter is notified either way, although the list itself is not changed here.
      if (activity.adapter != null)
      {
          activity.adapter.notifyDataSetChanged();
      }
  }
  
  /**
   * 请求话题列表（关注的话题或全部话题）
   */
  static void loadTopics(TopicListActivity activity)
  {
      if (activity.topicLoader == null)
      {
          activity.topicLoader = new TopicFollowRequest();
      }
      
      String url;
      // "f" selects the followed-topics endpoint; any other value, including null, selects the
      // full list.
      if ("f".equals(activity.fromTag))
      {
          // 我关注的话题
          url = "http://app.example/bubble/topic_getTopicByUser.action";
      }
      else
      {
          url = "http://app.example/bubble/topic_getBlogTopicList.action";
      }
      
      ApiClient request = new ApiClient();
      request.addParam(StorageUtils.FAMOS_ID_KEY, UserSession.getUserId());
      // Mode 1 always asks for page 1, mode 2 for currentPage; other modes send no paging
      // parameters.
      switch (activity.pageMode)
      {
          case 1:
              request.addParam("pageBean.pageIndex", "1");
              request.addParam("pageBean.pageSize", String.valueOf(activity.pageSize));
              break;
          case 2:
              request.addParam("pageBean.pageIndex", String.valueOf(activity.currentPage));
              request.addParam("pageBean.pageSize", String.valueOf(activity.pageSize));
              break;
          default:
              break;
      }
      // fetch returns the parsed response directly, so this waits on the network and must run off
      // the UI thread.
      activity.response = request.fetch(url, ThemeBean.class);
      // The response is posted even when it is null, so the UI thread still leaves its loading
      // state.
      activity.sendMsg(activity.getTopicsWhat, activity.response);
  }
  
  protected void createHandle() 
  {
      handler = new TopicListHandler(this);
  }
  /********************************************自定义方法区 END******************************************************/
   
  /********************************************实现方法区******************************************************/
  public void onClick(View view) 
  {
      int clickId = view.getId();
      switch (clickId) 
      {
          case R.id.btitle_view_back:
              finish();
              break;
          default:
              break;
      }
  }
  
  public boolean onContextItemSelected(MenuItem paramMenuItem) 
  {
      ThemeBean itemBean;
      // Position 0 is the list header, so rows map to topics at position minus 1; position 3
      // selects topics.get(2), and any position outside the list returns early.
      int paramInt = ((AdapterView.AdapterContextMenuInfo) paramMenuItem
              .getMenuInfo()).position;
      if ((paramInt == 0) || (paramInt - 1 < 0)
              || topics == null
              || topics.size() <= paramInt - 1) 
      {
          return false;
      }
      
      itemBean = (ThemeBean) topics.get(paramInt - 1);
      if (itemBean == null) 
      {
          return false;
      }
      
      // Every path returns false, so the menu item is never marked as handled.
      switch (paramMenuItem.getItemId()) 
      {
          // 查看话题记录
          case 0:
              Intent localIntent5 = new Intent(baseContext, BubbleThemeActivity.class);
              localIntent5.putExtra("bubble_theme_bean", itemBean);
              startActivity(localIntent5);
              break;
          // 从我的关注列表中取消关注
          case 1:
              // Unfollow runs only in follow mode; in the all-topics menu id 1 belongs to a
              // different entry and does nothing here.
              if ("f".equals(fromTag)) 
              {
                  if(topicLoader == null)
                  {
                      topicLoader = new TopicFollowRequest();
                  }
                  final ThemeBean cancelBean = itemBean;
                  // The unfollow request runs on its own thread and its result is posted to the
                  // handler with cancelWhat.
                  new Thread(new Runnable()
                  {
                      public void run()
                      {
                          sendMsg(cancelWhat, TopicFollowRequest.build(cancelBean.blogTopicId, true));
                      }
                  }).start();
              }
              break;
          default:
              break;
      }
      
      return false;
  }
  
  protected void onCreate(Bundle paramBundle) 
  {
      super.onCreate(paramBundle);
      setContentView(LayoutInflater.from(this).inflate(R.layout.act_collect_layout, null));
      baseContext = this;
      createHandle();
      
      // The cache file name and page size must be set before getLocalData reads the local copy.
      fileName = "pp_topic.dat";
      pageSize = 15;
      // 获取本地数据
      getLocalData();
      
      // 初始化界面
      Intent paramIntent = getIntent();
      if (paramIntent != null)
      {
          fromTag = paramIntent.getStringExtra("from");
      }
      
      Button localButton = (Button) findViewById(R.id.btitle_view_back);
      localButton.setOnClickListener(this);
      
      TextView torizerTextView = (TextView) findViewById(R.id.btitle_view_title_txt);
      if ("f".equals(fromTag)) 
      {
          // 我的关注话题列表
          torizerTextView.setText(R.string.str_focus_topic);
      } 
      else 
      {
          torizerTextView.setText(getString(R.string.str_topic));
      }
      
      // 下拉列表
      listView = (DropListView) findViewById(R.id.bar_act_list);
      // 加载提示底部
      footerView = new ListFooterView(baseContext);
      // 没有更多的数据提示
      footerView.setNoMore(R.string.no_more);
      // 点击加载更多提示
      footerView.setMoreRes(R.string.str_click_more);
     
      // 话题列表数据
      if (topics == null) 
      {
        topics = new ArrayList();
      }
      // beanList and baseAdapter point at the same list and adapter, so the base class's cache
      // handling works on the data shown on screen.
      beanList = topics;
      // 新建适配器
      adapter = new TopicAdapter(baseContext, topics);
      // 本地缓存数据适配器（数据一致性）
      baseAdapter = this.adapter;
      listView.setAdapter(this.adapter);
      listView.setOnTouchListener(new TopicListTouchListener(this));
      
      listView.setOnRefreshListener(new TopicListRefreshListener(this));
      listView.setOnScrollListener(new TopicListScrollListener(this));
      listView.setOnItemClickListener(new TopicListItemClickListener(this));
      
      if ("f".equals(fromTag)) 
      {
          // The long-press menu is registered only in follow mode.
          listView.setOnCreateContextMenuListener(this);
      }
      
      listView.setFirst();
      if (!DeviceUtil.isNetworkAvailable(baseContext)) 
      {
          setNetwork();
      }
  }
  
  /** 长按 */
  public void onCreateContextMenu(ContextMenu paramContextMenu,
          View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo) 
  {
    paramContextMenu.setHeaderTitle(this.getString(R.string.str_sel_hint));
    String optTopic[] = this.getResources().getStringArray(R.array.topic_opt);
    // Id 0 always opens the topic; follow mode adds unfollow as 1 and the third array entry as 2,
    // while the full list gives that third entry id 1.
    paramContextMenu.add(0, 0, 0, optTopic[0]);
    if ("f".equals(fromTag)) 
    {
      paramContextMenu.add(0, 1, 0, this.getString(R.string.str_cancel_act));
      paramContextMenu.add(0, 2, 0, optTopic[2]);
    } 
    else 
    {
      paramContextMenu.add(0, 1, 0, optTopic[2]);
    }
  }
  
  protected void onDestroy() 
  {
      super.onDestroy();
      return;
  }
  
  protected void onResume() 
  {
      super.onResume();
      // Loading happens only on the first resume; later returns keep the list as it is.
      if (firstLoad)
      {
          // With cached data and no network, the cached update time is shown and message 80 is
          // sent; otherwise a fresh page model replaces any cache. The load thread starts in both
          // cases.
          if (savedModel != null && !DeviceUtil.isNetworkAvailable(baseContext)) 
          {
              listView.setUpdateText(savedModel.getUpDate());
              sendMsg(80);
          } 
          else 
          {
              savedModel = new PageDataModel();
          }
          
          firstLoad = false;
          ensureLoadTask();
          new Thread(this.loadTask).start();
      }
  }
  /********************************************实现方法区END******************************************************/
}

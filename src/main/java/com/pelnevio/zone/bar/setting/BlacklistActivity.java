/*
 * Shows a paged blacklist in a pull-to-refresh DropListView. onCreate resets the shared paged-list
 * state, reuses or creates the inherited beanList, binds the adapter and listeners, then calls
 * loadData. loadData starts the load runnable on dealThread when no load is active and the network
 * is up. When offline, it sets the list state and redraws through refreshUi, which runs uiRunnable
 * on the UI thread. onDestroy drops queued handler messages before nulling shared references.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.util.DeviceUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;

import java.util.ArrayList;

public class BlacklistActivity extends NewBaseActivity
{
  /**
   * 数据
   */
  private BlacklistAdapter adapter = null;

  /**
   * 回退键
   */
  private Button backButton = null;

  private TextView titleText = null;

  // listview 的加载刷新
  DropListView listView;

  ListFooterView footerView;

  /**
   * While true, loadData neither starts a thread nor takes the offline branch.
   */
  boolean loading = false;

  int page = 1;

  Runnable refreshRunnable = null;

  boolean loaded = false;

  private Runnable uiRunnable = new BlacklistRefreshRunnable(this);

  /**
   * refreshRunnable is created once and reused by every later call.
   */
  final void loadData()
  {
    if (refreshRunnable == null)
    {
      refreshRunnable = new BlacklistLoadRunnable(this);
    }

    // 网络判断
    if (!loading && !DeviceUtil.isNetworkAvailable(baseContext))
    {
      setNetwork();
      if (listView != null)
      {
        listView.setWhichState(2);
      }
      refreshUi();
    }
    else if (!loading)
    {
      dealThread = new Thread(refreshRunnable);
      dealThread.start();
    }
  }

  final void refreshUi()
  {
    // runOnUiThread runs uiRunnable at once when called on the UI thread and posts it otherwise.
    this.runOnUiThread(uiRunnable);
  }

  @Override
  protected void createHandle()
  {
    handler = new BlacklistHandler(this);
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    PagedListApi.resetItems();
    baseContext = this;
    // The same list instance is then handed to the adapter, so clearing it here empties what the
    // list shows.
    if (beanList != null)
    {
      beanList.clear();
    }
    else
    {
      beanList = new ArrayList();
    }

    View view = LayoutInflater.from(this).inflate(R.layout.private_list_main,
        null);

    setContentView(view);
    createHandle();

    // Page size for the loads, set before loadData runs at the end of onCreate.
    pageSize = 20;
    backButton = (Button) findViewById(R.id.btitle_view_back);
    backButton.setOnClickListener(new BlacklistCloseListener(this));

    titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
    titleText.setText(getString(R.string.blackList));

    listView = (DropListView) findViewById(R.id.recomment_main_list);
    listView.setOnItemClickListener(new BlacklistItemClickListener(this));

    adapter = new BlacklistAdapter(baseContext, beanList);
    baseAdapter = adapter;
    listView.setAdapter(adapter);

    footerView = new ListFooterView(baseContext);
    footerView.setNoMore(R.string.no_more);
    footerView.setMoreRes(R.string.str_click_more);

    listView.setOnRefreshListener(new BlacklistRefreshListener(this));

    listView.setOnScrollListener(new BlacklistScrollListener(this));

    listView.setFirst();
    listView.setClickRun(refreshRunnable);

    loadData();
  }

  @Override
  protected void onDestroy()
  {
    if (handler != null)
    {
      // Removes these queued message codes so none is handled after the fields below are nulled.
      handler.removeMessages(144);
      handler.removeMessages(145);
      handler.removeMessages(-44);
      handler.removeMessages(44);
    }

    beanList = null;
    baseAdapter = null;
    baseContext = null;
    listView = null;

    super.onDestroy();
  }

}

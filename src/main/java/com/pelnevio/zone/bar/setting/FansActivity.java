/*
 * Lists the fans of the signed-in user or, when the intent's from is "other", of the intent's
 * targetId. onCreate resets paging, prepares beanList and FansAdapter, resolves targetId and calls
 * startLoad, which runs a new FansLoadRunnable on dealThread unless running is set. Head pictures
 * are loaded on the shared ExecutorHolder pool, and fetchHead flags a bean whose picture throws
 * IOException. For the user's own list a long-press menu is enabled: entry 0 runs
 * FocusCheckRunnable behind a progress dialog and entry 1 opens ChatContentActivity for that fan.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.message.ChatContentActivity;
import com.pelnevio.zone.datamodel.FansBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;

import java.io.IOException;
import java.util.ArrayList;

public class FansActivity extends NewBaseActivity
{
  FansAdapter adapter = null;

  private String from = "";

  /**
   * 回退键
   */
  private Button backButton = null;

  private TextView titleText = null;

  // listview 的加载刷新
  DropListView listView;

  ListFooterView footerView;

  /**
   * -1 until menu entry 0 is chosen; then 0 when the bean's isFans is "1" and 1 when it is "0".
   */
  int selectedAction = -1;
  
  /**
   * Whose fans are listed; onCreate sets it to the signed-in user's id unless from is "other".
   */
  String targetId;
  
  FansBean selectedBean;
  
  private final int msgLoadHead = 1921;
  
  private final int msgLoadList = 1922;
  
  /**
   * volatile so a value written on another thread is seen by startLoad.
   */
  volatile boolean running = false;
  
  boolean loadedOnce = false;
  
  short pageNo = 0;

  private View.OnClickListener backListener = new FansBackListener(this);

  /**
   * Each call replaces runnable and dealThread with new instances; when running is true nothing
   * starts.
   */
  final void startLoad()
  {
    if (running == false)
    {
      runnable = new FansLoadRunnable(this);
      dealThread = new Thread(runnable);
      dealThread.start();
    }
  }

  /**
   * Takes the activity explicitly and queues a FansRefreshRunnable on its UI thread.
   */
  static void postRefresh(FansActivity activity)
  {
    activity.runOnUiThread(new FansRefreshRunnable(activity));
  }

  /**
   * Beans already flagged with err "1" are not fetched again.
   */
  protected final void fetchHead(FansBean bean)
  {
    if (!"1".equals(bean.getErr()))
    {
      String imgUrl = bean.getHeadPic();
      try
      {
        Bitmap bitmap = this.loadBitmap(imgUrl);
      }
      catch (Exception e)
      {
        // only an IOException marks the head picture as failed
        if (!(e instanceof IOException))
        {
          // Any non-IO exception propagates to the caller unchanged.
          throw e;
        }
        // FansAdapter shows the default head for this flag, and later fetchHead calls skip the
        // bean.
        bean.setErr("1");
      }
    }
  }
  
  @Override
  protected void createHandle()
  {
    handler = new FansHandler(this);
  }

  @Override
  public Bitmap loadBitmap(String url)
  {
    // Stores the ImageCache singleton in the inherited loader field, then delegates the download
    // with this activity as the second argument.
    this.loader = ImageCache.getInstance();
    return ImageCache.loadBitmap(url, this);
  }

  @Override
  public void loadingHead()
  {
    
    // Head updates run on the shared pool rather than on dealThread.
    FansUpdateThread updateHead = new FansUpdateThread(this, (byte) 0);
    ExecutorHolder.threadPool.execute(updateHead);
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
            .getMenuInfo();
    int position = menuInfo.position;
    // Menu positions are offset by one from beanList, as in onCreateContextMenu.
    if (beanList != null && beanList.size() >= position && beanList.size() > 0)
    {
      selectedBean = (FansBean) beanList.get(position - 1);
      if (selectedBean != null)
      {
        switch (item.getItemId())
        {
          case 0:
            // 关注
            String targetId = selectedBean.getFamosId();
            if (targetId != null && !"".equals(targetId))
            {
              String isFans = selectedBean.getIsFans();
              if ("1".equals(isFans))
              {
                selectedAction = 0;
              }
              else if ("0".equals(isFans))
              {
                selectedAction = 1;
              }
              else
              {
                // Any other isFans value leaves the switch with no dialog and no request.
                break;
              }

              progressDialog = new FansProgressDialog(this, baseContext);
              progressDialog.setIndeterminate(false);
              progressDialog.setMessage(getString(R.string.reg_wait));
              progressDialog.setCancelable(true);
              // setCancelable(true) lets the back key dismiss the dialog while the check runs.
              progressDialog.show();

              // The check runs on a new thread each time, separate from dealThread.
              Runnable run = new FocusCheckRunnable(this);
              new Thread(run).start();
            }
            break;
            
          case 1:
            // 私信
            Intent pm = new Intent(baseContext, ChatContentActivity.class);
            // Passes the fan's id, nick and head picture to the chat screen as extras.
            pm.putExtra("targetId", selectedBean.getFamosId());
            pm.putExtra("nick", selectedBean.getNick());
            pm.putExtra("headPic", selectedBean.getHeadPic());
            startActivity(pm);
            break;
          case 2:
            break;
        }
      }
    }
    // Returns false for every item, so the menu event goes on to normal processing.
    return false;
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Paging is reset before beanList is refilled by the first load.
    PagedListApi.resetPaging();
    filesDir = getFilesDir();
    baseContext = this;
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

    backButton = (Button) findViewById(R.id.btitle_view_back);
    backButton.setOnClickListener(backListener);

    titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
    titleText.setText(getString(R.string.fans));

    listView = (DropListView) findViewById(R.id.recomment_main_list);

    footerView = new ListFooterView(baseContext);
    footerView.setNoMore(R.string.no_more);
    footerView.setMoreRes(R.string.str_click_more);
    footerView.setVisibility(View.GONE);

    listView.setOnItemClickListener(new FansItemClickListener(this));

    adapter = new FansAdapter(baseContext, beanList);
    baseAdapter = adapter;
    listView.setAdapter(adapter);

    listView.setFirst();
    listView.setOnRefreshListener(new FansRefreshListener(this));

    Intent intent = getIntent();
    if (intent != null)
    {
      targetId = intent.getStringExtra("targetId");
      from = intent.getStringExtra("from");
    }

    // A null or any other from value also lands here, so the intent's targetId is kept only for
    // "other".
    if (!"other".equals(from))
    {
      targetId = UserSession.getUserId();
    }

    listView.setOnScrollListener(new FansScrollListener(this));

    startLoad();

    // startLoad assigns runnable, so this has to follow it; the footer's click then reuses that
    // same instance.
    footerView.setClickEvent(runnable);

    // The context menu is enabled only when the listed fans are the signed-in user's own.
    if (UserSession.getUserId().equals(targetId))
    {
      listView.setOnCreateContextMenuListener(this);
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
          ContextMenu.ContextMenuInfo menuInfo)
  {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    int position = info.position;
    // Position 0 gets no menu; row position is the fan at position - 1. The first entry reads from
    // the array when isFans is "1" and uses the attention string otherwise.
    if (position > 0 && beanList != null && beanList.size() >= position)
    {
      selectedBean = (FansBean) beanList.get(position - 1);
      menu.setHeaderTitle(this.getString(R.string.str_sel_hint));
      String[] contextMenu = getResources().getStringArray(R.array.focus_opt);
      String isFans = selectedBean.getIsFans();
      if ("1".equals(isFans))
      {
        menu.add(0, 0, 0, contextMenu[0]);
      }
      else
      {
        menu.add(0, 0, 0, this.getString(R.string.winebar_attention));
      }

      // Entries 1 and 2 always come from the array; the item ids 0 to 2 match the cases in
      // onContextItemSelected.
      menu.add(0, 1, 0, contextMenu[1]);
      menu.add(0, 2, 0, contextMenu[2]);
    }
  }

  @Override
  protected void onDestroy()
  {
    if (handler != null)
    {
      // Removes all these queued codes, the two load codes included, before the fields below are
      // nulled.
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
      handler.removeMessages(msgLoadHead);
      handler.removeMessages(msgLoadList);
    }

    beanList = null;
    baseContext = null;
    listView = null;

    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // A first back press sets result -1 (Activity.RESULT_OK) with an intent naming MyMainActivity
    // and finishes; repeats and other keys go to the default handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK)
            && (event.getRepeatCount() == 0))
    {
      Intent record = new Intent(baseContext, MyMainActivity.class);
      this.setResult(-1, record);
      this.finish();
      return true;
    }
    else
    {
      return super.onKeyDown(keyCode, event);
    }
  }

}

/*
 * Lists gifts for sale in a pull-to-refresh DropListView with a "click for more" footer, backed by
 * a MarketAdapter over the inherited beanList. loadMore starts a LoadPageTask on a new thread
 * unless a load is already running, in which case it only refreshes the footer; the same runnable
 * is handed to the footer as its click action. preloadImage fetches a gift's small image through
 * ImageCache and flags the gift with err "1" when that fails. onResume shows the current user's
 * integral. onDestroy drops queued handler messages before releasing shared references.
 */
package com.pelnevio.zone.bar.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.ExecutorHolder;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.DropListView;
import com.pelnevio.zone.view.ListFooterView;

import java.io.IOException;
import java.util.ArrayList;

public class MarketActivity extends NewBaseActivity {

    private MarketAdapter adapter = null;
    private Button backButton = null;
    private TextView titleTxt = null;
    private TextView bubbleTxt;
    DropListView listView;
    ListFooterView footerView;
    String targetId = "";
    volatile boolean refreshing = false;
    /**
     * 气泡币
     */
    private int integral = 0;
    /**
     * 正在加载
     */
    volatile boolean loading;

    /**
     * loadMore does not set loading itself; each call that passes the check replaces both runnable
     * and dealThread with new objects.
     */
    final void loadMore() {
        if (loading) {
            footerView.refreshFooter();
        } else {
            runnable = new LoadPageTask(this);
            dealThread = new Thread(runnable);
            dealThread.start();
        }
    }

    /**
     * Static helper that hands a RefreshAdapterTask to the UI thread; runOnUiThread may be called
     * from any thread.
     */
    static void postUiUpdate(MarketActivity activity) {
        activity.runOnUiThread(new RefreshAdapterTask(activity));
    }

    /**
     * Gifts already flagged with err "1" are not fetched, and the adapter shows the default image
     * for them; the bitmap returned by loadBitmap is not kept here.
     */
    protected final void preloadImage(GiftBean g) {
        if (!"1".equals(g.getErr())) {
            String url = g.getSmallImgUrl();
            try {
                if (false) {
                    throw (IOException) null;
                }
                loadBitmap(url);
            } catch (IOException e) {
                g.setErr("1");
            }
        }
    }

    @Override
    protected void createHandle() {
        handler = new MarketHandler(this);
    }

    @Override
    public Bitmap loadBitmap(String url) {
        // Sets the inherited loader to the ImageCache instance, while the load itself goes through
        // the static ImageCache.loadBitmap.
        loader = ImageCache.getInstance();
        return ImageCache.loadBitmap(url, this);
    }

    @Override
    public void loadingHead() {
        // Runs GiftCheckThread on the shared thread pool instead of creating a new thread.
        GiftCheckThread c = new GiftCheckThread(this, (byte) 0);
        ExecutorHolder.threadPool.execute(c);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.market_list);
        PagedListApi.resetPaging();
        filesDir = this.getFilesDir();
        baseContext = this;
        // The inherited list is reused but emptied, so the adapter created below starts with no
        // rows.
        if (beanList != null)
            beanList.clear();
        else
            beanList = new ArrayList();
        createHandle();
        backButton = (Button) findViewById(R.id.btitle_view_back);
        backButton.setOnClickListener(backListener);
        titleTxt = (TextView) findViewById(R.id.btitle_view_title_txt);
        titleTxt.setText(this.getString(R.string.market));
        bubbleTxt = (TextView) findViewById(R.id.tv_my_bubble);
        listView = (DropListView) findViewById(R.id.recomment_main_list);
        footerView = new ListFooterView(baseContext);
        footerView.setNoMore(R.string.no_more);
        footerView.setMoreRes(R.string.str_click_more);
        listView.addFooterView(footerView);
        // The footer is added to the list but hidden; it stays hidden until code elsewhere shows
        // it.
        footerView.setVisibility(View.GONE);
        listView.setOnItemClickListener(new MarketItemClickListener(
                MarketActivity.this));
        Intent intent = this.getIntent();
        if (intent != null) {
            // If the intent has no "targetId" extra, getStringExtra returns null and replaces the
            // initial "".
            targetId = intent.getStringExtra("targetId");
        }

        adapter = new MarketAdapter(baseContext, beanList);
        baseAdapter = adapter;
        listView.setAdapter(adapter);
        listView.setFirst();
        listView.setOnScrollListener(new MarketScrollListener(
                MarketActivity.this));
        listView.setOnRefreshListener(new MarketRefreshListener(
                MarketActivity.this));
        // loading is false on a fresh activity, so this call always creates runnable;
        // setClickEvent must come after it, or it would receive the previous runnable.
        loadMore();
        footerView.setClickEvent(runnable);
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages with these what values before super.onDestroy, then clears the
        // shared references.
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
        baseContext = null;
        listView = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a balance changed on another screen shows here; with no
        // current person the value shown is 0.
        if (UserSession.getCurrentPerson() != null) {
            integral = UserSession.getCurrentPerson()
                    .getIntegral();
        } else {
            integral = 0;
        }
        bubbleTxt.setText(getString(R.string.my_bubble, integral));
    }

    /**
     * A field initializer runs before onCreate, so this listener exists when the back button is
     * wired.
     */
    private View.OnClickListener backListener = new MarketBackListener(
            MarketActivity.this);
}

/*
 * Shows one gift passed in the launching intent under "gbean" as a header row above a list of the
 * people who gave it. onCreate resets the shared paging state, fills the header from the gift,
 * starts an image task for its picture and binds a GiftPeopleAdapter to the inherited beanList.
 * That adapter is also published as baseAdapter so inherited code can refresh it. A loader thread
 * is started only when the signed-in user's id equals the "targetId" extra. onDestroy recycles the
 * header background bitmap and drops queued handler messages before clearing the shared
 * references.
 */
package com.pelnevio.zone.bar.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.SocialActionHelper;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.net.PagedListApi;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StringUtil;

import java.util.ArrayList;

public class GiftDetailActivity extends NewBaseActivity {
    GiftPeopleAdapter adapter = null;
    private Button backButton = null;
    private TextView titleTxt = null;
    GiftBean gift = null;
    private String targetId = "";
    Bitmap bitmap = null;
    private GiftDetailImageTask loadTask = null;
    SocialActionHelper user = null;
    private View headView = null;
    private ListView commentList;
    private TextView giftNameTxt;
    ImageView picImage = null;
    private TextView introTxt = null;
    private String nick;
    /**
     * The UI thread reads this before starting a loader thread, and starts one only while it is
     * false; volatile makes a write from any other thread visible to that check.
     */
    volatile boolean fetching = false;
    private final int requestCode = 1654;

    /**
     * Kept as a field only so onDestroy can recycle the bitmap decoded for the header background.
     */
    private BitmapDrawable bgDrawable = null;

    @Override
    protected void createHandle() {
        handler = new GiftDetailHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(this).inflate(R.layout.gift_detail_view,
                null);
        setContentView(v);
        // Resets the shared paging state before this screen's list starts loading.
        PagedListApi.resetPaging();
        filesDir = this.getFilesDir();
        baseContext = this;
        // The inherited list is reused if it already exists, but emptied, so the adapter created
        // below starts with no rows.
        if (beanList != null)
            beanList.clear();
        else
            beanList = new ArrayList();
        // Called before the image task and the loader thread are started below, so the handler
        // already exists when they run.
        createHandle();
        Intent intent = this.getIntent();
        if (intent != null) {
            // The extras may be absent; gift then stays null, the header text and image are
            // skipped and no loader thread starts.
            gift = (GiftBean) intent
                    .getSerializableExtra("gbean");
            nick = intent.getStringExtra("nick");
            targetId = intent.getStringExtra("targetId");
        }
        backButton = (Button) findViewById(R.id.btitle_view_back);
        backButton.setOnClickListener(backListener);
        titleTxt = (TextView) findViewById(R.id.btitle_view_title_txt);
        commentList = (ListView) findViewById(R.id.photodetail_comment_list);

        headView = LayoutInflater.from(baseContext).inflate(
                R.layout.giftdetail_head_item, null);
        Bitmap b = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.album_frame);
        bgDrawable = new BitmapDrawable(this.getResources(), b);
        headView.setBackgroundDrawable(bgDrawable);
        picImage = (ImageView) headView.findViewById(R.id.img_pic);
        giftNameTxt = (TextView) headView.findViewById(R.id.giftName_txt);
        introTxt = (TextView) headView
                .findViewById(R.id.gift_introdution_txt);
        if (gift != null) {
            // For example, a gift named "Rose" with amount "3" is shown as "Rose(3)".
            giftNameTxt.setText(gift.getGiftName() + "(" + gift.getAmount()
                    + ")");
            introTxt.setText(gift.getRemark());
            if (loadTask == null)
                loadTask = new GiftDetailImageTask(this, (byte) 0);
            loadTask.execute("");
        }
        // The header is added before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set.
        commentList.addHeaderView(headView);
        commentList.setOnItemClickListener(new GiftDetailItemClickListener(
                GiftDetailActivity.this));

        adapter = new GiftPeopleAdapter(baseContext, beanList);
        baseAdapter = adapter;
        commentList.setAdapter(adapter);
        // If "targetId" was not passed it is null, equals returns false and the other-user title
        // is shown with no list load.
        if (UserSession.getUserId().equals(targetId)) {
            titleTxt.setText(this.getString(R.string.myGift));
            if (gift != null) {
                // The inherited runnable is reused if one already exists, so only the thread is
                // new.
                if (runnable == null) {
                    runnable = new GiftDetailLoadRunnable(this);
                }
                if (!fetching) {
                    Thread loadThread = new Thread(runnable);
                    loadThread.start();
                }
            }
        } else {
            // A missing nick becomes empty and is shortened to 5 characters before it is formatted
            // into the title.
            nick = StringUtil.nullToEmpty(nick);
            titleTxt.setText(this.getString(R.string.str_he_gift, StringUtil.ellipsize(nick, 5)));
        }

    }

    @Override
    protected void onDestroy() {
        // The header background bitmap is recycled before super.onDestroy, and the field is
        // cleared so it is not recycled twice.
        if (bgDrawable != null) {
            Bitmap b = bgDrawable.getBitmap();
            if (b != null && !b.isRecycled())
                b.recycle();
            bgDrawable = null;
        }
        super.onDestroy();
        // Drops any still-queued messages with these what values so that no handler callback runs
        // against the destroyed screen.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(111);
            handler.removeMessages(-1);
            handler.removeMessages(10);
            handler.removeMessages(-11);
            handler.removeMessages(-22);
            handler.removeMessages(-33);
            handler.removeMessages(406);
        }
        // Shared references are cleared after super.onDestroy so this activity is no longer held
        // by them.
        adapter = null;
        beanList = null;
        baseContext = null;
        commentList = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r;
        // Only the first press of Back (repeat count 0) sets RESULT_OK and finishes; key repeats
        // and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            this.setResult(Activity.RESULT_OK);
            this.finish();
            r = true;
        } else
            r = super.onKeyDown(keyCode, event);
        return r;
    }

    /**
     * A field initializer runs before onCreate, so this listener already exists when the back
     * button is wired.
     */
    private View.OnClickListener backListener = new GiftDetailBackListener(
            GiftDetailActivity.this);
}

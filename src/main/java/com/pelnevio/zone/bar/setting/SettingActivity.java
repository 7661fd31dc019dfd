/*
 * Settings screen. onCreate inflates the layout and routes clicks on its rows to onClick, which
 * dispatches by view id to other screens, to an SMS invite, to a version check or to logout.
 * onResume re-reads the current user from UserSession, starts a new thread running the head-image
 * task, and shows the blacklist count. The version check shows a dialog and runs
 * CheckVersionRunnable on dealThread, while onCreateDialog builds the update prompt from
 * updateNotes. onDestroy recycles the two bitmaps decoded in onCreate.
 */
package com.pelnevio.zone.bar.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.user.PasswordOperate;
import com.pelnevio.zone.bar.user.UserOperate;
import com.pelnevio.zone.datamodel.Person;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.weibosyn.SynAuthorizeActivity;

import java.util.ArrayList;

public class SettingActivity extends NewBaseActivity implements View.OnClickListener{

    /**
     * 当前用户
     */
    Person person;

    /**
     * 缓存用户头像
     */
    Bitmap cachedBitmap;

    /**
     * 头像标志，来源
     */
    String headUrl = "";

    /**
     * Starts true and is set to false in onDestroy.
     */
    boolean active = true;
    /**
     * 头像
     */
    ImageView headImage;

    private LinearLayout myInfoLayout;

    /**
     * The text is rewritten in onResume with the current blacklist count.
     */
    private TextView blacklistText;

    /*
     * 升级对话框ID
     */
    private final int updateDialogId =1632;


    /*
     * 升级提示文本
     */
    String updateNotes[] = null;


    /**
     * Looked up in onCreate.
     */
    TextView infoLessText=null;

    /**
     * 黑名单数量
     */
    private int blackCount;

    /**
     * 我的资料背景
     */
    private BitmapDrawable myInfoBackground = null;

    /**
     * Holds the arrow bitmap decoded in onCreate so that onDestroy can recycle it.
     */
    private BitmapDrawable arrowDrawable = null;

    private ListView moreListView;

    /*
     * 加载用户头像
     */
    private Runnable loadHeadTask = new SettingHeadRunnable(this);


    String statusText = "";

    @Override
    protected void createHandle() {
        // Installs SettingHandler as the inherited handler; onCreate calls this before it looks up
        // any views.
        handler= new SettingHandler(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btitle_view_back://返回
                finish();
                break;
            case R.id.img_head://头像
            case R.id.ll_my_info://基本资料
                startActivity(new Intent(baseContext, UserOperate.class));
                break;
            case R.id.txt_invite://邀请好友
                // The invite text needs the user's nick and famosId, so the click does nothing
                // while no user is loaded.
                if (person == null) {
                    break;
                }
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setType("vnd.android-dir/mms-sms");
                mIntent.putExtra("sms_body", getString(R.string.invite_language, person.getNick(),person.getFamosId()));
                startActivity(mIntent);
                break;
            case R.id.txt_set_sync://设置同步
                // The sync and message settings open only for a logged-in user; otherwise the
                // click has no effect.
                if (UserSession.isLoggedIn()) {
                    this.startActivity(new Intent(baseContext, SynAuthorizeActivity.class));
                }
                break;
            case R.id.txt_set_msg://设置消息
                if (UserSession.isLoggedIn()) {
                    this.startActivity(new Intent(baseContext, MsgSettingActivity.class));
                }
                break;
            case R.id.txt_blacklist://黑名单列表
                // The blacklist screen opens only when onResume found at least one blocked user.
                if(blackCount>0){
                    startActivity(new Intent(baseContext, BlacklistActivity.class));
                }
                break;
            case R.id.txt_check_version:
                // 检查新版本。
                progressDialog = new CheckVersionDialog(this, baseContext);
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(getString(R.string.reg_wait));
                progressDialog.setCancelable(true);
                progressDialog.show();// 显示进度框
                dealThread = new Thread(new CheckVersionRunnable(this));
                dealThread.start();// 启动线程
                break;
            case R.id.txt_feedback://意见反馈
                startActivity(new Intent(baseContext, FeedbackActivity.class));
                break;
            case R.id.txt_about://关于我们
                startActivity(new Intent(baseContext, AboutOurActivity.class));
                break;
            case R.id.txt_modify_pwd://修改密码
                startActivity(new Intent(baseContext, PasswordOperate.class));
                break;
            case R.id.txt_logout://退出登陆
                // Sends message 1062 to BarMainActivity and then closes this screen.
                BarMainActivity.sendUiMessage(1062);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseContext is set first because the click handlers and the handler use it to start
        // screens.
        baseContext = this;
        setContentView(LayoutInflater.from(this).inflate(R.layout.setting_main, null));
        beanList = new ArrayList();
        createHandle();
        myInfoLayout = (LinearLayout) findViewById(R.id.ll_my_info);
        myInfoLayout.setOnClickListener(this);

        //设置背景
        Bitmap bk = BitmapFactory.decodeResource(getResources(), R.drawable.my_info_bg);
        myInfoBackground = new BitmapDrawable(getResources(),bk);
        myInfoLayout.setBackgroundDrawable(myInfoBackground);
        headImage = (ImageView) findViewById(R.id.img_head);
        headImage.setOnClickListener(this);
        ImageView arrowImage = (ImageView) findViewById(R.id.img_more);
        //箭头图片
        Bitmap limg = BitmapFactory.decodeResource(getResources(), R.drawable.my_arrow);
        arrowDrawable = new BitmapDrawable(getResources(), limg);
        arrowImage.setImageDrawable(arrowDrawable);
        ((TextView) findViewById(R.id.txt_invite)).setOnClickListener(this);
        blacklistText = (TextView) findViewById(R.id.txt_blacklist);
        blacklistText.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_check_version)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_feedback)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_about)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_modify_pwd)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_logout)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_product)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_set_msg)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_set_sync)).setOnClickListener(this);
        ((Button) findViewById(R.id.btitle_view_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.btitle_view_title_txt)).setText(R.string.setting);
        infoLessText=(TextView)findViewById(R.id.tv_info_less);
        // A snapshot of the user taken at creation; onResume replaces it each time the screen
        // returns.
        person = UserSession.getCurrentPerson();
        //查看更多
        moreListView = (ListView) findViewById(R.id.list_more);
        moreListView.setVisibility(View.GONE);
    }

    @Override
    protected Dialog onCreateDialog(int id){
        AlertDialog dialog =null;

        switch (id) {

            // Being a final field with a constant initializer makes updateDialogId a compile-time
            // constant, which this case label needs.
            case updateDialogId:
                AlertDialog.Builder adbuilder = new AlertDialog.Builder(SettingActivity.this)
                        .setIcon(R.drawable.hintinfo).setTitle(getString(R.string.update))
                        .setPositiveButton(R.string.dialog_update, new UpdateConfirmListener(this));
                adbuilder.setNegativeButton(R.string.dialog_update_cancel, new UpdateCancelListener(this));
                dialog=adbuilder.create();
                // updateNotes must hold at least two entries before this dialog is requested.
                // Entry 1 becomes the message, with null shown as empty text and CRLF line ends
                // turned into LF, so "a\r\nb" becomes "a\nb".
                updateNotes[1] =updateNotes[1] == null ? "" : updateNotes[1].replace("\r\n", "\n");
                dialog.setMessage(updateNotes[1]);
                // The dialog cannot be cancelled, so the user has to choose update or cancel. Any
                // other id returns null.
                dialog.setCancelable(false);

                break;
        }
        return dialog;
    }
    @Override
    protected void onDestroy() {
        active = false;
        loadHeadTask = null;
        if(myInfoBackground!=null){
            Bitmap bitmap = myInfoBackground.getBitmap();
            // A bitmap is recycled only if it is not already recycled, so a second pass over it
            // does nothing.
            if(bitmap!=null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
            myInfoBackground = null;
        }
        if(arrowDrawable!=null){
            Bitmap bitmap = arrowDrawable.getBitmap();
            if(bitmap!=null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
            arrowDrawable = null;
        }
        // Clears the layout's background so the layout no longer refers to the recycled drawable.
        myInfoLayout.setBackgroundDrawable(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first Back event finishes the screen and is consumed; repeats from a held key
        // and every other key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        person = UserSession.getCurrentPerson();
        // headUrl changes only when a user is present and the URL differs. A null URL is stored as
        // "", so "".equals(null) is false, the null is taken and then replaced by "".
        if(person!=null && !headUrl.equals(person.getHeadUrl())){
            headUrl = person.getHeadUrl();
            if(headUrl==null) {
                headUrl = "";
            }
        }
        // A new thread is started on every resume, each one running the same loadHeadTask.
        dealThread = new Thread(loadHeadTask);
        dealThread.start();
        // With no current user the count is 0, which also disables the blacklist click.
        blackCount =UserSession.getCurrentPerson()!=null?UserSession.getCurrentPerson().getBlacks():0;
        blacklistText.setText(getString(R.string.blackList2, blackCount));
        super.onResume();
    }

}

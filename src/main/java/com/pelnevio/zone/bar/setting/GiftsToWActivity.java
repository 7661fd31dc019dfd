/*
 * Screen for sending one gift, passed under "gbean", with a message; the "targetId" extra is kept
 * alongside it. It shows the gift's name, grade price and remark and loads its picture through an
 * image task. A text watcher is attached to the message box, and one click listener serves the
 * send button, the back button and the preset-message link. sendGift reads the trimmed text, shows
 * a cancelable progress dialog and runs GiftsToWSendRunnable on a new thread. addGiftToList
 * updates the gift list held by SharedDataHub and marks the store changed. onActivityResult copies
 * a preset message returned by another screen into the box.
 */
package com.pelnevio.zone.bar.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.SharedDataHub;
import com.pelnevio.zone.datamodel.GiftBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.util.NewBaseActivity;

import java.util.ArrayList;

public class GiftsToWActivity extends NewBaseActivity {
    ApiClient helper;
    String targetId;
    Bitmap bitmap = null;
    private GiftsToWImageTask loadTask = null;

    /**
     * Filled by sendGift just before the send thread starts.
     */
    String content = null;
    GiftBean gift = null;
    private TextView selectMsgTxt;
    private TextView nameTxt;
    private TextView introTxt;
    private TextView titleTxt;
    EditText contentEdit;
    ImageView picImage;
    private Button backButton, sendButton;
    TextView lengthTxt;
    private String sayContent = "";

    private TextWatcher textWatcher = new GiftsToWTextWatcher(
            GiftsToWActivity.this);

    public View.OnClickListener clickListener = new GiftsToWClickListener(
            GiftsToWActivity.this);

    /**
     * Reads the entered text, shows a progress dialog and sends the gift in the background.
     */
    static void sendGift(GiftsToWActivity activity) {
        // Trimming turns a message of only spaces into an empty string.
        activity.content = activity.contentEdit.getText().toString().trim();
        activity.progressDialog = new ProgressDialog(activity.baseContext);
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setMessage(activity.getString(R.string.reg_wait));
        // Cancelling only dismisses the dialog; the thread started on the next line is not stopped
        // by it.
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
        new Thread(new GiftsToWSendRunnable(activity)).start();
    }

    /**
     * Adds the sent gift to the shared gift list, or raises its amount when it is already there.
     */
    static void addGiftToList(GiftsToWActivity activity) {
        // Works on the activity's gift; a null gift leaves the store untouched.
        GiftBean sentGift = activity.gift;
        try {
            if (sentGift != null) {
                SharedDataHub store = SharedDataHub.getInstance();
                if (store != null && store.getGifts() != null) {
                    ArrayList list = store.getGifts();
                    if (list.size() > 0) {
                        int found = 0;
                        // Only the first entry with the same gift id is changed: its amount is
                        // parsed and raised by one (for example "4" becomes "5"), and it is
                        // removed and re-inserted at the same index so its position stays the
                        // same.
                        for (int index = 0; index < list.size(); index++) {
                            GiftBean bean = (GiftBean) list.get(index);
                            if (bean != null && bean.getGiftId().equals(activity.gift.getGiftId())) {
                                // found is set before the parse; if the amount is not a number,
                                // the inner catch swallows the error, nothing is inserted and the
                                // loop goes on to later entries.
                                found = 1;
                                try {
                                    list.remove(index);
                                    bean.setAmount(String.valueOf(Integer.parseInt(bean.getAmount()) + 1));
                                    list.add(index, bean);
                                    store.setGifts(list);
                                    store.setChanged();
                                    break;
                                } catch (Exception e) {
                                }
                            }
                        }
                        // A gift not already in the list starts at amount "1" and goes to the
                        // front, index 0.
                        if (found == 0) {
                            activity.gift.setAmount("1");
                            list.add(0, activity.gift);
                            store.setGifts(list);
                            store.setChanged();
                        }
                        // Returns so that the empty-list path below runs only when the list had no
                        // entries.
                        return;
                    }
                    // For an empty list the gift is appended and then given amount "1"; it is the
                    // same object, so the order of these two steps does not matter.
                    list.add(activity.gift);
                    activity.gift.setAmount("1");
                    store.setGifts(list);
                    store.setChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void createHandle() {
        handler = new GiftsToWHandler(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode; only 102 is handled, and its "giftSqeak" text
        // replaces the box content.
        switch (resultCode) {
            case 102:
                sayContent = data.getStringExtra("giftSqeak");
                contentEdit.setText(sayContent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gifts_view);
        titleTxt = (TextView) findViewById(R.id.btitle_view_title_txt);
        titleTxt.setText(this.getString(R.string.gifttoW));
        baseContext = this;
        // Creates the handler before the image task is started at the end of onCreate.
        this.createHandle();
        Intent intent = this.getIntent();
        if (intent != null) {
            targetId = intent.getStringExtra("targetId");
            gift = (GiftBean) intent.getSerializableExtra("gbean");
        }
        contentEdit = (EditText) findViewById(R.id.gift_content_edt);
        contentEdit.addTextChangedListener(textWatcher);
        sendButton = (Button) findViewById(R.id.gifts_btn);
        sendButton.setOnClickListener(clickListener);
        backButton = (Button) findViewById(R.id.btitle_view_back);
        backButton.setOnClickListener(clickListener);
        lengthTxt = (TextView) findViewById(R.id.gift_inputLength_txt);
        selectMsgTxt = (TextView) findViewById(R.id.gift_selectMsg_txt);
        selectMsgTxt.setOnClickListener(clickListener);
        nameTxt = (TextView) findViewById(R.id.gift_name_txt);
        introTxt = (TextView) findViewById(R.id.gift_Introduction_txt);
        if (gift != null) {
            // For example, a gift "Rose" with price "10" shows as "Rose(" followed by the grade
            // label, ":10" and ")".
            nameTxt.setText(gift.getGiftName() + "(" + getString(R.string.psn_grade) + ":" + gift.getPrice()
                    + ")");
            introTxt.setText(gift.getRemark());
        }
        picImage = (ImageView) findViewById(R.id.gift_pic_img);
        // The image task is started even when no gift was passed.
        loadTask = new GiftsToWImageTask(this, (byte) 0);
        loadTask.execute("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            // Drops queued messages 101 and 100 before releasing the handler, so neither is
            // delivered after destroy.
            handler.removeMessages(101);
            handler.removeMessages(100);
            handler = null;
        }
    }
}

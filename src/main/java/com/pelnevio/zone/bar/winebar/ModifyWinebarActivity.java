/*
 * Edits an existing bar's name, address, phone and introduction, and replaces its logo. onCreate
 * takes the bar from the "bar_bean" extra, fills the form from it, and starts background threads
 * that load the bar's details and its logo. The results are handed back to the static callbacks
 * below, which take the activity and update its views. The edited values are written into barBean
 * before the save task starts. After a successful save, barBean replaces the matching entry in the
 * BarDataSource list and is returned to the caller under "bar_bean". The submitting flag stops a
 * second save from starting while one is running.
 */
package com.pelnevio.zone.bar.winebar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.model.BarDataSource;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.ResultBody;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

import org.json.JSONObject;

public class ModifyWinebarActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Request and dialog codes are offsets from 100: crop is 101, the head dialog 102, gallery 103
     * and camera 104. onActivityResult handles the gallery and crop codes, and onCreateDialog
     * handles the head dialog code.
     */
    private final int codeBase = 100;
    private final int codeCrop = codeBase + 1;
    private final int codeHeadDialog = codeBase + 2;

    private final int codeGallery = codeBase + 3;
    private final int codeCamera = codeBase + 4;
    private final int codeExtra = codeBase + 5;
    private final int codeLast = codeBase + 6;

    private TextView titleView;
    private EditText barNameInput;
    private EditText addressInput;
    EditText telInput;
    EditText introInput;
    private Button backButton;

    ImageView headImage;

    private TableRow headRow;

    String mobile;

    Button saveButton;
    String cropPath;

    /**
     * Parsed from barBean's id with Integer.valueOf in onCreate, so an id that is not numeric
     * throws there.
     */
    int barId = 0;
    public BarIndexBean barBean = null;

    /**
     * Introduction text. The literal string "null" coming from the bean or the server is turned
     * into "" before use.
     */
    String barAmplyInfo = "";

    /**
     * Set when a save starts. It is cleared again when validation fails or when resetSubmitting
     * runs.
     */
    boolean submitting = false;
    /**
     * The default of 115 is replaced in onCreate by the pixel offset of the px_size_115 dimension.
     */
    int headSize = 115;

    @Override
    protected void createHandle() {
        handler = new ModifyWinebarHandler(this);
    }

    // Result of saving the bar info: updates the cached bar list and returns the bean to the caller
    static void onUpdateResult(ModifyWinebarActivity activity, ApiResponse response) {
        // A null response shows the generic R.string.updateAgree message and leaves the button
        // text as it was.
        if (response == null) {
            GToast.showTextToast(activity.baseContext, activity.getString(R.string.updateAgree));
        } else {
            // The button label is restored for every non-null response, before the status is
            // checked.
            activity.saveButton.setText(R.string.str_save1);
            try {
                if (response.getStatus() == 0) {
                    GToast.showTextToast(activity.baseContext, activity.getString(R.string.updateSuccess));
                    BarDataSource model = BarDataSource.getInstance();
                    if (model != null) {
                        // The raw list holds BarIndexBean entries. Only the first entry whose id
                        // equals the edited bean's id is replaced, then setChanged is called and
                        // the loop stops. If no id matches, the cached list is left unchanged.
                        ArrayList list = model.getList();
                        if (list != null && list.size() > 0) {
                            int size = list.size();
                            String id = activity.barBean.getId();
                            for (int i = 0; i < size; i++) {
                                if (id.equals(((BarIndexBean) list.get(i)).getId())) {
                                    list.set(i, activity.barBean);
                                    model.setChanged();
                                    break;
                                }
                            }
                        }
                    }
                    // Hands the edited bean back with RESULT_OK and closes the screen, so the
                    // caller can refresh without reloading.
                    Intent intent = new Intent();
                    intent.putExtra("bar_bean", activity.barBean);
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                } else {
                    // A non-zero status shows the server's message, or the generic message when
                    // that message is null or empty.
                    String msg = response.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        GToast.showTextToast(activity.baseContext, activity.getString(R.string.updateAgree));
                    } else {
                        GToast.showTextToast(activity.baseContext, msg);
                    }
                }
            } catch (Exception e) {
                // Any exception while handling a response shows the generic failure message
                // instead of crashing, including a ClassCastException from a list entry or a null
                // id.
                GToast.showTextToast(activity.baseContext, activity.getString(R.string.updateAgree));
            }
        }
    }

    // Result of the logo upload: refreshes the head image on success
    static void onLogoUploaded(ModifyWinebarActivity activity, JSONObject result) {
        // The upload progress dialog is dismissed first, whatever the outcome.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (result == null) {
            GToast.showTextToast(activity.baseContext, activity.getString(R.string.uploadFailure));
        } else {
            try {
                // A missing "status" key throws a JSONException, which is caught below and
                // reported as a failed upload.
                if (result.getInt("status") == 0) {
                    if (activity.headImage != null) {
                        // The new logo is read back from ImageCache by barBean's logo URL. If the
                        // bitmap is absent or recycled, the default head image is shown.
                        Bitmap image = ImageCache.getCachedBitmap(activity.barBean.getLogourl());
                        if (image != null && !image.isRecycled()) {
                            activity.headImage.setImageBitmap(image);
                        } else {
                            activity.headImage.setImageResource(R.drawable.default_head);
                        }
                    }
                    GToast.showTextToast(activity.baseContext, activity.getString(R.string.uploadSucces));
                } else {
                    GToast.showTextToast(activity.baseContext, activity.getString(R.string.uploadFailure));
                }
            } catch (Exception e) {
                GToast.showTextToast(activity.baseContext, activity.getString(R.string.uploadFailure));
            }
        }
    }

    /**
     * Lets the save button start another request.
     */
    static void resetSubmitting(ModifyWinebarActivity activity) {
        activity.submitting = false;
    }

    // Fills the phone and intro fields from the loaded bar details
    static void onDetailLoaded(ModifyWinebarActivity activity, ApiResponse response) {
        // Only a status-0 response with a non-null body is used. Any other result is ignored
        // silently, and the fields keep the values set in onCreate.
        if (response != null && response.getStatus() == 0) {
            ResultBody body = response.getBody();
            if (body != null) {
                try {
                    // A failed cast or any other exception in this block is swallowed, which
                    // leaves the form unchanged.
                    BarIndexBean bean = (BarIndexBean) body.getResult();
                    if (bean != null) {
                        activity.mobile = bean.getMobile();
                        if ("null".equals(activity.mobile)) {
                            activity.mobile = "";
                        }
                        activity.barAmplyInfo = bean.getBarAmplyInfo();
                        // The normalized values are also written into barBean, so the bean matches
                        // what the form shows.
                        activity.barBean.setMobile(activity.mobile);
                        if ("null".equals(activity.barAmplyInfo)) {
                            activity.barAmplyInfo = "";
                        }
                        activity.barBean.setBarAmplyInfo(activity.barAmplyInfo);
                        // A field is overwritten only when the loaded value is non-empty. An empty
                        // detail keeps whatever text the field already has.
                        if (!StringUtil.isEmpty(activity.mobile)) {
                            activity.telInput.setText(activity.mobile);
                        }
                        if (!StringUtil.isEmpty(activity.barAmplyInfo)) {
                            activity.introInput.setText(activity.barAmplyInfo);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first, so a cancelled or unknown result leaves it empty.
        cropPath = "";
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The gallery and crop results both carry the image path in the "cropPath" extra
                // and both start the upload. The data intent must be non-null when these codes
                // return RESULT_OK.
                case codeGallery: {
                    cropPath = data.getStringExtra("cropPath");
                    uploadHead();
                    break;
                }
                case codeCrop: {
                    cropPath = data.getStringExtra("cropPath");
                    uploadHead();
                    break;
                }
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btitle_view_back: {
                finish();
                break;
            }
            case R.id.meeting_originate_layout_btnMeeting: {
                // A tap while a save is still running does nothing.
                if (!submitting) {
                    submitting = true;
                    saveButton.setText(R.string.str_opt_ing);
                    hideSoft();
                    String barName = barNameInput.getText().toString();
                    String address = addressInput.getText().toString();
                    String tel = telInput.getText().toString();
                    String info = introInput.getText().toString();

                    // The name is required. For example, "   " trims to "", so a toast is shown,
                    // the flag is cleared, the label is restored and the switch is left without
                    // saving.
                    if (TextUtils.isEmpty(barName) || "".equals(barName.trim())) {
                        GToast.showTextToast(baseContext, getString(R.string.str_barname_empty));
                        submitting = false;
                        saveButton.setText(R.string.str_save1);
                        break;
                    }
                    // The address is required in the same way. Phone and introduction may be
                    // empty.
                    if (TextUtils.isEmpty(address) || "".equals(address.trim())) {
                        GToast.showTextToast(baseContext, getString(R.string.str_baraddr_empty));
                        submitting = false;
                        saveButton.setText(R.string.str_save1);
                        break;
                    }

                    // The form values go into the shared barBean before the task is built with
                    // this activity.
                    barBean.setName(barName);
                    barBean.setAddress(address);
                    barBean.setMobile(tel);
                    barBean.setBarAmplyInfo(info);
                    runnable = new ModifyWinebarInfoTask(this);
                    new Thread(runnable).start();
                }
                break;
            }
            case R.id.tr_head: {
                showDialog(codeHeadDialog);
                break;
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winebar_modify_layout);

        // Context, list and handler are set before any background thread below starts, so the
        // tasks can post results.
        baseContext = this;
        beanList = new ArrayList<>();
        createHandle();

        // Without the bar extra there is nothing to edit, so the screen closes at once.
        barBean = (BarIndexBean) getIntent().getSerializableExtra("bar_bean");
        if (barBean == null) {
            finish();
            return;
        }

        headSize = getResources().getDimensionPixelOffset(R.dimen.px_size_115);

        barId = Integer.valueOf(barBean.getId());
        // Starts loading the bar's extra details. onDetailLoaded later fills the phone and intro
        // fields.
        runnable = new ModifyWinebarDetailTask(this);
        dealThread = new Thread(runnable);
        dealThread.start();

        headRow = (TableRow) this.findViewById(R.id.tr_head);
        headRow.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.btitle_view_title_txt);
        titleView.setText(R.string.str_modify_bar_res);

        saveButton = (Button) findViewById(R.id.meeting_originate_layout_btnMeeting);
        saveButton.setText(R.string.str_save1);
        saveButton.setOnClickListener(this);
        saveButton.setVisibility(View.VISIBLE);

        // Shows the cached logo if one exists and is not recycled, otherwise the default head
        // image.
        headImage = (ImageView) this.findViewById(R.id.winebar_head);
        Bitmap image = ImageCache.getCachedBitmap(barBean.getLogourl());
        if (image != null && !image.isRecycled()) {
            headImage.setImageBitmap(image);
        } else {
            headImage.setImageResource(R.drawable.default_head);
        }

        barNameInput = (EditText) this.findViewById(R.id.txt_bar_name);
        barNameInput.setText(barBean.getName());
        addressInput = (EditText) this.findViewById(R.id.txt_bar_address);
        addressInput.setText(barBean.getAddress());
        telInput = (EditText) this.findViewById(R.id.txt_bar_tel);
        // The literal "null" from the bean is treated as no phone number.
        mobile = barBean.getMobile();
        if ("null".equals(mobile)) {
            mobile = "";
        }
        if (!StringUtil.isEmpty(mobile)) {
            telInput.setText(mobile);
        }
        barAmplyInfo = barBean.getBarAmplyInfo();
        if ("null".equals(barAmplyInfo)) {
            barAmplyInfo = "";
        }
        introInput = (EditText) this.findViewById(R.id.txt_bar_intro);
        if (!StringUtil.isEmpty(barAmplyInfo)) {
            introInput.setText(barAmplyInfo);
        }

        backButton = (Button) findViewById(R.id.btitle_view_back);
        backButton.setOnClickListener(this);

        // loadRunnable is a field initializer, so it exists before onCreate runs.
        new Thread(loadRunnable).start();
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // Lists the choices from R.array.my_head_image_from. ModifyWinebarPhotoDialogListener
            // handles the choice.
            case codeHeadDialog: {
                dialog = new AlertDialog.Builder(this).setTitle(R.string.my_main_select_pic).
                        setItems(R.array.my_head_image_from, new ModifyWinebarPhotoDialogListener(this)).create();
                break;
            }
            default: {
                // Any other dialog id is left to the base class.
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    private void uploadHead() {
        // The cancelable progress dialog stays up until onLogoUploaded dismisses it.
        progressDialog = new ModifyWinebarProgressDialog(this, baseContext);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(getString(R.string.uploading));
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The upload runs on its own thread, which is stored in dealThread and replaces any
        // earlier one.
        runnable = new ModifyWinebarLogoUploadTask(this);
        dealThread = new Thread(runnable);
        dealThread.start();
    }

    private Runnable loadRunnable = new LogoLoadRunnable(this);

    protected void onResume() {
        super.onResume();
    }
}

/*
 * Shows a bar from the "bar_bean" extra: its logo, name, fans and address. The phone and
 * introduction are fetched by a request made in onCreate, before the views are filled. The request
 * result is parsed from raw JSON and reported by posting message 1 or 2 to WinebarDetailsHandler.
 * The correction button runs WinebarPlaceUpdateTask, guarded by the submitting flag, and
 * onCorrectResult reports the outcome. The claim button opens WinebarClaimActivity, the map button
 * opens DisplayMapActivity with the bar's coordinates and the user's location, and the phone icon
 * places a call. A location tracker runs from onCreate until onDestroy.
 */
package com.pelnevio.zone.bar.winebar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.common.LocationTracker;
import com.pelnevio.map.DisplayMapActivity;
import com.pelnevio.zone.bar.BarMainActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.index.ActivityRequests;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ImageCache;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.util.StringUtil;
import com.pelnevio.zone.view.GToast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WinebarDetailsActivity extends NewBaseActivity implements View.OnClickListener {
    private final int handlerCodeOne = 3;
    private final int handlerCodeTwo = 4;

    private TextView titleView;
    private TextView nameView;
    private TextView fansView;
    private TextView addressView;
    private TextView telephoneView;
    private TextView contentView;
    private Button claimButton;
    private Button backButton;
    Button submitButton;
    ImageView headView;

    /**
     * Created only on the first correction tap.
     */
    ActivityRequests helper;

    /**
     * The phone number from the detail response. The call button does nothing while it is empty.
     */
    private String mobile;

    private int barId = 0;
    public BarIndexBean bar = null;
    private ApiClient request = null;

    /**
     * The introduction from the detail response. The literal "null" becomes "".
     */
    private String introText = "";

    boolean submitting = false;

    @Override
    protected void createHandle() {
        handler = new WinebarDetailsHandler(this);
    }

    // Result of the correction request: shows the outcome and re-enables the button
    static void onCorrectResult(WinebarDetailsActivity activity, ApiResponse response) {
        // A null or non-zero response counts as a failure. In every case the flag is cleared and
        // the button label restored.
        if (response != null && response.getStatus() == 0) {
            GToast.showToast(activity.baseContext, R.string.operate_success);
        } else {
            GToast.showToast(activity.baseContext, R.string.operate_failure);
        }
        activity.submitting = false;
        if (activity.submitButton != null) {
            activity.submitButton.setText(R.string.str_correct);
        }
    }

    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.meeting_originate_layout_btnMeeting: {
                // A tap while a correction is still running does nothing.
                if (!submitting) {
                    submitting = true;
                    submitButton.setText(R.string.str_opt_ing);
                    if (helper == null) {
                        helper = new ActivityRequests();
                    }
                    runnable = new WinebarPlaceUpdateTask(this);
                    new Thread(runnable).start();
                }
                break;
            }
            case R.id.winebar_details_layout_btnClaim: {
                intent = new Intent();
                intent.setClass(baseContext, WinebarClaimActivity.class);
                // The id is passed as a string because WinebarClaimActivity reads it with
                // getStringExtra and parses it.
                intent.putExtra("barId", barId + "");
                startActivity(intent);
                break;
            }
            case R.id.winebar_details_layout_map: {
                if (bar != null) {
                    intent = new Intent(baseContext, DisplayMapActivity.class);
                    intent.putExtra("latitude", bar.getLatitude());
                    intent.putExtra("longitude", bar.getLongitude());
                    intent.putExtra("V_N", bar.getName());
                    // The location comes from BarMainActivity and goes into the intent under
                    // "MY_LOC". The inherited loc field is cleared again after the map activity
                    // starts.
                    loc = BarMainActivity.waitForLocation();
                    intent.putExtra("MY_LOC", loc);
                    startActivity(intent);
                    loc = null;
                }
                break;
            }
            case R.id.winebar_details_layout_telephoneImg: {
                if (!TextUtils.isEmpty(mobile)) {
                    intent = new Intent();
                    // This is the Intent.ACTION_CALL action, which places the call directly and
                    // needs the CALL_PHONE permission.
                    intent.setAction("android.intent.action.CALL");
                    // A number such as "12345" becomes the URI "tel:12345".
                    intent.setData(Uri.parse("tel:" + mobile));
                    startActivity(intent);
                }
                break;
            }
            case R.id.btitle_view_back: {
                finish();
                break;
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(this);
        setContentView(mInflater.inflate(R.layout.winebar_details_layout, null));

        baseContext = this;
        beanList = new ArrayList<>();
        createHandle();

        // Without the bar extra there is nothing to show, so the screen closes at once.
        bar = (BarIndexBean) getIntent().getSerializableExtra("bar_bean");
        if (bar == null) {
            finish();
            return;
        }

        // The tracker started here is stopped and released in onDestroy.
        locationTracker = new LocationTracker(baseContext);
        locationTracker.clearCoarseMode();
        locationTracker.restart();

        barId = Integer.valueOf(bar.getId());
        // The request runs inside onCreate and returns before the views are filled below. That is
        // why the telephone and content views can use mobile and introText.
        request = new ApiClient();
        request.enableOfflineMode();
        request.addParam("famosId", UserSession.getUserId());
        request.addParam("accessToken", UserSession.getAccessToken());
        request.addParam("barAmply.barId", String.valueOf(barId));
        ApiResponse response = request.fetch("http://app.service.example/api/bar_getBarAmplyDetail.action", null);
        try {
            // The status and message parsed from the raw JSON replace the ones on the response. A
            // missing "msg" or "body" key throws and is handled below.
            if (response.getStatus() == 0) {
                if (response.getRawJson() != null) {
                    JSONObject jsonObject = new JSONObject(response.getRawJson());
                    int status = jsonObject.getInt("status");
                    response.setStatus(status);
                    String msg = jsonObject.getString("msg");
                    response.setMsg(msg);

                    if (status == 0) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        // A body without "result" counts as a failure and posts message 2.
                        if (body.has("result")) {
                            JSONObject result = body.getJSONObject("result");
                            if (result != null) {
                                // The phone is used as sent. Only the introduction has the literal
                                // "null" mapped to "".
                                mobile = result.getString("mobile");
                                String text = result.getString("barAmplyInfo");
                                introText = (text.equals("null") ? "" : result.getString("barAmplyInfo"));
                            }
                            sendMsg(1);
                        } else {
                            sendMsg(2);
                        }
                    } else {
                        sendMsg(2);
                    }
                } else {
                    sendMsg(2);
                }
            } else {
                sendMsg(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendMsg(2);
        }

        ((ImageButton) findViewById(R.id.winebar_details_layout_map)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.winebar_details_layout_telephoneImg)).setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.meeting_originate_layout_btnMeeting);
        submitButton.setText(R.string.str_correct);
        submitButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.btitle_view_title_txt);
        titleView.setText(R.string.winebar_details_title);

        headView = (ImageView) this.findViewById(R.id.winebar_details_layout_head);
        Bitmap image = ImageCache.getCachedBitmap(bar.getLogourl());
        if (image != null && !image.isRecycled()) {
            headView.setImageBitmap(image);
        } else {
            headView.setImageResource(R.drawable.default_head);
        }

        nameView = (TextView) findViewById(R.id.winebar_details_layout_barname);
        nameView.setText(bar.getName());
        fansView = (TextView) findViewById(R.id.winebar_details_layout_fans);
        fansView.setText(bar.getFans());
        addressView = (TextView) findViewById(R.id.winebar_details_layout_address);
        addressView.setText(bar.getAddress());
        telephoneView = (TextView) findViewById(R.id.winebar_details_layout_telephone);
        // Each field is set only when its value is non-empty. Otherwise the layout's own text
        // stays.
        if (StringUtil.isEmpty(mobile) == false) {
            telephoneView.setText(mobile);
        }
        contentView = (TextView) findViewById(R.id.winebar_details_layout_content);
        if (StringUtil.isEmpty(introText) == false) {
            contentView.setText(introText);
        }
        claimButton = (Button) findViewById(R.id.winebar_details_layout_btnClaim);
        claimButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.btitle_view_back);
        backButton.setOnClickListener(this);

        // Loading the logo is the last step of setup. loadRunnable already exists because it is a
        // field initializer.
        new Thread(loadRunnable).start();
    }

    private Runnable loadRunnable = new WinebarDetailsLogoTask(this);

    /**
     * Stops location updates and drops the tracker so it is not used after the screen is gone.
     */
    public void onDestroy() {
        super.onDestroy();
        if (locationTracker != null) {
            locationTracker.stop();
        }
        locationTracker = null;
    }

    protected void onResume() {
        super.onResume();
        // beanList starts empty in onCreate. When it has entries, entry 0 is appended to the phone
        // label and entry 1 to the introduction label. A null entry shows only the label.
        if (beanList != null && beanList.size() > 0) {
            String s = (beanList.get(0) == null) ? "" : beanList.get(0).toString();
            telephoneView.setText(getString(R.string.winebar_telephone_show) + s);
            s = (beanList.get(1) == null) ? "" : beanList.get(1).toString();
            contentView.setText(getString(R.string.winebar_content_show) + s);
        }
    }
}

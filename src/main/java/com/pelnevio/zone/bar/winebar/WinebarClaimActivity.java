/*
 * Claims an existing bar for the current user. The form takes a contact, phone and email, and the
 * email is prefilled from the current person. checkAndSubmit checks that all three trimmed fields
 * are filled and that the email is valid, then shows a progress dialog and starts WinebarClaimTask
 * on a new thread. submitClaim sends the user id, bar id and form values in a request. It posts
 * message 1 on success, or 2 with the server message on failure. Clicks go through
 * WinebarClaimClickListener.
 */
package com.pelnevio.zone.bar.winebar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.DateTextUtil;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.GToast;

public class WinebarClaimActivity extends NewBaseActivity {
    /**
     * Parsed from the "barId" string extra in onCreate.
     */
    int barId = 0;
    private TextView titleView;
    TextView contactView;
    TextView telephoneView;
    EditText emailEdit;
    private Button claimButton;
    private Button backButton;
    ApiClient request = null;

    // Validates the form and starts the claim request in the background
    static void checkAndSubmit(WinebarClaimActivity activity) {
        // Contact, phone and email must all be non-empty after trimming before the email format is
        // checked.
        if (!TextUtils.isEmpty(activity.contactView.getText().toString().trim())
                && !TextUtils.isEmpty(activity.telephoneView.getText().toString().trim())
                && !TextUtils.isEmpty(activity.emailEdit.getText().toString().trim())) {
            if (!DateTextUtil.isEmail(activity.emailEdit.getText().toString().trim())) {
                GToast.showToast(activity, R.string.winebar_info_isemail);
            } else {
                // Kept on the activity so submitClaim can dismiss it when the request ends.
                activity.progressDialog = new ProgressDialog(activity.baseContext);
                activity.progressDialog.setIndeterminate(false);
                activity.progressDialog.setMessage(activity.getString(R.string.reg_wait));
                activity.progressDialog.setCancelable(true);
                activity.progressDialog.show();
                new Thread(new WinebarClaimTask(activity)).start();
            }
        } else {
            GToast.showToast(activity, R.string.winebar_info_imperfect);
        }
    }

    // Sends the claim request and reports the outcome to the handler
    static void submitClaim(WinebarClaimActivity activity) {
        ApiClient request = new ApiClient();
        // The request object is kept on the activity.
        activity.request = request;
        request.addParam("famosId", UserSession.getUserId());
        // The int bar id is sent as a decimal string.
        request.addParam("barMark.barId", String.valueOf(activity.barId));
        request.addParam("barMark.applyman", activity.contactView.getText().toString().trim());
        request.addParam("barMark.mobile", activity.telephoneView.getText().toString().trim());
        request.addParam("barMark.email", activity.emailEdit.getText().toString().trim());
        ApiResponse response = request.fetch("http://app.service.example/api/bar_addMarkBar.action", BarIndexBean.class);
        // The dialog is dismissed before the status is read, so it closes whatever the outcome.
        activity.progressDialog.dismiss();
        if (response.getStatus() == 0) {
            // Status 0 posts message 1. Any other status posts 2 with the server's message for the
            // handler to show.
            activity.sendMsg(1);
        } else {
            activity.sendMsg(2, response.getMsg());
        }
    }

    @Override
    protected void createHandle() {
        handler = new WinebarClaimHandler(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winebar_claim_layout);

        baseContext = this;
        createHandle();

        // A missing or non-numeric "barId" extra makes Integer.valueOf throw a
        // NumberFormatException here.
        barId = Integer.valueOf(getIntent().getStringExtra("barId"));

        titleView = (TextView) findViewById(R.id.btitle_view_title_txt);
        titleView.setText(R.string.winebar_claim_ok);

        emailEdit = (EditText) findViewById(R.id.et_email);
        emailEdit.setText(UserSession.getCurrentPerson().getEmail());

        // The contact and phone fields are typed as TextView but are cast to EditText, so the user
        // can edit them.
        contactView = (EditText) findViewById(R.id.winebar_claim_layout_barLinksMan);
        contactView.setText(UserSession.getNick());
        telephoneView = (EditText) findViewById(R.id.winebar_claim_layout_barTelephone);
        claimButton = (Button) findViewById(R.id.winebar_claim_layout_btnClaimBar);
        claimButton.setOnClickListener(clickListener);

        backButton = (Button) findViewById(R.id.btitle_view_back);
        backButton.setOnClickListener(clickListener);
    }

    /**
     * Built as a field initializer, so it already exists when onCreate sets it on the buttons.
     */
    private View.OnClickListener clickListener = new WinebarClaimClickListener(this);
}

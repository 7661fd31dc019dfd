/*
 * Form for adding a new bar. The name is prefilled from the "bar_queryName" extra, the contact
 * from the user's nickname, and the address from "bar_city". When the add button is pressed, all
 * four trimmed fields must be non-empty. The code then shows a progress dialog and runs
 * WinebarAddTask on a new thread. WinebarAddHandler receives the results, and onDestroy drops its
 * pending messages 1 and 2.
 */
package com.pelnevio.zone.bar.winebar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.net.UserSession;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.GToast;

public class WinebarAddActivity extends NewBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView barNameView;
    private TextView contactView;
    private TextView telephoneView;
    private TextView addressView;
    private Button addButton;
    private Button backButton;
    ApiClient request;

    /**
     * Package-visible and taken from the "bar_areaCode" extra. It stays null when the extra is
     * absent.
     */
    String areaCode = null;
    private String queryName = null;
    private String city = null;

    @Override
    protected void createHandle() {
        handler = new WinebarAddHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.winebar_add_layout_btnAddBar: {
                String barName = barNameView.getText().toString().trim();
                String contact = contactView.getText().toString().trim();
                String telephone = telephoneView.getText().toString().trim();
                String address = addressView.getText().toString().trim();
                // All four fields are required after trimming. For example, a phone of "  "
                // becomes "", so only the incomplete-info toast is shown and no request starts.
                if (!TextUtils.isEmpty(barName) && !TextUtils.isEmpty(contact) && !TextUtils.isEmpty(telephone) && !TextUtils.isEmpty(address)) {
                    progressDialog = new ProgressDialog(baseContext);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMessage(getString(R.string.reg_wait));
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                    // The task gets the trimmed values, not the raw field text.
                    new Thread(new WinebarAddTask(this, barName, contact, telephone, address)).start();
                } else {
                    GToast.showToast(baseContext, R.string.winebar_info_imperfect);
                }
                break;
            }
            case R.id.btitle_view_back: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winebar_add_layout);

        titleView = (TextView) findViewById(R.id.btitle_view_title_txt);
        titleView.setText(R.string.winebar_info_add);

        baseContext = this;
        // baseContext is set before the handler is created.
        createHandle();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Each extra is copied only when present. Otherwise the field stays null, and
            // setText(null) later shows an empty field.
            if (bundle.getString("bar_areaCode") != null) {
                areaCode = bundle.getString("bar_areaCode");
            }
            if (bundle.getString("bar_queryName") != null) {
                queryName = bundle.getString("bar_queryName");
            }
            if (bundle.getString("bar_city") != null) {
                city = bundle.getString("bar_city");
            }
        }

        backButton = (Button) findViewById(R.id.btitle_view_back);
        backButton.setOnClickListener(this);

        barNameView = (TextView) findViewById(R.id.winebar_add_layout_barName);
        barNameView.setText(queryName);
        contactView = (TextView) findViewById(R.id.winebar_add_layout_barLinksMan);
        contactView.setText(UserSession.getNick());
        telephoneView = (TextView) findViewById(R.id.winebar_add_layout_barTelephone);
        addressView = (TextView) findViewById(R.id.winebar_add_layout_barAddress);
        addressView.setText(city);

        addButton = (Button) findViewById(R.id.winebar_add_layout_btnAddBar);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes any pending result messages (codes 1 and 2) so they are not handled after
            // the screen is destroyed.
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }
}

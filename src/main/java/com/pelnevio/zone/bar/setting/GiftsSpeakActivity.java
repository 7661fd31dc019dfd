/*
 * Shows a fixed list of preset gift messages, read from the gift_hi string array, in a
 * DropListView with a SayhiAdapter of type 2. Taps go to GiftsSpeakItemClickListener, and the back
 * button has its own listener.
 */
package com.pelnevio.zone.bar.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.message.SayhiAdapter;
import com.pelnevio.zone.util.NewBaseActivity;
import com.pelnevio.zone.view.DropListView;

public class GiftsSpeakActivity extends NewBaseActivity {
    private DropListView listView = null;
    String[] giftHints = null;
    private Button backButton = null;
    private TextView titleTxt = null;

    @Override
    protected void createHandle() {
        handler = new GiftsSpeakHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(
                R.layout.private_list_main, null);
        setContentView(v);

        backButton = (Button) findViewById(R.id.btitle_view_back);
        backButton.setOnClickListener(new GiftsSpeakBackListener(GiftsSpeakActivity.this));
        titleTxt = (TextView) findViewById(R.id.btitle_view_title_txt);
        titleTxt.setText(this.getString(R.string.giftMsg1));
        listView = (DropListView) findViewById(R.id.recomment_main_list);
        // The messages come from resources, so the list content is fixed and no loading thread is
        // needed.
        giftHints = this.getResources().getStringArray(R.array.gift_hi);
        SayhiAdapter sa = new SayhiAdapter(this, giftHints,
                2);
        listView.setAdapter(sa);
        listView.setWhichType(2);
        // setDivider(null) also resets the divider height, so the 10-pixel height must be set
        // after it; with no drawable it acts as blank spacing between rows.
        listView.setDivider(null);
        listView.setDividerHeight(10);
        listView
                .setOnItemClickListener(new GiftsSpeakItemClickListener(
                        GiftsSpeakActivity.this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the handler reference is dropped; no messages are removed here.
        if(handler != null) {
            handler = null;
        }
    }

}

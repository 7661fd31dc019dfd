/*
 * Screen for composing and publishing a meeting: the user writes text with optional GIFs, picks a
 * time from a preset list, and types an address or chooses one from a bar list. WriteClickListener
 * validates the input and starts PublishMeetingTask on a worker thread, which posts 100 or 101
 * back to WriteHandler. A bar picked in MeetingFindBarActivity comes back through onActivityResult
 * and fills barId and barName, and the publish then prefers these over the typed address.
 */
package com.pelnevio.zone.bar.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.activity.GifActivity;
import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.BarIndexBean;
import com.pelnevio.zone.datamodel.MeetingViewListBean;
import com.pelnevio.zone.gif.GifEditTextView;
import com.pelnevio.zone.gif.GifView;
import com.pelnevio.zone.net.ApiClient;
import com.pelnevio.zone.util.StringUtil;

public class MeetingWriteActivity extends GifActivity {
	static int baseYear = 1990;
	static int statusIdle = 0;
	static int statusBusy = 1;
	static int flagOff = 0;
	static int flagNone = 0;
	
	private ImageView faceImage;
	Button sendButton;
	GifEditTextView gifEditor;
	GifView gifView;
	private ImageView barPickImage;
	EditText timeEdit;
	EditText addressEdit;
	ApiClient request;

	/**
	 * These stay null unless a bar was picked; when they are empty, PublishMeetingTask falls back
	 * to the typed address and an empty bar id.
	 */
	String barId = null;
	String barName = null;

	private TextWatcher textWatcher = new WordCountWatcher(this);
	
	private Button backButton;
	private TextView titleView;
	TextView wordCountView;
	/**
	 * Mirrors whether gifView is open; WriteClickListener toggles it and the back key resets it.
	 */
	boolean faceShown;

	/**
	 * PublishMeetingTask sets this from the server reply; WriteHandler prepends it to the shared
	 * list only when it is non-null.
	 */
	MeetingViewListBean meetingBean;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
	         switch(requestCode) {
		         // Request code 1 is the bar picker started by WriteClickListener; the extras keys
		         // match those BarItemClickListener writes.
		         case 1: {
		        	 Bundle b = data.getExtras();
		        	 BarIndexBean barBean = (BarIndexBean) b.getSerializable("meeting_find_bar");
		        	 String barCity = b.getString("bar_city");
		        	 barId = barBean.getId();
		        	 // Example: city Lyon and bar Blue give the address text Lyon,Blue.
		        	 barName = StringUtil.nullToEmpty(barCity) + "," +
		        	 			StringUtil.nullToEmpty(barBean.getName());
		        	 addressEdit.setText(barName);
		        	 break;
		         }

		         default:
		        	 break;
	         }
		}

	}
	

	@Override
	protected void createHandle() {
		handler = new WriteHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.meeting_originate_layout);
		
		titleView = (TextView) findViewById(R.id.btitle_view_title_txt);
        titleView.setText(R.string.write_meeting);
        
		baseContext = this;
		createHandle();
		
		timeEdit = (EditText) findViewById(R.id.meeting_originate_dating_time);
		addressEdit = (EditText) findViewById(R.id.meeting_originate_dating_address);
		barPickImage = (ImageView) findViewById(R.id.meeting_originate_layout_img);
		barPickImage.setOnClickListener(clickListener);

		gifEditor = (GifEditTextView) findViewById(R.id.meeting_originate_layout_txtMeeting);
		gifEditor.addTextChangedListener(textWatcher);
		
		sendButton = (Button) findViewById(R.id.meeting_originate_layout_btnMeeting);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(clickListener);
	    
        gifView=(GifView)findViewById(R.id.gif_view);
		faceImage = (ImageView) findViewById(R.id.meeting_originate_layout_imgFace);
        faceImage.setOnClickListener(clickListener);
        gifView.setOnGifClickListener(new MeetingGifClickListener(this));
        gifEditor.setGifView(gifView);
        
        setGifEditTextView(gifEditor);
	    
        backButton = (Button) findViewById(R.id.btitle_view_back);
        backButton.setOnClickListener(clickListener);
        
        wordCountView = (TextView) findViewById(R.id.meeting_originate_layout_txtShowWordSize);
        
    }
	
	/**
	 * Field initializers run at construction, so this listener exists before onCreate wires it to
	 * views, despite where it is declared.
	 */
	public View.OnClickListener clickListener = new WriteClickListener(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued publish results so WriteHandler does not act on a destroyed screen.
			handler.removeMessages(101);
			handler.removeMessages(100);
			handler = null;
		}

		gifEditor.clearText();
		meetingBean = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// With the GIF panel open, back only closes the panel and consumes the key. Otherwise
			// the text is cleared and the key goes on to the superclass.
			if(gifView.isShowing()){
				gifView.hide();
				faceShown = false;
				return true;
			}else {
				gifEditor.clearText();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

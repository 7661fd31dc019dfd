/*
 * Search form for nearby people, with a name field, an online checkbox, an area picker and three
 * single-choice dialogs for sex, age and distance. Dialogs 1000, 1001 and 1002 open with the
 * stored index checked, and their listeners receive this activity. The area comes back from
 * another activity under areaRequestCode, which stores the code and shows the name. Clicks on the
 * back button, confirm button and the pickers all go to FindPeopleSearchClickListener.
 */
package com.pelnevio.zone.bar.findPeople;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.NewBaseActivity;

/**
 * 找达人查询活动页
 * @category 找达人查询活动页
 *
 */
public class FindPeopleSearchActivity extends NewBaseActivity{
	
	private final int areaRequestCode=10531;
	
    EditText searchEdit;
	CheckBox onlineCheck;
	
	TextView sexText;
	TextView ageText;
	TextView distanceText;
	
	/**
	 * Checked item of each dialog when it is created, 0 until set.
	 */
	int sexIndex;
	int ageIndex;
	int distanceIndex;
	
	/**
	 * "-1" is the same default the main screen uses for these filters.
	 */
	String selectedSex="-1";
	String selectedAge="-1";
	String selectedDistance="-1";
	
	String[] ageOptions;
	String[] sexOptions;
	String[] distanceOptions;
	
	private TextView titleText;
	
	String areaCode;
	private TextView areaText;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.findpeople_search);
	     
	     titleText = (TextView) findViewById(R.id.btitle_view_title_txt);
	     titleText.setText(R.string.senior_search);
	     
	     baseContext=this;
	     
	     searchEdit=(EditText)findViewById(R.id.edit_content);
	     onlineCheck=(CheckBox)findViewById(R.id.ckb_online);

	     ((Button)findViewById(R.id.btitle_view_back)).setOnClickListener(clickListener);
	     ((Button)findViewById(R.id.btn_sure)).setOnClickListener(clickListener);
	     
	     areaText=(TextView)findViewById(R.id.txt_area);
	     areaText.setOnClickListener(clickListener);
	     
	     sexText=(TextView)findViewById(R.id.txt_sex);
	     sexText.setOnClickListener(clickListener);
	     
	     ageText=(TextView)findViewById(R.id.txt_age);
	     ageText.setOnClickListener(clickListener);
	     
		 distanceText=(TextView)findViewById(R.id.txt_distance);
		 distanceText.setOnClickListener(clickListener);
		
		Resources resources = getResources();
		// These are the same arrays the dialogs list, so a dialog index i matches entry i of the
		// matching options array.
		ageOptions=resources.getStringArray(R.array.ages_arr);
		sexOptions=resources.getStringArray(R.array.sex_arr);
		distanceOptions=resources.getStringArray(R.array.distance_arr);
		
	 }
		  
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case areaRequestCode:
			// A cancelled area pick leaves the earlier areaCode and text unchanged.
			if(resultCode == Activity.RESULT_OK){
				//表示选择了区域
				areaCode=data.getStringExtra("areaCode");
				areaText.setText(data.getStringExtra("area"));
			}
			break;
		
		}
		
	 }

	@Override
	protected Dialog onCreateDialog(int id) {
	  // A builder is made for every id. An id other than 1000 to 1002 yields a dialog with no
	  // title or items.
	  AlertDialog.Builder builder=new AlertDialog.Builder(this);
	  switch(id){
	  case 1000:
		  builder.setTitle(R.string.select_age)
		  .setSingleChoiceItems(R.array.ages_arr, ageIndex, new FindPeopleAgeDialogListener(this));
		 break;
	  case 1001:
		  builder.setTitle(R.string.select_sex)
		  .setSingleChoiceItems(R.array.sex_arr, sexIndex, new FindPeopleSexDialogListener(this));
		  break;
	  case 1002:
		  builder.setTitle(R.string.select_distance)
		  .setSingleChoiceItems(R.array.distance_arr, distanceIndex, new FindPeopleDistanceDialogListener(this));
		  break;		 
	  
	  }
	  
		  
		return builder.create();
	}


	/**
	 * Field initialisers run when the object is built, so the listener exists before onCreate
	 * attaches it.
	 */
	private View.OnClickListener clickListener =new FindPeopleSearchClickListener(this);
}

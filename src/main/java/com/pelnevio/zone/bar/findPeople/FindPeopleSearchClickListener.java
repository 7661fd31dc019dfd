/*
 * Click handler for the search screen's controls. Back finishes the screen, and the area field
 * opens SelAreaActivity for a result with request code 10531. The sex, age and distance fields
 * show dialogs 1001, 1000 and 1002, and the confirm button returns the chosen filters.
 */
package com.pelnevio.zone.bar.findPeople;

import android.content.Intent;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.bar.setting.SelAreaActivity;

final class FindPeopleSearchClickListener implements android.view.View.OnClickListener
{

    final FindPeopleSearchActivity activity;

    FindPeopleSearchClickListener(FindPeopleSearchActivity findpeoplesearchactivity)
    {
        activity = findpeoplesearchactivity;
    }

    public final void onClick(View view)
    {
        switch(view.getId())
        {


            case R.id.btitle_view_back:
                activity.finish();
                break;

            case R.id.txt_area:
                Intent intent = new Intent(activity.baseContext, SelAreaActivity.class);
                activity.startActivityForResult(intent, 10531);
                break;

            case R.id.txt_sex:
                activity.showDialog(1001);
                break;

            case R.id.txt_age:
                activity.showDialog(1000);
                break;

            case R.id.txt_distance:
                activity.showDialog(1002);
                break;

            case R.id.btn_sure:
                // The extras carry the area code, the values picked in the age, sex and distance
                // dialogs, the online check state and the trimmed name. Result -1 is RESULT_OK,
                // which the caller receives along with these extras.
                Intent intent2 = new Intent();
                intent2.putExtra("area", activity.areaCode);
                intent2.putExtra("age", activity.selectedAge);
                intent2.putExtra("sex", activity.selectedSex);
                intent2.putExtra("distance", activity.selectedDistance);
                intent2.putExtra("online", activity.onlineCheck.isChecked());
                intent2.putExtra("userName", activity.searchEdit.getText().toString().trim());
                activity.setResult(-1, intent2);
                activity.finish();
                break;
        }
    }
}

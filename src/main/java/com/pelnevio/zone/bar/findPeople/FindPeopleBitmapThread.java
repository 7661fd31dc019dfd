/*
 * Background thread that loads a bitmap for each eligible model in the main activity's bean list,
 * then asks the activity to refresh its UI if any load was started.
 */
package com.pelnevio.zone.bar.findPeople;

import com.pelnevio.zone.datamodel.BaseModel;

final class FindPeopleBitmapThread extends Thread
{

    final FindPeopleMainActivity activity;

    private FindPeopleBitmapThread(FindPeopleMainActivity findpeoplemainactivity)
    {
        activity = findpeoplemainactivity;
    }

    /**
     * The byte argument is ignored; it only lets package code reach the private constructor.
     */
    FindPeopleBitmapThread(FindPeopleMainActivity findpeoplemainactivity, byte byte0)
    {
        this(findpeoplemainactivity);
    }

    public final void run()
    {
        boolean flag = false;
        if(activity.beanList != null ){
            int j;
            // beanList is null-checked on every pass, so if the reference is cleared mid-loop, the
            // loop ends early.
            for(j=0; activity.beanList != null && j < activity.beanList.size(); j++){
                BaseModel basemodel = (BaseModel)activity.beanList.get(j);
                // Models whose error field is "1" get no bitmap and do not count toward the
                // refresh.
                if (!"1".equals(basemodel.getErr())){
                    activity.loadBitmap(basemodel);
                    flag = true;
                }
            }

            // changeUi runs once after the loop, not once per bitmap.
            if(flag){
                activity.changeUi();
            }
        }
    }
}

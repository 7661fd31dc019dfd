/*
 * Starts loading the next page of photos when the gallery's last visible position reaches the end
 * of the loaded list, by calling startReload on the owning activity.
 */
package com.pelnevio.zone.bar.user;

import android.view.View;
import android.widget.AdapterView;

final class ListScrollLoadListener implements AdapterView.OnItemSelectedListener {
    final OtherMainActivity activity;

    ListScrollLoadListener(final OtherMainActivity otherMainActivity) {
        this.activity = otherMainActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int lastSelectedItemPosition = (activity.photoGallery)
                .getLastVisiblePosition(); // 滚动到最后一项数据
        // All three tests must hold: one full page has been reached, the list end has been
        // reached, and no load is running. For example, with pageLimit 10 and 10 items loaded, a
        // last visible position of 9 passes both bounds. initialized is true while
        // LoadNextPageTask runs, so a second load is not started then.
        if (lastSelectedItemPosition >= activity.pageLimit - 1 && activity.beanList != null
                && lastSelectedItemPosition >= activity.beanList.size() - 1
                && !activity.initialized) {
            OtherMainActivity.startReload(activity); // 加载下一页数据
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

}

/*
 * Opens a full-screen picture when the activity image in a list row is tapped. Each row's image is
 * tagged with its position; the click reads that tag, looks up the ActivityBean in the adapter's
 * items and, when the bean has an image URL, starts MyShowImgActivity with that URL as the
 * "bigUrl" extra.
 */
package com.pelnevio.zone.bar.index;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.datamodel.ActivityBean;
import com.pelnevio.zone.util.MyShowImgActivity;

final class BarActImageClickListener implements View.OnClickListener {

    final BarActAdapter adapter;

    BarActImageClickListener(BarActAdapter barActAdapter) {
        adapter = barActAdapter;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_act: {
                // The view's tag holds the item position
                Integer itemIndex = (Integer) v.getTag();
                if (itemIndex != null) {
                    // This guards against a stale tag after the list shrinks: a tag of 5 with only
                    // 3 items is ignored.
                    if (adapter.items != null && adapter.items.size() > 0
                            && itemIndex < adapter.items.size()) {
                        ActivityBean bean = (ActivityBean) adapter.items.get(itemIndex.intValue());
                        // A bean without an image URL opens nothing.
                        if (!TextUtils.isEmpty(bean.imgUrl)) {
                            Intent intent = new Intent(adapter.context, MyShowImgActivity.class);
                            intent.putExtra("bigUrl", bean.imgUrl);
                            intent.putExtra("needDel", 3);
                            adapter.context.startActivity(intent);
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
    }

}

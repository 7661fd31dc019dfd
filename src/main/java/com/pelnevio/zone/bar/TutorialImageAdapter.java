package com.pelnevio.zone.bar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class TutorialImageAdapter extends BaseAdapter {
       final TutorialActivity owner;
       private int[] imageIds;

       TutorialImageAdapter(TutorialActivity owner, int[] imgIds) {
           super();
           this.owner = owner;
           imageIds = imgIds;
       }

       @Override
       public final int getCount() {
           return null != imageIds ? imageIds.length : 0;
       }

       @Override
       public final Object getItem(int position) {
           return imageIds[position];
       }

       @Override
       public final long getItemId(int position) {
           return position;
       }

       @Override
       public final View getView(int position, View convertView, ViewGroup parent) {
           ImageView mImg = (ImageView) owner.inflater.inflate(R.layout.tutorial_item, null);
           mImg.setImageResource(imageIds[position]);
           return mImg;
       }
   }

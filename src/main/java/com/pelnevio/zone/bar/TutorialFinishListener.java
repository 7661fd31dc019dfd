package com.pelnevio.zone.bar;

import android.content.Intent;

import com.pelnevio.zone.view.OnActionListener;

final class TutorialFinishListener implements OnActionListener {
        final TutorialActivity owner;

        TutorialFinishListener(TutorialActivity owner) {
            super();
            this.owner = owner;
        }

        @Override 
        public final void onAction() {
            owner.prefs.markFlag("is_show_tutorial");
            owner.finish();
           
            Intent intent = new Intent(owner, BarMainActivity.class);
            owner.startActivity(intent);            
        }	
    }

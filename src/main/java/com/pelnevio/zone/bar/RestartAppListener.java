package com.pelnevio.zone.bar;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

import com.pelnevio.zone.util.CacheCleaner;

final class RestartAppListener implements DialogInterface.OnClickListener {
        final BarMainActivity owner;

        RestartAppListener(BarMainActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            owner.releaseAll();
            CacheCleaner.startCleanup();
            owner.finish();
            ((ActivityManager) owner.getSystemService(Context.ACTIVITY_SERVICE))
            .restartPackage(owner.getPackageName());
        }
    }

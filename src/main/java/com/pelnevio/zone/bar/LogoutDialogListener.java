package com.pelnevio.zone.bar;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

import com.pelnevio.zone.net.UserSession;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
    final BarMainActivity owner;

    LogoutDialogListener(BarMainActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserSession.logout();
        owner.finish();

        ((ActivityManager) owner.getSystemService(Context.ACTIVITY_SERVICE))
        .restartPackage(owner.getPackageName());
    }
}

package com.pelnevio.zone.bar;

import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.view.GToast;

final class DownloadHandler extends Handler {
    final DownLoadService owner;

    DownloadHandler(DownLoadService host) {
        super();
        owner = host;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case -1://下载出错
                    String error = msg.getData().getString("error");
                    GToast.showTextToast(owner, error);
                    owner.notificationManager.cancel(DownLoadService.notifyId);
                    owner.stopSelf();
                    break;
                case 0:
                    owner.remoteViews.setProgressBar(R.id.down_pb, owner.totalBytes, 0, false);
                    break;
                case 1:
                    owner.remoteViews = owner.notification.contentView;
                    owner.remoteViews.setProgressBar(R.id.down_pb, owner.totalBytes, owner.downloadedBytes,
                            false);
                    int progress = (int) ((long) owner.downloadedBytes * 100 / owner.totalBytes);
                    if (owner.downloadedBytes > 1024) {
                        StringBuilder desc = new StringBuilder();
                        double downLoad_kb = Math.round(owner.downloadedBytes / 1024.0);
                        desc.append(progress)
                                .append("% (" + (downLoad_kb * 100 / 100.0))
                                .append("K)");
                        owner.remoteViews.setTextViewText(R.id.text_percent,
                                owner.getString(R.string.str_app_down,
                                        desc.toString()));
                    } else {
                        owner.remoteViews.setTextViewText(R.id.text_percent, owner
                                .getString(R.string.str_app_down, progress
                                        + "% (" + owner.downloadedBytes + "B)"));
                    }
                    owner.updateNotification(1);
                    break;
                case 2://下载完成
                    if (owner.downloadedFile == null) {
                        GToast.showToast(owner, R.string.downloadMistakes);
                    } else {
                        owner.updateNotification(2);
                    }
                    owner.stopSelf();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}

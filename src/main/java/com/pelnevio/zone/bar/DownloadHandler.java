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
                    owner.notificationManager.cancel(DownLoadService.notificationId);
                    owner.stopSelf();
                    break;
                case 0:
                    owner.contentView.setProgressBar(R.id.down_pb, owner.fileSize, 0, false);
                    break;
                case 1:
                    owner.contentView = owner.notification.contentView;
                    owner.contentView.setProgressBar(R.id.down_pb, owner.fileSize, owner.downloadedSize,
                            false);
                    int progress = owner.downloadedSize * 100 / owner.fileSize;
                    if (owner.downloadedSize > 1024) {
                        StringBuilder desc = new StringBuilder();
                        double downLoad_kb = Math.round(owner.downloadedSize / 1024.0);
                        desc.append(progress)
                                .append("% (" + (downLoad_kb * 100 / 100.0))
                                .append("K)");
                        owner.contentView.setTextViewText(R.id.text_percent,
                                owner.getString(R.string.str_app_down,
                                        desc.toString()));
                    } else {
                        owner.contentView.setTextViewText(R.id.text_percent, owner
                                .getString(R.string.str_app_down, progress
                                        + "% (" + owner.downloadedSize + "B)"));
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

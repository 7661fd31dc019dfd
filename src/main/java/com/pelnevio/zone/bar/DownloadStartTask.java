package com.pelnevio.zone.bar;

final class DownloadStartTask implements Runnable {
    final DownLoadService owner;

    DownloadStartTask(DownLoadService host) {
        super();
        owner = host;
    }
    @Override
    public final void run() {
        owner.downloadFile();
    }
}

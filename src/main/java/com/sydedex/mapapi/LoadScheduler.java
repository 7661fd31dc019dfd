package com.sydedex.mapapi;

/**
 * Runs a loader's loop on a thread of its own. Should the loop return before stop(), it is run
 * again after interval seconds.
 */
class LoadScheduler implements Runnable {
	private final int interval;
	private final Runnable task;
	private volatile boolean stopped = false;
	private Thread thread = null;

	LoadScheduler(int interval, Runnable task) {
		this.interval = interval;
		this.task = task;
	}

	void start() {
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * The loop ends on its own once its loader has stopped; the interrupt only cuts the wait
	 * between runs short.
	 */
	void stop() {
		stopped = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				task.run();
			} catch (RuntimeException e) {
				// The map is being torn down under a stopped loader; anything else is a fault.
				if (!stopped) {
					throw e;
				}
			}
			try {
				Thread.sleep(interval * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}

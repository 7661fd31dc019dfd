package com.sydedex.mapapi;

/**
 * Posted to the loader's handler after each request: hands every waiting result to the loader on
 * the UI thread, unless the loader has stopped since.
 */
class ResultDeliverer implements Runnable {
	private final AsyncLoader loader;

	ResultDeliverer(AsyncLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (loader.running && !loader.holder.isEmpty()) {
			loader.deliverResult(loader.holder.remove(0));
		}
	}
}

/*
 * Runs the owner's loop: while running, it takes a batch from the owner's queue, sends what
 * prepareBatch leaves through requestBatch with the map holder's proxy, and stores each non-null
 * result before posting its delivery.
 */
package com.sydedex.mapapi;

import java.util.ArrayList;

class AsyncLoaderRunner implements Runnable {
	final AsyncLoader owner;

	AsyncLoaderRunner(AsyncLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (this.owner.running) {
			if (this.owner.mapHolder == null) {
				this.owner.running = false;
				continue;
			}

			ArrayList collection = this.owner.cache
					.take(this.owner.getBatchSize());

			if (!this.owner.running || collection.size() == 0) {
				continue;
			}

			this.owner.prepareBatch(collection);
			// prepareBatch may empty the list in place; an empty batch is skipped without making a
			// request.
			if (collection.size() == 0) {
				continue;
			}

			Object holder = this.owner.requestBatch(collection,
					this.owner.mapHolder.dataHelper.getProxy());

			if (this.owner.running && holder != null) {
				this.owner.holder.add(holder);
				this.owner.handler.post(this.owner.postResult);
				try {
					if(this.owner.running){
					    Thread.sleep(500);
					}
				} catch (Exception ex) {
				}
			}
		}
	}
}

/*
 * Repeats RefreshScheduler's tick every 3 s by re-posting itself before each tick; the chain ends
 * once projectionHelper or the handler is null.
 */
package com.sydedex.mapapi;

class RefreshTask implements Runnable {
  final MapViewHolder.RefreshScheduler scheduler;

  RefreshTask(MapViewHolder.RefreshScheduler scheduler) {
    this.scheduler = scheduler;
  }

  public void run() {
    if (scheduler.owner.projectionHelper != null && scheduler.handler != null) {
      scheduler.handler.postDelayed(scheduler.refreshTask, 3000L);
      scheduler.tick();
    }
  }
}

/*
 * Runnable that calls the activity's static submitClaim, so the claim request runs on whatever
 * thread executes it.
 */
package com.pelnevio.zone.bar.winebar;

final class WinebarClaimTask implements Runnable {
  final WinebarClaimActivity claimActivity;

  WinebarClaimTask(WinebarClaimActivity claimActivity) {
    this.claimActivity = claimActivity;
  }

  @Override
  public final void run() {
    WinebarClaimActivity.submitClaim(this.claimActivity);
  }
}

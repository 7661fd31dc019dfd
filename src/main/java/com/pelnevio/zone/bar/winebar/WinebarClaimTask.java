package com.pelnevio.zone.bar.winebar;

final class WinebarClaimTask implements Runnable {
  final WinebarClaimActivity claimActivity;

  WinebarClaimTask(WinebarClaimActivity claimActivity) {
    this.claimActivity = claimActivity;
  }

  @Override
  public final void run() {
    this.claimActivity.submitClaim();
  }
}

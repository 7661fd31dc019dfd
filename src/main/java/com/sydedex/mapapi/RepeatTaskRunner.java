package com.sydedex.mapapi;

class RepeatTaskRunner implements Runnable {
    final RepeatTask owner;

    /**
     * @param owner 所属的定时任务
     */
	RepeatTaskRunner(RepeatTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Advancing happens before the check, so the first run already counts one interval.
        this.owner.advance();
        if (!this.owner.isRunning()) {
            owner.handler.removeCallbacks(this);
            owner.handler = null;
            this.owner.onFinish();
            
        }else if(Connectivity.isConnected()){
		    // Reached only when connected. Otherwise nothing is rescheduled, and neither onTick
		    // nor onFinish runs.
		    // The next tick is posted before onTick, delayed by interval ms, so the handler
		    // thread is not blocked between ticks.
		    owner.handler.postDelayed(this, owner.interval);
		    this.owner.onTick();
		   
		}     
    }
}

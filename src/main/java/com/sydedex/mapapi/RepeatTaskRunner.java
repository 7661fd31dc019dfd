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
		    long start = System.currentTimeMillis();
		    
		    // The next tick is posted before onTick. The sleep then pads this run to interval ms
		    // on the handler thread.
		    this.owner.scheduleTick();
		    this.owner.onTick();
		    
		    long end = System.currentTimeMillis();
		    if(end - start < owner.interval){
		    	//wait for next tick.
		    	try {
					Thread.sleep(owner.interval - (end - start));
				} catch (  InterruptedException  e) {
					e.printStackTrace();
				}
		    }
		   
		}     
    }
}

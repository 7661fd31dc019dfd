/*
 * Repeats onTick on a Handler every interval ms until elapsed time passes duration, then calls
 * onFinish once; RepeatTaskRunner does the ticking and calls back into advance, isRunning and
 * handler. start builds its Handler on the calling thread, so that thread needs a Looper.
 */
package com.sydedex.mapapi;

import android.os.Handler;

abstract class RepeatTask {
    Handler handler = null;
    private Runnable tickRunner = new RepeatTaskRunner(this);
    protected int duration;
    protected int interval;
    protected int elapsed = 0;
    private boolean running = false;

    /**定时器
	 * @param duration 持续时间, -1表示不限
	 * @param interval 执行间隔
	 */
    public RepeatTask(int duration, int interval) {
        this.duration = duration;
        this.interval = interval;
    }

    private void stop() {
        running = false;
    }

    /**
     * With duration 250 and interval 50, elapsed reaches 300 on the sixth run, which stops the
     * task after five ticks.
     */
    final void advance() {
        elapsed += interval;
        if ((duration != -1) && 
        		(elapsed > duration)) {
            stop();
        }
    }

    /**
     * 每次定时执行的操作.
     */
    protected abstract void onTick();

    public boolean isRunning() {
        return running;
    }

    protected abstract void onFinish();

    /**
     * 开始定时执行
     */
    public void start() {
        if (!isRunning()) {
            this.handler = new Handler();
            this.running = true;
            this.elapsed = 0;
        }
        this.scheduleTick();
    }

    public void runNow() {
        running = false;
        tickRunner.run();
    }
   /**
     * 安排下一次执行.
     */
    protected void scheduleTick() {
        this.handler.post(this.tickRunner);
    }
}

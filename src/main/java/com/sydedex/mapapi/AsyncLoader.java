package com.sydedex.mapapi;

import android.content.Context;
import android.os.Handler;

import java.net.Proxy;
import java.util.ArrayList;

/**
 * A loop runner takes batches from cache, prepares and requests them, stores results in holder,
 * and posts postResult to handler.
 */
abstract class AsyncLoader extends BaseLoader {
	protected boolean running = true;

	private Runnable loopRunner = new AsyncLoaderRunner(this);

	Runnable postResult = new ResultDeliverer(this);

	/**
	 * Handler bound to the thread that created the loader, used to post results.
	 */
	final Handler handler = new Handler();
	protected TaskQueue cache = new TaskQueue();

	/**
     * 存放请求结果.
     */
	protected ResultHolder holder = new ResultHolder();

	/**
	 * 按间隔调度加载线程.
	 */
	protected LoadScheduler scheduler = new LoadScheduler(getInterval(),
			loopRunner);

	/**
	 * 创建加载器，并启动调度.
     * @param mapViewHolder 地图视图的持有者
     * @param context       上下文
     */
	public AsyncLoader(MapViewHolder mapViewHolder, Context context) {
		super(mapViewHolder, context);
		// getInterval() already ran in a field initializer before any subclass field was set, so
		// it must not depend on them.
		this.scheduler.start();
	}

	/**
     * @return 调度间隔
     */
	protected abstract int getInterval();

	/**
     * 在加载线程上预处理一组数据.
     *
     * @param objects 待处理的对象
     * @return 处理结果
     */
	protected abstract Object prepareBatch(ArrayList objects);

	/**
     * @param holder      待请求的对象
     * @param proxy       网络代理
     * @return           请求结果,没有时为null.
     */
	protected abstract Object requestBatch(ArrayList holder, Proxy proxy);

	/**
     * 更新UI
     *
     * @param data 数据容器
     */
	protected abstract void deliverResult(Object data);

	/**
     * @return 每组取出的数量.
     */
	protected abstract int getBatchSize();

	/**
     * 停止异步加载.
     */
	@Override
	public void stop() {
		// Cleared first, so the loop exits at its next check and stops posting results.
		this.running = false;
		this.cache.stop();
		try {
			// Failures while stopping the scheduler are ignored.
			this.scheduler.stop();
		}catch (Exception ex) {
		}
	}
}

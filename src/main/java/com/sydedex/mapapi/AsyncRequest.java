package com.sydedex.mapapi;

import java.net.Proxy;

/**
 * Each execute() runs doInBackground on a new thread and delivers its return value to onResult on
 * the looper from CoreUtil.getLooper().
 */
abstract class AsyncRequest {

    /**
     * The proxy for network-access.
     */
    protected Proxy proxy;

    /**
     * The URL.
     */
    protected String url;

    /**
     * The API key.
     */
    protected String appKey;

    /**
     * The version name.
     */
    protected String version;

    /**
     * 接收来自后台线程的消息并且允许更新UI
     */
	ResultHandler handler;

    /**
	 * @param proxy 代理
	 * @param url 网络地址
	 * @param appKey 关键字
	 * @param version 版本
	 */
	public AsyncRequest(Proxy proxy, String url, String appKey, String version) {
        this.proxy = proxy;
        this.url = url;
        this.appKey = appKey;
        this.version = version;

		// The handler is created here, so the thread onResult runs on is fixed at construction,
		// not at execute().
		this.handler = new ResultHandler(this, CoreUtil.getLooper());

    }

    /**
     * @param params 参数
     * @return 后台处理结果
     */
    protected abstract Object doInBackground(Object params);

    /**
     * @param params 被传递的参数或者是消息
     */
  
    public void execute(Object params) {
        // Every call starts a separate thread, so concurrent calls may deliver results in any
        // order.
        new WorkerThread(this, params).start();
    }

    /**
     * 用后台线程的结果更新用户界面.
     *
     * @param result 结果对象
     */
    protected abstract void onResult(Object result);

}

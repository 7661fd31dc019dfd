/*
 * Runs one request off the calling thread: execute starts a lowest-priority WorkerThread,
 * doInBackground builds and executes the request through the TaskHandler, and onResult hands the
 * outcome back to it.
 */
package com.sydedex.mapapi;

import java.net.Proxy;

class ProxyTask extends AsyncRequest {
  TaskHandler taskHandler;

  public ProxyTask(TaskHandler handler, Proxy proxy, String url, String appKey, String version)  {
      super(proxy, url, appKey, version);
      taskHandler = handler;
  }

  protected Object doInBackground(Object request) {
      return taskHandler.createRequest(request, proxy, url, appKey, version).execute();
  }

  public void execute(Object request) {
      WorkerThread worker = new WorkerThread(this, request);
      worker.setPriority(1);
      worker.start();
  }

  protected void onResult(Object result) {
      taskHandler.handleResult(result);
  }
}

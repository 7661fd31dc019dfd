/*
 * Holds one shared pool of three threads, built when the class is first used, for background work.
 */
package com.pelnevio.zone.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 持有处理异步任务的服务.
 * 
 */
public final class ExecutorHolder
{
  public static ExecutorService threadPool = Executors.newFixedThreadPool(3);
}

package com.pelnevio.zone.util;

/**
 * 异步结果回调通知接口.
 * 
 */
public interface ResultCallback
{
  /**
   * 结果回调接口.
   * 
   * @param result 结果对象
   * @param path 结果输出路径
   */
  void onResult(boolean result, String path);
}

package com.pelnevio.zone.util;

/**
 * 图片名称提供借口，供图片加载的路径处理使用.
 * 由实现类指定处理后的结果路径.
 * 
 */
public interface NameProvider
{
  /**
   * 提供结果路径的方法.
   * 
   * @return 最终结果路径
   */
  String provideName();
}

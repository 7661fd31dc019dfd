/*
 * Carries one image request to BitmapUtils' task: key is the source image path, provider supplies
 * the output path, and callback receives the result.
 */
package com.pelnevio.zone.util;

final class LoadParams
{
  public String key;
  public NameProvider provider;
  public ResultCallback callback;
  
  public LoadParams(String key, NameProvider provider, ResultCallback callback)
  {
    this.key = key;
    this.provider = provider;
    this.callback = callback;
  }
}

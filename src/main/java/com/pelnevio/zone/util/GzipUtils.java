/*
 * Inflates a gzip stream into a UTF-8 string with every CRLF pair removed; a null stream gives
 * null.
 */
package com.pelnevio.zone.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

/**
 * gzip 压缩/解压缩处理类.
 * 
 */
public final class GzipUtils
{
  public static String readGzipString(InputStream is) throws IOException
  {
    String result = null;
    if (is != null)
    {
      GZIPInputStream gzip = new GZIPInputStream(is);
      byte[] buf = new byte[1024];
      int len; 
      // Output is capped at 400 KB: a longer body makes put throw BufferOverflowException, after
      // finally has closed the stream.
      int maxSize = 400 * 1024;
      ByteBuffer bb = ByteBuffer.allocate(maxSize); 

      try
      {
        while ((len = gzip.read(buf, 0, buf.length)) != -1)
        {
          bb.put(buf, 0, len); 
        }
      }
      finally
      {
        gzip.close();
      }

      if (bb.hasArray())
      {
        // position() counts the bytes written, so only the filled part of the 400 KB array is
        // decoded.
        result = new String(bb.array(), 0,bb.position(),"UTF-8");
      }

      bb.clear();
      if (result != null)
      {
        result = result.replace("\r\n", "");
      }
    }

    return result;
  }
}

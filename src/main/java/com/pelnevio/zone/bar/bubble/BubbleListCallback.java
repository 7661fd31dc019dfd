/*
 * Callback that receives a loaded bubble list together with a boolean flag.
 */
package com.pelnevio.zone.bar.bubble;

import java.util.ArrayList;

public abstract interface BubbleListCallback {
  public abstract void onListLoaded(ArrayList list,
      boolean flag);
}

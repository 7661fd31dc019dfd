/*
 * Contract that maps a list, a boolean flag and a tag string to a filtered list.
 */
package com.pelnevio.zone.bar.bubble;

import java.util.ArrayList;

public abstract interface BubbleTagListFilter {
  public abstract ArrayList filterListWithTag(ArrayList list,
      boolean flag, String tag);
}

/*
 * Contract that maps a list and a boolean flag to a filtered list.
 */
package com.pelnevio.zone.bar.bubble;

import java.util.ArrayList;

public abstract interface BubbleListFilter {
  public abstract ArrayList filterList(ArrayList list,
      boolean flag);
}

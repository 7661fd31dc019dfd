/*
 * Callback fired with the chosen bar bean when a bar row is tapped.
 */
package com.pelnevio.zone.bar.action;

import com.pelnevio.zone.datamodel.BarIndexBean;

public abstract interface BarIndexCallback
{
  public abstract void onBarSelected(BarIndexBean paramBarIndexBean);
}

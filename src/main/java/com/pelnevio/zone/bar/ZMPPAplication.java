package com.pelnevio.zone.bar;

import android.app.Application;

/**
 * The application object; carries the update download URL from the version check to
 * DownLoadService.
 */
public class ZMPPAplication extends Application {

	public String token;

}

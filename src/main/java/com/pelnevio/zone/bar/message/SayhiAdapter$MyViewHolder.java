/*
 * Holds a row's text view so SayhiAdapter looks it up once per inflated row.
 */
package com.pelnevio.zone.bar.message;

import android.widget.TextView;

class SayhiAdapter$MyViewHolder {

	TextView content;
	
	SayhiAdapter$MyViewHolder(SayhiAdapter sayhiadapter) {
		adapter = sayhiadapter;
	}

	final SayhiAdapter adapter;
}//end class

/*
 * Shows a character count under the complaint editor on every text change, measured with
 * DateTextUtil.cjkAwareLength.
 */
package com.pelnevio.zone.bar.action;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.DateTextUtil;

/**
 * 字数监听器
 */
final class ComplainTextWatcher implements TextWatcher {

	final ActionComplainActivity activity;   

	ComplainTextWatcher(ActionComplainActivity activity) { 
		this.activity = activity;   
    }  

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,	int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		int contentLen = DateTextUtil.cjkAwareLength(s.toString());
		// Nothing clamps the value: a length of 20 shows 120, and a length above 140 shows a
		// negative number.
		activity.wordSizeText.setText((140 - contentLen) + activity.getString(R.string.word));
	}

}

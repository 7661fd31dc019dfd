/*
 * Keeps CancelActivity's reason in step with its EditText on every edit, and shows how many of 140
 * units remain.
 */
package com.pelnevio.zone.bar.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.util.DateTextUtil;

final class ReasonTextWatcher implements TextWatcher {
	final CancelActivity cancelActivity;

	ReasonTextWatcher(CancelActivity cancelActivity) {
		this.cancelActivity = cancelActivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		cancelActivity.reason = this.cancelActivity.reasonEdit.getText().toString();
		int len = DateTextUtil.cjkAwareLength(cancelActivity.reason);
		// The count is 140 minus DateTextUtil.cjkAwareLength, so a length of 20 shows "120" before
		// the R.string.word text. Longer input makes the count go negative.
		cancelActivity.lenText.setText((140-len)+cancelActivity.getString(R.string.word));
	}
}

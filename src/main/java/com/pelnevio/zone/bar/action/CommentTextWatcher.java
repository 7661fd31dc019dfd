/*
 * Shows a character count under the comment editor on every text change; the other two TextWatcher
 * methods are empty.
 */
package com.pelnevio.zone.bar.action;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnevio.zone.bar.R;

/**
 * 字数监听器
 */
final class CommentTextWatcher implements TextWatcher {

	final ActionCommentActivity activity;   

	CommentTextWatcher(ActionCommentActivity activity) { 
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
		// The number shown is 140 minus whatever getRemainingLength returns: a return of 40 shows
		// "100" plus the word string.
		int contentLen = activity.contentEdit.getRemainingLength();
		activity.wordSizeText.setText((140 - contentLen) + activity.getString(R.string.word));
	}

}

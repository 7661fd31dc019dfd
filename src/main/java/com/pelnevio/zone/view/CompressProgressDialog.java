/*
 * Progress dialog that ShowImgClickListener shows while the activity's processed file is not yet
 * ready; onStop is overridden empty, so the ProgressDialog stop handling is skipped.
 */
package com.pelnevio.zone.view;

import android.app.ProgressDialog;
import android.content.Context;

final class CompressProgressDialog extends ProgressDialog {

	final ShowImgClickListener listener;

	CompressProgressDialog(ShowImgClickListener compressClickListener,
			Context baseContext) {
        super(baseContext);
        listener = compressClickListener;
    }

	// 不执行默认的停止处理
	@Override
	public final void onStop() {

	}

}

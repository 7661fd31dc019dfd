/*
 * Keeps lastQuery equal to the search box text on every change, and shows the clear button only
 * while that text is non-empty.
 */
package com.pelnevio.zone.bar.index;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher
{
    final BarIndexActivity activity;

    SearchTextWatcher(BarIndexActivity theActivity)
    {
        activity = theActivity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {

        // The whole editor text is read, not just the changed span s.
        activity.lastQuery = activity.searchEdit.getText().toString();

        // INVISIBLE keeps the button's layout space, so the box does not resize.
        if ("".equals(activity.lastQuery))
            activity.cleanButton.setVisibility(View.INVISIBLE);
        else
            activity.cleanButton.setVisibility(View.VISIBLE);
    }

    public final void afterTextChanged(Editable s)
    {
    }
}

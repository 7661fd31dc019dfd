/*
 * Dropdown adapter backed by a cursor that offers stored user names. Each row is a single-line
 * TextView showing the userName column. Typing runs UserDao.searchUsers again on the filter's
 * background thread and swaps in the new cursor.
 */
package com.pelnevio.zone.bar.user;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelnevio.zone.db.UserDao;

final class UserNameSuggestAdapter extends CursorAdapter implements Filterable {
	private UserDao dbHelper;

	public UserNameSuggestAdapter(Context context, Cursor cursor,
			UserDao dbHelper) {
		super(context, cursor);
		this.dbHelper = dbHelper;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		int columnIndex = cursor.getColumnIndex("userName");
		((TextView) view).setText(cursor.getString(columnIndex));
	}

	@Override
	public final CharSequence convertToString(Cursor cursor) {
		// This string is what the text field receives when a suggestion is picked.
		int columnIndex = cursor.getColumnIndex("userName");
		return cursor.getString(columnIndex);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// newView already fills in the text, and bindView sets it again each time the row is
		// bound.
		TextView listItemView = (TextView) LayoutInflater.from(context).inflate(
				android.R.layout.simple_dropdown_item_1line, parent, false);
		int columnIndex = cursor.getColumnIndex("userName");
		listItemView.setText(cursor.getString(columnIndex));
		return listItemView;
	}

	@Override
	public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor cursor = UserDao.searchUsers(constraint
				.toString());
		// The previous cursor is closed before the new one is returned.
		Cursor oldCursor = getCursor();
		if (oldCursor != null) {
			oldCursor.close();
		}
		return cursor;
	}
}

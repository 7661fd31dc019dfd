/*
 * Validates a date picked in the birthday dialog and, if its year passes, copies year, month and
 * day into the shared UserOperate fields and asks it to redraw the birthday text. A rejected year
 * shows the invalid-year toast and leaves the stored birthday unchanged.
 */
package com.pelnevio.zone.bar.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.pelnevio.zone.bar.R;
import com.pelnevio.zone.view.GToast;

import java.util.Calendar;

final class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {
	final UserOperate operate;

	BirthdayDateListener(UserOperate operate) {
		this.operate = operate;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		// Any year after the current one is rejected before the age check.
		if (year > Calendar.getInstance().get(Calendar.YEAR)) {
			GToast.showTextToast(operate.baseContext,
					operate.getString(R.string.str_invalide_year
							));
			return;
		}
		// 取当前年份比较，年龄须在12到99岁之间
		final Calendar calendar = Calendar.getInstance();
		final int curyear = calendar.get(Calendar.YEAR);

		// The future-year check above means curyear - year is not negative here. For example, a
		// year 11 below the current one gives 11 and is rejected, while 12 below passes.
		int cut = Math.abs(curyear - year);
		if (cut < 12) {
			GToast.showTextToast(operate.baseContext,
					operate.getString(R.string.str_invalide_year
							));
			return;
		}
		if (cut > 99) {
			GToast.showTextToast(operate.baseContext,
					operate.getString(R.string.str_invalide_year
							));
			return;
		}
		operate.birthYear = year;
		// month is stored as DatePicker delivers it, counting January as 0.
		operate.birthMonth = month;
		operate.birthDay = day;
		operate.updateBirthdayText();
	}
}

package com.pelnevio.zone.bar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.pelnevio.zone.view.GToast;

import java.util.Calendar;

final class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
        final InfoGuideOneActivity owner;

        BirthdayPickerListener(InfoGuideOneActivity owner) {
            super();
            this.owner = owner;
        }

        @Override
        public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int y = Calendar.getInstance().get(Calendar.YEAR) - year;
            if (y < 12) {
                GToast.showTextToast(owner.baseContext, owner.getString(R.string.str_invalide_year));
            } else if (y > 99) {
                GToast.showTextToast(owner.baseContext, owner.getString(R.string.str_invalide_year));
            } else {
                owner.birthYear = year;
                owner.birthMonth = monthOfYear;
                owner.birthDay = dayOfMonth;
                owner.showBirthday();
            }
        }
    }

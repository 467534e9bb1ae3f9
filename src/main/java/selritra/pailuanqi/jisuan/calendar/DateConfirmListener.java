package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

import java.util.Calendar;

/**
 * Copies the picked year and month into calendar, closes the dialog and redraws the month.
 */
final class DateConfirmListener implements View.OnClickListener {
    private final HabitFragment fragment;

    DateConfirmListener(HabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The day is set to 1 first, so Calendar's lenient mode can't roll a 31st into the
        // next month.
        fragment.calendar.set(Calendar.DAY_OF_MONTH, 1);
        fragment.calendar.set(Calendar.YEAR, Integer.parseInt(fragment.year));

        fragment.calendar.set(Calendar.MONTH, Integer.parseInt(fragment.month) - 1);

        fragment.datePickerDialog.dismiss();

        fragment.refreshMonthStats();
    }
}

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
        // Only YEAR and MONTH are set; day of month stays, and Calendar's lenient mode can roll 31
        // into the next month.
        fragment.calendar.set(Calendar.YEAR, Integer.parseInt(fragment.year));

        fragment.calendar.set(Calendar.MONTH, Integer.parseInt(fragment.month) - 1);

        fragment.datePickerDialog.dismiss();

        fragment.refreshMonthStats();
    }
}

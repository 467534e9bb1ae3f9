/*
 * Builds and shows the year and month picker for the stats screen. The pickers start from the
 * fragment's year and month strings, and the pick listeners write changes back into those strings.
 * DateConfirmListener copies them into calendar and refreshes, and dismissal resets the strings
 * from calendar.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.app.AlertDialog;
import android.view.View;

import java.util.Arrays;
import java.util.Calendar;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.view.NumberPickerView;

final class DateClickListener implements View.OnClickListener {
    private final HabitFragment fragment;

    DateClickListener(HabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Kept on the fragment so DateConfirmListener can dismiss it.
        fragment.datePickerDialog = new AlertDialog.Builder(fragment.getActivity()).create();

        View view = fragment.getLayoutInflater().inflate(R.layout.datedialogview, null);
        NumberPickerView yearPicker = view.findViewById(R.id.dialog_nian);
        NumberPickerView monthPicker = view.findViewById(R.id.dialog_yue);

        // Fifty years in ascending order, ending at the current year: index 49 holds the current
        // year and index 0 the year 49 before it.
        String[] datePickerYears = new String[50];
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 50; i++) {
            datePickerYears[49 - i] = String.valueOf(year);
            year--;
        }

        yearPicker.setDisplayedValues(datePickerYears);
        yearPicker.setPickedIndexRelativeToRaw(Arrays.asList(datePickerYears).indexOf(fragment.year));

        // Twelve months for a past year, else only up to the current one, as YearPickedListener
        // does on a change of year.
        String[] datePickerMonths = new String[Calendar.getInstance().get(Calendar.YEAR) > Integer.parseInt(fragment.year)
                ? 12 : Calendar.getInstance().get(Calendar.MONTH) + 1];
        for (int i = 0; i < datePickerMonths.length; i++) {
            datePickerMonths[i] = String.valueOf(i + 1);
        }

        monthPicker.setDisplayedValues(datePickerMonths);
        // Months are unpadded strings "1" to "12", the same form the fragment stores, so indexOf
        // can find a value such as "3".
        monthPicker.setPickedIndexRelativeToRaw(Arrays.asList(datePickerMonths).indexOf(fragment.month));

        // Changing the year rebuilds this month picker, so the listener needs both the years array
        // and the picker.
        yearPicker.setOnValueChangedListener(new YearPickedListener(fragment,datePickerYears, monthPicker));

        monthPicker.setOnValueChangedListener(new MonthPickedListener(fragment));

        view.findViewById(R.id.dialog_btn_enter).setOnClickListener(new DateConfirmListener(fragment));

        // Picker moves that were not confirmed are dropped: year and month are read back from
        // calendar.
        fragment.datePickerDialog.setOnDismissListener(dialog -> {
            // After a confirm, calendar already holds the choice, so this read-back keeps it.
            fragment.year = fragment.calendar.get(Calendar.YEAR) + "";
            fragment.month = fragment.calendar.get(Calendar.MONTH) + 1 + "";
        });
        fragment.datePickerDialog.setView(view);

        fragment.datePickerDialog.show();
    }
}

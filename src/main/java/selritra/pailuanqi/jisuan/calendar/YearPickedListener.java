/*
 * Reacts to a year change in the date picker by storing the year and rebuilding the month picker.
 * A current year offers only months up to now, and the picked month is kept where it still fits.
 */
package selritra.pailuanqi.jisuan.calendar;

import java.util.Calendar;

import selritra.pailuanqi.jisuan.view.NumberPickerView;

final class YearPickedListener implements NumberPickerView.OnValueChangedListener {

    private final HabitFragment fragment;
    private final String[] datePickerYears;
    private final NumberPickerView monthPicker;

    YearPickedListener(HabitFragment fragment, String[] list, NumberPickerView monthPicker) {
        this.fragment = fragment;
        this.datePickerYears = list;
        this.monthPicker = monthPicker;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int i) {
        fragment.year = datePickerYears[i];

        String[] years = picker.getDisplayedValues();

        boolean upYear = Calendar.getInstance().get(Calendar.YEAR) > Integer.parseInt(years[i]);

        String[] months = new String[upYear ? 12 : Calendar.getInstance().get(Calendar.MONTH) + 1];
        for (int j = 0; j < months.length; j++) {
            months[j] = String.valueOf(j + 1);
        }

        String monthStr = monthPicker.getContentByValue(Integer.parseInt(fragment.month));

        monthPicker.setDisplayedValues(months);
        // Keeps the month if the new list reaches it, else clamps to the last entry: month 11 with
        // only 3 entries picks index 2, which is month 3.
        if (months.length >= Integer.parseInt(monthStr)) {
            monthPicker.setPickedIndexRelativeToRaw(Integer.parseInt(monthStr) - 1);
        } else {
            monthPicker.setPickedIndexRelativeToRaw(months.length - 1);
        }

        // Read back from the picker so the stored month matches the clamped choice.
        fragment.month = monthPicker.getContentByCurrValue();
    }
}

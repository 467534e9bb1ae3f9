/*
 * Stores the month string shown at the picked index into the fragment's month. It takes effect on
 * calendar only when DateConfirmListener runs.
 */
package selritra.pailuanqi.jisuan.calendar;

import selritra.pailuanqi.jisuan.view.NumberPickerView;

final class MonthPickedListener implements NumberPickerView.OnValueChangedListener {
    private final HabitFragment fragment;

    MonthPickedListener(HabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int i) {
        String[] months = picker.getDisplayedValues();
        fragment.month = months[i];
    }
}

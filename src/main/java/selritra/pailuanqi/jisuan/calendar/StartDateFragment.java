/*
 * Drives three linked year, month and day wheels that never go past today and span the last 50
 * years. It returns the pick as a zero-padded yyyy-MM-dd string. The picker references and
 * positions are static, so getDateText can be called without an instance, but only after
 * onActivityCreated has assigned them. Changing the year rebuilds the months, and changing the
 * year or month rebuilds and re-clamps the days.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseFragment;
import selritra.pailuanqi.jisuan.view.NumberPickerView;

/**
 * 日期选择
 */
public final class StartDateFragment extends BaseFragment implements NumberPickerView.OnValueChangedListener {

    private static NumberPickerView yearPicker;
    private static NumberPickerView monthPicker;
    private static NumberPickerView dp;
    /**
     * Indices into each picker's current displayed values, not the values themselves.
     */
    private static int yearPos, monthPos, dayPos;
    private String dateText = "";

    /**
     * Pads month and day below 10 with a leading zero; for example, month 3 and day 9 give "03"
     * and "09".
     */
    @Override
    public final String getPageName() {
        String mon = "";
        String day = "";
        if (Integer.parseInt(monthPicker.valueAt(monthPos)) < 10) {
            mon = "0" + monthPicker.valueAt(monthPos);
        } else {
            mon = monthPicker.valueAt(monthPos);
        }
        if (Integer.parseInt(dp.valueAt(dayPos)) < 10) {
            day = "0" + dp.valueAt(dayPos);
        } else {
            day = dp.valueAt(dayPos);
        }
        return yearPicker.valueAt(yearPos) + "-"
                + mon + "-" + day;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_loadset, container, false);
    }


    /**
     * Static twin of getPageName that gives the same string from the shared pickers.
     */
    public static String getDateText(){
        String mon = "";
        String day = "";
        if (Integer.parseInt(monthPicker.valueAt(monthPos)) < 10) {
            mon = "0" + monthPicker.valueAt(monthPos);
        } else {
            mon = monthPicker.valueAt(monthPos);
        }
        if (Integer.parseInt(dp.valueAt(dayPos)) < 10) {
            day = "0" + dp.valueAt(dayPos);
        } else {
            day = dp.valueAt(dayPos);
        }

        return yearPicker.valueAt(yearPos) + "-"
                + mon + "-" + day;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        yearPicker = (NumberPickerView) findView(R.id.picker_year);
        monthPicker = (NumberPickerView) findView(R.id.picker_month);
        dp = (NumberPickerView) findView(R.id.picker_day);

        // 年份选择器：截至当前年的最近 50 年
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so m + 1 month entries run up to the current month.
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);

        // Fills from the end backwards, so ys[49] is the current year and ys[0] is 49 years
        // earlier.
        String[] ys = new String[50];
        for (int i = 0; i < 50; i++) {
            ys[49 - i] = String.valueOf(y--);
        }
        yearPicker.setDisplayedValues(ys);
        yearPicker.setPickedIndexRelativeToRaw(49);
        yearPos = 49;

        // 日期 月份
        String[] ms = new String[m + 1];
        for (int i = 0; i < ms.length; i++) {
            ms[i] = String.valueOf(i + 1);
        }
        monthPicker.setDisplayedValues(ms);
        monthPicker.setPickedIndexRelativeToRaw(m);
        monthPos = m;


        // 日期 日期
        dayPos = d;
        updateDayPicker(true);

        // 设置监听
        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        dp.setOnValueChangedListener(this);
    }

    @Override
    public final void onValueChange(NumberPickerView picker, int position) {
        // A past year offers all 12 months, and the current year offers months only up to the
        // current one. The month value is kept if it still fits; otherwise it is clamped to the
        // last month.
        if (picker == yearPicker) {
            yearPos = position;
            String[] ys = picker.getDisplayedValues();
            String[] ms = null;
            if (Calendar.getInstance().get(Calendar.YEAR) > Integer.parseInt(ys[position])) {
                ms = new String[12];
            } else {
                ms = new String[Calendar.getInstance().get(Calendar.MONTH) + 1];
            }

            for (int i = 0; i < ms.length; i++) {
                ms[i] = String.valueOf(i + 1);
            }


            String mn = monthPicker.valueAt(monthPos);
            monthPicker.setDisplayedValues(ms);
            if (ms.length >= Integer.parseInt(mn)) {
                // Months start at 1, so value mn sits at index mn − 1, which monthPos already
                // holds.
                monthPicker.setPickedIndexRelativeToRaw(Integer.parseInt(mn) - 1);
            } else {
                monthPicker.setPickedIndexRelativeToRaw(ms.length - 1);
                monthPos = ms.length - 1;
            }

            updateDayPicker(false);
        } else if (picker == monthPicker) {
            monthPos = position;
            picker.getDisplayedValues();
            updateDayPicker(false);
        } else {
            dayPos = position;
        }
    }

    /**
     * month is zero-based; getActualMaximum accounts for leap years, so (y, 1) yields 28 or 29.
     */
    private static int daysInMonth(int y, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(y, month, 1, 0, 0, 0);
        return cal.getActualMaximum(Calendar.DATE);
    }


    /**
     * m is zero-based, matching Calendar.MONTH.
     */
    private static boolean isCurrentMonth(int y, int m) {
        Calendar today = Calendar.getInstance();
        int cy = today.get(Calendar.YEAR);
        int cm = today.get(Calendar.MONTH);
        if (cy == y && cm == m) {
            return true;
        }
        return false;
    }

    /**
     * Lists days 1 to month length, or only up to today in the current month. is forces the last
     * listed day. Otherwise the old day is kept if it fits and clamped if not; for example, day 31
     * becomes 30 in a 30-day month.
     */
    private static void updateDayPicker(boolean is) {
        int en = daysInMonth(
                Integer.parseInt(yearPicker.valueAt(yearPos)), Integer.parseInt(monthPicker
                        .valueAt(monthPos)) - 1);
        String[] ms = null;
        if (isCurrentMonth(Integer.parseInt(yearPicker.valueAt(yearPos)),
                Integer.parseInt(monthPicker.valueAt(monthPos)) - 1)) {
            Calendar cal = Calendar.getInstance();
            ms = new String[cal.get(Calendar.DAY_OF_MONTH)];
        } else {
            ms = new String[en];
        }

        for (int i = 0; i < ms.length; i++) {
            ms[i] = String.valueOf(i + 1);
        }
        // The old day value is read before the list is replaced, because dayPos indexes the old
        // list.
        String dn = dp.valueAt(dayPos);
        dp.setDisplayedValues(ms);
        int n = 0;
        if (!is && ms.length >= Integer.parseInt(dn)) {
            dp.setPickedIndexRelativeToRaw(Integer.parseInt(dn) - 1);
        } else {
            n = ms.length;
            dayPos = n - 1;
            dp.setPickedIndexRelativeToRaw(n - 1);
        }

    }
}

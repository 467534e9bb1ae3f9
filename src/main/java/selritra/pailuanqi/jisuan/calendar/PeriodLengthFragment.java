/*
 * Setup step that offers period lengths of 2 to 15 days on a number wheel, starting at 7, and
 * reports the current pick through getPageName.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseFragment;
import selritra.pailuanqi.jisuan.view.NumberPickerView;

/**
 * 设置经期天数 步骤2
 */
public final class PeriodLengthFragment extends BaseFragment {
    /**
     * Default that matches index 5 of periodDayOptions, so it holds even if the wheel is never
     * moved.
     */
    String selectedPeriodDays = "7";
    final String[] periodDayOptions = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};

    @Override
    public final String getPageName() {
        // Returns the picked day count as a string rather than a title.
        return selectedPeriodDays;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_loadset2, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NumberPickerView nums = (NumberPickerView) findView(R.id.num_wheel);
        nums.setDisplayedValues(periodDayOptions);
        // Index 5 is "7", the same as the default field value.
        nums.setPickedIndexRelativeToRaw(5);
        nums.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView nums, int position) {
                // position indexes periodDayOptions directly.
                selectedPeriodDays = periodDayOptions[position];
            }
        });

    }
}

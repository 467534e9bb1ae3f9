/*
 * Setup step that offers cycle lengths of 16 to 99 days on a number wheel, starting at 28, and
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
 * 设置周期 步骤3
 */
public final class CycleLengthFragment extends BaseFragment {
    /**
     * Default that matches wheel index 12, so a value is available even if the wheel is never
     * moved.
     */
    String selectedCycleDays = "28";
    String[] cycleDayOptions;

    @Override
    public final String getPageName() {
        // Returns the picked day count as a string rather than a title.
        return selectedCycleDays;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_loadset3, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // 周期天数 16 - 99
        cycleDayOptions = new String[84];
        // 84 entries starting at 16 cover 16 through 99.
        int base = 16;
        for (int i = 0; i < cycleDayOptions.length; i++) {
            cycleDayOptions[i] = String.valueOf(base + i);
        }
        NumberPickerView nums = (NumberPickerView) findView(R.id.num_wheel);
        nums.setDisplayedValues(cycleDayOptions);
        // Index 12 is "28", the same as the default field value.
        nums.setPickedIndexRelativeToRaw(12);
        nums.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView nums, int position) {
                // position indexes cycleDayOptions directly.
                selectedCycleDays = cycleDayOptions[position];
            }
        });
    }
}

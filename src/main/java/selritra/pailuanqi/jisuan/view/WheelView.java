/*
 * Adapts NumberPickerView to a wheel API. offset rows are shown above and below the pick, and
 * setItems and setSeletion map onto the picker's setters. Positions reported to the listener are
 * shifted by offset.
 */
package selritra.pailuanqi.jisuan.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * 年份滚轮：offset 为选中项上下各显示的行数，回调的位置包含 offset
 */
public class WheelView extends NumberPickerView {

    public interface OnWheelViewListener {
        void onItemSelected(int position);
    }

    private int offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // Visible rows are 2 × offset + 1; offset 2 shows 5 rows.
        rows = offset * 2 + 1;
        requestLayout();
    }

    public void setItems(List<String> items) {
        setDisplayedValues(items.toArray(new String[0]));
    }

    public void setSeletion(int position) {
        setPickedIndexRelativeToRaw(position);
    }

    public void setOnWheelViewListener(final OnWheelViewListener listener) {
        setOnValueChangedListener(new OnValueChangedListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int index) {
                // Reports the index plus offset, so index 0 with offset 2 is reported as 2.
                // setSeletion, by contrast, takes a plain index.
                listener.onItemSelected(index + offset);
            }
        });
    }
}

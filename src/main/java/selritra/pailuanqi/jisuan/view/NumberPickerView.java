/*
 * A self-drawn vertical picker. Values are laid out in rows around the vertical middle, with the
 * picked index on the highlighted center row. A drag moves the pick by one for each full row
 * height travelled. A tap without a drag jumps by the number of rows between the tap and the
 * center. Touch changes go through pick, which clamps the index and notifies the listener. The
 * programmatic setters change the pick without notifying.
 */
package selritra.pailuanqi.jisuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚动选择器：显示一列文字，中间一行为选中项，上下拖动或点击上下的行来改变选中项
 */
public class NumberPickerView extends View {

    public interface OnValueChangedListener {
        void onValueChange(NumberPickerView picker, int index);
    }

    /** Rows shown at once, the picked one in the middle. */
    protected int rows = 5;
    /**
     * Starts as an empty array so that drawing and lookups work before any values are set.
     */
    private String[] values = new String[0];
    /**
     * Index into values; it is 0 when values is empty.
     */
    private int picked;
    private OnValueChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    /**
     * Holds the Y position of the last step boundary during a drag. It advances by whole rows, so
     * leftover movement carries into the next move event.
     */
    private float downY;
    /**
     * Set once a drag has moved at least one row, so that the release is not treated as a tap.
     */
    private boolean dragged;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = 40 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDisplayedValues(String[] values) {
        this.values = values;
        // Clamps the old pick into the new range: a pick of 7 with 5 values becomes 4, and with no
        // values it becomes 0. The listener is not called.
        picked = Math.max(0, Math.min(picked, values.length - 1));
        invalidate();
    }

    public String[] getDisplayedValues() {
        return values;
    }

    /**
     * Out-of-range indices are ignored, and no callback fires.
     */
    public void setPickedIndexRelativeToRaw(int index) {
        if (index >= 0 && index < values.length) {
            picked = index;
            invalidate();
        }
    }

    /** The value at a 0-based index, or null outside the values. */
    public String valueAt(int index) {
        return index >= 0 && index < values.length ? values[index] : null;
    }

    public String getContentByCurrValue() {
        return valueAt(picked);
    }

    /** The value at a 1-based position. */
    public String getContentByValue(int value) {
        // Position 1 maps to index 0.
        return valueAt(value - 1);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    private void pick(int index) {
        // Clamping first makes a drag past either end stop at the first or last value. The
        // listener fires only when the pick actually changes.
        index = Math.max(0, Math.min(index, values.length - 1));
        if (index != picked) {
            picked = index;
            invalidate();
            if (listener != null) {
                listener.onValueChange(this, index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses an exact height from the parent. Otherwise it asks for rows times 40 dp, which is
        // 200 dp for 5 rows.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (rowHeight * rows);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The row height comes from the actual view height, so an exact parent height stretches or
        // squeezes the rows.
        float row = getHeight() / (float) rows;
        float center = getHeight() / 2f;
        paint.setColor(Color.parseColor("#FFE3EA"));
        canvas.drawRect(0, center - row / 2, getWidth(), center + row / 2, paint);
        for (int i = 0; i < values.length; i++) {
            // Each value sits as many rows from the center as its distance from the pick. For
            // example, index 3 with pick 1 is drawn two rows below the center.
            float y = center + (i - picked) * row;
            // Values more than one row outside the view are skipped.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            boolean isPicked = i == picked;
            paint.setColor(isPicked ? Color.parseColor("#FF779A") : Color.parseColor("#999999"));
            // The picked text is half a row tall; the other values are 40% of a row.
            paint.setTextSize(row * (isPicked ? 0.5f : 0.4f));
            canvas.drawText(values[i], getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = getHeight() / (float) rows;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates toward zero, so only completed rows count, in either
                // direction.
                int steps = (int) ((event.getY() - downY) / row);
                if (steps != 0) {
                    dragged = true;
                    // Moving the reference point by the rows consumed keeps the remainder for the
                    // next move.
                    downY += steps * row;
                    // Dragging down brings earlier values to the center, so the pick decreases.
                    pick(picked - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // Rounds the distance from the center in rows. A tap 1.6 rows below the center
                    // advances the pick by 2.
                    pick(picked + Math.round((event.getY() - getHeight() / 2f) / row));
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

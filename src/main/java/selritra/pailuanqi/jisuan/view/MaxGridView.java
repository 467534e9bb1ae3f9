/*
 * A GridView measured with an effectively unbounded AT_MOST height. It therefore grows to fit all
 * its rows instead of scrolling inside a parent.
 */
package selritra.pailuanqi.jisuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格，高度为全部行的高度
 */
public class MaxGridView extends GridView {

    public MaxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size inside the 30 bits that MeasureSpec leaves for size; the top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

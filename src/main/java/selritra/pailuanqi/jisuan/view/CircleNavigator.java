/*
 * Draws a row of dot indicators by hand. Each dot owns a cell four radii wide, and the dot for the
 * selected page is drawn larger in the selected color. A tap reports the dot under the finger to
 * the listener. Only onPageSelected moves the highlight; touches do not change it.
 */
package selritra.pailuanqi.jisuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 引导页的圆点指示器，选中的圆点跟随页面
 */
public class CircleNavigator extends View implements MagicIndicator.Navigator {

    public interface CircleClickListener {
        void onCircleSelected(int index);
    }

    private int circleCount;
    private int normalColor;
    private int selectedColor;
    private int selected;
    private CircleClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public CircleNavigator(Context context) {
        super(context);
        // The radius is 4 dp, so each cell is 16 dp wide and tall.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setCircleCount(int count) {
        circleCount = count;
        // The size depends on the count, so a new layout pass is requested.
        requestLayout();
    }

    public void setNormalCircleColor(int color) {
        // Colors take effect on the next draw; nothing is invalidated here.
        normalColor = color;
    }

    public void setSelectedCircleColor(int color) {
        selectedColor = color;
    }

    public void setCircleClickListener(CircleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is one cell per dot, with at least one cell even for zero dots. The height is
        // one cell, and parent constraints are not consulted.
        setMeasuredDimension((int) (radius * 4 * Math.max(circleCount, 1)), (int) (radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == selected ? selectedColor : normalColor);
            // Dot i is centered at radius times (2 + 4i), the middle of its cell. With a 4 dp
            // radius the third dot sits at 40 dp.
            canvas.drawCircle(radius * (2 + 4 * i), getHeight() / 2f, i == selected ? radius * 1.3f : radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && circleCount > 0) {
            // The cell index is x divided by the cell width, clamped to the last dot. For example,
            // x at 35 dp with 16 dp cells gives dot 2.
            listener.onCircleSelected(Math.min((int) (event.getX() / (radius * 4)), circleCount - 1));
        }
        // Returns true for every event so that the gesture's UP event reaches this view.
        return true;
    }
}

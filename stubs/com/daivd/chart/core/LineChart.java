/*
 * Draws the lines straight from the data and treats any touch as picking the nearest x label;
 * unlike SmartChart, where turning zoom on lets gestures zoom and move the chart, this stub never
 * zooms or pans.
 */
package com.daivd.chart.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.daivd.chart.b.b_2;
import com.daivd.chart.b.d;

import java.util.List;

/**
 * Stand-in for SmartChart's LineChart (no registry serves it): draws each series as a line over
 * the x labels, scaled between the left axis' min and max, with the x labels, the legend and, when
 * the provider's mark is on, the mark at the touched point. Other settings are stored only.
 */
public class LineChart extends View {

    /** Legend: position, share of the height and point shape. */
    public static class Legend {
        private final com.daivd.chart.e.b.f.c point = new com.daivd.chart.e.b.f.c();
        public boolean hidden;
        public int position;
        public float percent;

        public void b() {
            hidden = false;
        }

        public void a(int position) {
            this.position = position;
        }

        public com.daivd.chart.e.b.f.c a() {
            return point;
        }

        public void a(float percent) {
            this.percent = percent;
        }
    }

    /** Chart title: position, share of the height and text style. */
    public static class Title {
        private final com.daivd.chart.b.b.a font = new com.daivd.chart.b.b.a();
        public int position;
        public float percent;

        public void a(int position) {
            this.position = position;
        }

        public void a(float percent) {
            this.percent = percent;
        }

        public com.daivd.chart.b.b.a a() {
            return font;
        }
    }

    /** Zoom settings; l is the zoom factor. */
    public static class MatrixHelper {
        public float l = 1f;
    }

    private final Legend legend = new Legend();
    private final Title title = new Title();
    private final MatrixHelper matrixHelper = new MatrixHelper();
    private final com.daivd.chart.a.a.b horizontalAxis = new com.daivd.chart.a.a.b();
    private final com.daivd.chart.a.a.c leftAxis = new com.daivd.chart.a.a.c();
    private final com.daivd.chart.e.a.b provider = new com.daivd.chart.e.a.b();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private b_2 data;
    private com.daivd.chart.c.d listener;
    private int touched = -1;
    public int lineModel;
    public boolean zoom;
    public boolean showChartName;
    public boolean firstAnim;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setLineModel(int model) {
        lineModel = model;
    }

    public Legend getLegend() {
        return legend;
    }

    public com.daivd.chart.a.a.b getHorizontalAxis() {
        return horizontalAxis;
    }

    public com.daivd.chart.a.a.c getLeftVerticalAxis() {
        return leftAxis;
    }

    public com.daivd.chart.e.a.b getProvider() {
        return provider;
    }

    public void setZoom(boolean zoom) {
        this.zoom = zoom;
    }

    public void setShowChartName(boolean show) {
        showChartName = show;
    }

    public MatrixHelper getMatrixHelper() {
        return matrixHelper;
    }

    public Title getChartTitle() {
        return title;
    }

    public void setFirstAnim(boolean anim) {
        firstAnim = anim;
    }

    public void setChartData(b_2 data) {
        this.data = data;
        touched = -1;
        invalidate();
    }

    /** Starts drawing the data; the duration of the animation is not used. */
    public void a(int duration) {
        invalidate();
    }

    public void setOnClickColumnListener(com.daivd.chart.c.d listener) {
        this.listener = listener;
    }

    private float left() {
        return 40 * density;
    }

    private float step() {
        int n = data.categories.size();
        return n > 1 ? (getWidth() - left() - 16 * density) / (n - 1) : 0;
    }

    private float yOf(double value, float top, float bottom) {
        return (float) (bottom - (value - leftAxis.min) / (leftAxis.max - leftAxis.min) * (bottom - top));
    }

    private boolean inRange(Double value) {
        return value != null && value >= leftAxis.min && value <= leftAxis.max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.categories.isEmpty() || leftAxis.max <= leftAxis.min) {
            return;
        }
        float top = 28 * density;
        float bottom = getHeight() - 24 * density;
        float left = left();
        float step = step();
        List<String> labels = data.categories;
        paint.setStrokeWidth(density);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(left, bottom, getWidth() - 8 * density, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        com.daivd.chart.b.b.a yFont = leftAxis.b();
        paint.setTextSize(yFont.size());
        paint.setColor(yFont.c);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (double v : new double[]{leftAxis.min, (leftAxis.min + leftAxis.max) / 2, leftAxis.max}) {
            canvas.drawText(String.format("%.1f", v), left - 4 * density, yOf(v, top, bottom), paint);
        }

        com.daivd.chart.b.b.a xFont = horizontalAxis.b();
        paint.setTextSize(xFont.size());
        paint.setColor(xFont.c);
        paint.setTextAlign(Paint.Align.CENTER);
        int every = Math.max(1, (labels.size() + 6) / 7);
        for (int i = 0; i < labels.size(); i += every) {
            canvas.drawText(labels.get(i), left + i * step, bottom + 16 * density, paint);
        }

        float legendX = left;
        paint.setTextAlign(Paint.Align.LEFT);
        for (Object item : data.series) {
            d series = (d) item;
            paint.setColor(series.color);
            paint.setStrokeWidth(provider.i.a.width);
            Float lastX = null;
            float lastY = 0;
            for (int i = 0; i < series.values.size() && i < labels.size(); i++) {
                Double value = series.values.get(i);
                if (!inRange(value)) {
                    lastX = null;
                    continue;
                }
                float x = left + i * step;
                float y = yOf(value, top, bottom);
                if (lastX != null) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                canvas.drawCircle(x, y, 3 * density, paint);
                lastX = x;
                lastY = y;
            }
            if (!legend.hidden) {
                canvas.drawRect(legendX, 8 * density, legendX + 10 * density, 18 * density, paint);
                String name = series.name + "(" + series.unit + ")";
                canvas.drawText(name, legendX + 14 * density, 17 * density, paint);
                legendX += paint.measureText(name) + 28 * density;
            }
            if (provider.d && provider.mark != null && touched >= 0 && touched < series.values.size()
                    && inRange(series.values.get(touched))) {
                provider.mark.draw(canvas, left + touched * step, yOf(series.values.get(touched), top, bottom),
                        series.values.get(touched) + series.unit);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.categories.isEmpty()) {
            return false;
        }
        float step = step();
        touched = step > 0 ? Math.round((event.getX() - left()) / step) : 0;
        touched = Math.max(0, Math.min(touched, data.categories.size() - 1));
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && !data.series.isEmpty()) {
            d series = (d) data.series.get(0);
            listener.a(series.name, series, touched);
        }
        return true;
    }
}

/*
 * Draws the value bubble for a touched chart point. The bubble is a dark rounded box sized to the
 * text, centered horizontally on the point, with its bottom 8 dp above the point. The text is
 * drawn in white.
 */
package selritra.pailuanqi.jisuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.daivd.chart.e.a.a;

/**
 * 折线图上触摸点的数值标记
 */
public class ChartMarkView implements a {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ChartMarkView(Context context) {
        // All sizes are in dp multiplied by this density; for example, at density 2 the text is 24
        // px.
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    @Override
    public void draw(Canvas canvas, float x, float y, String text) {
        // The width is the text width plus 6 dp of padding on each side.
        float width = paint.measureText(text) + 12 * density;
        float height = 22 * density;
        RectF box = new RectF(x - width / 2, y - height - 8 * density, x + width / 2, y - 8 * density);
        paint.setColor(Color.parseColor("#CC333333"));
        canvas.drawRoundRect(box, 4 * density, 4 * density, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting the average of ascent and descent centers the glyphs vertically on the box's
        // middle.
        canvas.drawText(text, x, box.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }
}

package com.daivd.chart.b.b;

import android.content.Context;

/**
 * Stand-in for SmartChart (no registry serves it): a text style (size in px, colour c).
 */
public class a {
    private static float defaultSize = 24;
    /** Text size in px; 0 takes the default size. */
    public float size;
    public int c = 0xFF666666;

    /** Sets the default text size, 11sp, for styles without a size of their own. */
    public static void a(Context context) {
        defaultSize = 11 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public float size() {
        return size > 0 ? size : defaultSize;
    }

    /** Sets this style's size to 11sp. */
    public void b(Context context) {
        size = 11 * context.getResources().getDisplayMetrics().scaledDensity;
    }
}

package com.daivd.chart.b.b;

import android.content.Context;

/**
 * Stand-in for SmartChart (no registry serves it): a line style (width in px, colour a_4).
 */
public class b {
    public float width = 2;
    public int a_4 = 0xFFDDDDDD;

    public void a(Context context, int dp) {
        width = dp * context.getResources().getDisplayMetrics().density;
    }
}

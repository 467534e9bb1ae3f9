package com.daivd.chart.e.a;

import android.graphics.Canvas;

/**
 * Stand-in for SmartChart (no registry serves it): a mark drawn at the touched point with its value.
 */
public interface a {
    void draw(Canvas canvas, float x, float y, String text);
}

package com.daivd.chart.b;

import java.util.List;

/**
 * Stand-in for SmartChart (no registry serves it): chart data: a title, the x labels and the series.
 */
public class b_2<T> {
    public final String title;
    public final List<String> categories;
    public final List<T> series;

    public b_2(String title, List<String> categories, List<T> series) {
        this.title = title;
        this.categories = categories;
        this.series = series;
    }
}

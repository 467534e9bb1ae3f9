package com.daivd.chart.b;

import java.util.List;

/**
 * Stand-in for SmartChart (no registry serves it): a named line series: name, unit, colour and one value per
 * x label.
 */
public class d {
    public final String name;
    public final String unit;
    public final int color;
    public final List<Double> values;

    public d(String name, String unit, int color, List<Double> values) {
        this.name = name;
        this.unit = unit;
        this.color = color;
        this.values = values;
    }
}

package com.daivd.chart.e.b.a;

/**
 * Stand-in for SmartChart (no registry serves it): the line configuration with its line style a.
 */
public class b {
    public com.daivd.chart.b.b.b a = new com.daivd.chart.b.b.b();
}

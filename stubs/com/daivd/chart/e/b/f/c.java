package com.daivd.chart.e.b.f;

/**
 * Stand-in for SmartChart (no registry serves it): a point shape with its style a.
 */
public class c {
    public com.daivd.chart.b.b.c a = new com.daivd.chart.b.b.c();
}

package com.daivd.chart.b.b;

/**
 * Stand-in for SmartChart (no registry serves it): a point style; b is its shape, stored only.
 */
public class c {
    public int b;
}

package com.daivd.chart.a.a;

/**
 * Stand-in for SmartChart (no registry serves it): the left vertical axis; values are drawn between b(min) and
 * a(max).
 */
public class c extends b {
    private final com.daivd.chart.b.b.b line = new com.daivd.chart.b.b.b();
    public double max;
    public double min;
    public boolean fixed;

    public void f() {
        fixed = true;
    }

    public void a(double max) {
        this.max = max;
    }

    public void b(double min) {
        this.min = min;
    }

    public com.daivd.chart.b.b.b a() {
        return line;
    }
}

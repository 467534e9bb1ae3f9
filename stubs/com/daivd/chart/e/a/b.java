package com.daivd.chart.e.a;

/**
 * Stand-in for SmartChart (no registry serves it): the line provider; d turns the mark on, i holds the line
 * style. The other settings are stored only.
 */
public class b {
    public com.daivd.chart.e.b.a.b i = new com.daivd.chart.e.b.a.b();
    public boolean j = true;
    public boolean d;
    public com.daivd.chart.e.b.f.d l;
    public Object b;
    public a mark;

    public void a(a mark) {
        this.mark = mark;
    }
}

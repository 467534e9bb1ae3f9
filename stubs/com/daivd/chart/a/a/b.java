package com.daivd.chart.a.a;

/**
 * Stand-in for SmartChart (no registry serves it): an axis with its label style (b()). The other settings are
 * stored only.
 */
public class b {
    private final com.daivd.chart.b.b.a font = new com.daivd.chart.b.b.a();
    public boolean k;
    public boolean shown;
    public boolean grid;

    public void e() {
        shown = true;
    }

    public void a(boolean grid) {
        this.grid = grid;
    }

    public com.daivd.chart.b.b.a b() {
        return font;
    }
}

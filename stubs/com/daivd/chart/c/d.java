package com.daivd.chart.c;

/**
 * Stand-in for SmartChart (no registry serves it): called with the series and index of a touched point.
 */
public interface d<T> {
    void a(String name, T data, int index);
}

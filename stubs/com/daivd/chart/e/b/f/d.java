package com.daivd.chart.e.b.f;

/**
 * Stand-in for SmartChart (no registry serves it): the point shape of the marker.
 */
public class d extends c {
}

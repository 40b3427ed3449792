/*
 * Mutable holder of an index, a scale and a boxed offset that, unlike the other two, may be null.
 */
package com.prinetra.xxtailz.airui;

public class Reading {
    public int index;
    public double scale;
    public Double offset;

    public Reading(int index, double scale, Double offset) {
        this.index = index;
        this.scale = scale;
        this.offset = offset;
    }
}

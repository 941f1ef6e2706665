/*
 * Holds a measured span between two mutable points, p1 and p2, whose length is p1.distance(p2).
 * Callers fill the points in place, because the package fields and the getters expose the same
 * Point instances. The length is rounded and formatted through the LengthFormat given at
 * construction.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class Dim implements Comparable<Dim> {

    final Point p1 = new Point();
    final Point p2 = new Point();
    private final LengthFormat lengthFormat;

    public Dim(LengthFormat lengthFormat) {
        this.lengthFormat = lengthFormat;
    }

    /**
     * @return length of dimension
     */
    public double getDistance() {
        return p1.distance(p2);
    }

    /**
     * @return length of dimension rounded by the length format
     */
    public double getRoundedDistance() {
        return lengthFormat.getRoundedInternalValue(getDistance());
    }

    public Point getP1() {
        return p1;
    }

    public Point getP2() {
        return p2;
    }

    @Override
    public String toString() {
        return lengthFormat.format(getDistance());
    }

    @Override
    public int compareTo(Dim o) {
        // Orders by the unrounded length, so two dims that show the same rounded value can still
        // compare unequal.
        return Double.compare(getDistance(), o.getDistance());
    }

    boolean isP1BelowP2() {
        // Compares z only; when z is equal, both this method and isP1AboveP2 return false.
        return p1.z < p2.z;
    }

    boolean isP1AboveP2() {
        return p1.z > p2.z;
    }
}

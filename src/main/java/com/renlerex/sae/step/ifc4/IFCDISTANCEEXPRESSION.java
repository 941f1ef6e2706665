/*
 * Holds a distance expression's five values, namely the distance along, the lateral, vertical and
 * longitudinal offsets, and the along-horizontal flag, and moves them in and out of a positional
 * list. setAllAttributes and getAllAttributes share the order 0 to 4 for these fields, and
 * getAllAttributes appends two inherited values after them. No value is checked or derived; each
 * setter stores exactly what it is given, null included.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDISTANCEEXPRESSION extends IFCGEOMETRICREPRESENTATIONITEM {

    protected IFCLENGTHMEASURE distanceAlong;
    protected IFCLENGTHMEASURE offsetLateral;
    protected IFCLENGTHMEASURE offsetVertical;
    protected IFCLENGTHMEASURE offsetLongitudinal;
    protected IFCBOOLEAN alongHorizontal;

    /**
     * Creates an empty instance with all five fields null, the form used before setAllAttributes
     * is called.
     */
    public IFCDISTANCEEXPRESSION() {}

    public IFCDISTANCEEXPRESSION(IFCLENGTHMEASURE distancealong, IFCLENGTHMEASURE offsetlateral,
        IFCLENGTHMEASURE offsetvertical, IFCLENGTHMEASURE offsetlongitudinal, IFCBOOLEAN alonghorizontal) {
        super();

        setDistanceAlong(distancealong);
        setOffsetLateral(offsetlateral);
        setOffsetVertical(offsetvertical);
        setOffsetLongitudinal(offsetlongitudinal);
        setAlongHorizontal(alonghorizontal);
    }

    /**
     * Needs at least five entries. Indices 0 to 3 must be IFCLENGTHMEASURE or null and index 4 an
     * IFCBOOLEAN or null, otherwise the cast throws ClassCastException; entries past index 4 are
     * ignored.
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        setDistanceAlong((IFCLENGTHMEASURE) allAttributes.get(0));
        setOffsetLateral((IFCLENGTHMEASURE) allAttributes.get(1));
        setOffsetVertical((IFCLENGTHMEASURE) allAttributes.get(2));
        setOffsetLongitudinal((IFCLENGTHMEASURE) allAttributes.get(3));
        setAlongHorizontal((IFCBOOLEAN) allAttributes.get(4));
    }

    /**
     * Returns a new list of seven entries: the five fields at indices 0 to 4, then the inherited
     * layer assignment and styled-by-item values at 5 and 6. Nulls are kept in place, so every
     * value keeps its index.
     */
    @Override
    public List<Object> getAllAttributes() {
        List<Object> allAttributes = new ArrayList<Object>();

        allAttributes.add(getDistanceAlong());
        allAttributes.add(getOffsetLateral());
        allAttributes.add(getOffsetVertical());
        allAttributes.add(getOffsetLongitudinal());
        allAttributes.add(getAlongHorizontal());
        allAttributes.add(getLayerAssignment());
        allAttributes.add(getStyledByItem());

        return allAttributes;
    }


    public void setDistanceAlong(IFCLENGTHMEASURE distanceAlong) {
        this.distanceAlong = distanceAlong;
    }

    public IFCLENGTHMEASURE getDistanceAlong() {
        return distanceAlong;
    }

    public void setOffsetLateral(IFCLENGTHMEASURE offsetLateral) {
        this.offsetLateral = offsetLateral;
    }

    public IFCLENGTHMEASURE getOffsetLateral() {
        return offsetLateral;
    }

    public void setOffsetVertical(IFCLENGTHMEASURE offsetVertical) {
        this.offsetVertical = offsetVertical;
    }

    public IFCLENGTHMEASURE getOffsetVertical() {
        return offsetVertical;
    }

    public void setOffsetLongitudinal(IFCLENGTHMEASURE offsetLongitudinal) {
        this.offsetLongitudinal = offsetLongitudinal;
    }

    public IFCLENGTHMEASURE getOffsetLongitudinal() {
        return offsetLongitudinal;
    }

    public void setAlongHorizontal(IFCBOOLEAN alongHorizontal) {
        this.alongHorizontal = alongHorizontal;
    }

    public IFCBOOLEAN getAlongHorizontal() {
        return alongHorizontal;
    }

}

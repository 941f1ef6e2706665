/*
 * Holds the ten attribute values of a parameterized profile, which are three inherited profile
 * fields and seven section dimensions, and moves them to and from a flat positional list. The full
 * constructor and setAllAttributes call the same setters in the same order, so constructor
 * argument n and list index n hold the same attribute. getAllAttributes writes those ten values
 * back at indices 0 to 9 and then appends two inherited values. Its output can therefore be passed
 * straight to setAllAttributes, which reads only the first ten. No setter checks its argument.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCISHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF {

    /**
     * Indices 3 to 6 of the attribute list fill these four lengths in this order.
     */
    protected IFCPOSITIVELENGTHMEASURE overallWidth;
    protected IFCPOSITIVELENGTHMEASURE overallDepth;
    protected IFCPOSITIVELENGTHMEASURE webThickness;
    protected IFCPOSITIVELENGTHMEASURE flangeThickness;
    /**
     * Indices 7 and 8 of the attribute list.
     */
    protected IFCNONNEGATIVELENGTHMEASURE filletRadius;
    protected IFCNONNEGATIVELENGTHMEASURE flangeEdgeRadius;
    /**
     * Index 9, the last value setAllAttributes reads.
     */
    protected IFCPLANEANGLEMEASURE flangeSlope;

    /**
     * The seven fields declared here stay null until the setters or setAllAttributes fill them.
     */
    public IFCISHAPEPROFILEDEF() {
    }

    /**
     * Goes through the setters rather than the fields, so a subclass that overrides a setter also
     * sees values set here.
     */
    public IFCISHAPEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position, IFCPOSITIVELENGTHMEASURE overallWidth, IFCPOSITIVELENGTHMEASURE overallDepth, IFCPOSITIVELENGTHMEASURE webThickness, IFCPOSITIVELENGTHMEASURE flangeThickness, IFCNONNEGATIVELENGTHMEASURE filletRadius,
                               IFCNONNEGATIVELENGTHMEASURE flangeEdgeRadius, IFCPLANEANGLEMEASURE flangeSlope) {
        setProfileType(profileType);
        setProfileName(profileName);
        setPosition(position);
        setOverallWidth(overallWidth);
        setOverallDepth(overallDepth);
        setWebThickness(webThickness);
        setFlangeThickness(flangeThickness);
        setFilletRadius(filletRadius);
        setFlangeEdgeRadius(flangeEdgeRadius);
        setFlangeSlope(flangeSlope);
    }

    /**
     * Reads indices 0 to 9 by position with unchecked casts. A list shorter than ten throws
     * IndexOutOfBoundsException after the earlier setters have already changed the object. An
     * element of the wrong type throws ClassCastException at its index, and a null element is
     * stored as null. Elements past index 9 are ignored.
     */
    @Override
    public void setAllAttributes(List list) {
        setProfileType((IFCPROFILETYPEENUM) list.get(0));
        setProfileName((IFCLABEL) list.get(1));
        setPosition((IFCAXIS2PLACEMENT2D) list.get(2));
        setOverallWidth((IFCPOSITIVELENGTHMEASURE) list.get(3));
        setOverallDepth((IFCPOSITIVELENGTHMEASURE) list.get(4));
        setWebThickness((IFCPOSITIVELENGTHMEASURE) list.get(5));
        setFlangeThickness((IFCPOSITIVELENGTHMEASURE) list.get(6));
        setFilletRadius((IFCNONNEGATIVELENGTHMEASURE) list.get(7));
        setFlangeEdgeRadius((IFCNONNEGATIVELENGTHMEASURE) list.get(8));
        setFlangeSlope((IFCPLANEANGLEMEASURE) list.get(9));
    }

    /**
     * Returns a new list of twelve entries. Indices 0 to 9 mirror setAllAttributes, for example
     * get(4) is the overall depth, then come getHasExternalReference at 10 and getHasProperties at
     * 11. A round trip restores the ten fields and drops the last two.
     */
    @Override
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getProfileType());
        list.add(getProfileName());
        list.add(getPosition());
        list.add(getOverallWidth());
        list.add(getOverallDepth());
        list.add(getWebThickness());
        list.add(getFlangeThickness());
        list.add(getFilletRadius());
        list.add(getFlangeEdgeRadius());
        list.add(getFlangeSlope());
        list.add(getHasExternalReference());
        list.add(getHasProperties());
        return list;
    }

    /**
     * Stores the reference as given, with no copy and no check of the measure's value.
     */
    public void setOverallWidth(IFCPOSITIVELENGTHMEASURE overallWidth) {
        this.overallWidth = overallWidth;
    }

    public IFCPOSITIVELENGTHMEASURE getOverallWidth() {
        return overallWidth;
    }

    public void setOverallDepth(IFCPOSITIVELENGTHMEASURE overallDepth) {
        this.overallDepth = overallDepth;
    }

    public IFCPOSITIVELENGTHMEASURE getOverallDepth() {
        return overallDepth;
    }

    public void setWebThickness(IFCPOSITIVELENGTHMEASURE webThickness) {
        this.webThickness = webThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getWebThickness() {
        return webThickness;
    }

    public void setFlangeThickness(IFCPOSITIVELENGTHMEASURE flangeThickness) {
        this.flangeThickness = flangeThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getFlangeThickness() {
        return flangeThickness;
    }

    public void setFilletRadius(IFCNONNEGATIVELENGTHMEASURE filletRadius) {
        this.filletRadius = filletRadius;
    }

    public IFCNONNEGATIVELENGTHMEASURE getFilletRadius() {
        return filletRadius;
    }

    public void setFlangeEdgeRadius(IFCNONNEGATIVELENGTHMEASURE flangeEdgeRadius) {
        this.flangeEdgeRadius = flangeEdgeRadius;
    }

    public IFCNONNEGATIVELENGTHMEASURE getFlangeEdgeRadius() {
        return flangeEdgeRadius;
    }

    public void setFlangeSlope(IFCPLANEANGLEMEASURE flangeSlope) {
        this.flangeSlope = flangeSlope;
    }

    public IFCPLANEANGLEMEASURE getFlangeSlope() {
        return flangeSlope;
    }
}

/*
 * Holds the six dimension attributes of a parameterized profile, plus the inherited profile type,
 * name and position, and converts them to and from a positional attribute list. The constructor
 * and setAllAttributes both pass every value through the setters, which store it as given with no
 * range check, so a null or out-of-range measure is kept unchanged. getAllAttributes and
 * setAllAttributes share one index order, and they stay in step only while that order is kept.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCZSHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF {

    /**
     * The four lengths use the positive measure type, but that type is the only constraint;
     * nothing in this class checks the value.
     */
    protected IFCPOSITIVELENGTHMEASURE depth;
    protected IFCPOSITIVELENGTHMEASURE flangeWidth;
    protected IFCPOSITIVELENGTHMEASURE webThickness;
    protected IFCPOSITIVELENGTHMEASURE flangeThickness;
    /**
     * Both radii use the non-negative measure type, so a zero radius is allowed by type, unlike
     * the four positive lengths above.
     */
    protected IFCNONNEGATIVELENGTHMEASURE filletRadius;
    protected IFCNONNEGATIVELENGTHMEASURE edgeRadius;

    /**
     * Empty constructor.
     */
    public IFCZSHAPEPROFILEDEF() {
    }

    /**
     * Constructor with parameters.
     */
    public IFCZSHAPEPROFILEDEF(IFCPROFILETYPEENUM profileType,
                               IFCLABEL profileName,
                               IFCAXIS2PLACEMENT2D position,
                               IFCPOSITIVELENGTHMEASURE depth,
                               IFCPOSITIVELENGTHMEASURE flangeWidth,
                               IFCPOSITIVELENGTHMEASURE webThickness,
                               IFCPOSITIVELENGTHMEASURE flangeThickness,
                               IFCNONNEGATIVELENGTHMEASURE filletRadius,
                               IFCNONNEGATIVELENGTHMEASURE edgeRadius) {
        // The inherited attributes are set first, then the six dimensions, matching list indices 0
        // to 8 in setAllAttributes.
        this.setProfileType(profileType);
        this.setProfileName(profileName);
        this.setPosition(position);
        this.setDepth(depth);
        this.setFlangeWidth(flangeWidth);
        this.setWebThickness(webThickness);
        this.setFlangeThickness(flangeThickness);
        this.setFilletRadius(filletRadius);
        this.setEdgeRadius(edgeRadius);
    }

    @Override
    public void setAllAttributes(List list) {
        // Reads indices 0 to 8 by position and casts each entry. A list shorter than nine entries
        // throws IndexOutOfBoundsException, and a wrong element type throws ClassCastException,
        // with the earlier setters already applied. Entries past index 8 are ignored.
        this.setProfileType((IFCPROFILETYPEENUM)list.get(0));
        this.setProfileName((IFCLABEL)list.get(1));
        this.setPosition((IFCAXIS2PLACEMENT2D)list.get(2));
        this.setDepth((IFCPOSITIVELENGTHMEASURE)list.get(3));
        this.setFlangeWidth((IFCPOSITIVELENGTHMEASURE)list.get(4));
        this.setWebThickness((IFCPOSITIVELENGTHMEASURE)list.get(5));
        this.setFlangeThickness((IFCPOSITIVELENGTHMEASURE)list.get(6));
        this.setFilletRadius((IFCNONNEGATIVELENGTHMEASURE)list.get(7));
        this.setEdgeRadius((IFCNONNEGATIVELENGTHMEASURE)list.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Builds eleven entries: indices 0 to 8 match setAllAttributes, and 9 and 10 append the
        // inherited hasExternalReference and hasProperties values, which setAllAttributes does not
        // read back.
        List list = new ArrayList();
        list.add(this.getProfileType());
        list.add(this.getProfileName());
        list.add(this.getPosition());
        list.add(this.getDepth());
        list.add(this.getFlangeWidth());
        list.add(this.getWebThickness());
        list.add(this.getFlangeThickness());
        list.add(this.getFilletRadius());
        list.add(this.getEdgeRadius());
        list.add(this.getHasExternalReference());
        list.add(this.getHasProperties());
        return list;
    }

    public void setDepth(IFCPOSITIVELENGTHMEASURE depth) {
        this.depth = depth;
    }

    public IFCPOSITIVELENGTHMEASURE getDepth() {
        return this.depth;
    }

    public void setFlangeWidth(IFCPOSITIVELENGTHMEASURE flangeWidth) {
        this.flangeWidth = flangeWidth;
    }

    public IFCPOSITIVELENGTHMEASURE getFlangeWidth() {
        return this.flangeWidth;
    }

    public void setWebThickness(IFCPOSITIVELENGTHMEASURE webThickness) {
        this.webThickness = webThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getWebThickness() {
        return this.webThickness;
    }

    public void setFlangeThickness(IFCPOSITIVELENGTHMEASURE flangeThickness) {
        this.flangeThickness = flangeThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getFlangeThickness() {
        return this.flangeThickness;
    }

    /**
     * Stores the radius as given; a null is kept and is what getAllAttributes reports at index 7.
     */
    public void setFilletRadius(IFCNONNEGATIVELENGTHMEASURE filletRadius) {
        this.filletRadius = filletRadius;
    }

    public IFCNONNEGATIVELENGTHMEASURE getFilletRadius() {
        return this.filletRadius;
    }

    /**
     * Likewise stored unchecked; the edge radius sits at index 8 in both attribute lists.
     */
    public void setEdgeRadius(IFCNONNEGATIVELENGTHMEASURE edgeRadius) {
        this.edgeRadius = edgeRadius;
    }

    public IFCNONNEGATIVELENGTHMEASURE getEdgeRadius() {
        return this.edgeRadius;
    }

}

/*
 * Holds a rectangle profile with rounded corners: the inherited type, name, placement and two
 * dimensions, plus a rounding radius. The constructor and setAllAttributes both assign through the
 * setters. getAllAttributes returns the same six values in the order setAllAttributes reads them
 * and adds no inverse entries, so its output can be fed straight back in.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCROUNDEDRECTANGLEPROFILEDEF extends IFCRECTANGLEPROFILEDEF{

    /**
     * Sits at index 5 in both attribute lists and is null until set.
     */
    protected IFCPOSITIVELENGTHMEASURE roundingRadius;

    public IFCROUNDEDRECTANGLEPROFILEDEF() {
    }

    public IFCROUNDEDRECTANGLEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName,
            IFCAXIS2PLACEMENT2D position, IFCPOSITIVELENGTHMEASURE xDim,
            IFCPOSITIVELENGTHMEASURE yDim, IFCPOSITIVELENGTHMEASURE roundingRadius) {
        setProfileType(profileType);
        setProfileName(profileName);
        setPosition(position);
        setXDim(xDim);
        setYDim(yDim);
        setRoundingRadius(roundingRadius);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Needs at least six entries, with index 5 holding the rounding radius. A shorter list
        // throws IndexOutOfBoundsException after the earlier setters have already run.
        setProfileType((IFCPROFILETYPEENUM) attributes.get(0));
        setProfileName((IFCLABEL) attributes.get(1));
        setPosition((IFCAXIS2PLACEMENT2D) attributes.get(2));
        setXDim((IFCPOSITIVELENGTHMEASURE) attributes.get(3));
        setYDim((IFCPOSITIVELENGTHMEASURE) attributes.get(4));
        setRoundingRadius((IFCPOSITIVELENGTHMEASURE) attributes.get(5));
    }

    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getProfileType());
        attributes.add(getProfileName());
        attributes.add(getPosition());
        attributes.add(getXDim());
        attributes.add(getYDim());
        attributes.add(getRoundingRadius());
        return attributes;
    }

    public void setRoundingRadius(IFCPOSITIVELENGTHMEASURE roundingRadius) {
        this.roundingRadius = roundingRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getRoundingRadius() {
        return this.roundingRadius;
    }
}

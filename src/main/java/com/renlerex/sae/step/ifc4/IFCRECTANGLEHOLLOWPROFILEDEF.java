/*
 * Models a hollow rectangular profile by adding a wall thickness and two fillet radii to the
 * inherited rectangle profile. Values come in through the eight-argument constructor, through the
 * individual setters, or by position through setAllAttributes. getAllAttributes reads them back in
 * the same order and then appends two more entries from inherited getters. Each setter stores its
 * value as given, with no range or null check, so a value never supplied stays null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRECTANGLEHOLLOWPROFILEDEF extends IFCRECTANGLEPROFILEDEF {

    /**
     * Stored as given; nothing here compares the thickness with xDim or yDim.
     */
    protected IFCPOSITIVELENGTHMEASURE wallThickness;
    protected IFCNONNEGATIVELENGTHMEASURE innerFilletRadius;
    protected IFCNONNEGATIVELENGTHMEASURE outerFilletRadius;

    public IFCRECTANGLEHOLLOWPROFILEDEF() {
        // Empty constructor
    }

    /**
     * Passes every argument to its setter, so logic later added to a setter also applies here; the
     * first five values go through the inherited setters.
     */
    public IFCRECTANGLEHOLLOWPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position,
            IFCPOSITIVELENGTHMEASURE xDim, IFCPOSITIVELENGTHMEASURE yDim, IFCPOSITIVELENGTHMEASURE wallThickness,
            IFCNONNEGATIVELENGTHMEASURE innerFilletRadius, IFCNONNEGATIVELENGTHMEASURE outerFilletRadius) {
        this.setProfileType(profileType);
        this.setProfileName(profileName);
        this.setPosition(position);
        this.setXDim(xDim);
        this.setYDim(yDim);
        this.setWallThickness(wallThickness);
        this.setInnerFilletRadius(innerFilletRadius);
        this.setOuterFilletRadius(outerFilletRadius);
    }

    // Sets all attributes in one call in the same order as the
    // arguments in the corresponding IFC constructor.
    @Override
    public void setAllAttributes(List args) {
        // Needs at least eight entries in exactly this order. A shorter list throws
        // IndexOutOfBoundsException and a wrongly typed entry throws ClassCastException, in both
        // cases after the earlier setters have already changed their fields. Entries past index 7
        // are ignored.
        setProfileType((IFCPROFILETYPEENUM) args.get(0));
        setProfileName((IFCLABEL) args.get(1));
        setPosition((IFCAXIS2PLACEMENT2D) args.get(2));
        setXDim((IFCPOSITIVELENGTHMEASURE) args.get(3));
        setYDim((IFCPOSITIVELENGTHMEASURE) args.get(4));
        setWallThickness((IFCPOSITIVELENGTHMEASURE) args.get(5));
        setInnerFilletRadius((IFCNONNEGATIVELENGTHMEASURE) args.get(6));
        setOuterFilletRadius((IFCNONNEGATIVELENGTHMEASURE) args.get(7));
    }

    @Override
    public List getAllAttributes() {
        // Entries 0 to 7 line up with setAllAttributes indexes 0 to 7. Entries 8 and 9 come from
        // inherited getters and have no counterpart there, so passing this list back does not
        // restore them.
        List args = new ArrayList();
        args.add(this.getProfileType());
        args.add(this.getProfileName());
        args.add(this.getPosition());
        args.add(this.getXDim());
        args.add(this.getYDim());
        args.add(this.getWallThickness());
        args.add(this.getInnerFilletRadius());
        args.add(this.getOuterFilletRadius());
        args.add(this.getHasExternalReference());
        args.add(this.getHasProperties());
        return args;
    }

    public void setWallThickness(IFCPOSITIVELENGTHMEASURE wallThickness) {
        this.wallThickness = wallThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getWallThickness() {
        return this.wallThickness;
    }

    public void setInnerFilletRadius(IFCNONNEGATIVELENGTHMEASURE innerFilletRadius) {
        this.innerFilletRadius = innerFilletRadius;
    }

    public IFCNONNEGATIVELENGTHMEASURE getInnerFilletRadius() {
        return this.innerFilletRadius;
    }

    public void setOuterFilletRadius(IFCNONNEGATIVELENGTHMEASURE outerFilletRadius) {
        this.outerFilletRadius = outerFilletRadius;
    }

    public IFCNONNEGATIVELENGTHMEASURE getOuterFilletRadius() {
        return this.outerFilletRadius;
    }
}

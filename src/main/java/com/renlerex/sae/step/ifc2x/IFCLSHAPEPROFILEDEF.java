/*
 * Describes an L-shaped profile by eleven attributes. Three come from the parameterized profile
 * base: the profile type, the name and the 2D position. The other eight are its own dimensions:
 * depth, width, thickness, fillet and edge radius, leg slope, and the centre of gravity in X and
 * Y. The full constructor, setAllAttributes and getAllAttributes all walk these attributes in the
 * same order, so a list from getAllAttributes can be given back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCLSHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF {

    /**
     * These fields hold positive length measure objects, but the setters store whatever they are
     * given, including null, without any check.
     */
    protected IFCPOSITIVELENGTHMEASURE       depth;
    protected IFCPOSITIVELENGTHMEASURE       width;
    protected IFCPOSITIVELENGTHMEASURE       thickness;
    protected IFCPOSITIVELENGTHMEASURE       filletRadius;
    protected IFCPOSITIVELENGTHMEASURE       edgeRadius;
    /**
     * Leg slope is the only angle among the dimensions, so it is typed as a plane angle measure
     * rather than a length.
     */
    protected IFCPLANEANGLEMEASURE           legSlope;
    protected IFCPOSITIVELENGTHMEASURE       centreOfGravityInX;
    protected IFCPOSITIVELENGTHMEASURE       centreOfGravityInY;


    public IFCLSHAPEPROFILEDEF() {
    }

    /**
     * Each argument goes through its setter in field order, so any argument may be null. Logic
     * added to a setter later also runs here.
     */
    public IFCLSHAPEPROFILEDEF(IFCPROFILETYPEENUM    profileType,
            IFCLABEL               profileName,
            IFCAXIS2PLACEMENT2D    position,
            IFCPOSITIVELENGTHMEASURE     depth,
            IFCPOSITIVELENGTHMEASURE     width,
            IFCPOSITIVELENGTHMEASURE     thickness,
            IFCPOSITIVELENGTHMEASURE     filletRadius,
            IFCPOSITIVELENGTHMEASURE     edgeRadius,
            IFCPLANEANGLEMEASURE         legSlope,
            IFCPOSITIVELENGTHMEASURE     centreOfGravityInX,
            IFCPOSITIVELENGTHMEASURE     centreOfGravityInY) {
        setProfileType(profileType);
        setProfileName(profileName);
        setPosition(position);
        setDepth(depth);
        setWidth(width);
        setThickness(thickness);
        setFilletRadius(filletRadius);
        setEdgeRadius(edgeRadius);
        setLegSlope(legSlope);
        setCentreOfGravityInX(centreOfGravityInX);
        setCentreOfGravityInY(centreOfGravityInY);
    }

    @Override
    public void setAllAttributes(List Attributes) {
        // The list must hold eleven entries. Indices 0 to 2 hold the inherited type, name and
        // position, and 3 to 10 hold the dimensions in field order; for example, index 8 is the
        // leg slope. A shorter list throws, and a wrongly typed entry fails its cast.
        setProfileType((IFCPROFILETYPEENUM)       Attributes.get(0));
        setProfileName((IFCLABEL)                 Attributes.get(1));
        setPosition((IFCAXIS2PLACEMENT2D)         Attributes.get(2));
        setDepth((IFCPOSITIVELENGTHMEASURE)       Attributes.get(3));
        setWidth((IFCPOSITIVELENGTHMEASURE)       Attributes.get(4));
        setThickness((IFCPOSITIVELENGTHMEASURE)   Attributes.get(5));
        setFilletRadius((IFCPOSITIVELENGTHMEASURE)Attributes.get(6));
        setEdgeRadius((IFCPOSITIVELENGTHMEASURE)  Attributes.get(7));
        setLegSlope((IFCPLANEANGLEMEASURE)        Attributes.get(8));
        setCentreOfGravityInX((IFCPOSITIVELENGTHMEASURE)  Attributes.get(9));
        setCentreOfGravityInY((IFCPOSITIVELENGTHMEASURE)  Attributes.get(10));
    }

    @Override
    public List getAllAttributes() {
        List returnList = new ArrayList();
        // Mirrors setAllAttributes index for index, so the entry at index 5 of the returned list
        // is the thickness.
        returnList.add(getProfileType());
        returnList.add(getProfileName());
        returnList.add(getPosition());
        returnList.add(getDepth());
        returnList.add(getWidth());
        returnList.add(getThickness());
        returnList.add(getFilletRadius());
        returnList.add(getEdgeRadius());
        returnList.add(getLegSlope());
        returnList.add(getCentreOfGravityInX());
        returnList.add(getCentreOfGravityInY());
        return returnList;
    }

    /**
     * This and the following setters only assign the field; they neither copy nor check the value.
     */
    public void setDepth(IFCPOSITIVELENGTHMEASURE depth) {
        this.depth = depth;
    }

    public IFCPOSITIVELENGTHMEASURE getDepth() {
        return this.depth;
    }

    public void setWidth(IFCPOSITIVELENGTHMEASURE width) {
        this.width = width;
    }

    public IFCPOSITIVELENGTHMEASURE getWidth() {
        return this.width;
    }

    public void setThickness(IFCPOSITIVELENGTHMEASURE thickness) {
        this.thickness = thickness;
    }

    public IFCPOSITIVELENGTHMEASURE getThickness() {
        return this.thickness;
    }

    public void setFilletRadius(IFCPOSITIVELENGTHMEASURE filletRadius) {
        this.filletRadius = filletRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getFilletRadius() {
        return this.filletRadius;
    }

    public void setEdgeRadius(IFCPOSITIVELENGTHMEASURE edgeRadius) {
        this.edgeRadius = edgeRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getEdgeRadius() {
        return this.edgeRadius;
    }

    public void setLegSlope(IFCPLANEANGLEMEASURE legSlope) {
        this.legSlope = legSlope;
    }

    public IFCPLANEANGLEMEASURE getLegSlope() {
        return this.legSlope;
    }

    public void setCentreOfGravityInX(IFCPOSITIVELENGTHMEASURE centreOfGravityInX) {
        this.centreOfGravityInX = centreOfGravityInX;
    }

    public IFCPOSITIVELENGTHMEASURE getCentreOfGravityInX() {
        return this.centreOfGravityInX;
    }

    public void setCentreOfGravityInY(IFCPOSITIVELENGTHMEASURE centreOfGravityInY) {
        this.centreOfGravityInY = centreOfGravityInY;
    }

    public IFCPOSITIVELENGTHMEASURE getCentreOfGravityInY() {
        return this.centreOfGravityInY;
    }
}

/*
 * Holds the parameters of a C-shaped profile and converts them to and from positional attribute
 * lists. The list combines three inherited profile fields (type, name and 2D placement) with five
 * local dimensions. The constructor and setAllAttributes fill these eight slots in the same order,
 * and getAllAttributes returns them followed by the external reference and property links, 10
 * entries in all. The setters store dimensions as given, so no relation between them, such as wall
 * thickness against width, is checked here.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC entity IFCCSHAPEPROFILEDEF
 */
public class IFCCSHAPEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF {

    /**
     * The four positive-length dimensions stay null until set; nothing here computes or defaults
     * them.
     */
    protected IFCPOSITIVELENGTHMEASURE depth;
    protected IFCPOSITIVELENGTHMEASURE width;
    protected IFCPOSITIVELENGTHMEASURE wallThickness;
    protected IFCPOSITIVELENGTHMEASURE girth;
    /**
     * Typed as a non-negative measure, unlike the four positive-length fields above.
     */
    protected IFCNONNEGATIVELENGTHMEASURE internalFilletRadius;

    public IFCCSHAPEPROFILEDEF() {
        super();
    }

    /**
     * Inherited profile fields are set first, then the dimensions in list order, all through
     * overridable setters.
     */
    public IFCCSHAPEPROFILEDEF(final IFCPROFILETYPEENUM profileType,
                               final IFCLABEL profileName,
                               final IFCAXIS2PLACEMENT2D position,
                               final IFCPOSITIVELENGTHMEASURE depth,
                               final IFCPOSITIVELENGTHMEASURE width,
                               final IFCPOSITIVELENGTHMEASURE wallThickness,
                               final IFCPOSITIVELENGTHMEASURE girth,
                               final IFCNONNEGATIVELENGTHMEASURE internalFilletRadius) {
        super();
        setProfileType(profileType);
        setProfileName(profileName);
        setPosition(position);
        setDepth(depth);
        setWidth(width);
        setWallThickness(wallThickness);
        setGirth(girth);
        setInternalFilletRadius(internalFilletRadius);
    }

    @Override
    public void setAllAttributes(final List list) {
        // Indices 3 to 6 are depth, width, wall thickness and girth, which share one type, so
        // swapping two of them in the list passes every cast unnoticed. The fillet radius is at
        // index 7.
        setProfileType((IFCPROFILETYPEENUM) list.get(0));
        setProfileName((IFCLABEL) list.get(1));
        setPosition((IFCAXIS2PLACEMENT2D) list.get(2));
        setDepth((IFCPOSITIVELENGTHMEASURE) list.get(3));
        setWidth((IFCPOSITIVELENGTHMEASURE) list.get(4));
        setWallThickness((IFCPOSITIVELENGTHMEASURE) list.get(5));
        setGirth((IFCPOSITIVELENGTHMEASURE) list.get(6));
        setInternalFilletRadius((IFCNONNEGATIVELENGTHMEASURE) list.get(7));
    }

    @Override
    public List getAllAttributes() {
        final List list = new ArrayList();
        list.add(getProfileType());
        list.add(getProfileName());
        list.add(getPosition());
        list.add(getDepth());
        list.add(getWidth());
        list.add(getWallThickness());
        list.add(getGirth());
        list.add(getInternalFilletRadius());
        // These last two entries, at indices 8 and 9, are not read by setAllAttributes.
        list.add(getHasExternalReference());
        list.add(getHasProperties());
        return list;
    }

    public void setDepth(final IFCPOSITIVELENGTHMEASURE depth) {
        this.depth = depth;
    }

    public IFCPOSITIVELENGTHMEASURE getDepth() {
        return depth;
    }

    public void setWidth(final IFCPOSITIVELENGTHMEASURE width) {
        this.width = width;
    }

    public IFCPOSITIVELENGTHMEASURE getWidth() {
        return width;
    }

    public void setWallThickness(final IFCPOSITIVELENGTHMEASURE wallThickness) {
        this.wallThickness = wallThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getWallThickness() {
        return wallThickness;
    }

    public void setGirth(final IFCPOSITIVELENGTHMEASURE girth) {
        this.girth = girth;
    }

    public IFCPOSITIVELENGTHMEASURE getGirth() {
        return girth;
    }

    public void setInternalFilletRadius(final IFCNONNEGATIVELENGTHMEASURE internalFilletRadius) {
        this.internalFilletRadius = internalFilletRadius;
    }

    public IFCNONNEGATIVELENGTHMEASURE getInternalFilletRadius() {
        return internalFilletRadius;
    }
}

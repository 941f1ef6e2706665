/*
 * Holds the thirteen attribute values of a T-shaped profile definition as typed measure objects
 * and moves them to and from an untyped positional list. The first three values go through setters
 * inherited from IFCPARAMETERIZEDPROFILEDEF and the other ten through this class's own setters.
 * The constructor, setAllAttributes and getAllAttributes all use one fixed order: profile type,
 * name, position, then depth through centre of gravity in Y. No value is checked or derived, and
 * each setter only stores its argument, so nulls pass through unchanged. Adding or moving an
 * attribute means changing all three of these places together.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

// ENTITY
public class IFCTSHAPEPROFILEDEF
    extends IFCPARAMETERIZEDPROFILEDEF
{
    /**
     * The ten dimension fields below start null after the no-argument constructor and stay null
     * until a setter, the full constructor or setAllAttributes assigns them.
     */
    protected IFCPOSITIVELENGTHMEASURE depth;

    protected IFCPOSITIVELENGTHMEASURE flangeWidth;

    protected IFCPOSITIVELENGTHMEASURE webThickness;

    protected IFCPOSITIVELENGTHMEASURE flangeThickness;

    protected IFCPOSITIVELENGTHMEASURE filletRadius;

    protected IFCPOSITIVELENGTHMEASURE flangeEdgeRadius;

    protected IFCPOSITIVELENGTHMEASURE webEdgeRadius;

    /**
     * The two slopes use a plane angle measure type, unlike the length fields around them, so
     * setAllAttributes casts indexes 10 and 11 to IFCPLANEANGLEMEASURE.
     */
    protected IFCPLANEANGLEMEASURE webSlope;

    protected IFCPLANEANGLEMEASURE flangeSlope;

    protected IFCPOSITIVELENGTHMEASURE centreOfGravityInY;

    //constructors

    public IFCTSHAPEPROFILEDEF()
    {}

    /**
     * Fills every attribute through the setters in list order, so a subclass that overrides a
     * setter has its override called during construction.
     */
    public IFCTSHAPEPROFILEDEF(
            IFCPROFILETYPEENUM profileType,
            IFCLABEL profileName,
            IFCAXIS2PLACEMENT2D position,
            IFCPOSITIVELENGTHMEASURE depth,
            IFCPOSITIVELENGTHMEASURE flangeWidth,
            IFCPOSITIVELENGTHMEASURE webThickness,
            IFCPOSITIVELENGTHMEASURE flangeThickness,
            IFCPOSITIVELENGTHMEASURE filletRadius,
            IFCPOSITIVELENGTHMEASURE flangeEdgeRadius,
            IFCPOSITIVELENGTHMEASURE webEdgeRadius,
            IFCPLANEANGLEMEASURE webSlope,
            IFCPLANEANGLEMEASURE flangeSlope,
            IFCPOSITIVELENGTHMEASURE centreOfGravityInY)
    {
        setProfileType(profileType);
        setProfileName(profileName);
        setPosition(position);
        setDepth(depth);
        setFlangeWidth(flangeWidth);
        setWebThickness(webThickness);
        setFlangeThickness(flangeThickness);
        setFilletRadius(filletRadius);
        setFlangeEdgeRadius(flangeEdgeRadius);
        setWebEdgeRadius(webEdgeRadius);
        setWebSlope(webSlope);
        setFlangeSlope(flangeSlope);
        setCentreOfGravityInY(centreOfGravityInY);
    }

    //set/get methods

    //ABS.VALUE INHERITED
    @Override
    public void setAllAttributes(List ptr)
    {
        // Reads indexes 0 to 12 by position and casts each entry. A list shorter than thirteen
        // entries throws IndexOutOfBoundsException after the earlier setters have already run. An
        // entry of the wrong type throws ClassCastException at its index, and the fields before it
        // stay set.
        setProfileType((IFCPROFILETYPEENUM)ptr.get(0));
        setProfileName((IFCLABEL)ptr.get(1));
        setPosition((IFCAXIS2PLACEMENT2D)ptr.get(2));
        setDepth((IFCPOSITIVELENGTHMEASURE)ptr.get(3));
        setFlangeWidth((IFCPOSITIVELENGTHMEASURE)ptr.get(4));
        setWebThickness((IFCPOSITIVELENGTHMEASURE)ptr.get(5));
        setFlangeThickness((IFCPOSITIVELENGTHMEASURE)ptr.get(6));
        setFilletRadius((IFCPOSITIVELENGTHMEASURE)ptr.get(7));
        setFlangeEdgeRadius((IFCPOSITIVELENGTHMEASURE)ptr.get(8));
        setWebEdgeRadius((IFCPOSITIVELENGTHMEASURE)ptr.get(9));
        setWebSlope((IFCPLANEANGLEMEASURE)ptr.get(10));
        setFlangeSlope((IFCPLANEANGLEMEASURE)ptr.get(11));
        setCentreOfGravityInY((IFCPOSITIVELENGTHMEASURE)ptr.get(12));
    }

    /**
     * Builds a new list of exactly thirteen entries in the order that setAllAttributes reads, so
     * passing the result back into setAllAttributes restores the same values; null fields appear
     * as null entries.
     */
    @Override
    public List getAllAttributes()
    {
        List ptr = new ArrayList();
        ptr.add(getProfileType());
        ptr.add(getProfileName());
        ptr.add(getPosition());
        ptr.add(getDepth());
        ptr.add(getFlangeWidth());
        ptr.add(getWebThickness());
        ptr.add(getFlangeThickness());
        ptr.add(getFilletRadius());
        ptr.add(getFlangeEdgeRadius());
        ptr.add(getWebEdgeRadius());
        ptr.add(getWebSlope());
        ptr.add(getFlangeSlope());
        ptr.add(getCentreOfGravityInY());
        return ptr;
    }

    /**
     * Each setter and getter below stores or returns the reference as it is, with no copy and no
     * range check.
     */
    public void setDepth(IFCPOSITIVELENGTHMEASURE depth)
    {
        this.depth = depth;
    }

    public IFCPOSITIVELENGTHMEASURE getDepth()
    {
        return depth;
    }

    public void setFlangeWidth(IFCPOSITIVELENGTHMEASURE flangeWidth)
    {
        this.flangeWidth = flangeWidth;
    }

    public IFCPOSITIVELENGTHMEASURE getFlangeWidth()
    {
        return flangeWidth;
    }

    public void setWebThickness(IFCPOSITIVELENGTHMEASURE webThickness)
    {
        this.webThickness = webThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getWebThickness()
    {
        return webThickness;
    }

    public void setFlangeThickness(IFCPOSITIVELENGTHMEASURE flangeThickness)
    {
        this.flangeThickness = flangeThickness;
    }

    public IFCPOSITIVELENGTHMEASURE getFlangeThickness()
    {
        return flangeThickness;
    }

    public void setFilletRadius(IFCPOSITIVELENGTHMEASURE filletRadius)
    {
        this.filletRadius = filletRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getFilletRadius()
    {
        return filletRadius;
    }

    public void setFlangeEdgeRadius(IFCPOSITIVELENGTHMEASURE flangeEdgeRadius)
    {
        this.flangeEdgeRadius = flangeEdgeRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getFlangeEdgeRadius()
    {
        return flangeEdgeRadius;
    }

    public void setWebEdgeRadius(IFCPOSITIVELENGTHMEASURE webEdgeRadius)
    {
        this.webEdgeRadius = webEdgeRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getWebEdgeRadius()
    {
        return webEdgeRadius;
    }

    public void setWebSlope(IFCPLANEANGLEMEASURE webSlope)
    {
        this.webSlope = webSlope;
    }

    public IFCPLANEANGLEMEASURE getWebSlope()
    {
        return webSlope;
    }

    public void setFlangeSlope(IFCPLANEANGLEMEASURE flangeSlope)
    {
        this.flangeSlope = flangeSlope;
    }

    public IFCPLANEANGLEMEASURE getFlangeSlope()
    {
        return flangeSlope;
    }

    public void setCentreOfGravityInY(IFCPOSITIVELENGTHMEASURE centreOfGravityInY)
    {
        this.centreOfGravityInY = centreOfGravityInY;
    }

    public IFCPOSITIVELENGTHMEASURE getCentreOfGravityInY()
    {
        return centreOfGravityInY;
    }
}

package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds roundingRadius to the inherited rectangle attributes. It sits after yDim, at position 5 in
 * both attribute lists.
 */
public class IFCROUNDEDRECTANGLEPROFILEDEF extends IFCRECTANGLEPROFILEDEF
{
    /**
    * roundingRadius
    *
    * "The radius used for the rounding of the four corners of the rectangle."
*
    *
    */
    protected IFCPOSITIVELENGTHMEASURE roundingRadius;

    /**
     * Constructors
     */
    public IFCROUNDEDRECTANGLEPROFILEDEF()
    {
        super();
    }

    public IFCROUNDEDRECTANGLEPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position, IFCPOSITIVELENGTHMEASURE xDim, IFCPOSITIVELENGTHMEASURE yDim, IFCPOSITIVELENGTHMEASURE roundingRadius)
    {
        super();
        this.setProfileType(profileType);
        this.setProfileName(profileName);
        this.setPosition(position);
        this.setXDim(xDim);
        this.setYDim(yDim);
        this.setRoundingRadius(roundingRadius);
    }

    /**
     * Set all attributes
     * @param attrs  list to get values from
     */
    @Override
    public void setAllAttributes(List attrs )
    {
        // attrs needs at least six entries in this order, with roundingRadius last. A shorter list
        // throws IndexOutOfBoundsException, and a null entry leaves that attribute null.
        setProfileType((IFCPROFILETYPEENUM) attrs.get(0));
        setProfileName((IFCLABEL) attrs.get(1));
        setPosition((IFCAXIS2PLACEMENT2D) attrs.get(2));
        setXDim((IFCPOSITIVELENGTHMEASURE) attrs.get(3));
        setYDim((IFCPOSITIVELENGTHMEASURE) attrs.get(4));
        setRoundingRadius((IFCPOSITIVELENGTHMEASURE) attrs.get(5));
    }

    /**
     * Get all attributes
     * @return List of attributes
     */
    @Override
    public List getAllAttributes()
    {
        // Returns eight entries: the six that setAllAttributes reads, in the same order, then
        // hasExternalReference and hasProperties. setAllAttributes never reads those last two
        // back.
        List attrs = new ArrayList();
        attrs.add(this.getProfileType());
        attrs.add(this.getProfileName());
        attrs.add(this.getPosition());
        attrs.add(this.getXDim());
        attrs.add(this.getYDim());
        attrs.add(this.getRoundingRadius());
        attrs.add(this.getHasExternalReference());
        attrs.add(this.getHasProperties());
        return attrs;
    }

    /**
     * Set value of attribute roundingRadius
     */
    public void setRoundingRadius(IFCPOSITIVELENGTHMEASURE value)
    {
        this.roundingRadius = value;
    }

    /**
     * Get value of attribute roundingRadius
     * @return roundingRadius
     */
    public IFCPOSITIVELENGTHMEASURE getRoundingRadius()
    {
        return this.roundingRadius;
    }

}

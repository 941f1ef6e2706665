package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Conic with two semi-axis lengths on top of the placement inherited from IFCCONIC.
 */
public class IFCELLIPSE extends IFCCONIC
{
    protected IFCPOSITIVELENGTHMEASURE semiAxis1;
    protected IFCPOSITIVELENGTHMEASURE semiAxis2;

    public IFCELLIPSE()
    {
    }

    /**
     * Create an new object of type IFCELLIPSE
     * @param inposition value for the "position" attribute
     * @param insemiaxis1 value for the "semiaxis1" attribute
     * @param insemiaxis2 value for the "semiaxis2" attribute
     */
    public IFCELLIPSE(IFCAXIS2PLACEMENT inposition,IFCPOSITIVELENGTHMEASURE insemiaxis1,IFCPOSITIVELENGTHMEASURE insemiaxis2)
    {
        this.setPosition(inposition);
        this.setSemiAxis1(insemiaxis1);
        this.setSemiAxis2(insemiaxis2);
    }

    /**
     * @param attributes - An ordered list of parameters for constructing the object.
     */
    @Override
    public void setAllAttributes( List attributes )
    {
        // Reads position from index 0, then the two semi-axes. A list shorter than 3 throws, and a
        // wrong type throws ClassCastException.
        setPosition((IFCAXIS2PLACEMENT) attributes.get(0));
        setSemiAxis1((IFCPOSITIVELENGTHMEASURE) attributes.get(1));
        setSemiAxis2((IFCPOSITIVELENGTHMEASURE) attributes.get(2));
    }

    /**
     * Get the values of all attributes in order.
     *
     * @return the attribute values
     */
    @Override
    public List getAllAttributes()
    {
        // Six values, starting with the dimension, so every attribute sits one index later than in
        // setAllAttributes: position is at 1 here but is read from 0 there.
        List attrlist = new ArrayList();
        attrlist.add(this.getDim());
        attrlist.add(this.getPosition());
        attrlist.add(this.getSemiAxis1());
        attrlist.add(this.getSemiAxis2());
        attrlist.add(this.getLayerAssignments());
        attrlist.add(this.getStyledByItem());
        return attrlist;
    }

    /**
     * Set the value for the "semiaxis1" attribute.
     *
     * @param insemiaxis1 - the value for the "semiaxis1" property
     */
    public void setSemiAxis1( IFCPOSITIVELENGTHMEASURE insemiaxis1 )
    {
        // Stored as given; nothing here checks that the length is positive or non-null.
        semiAxis1 = insemiaxis1;
    }

    /**
     * Get the value for the "semiaxis1" attribute.
     *
     * @return the value for the "semiaxis1" property.
     */
    public IFCPOSITIVELENGTHMEASURE getSemiAxis1( )
    {
        return semiAxis1;
    }

    /**
     * Set the value for the "semiaxis2" attribute.
     *
     * @param insemiaxis2 - the value for the "semiaxis2" property
     */
    public void setSemiAxis2( IFCPOSITIVELENGTHMEASURE insemiaxis2 )
    {
        semiAxis2 = insemiaxis2;
    }

    /**
     * Get the value for the "semiaxis2" attribute.
     *
     * @return the value for the "semiaxis2" property.
     */
    public IFCPOSITIVELENGTHMEASURE getSemiAxis2( )
    {
        return semiAxis2;
    }

} /*EntityClass - IFCELLIPSE*/

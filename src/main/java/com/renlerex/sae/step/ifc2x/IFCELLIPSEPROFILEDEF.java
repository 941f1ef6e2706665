package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameterised profile with two semi-axis lengths; it has the same fields as IFCELLIPSE but a 2D
 * placement and a different parent.
 */
public class IFCELLIPSEPROFILEDEF extends IFCPARAMETERIZEDPROFILEDEF
{
    protected IFCPOSITIVELENGTHMEASURE semiAxis1;
    protected IFCPOSITIVELENGTHMEASURE semiAxis2;

    public IFCELLIPSEPROFILEDEF()
    {
    }

    /**
     * Create an new object of type IFCELLIPSEPROFILEDEF
     * @param inprofiletype value for the "profiletype" attribute
     * @param inprofilename value for the "profilename" attribute
     * @param inposition value for the "position" attribute
     * @param insemiaxis1 value for the "semiaxis1" attribute
     * @param insemiaxis2 value for the "semiaxis2" attribute
     */
    public IFCELLIPSEPROFILEDEF(IFCPROFILETYPEENUM inprofiletype,IFCLABEL inprofilename,IFCAXIS2PLACEMENT2D inposition,IFCPOSITIVELENGTHMEASURE insemiaxis1,IFCPOSITIVELENGTHMEASURE insemiaxis2)
    {
        this.setProfileType(inprofiletype);
        this.setProfileName(inprofilename);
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
        // Expects five elements in constructor order. A missing one throws
        // IndexOutOfBoundsException and a wrong type throws ClassCastException; nulls are kept.
        setProfileType((IFCPROFILETYPEENUM) attributes.get(0));
        setProfileName((IFCLABEL) attributes.get(1));
        setPosition((IFCAXIS2PLACEMENT2D) attributes.get(2));
        setSemiAxis1((IFCPOSITIVELENGTHMEASURE) attributes.get(3));
        setSemiAxis2((IFCPOSITIVELENGTHMEASURE) attributes.get(4));
    }

    /**
     * Get the values of all attributes in order.
     *
     * @return the attribute values
     */
    @Override
    public List getAllAttributes()
    {
        // Returns the same five values in the order setAllAttributes reads them, with no inverse
        // attributes, so this list can be passed straight back.
        List attrlist = new ArrayList();
        attrlist.add(this.getProfileType());
        attrlist.add(this.getProfileName());
        attrlist.add(this.getPosition());
        attrlist.add(this.getSemiAxis1());
        attrlist.add(this.getSemiAxis2());
        return attrlist;
    }

    /**
     * Set the value for the "semiaxis1" attribute.
     *
     * @param insemiaxis1 - the value for the "semiaxis1" property
     */
    public void setSemiAxis1( IFCPOSITIVELENGTHMEASURE insemiaxis1 )
    {
        // Stored without a range check; a null or non-positive measure is kept as is.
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

} /*EntityClass - IFCELLIPSEPROFILEDEF*/

package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a directrix curve and an ordered list of cross-section profiles.
 */
public class IFCSECTIONEDSOLID extends IFCSOLIDMODEL
{
    /**
    * directrix
    *
    * "The spine curve which acts as the curve-like sweeping solid's center line, with
a predefined profile swept along it with adjusting size and orientation."
 * 
 * directrix
    *
    */
    protected IFCCURVE directrix;

    /**
    * crossSections
    *
    * "The ordered list of profile definitions which will be used as the swept profiles."
 * 
 * crossSections
    *
    */
    protected List<IFCPROFILEDEF> crossSections = null; /* ordered */

    /**
     * Constructors
     */
    public IFCSECTIONEDSOLID()
    {
        super();
    }

    public IFCSECTIONEDSOLID(IFCCURVE directrix, List<IFCPROFILEDEF> crossSections)
    {
        super();
        this.setDirectrix(directrix);
        this.setCrossSections(crossSections);
    }

    /**
     * Set all attributes
     * @param attrs  list to get values from
     */
    @Override
    public void setAllAttributes(List attrs )
    {
        setDirectrix((IFCCURVE) attrs.get(0));
        // Entry 1 is cast to raw List, so its elements are not checked as IFCPROFILEDEF here.
        setCrossSections((List) attrs.get(1));
    }

    /**
     * Get all attributes
     * @return List of attributes
     */
    @Override
    public List getAllAttributes()
    {
        // getDim() comes first, so directrix is at 1 and crossSections at 2, one place later than
        // in setAllAttributes.
        List attrs = new ArrayList();
        attrs.add(this.getDim());
        attrs.add(this.getDirectrix());
        attrs.add(this.getCrossSections());
        attrs.add(this.getLayerAssignment());
        attrs.add(this.getStyledByItem());
        return attrs;
    }

    /**
     * Set value of attribute directrix
     */
    public void setDirectrix(IFCCURVE value)
    {
        this.directrix = value;
    }

    /**
     * Get value of attribute directrix
     * @return directrix
     */
    public IFCCURVE getDirectrix()
    {
        return this.directrix;
    }

    /**
     * Set value of attribute crossSections
     */
    public void setCrossSections(List<IFCPROFILEDEF> value)
    {
        // Stores the given list itself. Null is allowed and reads back as an empty list.
        this.crossSections = value;
    }

    /**
     * Get value of attribute crossSections
     * @return crossSections
     */
    public List<IFCPROFILEDEF> getCrossSections()
    {
        // Never returns null: an unset list reads as Collections.emptyList(), which rejects
        // modification. A set list is returned as stored, so changes made through it reach this
        // object.
        if (this.crossSections == null)
        {
            return Collections.emptyList();
        }
        else
        {
            return this.crossSections;
        }
    }

}

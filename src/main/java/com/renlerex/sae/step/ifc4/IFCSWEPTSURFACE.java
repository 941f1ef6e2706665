/*
 * Stores the profile and 3D placement of a swept surface. They are set from list indices 0 and 1
 * and read back through a five-entry list whose first entry is getDim().
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSWEPTSURFACE extends IFCSURFACE
{
    protected IFCPROFILEDEF		sweptCurve;
    protected IFCAXIS2PLACEMENT3D		position;

    public IFCSWEPTSURFACE()
    {
    }

    /**
     * Constructor
     * @param sweptCurve
     * @param position
     */
    public IFCSWEPTSURFACE(
        IFCPROFILEDEF sweptCurve,
        IFCAXIS2PLACEMENT3D position)
    {
        setSweptCurve(sweptCurve);
        setPosition(position);
    }
    /**
     * Set all attributes
     * @param p_params
     */
    @Override
    public void setAllAttributes(List p_params)
    {
        setSweptCurve((IFCPROFILEDEF)p_params.get(0));
        setPosition((IFCAXIS2PLACEMENT3D)p_params.get(1));
    }
    /**
     * Get all attributes
     * @return parameters
     */
    @Override
    public List getAllAttributes()
    {
        // Because getDim() leads, sweptCurve is at index 1 and position at index 2, one place
        // later than setAllAttributes reads them; code that maps between the two lists must shift
        // indices by one.
        List returnList = new ArrayList();
        returnList.add(getDim());
        returnList.add(getSweptCurve());		// IFCPROFILEDEF
        returnList.add(getPosition());		// IFCAXIS2PLACEMENT3D
        returnList.add(getLayerAssignment());
        returnList.add(getStyledByItem());
        return returnList;
    }

    public void setSweptCurve(IFCPROFILEDEF val) {this.sweptCurve = val;}
    public IFCPROFILEDEF getSweptCurve() {return sweptCurve;}
    public void setPosition(IFCAXIS2PLACEMENT3D val) {this.position = val;}
    public IFCAXIS2PLACEMENT3D getPosition() {return position;}


}

/*
 * Stores the swept profile and 3D placement of a swept-area solid and exchanges them with callers
 * as positional attribute lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSWEPTAREASOLID extends IFCSOLIDMODEL
{
    protected IFCPROFILEDEF		sweptArea;
    protected IFCAXIS2PLACEMENT3D		position;

    public IFCSWEPTAREASOLID()
    {
    }

    /**
     * Constructor
     * @param sweptArea
     * @param position
     */
    public IFCSWEPTAREASOLID(
        IFCPROFILEDEF sweptArea,
        IFCAXIS2PLACEMENT3D position)
    {
        setSweptArea(sweptArea);
        setPosition(position);
    }
    /**
     * Set all attributes
     * @param p_params
     */
    @Override
    public void setAllAttributes(List p_params)
    {
        setSweptArea((IFCPROFILEDEF)p_params.get(0));
        setPosition((IFCAXIS2PLACEMENT3D)p_params.get(1));
    }
    /**
     * Get all attributes
     * @return parameters
     */
    @Override
    public List getAllAttributes()
    {
        // getDim() comes first, so sweptArea sits at index 1 and position at index 2 here, one
        // place later than the indices 0 and 1 that setAllAttributes reads; code that maps between
        // the two lists must shift by one. The last two entries are the layer assignment and
        // styled-by-item values.
        List returnList = new ArrayList();
        returnList.add(getDim());
        returnList.add(getSweptArea());		// IFCPROFILEDEF
        returnList.add(getPosition());		// IFCAXIS2PLACEMENT3D
        returnList.add(getLayerAssignment());
        returnList.add(getStyledByItem());
        return returnList;
    }

    public void setSweptArea(IFCPROFILEDEF val) {this.sweptArea = val;}
    public IFCPROFILEDEF getSweptArea() {return sweptArea;}
    public void setPosition(IFCAXIS2PLACEMENT3D val) {this.position = val;}
    public IFCAXIS2PLACEMENT3D getPosition() {return position;}


}

/*
 * Builds a three-entry attribute list holding the inherited getDim, getLayerAssignment and
 * getStyledByItem values, in that order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBOUNDEDSURFACE
    extends IFCSURFACE
{

    public List getAllAttributes() {
        List list = new ArrayList();
        
        list.add(getDim());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        
        return list;
    }

}

/*
 * A loop item with no attributes of its own: its attribute list holds only the two inherited
 * values, layer assignment then styled-by item.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLOOP extends IFCTOPOLOGICALREPRESENTATIONITEM {
    /**
     * Method: IFCLOOP.getAllAttributes
     * 
     * @return {@link List}
     */
    @Override
    public List getAllAttributes() {
        final ArrayList allAttributes = new ArrayList();
        allAttributes.add(this.getLayerAssignment());
        allAttributes.add(this.getStyledByItem());
        return allAttributes;
    }
}

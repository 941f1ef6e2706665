/*
 * Geometric representation item with no attributes of its own; its export list holds only the two
 * inherited entries, at indexes 0 and 1.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOMETRICREPRESENTATIONITEM extends IFCREPRESENTATIONITEM
{

    public IFCGEOMETRICREPRESENTATIONITEM()
    {
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());

        return attributes;
    }

}

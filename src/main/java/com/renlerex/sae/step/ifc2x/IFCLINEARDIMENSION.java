/*
 * Wraps a draughting-callout contents vector as a linear dimension, with no attributes beyond the
 * inherited contents.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Linear dimension callout, built from its draughting callout contents.</p>
 */
public class IFCLINEARDIMENSION extends IFCDIMENSIONCURVEDIRECTEDCALLOUT
{

    public IFCLINEARDIMENSION()
    {
    }

    public IFCLINEARDIMENSION( IFCDRAUGHTINGCALLOUTELEMENT_VECTOR parContents )
    {
        setContents( parContents );
    }

    @Override
    public void setAllAttributes(List parAttributes)
    {
        setContents(((IFCDRAUGHTINGCALLOUTELEMENT_VECTOR) (parAttributes.get(0))));
    }

    /**
     * Returns five entries: the contents, layer assignments, styled-by-item, then the two callout
     * relationships. Only index 0 is read back by setAllAttributes.
     */
    @Override
    public List getAllAttributes()
    {
        ArrayList result = new ArrayList();

        result.add(getContents());
        result.add(getLayerAssignments());
        result.add(getStyledByItem());
        result.add(getIsRelatedFromCallout());
        result.add(getIsRelatedToCallout());

        return result;
    }
}

/*
 * Curve type under IFCCURVE that also implements IFCCURVEOREDGECURVE, adds no fields and supplies
 * only a positional attribute list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// ------------------------------------------------------------------------
// IFCBOUNDEDCURVE
// ------------------------------------------------------------------------

public class IFCBOUNDEDCURVE
    extends IFCCURVE
    implements IFCCURVEOREDGECURVE
{
    // --------------------------------------------------------------------
    // Public methods
    // --------------------------------------------------------------------

    @Override
    public List getAllAttributes()
    {
        // Three entries from inherited getters, in the order getDim, getLayerAssignment,
        // getStyledByItem, in a new list on every call.
        List theAllAttributes = new ArrayList();
        theAllAttributes.add( getDim() );
        theAllAttributes.add( getLayerAssignment() );
        theAllAttributes.add( getStyledByItem() );
        return theAllAttributes;
    }
}

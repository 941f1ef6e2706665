/*
 * Pairs a style name with a vector of fill styles and converts both to and from a two-entry list,
 * with the name at index 0 and the fill styles at index 1.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/** Implementation of IFCFILLAREASTYLE defined in IFC2x */
public class IFCFILLAREASTYLE extends IFCPRESENTATIONSTYLE implements IFCPRESENTATIONSTYLESELECT
{
    /**
     * Starts as an empty vector, so a default-built style reports an empty vector rather than
     * null. The setter and the constructor replace the reference outright, even with null.
     */
    protected IFCFILLSTYLESELECT_VECTOR fillStyles = new IFCFILLSTYLESELECT_VECTOR();

    /** Creates a new instance of IFCFILLAREASTYLE */
    public IFCFILLAREASTYLE()
    {
        ;
    }

    public IFCFILLAREASTYLE(IFCLABEL name, IFCFILLSTYLESELECT_VECTOR fillStyles)
    {
        setName(name);
        setFillStyles(fillStyles);
    }

    public void setAllAttributes(List attributes)
    {
        setName((IFCLABEL) attributes.get(0));
        setFillStyles((IFCFILLSTYLESELECT_VECTOR) attributes.get(1));
    }

    public List getAllAttributes()
    {
        List attributes = new ArrayList();

        attributes.add(getName());
        attributes.add(getFillStyles());

        return attributes;
    }

    public void setFillStyles(IFCFILLSTYLESELECT_VECTOR fillStyles)
    {
        this.fillStyles = fillStyles;
    }

    public IFCFILLSTYLESELECT_VECTOR getFillStyles()
    {
        return fillStyles;
    }
}

/*
 * A named surface style that records which side it applies to and a list of style elements. Its
 * attribute list is name, side, styles, in the same order for reading and for writing.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSURFACESTYLE extends IFCPRESENTATIONSTYLE implements IFCPRESENTATIONSTYLESELECT {

    protected IFCSURFACESIDE side;
    /**
     * Null until set; getStyles then returns an immutable empty list, so callers get a list but
     * cannot add to it.
     */
    protected List<IFCSURFACESTYLEELEMENTSELECT> styles = null;

    public IFCSURFACESTYLE()
    {
    }

    public IFCSURFACESTYLE(IFCLABEL name,
                           IFCSURFACESIDE side,
                           List<IFCSURFACESTYLEELEMENTSELECT> styles)
    {
        setName(name);
        setSide(side);
        setStyles(styles);
    }

    @Override
    public void setAllAttributes(List attributes)
    {
        setName((IFCLABEL)attributes.get(0));
        setSide((IFCSURFACESIDE)attributes.get(1));
        // Unchecked cast: only the List type is checked, not whether each element implements
        // IFCSURFACESTYLEELEMENTSELECT.
        setStyles((List<IFCSURFACESTYLEELEMENTSELECT>)attributes.get(2));
    }

    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getName());
        attributes.add(getSide());
        attributes.add(getStyles());
        return attributes;
    }

    public void setSide(IFCSURFACESIDE side)
    {
        this.side = side;
    }

    public IFCSURFACESIDE getSide()
    {
        return side;
    }

    public void setStyles(List<IFCSURFACESTYLEELEMENTSELECT> styles)
    {
        this.styles = styles;
    }

    public List<IFCSURFACESTYLEELEMENTSELECT> getStyles()
    {
        if ( styles == null )
            return Collections.emptyList();
        return styles;
    }

}

/*
 * Holds one table row as a list of cell values plus a heading flag, and converts both to and from
 * a two-entry positional list in that order.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTABLEROW extends SuperRoot
{
    
    public IFCTABLEROW() {}

    public IFCTABLEROW(List<IFCVALUE> _rowCells, IFCBOOLEAN _isHeading)
    {
        setRowCells(_rowCells);
        setIsHeading(_isHeading);
    }

    @Override
    public void setAllAttributes(List attributes)
    {
        // Unchecked cast: elements that are not IFCVALUE are not caught here.
        setRowCells((List<IFCVALUE>) attributes.get(0));
        setIsHeading((IFCBOOLEAN) attributes.get(1));
    }

    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        
        attributes.add(getRowCells());
        attributes.add(getIsHeading());
        
        return attributes;
    }

    protected List<IFCVALUE> rowCells = null;
    public void setRowCells(List<IFCVALUE> value) {rowCells = value;}
    /**
     * While rowCells is null, this returns an immutable empty list, so a row built with the
     * no-argument constructor reports zero cells. After setRowCells, the stored list itself is
     * returned.
     */
    public List<IFCVALUE> getRowCells()
    {
        if (rowCells == null) { return java.util.Collections.emptyList(); }
        return rowCells;
    }

    protected IFCBOOLEAN isHeading;
    public void setIsHeading(IFCBOOLEAN value) {isHeading = value;}
    public IFCBOOLEAN getIsHeading() {return isHeading;}

}

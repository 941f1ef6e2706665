/*
 * Holds a named table made of row and column lists, and can be passed wherever
 * IFCMETRICVALUESELECT or IFCOBJECTREFERENCESELECT is expected. setAllAttributes reads three
 * positional entries, while getAllAttributes returns six. Those six are the three stored values
 * followed by the three derived counts, which have no setters.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTABLE extends SuperRoot implements IFCMETRICVALUESELECT, IFCOBJECTREFERENCESELECT
{
    
    public IFCTABLE() {}

    public IFCTABLE(IFCLABEL _name, List<IFCTABLEROW> _rows, List<IFCTABLECOLUMN> _columns)
    {
        setName(_name);
        setRows(_rows);
        setColumns(_columns);
    }

    @Override
    public void setAllAttributes(List attributes)
    {
        setName((IFCLABEL) attributes.get(0));
        // Unchecked cast: the elements are not checked against IFCTABLEROW here, only the outer
        // object against List.
        setRows((List<IFCTABLEROW>) attributes.get(1));
        setColumns((List<IFCTABLECOLUMN>) attributes.get(2));
    }

    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        
        attributes.add(getName());
        attributes.add(getRows());
        attributes.add(getColumns());
        attributes.add(getNumberOfCellsInRow());
        attributes.add(getNumberOfHeadings());
        attributes.add(getNumberOfDataRows());
        
        return attributes;
    }

    protected IFCLABEL name;
    public void setName(IFCLABEL value) {name = value;}
    public IFCLABEL getName() {return name;}

    /**
     * Null until set. getRows returns an empty list instead, so callers can iterate without a null
     * check.
     */
    protected List<IFCTABLEROW> rows = null;
    public void setRows(List<IFCTABLEROW> value) {rows = value;}
    public List<IFCTABLEROW> getRows()
    {
        // Collections.emptyList() is immutable, so adding to what this returns throws
        // UnsupportedOperationException; call setRows with a mutable list first. Once a list is
        // set, that same list is returned, and changes made through it change the table.
        if (rows == null) { return java.util.Collections.emptyList(); }
        return rows;
    }

    protected List<IFCTABLECOLUMN> columns = null;
    public void setColumns(List<IFCTABLECOLUMN> value) {columns = value;}
    public List<IFCTABLECOLUMN> getColumns()
    {
        if (columns == null) { return java.util.Collections.emptyList(); }
        return columns;
    }

    /*derived*/ public IFCINTEGER getNumberOfCellsInRow()
    {
        return null;
    }

    /*derived*/ public IFCINTEGER getNumberOfHeadings()
    {
        return null;
    }

    /*derived*/ public IFCINTEGER getNumberOfDataRows()
    {
        return null;
    }

}

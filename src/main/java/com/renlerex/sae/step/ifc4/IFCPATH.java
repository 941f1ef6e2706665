/*
 * Holds an ordered list of oriented edges that form a path. setAllAttributes takes the edge list
 * from position 0, and getAllAttributes returns it followed by two values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPATH extends IFCTOPOLOGICALREPRESENTATIONITEM
{
    /**
     * Null until set. getEdgeList then returns an immutable empty list, so callers can iterate
     * without a null check but must not add to the result.
     */
    protected List<IFCORIENTEDEDGE> edgeList = null;

    public IFCPATH()
    {
    }

    public IFCPATH(List<IFCORIENTEDEDGE> edgeList)
    {
        setEdgeList(edgeList);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        setEdgeList((List<IFCORIENTEDEDGE>)allAttributes.get(0));
    }

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getEdgeList());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());

        return list;
    }

    public void setEdgeList(List<IFCORIENTEDEDGE> edgeList)
    {
        this.edgeList = edgeList;
    }

    public List<IFCORIENTEDEDGE> getEdgeList()
    {
        if (this.edgeList == null)
        {
            return Collections.emptyList();
        }
        return this.edgeList;
    }
}

/*
 * Holds a point list as coordinate rows plus labels, in the same shape as the 2D list, with
 * getters that never return null. setAllAttributes takes coordList from index 0 and tagList from
 * index 1, whereas getAllAttributes shifts them to 1 and 2 behind the dimension entry.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCCARTESIANPOINTLIST3D extends IFCCARTESIANPOINTLIST
{
    /**
     * Each inner list is one point; this class does not check the number of values per point or
     * the number of tags against points.
     */
    protected List<List<IFCLENGTHMEASURE>> coordList = null;
    protected List<IFCLABEL> tagList = null;
    public IFCCARTESIANPOINTLIST3D()
    {
    }
    public IFCCARTESIANPOINTLIST3D(List<List<IFCLENGTHMEASURE>> aCoordList, List<IFCLABEL> aTagList)
    {
        this.setCoordList(aCoordList);
        this.setTagList(aTagList);
    }
    @Override
    public void setAllAttributes(List aList)
    {
        this.setCoordList((List<List<IFCLENGTHMEASURE>>)aList.get(0));
        this.setTagList((List<IFCLABEL>)aList.get(1));
    }
    @Override
    public List getAllAttributes()
    {
        // With nothing set, this yields null from getDim, then two empty lists, then the inherited
        // layer and style entries.
        ArrayList attributes = new ArrayList();
        attributes.add(this.getDim());
        attributes.add(this.getCoordList());
        attributes.add(this.getTagList());
        attributes.add(this.getLayerAssignment());
        attributes.add(this.getStyledByItem());
        return attributes;
    }
    public void setCoordList(List<List<IFCLENGTHMEASURE>> aCoordList)
    {
        this.coordList = aCoordList;
    }
    public List<List<IFCLENGTHMEASURE>> getCoordList()
    {
        if (this.coordList == null) return Collections.emptyList();
        return this.coordList;
    }
    public void setTagList(List<IFCLABEL> aTagList)
    {
        // Keeps the same list object the caller passed, so later changes to it appear here; a null
        // is reported as empty by getTagList.
        this.tagList = aTagList;
    }
    public List<IFCLABEL> getTagList()
    {
        if (this.tagList == null) return Collections.emptyList();
        return this.tagList;
    }
}

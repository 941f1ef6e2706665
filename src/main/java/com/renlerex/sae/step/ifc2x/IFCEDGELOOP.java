/*
 * Loop defined by a vector of oriented edges, set positionally from index 0. getAllAttributes
 * returns that vector, getNe's result and two inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class IFCEDGELOOP extends IFCLOOP {
    // Starts as an empty vector, so a new loop reads as null here only if setEdgeList is given
    // null.
    protected IFCORIENTEDEDGE_VECTOR edgeList = new IFCORIENTEDEDGE_VECTOR();
    public IFCEDGELOOP() {}

    public IFCEDGELOOP(IFCORIENTEDEDGE_VECTOR edgeList) {
        setEdgeList(edgeList);
    }

    public void setAllAttributes(List args) {
        setEdgeList((IFCORIENTEDEDGE_VECTOR)(args.get(0)));
    }

    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getEdgeList());
        attrs.add(getNe());
        attrs.add(getLayerAssignments());
        attrs.add(getStyledByItem());
        return attrs;
    }

    public void setEdgeList(IFCORIENTEDEDGE_VECTOR edgeList){
        this.edgeList = edgeList;
    }

    public IFCORIENTEDEDGE_VECTOR getEdgeList(){
        return edgeList;
    }

    // Returns null without consulting edgeList.
    public INTEGER getNe() {
        return null;
    }

}

/*
 * Keeps a loop as a list of oriented edges. getAllAttributes returns that list, then getNe's
 * value, then the inherited layer and style attributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCEDGELOOP extends IFCLOOP {
    protected List<IFCORIENTEDEDGE> edgeList = null;

    public IFCEDGELOOP() {
    }

    public IFCEDGELOOP(List<IFCORIENTEDEDGE> edgeList) {
        setEdgeList(edgeList);
    }

    public void setAllAttributes(List attributes) {
        // The cast is unchecked, so element types are tested only when an element is later read as
        // IFCORIENTEDEDGE.
        setEdgeList((List<IFCORIENTEDEDGE>) attributes.get(0));
    }

    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getEdgeList());
        attributes.add(getNe());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setEdgeList(List<IFCORIENTEDEDGE> edgeList) {
        this.edgeList = edgeList;
    }

    public List<IFCORIENTEDEDGE> getEdgeList() {
        // While unset, returns an immutable empty list, so callers need no null check but cannot
        // add to it. Once set, it returns the caller's own list, so later changes to that list
        // show through.
        if (edgeList == null) {
            return Collections.emptyList();
        }
        else {
            return edgeList;
        }
    }

    public IFCINTEGER getNe() {
        return null;
    }
}

/*
 * Topological edge that holds a start and an end vertex, set through the constructor, the setters
 * or positional setAllAttributes. getAllAttributes returns four entries: both vertices, then two
 * values from inherited getters that setAllAttributes does not set.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class IFCEDGE extends IFCTOPOLOGICALREPRESENTATIONITEM {
    protected IFCVERTEX edgeStart;
    protected IFCVERTEX edgeEnd;
    public IFCEDGE() {}
    public IFCEDGE(IFCVERTEX edgeStart, IFCVERTEX edgeEnd) {
        setEdgeStart(edgeStart);
        setEdgeEnd(edgeEnd);
    }

    // Needs at least two entries, with index 0 the start vertex and index 1 the end vertex; either
    // may be null.
    public void setAllAttributes(List args) {
        setEdgeStart((IFCVERTEX)(args.get(0)));
        setEdgeEnd((IFCVERTEX)(args.get(1)));
    }

    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getEdgeStart());
        attrs.add(getEdgeEnd());
        attrs.add(getLayerAssignments());
        attrs.add(getStyledByItem());
        return attrs;
    }

    public void setEdgeStart(IFCVERTEX edgeStart){
        this.edgeStart =  edgeStart;
    }

    public IFCVERTEX getEdgeStart(){
        return edgeStart;
    }

    public void setEdgeEnd(IFCVERTEX edgeEnd){
        this.edgeEnd =  edgeEnd;

    }

    public IFCVERTEX getEdgeEnd(){
        return edgeEnd;
    }

}

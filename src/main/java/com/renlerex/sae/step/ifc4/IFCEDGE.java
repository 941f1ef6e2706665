/*
 * Holds a topological edge as a start vertex and an end vertex, set by the two-argument
 * constructor, the setters, or setAllAttributes. getAllAttributes lists the values of getEdgeStart
 * and getEdgeEnd, then the inherited layer-assignment and styled-by-item attributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCEDGE extends IFCTOPOLOGICALREPRESENTATIONITEM {

    protected IFCVERTEX edgeStart; // IFCVERTEX
    protected IFCVERTEX edgeEnd; // IFCVERTEX

    public IFCEDGE() {
    }

    public IFCEDGE(IFCVERTEX edgeStart, IFCVERTEX edgeEnd) {
        setEdgeStart(edgeStart);
        setEdgeEnd(edgeEnd);
    }

    /**
     * Reads only indices 0 and 1. A list with fewer than two entries throws
     * IndexOutOfBoundsException.
     */
    public void setAllAttributes(List attributes) {
        setEdgeStart((IFCVERTEX) attributes.get(0));
        setEdgeEnd((IFCVERTEX) attributes.get(1));
    }

    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getEdgeStart());
        attributes.add(getEdgeEnd());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setEdgeStart(IFCVERTEX edgeStart) {
        this.edgeStart = edgeStart;
    }

    public IFCVERTEX getEdgeStart() {
        return null;
    }

    public void setEdgeEnd(IFCVERTEX edgeEnd) {
        this.edgeEnd = edgeEnd;
    }

    public IFCVERTEX getEdgeEnd() {
        return null;
    }
}

/*
 * Extends the edge with an edgeGeometry curve and a sameSense value. Because it implements
 * IFCCURVEOREDGECURVE, it can be passed wherever that type is expected. It declares its own
 * edgeStart and edgeEnd fields and overrides their setters and getters, so all four of those
 * accessors here use this class's fields rather than those of IFCEDGE. The constructor and
 * setAllAttributes assign start, end, geometry and sense in that order, which is also the order of
 * the first four entries of getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// Supertypes: (IFCEDGE, IFCCURVEOREDGECURVE)
public class IFCEDGECURVE extends IFCEDGE implements IFCCURVEOREDGECURVE {

    //Supertype: IFCEDGE
    protected IFCVERTEX edgeStart; // IFCVERTEX
    protected IFCVERTEX edgeEnd; // IFCVERTEX

    protected IFCCURVE edgeGeometry; // IFCCURVE
    protected IFCBOOLEAN sameSense; // IFCBOOLEAN

    public IFCEDGECURVE() {
    }

    public IFCEDGECURVE(IFCVERTEX edgeStart, IFCVERTEX edgeEnd, IFCCURVE edgeGeometry, IFCBOOLEAN sameSense) {
        setEdgeStart(edgeStart);
        setEdgeEnd(edgeEnd);
        setEdgeGeometry(edgeGeometry);
        setSameSense(sameSense);
    }

    /**
     * Needs four entries. Index 2 must be an IFCCURVE or null, and index 3 an IFCBOOLEAN or null,
     * or the cast throws ClassCastException.
     */
    public void setAllAttributes(List attributes) {
        setEdgeStart((IFCVERTEX) attributes.get(0));
        setEdgeEnd((IFCVERTEX) attributes.get(1));
        setEdgeGeometry((IFCCURVE) attributes.get(2));
        setSameSense((IFCBOOLEAN) attributes.get(3));
    }

    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getEdgeStart());
        attributes.add(getEdgeEnd());
        attributes.add(getEdgeGeometry());
        attributes.add(getSameSense());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setEdgeStart(IFCVERTEX edgeStart) {
        this.edgeStart = edgeStart;
    }

    public IFCVERTEX getEdgeStart() {
        return edgeStart;
    }

    public void setEdgeEnd(IFCVERTEX edgeEnd) {
        this.edgeEnd = edgeEnd;
    }

    public IFCVERTEX getEdgeEnd() {
        return edgeEnd;
    }

    public void setEdgeGeometry(IFCCURVE edgeGeometry) {
        this.edgeGeometry = edgeGeometry;
    }

    public IFCCURVE getEdgeGeometry() {
        return edgeGeometry;
    }

    public void setSameSense(IFCBOOLEAN sameSense) {
        this.sameSense = sameSense;
    }

    public IFCBOOLEAN getSameSense() {
        return sameSense;
    }
}

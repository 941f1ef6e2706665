/*
 * Edge that adds a curve geometry and a BOOLEAN sense flag to its two vertices. It declares its
 * own edgeStart and edgeEnd fields and overrides their accessors, so every read and write through
 * those methods on an instance, including calls made from IFCEDGE code, uses this class's fields.
 * getAllAttributes returns six entries: the four settable values in setAllAttributes order, then
 * two from inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class IFCEDGECURVE extends IFCEDGE implements IFCCURVEOREDGECURVE {
    protected IFCVERTEX edgeStart;
    protected IFCVERTEX edgeEnd;
    protected IFCCURVE edgeGeometry;
    protected BOOLEAN sameSense;
    public IFCEDGECURVE() {}

    public IFCEDGECURVE(IFCVERTEX edgeStart, IFCVERTEX edgeEnd, IFCCURVE edgeGeometry, BOOLEAN sameSense) {
        setEdgeStart(edgeStart);
        setEdgeEnd(edgeEnd);
        setEdgeGeometry(edgeGeometry);
        setSameSense(sameSense);
    }

    // Index 2 must be an IFCCURVE and index 3 a BOOLEAN, and at least four entries are needed or
    // List.get throws partway through.
    public void setAllAttributes(List args) {
        setEdgeStart((IFCVERTEX)(args.get(0)));
        setEdgeEnd((IFCVERTEX)(args.get(1)));
        setEdgeGeometry((IFCCURVE)(args.get(2)));
        setSameSense((BOOLEAN)(args.get(3)));
    }

    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getEdgeStart());
        attrs.add(getEdgeEnd());
        attrs.add(getEdgeGeometry());
        attrs.add(getSameSense());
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
    public void setEdgeGeometry(IFCCURVE edgeGeometry){
        this.edgeGeometry =  edgeGeometry;

    }

    public IFCCURVE getEdgeGeometry(){
        return edgeGeometry;
    }
    public void setSameSense(BOOLEAN sameSense){
        this.sameSense =  sameSense;
    }

    public BOOLEAN getSameSense(){
        return sameSense;
    }

}

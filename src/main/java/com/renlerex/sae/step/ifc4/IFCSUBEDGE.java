/*
 * Sub-edge entity that keeps its own start vertex, end vertex and parent edge, and moves them to
 * and from positional lists. The start and end accessors override those of IFCEDGE, so code
 * holding an IFCEDGE reference reads and writes these fields.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Type defining a SUBEDGE
 * 
 */
public class IFCSUBEDGE
extends IFCEDGE
{
    protected IFCVERTEX edgeStart;
    protected IFCVERTEX edgeEnd;
    /**
     * Only setParentEdge assigns this field, and both the full constructor and setAllAttributes
     * call it.
     */
    protected IFCEDGE parentEdge;
    
    /**
     * Constructs an empty entity definition.
     */
    public IFCSUBEDGE()
    {
    }
    
    
    /**
     * Full constructor.
     (see {@link IFCSUBEDGE})
     * @param edgeStart
         (see {@link IFCVERTEX})
         * @param edgeEnd
         (see {@link IFCVERTEX})
         * @param parentEdge
         (see {@link IFCEDGE})
         */
    public IFCSUBEDGE(final IFCVERTEX edgeStart, 
        final IFCVERTEX edgeEnd, 
        final IFCEDGE parentEdge)
    {
        setEdgeStart(edgeStart); 
        setEdgeEnd(edgeEnd); 
        setParentEdge(parentEdge); 
    }

    @Override
    public void setAllAttributes(final List list) 
    {
        // Index 0 is the start vertex, 1 the end vertex and 2 the parent edge. A list with fewer
        // than three entries throws IndexOutOfBoundsException.
        setEdgeStart((com.renlerex.sae.step.ifc4.IFCVERTEX) list.get(0));
        setEdgeEnd((com.renlerex.sae.step.ifc4.IFCVERTEX) list.get(1));
        setParentEdge((com.renlerex.sae.step.ifc4.IFCEDGE) list.get(2));
    }
    @Override
    public List getAllAttributes() 
    {
        List attributes = new ArrayList();
        attributes.add(getEdgeStart());
        attributes.add(getEdgeEnd());
        attributes.add(getParentEdge());
        // Two more inherited values follow, giving five entries in all, and setAllAttributes reads
        // back only the first three.
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }
    @Override
    public void setEdgeStart(final IFCVERTEX edgeStart)
    {
        this.edgeStart = edgeStart;
    }
    
    @Override
    public IFCVERTEX getEdgeStart()
    {
        return edgeStart;
    }
    
    @Override
    public void setEdgeEnd(final IFCVERTEX edgeEnd)
    {
        this.edgeEnd = edgeEnd;
    }
    
    @Override
    public IFCVERTEX getEdgeEnd()
    {
        return edgeEnd;
    }
    
    public void setParentEdge(final IFCEDGE parentEdge)
    {
        this.parentEdge = parentEdge;
    }
    
    public IFCEDGE getParentEdge()
    {
        return parentEdge;
    }
    
}

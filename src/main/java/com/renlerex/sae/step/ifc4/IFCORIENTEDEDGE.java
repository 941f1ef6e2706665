/*
 * Pairs another edge element with an orientation boolean. getAllAttributes reports six values, and
 * the start and end vertex entries at positions 0 and 1 are null because both getters are
 * overridden to return null. setAllAttributes reads only positions 2 and 3.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCORIENTEDEDGE extends IFCEDGE
{
    protected IFCEDGE edgeElement;
    protected IFCBOOLEAN orientation;

    public IFCORIENTEDEDGE()
    {
    }

    public IFCORIENTEDEDGE(IFCVERTEX _edgeStart, IFCVERTEX _edgeEnd, IFCEDGE _edgeElement, IFCBOOLEAN _orientation)
    {
        setEdgeElement(_edgeElement);
        setOrientation(_orientation);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        // Positions 0 and 1 hold the start and end vertices in the shared layout and are skipped
        // here.
        setEdgeElement((IFCEDGE)allAttributes.get(2));
        setOrientation((IFCBOOLEAN)allAttributes.get(3));
    }

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getEdgeStart());
        list.add(getEdgeEnd());
        list.add(getEdgeElement());
        list.add(getOrientation());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());

        return list;
    }

    /**
     * Overridden to return null whatever the object's state, so this type neither stores nor
     * reports a start vertex; getEdgeEnd below does the same for the end vertex.
     */
    @Override
    public IFCVERTEX getEdgeStart()
    {
        return null;
    }

    @Override
    public IFCVERTEX getEdgeEnd()
    {
        return null;
    }

    public void setEdgeElement(IFCEDGE edgeElement)
    {
        this.edgeElement = edgeElement;
    }

    public IFCEDGE getEdgeElement()
    {
        return this.edgeElement;
    }

    public void setOrientation(IFCBOOLEAN orientation)
    {
        this.orientation = orientation;
    }

    public IFCBOOLEAN getOrientation()
    {
        return this.orientation;
    }
}

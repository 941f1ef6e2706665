/*
 * A 2D line segment defined by a start point, a start direction angle and a positive segment
 * length, mapped to and from positional attribute lists. The constructor and setAllAttributes set
 * the same three values in the same order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLINESEGMENT2D extends IFCCURVESEGMENT2D {

    public IFCLINESEGMENT2D() {
        super();
    }

    public IFCLINESEGMENT2D(final IFCCARTESIANPOINT startPoint, final IFCPLANEANGLEMEASURE startDirection,
            final IFCPOSITIVELENGTHMEASURE segmentLength) {
        setStartPoint(startPoint);
        setStartDirection(startDirection);
        setSegmentLength(segmentLength);
    }

    @Override
    public void setAllAttributes(final List allAttributes) {
        this.setStartPoint((IFCCARTESIANPOINT) allAttributes.get(0));
        this.setStartDirection((IFCPLANEANGLEMEASURE) allAttributes.get(1));
        this.setSegmentLength((IFCPOSITIVELENGTHMEASURE) allAttributes.get(2));
    }

    @Override
    public List getAllAttributes() {
        final ArrayList allAttributes = new ArrayList();
        // An inherited dimension value comes first here, so the order is shifted by one against
        // setAllAttributes. For example, the start point sits at index 1 in this list but is read
        // from index 0 there.
        allAttributes.add(this.getDim());
        allAttributes.add(this.getStartPoint());
        allAttributes.add(this.getStartDirection());
        allAttributes.add(this.getSegmentLength());
        allAttributes.add(this.getLayerAssignment());
        allAttributes.add(this.getStyledByItem());
        return allAttributes;
    }

}

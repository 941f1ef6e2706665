/*
 * Holds a curve as a point list, an optional list of segment index selections and a
 * self-intersection flag. setAllAttributes takes three entries. getAllAttributes puts the
 * inherited getDim() value first and appends layer assignment and styled-by values, so its
 * positions are shifted by one relative to the input.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IfcIndexedPolyCurve defines a bounded curve by a list of points and an optional list of segments that reference
 * those points by index.
 */

public class IFCINDEXEDPOLYCURVE extends IFCBOUNDEDCURVE {

    protected IFCCARTESIANPOINTLIST points;
    /**
     * Null when unset. getSegments returns an immutable empty list in that case.
     */
    protected List<IFCSEGMENTINDEXSELECT> segments = null;
    protected IFCBOOLEAN selfIntersect;

    public IFCINDEXEDPOLYCURVE() {
    }

    public IFCINDEXEDPOLYCURVE(IFCCARTESIANPOINTLIST points,
                               List<IFCSEGMENTINDEXSELECT> segments,
                               IFCBOOLEAN selfIntersect) {
        this.setPoints(points);
        this.setSegments(segments);
        this.setSelfIntersect(selfIntersect);
    }

    @Override
    public void setAllAttributes(List attrs) {
        this.setPoints((IFCCARTESIANPOINTLIST) attrs.get(0));
        this.setSegments((List) attrs.get(1));
        this.setSelfIntersect((IFCBOOLEAN) attrs.get(2));
    }

    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        // Index 0 holds the dimension from the inherited getDim, so points sit at index 1,
        // segments at 2 and selfIntersect at 3. Passing this list straight back to
        // setAllAttributes would misalign every entry by one.
        attrs.add(this.getDim());
        attrs.add(this.getPoints());
        attrs.add(this.getSegments());
        attrs.add(this.getSelfIntersect());
        attrs.add(this.getLayerAssignment());
        attrs.add(this.getStyledByItem());
        return attrs;
    }

    public void setPoints(IFCCARTESIANPOINTLIST points) {
        this.points = points;
    }

    public IFCCARTESIANPOINTLIST getPoints() {
        return this.points;
    }

    public void setSegments(List<IFCSEGMENTINDEXSELECT> segments) {
        this.segments = segments;
    }

    public List<IFCSEGMENTINDEXSELECT> getSegments() {
        if (this.segments == null) return Collections.emptyList();
        return this.segments;
    }

    public void setSelfIntersect(IFCBOOLEAN selfIntersect) {
        this.selfIntersect = selfIntersect;
    }

    public IFCBOOLEAN getSelfIntersect() {
        return this.selfIntersect;
    }

}

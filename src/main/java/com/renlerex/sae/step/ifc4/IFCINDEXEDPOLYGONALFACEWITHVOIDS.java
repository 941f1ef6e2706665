/*
 * Extends the indexed polygonal face with a list of inner coordinate-index lists, each a list of
 * positive integers. setAllAttributes reads the outer loop at index 0 and the inner lists at index
 * 1. getAllAttributes places the inner lists at index 1, ahead of the inherited entries, so both
 * methods share the first two positions.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IfcIndexedPolygonalFaceWithVoids provides a, optionally holed, polygon/polyloop definition. The polygon/polyloop
 * points are references to a point list.
 */

public class IFCINDEXEDPOLYGONALFACEWITHVOIDS extends IFCINDEXEDPOLYGONALFACE {

    protected List<List<IFCPOSITIVEINTEGER>> innerCoordIndices = null;

    public IFCINDEXEDPOLYGONALFACEWITHVOIDS() {
    }

    public IFCINDEXEDPOLYGONALFACEWITHVOIDS(List<IFCPOSITIVEINTEGER> coordIndex,
                                            List<List<IFCPOSITIVEINTEGER>> innerCoordIndices) {
        this.setCoordIndex(coordIndex);
        this.setInnerCoordIndices(innerCoordIndices);
    }

    @Override
    public void setAllAttributes(List attrs) {
        this.setCoordIndex((List) attrs.get(0));
        // This raw cast checks neither the outer list nor its nested lists for element type.
        this.setInnerCoordIndices((List) attrs.get(1));
    }

    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(this.getCoordIndex());
        attrs.add(this.getInnerCoordIndices());
        attrs.add(this.getLayerAssignment());
        attrs.add(this.getStyledByItem());
        attrs.add(this.getToFaceSet());
        attrs.add(this.getHasTexCoords());
        return attrs;
    }

    public void setInnerCoordIndices(List<List<IFCPOSITIVEINTEGER>> innerCoordIndices) {
        this.innerCoordIndices = innerCoordIndices;
    }

    public List<List<IFCPOSITIVEINTEGER>> getInnerCoordIndices() {
        // Returns an immutable empty list when unset. Otherwise it returns the stored list and its
        // nested lists exactly as stored.
        if (this.innerCoordIndices == null) return Collections.emptyList();
        return this.innerCoordIndices;
    }

}

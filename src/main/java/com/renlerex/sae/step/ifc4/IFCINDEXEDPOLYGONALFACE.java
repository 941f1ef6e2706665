/*
 * Holds a face as a list of positive-integer coordinate indices, plus two lists that reference
 * polygonal face sets and texture coordinate index entries. setAllAttributes reads only
 * coordIndex. toFaceSet and hasTexCoords are set only through their own setters, yet
 * getAllAttributes still writes them out.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IfcIndexedPolygonalFace provides an explicit polygon/polyloop definition. The polygon/polyloop points are references
 * to a point list.
 */

public class IFCINDEXEDPOLYGONALFACE extends IFCTESSELLATEDITEM {

    /**
     * All three lists start null. Their getters return an immutable empty list until a setter
     * stores a list.
     */
    protected List<IFCPOSITIVEINTEGER> coordIndex = null;
    protected List<IFCPOLYGONALFACESET> toFaceSet = null;
    protected List<IFCTEXTURECOORDINATEINDICES> hasTexCoords = null;

    public IFCINDEXEDPOLYGONALFACE() {
    }

    public IFCINDEXEDPOLYGONALFACE(List<IFCPOSITIVEINTEGER> coordIndex) {
        this.setCoordIndex(coordIndex);
    }

    @Override
    public void setAllAttributes(List attrs) {
        // Reads only index 0 and ignores any extra entries. An empty list throws
        // IndexOutOfBoundsException.
        this.setCoordIndex((List) attrs.get(0));
    }

    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(this.getCoordIndex());
        attrs.add(this.getLayerAssignment());
        attrs.add(this.getStyledByItem());
        // Entries 3 and 4 have no counterpart in setAllAttributes, so they are lost on a round
        // trip through the positional lists.
        attrs.add(this.getToFaceSet());
        attrs.add(this.getHasTexCoords());
        return attrs;
    }

    public void setCoordIndex(List<IFCPOSITIVEINTEGER> coordIndex) {
        this.coordIndex = coordIndex;
    }

    public List<IFCPOSITIVEINTEGER> getCoordIndex() {
        if (this.coordIndex == null) return Collections.emptyList();
        return this.coordIndex;
    }

    public void setToFaceSet(List<IFCPOLYGONALFACESET> toFaceSet) {
        this.toFaceSet = toFaceSet;
    }

    public List<IFCPOLYGONALFACESET> getToFaceSet() {
        if (this.toFaceSet == null) return Collections.emptyList();
        return this.toFaceSet;
    }

    public void setHasTexCoords(List<IFCTEXTURECOORDINATEINDICES> hasTexCoords) {
        this.hasTexCoords = hasTexCoords;
    }

    public List<IFCTEXTURECOORDINATEINDICES> getHasTexCoords() {
        if (this.hasTexCoords == null) return Collections.emptyList();
        return this.hasTexCoords;
    }

}

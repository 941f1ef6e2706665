/*
 * Adds a list of inner index lists to the texture coordinate indices. getAllAttributes places it
 * at position 2, between the face and the texture map. setAllAttributes reads positions 0 to 2, so
 * the texture map at position 3 is still set only through setToTexMap.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTEXTURECOORDINATEINDICESWITHVOIDS extends IFCTEXTURECOORDINATEINDICES {

    protected List<List<IFCPOSITIVEINTEGER>> innerTexCoordIndices = null;

    public IFCTEXTURECOORDINATEINDICESWITHVOIDS() {
    }

    public IFCTEXTURECOORDINATEINDICESWITHVOIDS(List<IFCPOSITIVEINTEGER> texCoordIndex,
                                                IFCINDEXEDPOLYGONALFACE texCoordsOf,
                                                List<List<IFCPOSITIVEINTEGER>> innerTexCoordIndices) {
        setTexCoordIndex(texCoordIndex);
        setTexCoordsOf(texCoordsOf);
        setInnerTexCoordIndices(innerTexCoordIndices);
    }

    public void setAllAttributes(List attributes) {
        setTexCoordIndex((List) attributes.get(0));
        setTexCoordsOf((IFCINDEXEDPOLYGONALFACE) attributes.get(1));
        setInnerTexCoordIndices((List) attributes.get(2));
    }

    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getTexCoordIndex());
        list.add(getTexCoordsOf());
        list.add(getInnerTexCoordIndices());
        list.add(getToTexMap());

        return list;
    }

    public void setInnerTexCoordIndices(List<List<IFCPOSITIVEINTEGER>> innerTexCoordIndices) {
        this.innerTexCoordIndices = innerTexCoordIndices;
    }

    /**
     * Only a null outer list is replaced by an immutable empty list, and the inner lists are
     * returned exactly as stored, including any null ones.
     */
    public List<List<IFCPOSITIVEINTEGER>> getInnerTexCoordIndices() {
        if (innerTexCoordIndices == null) {
            return Collections.emptyList();
        }

        return innerTexCoordIndices;
    }
}

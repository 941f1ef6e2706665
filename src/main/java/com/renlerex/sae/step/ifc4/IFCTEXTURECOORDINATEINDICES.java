/*
 * Links a list of positive-integer texture coordinate indices to a polygonal face and to a
 * polygonal texture map. The index list and the face go through the constructor and
 * setAllAttributes, while the texture map is set only through setToTexMap. As a result,
 * getAllAttributes returns three entries but setAllAttributes reads two.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTEXTURECOORDINATEINDICES extends SuperRoot {

    protected List<IFCPOSITIVEINTEGER> texCoordIndex = null;

    protected IFCINDEXEDPOLYGONALFACE texCoordsOf;

    protected IFCINDEXEDPOLYGONALTEXTUREMAP toTexMap;

    public IFCTEXTURECOORDINATEINDICES() {
    }

    public IFCTEXTURECOORDINATEINDICES(List<IFCPOSITIVEINTEGER> texCoordIndex,
                                         IFCINDEXEDPOLYGONALFACE texCoordsOf) {
        setTexCoordIndex(texCoordIndex);
        setTexCoordsOf(texCoordsOf);
    }

    /**
     * Ignores any third entry, so passing back the output of getAllAttributes leaves toTexMap as
     * it was.
     */
    public void setAllAttributes(List attributes) {
        setTexCoordIndex((List) attributes.get(0));
        setTexCoordsOf((IFCINDEXEDPOLYGONALFACE) attributes.get(1));
    }

    /**
     * The index list appears as an immutable empty list when unset, so position 0 is never null,
     * while the face and texture map may be null.
     */
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getTexCoordIndex());
        list.add(getTexCoordsOf());
        list.add(getToTexMap());

        return list;
    }

    public void setTexCoordIndex(List<IFCPOSITIVEINTEGER> texCoordIndex) {
        this.texCoordIndex = texCoordIndex;
    }

    public List<IFCPOSITIVEINTEGER> getTexCoordIndex() {
        if (texCoordIndex == null) {
            return Collections.emptyList();
        }

        return texCoordIndex;
    }

    public void setTexCoordsOf(IFCINDEXEDPOLYGONALFACE texCoordsOf) {
        this.texCoordsOf = texCoordsOf;
    }

    public IFCINDEXEDPOLYGONALFACE getTexCoordsOf() {
        return texCoordsOf;
    }

    public void setToTexMap(IFCINDEXEDPOLYGONALTEXTUREMAP toTexMap) {
        this.toTexMap = toTexMap;
    }

    public IFCINDEXEDPOLYGONALTEXTUREMAP getToTexMap() {
        return toTexMap;
    }
}

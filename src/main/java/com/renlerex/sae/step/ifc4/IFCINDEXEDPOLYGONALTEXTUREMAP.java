/*
 * Adds a list of texture coordinate index entries to the inherited maps, mapped-to face set and
 * texture vertex list. The four attributes round-trip by position between setAllAttributes and
 * getAllAttributes, with the texture coordinate indices last at index 3.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Texture map for polygonal faces: a list of texture coordinate indices is given for the faces of the
 * &quot;MappedTo&quot; face set.
 */

public class IFCINDEXEDPOLYGONALTEXTUREMAP extends IFCINDEXEDTEXTUREMAP {

    /**
     * Null until set. getTexCoordIndices returns an immutable empty list in that case.
     */
    protected List<IFCTEXTURECOORDINATEINDICES> texCoordIndices = null;

    public IFCINDEXEDPOLYGONALTEXTUREMAP() {
    }

    /**
     * Sets maps through the setter inherited from the texture coordinate supertype, and mappedTo
     * and texCoords through the setters of the indexed texture map.
     */
    public IFCINDEXEDPOLYGONALTEXTUREMAP(List<IFCSURFACETEXTURE> maps,
                                   IFCTESSELLATEDFACESET mappedTo,
                                   IFCTEXTUREVERTEXLIST texCoords,
                                   List<IFCTEXTURECOORDINATEINDICES> texCoordIndices) {
        this.setMaps(maps);
        this.setMappedTo(mappedTo);
        this.setTexCoords(texCoords);
        this.setTexCoordIndices(texCoordIndices);
    }

    @Override
    public void setAllAttributes(List attrs) {
        this.setMaps((List) attrs.get(0));
        this.setMappedTo((IFCTESSELLATEDFACESET) attrs.get(1));
        this.setTexCoords((IFCTEXTUREVERTEXLIST) attrs.get(2));
        // Requires at least four entries. The raw List casts at indices 0 and 3 do not check
        // element types.
        this.setTexCoordIndices((List) attrs.get(3));
    }

    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(this.getMaps());
        attrs.add(this.getMappedTo());
        attrs.add(this.getTexCoords());
        attrs.add(this.getTexCoordIndices());
        return attrs;
    }

    public void setTexCoordIndices(List<IFCTEXTURECOORDINATEINDICES> texCoordIndices) {
        this.texCoordIndices = texCoordIndices;
    }

    public List<IFCTEXTURECOORDINATEINDICES> getTexCoordIndices() {
        if (this.texCoordIndices == null) return Collections.emptyList();
        return this.texCoordIndices;
    }

}

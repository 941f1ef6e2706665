/*
 * Adds nested lists of positive-integer texture coordinate indices to the inherited texture map
 * attributes. Four entries round-trip in the same order through setAllAttributes and
 * getAllAttributes, with the nested index lists at index 3.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The coordinate index indicates for each index which face of the texture image shall apply to the &quot;mapped-
 * to&quot; triangulated face set.
 */

public class IFCINDEXEDTRIANGLETEXTUREMAP extends IFCINDEXEDTEXTUREMAP {

    /**
     * Null when unset. getTexCoordIndex then returns an immutable empty list; once set, it returns
     * the stored outer list as the same reference.
     */
    protected List<List<IFCPOSITIVEINTEGER>> texCoordIndex = null;

    public IFCINDEXEDTRIANGLETEXTUREMAP() {
    }

    public IFCINDEXEDTRIANGLETEXTUREMAP(List<IFCSURFACETEXTURE> maps,
                                        IFCTESSELLATEDFACESET mappedTo,
                                        IFCTEXTUREVERTEXLIST texCoords,
                                        List<List<IFCPOSITIVEINTEGER>> texCoordIndex) {
        this.setMaps(maps);
        this.setMappedTo(mappedTo);
        this.setTexCoords(texCoords);
        this.setTexCoordIndex(texCoordIndex);
    }

    @Override
    public void setAllAttributes(List attrs) {
        this.setMaps((List) attrs.get(0));
        this.setMappedTo((IFCTESSELLATEDFACESET) attrs.get(1));
        this.setTexCoords((IFCTEXTUREVERTEXLIST) attrs.get(2));
        // The raw cast leaves the element types of both the outer and the inner lists unchecked.
        this.setTexCoordIndex((List) attrs.get(3));
    }

    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(this.getMaps());
        attrs.add(this.getMappedTo());
        attrs.add(this.getTexCoords());
        attrs.add(this.getTexCoordIndex());
        return attrs;
    }

    public void setTexCoordIndex(List<List<IFCPOSITIVEINTEGER>> texCoordIndex) {
        this.texCoordIndex = texCoordIndex;
    }

    public List<List<IFCPOSITIVEINTEGER>> getTexCoordIndex() {
        if (this.texCoordIndex == null) return Collections.emptyList();
        return this.texCoordIndex;
    }

}

/*
 * Carries the attributes shared by the polygonal and triangle texture maps: the inherited surface
 * texture list, a target tessellated face set and a texture vertex list. setAllAttributes and
 * getAllAttributes use the same three positions, maps, mappedTo and texCoords. Both subclasses
 * keep these as their first three entries and append their own index list at position 3.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Texture map applying surface textures to the &quot;mapped-to&quot; IfcTessellatedFaceSet using a texture vertex
 * list.
 */

public class IFCINDEXEDTEXTUREMAP extends IFCTEXTURECOORDINATE {

    /**
     * Both fields stay null until set. Unlike the subclasses' list attributes, their getters
     * return null as it is.
     */
    protected IFCTESSELLATEDFACESET mappedTo;
    protected IFCTEXTUREVERTEXLIST texCoords;

    public IFCINDEXEDTEXTUREMAP() {
    }

    public IFCINDEXEDTEXTUREMAP(List<IFCSURFACETEXTURE> maps,
                                IFCTESSELLATEDFACESET mappedTo,
                                IFCTEXTUREVERTEXLIST texCoords) {
        this.setMaps(maps);
        this.setMappedTo(mappedTo);
        this.setTexCoords(texCoords);
    }

    @Override
    public void setAllAttributes(List attrs) {
        // A null at index 0 is passed to setMaps unchanged. Entries beyond index 2 are ignored.
        this.setMaps((List) attrs.get(0));
        this.setMappedTo((IFCTESSELLATEDFACESET) attrs.get(1));
        this.setTexCoords((IFCTEXTUREVERTEXLIST) attrs.get(2));
    }

    @Override
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(this.getMaps());
        attrs.add(this.getMappedTo());
        attrs.add(this.getTexCoords());
        return attrs;
    }

    public void setMappedTo(IFCTESSELLATEDFACESET mappedTo) {
        this.mappedTo = mappedTo;
    }

    public IFCTESSELLATEDFACESET getMappedTo() {
        return this.mappedTo;
    }

    public void setTexCoords(IFCTEXTUREVERTEXLIST texCoords) {
        this.texCoords = texCoords;
    }

    public IFCTEXTUREVERTEXLIST getTexCoords() {
        return this.texCoords;
    }

}

/*
 * Ties a list of texture vertices to a face, on top of the inherited surface texture list, using a
 * three-entry attribute layout of maps, vertices and face. Both lists fall back to an immutable
 * empty list when unset, while the face stays null until it is set.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTEXTUREMAP extends IFCTEXTURECOORDINATE {

    protected List<IFCTEXTUREVERTEX> vertices = null;

    protected IFCFACE mappedTo;

    public IFCTEXTUREMAP() {
    }

    public IFCTEXTUREMAP(List<IFCSURFACETEXTURE> maps,
                         List<IFCTEXTUREVERTEX> vertices,
                         IFCFACE mappedTo) {
        setMaps(maps);
        setVertices(vertices);
        setMappedTo(mappedTo);
    }

    /**
     * A shorter list throws IndexOutOfBoundsException after setMaps, and possibly setVertices,
     * have already run.
     */
    public void setAllAttributes(List attributes) {
        setMaps((List) attributes.get(0));
        setVertices((List) attributes.get(1));
        setMappedTo((IFCFACE) attributes.get(2));
    }

    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getMaps());
        list.add(getVertices());
        list.add(getMappedTo());

        return list;
    }

    public void setVertices(List<IFCTEXTUREVERTEX> vertices) {
        this.vertices = vertices;
    }

    public List<IFCTEXTUREVERTEX> getVertices() {
        if (vertices == null) {
            return Collections.emptyList();
        }

        return vertices;
    }

    public void setMappedTo(IFCFACE mappedTo) {
        this.mappedTo = mappedTo;
    }

    public IFCFACE getMappedTo() {
        return mappedTo;
    }
}

/*
 * Holds a list of surface textures and exposes it as the single entry of a positional attribute
 * list. The list is stored by reference. While none is set, getMaps returns an immutable empty
 * list, so subclasses that call it never get null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTEXTURECOORDINATE extends IFCPRESENTATIONITEM {

    protected List<IFCSURFACETEXTURE> maps = null;

    public IFCTEXTURECOORDINATE() {
    }

    public IFCTEXTURECOORDINATE(List<IFCSURFACETEXTURE> maps) {
        setMaps(maps);
    }

    public void setAllAttributes(List attributes) {
        setMaps((List) attributes.get(0));
    }

    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getMaps());

        return list;
    }

    public void setMaps(List<IFCSURFACETEXTURE> maps) {
        this.maps = maps;
    }

    public List<IFCSURFACETEXTURE> getMaps() {
        if (maps == null) {
            return Collections.emptyList();
        }

        return maps;
    }
}

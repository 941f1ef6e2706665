/*
 * Wraps a list of surface textures as a style element. It is read and written as a one-entry list
 * whose only entry is the texture list itself.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSURFACESTYLEWITHTEXTURES extends IFCPRESENTATIONITEM implements IFCSURFACESTYLEELEMENTSELECT {

    protected List<IFCSURFACETEXTURE> textures = null;

    public IFCSURFACESTYLEWITHTEXTURES()
    {
    }

    public IFCSURFACESTYLEWITHTEXTURES(List<IFCSURFACETEXTURE> textures)
    {
        setTextures(textures);
    }

    @Override
    public void setAllAttributes(List attributes)
    {
        setTextures((List<IFCSURFACETEXTURE>)attributes.get(0));
    }

    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getTextures());
        return attributes;
    }

    public void setTextures(List<IFCSURFACETEXTURE> textures)
    {
        this.textures = textures;
    }

    /**
     * Never returns null: an unset list comes back as an immutable empty list, which then appears
     * in its place in getAllAttributes.
     */
    public List<IFCSURFACETEXTURE> getTextures()
    {
        if ( textures == null )
            return Collections.emptyList();
        return textures;
    }

}

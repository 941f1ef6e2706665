/*
 * Stores two list attributes, texture vertices and texture points, and hands them to generic code
 * as a positional list: vertices at index 0, points at index 1, the same order the two-argument
 * constructor takes. Both fields start as empty vectors, so an instance built with no arguments
 * returns non-null lists until a setter replaces them.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCVERTEXBASEDTEXTUREMAP extends  SuperRoot
{
	protected IFCTEXTUREVERTEX_VECTOR textureVertices = new IFCTEXTUREVERTEX_VECTOR();
	protected IFCCARTESIANPOINT_VECTOR texturePoints = new IFCCARTESIANPOINT_VECTOR();

        public IFCVERTEXBASEDTEXTUREMAP(){super();}

           public IFCVERTEXBASEDTEXTUREMAP(IFCTEXTUREVERTEX_VECTOR textureVertices, IFCCARTESIANPOINT_VECTOR texturePoints) {    
             setTextureVertices(textureVertices);
             setTexturePoints(texturePoints);
          }

    @Override
    public void setAllAttributes(List properties)
    {
        // A list shorter than two elements throws IndexOutOfBoundsException, and a wrongly typed
        // element throws ClassCastException; if index 1 fails, the vertices from index 0 are
        // already stored.
        setTextureVertices(   (IFCTEXTUREVERTEX_VECTOR)properties.get(0));
        setTexturePoints(   (IFCCARTESIANPOINT_VECTOR)properties.get(1));
    }


    @Override
    public List getAllAttributes()
    {
        ArrayList attributes = new ArrayList();
        attributes.add(getTextureVertices());
        attributes.add(getTexturePoints());
    return attributes;
    }

    /**
     * Keeps the caller's reference as is, so null replaces the empty default.
     */
    public void setTextureVertices(IFCTEXTUREVERTEX_VECTOR value)
    {
        textureVertices = value;
    }

    public IFCTEXTUREVERTEX_VECTOR getTextureVertices()
    {
        return this.textureVertices;
    }
    public void setTexturePoints(IFCCARTESIANPOINT_VECTOR value)
    {
        texturePoints = value;
    }

    public IFCCARTESIANPOINT_VECTOR getTexturePoints()
    {
        return this.texturePoints;
    }
}

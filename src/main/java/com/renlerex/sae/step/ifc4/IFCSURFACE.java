package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Type defining a SURFACE
 * 
 */
public class IFCSURFACE
extends IFCGEOMETRICREPRESENTATIONITEM
implements 
    IFCGEOMETRICSETSELECT,
    IFCSURFACEORFACESURFACE
{
    
    /**
     * Constructs an empty entity definition.
     */
    public IFCSURFACE()
    {
    }
    
    
    /**
     * Index 0 is the dimension, which is always null because getDim stores nothing. The last two
     * entries are inverse relations.
     */
    @Override
    public List getAllAttributes() 
    {
        List attributes = new ArrayList();
        attributes.add(getDim());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }
    /**
     * Dimension is not stored; always returns null.
     */
    public IFCDIMENSIONCOUNT getDim()
    {
        return null;
    }
    
}

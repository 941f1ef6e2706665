package com.renlerex.sai.geometry;

import com.renlerex.sai.pmi.IObject;

/**
* Interface specifying the functionality all geometric objects must provide.
*/
public interface IGeometricObject
{
    /**
     * Returns the object that owns the geometry. For example, if the geometry
     * is the bounding box of the spatial structure element that owns it, this
     * method returns the spatial element object.
     *
     * @return Object containing the geometry.
     */
    public IObject getObjectParent();
}

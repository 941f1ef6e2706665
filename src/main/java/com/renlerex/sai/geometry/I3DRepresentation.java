package com.renlerex.sai.geometry;

/**
 * Interface for objects having explicit triple (X,Y,Z) coordinates for their location, direction or
 * orientation.
 */
public interface I3DRepresentation
    extends IGeometricObject
{
    /**
    * Returns the 3D transform matrix used to transform the object from the local
    * coordinate system to the world coordinate system. Note that the transform
    * of an Object or its parent object may be null.
    *
    * @return Transform, may be null
    */
    public ITransform getTransform();

    /**
    * Sets the 3D transform matrix used to transform the object from the local
    * coordinate system to the world coordinate system. Note that the transform
    * of an Object or its parent object may be null.
    *
    * @param transform Transform to set
    */
    public void setTransform(ITransform transform);
}

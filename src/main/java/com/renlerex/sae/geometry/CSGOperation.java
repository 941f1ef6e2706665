package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;

/**
 * CSG operation, a base class for specific operations.
 */
@ExtensionInterface
public abstract class CSGOperation implements Serializable
{
    /**
     * CSGSolid keeps its operation in a serialized field. Changing this value stops previously
     * serialized operations from being read.
     */
    private static final long serialVersionUID = 316113367004954192L;

    public CSGOperation()
    {
        super();
    }

    /**
     * Makes operation of {@code first} and {@code second} using transformation matrix {@code transform}. The
     * result is represented as {@code GeometryArray}.
     *
     * @param first
     *            the first argument for operation.
     * @param second
     *            the second argument for operation.
     * @param transform
     *            matrix transforming the second argument
     * @return the result of operation
     */
    public abstract GeometryArray operate(GeometryArray first, GeometryArray second, Transform3D transform);

    /**
     * Makes operation of object {@code first} and {@code second} and returns the result as a brep.
     *
     * @param first
     *            the first argument for operation.
     * @param second
     *            the second argument for operation.
     * @return the result of operation
     */
    public abstract PolygonBrep operate(PolygonBrep first, PolygonBrep second);
}

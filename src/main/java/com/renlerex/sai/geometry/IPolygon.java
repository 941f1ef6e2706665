package com.renlerex.sai.geometry;

/**
 * A planar polygon given by its boundary points; a face of a shell.
 */
public interface IPolygon
    extends I3DRepresentation
{
}

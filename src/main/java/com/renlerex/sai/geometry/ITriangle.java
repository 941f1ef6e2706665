package com.renlerex.sai.geometry;

/**
 * Planar triangle.
 */
public interface ITriangle
    extends IPolygon
{
}

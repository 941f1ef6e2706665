package com.renlerex.sai.geometry;

/**
 * Polygon that has exactly four coplanar vertices.
 */
public interface IQuad
    extends IPolygon
{

}

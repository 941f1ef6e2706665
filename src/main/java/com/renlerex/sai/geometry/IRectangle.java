package com.renlerex.sai.geometry;

/**
 * Planar rectangle. Alias for QUAD interface.
 */
public interface IRectangle
    extends IQuad
{
}

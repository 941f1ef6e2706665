package com.renlerex.v3d;

/**
 * Direction of a grid axis.
 */
public enum GridAxisDirection
{
    /**
     * handleGrid sorts each axis into the matching SGrid list using this value.
     */
    U,
    V,
    W
}

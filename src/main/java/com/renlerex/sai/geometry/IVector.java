package com.renlerex.sai.geometry;

/**
 * A 3D vector or point of the geometric model interfaces.
 */
public interface IVector
{
}

package com.renlerex.sai.geometry;

/**
 * Placement of a 3D representation: rotation, translation and scaling.
 */
public interface ITransform
{
}

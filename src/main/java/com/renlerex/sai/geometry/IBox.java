package com.renlerex.sai.geometry;

/**
 * A box solid given by its center point, width, height and depth.
 */
public interface IBox
    extends ISolid
{
}

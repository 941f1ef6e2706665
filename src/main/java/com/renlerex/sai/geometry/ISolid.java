/*
 * Minimal contract for a solid that reports its own volume.
 */
package com.renlerex.sai.geometry;

public interface ISolid
{
	public double getVolume();
}

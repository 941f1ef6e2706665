/*
 * Adapts QuadMesh so callers pass both x values and then both y values; each override only
 * reorders its arguments into corner-pair order.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

/**
 * A {@link QuadMesh} whose rectangle and texture part are given as x and y ranges.
 */
public class TexturedQuad extends QuadMesh
{
	public TexturedQuad(String name)
	{
		super(name);
	}

	/**
	 * Sets the rectangle from (x1, y1) to (x2, y2).
	 */
	@Override
	void setRectangle(float x1, float x2, float y1, float y2)
	{
		// Reorders the arguments to (x1, y1, x2, y2) for the superclass.
		super.setRectangle(x1, y1, x2, y2);
	}

	/**
	 * Maps the texture from (u1, v1) at the first corner to (u2, v2) at the second.
	 */
	@Override
	void setTextureRect(float u1, float u2, float v1, float v2)
	{
		// Reorders the arguments to (u1, v1, u2, v2) for the superclass.
		super.setTextureRect(u1, v1, u2, v2);
	}
}

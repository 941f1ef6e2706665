package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A simple polygon class. Contains an outer contour and, possibly, any number of inner contours (holes).
 */
@ExtensionInterface
public class Polygon implements Serializable
{
	protected Point[] outer;
	/**
	 * Holds Point[] contours; getHole casts each element back.
	 */
	protected List holes;

	/** The serialization version for this class. */
	private static final long serialVersionUID = 2963701249045638610L;

	public Polygon()
	{
	}

	public Polygon(Point[] outer)
	{
		// The array is stored, not copied.
		this.outer = outer;
	}

	public Polygon(Point[] outer, List holes)
	{
		this.outer = outer;
		this.holes = holes;
	}

	public Point[] getOuterContour()
	{
		return outer;
	}

	public void setOuterContour(Point[] outer)
	{
		this.outer = outer;
	}

	public boolean hasHoles()
	{
		if (holes == null || holes.size() == 0)
		{
			return false;
		}
		return true;
	}

	public int getNumHoles()
	{
		if (holes == null)
		{
			return 0;
		}
		return holes.size();
	}

	/**
	 * Returns the (possibly null) list of holes. Do not modify the returned
	 * list using regular List interface. Use the following methods instead:
	 * addHole(), getHole(), clearHoles() etc.
	 */
	public List getHoles()
	{
		return holes;
	}

	/** Adds a hole to the polygon. */
	public void addHole(Point[] hole)
	{
		if (holes == null)
		{
			holes = new Vector();
		}
		holes.add(hole);
	}

	public Point[] getHole(int index)
	{
		return (Point[])holes.get(index);
	}

	public void clearHoles()
	{
		// Null again, so hasHoles is false and getNumHoles is 0.
		holes = null;
	}

	public boolean isValid()
	{
		// Needs outer set; the default constructor leaves it null. Outer and every hole need at
		// least three points.
		if (outer.length < 3)
		{
			return false;
		}
		if (holes != null)
		{
			for (int i = 0; i < holes.size(); i++)
			{
				if (((Point[])holes.get(i)).length < 3)
				{
					return false;
				}
			}
		}
		return true;
	}
}

package com.renlerex.saf.plugins.accessibilityplugin.requirements;

import com.renlerex.sae.geometry.Point;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Vector3d;

@ExtensionInterface
public abstract class AbstractRectangleRequirement extends AbstractLayoutRequirement
{
	private double width = 0.0;
	private double depth = 0.0;

	private static final long serialVersionUID = -687066444744073726L;

	protected AbstractRectangleRequirement()
	{
		super();
	}

	@Override
	public Map<String, Object> serializeToMap()
	{
		// Extends the parent map so that height and horizontalTolerance are written alongside
		// width and depth.
		Map<String, Object> map = new HashMap<>(super.serializeToMap());
		map.put("width", width);
		map.put("depth", depth);
		return map;
	}

	@Override
	public void deserializeFromMap(Map<String, Object> map)
	{
		super.deserializeFromMap(map);
		// Both keys must be present as Double values. Otherwise unboxing throws.
		width = (double)map.get("width");
		depth = (double)map.get("depth");
	}

	protected AbstractRectangleRequirement(AbstractRectangleRequirement requirement)
	{
		super(requirement);
		setWidth(requirement.getWidth());
		setDepth(requirement.getDepth());
	}

	/**
	 * @param mBaseline the baseline points
	 * @param globalDir the reference direction
	 * @return a point array which represents the baseline, ordered so that its direction
	 * crossed with the reference direction does not point downwards
	 */
	protected static Point[] getBaselineWithDirection(Point[] mBaseline, Vector3d globalDir)
	{
		Point[] baseline2Dir = new Point[2];
		Vector3d baslineVec = new Vector3d();
		// Needs at least two points. Only the first two are used, and the same Point instances are
		// returned, possibly swapped.
		baslineVec.sub(mBaseline[1], mBaseline[0]);
		baslineVec.cross(baslineVec, globalDir);
		// Example: a baseline from (0,0) to (1,0) with direction (0,1,0) crosses to z +1 and is
		// kept. Direction (0,-1,0) gives z -1, so the points are swapped.
		if (baslineVec.z < 0) {
			baseline2Dir[0] = mBaseline[1];
			baseline2Dir[1] = mBaseline[0];
		} else {
			baseline2Dir[0] = mBaseline[0];
			baseline2Dir[1] = mBaseline[1];
		}
		return baseline2Dir;
	}

	/**
	 * Returns the depth of the requirement.
	 */
	public double getDepth()
	{
		return depth;
	}

	/**
	 * Sets the depth of the requirement.
	 *
	 * @param depth the depth value
	 */
	public void setDepth(double depth)
	{
		this.depth = depth;
	}

	/**
	 * Returns the width of the requirement.
	 * @return the width value
	 */
	public double getWidth()
	{
		return width;
	}

	/**
	 * Sets the width of the requirement.
	 * @param width value of the requirement
	 */
	public void setWidth(double width)
	{
		this.width = width;
	}


	/**
	 *
	 * Creates a points array describing the closed footprint of a rectangle. One edge lies on the
	 * line between the given points, is shifted by the shift value along that line and shrunk or
	 * grown symmetrically to the given width; the opposite edge is offset by depth along the
	 * given direction.
	 *
	 * @param floorPoint     first baseline point of the rectangle
	 * @param floorPoint2    second baseline point of the rectangle
	 * @param width          width of the rectangle along the baseline
	 * @param depth          depth of the rectangle along the given direction
	 * @param shift          shift value along the baseline
	 * @param normalizedDir  direction of the depth
	 * @return the footprint of a rectangle
	 */
	public static Point[] getRectangleFootprint( Point floorPoint,
												 Point floorPoint2,
												 double width,
												 double depth,
												 double shift,
												 Vector3d normalizedDir )
	{
		Point floorPointCopy = new Point(floorPoint);
		Point floorPoint2Copy = new Point(floorPoint2);
		Vector3d baseLine = new Vector3d();
		baseLine.sub(floorPoint2Copy, floorPointCopy);
		double baseLineLength = baseLine.length();
		// From here baseLine is a unit vector. The shift must use it before the width step
		// rescales it in place.
		baseLine.scale(1.0 / baseLineLength);

		if (shift != 0.0) {
			Vector3d shiftOffset = new Vector3d(baseLine);
			shiftOffset.scale(shift);
			floorPointCopy.add(shiftOffset);
			floorPoint2Copy.add(shiftOffset);
		}

		if (width != baseLineLength) {
			// Each end moves by half the difference. Example: length 1000 and width 800 move both
			// ends 100 inward. A width of 1200 moves them 100 outward.
			baseLine.scale(0.5 * (baseLineLength - width));
			floorPointCopy.add(baseLine);
			floorPoint2Copy.sub(baseLine);
		}

		// normalizedDir should have unit length for depth to be a distance.
		Point fp2 = new Point(normalizedDir);
		fp2.scaleAdd(depth, floorPointCopy);
		Point fp3 = new Point(normalizedDir);
		fp3.scaleAdd(depth, floorPoint2Copy);
		Point[] footprint = new Point[5];
		footprint[0] = floorPointCopy;
		footprint[1] = floorPoint2Copy;
		footprint[2] = fp3;
		footprint[3] = fp2;
		// Closes the ring by repeating the first point, the same instance as footprint[0].
		footprint[4] = floorPointCopy;

		return footprint;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		long temp;
		temp = Double.doubleToLongBits(depth);
		result = (prime * result) + (int)(temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(width);
		result = (prime * result) + (int)(temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		AbstractRectangleRequirement other = (AbstractRectangleRequirement)obj;
		if (Double.doubleToLongBits(depth) != Double.doubleToLongBits(other.depth)) {
			return false;
		}
		if (Double.doubleToLongBits(width) != Double.doubleToLongBits(other.width)) {
			return false;
		}
		return true;
	}

}

/*
 * Holds the settings shared by the free space requirements: a dimension, a lower and an upper
 * elevation, and an obstacle filter. The copy constructor carries all four over. The serialized
 * map adds only the dimension to the superclass entries. Equality and hash code also add only the
 * dimension to what the superclass compares.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractLayoutRequirement;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for requirements of free space inside a space: a circle, corridor or rectangle whose
 * main measure is the dimension, checked between a lower and an upper elevation.
 */
@ExtensionInterface
public abstract class FreeSpaceRequirement extends AbstractLayoutRequirement
{
	private static final long serialVersionUID = 1L;

	/**
	 * The main measure of the requirement: the diameter of a circle, the width of a corridor or
	 * the length of a rectangle.
	 */
	private double dimension = 1500.0;

	private double lowerElevation = 100.0;

	private double upperElevation = 2000.0;

	/**
	 * Not serialized: the rule that creates the requirement sets it before each check.
	 */
	private transient EntityFilterInterface obstacleFilter;

	protected FreeSpaceRequirement()
	{
		super();
	}

	/**
	 * Copies every field. The obstacle filter is shared as the same object, not duplicated.
	 */
	protected FreeSpaceRequirement(FreeSpaceRequirement requirement)
	{
		super(requirement);
		dimension = requirement.dimension;
		lowerElevation = requirement.lowerElevation;
		upperElevation = requirement.upperElevation;
		obstacleFilter = requirement.obstacleFilter;
	}

	@Override
	public Map<String, Object> serializeToMap()
	{
		// Copying the superclass map into a new HashMap keeps the added entry out of the map the
		// superclass returned.
		Map<String, Object> map = new HashMap<>(super.serializeToMap());
		// The double is boxed to a Double, which deserializeFromMap unboxes again.
		map.put("dimension", dimension);
		return map;
	}

	@Override
	public void deserializeFromMap(Map<String, Object> map)
	{
		super.deserializeFromMap(map);
		// The cast unboxes a Double. A missing entry throws NullPointerException, and a number
		// stored as another type, such as Integer, throws ClassCastException.
		dimension = (double)map.get("dimension");
	}

	public double getDimension()
	{
		return dimension;
	}

	public void setDimension(double dimension)
	{
		this.dimension = dimension;
	}

	public double getLowerElevation()
	{
		return lowerElevation;
	}

	public void setLowerElevation(double lowerElevation)
	{
		this.lowerElevation = lowerElevation;
	}

	public double getUpperElevation()
	{
		return upperElevation;
	}

	public void setUpperElevation(double upperElevation)
	{
		this.upperElevation = upperElevation;
	}

	public EntityFilterInterface getObstacleFilter()
	{
		return obstacleFilter;
	}

	public void setObstacleFilter(EntityFilterInterface obstacleFilter)
	{
		this.obstacleFilter = obstacleFilter;
	}

	@Override
	public int hashCode()
	{
		// Double.hashCode uses the same bit pattern as equals, so equal requirements get equal
		// hash codes.
		return 31 * super.hashCode() + Double.hashCode(dimension);
	}

	@Override
	public boolean equals(Object obj)
	{
		// The cast is reached only when super.equals returned true, so it relies on super.equals
		// rejecting other classes. Comparing bit patterns makes NaN equal to NaN and keeps 0.0 and
		// -0.0 apart.
		return super.equals(obj)
			&& Double.doubleToLongBits(dimension)
			== Double.doubleToLongBits(((FreeSpaceRequirement)obj).dimension);
	}
}

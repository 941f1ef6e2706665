package com.renlerex.sae.geometry;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.Collection;

/**
 * This class contains the combined horizontal area and the minimum and maximum vertical (z-axis) coordinates
 * of {@link IComponent}s.
 */
@ExtensionInterface
public final class MinimumBox
{
	/** The combined horizontal area of the added IComponents. */
	private final Area area = new Area();

	/** A maximum vertical (z-axis) coordinate of an IComponent. */
	private double top = -Double.MAX_VALUE;

	/** A minimum vertical (z-axis) coordinate of an IComponent. */
	private double bottom = Double.MAX_VALUE;

	private double topOffset = 0;
	private double bottomOffset = 0;
	private double horizontalOffset = 0;

	public double getTopOffset()
	{
		return topOffset;
	}

	public void setTopOffset(final double topOffset)
	{
		this.topOffset = topOffset;
	}

	public double getBottomOffset()
	{
		return bottomOffset;
	}

	public void setBottomOffset(final double bottomOffset)
	{
		this.bottomOffset = bottomOffset;
	}

	public double getHorizontalOffset()
	{
		return horizontalOffset;
	}

	public void setHorizontalOffset(final double horizontalOffset)
	{
		this.horizontalOffset = horizontalOffset;
	}

	public double getTop()
	{
		return this.top;
	}

	public double getBottom()
	{
		return this.bottom;
	}

	/**
	 * Returns the internal Area itself, so changes made by the caller change this box.
	 */
	public Area getArea()
	{
		return this.area;
	}

	/** Adds an area to the current area. */
	public void add(final Area otherArea)
	{
		area.add(otherArea);
	}

	/** Adds a vertical (z-axis) coordinate to the current minimum or maximum vertical coordinate. */
	public void add(final double vertexValue)
	{
		bottom = Math.min(vertexValue, bottom);
		top = Math.max(vertexValue, top);
	}

	/**
	 * Adds the dimensions of IComponents to the minimum box.
	 * The top and bottom are always calculated to the absolute minimum and maximum. In the horizontal direction,
	 * if the number of IComponents in the collection is big enough then only the ones which extend the
	 * bounding window seen so far are taken into account when creating the horizontal outlines.
	 * This speeds up the outline calculation when there are lots of components.
	 */
	public void add(final Collection<IComponent> componentCollection)
	{
		// The size is read once, so the threshold of 50 applies to the whole collection, not to
		// the components seen so far.
		final int size = componentCollection.size();
		// The window starts inverted, so the first component always extends it and its area is
		// always added.
		double maxX = -Double.MAX_VALUE;
		double minX = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		for (IComponent component : componentCollection)
		{
			boolean calculateAreaIntoWindow = false;
			Point min = new Point();
			Point max = new Point();
			SceneModelProxy.get((Entity)component).getBounds(component, min, max);

			// If the number of IComponents is big then the ones whose bounding box lies within the stored
			// maximum and minimum values are ignored (thus decreasing the calculation needed). If the number of
			// components is small the areas of all IComponents are added.
			if (size < 50)
			{
				calculateAreaIntoWindow = true;
			}
			else
			{
				// The window only grows. A component lying wholly inside it adds no area, so with
				// 50 or more components the outline depends on iteration order.
				if (min.x < minX)
				{
					calculateAreaIntoWindow = true;
					minX = min.x;
				}
				if (max.x > maxX)
				{
					calculateAreaIntoWindow = true;
					maxX = max.x;
				}
				if (min.y < minY)
				{
					calculateAreaIntoWindow = true;
					minY = min.y;
				}
				if (max.y > maxY)
				{
					calculateAreaIntoWindow = true;
					maxY = max.y;
				}
			}

			if (calculateAreaIntoWindow)
			{
				add(LayoutPlugin.getArea(component));
			}
			// Heights are taken from every component, whether or not its area was added.
			add(min.z);
			add(max.z);
		}
	}

	/**
	 * Returns true if the area or the (top-bottom)-distance has zero size.
	 */
	public boolean isEmpty()
	{
		// A box with no heights added has top below bottom, and one with a single height has top
		// equal to bottom; both count as empty.
		return this.area.isEmpty() || this.top - this.bottom <= 0;
	}
}

/*
 * Defines the free-space rectangle at the end of a stair. Every method looks up the stair's top
 * flight through getStairFlight(component, false) and takes its top segment, top direction, top
 * elevation and top slabs. When no flight is found, the methods return an empty area, an empty
 * baseline array, an empty info list or the superclass elevation.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.stair;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.routeplugin.stair.StairFlight;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.vecmath.Vector3d;

/**
 * Requirement to measure the free space of the stair end, measured in front of the top
 * segment of the stair flight.
 *
 */
@ExtensionInterface
public class StairEndRectangleRequirement
	extends StairRectangleRequirement
{
	private static final long serialVersionUID = -4740207893475565181L;

	@Override
	public ImmutableArea getRequirementFootPrint(final IComponent component)
	{
		ImmutableArea requirementFootPrint = ImmutableArea.EMPTY_AREA;
		StairFlight stairFlight = getStairFlight(component, false);
		if (stairFlight != null)
		{
			// The width is the larger of the configured width and the top width minus 400.0. For
			// example, width 1200 with top width 2000 gives 1600, and with top width 1300 it gives
			// 1200.
			return getRequirementFootPrint(stairFlight, Math.max(this.getWidth(),
				stairFlight.getTopWidth() - 400.0));
		}
		return requirementFootPrint;
	}

	/**
	 * Callers may pass the flight and width directly, bypassing the component lookup and the width
	 * rule. A null flight yields EMPTY_AREA.
	 */
	public ImmutableArea getRequirementFootPrint(
		final StairFlight stairFlight,
		final double withWidth)
	{
		ImmutableArea footprint = ImmutableArea.EMPTY_AREA;
		if (stairFlight != null)
		{
			// The first two points of the top segment form the rectangle's base edge, which is
			// extended by withWidth and depth along the top direction with a 0.0 offset.
			Point[] topSegmentPoints = stairFlight.getTopSegmentPoints();
			double depth = this.getDepth();
			Vector3d vector = stairFlight.getTopDir();
			Point[] rectangleFootPrint = getRectangleFootprint(
				topSegmentPoints[0],
				topSegmentPoints[1],
				withWidth,
				depth,
				0.0,
				vector);

			footprint = new ImmutableArea(AreaUtils.polygonToArea(rectangleFootPrint));
		}
		return footprint;
	}

	@Override
	public Point[][] getMeasurementBaselines(final IComponent component)
	{
		StairFlight stairFlight = getStairFlight(component, false);
		if (stairFlight != null)
		{
			Point[] topSegmentPoints = stairFlight.getTopSegmentPoints();
			Vector3d topDir = stairFlight.getTopDir();
			// One baseline is built from the top segment and top direction, then wrapped as the
			// only element of the result.
			Point[] extraTopSegmentPoints = getBaselineWithDirection(topSegmentPoints, topDir);
			return new Point[][]
			{ extraTopSegmentPoints };
		}
		return new Point[][]
		{};
	}

	@Override
	public double getGlobalBottomElevation(final IComponent component)
	{
		StairFlight stairFlight = getStairFlight(component, false);
		if (stairFlight != null)
		{
			// The rectangle is checked at the flight's top elevation, not its bottom.
			return stairFlight.getTopElevation();
		}
		return super.getGlobalBottomElevation(component);
	}

	@Override
	public String getName()
	{
		return getAccessibilityResources().getString("StairEndRectangleRequirement.NAME");
	}

	@Override
	protected String createViolationDescription(final IComponent component)
	{
		String stairName = component.getDisplayNameForReport();

		// The stair's report name is the only argument to the localized violation pattern.
		String description = MessageFormat.format(
			getAccessibilityResources()
				.getString("StairEndRectangleRequirement.VIOLATION_DESCRIPTION"),
			stairName);

		return description;
	}

	@Override
	protected Collection<IComponent> getInfoComponents(final IComponent stair)
	{
		Collection<IComponent> infoComponents = Collections.emptyList();
		StairFlight stairFlight = getStairFlight(stair, false);
		if (stairFlight != null)
		{
			// The top slabs of the flight are attached to violations as info components, through a
			// fixed-size list view.
			infoComponents = Arrays.asList(stairFlight.getTopSlabs());
		}
		return infoComponents;
	}

}

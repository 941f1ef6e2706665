/*
 * Defines the free-space rectangle at the beginning of a stair. Every method looks up the stair's
 * bottom flight through getStairFlight(component, true) and takes its bottom segment, bottom
 * direction, bottom elevation and bottom slabs. When no flight is found, the methods return an
 * empty area, an empty baseline array, an empty info list or the superclass elevation.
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
 * Requirement to measure the free space of the stair beginning, measured in front of the
 * bottom segment of the stair flight.
 *
 */
@ExtensionInterface
public class StairBeginningRectangleRequirement
	extends StairRectangleRequirement
{
	private static final long serialVersionUID = -1794901527542626586L;

	@Override
	public ImmutableArea getRequirementFootPrint(final IComponent component)
	{
		ImmutableArea requirementFootPrint = ImmutableArea.EMPTY_AREA;
		StairFlight stairFlight = getStairFlight(component, true);
		if (stairFlight != null)
		{
			// The rectangle is never narrower than the configured width but grows with wide
			// flights. With width 1200 and bottom width 1800, max(1200, 1400) gives 1400; with
			// bottom width 1000 the result is 1200.
			return getRequirementFootPrint(stairFlight, Math.max(this.getWidth(),
				stairFlight.getBottomWidth() - 400.0));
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
			// The first two points of the bottom segment form the rectangle's base edge.
			Point[] bottomSegmentPoints = stairFlight.getBottomSegmentPoints();
			double depth = this.getDepth();
			Vector3d vector = stairFlight.getBottomDir();
			// The base edge is extended by withWidth and depth along the bottom direction with a
			// 0.0 offset, and the resulting polygon becomes an immutable area.
			Point[] rectangleFootPrint = getRectangleFootprint(
				bottomSegmentPoints[0],
				bottomSegmentPoints[1],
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
		StairFlight stairFlight = getStairFlight(component, true);
		if (stairFlight != null)
		{
			// One baseline is derived from the bottom segment and direction and returned as a
			// single-element array.
			Point[] extraBottomSegmentPoints = getBaselineWithDirection(
				stairFlight.getBottomSegmentPoints(),
				stairFlight.getBottomDir());
			return new Point[][]
			{ extraBottomSegmentPoints };
		}
		return new Point[][]
		{};
	}

	@Override
	public double getGlobalBottomElevation(final IComponent component)
	{
		StairFlight stairFlight = getStairFlight(component, true);
		if (stairFlight != null)
		{
			// The rectangle is checked at the flight's bottom elevation rather than the
			// component's default.
			return stairFlight.getBottomElevation();
		}
		return super.getGlobalBottomElevation(component);
	}

	@Override
	public String getName()
	{
		return getAccessibilityResources().getString("StairBeginningRectangleRequirement.NAME");
	}

	@Override
	protected String createViolationDescription(final IComponent component)
	{
		String stairName = component.getDisplayNameForReport();

		// The stair's report name is the only argument to the localized violation pattern.
		String description = MessageFormat.format(
			getAccessibilityResources()
				.getString("StairBeginningRectangleRequirement.VIOLATION_DESCRIPTION"),
			stairName);

		return description;
	}

	@Override
	protected Collection<IComponent> getInfoComponents(final IComponent stair)
	{
		Collection<IComponent> infoComponents = Collections.emptyList();
		StairFlight stairFlight = getStairFlight(stair, true);
		if (stairFlight != null)
		{
			// The bottom slabs of the flight are attached to violations as info components,
			// through a fixed-size list view.
			infoComponents = Arrays.asList(stairFlight.getBottomSlabs());
		}
		return infoComponents;
	}

}

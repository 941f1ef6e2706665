/*
 * Holds what both stair free-space rectangles share. Collision candidates are limited to SElement
 * components that are not slabs, openings or stairs, the bottom tolerance is fixed at 20.0, and
 * each violation is built with info components supplied by the subclass. getStairFlight resolves
 * the component's stair properties through its route proxy and picks the bottom or top flight. It
 * returns null when there are no properties, and subclasses turn that null into empty results.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.stair;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.routeplugin.stair.StairFlight;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

/**
 * Base class for stair free space rectangle requirements.
 *
 */
@ExtensionInterface
public abstract class StairRectangleRequirement
	extends AbstractRectangleRequirement
{
	private static final long serialVersionUID = 7577242171892021338L;

	/**
	 * Package-private, so only classes in this package can extend it.
	 */
	StairRectangleRequirement()
	{
	}

	@Override
	public boolean isViolatingComponent(
		final IComponent requirementComponent,
		final IComponent violatingComponent)
	{
		/*
		 * Slabs, openings and stairs are ignored in the collision check.
		 */
		return violatingComponent instanceof SElement && !(violatingComponent instanceof SSlab)
			&& !(violatingComponent instanceof SOpening)
			&& !(violatingComponent instanceof SStair);
	}

	/**
	 * The same 20.0 applies to both the beginning and end requirements; subclasses do not override
	 * it.
	 */
	@Override
	public double getBottomTolerance()
	{
		return 20.0;
	}

	/**
	 * Each subclass returns the slabs at its own end of the flight. They are shown alongside the
	 * stair in every violation.
	 */
	protected abstract Collection<IComponent> getInfoComponents(IComponent stair);

	@Override
	protected RequirementViolation createRequirementViolation(
		final IComponent component,
		final Collection<ViolatingComponent> violatingComponents,
		final String description)

	{
		// The info components are looked up again for each violation, so they follow the stair's
		// current flight data.
		Collection<IComponent> infoComponents = getInfoComponents(component);
		return new RequirementViolation(component, infoComponents, violatingComponents, description);
	}

	/**
	 * bottomFlight true selects the bottom flight and false the top flight. The result is null
	 * when the route proxy reports no stair properties or the chosen flight is null.
	 */
	protected static StairFlight getStairFlight(
		final IComponent component,
		final boolean bottomFlight)
	{
		StairFlight stairFlight = null;
		StairProperties stairProperties =
			Proxies.get(component).getRouteProxy().getStairProperties(component);
		if (stairProperties != null)
		{
			stairFlight =
				bottomFlight ? stairProperties.getBottomFlight() : stairProperties.getTopFlight();
		}
		return stairFlight;

	}

}

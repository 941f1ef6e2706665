/*
 * Holds the elements and railings of one stair, as the base properties class does, plus an
 * optional first and last landing given separately. The flight accessors pick the first or last
 * StairFlight from the elements. getStairLandings builds a landing list in a fixed order: the
 * first landing, then landings found among the stair elements, then the last landing.
 */
package com.renlerex.saf.plugins.routeplugin.stair;

import com.renlerex.saf.plugins.routeplugin.HandrailElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementProperties;
import com.renlerex.smc.api.model.components.StairElement;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Class to store all related properties of a stair.
 */
@ExtensionInterface
public class StairProperties
	extends VerticalAccessElementProperties
{

	/**
	 * Empty when the stair has no separate landing at this end.
	 */
	private final Optional<VerticalAccessElementLanding> firstLanding;
	private final Optional<VerticalAccessElementLanding> lastLanding;

	StairProperties(
		List<VerticalAccessElement> elements,
		List<HandrailElement> railings,
		Optional<VerticalAccessElementLanding> firstLanding,
		Optional<VerticalAccessElementLanding> lastLanding)
	{
		super(elements, railings);
		this.firstLanding = firstLanding;
		this.lastLanding = lastLanding;
	}

	/**
	 * The flight at the bottom of the stair.
	 * 
	 * @return {@link StairFlight}
	 */
	public StairFlight getBottomFlight()
	{
		// Delegates to the base class lookup for StairFlight.class and casts the result.
		return (StairFlight) getFirstFlight(StairFlight.class);
	}

	/**
	 * The flight at the top of the stair.
	 * 
	 * @return {@link StairFlight}
	 */
	public StairFlight getTopFlight()
	{
		return (StairFlight) getLastFlight(StairFlight.class);
	}

	public List<StairElement> getStairElements()
	{
		List<StairElement> elements = new ArrayList<>();
		// Keeps the order of getElements and skips elements that are not StairElement.
		for (VerticalAccessElement element : getElements())
		{
			if (element instanceof StairElement)
			{
				elements.add((StairElement) element);
			}
		}
		return elements;
	}

	public List<VerticalAccessElementLanding> getStairLandings()
	{
		List<StairElement> elements = getStairElements();
		// An empty Optional becomes an empty list, so the concatenation below adds nothing for it.
		List<VerticalAccessElementLanding> firsts = firstLanding
			.map(landing -> Arrays.asList(landing))
			.orElseGet(() -> Arrays.asList());
		List<VerticalAccessElementLanding> lasts = lastLanding
			.map(landing -> Arrays.asList(landing))
			.orElseGet(() -> Arrays.asList());
		// Keeps only elements that are both a StairElement and a landing, in element order.
		List<VerticalAccessElementLanding> others = elements.stream()
			.filter(element -> element instanceof VerticalAccessElementLanding)
			.map(element -> (VerticalAccessElementLanding) element)
			.collect(Collectors.toList());

		return Stream.of(firsts, others, lasts)
			.flatMap(Collection::stream)
			.collect(Collectors.toList());
	}

	public Optional<VerticalAccessElementLanding> getFirstLanding()
	{
		return firstLanding;
	}

	public Optional<VerticalAccessElementLanding> getLastLanding()
	{
		return lastLanding;
	}
}

package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

/**
 * {@code SpaceFilter} filters instances of {@link SSpace}. The filter only accepts {@link SSpace}s where
 * {@link SSpace#isSpaceGroup()} matches the flag given as a constructor argument and that are present in the
 * collection of storey spaces given as a constructor argument. In addition, a set of spaces can be
 * given as a constructor argument to define which {@link SSpace}s should not be accepted.
 */
@ExtensionInterface
public class SpaceFilter
	implements EntityFilterInterface
{
	/**
	 * The second constructor leaves an empty storeySpaces as it is, so such a filter accepts
	 * nothing, while the first constructor treats empty the same as null.
	 */
	private static final long serialVersionUID = 1L;

	private final boolean acceptSpaceGroups;
	private final Collection<SSpace> storeySpaces;
	private final Set<SSpace> acceptedSpaces;

	/**
	 * Creates a new {@code SpaceFilter}. Only elements of type {@link SSpace} can be
	 * accepted by the filter.
	 * @param storeySpaces The spaces to which the filter is limited on. If given {@code null} or an empty
	 * collection, no such restriction will be used.
	 * @param acceptedSpaces The spaces that are not accepted by the filter.
	 * @param acceptSpaceGroups If this is {@code true}, only {@code SSpace} elements that represent a space group
	 * will be accepted by the filter. Otherwise only {@code SSpace} elements that represent normal
	 * spaces will be accepted.
	 */
	public SpaceFilter(Collection<SSpace> storeySpaces, Set<SSpace> acceptedSpaces, boolean acceptSpaceGroups)
	{
		// This set holds the spaces to reject. The reference is kept, not copied, so anything the
		// caller adds later is rejected by later accept calls; findSpaces in SpaceSearcher relies
		// on this.
		this.acceptedSpaces = acceptedSpaces;
		this.acceptSpaceGroups = acceptSpaceGroups;
		// If an empty list was given, reset to null so that we do not waste time searching the list.
		this.storeySpaces = (storeySpaces == null) ? storeySpaces : (storeySpaces.isEmpty() ? null : storeySpaces);
	}

	/**
	 * Creates a new {@code SpaceFilter}. Only elements of type
	 * {@code SSpace} can be accepted by the filter.
	 * @param storeySpaces The spaces to which the filter is limited. If given {@code null},
	 * no such restriction is used.
	 * @param acceptSpaceGroups If this is {@code true}, only {@code SSpace} elements that represent a space group
	 * will be accepted by the filter. Otherwise only {@code SSpace} elements that represent normal
	 * spaces will be accepted.
	 */
	public SpaceFilter(Collection<SSpace> storeySpaces, boolean acceptSpaceGroups)
	{
		this.storeySpaces = storeySpaces;
		this.acceptSpaceGroups = acceptSpaceGroups;
		acceptedSpaces = Collections.emptySet();
	}

	/**
	 * Returns {@code true} if the given entity is an instance of {@link SSpace}, its space group flag matches the
	 * filter, it is not present in the set of spaces that cannot be accepted by the filter and it belongs to the
	 * storey spaces if such a restriction is used. Otherwise returns {@code false}.
	 * @param element The entity for which the acceptance condition is computed.
	 * @return {@code true} if the given entity is accepted by the filter, {@code false} otherwise.
	 */
	@Override
	public boolean accept(Entity element)
	{
		// If an element is an instance of SSpace and either represents a space group or (depending on the
		// constructor parameter) a simple space and is not present in the set of elements that cannot be
		// accepted by the filter, it is accepted by the filter.
		if (element instanceof SSpace) {
			SSpace space = (SSpace) element;
			// The cheap flag test runs first. A null storeySpaces means there is no storey
			// restriction.
			return space.isSpaceGroup() == acceptSpaceGroups &&
					!acceptedSpaces.contains(space) &&
					(storeySpaces == null || storeySpaces.contains(space));
		}
		// A null entity or any non-SSpace entity is never accepted.
		return false;
	}
}

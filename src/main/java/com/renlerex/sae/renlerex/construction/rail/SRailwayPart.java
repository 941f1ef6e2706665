/*
 * Facility part reporting the railway part component type, built the same way as the road and
 * marine parts, with no added state.
 */
package com.renlerex.sae.renlerex.construction.rail;

import com.renlerex.sae.renlerex.construction.SFacilityPart;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Railway part element.
 */
@ExtensionInterface
public class SRailwayPart extends SFacilityPart
{
	private static final long serialVersionUID = -5878739856665993893L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.RAILWAY_PART;
	}

}

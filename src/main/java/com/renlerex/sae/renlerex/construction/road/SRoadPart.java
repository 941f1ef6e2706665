/*
 * Facility part that reports the road part component type and declares no fields, so its behaviour
 * is that of SFacilityPart.
 */
package com.renlerex.sae.renlerex.construction.road;

import com.renlerex.sae.renlerex.construction.SFacilityPart;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Road part element.
 */
@ExtensionInterface
public class SRoadPart extends SFacilityPart
{
	private static final long serialVersionUID = -2908683489485007600L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.ROAD_PART;
	}

}

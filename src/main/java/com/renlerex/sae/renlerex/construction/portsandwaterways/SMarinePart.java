/*
 * Facility part reporting the marine part component type, with no added fields.
 */
package com.renlerex.sae.renlerex.construction.portsandwaterways;

import com.renlerex.sae.renlerex.construction.SFacilityPart;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Marine part element.
 */
@ExtensionInterface
public class SMarinePart extends SFacilityPart
{
	private static final long serialVersionUID = -7908522266145161650L;

	@Override
	public ComponentType getComponentType()
	{
		// Apart from the class itself, this constant is all that separates a marine part from a
		// generic facility part.
		return ComponentType.MARINE_PART;
	}

}

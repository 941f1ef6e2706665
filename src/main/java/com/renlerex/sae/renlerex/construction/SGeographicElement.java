/*
 * Element subclass whose only change is to report its component type as GEOGRAPHIC_ELEMENT,
 * leaving all other behaviour to SElement.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SGeographicElement
    extends SElement
{
	private static final long serialVersionUID = 7517283592391906906L;

	public SGeographicElement()
	{
		super();
	}

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.GEOGRAPHIC_ELEMENT;
	}
}

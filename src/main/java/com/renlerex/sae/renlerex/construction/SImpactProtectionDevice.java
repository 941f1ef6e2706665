/*
 * Element subclass that changes only its reported component type, IMPACT_PROTECTION_DEVICE, and
 * takes everything else from SElement.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SImpactProtectionDevice
    extends SElement
{
	private static final long serialVersionUID = 2075683230744097584L;

	public SImpactProtectionDevice()
	{
		super();
	}
	
	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.IMPACT_PROTECTION_DEVICE;
	}
}

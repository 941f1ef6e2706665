/*
 * Element subclass that only reports its component type as COURSE.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SCourse
	extends
	SElement
{
	private static final long serialVersionUID = 6842455623183648560L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.COURSE;
	}

	
}

/*
 * Element that reports the track element component type and otherwise behaves exactly like
 * SElement.
 */
package com.renlerex.sae.renlerex.construction.rail;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Track element.
 */
@ExtensionInterface
public class STrackElement extends SElement
{
	private static final long serialVersionUID = 8629940413294864044L;

	@Override
	public ComponentType getComponentType()
	{
		// Sole override; the class keeps no state of its own.
		return ComponentType.TRACK_ELEMENT;
	}

}

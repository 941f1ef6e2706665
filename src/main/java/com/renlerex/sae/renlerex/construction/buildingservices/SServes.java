/*
 * Adds no state or behaviour beyond SDirectedRelation; the explicit public no-argument constructor
 * keeps it creatable without arguments, and serialVersionUID stays fixed.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.sae.renlerex.SDirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Relates a system to the buildings it serves. Listed in Relations. Its simple class name is the
 * resource key.
 */
@ExtensionInterface
public class SServes extends SDirectedRelation
{
	private static final long serialVersionUID = -3390420117865318432L;

	public SServes()
	{
	}
}

/*
 * Compartment subclass that adds no behaviour of its own beyond a serial version.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SGrossAreaCompartment
    extends SCompartment
{
	private static final long serialVersionUID = -9047903610903099205L;

	public SGrossAreaCompartment()
	{
		super();
	}
}

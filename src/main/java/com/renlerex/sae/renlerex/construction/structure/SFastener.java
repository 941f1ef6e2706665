/*
 * Element subclass adding nothing to SElement; SMechanicalFastener builds on it and supplies its
 * own component type.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Fastener element.
 */
@ExtensionInterface
public class SFastener extends SElement
{
	private static final long serialVersionUID = -7898653968239508847L;

}

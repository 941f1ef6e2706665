/*
 * Subclass of SType that adds nothing but a serial version id.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SCoveringType
	extends
	SType
{
	private static final long serialVersionUID = -9129317073454324654L;
}

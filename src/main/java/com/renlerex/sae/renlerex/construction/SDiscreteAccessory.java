/*
 * Element subclass that adds only a serial version id.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SDiscreteAccessory
	extends
	SElement
{
	private static final long serialVersionUID = 8140847077857231287L;
}

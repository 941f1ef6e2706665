/*
 * Directed relation type with no members of its own beyond serialization identity.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ClosesGate extends DirectedRelation {
	private static final long serialVersionUID = -354205146137356977L;
}

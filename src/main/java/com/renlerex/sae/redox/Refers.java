/*
 * Adds nothing to DirectedRelation beyond its own serialization version.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class Refers extends DirectedRelation {

	private static final long serialVersionUID = -8184857361694501566L;
}

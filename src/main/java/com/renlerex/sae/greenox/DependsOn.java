package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A persistent relation between two objects that specifies information for the rule check result of
 * the involved objects.
 */
@ExtensionInterface
public final class DependsOn extends DirectedRelation {
	/**
	 * This class has no state of its own; the class itself marks the kind of relation.
	 */
	private static final long serialVersionUID = -4931276366518107348L;
}

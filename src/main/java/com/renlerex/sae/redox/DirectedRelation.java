/*
 * Subclass of Relation that adds nothing except its own serialization version id.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class DirectedRelation extends Relation
{

	private static final long	serialVersionUID	= 9146012886979896680L;
	
}

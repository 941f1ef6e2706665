/*
 * Cost element entity type that adds only a serialization version to SEntity.
 */
package com.renlerex.sae.renlerex.cost;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SCostElement extends SEntity 
{

	static final long serialVersionUID = -6439379680970475785L;
}

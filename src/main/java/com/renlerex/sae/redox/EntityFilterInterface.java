/*
 * Adapts ComponentFilter to entities: the default accept rejects non-Entity components and passes
 * Entity instances to accept(Entity).
 */
package com.renlerex.sae.redox;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;

import java.io.Serializable;

public interface EntityFilterInterface extends ComponentFilter, Serializable
{
	@Override
	default boolean accept(Component component)
	{
		if (component instanceof Entity entity)
		{
			return accept(entity);
		}
		
		return false;
	}
	
	boolean accept(Entity entity);
}

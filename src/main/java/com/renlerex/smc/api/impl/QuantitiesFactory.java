/*
 * Creates a new Quantities view for each component. A component that is not a core entity gets a
 * view whose lookups are all empty.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.smc.api.model.Component;

/**
 * Default implementation of {@link com.renlerex.smc.api.checking.internal.QuantitiesFactory}.
 */
public final class QuantitiesFactory implements com.renlerex.smc.api.checking.internal.QuantitiesFactory {

	@Override
	public com.renlerex.smc.api.model.Quantities quantitiesOf(Component element) {
		return new com.renlerex.smc.api.impl.Quantities(element);
	}
}

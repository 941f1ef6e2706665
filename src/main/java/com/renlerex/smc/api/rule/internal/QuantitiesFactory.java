/*
 * Supplies an Entity's Quantities through a provider that ServiceLoader finds.
 */
package com.renlerex.smc.api.rule.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.smc.api.model.Quantities;

import java.util.ServiceLoader;

@Internal
public interface QuantitiesFactory {

    /**
     * The first provider found wins, and with none, next() throws.
     */
    QuantitiesFactory INSTANCE = ServiceLoader.load(QuantitiesFactory.class).iterator().next();

    Quantities quantitiesOf(Entity entity);

}

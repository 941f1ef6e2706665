package com.renlerex.smc.api.checking.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Quantities;

import java.util.ServiceLoader;

@Internal
public interface QuantitiesFactory {

    /**
     * Looked up once through the service registry and the first provider found is used. If no
     * provider is registered, the first access throws.
     */
    QuantitiesFactory INSTANCE = ServiceLoader.load(QuantitiesFactory.class).iterator().next();

    /**
     * Creates a new {@link Quantities} instance for the given {@code component}.
     * <p>
     * The returned quantities object should only be used when a rule is instantiated to ensure that
     * all quantities objects will use the {@link BimComponent} instance active during the import or
     * recheck burst.
     *
     * @param component the component to create the {@link Quantities} for.
     * @return a new {@link Quantities} instance.
     */
    Quantities quantitiesOf(Component component);
}

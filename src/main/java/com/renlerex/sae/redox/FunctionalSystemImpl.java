/*
 * Exposes a core SSystem through the SMC FunctionalSystem interface. It reuses all of GroupImpl's
 * group behaviour unchanged.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.smc.api.model.FunctionalSystem;

/**
 * Implementation of SMC API {@link FunctionalSystem}.
 */
public final class FunctionalSystemImpl extends GroupImpl implements FunctionalSystem
{
    public FunctionalSystemImpl(SSystem coreSystem)
    {
        super(coreSystem);
    }
}

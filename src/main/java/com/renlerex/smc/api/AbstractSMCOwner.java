package com.renlerex.smc.api;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The abstract base class for the {@link SMCOwner} implementations.
 *
 * @see AbstractSMCService
 * @see SMCOwner
 */
@ExtensionInterface
public abstract class AbstractSMCOwner implements SMCService {
    private final SMC smc;

    protected AbstractSMCOwner(SMC smc) {
        this.smc = smc;
    }

    @Override
    public SMC getSMC() {
        return this.smc;
    }

    @Override
    public void exit() {
        // exit() only delegates to free(), so a subclass that overrides free() gets that cleanup
        // when exit() is called, unless it also overrides exit().
        free();
    }

}

package com.renlerex.smc.api;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The abstract implementation for the standard {@link SMCService} types.  The constructor checks
 * whether the {@link SMC} implements {@link SMCServiceOwner} and, if so, registers this service
 * with it.
 *
 * @see AbstractSMCOwner
 * @see SMCService
 */
@ExtensionInterface
public abstract class AbstractSMCService extends AbstractSMCOwner implements SMCService {

    protected AbstractSMCService(SMC smc) {
        super(smc);

        // Registration happens only when the SMC also implements SMCServiceOwner. Otherwise the
        // service is built unregistered and no error is raised.
        if (smc instanceof SMCServiceOwner) {
            SMCServiceOwner serviceOwner = (SMCServiceOwner) smc;
            serviceOwner.addService(this);
        }
    }

}

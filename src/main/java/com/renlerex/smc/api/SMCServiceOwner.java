package com.renlerex.smc.api;

/**
 * The SMCServiceOwner is the companion for {@link SMCService} in tracking the owner-relationship
 * between services and their owners. The interface is used by service owners for managing the
 * relationship with the services.
 *
 * @see AbstractSMCService
 * @see SMCService
 */
public interface SMCServiceOwner {

    /**
     * Adds a service for this service owner. The service owner can perform necessary operations
     * for managing the life cycle of the service.
     *
     * @param pService the service to add
     */
    void addService(SMCService pService);

}

package com.renlerex.smp;

/**
 * The result of attempting to register a new user card.
 */
public interface RegisterResult {

    /**
     * @return true if the registration was successful, i.e. user card was generated and registered
     */
    boolean isRegistrationSuccessful();

}

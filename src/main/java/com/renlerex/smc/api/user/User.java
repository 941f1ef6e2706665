/*
 * Exposes the username of whoever is signed in to the application.
 */
package com.renlerex.smc.api.user;

/**
 * The user signed in to the application.
 */
public interface User {

    String getUsername();
}

package com.renlerex.smc.api.model;

/**
 * Functional system that tells the functions which an embedded system can fulfill.
 *
 */
public interface FunctionalSystem extends Group { }

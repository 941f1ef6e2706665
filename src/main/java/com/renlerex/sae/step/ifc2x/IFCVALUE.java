package com.renlerex.sae.step.ifc2x;

/**
 * SELECT type of an item that is defined by a value.
 *
 */
public interface IFCVALUE {}

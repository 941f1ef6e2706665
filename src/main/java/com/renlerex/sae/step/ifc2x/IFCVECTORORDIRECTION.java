package com.renlerex.sae.step.ifc2x;

/**
 * A choice between a vector and a direction.
 *
 */
public interface IFCVECTORORDIRECTION {}

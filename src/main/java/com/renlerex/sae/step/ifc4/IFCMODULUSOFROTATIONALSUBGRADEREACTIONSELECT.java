package com.renlerex.sae.step.ifc4;

/**
 * A select clause of modulus of subgrade reaction.
 */
public interface IFCMODULUSOFROTATIONALSUBGRADEREACTIONSELECT
{
}

/*
 * Declares no methods; it marks the types assignable to this interface type.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCHATCHLINEDISTANCESELECT
{
}

/*
 * Declares no methods; its only role is to type the criterion attribute, so that any implementing
 * class can be stored there.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCCONDITIONCRITERIONSELECT
{
}

/*
 * An empty interface with no members that types the entries held by a draughting callout's
 * contents vector.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCDRAUGHTINGCALLOUTELEMENT
{
}

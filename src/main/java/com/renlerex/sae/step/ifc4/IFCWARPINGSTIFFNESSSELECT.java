/*
 * Method-less marker type that IFCWARPINGMOMENTMEASURE implements to fit its slots.
 */
package com.renlerex.sae.step.ifc4;

public interface IFCWARPINGSTIFFNESSSELECT
{
}

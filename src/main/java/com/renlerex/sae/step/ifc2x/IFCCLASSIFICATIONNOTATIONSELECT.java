/*
 * Memberless marker type, implemented here by both classification notation and classification
 * reference.
 */
package com.renlerex.sae.step.ifc2x;

public interface IFCCLASSIFICATIONNOTATIONSELECT
{
}

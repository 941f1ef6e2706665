package com.renlerex.sae.step.ifc2x;

/**
 * STEP measure value type.
 */
public interface IFCMEASUREVALUE extends IFCVALUE
{
}

/*
 * A list of real values usable wherever a measure value is expected.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCCOMPLEXNUMBER_VECTOR extends REAL_VECTOR implements IFCMEASUREVALUE {
}

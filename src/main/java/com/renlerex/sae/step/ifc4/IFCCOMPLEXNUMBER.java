/*
 * A growable list of REAL values that also counts as an IFCMEASUREVALUE.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.REAL;

import java.util.ArrayList;

public class IFCCOMPLEXNUMBER extends ArrayList<REAL> implements IFCMEASUREVALUE
{
}

/*
 * Stores a compound plane angle measure as a list of INTEGER values.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;

import java.util.ArrayList;

public class IFCCOMPOUNDPLANEANGLEMEASURE extends ArrayList<INTEGER>
    implements IFCDERIVEDMEASUREVALUE {
}

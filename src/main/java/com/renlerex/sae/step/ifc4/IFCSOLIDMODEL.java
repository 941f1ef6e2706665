/*
 * Joins a geometric representation item with the boolean-operand and solid-or-shell select types,
 * and lists its attributes in a fixed order: dimension, layer assignment, then styled-by item.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

// SUPERTYPE: IFCBOOLEANOPERAND
// SUPERTYPE: IFCSOLIDORSHELL
public class IFCSOLIDMODEL extends IFCGEOMETRICREPRESENTATIONITEM
        implements IFCBOOLEANOPERAND, IFCSOLIDORSHELL
{
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getDim());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());

        return attributes;
    }

    public IFCDIMENSIONCOUNT getDim()
    {
        return null;
    }
}

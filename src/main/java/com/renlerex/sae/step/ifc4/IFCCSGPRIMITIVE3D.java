/*
 * Holds the 3D axis placement of a CSG primitive and exposes it as a positional attribute list.
 * Through its interfaces, an instance can be used wherever a boolean operand or a CSG select is
 * expected. setAllAttributes reads only index 0, while getAllAttributes also appends the dimension
 * and the layer and style links.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC entity IFCCSGPRIMITIVE3D
 */
public class IFCCSGPRIMITIVE3D extends IFCGEOMETRICREPRESENTATIONITEM implements IFCBOOLEANOPERAND, IFCCSGSELECT {

    protected IFCAXIS2PLACEMENT3D position;

    public IFCCSGPRIMITIVE3D() {
        super();
    }

    public IFCCSGPRIMITIVE3D(final IFCAXIS2PLACEMENT3D position) {
        super();
        // Goes through setPosition, so a subclass override of that setter applies here as well.
        setPosition(position);
    }

    @Override
    public void setAllAttributes(final List list) {
        setPosition((IFCAXIS2PLACEMENT3D) list.get(0));
    }

    @Override
    public List getAllAttributes() {
        final List list = new ArrayList();
        list.add(getPosition());
        // As defined in this class, getDim returns null, so this entry is null unless a subclass
        // overrides it.
        list.add(getDim());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        return list;
    }

    public void setPosition(final IFCAXIS2PLACEMENT3D position) {
        this.position = position;
    }

    public IFCAXIS2PLACEMENT3D getPosition() {
        return position;
    }

    public IFCDIMENSIONCOUNT getDim() {
        // derived attribute, not computed here
        return null;
    }
}

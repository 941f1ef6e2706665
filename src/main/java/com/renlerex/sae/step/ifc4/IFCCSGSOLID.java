/*
 * Holds the root expression of a CSG tree. Because the root is typed by the select interface, any
 * implementing class, such as IFCCSGPRIMITIVE3D, can fill it. setAllAttributes reads the root from
 * the first list element, and getAllAttributes lists the inherited dimension value before the
 * root, followed by the layer and style links.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC entity IFCCSGSOLID
 */
public class IFCCSGSOLID extends IFCSOLIDMODEL {

    /**
     * Null until set; the setter accepts any implementation of the select interface, including
     * null.
     */
    protected IFCCSGSELECT treeRootExpression;

    public IFCCSGSOLID() {
        super();
    }

    public IFCCSGSOLID(final IFCCSGSELECT treeRootExpression) {
        super();
        setTreeRootExpression(treeRootExpression);
    }

    @Override
    public void setAllAttributes(final List list) {
        setTreeRootExpression((IFCCSGSELECT) list.get(0));
    }

    @Override
    public List getAllAttributes() {
        final List list = new ArrayList();
        list.add(getDim());
        list.add(getTreeRootExpression());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        return list;
    }

    public void setTreeRootExpression(final IFCCSGSELECT treeRootExpression) {
        this.treeRootExpression = treeRootExpression;
    }

    public IFCCSGSELECT getTreeRootExpression() {
        return treeRootExpression;
    }
}

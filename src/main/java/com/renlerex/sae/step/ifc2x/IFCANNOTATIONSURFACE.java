/*
 * Geometric representation item that wraps another geometric item together with texture
 * coordinates. The constructor and setAllAttributes both go through the setters. getAllAttributes
 * returns the two own attributes and then the inherited layer assignments and styled-by-item
 * values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCANNOTATIONSURFACE extends IFCGEOMETRICREPRESENTATIONITEM {
    /**
     * Declared here with its own setter and getter, so the wrapped item is kept in this class's
     * field.
     */
    protected IFCGEOMETRICREPRESENTATIONITEM item;
    protected IFCTEXTURECOORDINATE textureCoordinates;

    public IFCANNOTATIONSURFACE() {
    }

    public IFCANNOTATIONSURFACE(IFCGEOMETRICREPRESENTATIONITEM item,
                                IFCTEXTURECOORDINATE textureCoordinates) {
        setItem(item);
        setTextureCoordinates(textureCoordinates);

    }

    @Override
    public void setAllAttributes(List list) {
        // Only positions 0 and 1 are read; a wrong element type there throws ClassCastException.
        setItem((IFCGEOMETRICREPRESENTATIONITEM) list.get(0));
        setTextureCoordinates((IFCTEXTURECOORDINATE) list.get(1));


    }

    @Override
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getItem());
        list.add(getTextureCoordinates());
        // setAllAttributes does not read these two trailing entries back.
        list.add(getLayerAssignments());
        list.add(getStyledByItem());

        return list;
    }


    public void setItem(IFCGEOMETRICREPRESENTATIONITEM item) {
        this.item = item;
    }

    public IFCGEOMETRICREPRESENTATIONITEM getItem() {
        return item;
    }

    public void setTextureCoordinates(IFCTEXTURECOORDINATE textureCoordinates) {
        this.textureCoordinates = textureCoordinates;
    }

    public IFCTEXTURECOORDINATE getTextureCoordinates() {
        return textureCoordinates;
    }


}

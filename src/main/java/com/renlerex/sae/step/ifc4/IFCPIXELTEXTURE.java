/*
 * Models a texture supplied as raw pixel data. It adds width, height, colour component count and a
 * list of binary pixel values to the inherited repeat flags, mode, transform and parameters. The
 * constructor and setAllAttributes fill the same nine values in the same order. getAllAttributes
 * returns them at indices 0 to 8, followed by two relationship values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPIXELTEXTURE extends IFCSURFACETEXTURE {

    protected IFCINTEGER width;
    protected IFCINTEGER height;
    protected IFCINTEGER colourComponents;
    /**
     * Stays null until set; getPixel replaces null with an empty list, so callers cannot tell an
     * unset list from an empty one.
     */
    protected List<IFCBINARY> pixel = null;

    public IFCPIXELTEXTURE() {
        super();
    }

    public IFCPIXELTEXTURE(IFCBOOLEAN repeatS, IFCBOOLEAN repeatT, IFCIDENTIFIER mode,
                           IFCCARTESIANTRANSFORMATIONOPERATOR2D textureTran, List<IFCIDENTIFIER> params,
                           IFCINTEGER width, IFCINTEGER height, IFCINTEGER colourComps,
                           List<IFCBINARY> pixel) {
        this.setRepeatS(repeatS);
        this.setRepeatT(repeatT);
        this.setMode(mode);
        this.setTextureTransform(textureTran);
        this.setParameter(params);
        this.setWidth(width);
        this.setHeight(height);
        this.setColourComponents(colourComps);
        this.setPixel(pixel);
    }

    /**
     * Reads indices 0 to 8, with indices 4 and 8 cast to raw List without element checks. Feeding
     * back a list produced while pixel was unset stores the immutable Collections.emptyList in the
     * field, after which adding to getPixel's result throws UnsupportedOperationException.
     */
    @Override
    public void setAllAttributes(List attributeList) {
        this.setRepeatS((IFCBOOLEAN) attributeList.get(0));
        this.setRepeatT((IFCBOOLEAN) attributeList.get(1));
        this.setMode((IFCIDENTIFIER) attributeList.get(2));
        this.setTextureTransform((IFCCARTESIANTRANSFORMATIONOPERATOR2D) attributeList.get(3));
        this.setParameter((List) attributeList.get(4));
        this.setWidth((IFCINTEGER) attributeList.get(5));
        this.setHeight((IFCINTEGER) attributeList.get(6));
        this.setColourComponents((IFCINTEGER) attributeList.get(7));
        this.setPixel((List) attributeList.get(8));
    }

    /**
     * Builds 11 entries: the nine explicit values in setAllAttributes order, then IsMappedBy and
     * UsedInStyles.
     */
    @Override
    public List getAllAttributes() {
        List<Object> attributeList = new ArrayList<>();
        attributeList.add(this.getRepeatS());
        attributeList.add(this.getRepeatT());
        attributeList.add(this.getMode());
        attributeList.add(this.getTextureTransform());
        attributeList.add(this.getParameter());
        attributeList.add(this.getWidth());
        attributeList.add(this.getHeight());
        attributeList.add(this.getColourComponents());
        attributeList.add(this.getPixel());
        attributeList.add(this.getIsMappedBy());
        attributeList.add(this.getUsedInStyles());
        return attributeList;
    }


    public void setWidth(IFCINTEGER width) {
        this.width = width;
    }

    public IFCINTEGER getWidth() {
        return this.width;
    }

    public void setHeight(IFCINTEGER height) {
        this.height = height;
    }

    public IFCINTEGER getHeight() {
        return this.height;
    }

    public void setColourComponents(IFCINTEGER comps) {
        this.colourComponents = comps;
    }

    public IFCINTEGER getColourComponents() {
        return this.colourComponents;
    }

    public void setPixel(List<IFCBINARY> pixel) {
        this.pixel = pixel;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this object. When nothing
     * is stored, it returns the shared immutable empty list, so index 8 of getAllAttributes is
     * never null.
     */
    public List<IFCBINARY> getPixel() {
        if(this.pixel == null){
            return Collections.emptyList();
        } else {
            return this.pixel;
        }
    }

}

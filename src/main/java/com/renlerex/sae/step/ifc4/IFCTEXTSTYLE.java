/*
 * Holds a text style's five attributes and moves them to and from a positional list.
 * setAllAttributes reads them by index, and getAllAttributes writes them back in the same order,
 * so a list produced by one can be passed to the other. The name goes through the inherited
 * setName and getName, and the other four go through the setters below.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLE extends IFCPRESENTATIONSTYLE {

    protected IFCTEXTSTYLEFORDEFINEDFONT textCharacterAppearance;

    protected IFCTEXTSTYLETEXTMODEL textStyle;

    protected IFCTEXTFONTSELECT textFontStyle;

    protected IFCBOOLEAN modelOrDraughting;

    public IFCTEXTSTYLE() {
    }

    public IFCTEXTSTYLE(IFCLABEL name,
                        IFCTEXTSTYLEFORDEFINEDFONT textCharacterAppearance,
                        IFCTEXTSTYLETEXTMODEL textStyle,
                        IFCTEXTFONTSELECT textFontStyle,
                        IFCBOOLEAN modelOrDraughting) {
        setName(name);
        setTextCharacterAppearance(textCharacterAppearance);
        setTextStyle(textStyle);
        setTextFontStyle(textFontStyle);
        setModelOrDraughting(modelOrDraughting);
    }

    /**
     * Expects at least five entries in this order: name, character appearance, text style, font
     * style and the model-or-draughting flag. A shorter list throws IndexOutOfBoundsException, and
     * an entry of the wrong type throws ClassCastException, after the earlier fields are already
     * set.
     */
    public void setAllAttributes(List attributes) {
        setName((IFCLABEL) attributes.get(0));
        setTextCharacterAppearance((IFCTEXTSTYLEFORDEFINEDFONT) attributes.get(1));
        setTextStyle((IFCTEXTSTYLETEXTMODEL) attributes.get(2));
        setTextFontStyle((IFCTEXTFONTSELECT) attributes.get(3));
        setModelOrDraughting((IFCBOOLEAN) attributes.get(4));
    }

    /**
     * Builds a new list on every call, so changing it leaves the fields alone, and any unset
     * attribute appears as a null entry.
     */
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getName());
        list.add(getTextCharacterAppearance());
        list.add(getTextStyle());
        list.add(getTextFontStyle());
        list.add(getModelOrDraughting());

        return list;
    }

    public void setTextCharacterAppearance(IFCTEXTSTYLEFORDEFINEDFONT textCharacterAppearance) {
        this.textCharacterAppearance = textCharacterAppearance;
    }

    public IFCTEXTSTYLEFORDEFINEDFONT getTextCharacterAppearance() {
        return textCharacterAppearance;
    }

    public void setTextStyle(IFCTEXTSTYLETEXTMODEL textStyle) {
        this.textStyle = textStyle;
    }

    public IFCTEXTSTYLETEXTMODEL getTextStyle() {
        return textStyle;
    }

    public void setTextFontStyle(IFCTEXTFONTSELECT textFontStyle) {
        this.textFontStyle = textFontStyle;
    }

    public IFCTEXTFONTSELECT getTextFontStyle() {
        return textFontStyle;
    }

    public void setModelOrDraughting(IFCBOOLEAN modelOrDraughting) {
        this.modelOrDraughting = modelOrDraughting;
    }

    public IFCBOOLEAN getModelOrDraughting() {
        return modelOrDraughting;
    }
}

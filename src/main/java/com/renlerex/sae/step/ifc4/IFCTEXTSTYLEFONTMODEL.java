/*
 * Holds a font description made of a name, a font family list, a style, a variant, a weight and a
 * size, and exchanges it with a positional list. setAllAttributes and getAllAttributes use the
 * same order. The family list is kept by reference, and it reads back as an empty list when unset,
 * so callers of getFontFamily never see null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTEXTSTYLEFONTMODEL extends IFCPREDEFINEDTEXTFONT {

    protected List<IFCTEXTFONTNAME> fontFamily = null;

    protected IFCFONTSTYLE fontStyle;

    protected IFCFONTVARIANT fontVariant;

    protected IFCFONTWEIGHT fontWeight;

    protected IFCSIZESELECT fontSize;

    public IFCTEXTSTYLEFONTMODEL() {
    }

    public IFCTEXTSTYLEFONTMODEL(IFCLABEL name,
                                 List<IFCTEXTFONTNAME> fontFamily,
                                 IFCFONTSTYLE fontStyle,
                                 IFCFONTVARIANT fontVariant,
                                 IFCFONTWEIGHT fontWeight,
                                 IFCSIZESELECT fontSize) {
        setName(name);
        setFontFamily(fontFamily);
        setFontStyle(fontStyle);
        setFontVariant(fontVariant);
        setFontWeight(fontWeight);
        setFontSize(fontSize);
    }

    /**
     * Index 1 must hold a List, but the raw cast does not check element types, so a list of other
     * objects is stored and fails only later, when an element is read as IFCTEXTFONTNAME. Fewer
     * than six entries throws IndexOutOfBoundsException.
     */
    public void setAllAttributes(List attributes) {
        setName((IFCLABEL) attributes.get(0));
        setFontFamily((List) attributes.get(1));
        setFontStyle((IFCFONTSTYLE) attributes.get(2));
        setFontVariant((IFCFONTVARIANT) attributes.get(3));
        setFontWeight((IFCFONTWEIGHT) attributes.get(4));
        setFontSize((IFCSIZESELECT) attributes.get(5));
    }

    /**
     * Position 1 always holds a list, an immutable empty one when no family was set, so a round
     * trip through setAllAttributes replaces a null family with that empty list.
     */
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getName());
        list.add(getFontFamily());
        list.add(getFontStyle());
        list.add(getFontVariant());
        list.add(getFontWeight());
        list.add(getFontSize());

        return list;
    }

    public void setFontFamily(List<IFCTEXTFONTNAME> fontFamily) {
        this.fontFamily = fontFamily;
    }

    /**
     * Returns the stored list itself, so edits through it change this object, while the empty
     * fallback rejects additions with UnsupportedOperationException.
     */
    public List<IFCTEXTFONTNAME> getFontFamily() {
        if (fontFamily == null) {
            return Collections.emptyList();
        }

        return fontFamily;
    }

    public void setFontStyle(IFCFONTSTYLE fontStyle) {
        this.fontStyle = fontStyle;
    }

    public IFCFONTSTYLE getFontStyle() {
        return fontStyle;
    }

    public void setFontVariant(IFCFONTVARIANT fontVariant) {
        this.fontVariant = fontVariant;
    }

    public IFCFONTVARIANT getFontVariant() {
        return fontVariant;
    }

    public void setFontWeight(IFCFONTWEIGHT fontWeight) {
        this.fontWeight = fontWeight;
    }

    public IFCFONTWEIGHT getFontWeight() {
        return fontWeight;
    }

    public void setFontSize(IFCSIZESELECT fontSize) {
        this.fontSize = fontSize;
    }

    public IFCSIZESELECT getFontSize() {
        return fontSize;
    }
}

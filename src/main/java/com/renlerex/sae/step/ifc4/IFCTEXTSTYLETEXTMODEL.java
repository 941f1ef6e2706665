/*
 * Groups seven text layout attributes (indent, alignment, decoration, letter spacing, word
 * spacing, transformation and line height) and exchanges them with a positional list. The
 * constructor, setAllAttributes and getAllAttributes all use this order, so index 0 is the indent
 * and index 6 is the line height. Four of the attributes share the IFCSIZESELECT type, so the
 * compiler cannot catch a swapped pair, and only position tells them apart.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTEXTSTYLETEXTMODEL extends IFCPRESENTATIONITEM {

    protected IFCSIZESELECT textIndent;

    protected IFCTEXTALIGNMENT textAlign;

    protected IFCTEXTDECORATION textDecoration;

    protected IFCSIZESELECT letterSpacing;

    protected IFCSIZESELECT wordSpacing;

    protected IFCTEXTTRANSFORMATION textTransform;

    protected IFCSIZESELECT lineHeight;

    public IFCTEXTSTYLETEXTMODEL() {
    }

    public IFCTEXTSTYLETEXTMODEL(IFCSIZESELECT textIndent,
                                 IFCTEXTALIGNMENT textAlign,
                                 IFCTEXTDECORATION textDecoration,
                                 IFCSIZESELECT letterSpacing,
                                 IFCSIZESELECT wordSpacing,
                                 IFCTEXTTRANSFORMATION textTransform,
                                 IFCSIZESELECT lineHeight) {
        setTextIndent(textIndent);
        setTextAlign(textAlign);
        setTextDecoration(textDecoration);
        setLetterSpacing(letterSpacing);
        setWordSpacing(wordSpacing);
        setTextTransform(textTransform);
        setLineHeight(lineHeight);
    }

    /**
     * Reads indices 0 to 6, and a list of fewer than seven entries throws
     * IndexOutOfBoundsException after the earlier setters have run, leaving the object partly
     * updated. Positions 0, 3, 4 and 6 all cast to IFCSIZESELECT, so swapping letter and word
     * spacing in the input, for example, goes undetected.
     */
    public void setAllAttributes(List attributes) {
        setTextIndent((IFCSIZESELECT) attributes.get(0));
        setTextAlign((IFCTEXTALIGNMENT) attributes.get(1));
        setTextDecoration((IFCTEXTDECORATION) attributes.get(2));
        setLetterSpacing((IFCSIZESELECT) attributes.get(3));
        setWordSpacing((IFCSIZESELECT) attributes.get(4));
        setTextTransform((IFCTEXTTRANSFORMATION) attributes.get(5));
        setLineHeight((IFCSIZESELECT) attributes.get(6));
    }

    /**
     * Builds a new seven-entry list on every call, in the index order that setAllAttributes reads,
     * with null for any attribute not set. The list is separate from the fields, but its entries
     * are the stored objects themselves.
     */
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getTextIndent());
        list.add(getTextAlign());
        list.add(getTextDecoration());
        list.add(getLetterSpacing());
        list.add(getWordSpacing());
        list.add(getTextTransform());
        list.add(getLineHeight());

        return list;
    }

    public void setTextIndent(IFCSIZESELECT textIndent) {
        this.textIndent = textIndent;
    }

    public IFCSIZESELECT getTextIndent() {
        return textIndent;
    }

    public void setTextAlign(IFCTEXTALIGNMENT textAlign) {
        this.textAlign = textAlign;
    }

    public IFCTEXTALIGNMENT getTextAlign() {
        return textAlign;
    }

    public void setTextDecoration(IFCTEXTDECORATION textDecoration) {
        this.textDecoration = textDecoration;
    }

    public IFCTEXTDECORATION getTextDecoration() {
        return textDecoration;
    }

    public void setLetterSpacing(IFCSIZESELECT letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public IFCSIZESELECT getLetterSpacing() {
        return letterSpacing;
    }

    public void setWordSpacing(IFCSIZESELECT wordSpacing) {
        this.wordSpacing = wordSpacing;
    }

    public IFCSIZESELECT getWordSpacing() {
        return wordSpacing;
    }

    public void setTextTransform(IFCTEXTTRANSFORMATION textTransform) {
        this.textTransform = textTransform;
    }

    public IFCTEXTTRANSFORMATION getTextTransform() {
        return textTransform;
    }

    public void setLineHeight(IFCSIZESELECT lineHeight) {
        this.lineHeight = lineHeight;
    }

    public IFCSIZESELECT getLineHeight() {
        return lineHeight;
    }
}

/*
 * Pairs a curve style font with a positive scale factor and a name, and converts them to and from
 * a three-entry attribute list. setAllAttributes and getAllAttributes share the order name, font,
 * scaling. A list produced by one can therefore be read by the other. Two setters write the font
 * field, so either can be used.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCCURVESTYLEFONTANDSCALING extends com.renlerex.sae.step.ifc4.IFCPRESENTATIONITEM
        implements com.renlerex.sae.step.ifc4.IFCCURVEFONTORSCALEDCURVEFONTSELECT {

    protected com.renlerex.sae.step.ifc4.IFCLABEL name;
    protected com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTSELECT curveStyleFont;
    protected com.renlerex.sae.step.ifc4.IFCPOSITIVERATIOMEASURE curveFontScaling;

    public IFCCURVESTYLEFONTANDSCALING() {
    }

    /**
     * The third parameter is stored as the curveFontScaling field.
     */
    public IFCCURVESTYLEFONTANDSCALING(com.renlerex.sae.step.ifc4.IFCLABEL name,
            com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTSELECT curveStyleFont,
            com.renlerex.sae.step.ifc4.IFCPOSITIVERATIOMEASURE curveFontScale) {
        setName(name);
        setCurveStyleFont(curveStyleFont);
        setCurveFontScaling(curveFontScale);
    }

    @Override
    public void setAllAttributes(List list) {
        setName((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(0));
        setCurveStyleFont((com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTSELECT) list.get(1));
        setCurveFontScaling((com.renlerex.sae.step.ifc4.IFCPOSITIVERATIOMEASURE) list.get(2));
    }

    @Override
    public List getAllAttributes() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(getName());
        list.add(getCurveStyleFont());
        list.add(getCurveFontScaling());
        return list;
    }

    public void setName(com.renlerex.sae.step.ifc4.IFCLABEL name) {
        this.name = name;
    }

    public com.renlerex.sae.step.ifc4.IFCLABEL getName() {
        return name;
    }

    /**
     * Writes the same field as setCurveStyleFont; the two setters behave the same.
     */
    public void setCurveFont(com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTSELECT curveStyleFont) {
        this.curveStyleFont = curveStyleFont;
    }

    public void setCurveStyleFont(com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTSELECT curveStyleFont) {
        this.curveStyleFont = curveStyleFont;
    }

    public com.renlerex.sae.step.ifc4.IFCCURVESTYLEFONTSELECT getCurveStyleFont() {
        return curveStyleFont;
    }

    /**
     * Typed as a positive ratio measure, but the value is stored without any check.
     */
    public void setCurveFontScaling(com.renlerex.sae.step.ifc4.IFCPOSITIVERATIOMEASURE curveFontScaling) {
        this.curveFontScaling = curveFontScaling;
    }

    public com.renlerex.sae.step.ifc4.IFCPOSITIVERATIOMEASURE getCurveFontScaling() {
        return curveFontScaling;
    }

}

/*
 * Holds how a curve is drawn: its font, width, colour and a model-or-draughting flag, plus the
 * name inherited from IFCPRESENTATIONSTYLE. The constructor and setAllAttributes both set the name
 * first and then the four own fields. getAllAttributes returns the same five values in the same
 * order. The output of getAllAttributes therefore lines up position by position with what
 * setAllAttributes expects.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCCURVESTYLE extends IFCPRESENTATIONSTYLE implements
  com.renlerex.sae.step.ifc4.IFCPRESENTATIONSTYLESELECT {

    /**
     * Accepts any IFCCURVEFONTORSCALEDCURVEFONTSELECT, which covers IFCCURVESTYLEFONTANDSCALING
     * directly and, through IFCCURVESTYLEFONTSELECT, IFCCURVESTYLEFONT.
     */
    protected com.renlerex.sae.step.ifc4.IFCCURVEFONTORSCALEDCURVEFONTSELECT curveFont;
    protected com.renlerex.sae.step.ifc4.IFCSIZESELECT curveWidth;
    protected com.renlerex.sae.step.ifc4.IFCCOLOUR curveColour;
    protected com.renlerex.sae.step.ifc4.IFCBOOLEAN modelOrDraughting;

    public IFCCURVESTYLE() {
    }

    public IFCCURVESTYLE(
        com.renlerex.sae.step.ifc4.IFCLABEL name,
        com.renlerex.sae.step.ifc4.IFCCURVEFONTORSCALEDCURVEFONTSELECT curveFont,
        com.renlerex.sae.step.ifc4.IFCSIZESELECT curveWidth,
        com.renlerex.sae.step.ifc4.IFCCOLOUR curveColour,
        com.renlerex.sae.step.ifc4.IFCBOOLEAN modelOrDraughting) {
        setName(name);
        setCurveFont(curveFont);
        setCurveWidth(curveWidth);
        setCurveColour(curveColour);
        setModelOrDraughting(modelOrDraughting);
    }

    /**
     * Needs name, font, width, colour and flag at positions 0 to 4. A shorter list or a mismatched
     * type throws, and extra entries are ignored.
     */
    @Override
    public void setAllAttributes(List list) {
        setName((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(0));
        setCurveFont((com.renlerex.sae.step.ifc4.IFCCURVEFONTORSCALEDCURVEFONTSELECT) list
        .get(1));
        setCurveWidth((com.renlerex.sae.step.ifc4.IFCSIZESELECT) list.get(2));
        setCurveColour((com.renlerex.sae.step.ifc4.IFCCOLOUR) list.get(3));
        setModelOrDraughting((com.renlerex.sae.step.ifc4.IFCBOOLEAN) list.get(4));
    }

    /**
     * Uses the same five positions as setAllAttributes, with no derived or inverse entries added.
     * Keep both methods in step when adding a field.
     */
    @Override
    public List getAllAttributes() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(getName());
        list.add(getCurveFont());
        list.add(getCurveWidth());
        list.add(getCurveColour());
        list.add(getModelOrDraughting());
        return list;
    }

    public void setCurveFont(
            com.renlerex.sae.step.ifc4.IFCCURVEFONTORSCALEDCURVEFONTSELECT curveFont) {
        this.curveFont = curveFont;
    }

    public com.renlerex.sae.step.ifc4.IFCCURVEFONTORSCALEDCURVEFONTSELECT getCurveFont() {
        return curveFont;
    }

    public void setCurveWidth(com.renlerex.sae.step.ifc4.IFCSIZESELECT curveWidth) {
        this.curveWidth = curveWidth;
    }

    public com.renlerex.sae.step.ifc4.IFCSIZESELECT getCurveWidth() {
        return curveWidth;
    }

    public void setCurveColour(com.renlerex.sae.step.ifc4.IFCCOLOUR curveColour) {
        this.curveColour = curveColour;
    }

    public com.renlerex.sae.step.ifc4.IFCCOLOUR getCurveColour() {
        return curveColour;
    }

    public void setModelOrDraughting(com.renlerex.sae.step.ifc4.IFCBOOLEAN modelOrDraughting) {
        this.modelOrDraughting = modelOrDraughting;
    }

    public com.renlerex.sae.step.ifc4.IFCBOOLEAN getModelOrDraughting() {
        return modelOrDraughting;
    }

}

/*
 * Holds a connection's geometry as two curves, one on the relating element and one on the related
 * element. Both are stored here. The constructor, setAllAttributes and getAllAttributes use that
 * same order, with relating at index 0 and related at 1.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONNECTIONCURVEGEOMETRY extends IFCCONNECTIONGEOMETRY
{
    /**
     * Typed by the curve-or-edge-curve select, so it accepts any implementing class. It stays null
     * until set.
     */
    protected IFCCURVEOREDGECURVE curveOnRelatingElement;
    protected IFCCURVEOREDGECURVE curveOnRelatedElement;

    public IFCCONNECTIONCURVEGEOMETRY()
    {
    }

    public IFCCONNECTIONCURVEGEOMETRY(IFCCURVEOREDGECURVE curveOnRelatingElement, IFCCURVEOREDGECURVE curveOnRelatedElement)
    {
        this.setCurveOnRelatingElement(curveOnRelatingElement);
        this.setCurveOnRelatedElement(curveOnRelatedElement);
    }

    /**
     * Needs at least two entries. Index 0 is the relating curve and index 1 the related curve, and
     * a list of one entry throws after the first has already been set.
     */
    public void setAllAttributes(List v)
    {
        this.setCurveOnRelatingElement((IFCCURVEOREDGECURVE) v.get(0));
        this.setCurveOnRelatedElement((IFCCURVEOREDGECURVE) v.get(1));
    }

    /**
     * Returns exactly two entries in the same order setAllAttributes reads them, so the list can
     * be passed back to it.
     */
    public List getAllAttributes()
    {
        List collection = new ArrayList();
        collection.add(this.getCurveOnRelatingElement());
        collection.add(this.getCurveOnRelatedElement());
        return collection;
    }

    public void setCurveOnRelatingElement(IFCCURVEOREDGECURVE curveOnRelatingElement)
    {
        this.curveOnRelatingElement = curveOnRelatingElement;
    }

    public IFCCURVEOREDGECURVE getCurveOnRelatingElement()
    {
        return this.curveOnRelatingElement;
    }

    public void setCurveOnRelatedElement(IFCCURVEOREDGECURVE curveOnRelatedElement)
    { this.curveOnRelatedElement = curveOnRelatedElement;
    }

    public IFCCURVEOREDGECURVE getCurveOnRelatedElement()
    {
        return this.curveOnRelatedElement;
    }
}

/*
 * Holds a B-spline curve as a degree, a control point list, a curve form and two logical flags.
 * These are filled through the constructor, the setters or setAllAttributes. The control point
 * list is kept as null until set, and its getter turns that null into an empty list, so callers
 * and getAllAttributes never see null there. getAllAttributes mixes the stored values with the
 * inherited getDim, getLayerAssignment and getStyledByItem values and two getters that always
 * return null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCBSPLINECURVE extends IFCBOUNDEDCURVE {

    /** IFCINTEGER */
    protected IFCINTEGER degree;

    /** LIST OF IFCCARTESIANPOINT */
    protected List<IFCCARTESIANPOINT> controlPointsList = null;

    /** IFCBSPLINECURVEFORM */
    protected IFCBSPLINECURVEFORM curveForm;

    /** IFCLOGICAL */
    protected IFCLOGICAL closedCurve;

    /** IFCLOGICAL */
    protected IFCLOGICAL selfIntersect;

    /**
     * Leaves the control point list null, so getControlPointsList returns an empty list until it
     * is set.
     */
    public IFCBSPLINECURVE() {
    }

    public IFCBSPLINECURVE(IFCINTEGER degree, List<IFCCARTESIANPOINT> controlPointsList,
                           IFCBSPLINECURVEFORM curveForm, IFCLOGICAL closedCurve,
                           IFCLOGICAL selfIntersect) {
        setDegree(degree);
        setControlPointsList(controlPointsList);
        setCurveForm(curveForm);
        setClosedCurve(closedCurve);
        setSelfIntersect(selfIntersect);
    }

    /**
     * Reads indices 0 to 4. The cast at index 1 is unchecked, so elements that are not
     * IFCCARTESIANPOINT fail only later, when code reads them.
     */
    @Override
    public void setAllAttributes(List list) {
        setDegree((IFCINTEGER) list.get(0));
        setControlPointsList((List<IFCCARTESIANPOINT>) list.get(1));
        setCurveForm((IFCBSPLINECURVEFORM) list.get(2));
        setClosedCurve((IFCLOGICAL) list.get(3));
        setSelfIntersect((IFCLOGICAL) list.get(4));
    }

    /**
     * Returns ten entries with getDim first, so the degree sits at index 1 while setAllAttributes
     * reads it from index 0. Slots 6 and 7 are always null.
     */
    @Override
    public List getAllAttributes() {
        List list = new ArrayList();

        list.add(getDim());
        list.add(getDegree());
        list.add(getControlPointsList());
        list.add(getCurveForm());
        list.add(getClosedCurve());
        list.add(getSelfIntersect());
        list.add(getUpperIndexOnControlPoints());
        list.add(getControlPoints());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());

        return list;
    }

    public void setDegree(IFCINTEGER degree) {
        this.degree = degree;
    }

    public IFCINTEGER getDegree() {
        return degree;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up through
     * getControlPointsList and getAllAttributes.
     */
    public void setControlPointsList(List<IFCCARTESIANPOINT> controlPointsList) {
        this.controlPointsList = controlPointsList;
    }

    /**
     * The empty list returned for null is immutable, and adding to it throws
     * UnsupportedOperationException. A list that has been set is returned as the same live object.
     */
    public List<IFCCARTESIANPOINT> getControlPointsList() {
        if (controlPointsList == null) {
            return Collections.emptyList();
        }
        return controlPointsList;
    }

    public void setCurveForm(IFCBSPLINECURVEFORM curveForm) {
        this.curveForm = curveForm;
    }

    public IFCBSPLINECURVEFORM getCurveForm() {
        return curveForm;
    }

    public void setClosedCurve(IFCLOGICAL closedCurve) {
        this.closedCurve = closedCurve;
    }

    public IFCLOGICAL getClosedCurve() {
        return closedCurve;
    }

    public void setSelfIntersect(IFCLOGICAL selfIntersect) {
        this.selfIntersect = selfIntersect;
    }

    public IFCLOGICAL getSelfIntersect() {
        return selfIntersect;
    }

    // Derived attribute, not computed
    public IFCINTEGER getUpperIndexOnControlPoints() {
        return null;
    }

    // Derived attribute, not computed
    public List<IFCCARTESIANPOINT> getControlPoints() {
        return null;
    }

}

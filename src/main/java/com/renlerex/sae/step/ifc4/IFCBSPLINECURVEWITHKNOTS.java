/*
 * Extends a B-spline curve with knot multiplicities, knot values and a knot type, filled through
 * the constructor, the setters or an eight-entry positional list. Both knot lists start as null,
 * and their getters replace null with an immutable empty list. The setters store the lists as
 * given, and no length or ordering check ties the knots to their multiplicities. getAllAttributes
 * lays out fourteen entries in an order different from the one setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCBSPLINECURVEWITHKNOTS extends IFCBSPLINECURVE {

    /** LIST OF IFCINTEGER */
    protected List<IFCINTEGER> knotMultiplicities = null;

    /** LIST OF IFCPARAMETERVALUE */
    protected List<IFCPARAMETERVALUE> knots = null;

    /** IFCKNOTTYPE */
    protected IFCKNOTTYPE knotSpec;

    public IFCBSPLINECURVEWITHKNOTS() {
    }

    /**
     * Calls the inherited setters for the first five arguments instead of a superclass
     * constructor, so overridden setters run for every field.
     */
    public IFCBSPLINECURVEWITHKNOTS(IFCINTEGER degree, List<IFCCARTESIANPOINT> controlPointsList,
                                    IFCBSPLINECURVEFORM curveForm, IFCLOGICAL closedCurve,
                                    IFCLOGICAL selfIntersect, List<IFCINTEGER> knotMultiplicities,
                                    List<IFCPARAMETERVALUE> knots, IFCKNOTTYPE knotSpec) {
        setDegree(degree);
        setControlPointsList(controlPointsList);
        setCurveForm(curveForm);
        setClosedCurve(closedCurve);
        setSelfIntersect(selfIntersect);
        setKnotMultiplicities(knotMultiplicities);
        setKnots(knots);
        setKnotSpec(knotSpec);
    }

    /**
     * Reads the five inherited curve values from indices 0 to 4, the multiplicities from 5, the
     * knots from 6 and the knot type from 7. The list casts are unchecked.
     */
    @Override
    public void setAllAttributes(List list) {
        setDegree((IFCINTEGER) list.get(0));
        setControlPointsList((List<IFCCARTESIANPOINT>) list.get(1));
        setCurveForm((IFCBSPLINECURVEFORM) list.get(2));
        setClosedCurve((IFCLOGICAL) list.get(3));
        setSelfIntersect((IFCLOGICAL) list.get(4));
        setKnotMultiplicities((List<IFCINTEGER>) list.get(5));
        setKnots((List<IFCPARAMETERVALUE>) list.get(6));
        setKnotSpec((IFCKNOTTYPE) list.get(7));
    }

    /**
     * Returns the multiplicities at index 8, the knots at 9 and the knot type at 10, while
     * setAllAttributes reads them from 5, 6 and 7. Slots 2, 8 and 9 are never null, and slots 6, 7
     * and 11 always are.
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
        list.add(getKnotMultiplicities());
        list.add(getKnots());
        list.add(getKnotSpec());
        list.add(getUpperIndexOnKnots());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());

        return list;
    }

    public void setKnotMultiplicities(List<IFCINTEGER> knotMultiplicities) {
        this.knotMultiplicities = knotMultiplicities;
    }

    /**
     * Returns the shared immutable empty list while nothing has been set, and otherwise the stored
     * list itself.
     */
    public List<IFCINTEGER> getKnotMultiplicities() {
        if (knotMultiplicities == null) {
            return Collections.emptyList();
        }
        return knotMultiplicities;
    }

    public void setKnots(List<IFCPARAMETERVALUE> knots) {
        this.knots = knots;
    }

    public List<IFCPARAMETERVALUE> getKnots() {
        if (knots == null) {
            return Collections.emptyList();
        }
        return knots;
    }

    public void setKnotSpec(IFCKNOTTYPE knotSpec) {
        this.knotSpec = knotSpec;
    }

    public IFCKNOTTYPE getKnotSpec() {
        return knotSpec;
    }

    /**
     * Derived attribute, not computed.
     */
    public IFCINTEGER getUpperIndexOnKnots() {
        return null;
    }

}

/*
 * Models a rational B-spline curve, adding a list of weights to the knot-based curve it extends.
 * The constructor and setAllAttributes assign nine explicit attributes through the same setters.
 * getAllAttributes prefixes the dimension and mixes in inherited computed values, so its positions
 * differ from those setAllAttributes reads. getWeightsData never returns null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRATIONALBSPLINECURVEWITHKNOTS extends IFCBSPLINECURVEWITHKNOTS {

	protected List<IFCREAL> weightsData = null;

	public IFCRATIONALBSPLINECURVEWITHKNOTS() {
		super();
	}

	public IFCRATIONALBSPLINECURVEWITHKNOTS(IFCINTEGER degree, List<IFCCARTESIANPOINT> controlPoints, 
	                                        IFCBSPLINECURVEFORM curveForm, IFCLOGICAL closedCurve, IFCLOGICAL selfIntersect,
	                                        List<IFCINTEGER> knotMultiplicities, List<IFCPARAMETERVALUE> knots, 
	                                        IFCKNOTTYPE knotSpec, List<IFCREAL> weightsData) {

		setDegree(degree);
		setControlPointsList(controlPoints);
		setCurveForm(curveForm);
		setClosedCurve(closedCurve);
		setSelfIntersect(selfIntersect);
		setKnotMultiplicities(knotMultiplicities);
		setKnots(knots);
		setKnotSpec(knotSpec);
		setWeightsData(weightsData);
	}

	/**
	 * Reads indices 0 to 8, with degree at 0 and weights at 8. The lists at 1, 5, 6 and 8 are cast
	 * unchecked, so their element types are not verified here.
	 */
	@Override
	public void setAllAttributes(List attrs) {
		setDegree((IFCINTEGER)attrs.get(0));
		setControlPointsList((List)attrs.get(1));
		setCurveForm((IFCBSPLINECURVEFORM)attrs.get(2));
		setClosedCurve((IFCLOGICAL)attrs.get(3));
		setSelfIntersect((IFCLOGICAL)attrs.get(4));
		setKnotMultiplicities((List)attrs.get(5));
		setKnots((List)attrs.get(6));
		setKnotSpec((IFCKNOTTYPE)attrs.get(7));
		setWeightsData((List)attrs.get(8));
	}

	/**
	 * Returns 16 entries starting with getDim(), which shifts every explicit attribute one slot
	 * later than in setAllAttributes. For example, degree is read from index 0 but written at
	 * index 1, and weightsData is read from 8 but written at 12. This output cannot be fed
	 * directly back into setAllAttributes.
	 */
	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();
		attrs.add(getDim());
		attrs.add(getDegree());
		attrs.add(getControlPointsList());
		attrs.add(getCurveForm());
		attrs.add(getClosedCurve());
		attrs.add(getSelfIntersect());
		attrs.add(getUpperIndexOnControlPoints());
		attrs.add(getControlPoints());
		attrs.add(getKnotMultiplicities());
		attrs.add(getKnots());
		attrs.add(getKnotSpec());
		attrs.add(getUpperIndexOnKnots());
		attrs.add(getWeightsData());
		attrs.add(getWeights());
		attrs.add(getLayerAssignment());
		attrs.add(getStyledByItem());
		return attrs;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through this object.
	 */
	public void setWeightsData(List<IFCREAL> value) {
		weightsData = value;
	}

	public List<IFCREAL> getWeightsData() {
		// A null field yields an immutable empty list. Callers can iterate without a null check
		// but cannot add to the result.
		if (weightsData == null) {
			return Collections.emptyList();
		}
		return weightsData;
	}

	/**
	 * Always returns null, so index 13 of getAllAttributes is always null.
	 */
	public List<IFCREAL> getWeights() {
		return null;
	}

}

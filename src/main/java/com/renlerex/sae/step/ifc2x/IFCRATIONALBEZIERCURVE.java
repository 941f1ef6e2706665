/*
 * Extends a Bezier curve with a list of weights and converts its attributes to and from positional
 * lists. The constructor and setAllAttributes store degree, control points, curve form, the closed
 * and self-intersect flags, and weights in that order, using the inherited setters and
 * setWeightsData.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.LOGICAL;

import java.util.ArrayList;
import java.util.List;

public class IFCRATIONALBEZIERCURVE extends IFCBEZIERCURVE {

	/**
	 * Starts as a new REAL_VECTOR, but a constructor, setAllAttributes or setWeightsData can
	 * replace it with any value, including null.
	 */
	protected REAL_VECTOR weightsData = new REAL_VECTOR();

	public IFCRATIONALBEZIERCURVE() {
	}

	public IFCRATIONALBEZIERCURVE(INTEGER aDegree, IFCCARTESIANPOINT_VECTOR aControlPointsList,
			IFCBSPLINECURVEFORM aCurveForm, LOGICAL aClosedCurve, LOGICAL aSelfIntersect, REAL_VECTOR aWeightsData) {
		setDegree(aDegree);
		setControlPointsList(aControlPointsList);
		setCurveForm(aCurveForm);
		setClosedCurve(aClosedCurve);
		setSelfIntersect(aSelfIntersect);
		setWeightsData(aWeightsData);
	}

	public void setAllAttributes(List list) {
		setDegree((INTEGER) list.get(0));
		setControlPointsList((IFCCARTESIANPOINT_VECTOR) list.get(1));
		setCurveForm((IFCBSPLINECURVEFORM) list.get(2));
		setClosedCurve((LOGICAL) list.get(3));
		setSelfIntersect((LOGICAL) list.get(4));
		setWeightsData((REAL_VECTOR) list.get(5));
	}

	/**
	 * Puts the dimension first, so degree is at index 1 and weights data at index 8 of the 12
	 * entries. The first five values are therefore one position later here than in
	 * setAllAttributes. Layer assignments and styled-by items come last.
	 */
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(getDim());
		list.add(getDegree());
		list.add(getControlPointsList());
		list.add(getCurveForm());
		list.add(getClosedCurve());
		list.add(getSelfIntersect());
		list.add(getControlPoints());
		list.add(getUpperIndexOnControlPoints());
		list.add(getWeightsData());
		list.add(getWeights());
		list.add(getLayerAssignments());
		list.add(getStyledByItem());
		return list;
	}

	public void setWeightsData(REAL_VECTOR aWeightsData) {
		weightsData = aWeightsData;
	}

	public REAL_VECTOR getWeightsData() {
		return weightsData;
	}

	public REAL_VECTOR getWeights() {
		return null;
	}

}

/*
 * Models a Bezier curve as a B-spline curve subclass that adds no fields of its own; all five
 * inputs go through inherited setters.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.LOGICAL;

import java.util.ArrayList;
import java.util.List;

public class IFCBEZIERCURVE extends IFCBSPLINECURVE {

	public IFCBEZIERCURVE() {
	}

	public IFCBEZIERCURVE(INTEGER degree,IFCCARTESIANPOINT_VECTOR controlPointsList,IFCBSPLINECURVEFORM curveForm,LOGICAL closedCurve,LOGICAL selfIntersect) {
		setDegree(degree);
		setControlPointsList(controlPointsList);
		setCurveForm(curveForm);
		setClosedCurve(closedCurve);
		setSelfIntersect(selfIntersect);
	}

	/**
	 * Expects at least five elements in constructor order.
	 */
	public void setAllAttributes(List list) {
			setDegree((INTEGER)list.get(0));
			setControlPointsList((IFCCARTESIANPOINT_VECTOR)list.get(1));
			setCurveForm((IFCBSPLINECURVEFORM)list.get(2));
			setClosedCurve((LOGICAL)list.get(3));
			setSelfIntersect((LOGICAL)list.get(4));
	}

	/**
	 * Returns ten entries with getDim first, so each value sits one index later than in
	 * setAllAttributes: degree is at slot 1 here but is read from slot 0 there.
	 */
	public List getAllAttributes() {
		ArrayList list = new ArrayList();
		list.add(getDim());
		list.add(getDegree());
		list.add(getControlPointsList());
		list.add(getCurveForm());
		list.add(getClosedCurve());
		list.add(getSelfIntersect());
		list.add(getControlPoints());
		list.add(getUpperIndexOnControlPoints());
		list.add(getLayerAssignments());
		list.add(getStyledByItem());
		return list;
	}

}

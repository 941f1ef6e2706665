/*
 * Models a rational B-spline surface, adding a grid of weights to the knot-based surface it
 * extends. The constructor and setAllAttributes assign thirteen explicit attributes in the same
 * order through shared setters. getAllAttributes emits a longer list that starts with the
 * dimension and interleaves inherited computed values, so its indices do not match those of
 * setAllAttributes. weightsData is a list of rows, and getWeightsData replaces a missing outer
 * list with an empty one.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRATIONALBSPLINESURFACEWITHKNOTS extends IFCBSPLINESURFACEWITHKNOTS {

	protected List<List<IFCREAL>> weightsData = null;

	public IFCRATIONALBSPLINESURFACEWITHKNOTS() {
		super();
	}

	public IFCRATIONALBSPLINESURFACEWITHKNOTS(IFCINTEGER uDegree, IFCINTEGER vDegree, 
	                                          List<List<IFCCARTESIANPOINT>> controlPoints, IFCBSPLINESURFACEFORM surfaceForm, 
	                                          IFCLOGICAL uClosed, IFCLOGICAL vClosed, IFCLOGICAL selfIntersect, 
	                                          List<IFCINTEGER> uMultiplicities, List<IFCINTEGER> vMultiplicities, 
	                                          List<IFCPARAMETERVALUE> uKnots, List<IFCPARAMETERVALUE> vKnots, 
	                                          IFCKNOTTYPE knotSpec, List<List<IFCREAL>> weightsData) {

		setUDegree(uDegree);
		setVDegree(vDegree);
		setControlPointsList(controlPoints);
		setSurfaceForm(surfaceForm);
		setUClosed(uClosed);
		setVClosed(vClosed);
		setSelfIntersect(selfIntersect);
		setUMultiplicities(uMultiplicities);
		setVMultiplicities(vMultiplicities);
		setUKnots(uKnots);
		setVKnots(vKnots);
		setKnotSpec(knotSpec);
		setWeightsData(weightsData);
	}

	/**
	 * Reads indices 0 to 12 and throws IndexOutOfBoundsException on a shorter list. The lists at
	 * 2, 7, 8, 9, 10 and 12 are cast unchecked, so nested element types are not verified.
	 */
	@Override
	public void setAllAttributes(List attrs) {
		setUDegree((IFCINTEGER)attrs.get(0));
		setVDegree((IFCINTEGER)attrs.get(1));
		setControlPointsList((List)attrs.get(2));
		setSurfaceForm((IFCBSPLINESURFACEFORM)attrs.get(3));
		setUClosed((IFCLOGICAL)attrs.get(4));
		setVClosed((IFCLOGICAL)attrs.get(5));
		setSelfIntersect((IFCLOGICAL)attrs.get(6));
		setUMultiplicities((List)attrs.get(7));
		setVMultiplicities((List)attrs.get(8));
		setUKnots((List)attrs.get(9));
		setVKnots((List)attrs.get(10));
		setKnotSpec((IFCKNOTTYPE)attrs.get(11));
		setWeightsData((List)attrs.get(12));
	}

	/**
	 * Returns 22 entries. getDim() at index 0 shifts the explicit attributes: uDegree moves from 0
	 * to 1, and weightsData moves from 12 to 18. The derived upper bounds and control points are
	 * inserted between them, so the list must not be passed back to setAllAttributes as is.
	 */
	@Override
	public List getAllAttributes() {
		List attrs = new ArrayList();
		attrs.add(getDim());
		attrs.add(getUDegree());
		attrs.add(getVDegree());
		attrs.add(getControlPointsList());
		attrs.add(getSurfaceForm());
		attrs.add(getUClosed());
		attrs.add(getVClosed());
		attrs.add(getSelfIntersect());
		attrs.add(getUUpper());
		attrs.add(getVUpper());
		attrs.add(getControlPoints());
		attrs.add(getUMultiplicities());
		attrs.add(getVMultiplicities());
		attrs.add(getUKnots());
		attrs.add(getVKnots());
		attrs.add(getKnotSpec());
		attrs.add(getKnotVUpper());
		attrs.add(getKnotUUpper());
		attrs.add(getWeightsData());
		attrs.add(getWeights());
		attrs.add(getLayerAssignment());
		attrs.add(getStyledByItem());
		return attrs;
	}

	/**
	 * Keeps the caller's outer list by reference, including its inner rows.
	 */
	public void setWeightsData(List<List<IFCREAL>> value) {
		weightsData = value;
	}

	public List<List<IFCREAL>> getWeightsData() {
		// Only the outer list is replaced when null. Inner rows are returned as stored and may
		// themselves be null.
		if (weightsData == null) {
			return Collections.emptyList();
		}
		return weightsData;
	}

	/**
	 * Always returns null, so index 19 of getAllAttributes is always null.
	 */
	public List<List<IFCREAL>> getWeights() {
		return null;
	}

}

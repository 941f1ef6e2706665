/*
 * Represents a curve built from an ordered vector of segments plus a LOGICAL self-intersection
 * flag. The constructor and setAllAttributes set these two values in the same order.
 * getAllAttributes returns seven values, starting with the inherited dimension and ending with
 * derived and relationship values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.LOGICAL;

public class IFCCOMPOSITECURVE extends IFCBOUNDEDCURVE {

	/**
	 * Initialised empty, so a default-built curve returns an empty vector rather than null until
	 * setSegments replaces it.
	 */
	protected com.renlerex.sae.step.ifc2x.IFCCOMPOSITECURVESEGMENT_VECTOR segments = new com.renlerex.sae.step.ifc2x.IFCCOMPOSITECURVESEGMENT_VECTOR();
	protected LOGICAL selfIntersect;
	public IFCCOMPOSITECURVE() {}
	public IFCCOMPOSITECURVE(com.renlerex.sae.step.ifc2x.IFCCOMPOSITECURVESEGMENT_VECTOR segments,LOGICAL selfintersect) {
    
		setSegments(segments);
		setSelfIntersect(selfintersect);
	}
	/**
	 * Index 0 must be the segments vector and index 1 a LOGICAL; any other type throws
	 * ClassCastException.
	 */
	@Override
	public void setAllAttributes(java.util.List instructionattributes) {
		setSegments((com.renlerex.sae.step.ifc2x.IFCCOMPOSITECURVESEGMENT_VECTOR)instructionattributes.get(0)); 
		setSelfIntersect((LOGICAL)instructionattributes.get(1)); 
	}


	/**
	 * Dimension comes first here although setAllAttributes never reads it. Positions are therefore
	 * shifted by one from the input list: segments is at index 1 here but at index 0 there.
	 */
	@Override
	public java.util.List getAllAttributes() {
		java.util.List allattributes = new java.util.ArrayList(); 
		allattributes.add(this.getDim());
		allattributes.add(this.getSegments());
		allattributes.add(this.getSelfIntersect());
		allattributes.add(this.getNSegments());
		allattributes.add(this.getClosedCurve());
		allattributes.add(this.getLayerAssignments());
		allattributes.add(this.getStyledByItem());
		return allattributes; 
	}
	public void setSegments (com.renlerex.sae.step.ifc2x.IFCCOMPOSITECURVESEGMENT_VECTOR segments) {this.segments = segments;}
	public com.renlerex.sae.step.ifc2x.IFCCOMPOSITECURVESEGMENT_VECTOR getSegments() {return segments;}
	public void setSelfIntersect (LOGICAL selfintersect) {this.selfIntersect = selfintersect;}
	public LOGICAL getSelfIntersect() {return selfIntersect;}
	public INTEGER getNSegments() {return null;}
	public LOGICAL getClosedCurve() {return null;}
}

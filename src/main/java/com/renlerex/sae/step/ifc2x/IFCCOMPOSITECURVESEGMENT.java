/*
 * Holds a curve segment's transition code, its BOOLEAN sameSense flag and its parent curve. These
 * are set by the constructor or by position in setAllAttributes. usingCurves is a separate slot
 * that only its own setter writes. getAllAttributes reports the three explicit values, then the
 * dimension, then the inherited layer and style values, then usingCurves.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

public class IFCCOMPOSITECURVESEGMENT extends IFCGEOMETRICREPRESENTATIONITEM {

	protected com.renlerex.sae.step.ifc2x.IFCTRANSITIONCODE transition;
	protected BOOLEAN sameSense;
	protected com.renlerex.sae.step.ifc2x.IFCCURVE parentCurve;
	/**
	 * Unlike the segments vector in IFCCOMPOSITECURVE, this starts as null. Callers of
	 * getUsingCurves must handle null until setUsingCurves has run.
	 */
	protected com.renlerex.sae.step.ifc2x.IFCCOMPOSITECURVE_VECTOR usingCurves = null;
	public IFCCOMPOSITECURVESEGMENT() {}
	public IFCCOMPOSITECURVESEGMENT(com.renlerex.sae.step.ifc2x.IFCTRANSITIONCODE transition,BOOLEAN samesense,com.renlerex.sae.step.ifc2x.IFCCURVE parentcurve) {
    
		setTransition(transition);
		setSameSense(samesense);
		setParentCurve(parentcurve);
	}
	/**
	 * Reads only indexes 0 to 2 and leaves usingCurves as it was. A shorter list throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void setAllAttributes(java.util.List instructionattributes) {
		setTransition((com.renlerex.sae.step.ifc2x.IFCTRANSITIONCODE)instructionattributes.get(0)); 
		setSameSense((BOOLEAN)instructionattributes.get(1)); 
		setParentCurve((com.renlerex.sae.step.ifc2x.IFCCURVE)instructionattributes.get(2)); 
	}


	/**
	 * Here the dimension follows the three explicit attributes at index 3, whereas in
	 * IFCCOMPOSITECURVE it comes first. Code that reads these lists by position must use each
	 * class's own order.
	 */
	@Override
	public java.util.List getAllAttributes() {
		java.util.List allattributes = new java.util.ArrayList(); 
		allattributes.add(this.getTransition());
		allattributes.add(this.getSameSense());
		allattributes.add(this.getParentCurve());
		allattributes.add(this.getDim());
		allattributes.add(this.getLayerAssignments());
		allattributes.add(this.getStyledByItem());
		allattributes.add(this.getUsingCurves());
		return allattributes; 
	}
	public void setTransition (com.renlerex.sae.step.ifc2x.IFCTRANSITIONCODE transition) {this.transition = transition;}
	public com.renlerex.sae.step.ifc2x.IFCTRANSITIONCODE getTransition() {return transition;}
	public void setSameSense (BOOLEAN samesense) {this.sameSense = samesense;}
	public BOOLEAN getSameSense() {return sameSense;}
	public void setParentCurve (com.renlerex.sae.step.ifc2x.IFCCURVE parentcurve) {this.parentCurve = parentcurve;}
	public com.renlerex.sae.step.ifc2x.IFCCURVE getParentCurve() {return parentCurve;}
	public com.renlerex.sae.step.ifc2x.IFCDIMENSIONCOUNT getDim() {return null;}
	/**
	 * Neither the constructor nor setAllAttributes calls this, so it is the only way to fill
	 * usingCurves.
	 */
	public void setUsingCurves (com.renlerex.sae.step.ifc2x.IFCCOMPOSITECURVE_VECTOR usingcurves) {this.usingCurves = usingcurves;}
	public com.renlerex.sae.step.ifc2x.IFCCOMPOSITECURVE_VECTOR getUsingCurves() {return usingCurves;}
}

/*
 * Models a boolean combination of two operands under one operator. Because it implements
 * IFCBOOLEANOPERAND itself, either operand can be another IFCBOOLEANRESULT, forming a tree; it
 * also implements IFCCSGSELECT. setAllAttributes reads three slots, while getAllAttributes returns
 * six.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOOLEANRESULT extends IFCGEOMETRICREPRESENTATIONITEM implements IFCBOOLEANOPERAND, IFCCSGSELECT {

	protected IFCBOOLEANOPERATOR operator;
	protected IFCBOOLEANOPERAND firstOperand;
	protected IFCBOOLEANOPERAND secondOperand;

	public IFCBOOLEANRESULT() {
	}

	public IFCBOOLEANRESULT(IFCBOOLEANOPERATOR operator,IFCBOOLEANOPERAND firstOperand,IFCBOOLEANOPERAND secondOperand) {
		setOperator(operator);
		setFirstOperand(firstOperand);
		setSecondOperand(secondOperand);
	}

	/**
	 * Slots 0 to 2 must be the operator and the two operands; extra elements are ignored, and
	 * fewer throw IndexOutOfBoundsException.
	 */
	public void setAllAttributes(List list) {
			setOperator((IFCBOOLEANOPERATOR)list.get(0));
			setFirstOperand((IFCBOOLEANOPERAND)list.get(1));
			setSecondOperand((IFCBOOLEANOPERAND)list.get(2));
	}

	public List getAllAttributes() {
		ArrayList list = new ArrayList();
		list.add(getOperator());
		list.add(getFirstOperand());
		list.add(getSecondOperand());
		list.add(getDim());
		list.add(getLayerAssignments());
		list.add(getStyledByItem());
		return list;
	}

	public void setOperator(IFCBOOLEANOPERATOR operator) {
		this.operator = operator;
	}
	public IFCBOOLEANOPERATOR getOperator() {
		return operator;
	}
	public void setFirstOperand(IFCBOOLEANOPERAND firstOperand) {
		this.firstOperand = firstOperand;
	}
	public IFCBOOLEANOPERAND getFirstOperand() {
		return firstOperand;
	}
	public void setSecondOperand(IFCBOOLEANOPERAND secondOperand) {
		this.secondOperand = secondOperand;
	}
	public IFCBOOLEANOPERAND getSecondOperand() {
		return secondOperand;
	}
	/**
	 * Always returns null, so getAllAttributes places null at slot 3 for this class and for
	 * IFCBOOLEANCLIPPINGRESULT.
	 */
	public IFCDIMENSIONCOUNT getDim() {
		return null;
	}
}

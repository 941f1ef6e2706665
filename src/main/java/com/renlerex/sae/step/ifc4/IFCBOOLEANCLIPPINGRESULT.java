/*
 * Represents a clipping variant of a boolean result. It repeats the parent's operator and two
 * operands with the same constructor order and list layout.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBOOLEANCLIPPINGRESULT extends IFCBOOLEANRESULT {

	public IFCBOOLEANCLIPPINGRESULT()
	{
		super();
	}

	public IFCBOOLEANCLIPPINGRESULT(IFCBOOLEANOPERATOR operator, IFCBOOLEANOPERAND firstOperand, IFCBOOLEANOPERAND secondOperand)
	{
		this.setOperator(operator);
		this.setFirstOperand(firstOperand);
		this.setSecondOperand(secondOperand);
	}

	/**
	 * Reads the operator and the first and second operands from indices 0 to 2. The dimension and
	 * relationship entries that getAllAttributes appends after them are not read.
	 */
	public void setAllAttributes(List l)
	{
		this.setOperator((IFCBOOLEANOPERATOR) l.get(0));
		this.setFirstOperand((IFCBOOLEANOPERAND) l.get(1));
		this.setSecondOperand((IFCBOOLEANOPERAND) l.get(2));
	}

	public List getAllAttributes()
	{
		ArrayList l = new ArrayList();
		l.add(this.getOperator());
		l.add(this.getFirstOperand());
		l.add(this.getSecondOperand());
		l.add(this.getDim());
		l.add(this.getLayerAssignment());
		l.add(this.getStyledByItem());
		return l;
	}
}

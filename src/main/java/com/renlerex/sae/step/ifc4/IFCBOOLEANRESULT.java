/*
 * Holds a boolean combination of two operands under a difference, intersection or union operator.
 * It implements the operand interface itself, so results can nest into trees of operations.
 * setAllAttributes reads the operator and the two operands in constructor order, and
 * getAllAttributes appends the dimension and two relationship values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBOOLEANRESULT extends IFCGEOMETRICREPRESENTATIONITEM 
 implements IFCBOOLEANOPERAND, IFCCSGSELECT {

	protected IFCBOOLEANOPERATOR operator;		

	protected IFCBOOLEANOPERAND firstOperand;		

	protected IFCBOOLEANOPERAND secondOperand;		

	public IFCBOOLEANRESULT()
	{
		super();
	}

	public IFCBOOLEANRESULT(IFCBOOLEANOPERATOR operator, IFCBOOLEANOPERAND firstOperand, IFCBOOLEANOPERAND secondOperand)
	{
		this.setOperator(operator);
		this.setFirstOperand(firstOperand);
		this.setSecondOperand(secondOperand);
	}

	/**
	 * Needs at least three elements. Index 0 must be an operator and indices 1 and 2 operands, or
	 * the cast throws ClassCastException.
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

	public void setOperator(IFCBOOLEANOPERATOR operator)
	{
		this.operator = operator;
	}

	public IFCBOOLEANOPERATOR getOperator()
	{
		return this.operator;
	}

	public void setFirstOperand(IFCBOOLEANOPERAND firstOperand)
	{
		this.firstOperand = firstOperand;
	}

	public IFCBOOLEANOPERAND getFirstOperand()
	{
		return this.firstOperand;
	}

	public void setSecondOperand(IFCBOOLEANOPERAND secondOperand)
	{
		this.secondOperand = secondOperand;
	}

	public IFCBOOLEANOPERAND getSecondOperand()
	{
		return this.secondOperand;
	}

	/**
	 * Always returns null here, so the dimension entry that getAllAttributes reports at index 3 is
	 * null.
	 */
	public IFCDIMENSIONCOUNT getDim() {return null;}
}

/*
 * Represents a clipping variant of a boolean result that adds no state: its constructor and both
 * attribute-list methods keep the parent's order of operator, first operand and second operand,
 * and getAllAttributes appends the null getDim and two inherited getters after the three operands.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCBOOLEANCLIPPINGRESULT extends IFCBOOLEANRESULT {

	public IFCBOOLEANCLIPPINGRESULT() {
	}

	public IFCBOOLEANCLIPPINGRESULT(IFCBOOLEANOPERATOR operator,IFCBOOLEANOPERAND firstOperand,com.renlerex.sae.step.ifc2x.IFCBOOLEANOPERAND secondOperand) {
		setOperator(operator);
		setFirstOperand(firstOperand);
		setSecondOperand(secondOperand);
	}

	public void setAllAttributes(List list) {
			setOperator((IFCBOOLEANOPERATOR)list.get(0));
			setFirstOperand((IFCBOOLEANOPERAND)list.get(1));
			setSecondOperand((com.renlerex.sae.step.ifc2x.IFCBOOLEANOPERAND)list.get(2));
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

}

/*
 * Holds a cost value as ten attributes stored through inherited setters, and converts it to and
 * from a positional list so generic code can fill or dump the object without knowing its fields.
 * The constructor and setAllAttributes assign the same ten values in the same order, name first
 * and components last. getAllAttributes writes them at the same indices, so reordering either list
 * method without the other would put values into the wrong attributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *  <b>definition from schema:</b>
 *  <br/><br/><i>
 *  A IfcCostValue object represents either a cost estimate or actuals&mdash;be it assigned to a work
	product, an activity or resource&mdash;and in a user defined currency unit.
  </i>
 */
public class IFCCOSTVALUE extends IFCAPPLIEDVALUE {
	public IFCCOSTVALUE() {
	}

	/**
	 * The no-argument constructor leaves every attribute at its inherited default.
	 */
	public IFCCOSTVALUE(IFCLABEL name, IFCTEXT description, IFCAPPLIEDVALUESELECT appliedValue, IFCMEASUREWITHUNIT unitBasis, IFCDATE applicableDate, IFCDATE fixedUntilDate, IFCLABEL category, IFCLABEL condition, IFCARITHMETICOPERATORENUM arithmeticOperator, List<IFCAPPLIEDVALUE> components) {
		setName(name);
		setDescription(description);
		setAppliedValue(appliedValue);
		setUnitBasis(unitBasis);
		setApplicableDate(applicableDate);
		setFixedUntilDate(fixedUntilDate);
		setCategory(category);
		setCondition(condition);
		setArithmeticOperator(arithmeticOperator);
		setComponents(components);
	}

	@Override
	public void setAllAttributes(List allAttributes) {
		setName((IFCLABEL) allAttributes.get(0));
		setDescription((IFCTEXT) allAttributes.get(1));
		setAppliedValue((IFCAPPLIEDVALUESELECT) allAttributes.get(2));
		setUnitBasis((IFCMEASUREWITHUNIT) allAttributes.get(3));
		setApplicableDate((IFCDATE) allAttributes.get(4));
		setFixedUntilDate((IFCDATE) allAttributes.get(5));
		setCategory((IFCLABEL) allAttributes.get(6));
		setCondition((IFCLABEL) allAttributes.get(7));
		setArithmeticOperator((IFCARITHMETICOPERATORENUM) allAttributes.get(8));
		setComponents((List<IFCAPPLIEDVALUE>) allAttributes.get(9));

	}


	@Override
	public List getAllAttributes() {
        List allAttributes = new ArrayList();
		allAttributes.add(getName());
		allAttributes.add(getDescription());
		allAttributes.add(getAppliedValue());
		allAttributes.add(getUnitBasis());
		allAttributes.add(getApplicableDate());
		allAttributes.add(getFixedUntilDate());
		allAttributes.add(getCategory());
		allAttributes.add(getCondition());
		allAttributes.add(getArithmeticOperator());
		allAttributes.add(getComponents());
		// Index 10 holds the value of getHasExternalReference, which setAllAttributes never reads.
		// Feeding this list back restores only indices 0 to 9.
		allAttributes.add(getHasExternalReference());
                return allAttributes;
	}
}

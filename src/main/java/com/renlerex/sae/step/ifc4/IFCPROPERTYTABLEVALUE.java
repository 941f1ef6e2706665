/*
 * Holds a property given as a table that pairs defining values with defined values, with a unit
 * for each side, an optional expression and a curve interpolation setting. Slots 0 to 7 carry the
 * explicit attributes in constructor order, and getAllAttributes appends seven entries from
 * inherited getters, giving fifteen in all. setAllAttributes reads only slots 0 to 7, so passing
 * it a full getAllAttributes result restores the table and skips the trailing entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Simple property holding a table of defining and defined values.
 * <p>
 * Attributes in order: name, specification, defining values, defined values, expression, defining unit, defined unit,
 * curve interpolation, followed by the inverse attributes.
 */
public class IFCPROPERTYTABLEVALUE extends IFCSIMPLEPROPERTY {

	// defining values of the table
	protected List<IFCVALUE> definingValues = null;

	// defined values of the table
	protected List<IFCVALUE> definedValues = null;

	// expression specifying the defined values
	protected IFCTEXT expression;

	/**
	 * Unit of the defining values; null when unset, and kept apart from definedUnit so each side
	 * of the table can carry its own unit.
	 */
	protected IFCUNIT definingUnit;

	/**
	 * Unit of the defined values, placed as null in slot 6 of getAllAttributes when unset.
	 */
	protected IFCUNIT definedUnit;

	// interpolation between the defining and the defined values
	protected IFCCURVEINTERPOLATIONENUM curveInterpolation;

	public IFCPROPERTYTABLEVALUE() {
	}

	public IFCPROPERTYTABLEVALUE(IFCIDENTIFIER name, IFCTEXT specification, List<IFCVALUE> definingValues,
			List<IFCVALUE> definedValues, IFCTEXT expression, IFCUNIT definingUnit,
			IFCUNIT definedUnit, IFCCURVEINTERPOLATIONENUM curveInterpolation) {
		this.setName(name);
		this.setSpecification(specification);
		this.setDefiningValues(definingValues);
		this.setDefinedValues(definedValues);
		this.setExpression(expression);
		this.setDefiningUnit(definingUnit);
		this.setDefinedUnit(definedUnit);
		this.setCurveInterpolation(curveInterpolation);
	}

	@Override
	public void setAllAttributes(List list) {
		this.setName((IFCIDENTIFIER) list.get(0));
		this.setSpecification((IFCTEXT) list.get(1));
		// Slots 2 and 3 are stored as given, with unchecked element types; each list is kept as
		// its own reference and their lengths are not compared here.
		this.setDefiningValues((List) list.get(2));
		this.setDefinedValues((List) list.get(3));
		this.setExpression((IFCTEXT) list.get(4));
		this.setDefiningUnit((IFCUNIT) list.get(5));
		this.setDefinedUnit((IFCUNIT) list.get(6));
		this.setCurveInterpolation((IFCCURVEINTERPOLATIONENUM) list.get(7));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getName());
		list.add(this.getSpecification());
		list.add(this.getDefiningValues());
		list.add(this.getDefinedValues());
		list.add(this.getExpression());
		list.add(this.getDefiningUnit());
		list.add(this.getDefinedUnit());
		list.add(this.getCurveInterpolation());
		list.add(this.getHasExternalReferences());
		list.add(this.getPartOfPset());
		list.add(this.getPropertyForDependance());
		list.add(this.getPropertyDependsOn());
		list.add(this.getPartOfComplex());
		list.add(this.getHasConstraints());
		list.add(this.getHasApprovals());
		return list;
	}

	public void setDefiningValues(final List<IFCVALUE> definingValues) {
		this.definingValues = definingValues;
	}

	/**
	 * Both value getters fall back to an immutable empty list, so slots 2 and 3 of
	 * getAllAttributes are never null.
	 */
	public List<IFCVALUE> getDefiningValues() {
		if (this.definingValues == null) {
			return Collections.emptyList();
		}
		return this.definingValues;
	}

	public void setDefinedValues(final List<IFCVALUE> definedValues) {
		this.definedValues = definedValues;
	}

	public List<IFCVALUE> getDefinedValues() {
		if (this.definedValues == null) {
			return Collections.emptyList();
		}
		return this.definedValues;
	}

	public void setExpression(final IFCTEXT expression) {
		this.expression = expression;
	}

	public IFCTEXT getExpression() {
		return this.expression;
	}

	public void setDefiningUnit(final IFCUNIT definingUnit) {
		this.definingUnit = definingUnit;
	}

	public IFCUNIT getDefiningUnit() {
		return this.definingUnit;
	}

	public void setDefinedUnit(final IFCUNIT definedUnit) {
		this.definedUnit = definedUnit;
	}

	public IFCUNIT getDefinedUnit() {
		return this.definedUnit;
	}

	public void setCurveInterpolation(final IFCCURVEINTERPOLATIONENUM curveInterpolation) {
		this.curveInterpolation = curveInterpolation;
	}

	/**
	 * May return null, which getAllAttributes places in slot 7 as is.
	 */
	public IFCCURVEINTERPOLATIONENUM getCurveInterpolation() {
		return this.curveInterpolation;
	}

}

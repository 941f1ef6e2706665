/*
 * Holds a property with one nominal value and an optional unit, converting between its fields and
 * a positional attribute list. The four explicit attributes occupy slots 0 to 3 in both
 * directions, and getAllAttributes appends seven more from inherited getters, giving eleven
 * entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple property holding a single value with an optional unit.
 * <p>
 * Attributes in order: name, specification, nominal value, unit, followed by the inverse attributes.
 */
public class IFCPROPERTYSINGLEVALUE extends IFCSIMPLEPROPERTY {

	/**
	 * May be null, and is then placed as null in slot 2 of getAllAttributes, whereas the
	 * list-valued properties substitute an empty list.
	 */
	protected IFCVALUE nominalValue;

	protected IFCUNIT unit;

	public IFCPROPERTYSINGLEVALUE() {
	}

	public IFCPROPERTYSINGLEVALUE(IFCIDENTIFIER name, IFCTEXT specification, IFCVALUE nominalValue,
			IFCUNIT unit) {
		this.setName(name);
		this.setSpecification(specification);
		this.setNominalValue(nominalValue);
		this.setUnit(unit);
	}

	/**
	 * Reads only slots 0 to 3; the trailing inherited entries of a getAllAttributes result are
	 * ignored here.
	 */
	@Override
	public void setAllAttributes(List list) {
		this.setName((IFCIDENTIFIER) list.get(0));
		this.setSpecification((IFCTEXT) list.get(1));
		this.setNominalValue((IFCVALUE) list.get(2));
		this.setUnit((IFCUNIT) list.get(3));
	}

	@Override
	public List getAllAttributes() {
		List list = new ArrayList();
		list.add(this.getName());
		list.add(this.getSpecification());
		list.add(this.getNominalValue());
		list.add(this.getUnit());
		list.add(this.getHasExternalReferences());
		list.add(this.getPartOfPset());
		list.add(this.getPropertyForDependance());
		list.add(this.getPropertyDependsOn());
		list.add(this.getPartOfComplex());
		list.add(this.getHasConstraints());
		list.add(this.getHasApprovals());
		return list;
	}

	public void setNominalValue(final IFCVALUE nominalValue) {
		this.nominalValue = nominalValue;
	}

	public IFCVALUE getNominalValue() {
		return this.nominalValue;
	}

	public void setUnit(final IFCUNIT unit) {
		this.unit = unit;
	}

	public IFCUNIT getUnit() {
		return this.unit;
	}

}

package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Special property, which is valued by a primitive value. The IfcSimpleProperty acts as a supertype for more specialized simple properties, each of them carrying a specific attribute, but all of them providing the name and the specification.
 * <p>
 * EXPRESS specification:
 * <pre>
 * ENTITY IfcSimpleProperty
 *   SUBTYPE OF (IfcProperty);
 * END_ENTITY;
 * </pre>
 */
public class IFCSIMPLEPROPERTY extends IFCPROPERTY {
	
	/**
	 * Constructor
	 */
	public IFCSIMPLEPROPERTY() {
		super();
	}
	
	/**
	 * Constructor
	 * @param name
	 * @param specification
	 */
	public IFCSIMPLEPROPERTY(IFCIDENTIFIER name, IFCTEXT specification) {
		super();
		setName(name);
		setSpecification(specification);
	}
	
	@Override
	public void setAllAttributes(List attributes) {
		// Reads only indices 0 and 1, name then specification. The list needs at least two
		// entries.
		setName((IFCIDENTIFIER) attributes.get(0));
		setSpecification((IFCTEXT) attributes.get(1));
	}
	
	@Override
	public List getAllAttributes() {
		ArrayList attributes = new ArrayList();
		// Name and specification sit at the indices setAllAttributes reads. The seven inherited
		// getters after them bring the list to nine entries, which setAllAttributes never writes
		// back.
		attributes.add(getName());
		attributes.add(getSpecification());
		attributes.add(getHasExternalReferences());
		attributes.add(getPartOfPset());
		attributes.add(getPropertyForDependance());
		attributes.add(getPropertyDependsOn());
		attributes.add(getPartOfComplex());
		attributes.add(getHasConstraints());
		attributes.add(getHasApprovals());
		return attributes;
	}
	
}

/*
 * Holds a simple property whose value is a list of enumeration values, optionally paired with an
 * IFCPROPERTYENUMERATION reference. Name and specification go through inherited setters.
 * getAllAttributes lists the four explicit attributes first and then seven inherited relation
 * lists, eleven entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPROPERTYENUMERATEDVALUE extends IFCSIMPLEPROPERTY  {
    /**
     * Null until set. While it is null, getEnumerationValues returns an immutable empty list, so
     * index 2 of getAllAttributes is never null while index 3 can be.
     */
    protected List<IFCVALUE> enumerationValues = null;
    protected IFCPROPERTYENUMERATION enumerationReference;
/** IFC entity constructor */
	public IFCPROPERTYENUMERATEDVALUE() {
	}

	public IFCPROPERTYENUMERATEDVALUE(IFCIDENTIFIER name, IFCTEXT specification, List<IFCVALUE> enumerationValues, IFCPROPERTYENUMERATION enumerationReference) {
		setName(name);
		setSpecification(specification);
		setEnumerationValues(enumerationValues);
		setEnumerationReference(enumerationReference);
	}

	/**
	 * The raw List cast at index 2 checks only that the element is a List; its items are not
	 * checked as IFCVALUE until a caller reads them. Nothing here checks the values against the
	 * referenced enumeration.
	 */
	public void setAllAttributes(List attributes){
		setName((IFCIDENTIFIER) attributes.get(0));
		setSpecification((IFCTEXT) attributes.get(1));
		setEnumerationValues((List) attributes.get(2));
		setEnumerationReference((IFCPROPERTYENUMERATION) attributes.get(3));
	}

	public List getAllAttributes(){
		List attrs = new ArrayList();
		attrs.add(getName());
		attrs.add(getSpecification());
		attrs.add(getEnumerationValues());
		attrs.add(getEnumerationReference());
		attrs.add(getHasExternalReferences());
		attrs.add(getPartOfPset());
		attrs.add(getPropertyForDependance());
		attrs.add(getPropertyDependsOn());
		attrs.add(getPartOfComplex());
		attrs.add(getHasConstraints());
		attrs.add(getHasApprovals());
		return attrs;
	}


    public void setEnumerationValues(List<IFCVALUE> value) {
        enumerationValues = value;
    }

    public List<IFCVALUE> getEnumerationValues(){
        if (enumerationValues == null)
            return Collections.emptyList();
        else return enumerationValues;
    }

	public void setEnumerationReference(IFCPROPERTYENUMERATION value){
		enumerationReference = value;
	}

	public IFCPROPERTYENUMERATION getEnumerationReference(){
		return enumerationReference;
	}}

/* end of IFCPROPERTYENUMERATEDVALUE */

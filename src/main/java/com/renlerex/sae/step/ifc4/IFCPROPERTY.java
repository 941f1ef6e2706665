/*
 * Holds a named property with a specification text. It also carries six relation lists declared
 * here plus the external-reference list of its superclass. Name and specification are the only
 * attributes set by the constructor and setAllAttributes; each relation list is filled only
 * through its own setter. Every list getter turns a null field into an immutable empty list. As a
 * result getAllAttributes yields nine entries, and only the first two can be null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPROPERTY extends IFCPROPERTYABSTRACTION  {
	protected IFCIDENTIFIER name;
	protected IFCTEXT specification;
    /**
     * Null means unset, and the getters report it as an empty list. The setters store the given
     * list itself, so later changes to that list show through the getter.
     */
    protected List<IFCPROPERTYSET> partOfPset = null;
    protected List<IFCPROPERTYDEPENDENCYRELATIONSHIP> propertyForDependance = null;
    protected List<IFCPROPERTYDEPENDENCYRELATIONSHIP> propertyDependsOn = null;
    protected List<IFCCOMPLEXPROPERTY> partOfComplex = null;
    protected List<IFCRESOURCECONSTRAINTRELATIONSHIP> hasConstraints = null;
    protected List<IFCRESOURCEAPPROVALRELATIONSHIP> hasApprovals = null;
/** IFC entity constructor */
	public IFCPROPERTY() {
	}

	public IFCPROPERTY(IFCIDENTIFIER name, IFCTEXT specification) {
		setName(name);
		setSpecification(specification);
	}
	public void setAllAttributes(List attributes){
		setName((IFCIDENTIFIER) attributes.get(0));
		setSpecification((IFCTEXT) attributes.get(1));
	}
	public List getAllAttributes(){
		List attrs = new ArrayList();
		attrs.add(getName());
		attrs.add(getSpecification());
		attrs.add(getHasExternalReferences());
		attrs.add(getPartOfPset());
		attrs.add(getPropertyForDependance());
		attrs.add(getPropertyDependsOn());
		attrs.add(getPartOfComplex());
		attrs.add(getHasConstraints());
		attrs.add(getHasApprovals());
		return attrs;
	}

	public void setName(IFCIDENTIFIER value){
		name = value;
	}

	public IFCIDENTIFIER getName(){
		return name;
	}

	public void setSpecification(IFCTEXT value){
		specification = value;
	}

	/**
	 * Writes the specification field, not a separate description. setDescription and
	 * setSpecification therefore overwrite each other, and getSpecification returns whichever ran
	 * last.
	 */
	public void setDescription(IFCTEXT value) {
		specification = value;
	}

	public IFCTEXT getSpecification(){
		return specification;
	}

	public void setPartOfPset(List<IFCPROPERTYSET> value){
		partOfPset = value;
	}

	/**
	 * Collections.emptyList() is immutable, so adding to the result throws
	 * UnsupportedOperationException until setPartOfPset stores a real list. The same holds for
	 * every other list getter in this class.
	 */
	public List<IFCPROPERTYSET> getPartOfPset() {
		if (partOfPset == null)
			return Collections.emptyList();
		else	return partOfPset;
	}

	public void setPropertyForDependance(List<IFCPROPERTYDEPENDENCYRELATIONSHIP> value) {
		propertyForDependance = value;
	}

	public List<IFCPROPERTYDEPENDENCYRELATIONSHIP> getPropertyForDependance() {
		if (propertyForDependance == null)
			return Collections.emptyList();
		else return propertyForDependance;
	}

	public void setPropertyDependsOn(List<IFCPROPERTYDEPENDENCYRELATIONSHIP> value)
	{
		propertyDependsOn = value;
	}

	public List<IFCPROPERTYDEPENDENCYRELATIONSHIP> getPropertyDependsOn() {
		if (propertyDependsOn == null)
			return Collections.emptyList();
		else return propertyDependsOn;
	}

	public void setPartOfComplex(List<IFCCOMPLEXPROPERTY> value) {
		partOfComplex = value;
	}

	public List<IFCCOMPLEXPROPERTY> getPartOfComplex() {
		if (partOfComplex == null)
			return Collections.emptyList();
		else return partOfComplex;
	}

	public void setHasConstraints(List<IFCRESOURCECONSTRAINTRELATIONSHIP> value) {
		hasConstraints = value;
	}

	public List<IFCRESOURCECONSTRAINTRELATIONSHIP> getHasConstraints() {
		if (hasConstraints == null)
			return Collections.emptyList();
		else return hasConstraints;
	}

	public void setHasApprovals(List<IFCRESOURCEAPPROVALRELATIONSHIP> value) {
		hasApprovals = value;
	}

	public List<IFCRESOURCEAPPROVALRELATIONSHIP> getHasApprovals() {
		if (hasApprovals == null)
			return Collections.emptyList();
		else return hasApprovals;
	}
}

/* end of IFCPROPERTY */

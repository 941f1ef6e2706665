/*
 * Links a depending property and a dependant property, with an optional expression text. Name and
 * description are set through inherited setters. getAllAttributes returns exactly the five values
 * that setAllAttributes reads, in the same order, so passing one to the other round-trips the
 * entity.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROPERTYDEPENDENCYRELATIONSHIP extends IFCRESOURCELEVELRELATIONSHIP  {
    protected IFCPROPERTY dependingProperty;
    protected IFCPROPERTY dependantProperty;
    protected IFCTEXT expression;
/** IFC entity constructor */
	public IFCPROPERTYDEPENDENCYRELATIONSHIP() {
	}

	public IFCPROPERTYDEPENDENCYRELATIONSHIP(IFCLABEL name, IFCTEXT description, IFCPROPERTY dependingProperty, IFCPROPERTY dependantProperty, IFCTEXT expression) {
		setName(name);
		setDescription(description);
		setDependingProperty(dependingProperty);
		setDependantProperty(dependantProperty);
		setExpression(expression);
	}

	/**
	 * Needs at least five elements. Indices 2 and 3 are both cast to IFCPROPERTY, so swapping them
	 * goes undetected.
	 */
	public void setAllAttributes(List attributes){
		setName((IFCLABEL) attributes.get(0));
		setDescription((IFCTEXT) attributes.get(1));
		setDependingProperty((IFCPROPERTY) attributes.get(2));
		setDependantProperty((IFCPROPERTY) attributes.get(3));
		setExpression((IFCTEXT) attributes.get(4));
	}

	public List getAllAttributes(){
		List attrs = new ArrayList();
		attrs.add(getName());
		attrs.add(getDescription());
		attrs.add(getDependingProperty());
		attrs.add(getDependantProperty());
		attrs.add(getExpression());
		return attrs;
	}


	/**
	 * Stores only this side of the link. The property's propertyDependsOn and
	 * propertyForDependance lists are separate fields, and these setters do not update them.
	 */
	public void setDependingProperty(IFCPROPERTY value){
		dependingProperty = value;
	}

	public IFCPROPERTY getDependingProperty(){
		return dependingProperty;
	}


	public void setDependantProperty(IFCPROPERTY value){
		dependantProperty = value;
	}

	public IFCPROPERTY getDependantProperty(){
		return dependantProperty;
	}


	public void setExpression(IFCTEXT value){
		expression = value;
	}

	public IFCTEXT getExpression(){
		return expression;
	}}

/* end of IFCPROPERTYDEPENDENCYRELATIONSHIP */

/*
 * Models a property that groups other properties under a usage name. Name and description are
 * stored through inherited setters, while usageName and hasProperties are held here. The
 * constructor and setAllAttributes fill the four explicit values in one positional order.
 * getAllAttributes returns those four, then three inherited relationship values.
 */
package com.renlerex.sae.step.ifc2x;

public class IFCCOMPLEXPROPERTY extends IFCPROPERTY {

	protected com.renlerex.sae.step.ifc2x.IFCIDENTIFIER usageName;
	/**
	 * Starts as an empty vector, so a default-built instance returns non-null from
	 * getHasProperties. setHasProperties or setAllAttributes can still replace it with null.
	 */
	protected com.renlerex.sae.step.ifc2x.IFCPROPERTY_VECTOR hasProperties = new com.renlerex.sae.step.ifc2x.IFCPROPERTY_VECTOR();
	public IFCCOMPLEXPROPERTY() {}
	public IFCCOMPLEXPROPERTY(com.renlerex.sae.step.ifc2x.IFCIDENTIFIER name,com.renlerex.sae.step.ifc2x.IFCTEXT description,com.renlerex.sae.step.ifc2x.IFCIDENTIFIER usagename,com.renlerex.sae.step.ifc2x.IFCPROPERTY_VECTOR hasproperties) {
    
		setName(name);
		setDescription(description);
		setUsageName(usagename);
		setHasProperties(hasproperties);
	}
	/**
	 * Needs at least four elements at indexes 0 to 3, so a shorter list throws
	 * IndexOutOfBoundsException. Index 0 and 2 must both be IFCIDENTIFIER, index 1 IFCTEXT and
	 * index 3 the property vector.
	 */
	@Override
	public void setAllAttributes(java.util.List instructionattributes) {
		setName((com.renlerex.sae.step.ifc2x.IFCIDENTIFIER)instructionattributes.get(0)); 
		setDescription((com.renlerex.sae.step.ifc2x.IFCTEXT)instructionattributes.get(1)); 
		setUsageName((com.renlerex.sae.step.ifc2x.IFCIDENTIFIER)instructionattributes.get(2)); 
		setHasProperties((com.renlerex.sae.step.ifc2x.IFCPROPERTY_VECTOR)instructionattributes.get(3)); 
	}


	/**
	 * Input positions 0 to 3 line up with output positions 0 to 3, and the three extra entries
	 * follow them.
	 */
	@Override
	public java.util.List getAllAttributes() {
		java.util.List allattributes = new java.util.ArrayList(); 
		allattributes.add(this.getName());
		allattributes.add(this.getDescription());
		allattributes.add(this.getUsageName());
		allattributes.add(this.getHasProperties());
		allattributes.add(this.getPropertyForDependance());
		allattributes.add(this.getPropertyDependsOn());
		allattributes.add(this.getPartOfComplex());
		return allattributes; 
	}
	public void setUsageName (com.renlerex.sae.step.ifc2x.IFCIDENTIFIER usagename) {this.usageName = usagename;}
	public com.renlerex.sae.step.ifc2x.IFCIDENTIFIER getUsageName() {return usageName;}
	public void setHasProperties (com.renlerex.sae.step.ifc2x.IFCPROPERTY_VECTOR hasproperties) {this.hasProperties = hasproperties;}
	public com.renlerex.sae.step.ifc2x.IFCPROPERTY_VECTOR getHasProperties() {return hasProperties;}
}

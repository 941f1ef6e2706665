/*
 * Attaches a set of properties to one profile definition, adding the profileDefinition attribute
 * to the inherited name, description and property list. setAllAttributes reads four values, and
 * getAllAttributes returns those four plus the inherited hasExternalReferences list as a fifth
 * entry.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPROFILEPROPERTIES extends IFCEXTENDEDPROPERTIES
{
	// Constructors
	public IFCPROFILEPROPERTIES() {}
	
	public IFCPROFILEPROPERTIES(
		IFCIDENTIFIER name,
		IFCTEXT description,
		List<IFCPROPERTY> properties,
		IFCPROFILEDEF profileDefinition)
	{
		setName(name);
		setDescription(description);
		setProperties(properties);
		setProfileDefinition(profileDefinition);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		setName((IFCIDENTIFIER) attributes.get(0));
		setDescription((IFCTEXT) attributes.get(1));
		// Raw cast: the element types of the property list are not checked when it is stored.
		setProperties((List) attributes.get(2));
		// Index 3 must be an IFCPROFILEDEF or null; anything else throws ClassCastException.
		setProfileDefinition((IFCPROFILEDEF) attributes.get(3));
	}

	@Override
	public List getAllAttributes()
	{
		ArrayList attributes = new ArrayList();
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getProperties());
		attributes.add(getProfileDefinition());
		attributes.add(getHasExternalReferences());
		return attributes;
	}
	
	// ATTR attributes
	protected IFCPROFILEDEF profileDefinition;
	public void setProfileDefinition(IFCPROFILEDEF profileDefinition) { this.profileDefinition = profileDefinition; }
	public IFCPROFILEDEF getProfileDefinition() { return this.profileDefinition; }

}

/*
 * Builds a simple property from a name and a description. setAllAttributes reads positions 0 and
 * 1. getAllAttributes returns five entries, adding three inherited dependency and complex links
 * that the setter leaves untouched.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSIMPLEPROPERTY extends IFCPROPERTY
{

	public IFCSIMPLEPROPERTY () {}

	public IFCSIMPLEPROPERTY (IFCIDENTIFIER aName, IFCTEXT aDescription)
	{
		setName(aName);
		setDescription(aDescription);
	}

	public void setAllAttributes (List list) {
		setName((IFCIDENTIFIER )list.get(0));
		setDescription((IFCTEXT )list.get(1));
	}
	public List getAllAttributes () {
		List list = new ArrayList();
		list.add(getName());
		list.add(getDescription());
		list.add(getPropertyForDependance());
		list.add(getPropertyDependsOn());
		list.add(getPartOfComplex());
		return list;
	}
}

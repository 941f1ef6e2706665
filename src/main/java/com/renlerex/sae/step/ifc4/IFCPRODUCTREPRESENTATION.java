/*
 * Holds the name, description and list of representations for product representation entities, and
 * turns them to and from an ordered attribute list. Its order (name, then description, then
 * representations) is the prefix that IFCPRODUCTDEFINITIONSHAPE keeps when it extends the list
 * with inverse attributes.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCPRODUCTREPRESENTATION extends SuperRoot
{
	// ATTR attributes
	protected IFCLABEL name;
	public void setName(IFCLABEL name) { this.name = name; }
	public IFCLABEL getName() { return this.name; }

	protected IFCTEXT description;
	public void setDescription(IFCTEXT description) { this.description = description; }
	public IFCTEXT getDescription() { return this.description; }

	/**
	 * Null means no representations were set. getRepresentations reports that as an immutable
	 * empty list, while a stored list is returned as the same object.
	 */
	protected List<IFCREPRESENTATION> representations = null;
	public void setRepresentations(List<IFCREPRESENTATION> representations) { this.representations = representations; }
	public List<IFCREPRESENTATION> getRepresentations() 
	{
		if (representations == null)
			return Collections.<IFCREPRESENTATION>emptyList();
		else
			return this.representations; 
	}

	// Constructors
	public IFCPRODUCTREPRESENTATION() {}
	
	public IFCPRODUCTREPRESENTATION(
		IFCLABEL name,
		IFCTEXT description,
		List<IFCREPRESENTATION> representations)
	{
		setName(name);
		setDescription(description);
		setRepresentations(representations);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		setName((IFCLABEL) attributes.get(0));
		setDescription((IFCTEXT) attributes.get(1));
		// The cast to raw List skips element checks; a null at index 2 is stored and later read
		// back as an empty list.
		setRepresentations((List) attributes.get(2));
	}

	@Override
	public List getAllAttributes()
	{
		ArrayList attributes = new ArrayList();
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getRepresentations());
		return attributes;
	}
}

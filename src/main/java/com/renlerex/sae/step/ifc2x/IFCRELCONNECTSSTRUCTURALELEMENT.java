/*
 * Holds one relationship between an element and a structural member, together with the four
 * identity attributes stored through inherited setters. Both constructors and setAllAttributes
 * fill the fields through setters. getAllAttributes returns the values in the same six-slot order
 * that setAllAttributes reads: globalId, ownerHistory, name, description, relatingElement,
 * relatedStructuralMember.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSSTRUCTURALELEMENT extends IFCRELCONNECTS
{
	protected IFCELEMENT relatingElement;
	protected IFCSTRUCTURALMEMBER relatedStructuralMember;

	public IFCRELCONNECTSSTRUCTURALELEMENT()
	{
	}
	public IFCRELCONNECTSSTRUCTURALELEMENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCELEMENT relatingElement, IFCSTRUCTURALMEMBER relatedStructuralMember)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setRelatingElement(relatingElement);
		setRelatedStructuralMember(relatedStructuralMember);
	}
	
	/**
	 * Reads fixed slots 0 to 5, and null entries are stored as null. A list shorter than six
	 * throws IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException;
	 * in both cases the slots before it have already been set.
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0)); 
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1)); 
		setName((IFCLABEL) attributes.get(2)); 
		setDescription((IFCTEXT) attributes.get(3)); 
		setRelatingElement((IFCELEMENT) attributes.get(4)); 
		setRelatedStructuralMember((IFCSTRUCTURALMEMBER) attributes.get(5)); 
	}
	
	@Override
	public List getAllAttributes()
	{
		// A new list is built on each call, so changing it does not touch this object.
		List l = new ArrayList();
		l.add(getGlobalId());
		l.add(getOwnerHistory());
		l.add(getName());
		l.add(getDescription());
		l.add(getRelatingElement());
		l.add(getRelatedStructuralMember());
		return(l);
	}

	public void setRelatingElement(IFCELEMENT relatingElement)
	{
		this.relatingElement = relatingElement;
	}

	public IFCELEMENT getRelatingElement()
	{
		return(relatingElement);
	}

	public void setRelatedStructuralMember(IFCSTRUCTURALMEMBER relatedStructuralMember)
	{
		this.relatedStructuralMember = relatedStructuralMember;
	}

	public IFCSTRUCTURALMEMBER getRelatedStructuralMember()
	{
		return(relatedStructuralMember);
	}
}

/*
 * Extends an element-to-element connection with a collection of realizing elements and a
 * connection-type label. The nine-slot attribute order puts the inherited connection geometry at
 * index 4, ahead of the relating and related elements at 5 and 6. It then adds realizingElements
 * at 7 and connectionType at 8. setAllAttributes and getAllAttributes both follow this order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONNECTSWITHREALIZINGELEMENTS extends IFCRELCONNECTSELEMENTS
{
	// a vector of elements which realize/reinforce the joined elements
	protected IFCELEMENT_VECTOR realizingElements = new IFCELEMENT_VECTOR();
	/**
	 * Unlike realizingElements, this starts as null.
	 */
	protected IFCLABEL connectionType;

	/**
	 * Keeps the empty collection from the field initializer. The other constructor and
	 * setAllAttributes replace it with whatever is passed, including null.
	 */
	public IFCRELCONNECTSWITHREALIZINGELEMENTS()
	{
	}

	public IFCRELCONNECTSWITHREALIZINGELEMENTS(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
			IFCLABEL name, IFCTEXT description, IFCCONNECTIONGEOMETRY connectionGeometry, IFCELEMENT relatingElement,
			IFCELEMENT relatedElement, IFCELEMENT_VECTOR realizingElements, IFCLABEL connectionType)
	{
		setGlobalId(globalId);
		setOwnerHistory(ownerHistory);
		setName(name);
		setDescription(description);
		setConnectionGeometry(connectionGeometry);
		setRelatingElement(relatingElement);
		setRelatedElement(relatedElement);
		setRealizingElements(realizingElements);
		setConnectionType(connectionType);
	}
	
	/**
	 * Casts each slot in order, so a bad entry at index 8 throws only after the first eight values
	 * are set.
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0)); 
		setOwnerHistory((IFCOWNERHISTORY) attributes.get(1)); 
		setName((IFCLABEL) attributes.get(2)); 
		setDescription((IFCTEXT) attributes.get(3)); 
		setConnectionGeometry((IFCCONNECTIONGEOMETRY) attributes.get(4)); 
		setRelatingElement((IFCELEMENT) attributes.get(5)); 
		setRelatedElement((IFCELEMENT) attributes.get(6)); 
		setRealizingElements((IFCELEMENT_VECTOR) attributes.get(7)); 
		setConnectionType((IFCLABEL) attributes.get(8)); 
	}
	
	@Override
	public List getAllAttributes()
	{
		List l = new ArrayList();
		l.add(getGlobalId());
		l.add(getOwnerHistory());
		l.add(getName());
		l.add(getDescription());
		l.add(getConnectionGeometry());
		l.add(getRelatingElement());
		l.add(getRelatedElement());
		l.add(getRealizingElements());
		l.add(getConnectionType());
		return(l);
	}

	/**
	 * Stores the given collection object itself, so changes the caller later makes to it are seen
	 * through getRealizingElements.
	 */
	public void setRealizingElements(IFCELEMENT_VECTOR realizingElements)
	{
		this.realizingElements = realizingElements;
	}

	public IFCELEMENT_VECTOR getRealizingElements()
	{
		return(realizingElements);
	}

	public void setConnectionType(IFCLABEL connectionType)
	{
		this.connectionType = connectionType;
	}

	public IFCLABEL getConnectionType()
	{
		return(connectionType);
	}
}

/*
 * Document reference that adds an inverse list of document-information objects to the inherited
 * location, item reference and name. setAllAttributes reads indexes 0 to 2, while getAllAttributes
 * returns four entries. The fourth entry is referenceToDocument, which starts null and changes
 * only through its setter.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDOCUMENTREFERENCE extends IFCEXTERNALREFERENCE
	implements IFCDOCUMENTSELECT
{
	protected IFCDOCUMENTINFORMATION_VECTOR referenceToDocument = null;

	public IFCDOCUMENTREFERENCE() {}

	/**
	 * All three values go through inherited setters.
	 */
	public IFCDOCUMENTREFERENCE(IFCLABEL location, IFCIDENTIFIER itemReference, IFCLABEL name )
	{
		setLocation(location);
		setItemReference(itemReference);
		setName(name);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		setLocation((IFCLABEL)attributes.get(0));
		setItemReference((IFCIDENTIFIER)attributes.get(1));
		setName((IFCLABEL)attributes.get(2));
	}

	@Override
	public List getAllAttributes()
	{
		List attributes = new ArrayList();
		attributes.add(getLocation());
		attributes.add(getItemReference());
		attributes.add(getName());
		attributes.add(getReferenceToDocument());
		return attributes;
	}

	public void setReferenceToDocument(IFCDOCUMENTINFORMATION_VECTOR value)
	{
		referenceToDocument = value;
	}

	public IFCDOCUMENTINFORMATION_VECTOR getReferenceToDocument()
	{
		return referenceToDocument;
	}

}

/*
 * Links one relating document-information object to a vector of related ones, labelled with a
 * relationship type, and converts these three values to and from a positional list. Index 0 is the
 * relating document, 1 the related vector and 2 the type. The constructor, setAllAttributes and
 * getAllAttributes all use this same order, so a list from getAllAttributes can be passed straight
 * back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCDOCUMENTINFORMATIONRELATIONSHIP extends SuperRoot
{
	protected IFCDOCUMENTINFORMATION relatingDocument;
	/**
	 * Empty by default. The three-argument constructor or the setter can replace it, including
	 * with null.
	 */
	protected IFCDOCUMENTINFORMATION_VECTOR relatedDocuments = new IFCDOCUMENTINFORMATION_VECTOR();
	protected IFCLABEL relationshipType;

	public IFCDOCUMENTINFORMATIONRELATIONSHIP() {}

	public IFCDOCUMENTINFORMATIONRELATIONSHIP(IFCDOCUMENTINFORMATION relatingDocument, IFCDOCUMENTINFORMATION_VECTOR relatedDocuments, IFCLABEL relationshipType )
	{
		setRelatingDocument(relatingDocument);
		setRelatedDocuments(relatedDocuments);
		setRelationshipType(relationshipType);
	}

	@Override
	public void setAllAttributes(List attributes)
	{
		setRelatingDocument((IFCDOCUMENTINFORMATION)attributes.get(0));
		setRelatedDocuments((IFCDOCUMENTINFORMATION_VECTOR)attributes.get(1));
		setRelationshipType((IFCLABEL)attributes.get(2));
	}

	@Override
	public List getAllAttributes()
	{
		List attributes = new ArrayList();
		attributes.add(getRelatingDocument());
		attributes.add(getRelatedDocuments());
		attributes.add(getRelationshipType());
		return attributes;
	}

	public void setRelatingDocument(IFCDOCUMENTINFORMATION value)
	{
		relatingDocument = value;
	}

	public IFCDOCUMENTINFORMATION getRelatingDocument()
	{
		return relatingDocument;
	}

	public void setRelatedDocuments(IFCDOCUMENTINFORMATION_VECTOR value)
	{
		relatedDocuments = value;
	}

	public IFCDOCUMENTINFORMATION_VECTOR getRelatedDocuments()
	{
		return relatedDocuments;
	}

	public void setRelationshipType(IFCLABEL value)
	{
		relationshipType = value;
	}

	public IFCLABEL getRelationshipType()
	{
		return relationshipType;
	}

}

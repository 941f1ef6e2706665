/*
 * Holds one document-information record as seventeen settable attributes plus two relationship
 * lists, and converts that record to and from a positional attribute list. The full constructor
 * and setAllAttributes both pass every value through the setters, so a check placed in a setter
 * covers both paths. setAllAttributes reads indexes 0 to 16 in declaration order. getAllAttributes
 * emits those seventeen values followed by isPointedTo and isPointer, which makes nineteen
 * entries, and the last two change only through their own setters. Because the class implements
 * IFCDOCUMENTSELECT, an instance can be stored wherever that interface type is expected.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCDOCUMENTINFORMATION extends SuperRoot implements IFCDOCUMENTSELECT
{
	protected IFCIDENTIFIER documentId;
	protected IFCLABEL name;
	protected IFCTEXT description;
	/**
	 * Starts as an empty vector rather than null, so a no-argument instance reports an empty
	 * reference list. The setter or the full constructor can still replace it with null.
	 */
	protected IFCDOCUMENTREFERENCE_VECTOR documentReferences = new IFCDOCUMENTREFERENCE_VECTOR();
	protected IFCTEXT purpose;
	protected IFCTEXT intendedUse;
	protected IFCTEXT scope;
	protected IFCLABEL revision;
	protected IFCACTORSELECT documentOwner;
	/**
	 * Behaves like documentReferences: it is empty by default but replaced by whatever the setter
	 * receives, null included.
	 */
	protected IFCACTORSELECT_VECTOR editors = new IFCACTORSELECT_VECTOR();
	protected IFCDATEANDTIME creationTime;
	protected IFCDATEANDTIME lastRevisionTime;
	protected IFCDOCUMENTELECTRONICFORMAT electronicFormat;
	protected IFCCALENDARDATE validFrom;
	protected IFCCALENDARDATE validUntil;
	protected IFCDOCUMENTCONFIDENTIALITYENUM confidentiality;
	protected IFCDOCUMENTSTATUSENUM status;
	/**
	 * isPointedTo and isPointer start null. Neither constructor nor setAllAttributes fills them;
	 * they change only through setIsPointedTo and setIsPointer.
	 */
	protected IFCDOCUMENTINFORMATIONRELATIONSHIP_VECTOR isPointedTo = null;
	protected IFCDOCUMENTINFORMATIONRELATIONSHIP_VECTOR isPointer = null;

	/**
	 * Leaves every attribute null except the two vectors initialised at their declarations, so
	 * setters or setAllAttributes are expected to follow.
	 */
	public IFCDOCUMENTINFORMATION() {}

	public IFCDOCUMENTINFORMATION(IFCIDENTIFIER documentId, IFCLABEL name, IFCTEXT description, IFCDOCUMENTREFERENCE_VECTOR documentReferences, IFCTEXT purpose, IFCTEXT intendedUse, IFCTEXT scope, IFCLABEL revision, IFCACTORSELECT documentOwner, IFCACTORSELECT_VECTOR editors, IFCDATEANDTIME creationTime, IFCDATEANDTIME lastRevisionTime, IFCDOCUMENTELECTRONICFORMAT electronicFormat, IFCCALENDARDATE validFrom, IFCCALENDARDATE validUntil, IFCDOCUMENTCONFIDENTIALITYENUM confidentiality, IFCDOCUMENTSTATUSENUM status )
	{
		setDocumentId(documentId);
		setName(name);
		setDescription(description);
		setDocumentReferences(documentReferences);
		setPurpose(purpose);
		setIntendedUse(intendedUse);
		setScope(scope);
		setRevision(revision);
		setDocumentOwner(documentOwner);
		setEditors(editors);
		setCreationTime(creationTime);
		setLastRevisionTime(lastRevisionTime);
		setElectronicFormat(electronicFormat);
		setValidFrom(validFrom);
		setValidUntil(validUntil);
		setConfidentiality(confidentiality);
		setStatus(status);
	}

	/**
	 * Positions must match the constructor's parameter order exactly. A list shorter than
	 * seventeen entries throws IndexOutOfBoundsException partway through, with the earlier
	 * attributes already set, and an entry of the wrong type throws ClassCastException at its
	 * cast. Extra entries are ignored, such as the two relationship lists that getAllAttributes
	 * appends, so feeding that output back in restores only the first seventeen values.
	 */
	@Override
	public void setAllAttributes(List attributes)
	{
		setDocumentId((IFCIDENTIFIER)attributes.get(0));
		setName((IFCLABEL)attributes.get(1));
		setDescription((IFCTEXT)attributes.get(2));
		setDocumentReferences((IFCDOCUMENTREFERENCE_VECTOR)attributes.get(3));
		setPurpose((IFCTEXT)attributes.get(4));
		setIntendedUse((IFCTEXT)attributes.get(5));
		setScope((IFCTEXT)attributes.get(6));
		setRevision((IFCLABEL)attributes.get(7));
		setDocumentOwner((IFCACTORSELECT)attributes.get(8));
		setEditors((IFCACTORSELECT_VECTOR)attributes.get(9));
		setCreationTime((IFCDATEANDTIME)attributes.get(10));
		setLastRevisionTime((IFCDATEANDTIME)attributes.get(11));
		setElectronicFormat((IFCDOCUMENTELECTRONICFORMAT)attributes.get(12));
		setValidFrom((IFCCALENDARDATE)attributes.get(13));
		setValidUntil((IFCCALENDARDATE)attributes.get(14));
		setConfidentiality((IFCDOCUMENTCONFIDENTIALITYENUM)attributes.get(15));
		setStatus((IFCDOCUMENTSTATUSENUM)attributes.get(16));
	}

	/**
	 * Builds a fresh ArrayList on each call, holding references to the current field objects
	 * rather than copies. Index 16 is status, and indexes 17 and 18 carry the relationship lists,
	 * which may be null.
	 */
	@Override
	public List getAllAttributes()
	{
		List attributes = new ArrayList();
		attributes.add(getDocumentId());
		attributes.add(getName());
		attributes.add(getDescription());
		attributes.add(getDocumentReferences());
		attributes.add(getPurpose());
		attributes.add(getIntendedUse());
		attributes.add(getScope());
		attributes.add(getRevision());
		attributes.add(getDocumentOwner());
		attributes.add(getEditors());
		attributes.add(getCreationTime());
		attributes.add(getLastRevisionTime());
		attributes.add(getElectronicFormat());
		attributes.add(getValidFrom());
		attributes.add(getValidUntil());
		attributes.add(getConfidentiality());
		attributes.add(getStatus());
		attributes.add(getIsPointedTo());
		attributes.add(getIsPointer());
		return attributes;
	}

	public void setDocumentId(IFCIDENTIFIER value)
	{
		documentId = value;
	}

	public IFCIDENTIFIER getDocumentId()
	{
		return documentId;
	}

	public void setName(IFCLABEL value)
	{
		name = value;
	}

	public IFCLABEL getName()
	{
		return name;
	}

	public void setDescription(IFCTEXT value)
	{
		description = value;
	}

	public IFCTEXT getDescription()
	{
		return description;
	}

	/**
	 * Stores the given vector itself, so later changes to the caller's vector show through
	 * getDocumentReferences.
	 */
	public void setDocumentReferences(IFCDOCUMENTREFERENCE_VECTOR value)
	{
		documentReferences = value;
	}

	public IFCDOCUMENTREFERENCE_VECTOR getDocumentReferences()
	{
		return documentReferences;
	}

	public void setPurpose(IFCTEXT value)
	{
		purpose = value;
	}

	public IFCTEXT getPurpose()
	{
		return purpose;
	}

	public void setIntendedUse(IFCTEXT value)
	{
		intendedUse = value;
	}

	public IFCTEXT getIntendedUse()
	{
		return intendedUse;
	}

	public void setScope(IFCTEXT value)
	{
		scope = value;
	}

	public IFCTEXT getScope()
	{
		return scope;
	}

	public void setRevision(IFCLABEL value)
	{
		revision = value;
	}

	public IFCLABEL getRevision()
	{
		return revision;
	}

	public void setDocumentOwner(IFCACTORSELECT value)
	{
		documentOwner = value;
	}

	public IFCACTORSELECT getDocumentOwner()
	{
		return documentOwner;
	}

	public void setEditors(IFCACTORSELECT_VECTOR value)
	{
		editors = value;
	}

	public IFCACTORSELECT_VECTOR getEditors()
	{
		return editors;
	}

	public void setCreationTime(IFCDATEANDTIME value)
	{
		creationTime = value;
	}

	public IFCDATEANDTIME getCreationTime()
	{
		return creationTime;
	}

	public void setLastRevisionTime(IFCDATEANDTIME value)
	{
		lastRevisionTime = value;
	}

	public IFCDATEANDTIME getLastRevisionTime()
	{
		return lastRevisionTime;
	}

	public void setElectronicFormat(IFCDOCUMENTELECTRONICFORMAT value)
	{
		electronicFormat = value;
	}

	public IFCDOCUMENTELECTRONICFORMAT getElectronicFormat()
	{
		return electronicFormat;
	}

	public void setValidFrom(IFCCALENDARDATE value)
	{
		validFrom = value;
	}

	public IFCCALENDARDATE getValidFrom()
	{
		return validFrom;
	}

	public void setValidUntil(IFCCALENDARDATE value)
	{
		validUntil = value;
	}

	public IFCCALENDARDATE getValidUntil()
	{
		return validUntil;
	}

	public void setConfidentiality(IFCDOCUMENTCONFIDENTIALITYENUM value)
	{
		confidentiality = value;
	}

	public IFCDOCUMENTCONFIDENTIALITYENUM getConfidentiality()
	{
		return confidentiality;
	}

	public void setStatus(IFCDOCUMENTSTATUSENUM value)
	{
		status = value;
	}

	public IFCDOCUMENTSTATUSENUM getStatus()
	{
		return status;
	}

	public void setIsPointedTo(IFCDOCUMENTINFORMATIONRELATIONSHIP_VECTOR value)
	{
		isPointedTo = value;
	}

	public IFCDOCUMENTINFORMATIONRELATIONSHIP_VECTOR getIsPointedTo()
	{
		return isPointedTo;
	}

	public void setIsPointer(IFCDOCUMENTINFORMATIONRELATIONSHIP_VECTOR value)
	{
		isPointer = value;
	}

	public IFCDOCUMENTINFORMATIONRELATIONSHIP_VECTOR getIsPointer()
	{
		return isPointer;
	}

}
